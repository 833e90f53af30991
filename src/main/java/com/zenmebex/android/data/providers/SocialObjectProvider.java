/*
 * Content provider for the social_objects table per gathering. Single and bulk inserts use replace
 * and bulk writes run in one transaction, the same as in the media object provider. Columns holds
 * projection expressions for a "liked" column: LIKED looks up the likes table, and NOT_LIKED is a
 * constant. The query decides which one to use, and so whether likes are read at all.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.database.SQLiteDatabase;

public class SocialObjectProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.SocialObjectProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/social_objects/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/social_objects");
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
    // replace lets a row sent again overwrite the stored row with the same key.
    long id = replace(matchType, uri, values);

    // Ids of 0 or less mean failure, so null is returned and no one is notified.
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
        // The statement is compiled once and reused for every element.
        DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(sqlDB, getPrimaryTableName());

        // All rows commit together, or none if the loop throws.
        sqlDB.beginTransaction();

        try {
          for (ContentValues values : valuesArray) {
            inserter.replace(values);
          }
          // Set only after the loop completes.
          numInserted = valuesArray.length;
          sqlDB.setTransactionSuccessful();
        } finally {
          // Rolls back unless setTransactionSuccessful ran, then closes the inserter in every
          // case.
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
    return "social_objects";
  }

  public interface Columns extends BaseColumns {
    /**
     * The correlated subquery returns the entity_id of one active like (removed_at IS NULL)
     * matching both id and kind, or NULL when there is none. So liked holds the entity id, not 1.
     */
    String LIKED = "(SELECT entity_id FROM likes WHERE likes.removed_at IS NULL AND " +
        "likes.entity_id = social_objects._id AND " +
        "likes.kind = social_objects.kind " +
        "LIMIT 1) AS liked";
    /**
     * Uses the same alias, so cursors have a "liked" column either way; readers must treat both
     * NULL and 0 as not liked.
     */
    String NOT_LIKED = "0 AS liked";
  }
}
