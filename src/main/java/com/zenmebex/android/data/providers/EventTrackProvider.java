/*
 * Content provider for the events_tracks table per gathering, with only the collection URI
 * registered. Every change also notifies the event collection of the same gathering.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public class EventTrackProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.EventTrackProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // No single-row pattern is registered, so a URI with a trailing row id gets NO_MATCH.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_tracks", 1);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_tracks");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  void notifyChange(int match, Uri uri) {
    super.notifyChange(match, uri);

    // The gathering id is read from the changed URI, so only that gathering's event observers are
    // refreshed.
    getContentResolver().notifyChange(
        EventProvider.getContentUri(getGatheringId(uri)),
        null
    );
  }

  @Override
  String getPrimaryTableName() {
    return "events_tracks";
  }
}
