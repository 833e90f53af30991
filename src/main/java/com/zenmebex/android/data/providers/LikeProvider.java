/*
 * Content provider for the likes table per gathering. Inserts use SQL REPLACE, so a row that
 * clashes on a unique key replaces the old row instead of failing. Deletes have their selection
 * rewritten by addDirtyAtCondition. Single-row URIs are matched, but insert only accepts the
 * collection.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

public class LikeProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.LikeProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes", 1);
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/likes/#", 2);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/likes");
  }

  public static Uri getContentUri(long gatheringId, long id) {
    // For example, gathering 3 and id 42 give .../gatherings/3/likes/42.
    return ContentUris.withAppendedId(getContentUri(gatheringId), id);
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  long insert(int match, Uri uri, ContentValues values) {
    SQLiteDatabase db;
    switch (match) {
      case 1:
        db = getDatabase(getGatheringId(uri));
        // Returns the new row id, or -1 if SQLite fails.
        return db.replace(getPrimaryTableName(), null, values);
      default:
        // Single-row URIs (code 2) and NO_MATCH (-1) both end up here.
        throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // The caller's selection passes through addDirtyAtCondition before the base delete sees it, so
    // every delete here carries that rewrite.
    return super.delete(uri, addDirtyAtCondition(selection), selectionArgs);
  }

  @Override
  String getPrimaryTableName() {
    return "likes";
  }
}
