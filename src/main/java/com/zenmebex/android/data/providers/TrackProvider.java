/*
 * Content provider for the tracks table per gathering, with code 1 for the collection and code 2
 * for a single row. Columns gives table-qualified names so they stay unambiguous in queries that
 * join other tables.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class TrackProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.TrackProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks", 1);

    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/tracks/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/tracks");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  String getPrimaryTableName() {
    return "tracks";
  }

  public interface Columns extends BaseColumns {
    /**
     * Hides BaseColumns._ID ("_id") with "tracks._id", because joined tables may also have an _id
     * column.
     */
    String _ID = "tracks._id";
    /**
     * A separate column from the row's own _id.
     */
    String TRACK_ID = "tracks.track_id";

    String COLOR = "tracks.color";
    String NAME = "tracks.name";
    String POSITION = "tracks.position";
  }
}
