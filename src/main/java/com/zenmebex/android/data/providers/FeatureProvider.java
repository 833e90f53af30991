/*
 * Serves a gathering's features table. The list URI matches as 1 and .../features/id as 2. All
 * reads, changes and inserts come from AbstractProvider.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;

public class FeatureProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.FeatureProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/features", 1);

    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/features/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/features");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    // For gathering 1 and id 12 this gives .../gatherings/1/features/12, the match-2 URI that
    // FeatureActivity queries for the label.
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "features";
  }
}
