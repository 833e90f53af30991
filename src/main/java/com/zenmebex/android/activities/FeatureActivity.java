package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;

import com.zenmebex.android.data.Feature;
import com.zenmebex.android.data.Gathering;
import com.zenmebex.android.data.providers.FeatureProvider;
import com.zenmebex.android.util.Log;

/**
 * Base of the screens that show one feature of the active gathering. No analytics library is
 * named, so a tracked view is written to the log.
 */
public abstract class FeatureActivity extends AppCompatActivity {
  static final String LOG_TAG = "com.example.eventapp.FeatureActivity";

  protected long featureId;
  protected String featureType;

  private Feature feature;
  private int nextLoaderId;

  /**
   * The third argument's use lies in parts of the app that this code doesn't hold; it is not kept.
   */
  protected FeatureActivity(long featureId, String featureType, boolean unused) {
    this.featureId = featureId;
    this.featureType = featureType;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try (Cursor cursor = getContentResolver().query(
        FeatureProvider.getContentUri(getActiveGathering().getId(), featureId),
        new String[]{"label"}, null, null, null)) {
      feature = cursor.moveToFirst() ? new Feature(cursor.getString(0)) : null;
    }
  }

  public Feature getFeature() {
    return feature;
  }

  public Gathering getActiveGathering() {
    return Gathering.getActive(this);
  }

  LoaderManager getLoaderManagerInstance() {
    return LoaderManager.getInstance(this);
  }

  /** Ids count from 0 in each instance, so a recreated screen finds its loaders again. */
  int generateLoaderId() {
    return nextLoaderId++;
  }

  abstract String getTrackingScreen();

  abstract String getTrackingTitle();

  abstract String getTrackingPath();

  void trackView() {
    Log.i(LOG_TAG, "screen=" + getTrackingScreen() + " title=" + getTrackingTitle()
        + " path=" + getTrackingPath());
  }
}
