/*
 * Content provider for the media_objects table per gathering. Single and bulk inserts both use
 * replace, so a row sent again overwrites the stored row with the same key. insert returns a URI
 * only when a positive row id comes back. bulkInsert writes the whole array in one transaction.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class MediaObjectProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.MediaObjectProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects", 1);

    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/media_objects/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/media_objects");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    int matchType = getUriMatcher().match(uri);
    // Uses replace rather than a plain insert, so duplicates overwrite instead of failing.
    long id = replace(matchType, uri, values);

    // An id of 0 or less, such as SQLite's -1, counts as failure: null is returned and no
    // notification is sent.
    if (id > 0) {
      return notifyInserted(matchType, uri, id);
    } else {
      return null;
    }
  }

  @Override
  int bulkInsert(int match, Uri uri, ContentValues[] valuesArray) {
    switch (match) {
      case 1:
        int numInserted = 0;
        SQLiteDatabase sqlDB = getDatabase(getGatheringId(uri));
        // InsertHelper compiles the statement once and reuses it for every row in the loop.
        DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(sqlDB, getPrimaryTableName());

        // One transaction makes the rows commit together and avoids a commit for each row.
        sqlDB.beginTransaction();

        try {
          for (ContentValues values : valuesArray) {
            inserter.replace(values);
          }
          // Set once the loop finishes; for example, 50 values report 50.
          numInserted = valuesArray.length;
          sqlDB.setTransactionSuccessful();
        } finally {
          // If setTransactionSuccessful was not reached, endTransaction rolls back; the inserter
          // is closed on both paths.
          sqlDB.endTransaction();
          inserter.close();
        }

        return numInserted;
      default:
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }
  }

  @Override
  String getPrimaryTableName() {
    return "media_objects";
  }
}
