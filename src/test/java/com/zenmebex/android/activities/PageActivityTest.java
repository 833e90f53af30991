/*
 * Starts the page screen through PageStart with a stored feature and, when given, a page body. It
 * then checks the title taken from the feature label, the HTML handed to the WebView, and the
 * first line logged under FeatureActivity's tag.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The page screen. */
@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {
  /**
   * Gathering 1 and feature 12 in the path are the ids that PageStart stores.
   */
  private static final String TRACKED =
      "screen=pages/show title=Welcome path=/apps/2790/gatherings/1/pages/12";

  private static String tracked() {
    return ShadowLog.getLogsForTag(FeatureActivity.LOG_TAG).get(0).msg;
  }

  @Test
  public void showsThePageBodyUnderTheFeatureLabelAndTracksTheView() throws Exception {
    PageActivity activity = PageStart.start("Welcome", "<p>Hello</p>");
    assertEquals("Welcome", activity.getTitle().toString());
    assertEquals("<html><body><p>Hello</p></body></html>", PageStart.shownHtml(activity).data);
    assertEquals(TRACKED, tracked());
  }

  @Test
  public void withoutAPageRowLeavesTheWebViewAndStillTracks() throws Exception {
    PageActivity activity = PageStart.start("Welcome", null);
    // With no page row the WebView never gets loadDataWithBaseURL, so its last load is null, yet
    // the view is still tracked.
    assertNull(PageStart.shownHtml(activity));
    assertEquals(TRACKED, tracked());
  }
}
