/*
 * Shows one feature's HTML page body in a WebView, loaded by a CursorLoader from the pages
 * provider of the active gathering. onCreate works out the feature id, runs the base setup,
 * inflates the view, prepares the WebView and then starts the loader. onLoadFinished renders the
 * first matching row's body and records a screen view. WebView state is saved and restored through
 * the instance-state bundle.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.databinding.PageViewBinding;
import com.zenmebex.android.util.WebViews;

import java.util.Locale;

public class PageActivity extends FeatureActivity
    implements LoaderManager.LoaderCallbacks<Cursor> {

  private PageViewBinding binding;

  public PageActivity() {
    super(0, "pages", false);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The constructor passes 0 as the feature id, so a fresh instance takes it from the
    // "feature_id" extra; with no extra it stays 0. This is assigned before super.onCreate runs.
    if (featureId == 0) {
      featureId = getIntent().getLongExtra("feature_id", 0);
    }

    super.onCreate(savedInstanceState);

    binding = PageViewBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    setTitle(getFeature().getLabel());

    // The WebView is set up before the loader starts, so content from onLoadFinished lands in a
    // prepared view.
    WebViews.setupWebView(this, binding.pageBody);
    // The intent extras are passed as loader args, but onCreateLoader reads featureId instead.
    getLoaderManagerInstance().initLoader(generateLoaderId(), getIntent().getExtras(), this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stores WebView state in the same bundle so onRestoreInstanceState can rebuild it.
    binding.pageBody.saveState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    binding.pageBody.restoreState(savedInstanceState);
  }

  @Override
  String getTrackingScreen() {
    return String.format("%s/show", featureType);
  }

  @Override
  String getTrackingTitle() {
    return String.valueOf(getTitle());
  }

  @Override
  String getTrackingPath() {
    // Locale.US keeps the digits ASCII on any device locale; for example, gathering 5 and feature
    // 12 give "/apps/2790/gatherings/5/pages/12".
    return String.format(Locale.US, "/apps/%d/gatherings/%d/pages/%d", 2790,
        getActiveGathering().getId(), featureId);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Column order matters: onLoadFinished reads index 1 as the body.
    final String[] projection = {"_id", "body"};

    return new CursorLoader(
        this,
        PageProvider.getContentUri(getActiveGathering().getId()),
        projection,
        "feature_id = ?",
        new String[]{String.valueOf(featureId)},
        null
    );
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    // Only the first row is shown; an empty cursor leaves the view blank, but the view is still
    // tracked.
    if (cursor.moveToFirst()) {
      WebViews.displayFragment(this, binding.pageBody, cursor.getString(1));
    }

    // CursorLoader delivers again when observed data change, so this runs on each delivery.
    trackView();
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
  }
}
