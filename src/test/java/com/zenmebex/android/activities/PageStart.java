package com.zenmebex.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zenmebex.android.R;
import com.zenmebex.android.data.Gathering;
import com.zenmebex.android.data.providers.FeatureProvider;
import com.zenmebex.android.data.providers.PageProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: does the Android host's part for PageActivity under Robolectric, for the page given
 * as -Dlabel and -Dbody (see the README). Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PageStart {
  static final long GATHERING = 1;
  static final long FEATURE = 12;

  /** Stores the feature, and the page unless body is null, for the active gathering, then starts the screen. */
  static PageActivity start(String label, String body) throws InterruptedException {
    Context app = RuntimeEnvironment.getApplication();
    Gathering.setActive(app, GATHERING);
    ContentValues feature = new ContentValues();
    feature.put("_id", FEATURE);
    feature.put("label", label);
    app.getContentResolver().insert(FeatureProvider.getContentUri(GATHERING), feature);
    if (body != null) {
      ContentValues page = new ContentValues();
      page.put("feature_id", FEATURE);
      page.put("body", body);
      app.getContentResolver().insert(PageProvider.getContentUri(GATHERING), page);
    }
    Intent intent = new Intent(app, PageActivity.class).putExtra("feature_id", FEATURE);
    PageActivity activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
    // The cursor loader queries on a background thread; onLoadFinished, on the main looper, ends
    // with the tracked view.
    for (int i = 0; i < 1000 && ShadowLog.getLogsForTag(FeatureActivity.LOG_TAG).isEmpty(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return activity;
  }

  static ShadowWebView.LoadDataWithBaseURL shownHtml(PageActivity activity) {
    return shadowOf((WebView) activity.findViewById(R.id.page_body)).getLastLoadDataWithBaseURL();
  }

  @Test
  public void start() throws InterruptedException {
    PageActivity activity = start(System.getProperty("label", "Welcome"),
        System.getProperty("body", "<p>Hello</p>"));
    System.out.println("title: " + activity.getTitle());
    System.out.println("html: " + shownHtml(activity).data);
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FeatureActivity.LOG_TAG)) {
      System.out.println("tracked: " + item.msg);
    }
  }
}
