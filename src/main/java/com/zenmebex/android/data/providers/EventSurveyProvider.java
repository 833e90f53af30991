/*
 * Content provider for the events_surveys table, with each URI scoped to one gathering by its id
 * in the path. Code 1 is the collection and code 2 a single row; AbstractProvider does the work
 * through getUriMatcher and getPrimaryTableName. Every change also notifies the event URI of the
 * same gathering.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

public final class EventSurveyProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.EventSurveyProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    // '#' only matches a numeric segment, so the gathering id must be a number.
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys", 1);

    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_surveys/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_surveys");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  void notifyChange(int match, Uri uri) {
    // The base notification is sent first, then the event one.
    super.notifyChange(match, uri);

    // Event listings depend on their surveys, so refresh them too.
    getContentResolver().notifyChange(
        EventProvider.getContentUri(getGatheringId(uri)),
        null
    );
  }

  @Override
  String getPrimaryTableName() {
    return "events_surveys";
  }
}
