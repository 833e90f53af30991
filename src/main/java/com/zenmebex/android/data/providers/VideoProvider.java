/*
 * Serves a gathering's videos table at .../gatherings/G/videos. The list matches as 1 and one
 * video by id as 2. Everything else comes from AbstractProvider.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.VideoProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos", 1);

    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "videos";
  }
}
