/*
 * Content provider for the videos_terms table per gathering, with only the collection URI
 * registered. Every change also notifies the video collection of the same gathering.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class VideoTermProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.VideoTermProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // No single-row pattern is registered, so URIs with a row id get NO_MATCH.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/videos_terms", 1);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/videos_terms");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  void notifyChange(int match, Uri uri) {
    super.notifyChange(match, uri);

    // Video observers for that gathering query again when term links change.
    getContentResolver().notifyChange(
        VideoProvider.getContentUri(getGatheringId(uri)),
        null
    );
  }

  @Override
  String getPrimaryTableName() {
    return "videos_terms";
  }
}
