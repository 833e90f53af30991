/*
 * Collects the parts of one SELECT: the table list, projection, selection with its arguments, and
 * sort order. Callers can widen the FROM with joins and narrow the WHERE, and then execute builds
 * the SQL text and runs it with rawQuery. After construction only the joined tables, the selection
 * and its arguments change.
 */
package com.zenmebex.android.data;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * One provider query: built by AbstractProvider.query from its arguments, adjusted by
 * prepareQuery, then run against the gathering's database.
 */
public class QueryExecution {
  private final int match;
  private final Uri uri;
  private final StringBuilder tables;
  private final String[] projection;
  private String selection;
  private String[] selectionArgs;
  private final String sortOrder;

  public QueryExecution(int match, Uri uri, String table, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
    this.match = match;
    this.uri = uri;
    this.tables = new StringBuilder(table);
    this.projection = projection;
    this.selection = selection;
    this.selectionArgs = selectionArgs;
    this.sortOrder = sortOrder;
  }

  public int getMatch() {
    return match;
  }

  public Uri getUri() {
    return uri;
  }

  public String getSelection() {
    return selection;
  }

  public String[] getSelectionArgs() {
    return selectionArgs;
  }

  public void appendJoin(String table, String on) {
    tables.append(" JOIN ").append(table).append(" ON ").append(on);
  }

  /** ANDs a condition, with its own arguments, in front of the selection. */
  public void appendWhere(String condition, String... args) {
    // The new condition goes first, so its arguments go first too. For example, "_id = ?" with
    // {"3"} put before "feature_id = ?" with {"12"} gives "(_id = ?) AND (feature_id = ?)" with
    // {"3", "12"}.
    selection = DatabaseUtils.concatenateWhere(condition, selection);
    selectionArgs = selectionArgs == null
        ? args : DatabaseUtils.appendSelectionArgs(args, selectionArgs);
  }

  public Cursor execute(SQLiteDatabase db) {
    // A null projection selects every column, and an empty selection or sort order drops its
    // clause.
    String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(", ", projection))
        + " FROM " + tables
        + (TextUtils.isEmpty(selection) ? "" : " WHERE " + selection)
        + (TextUtils.isEmpty(sortOrder) ? "" : " ORDER BY " + sortOrder);
    return db.rawQuery(sql, selectionArgs);
  }
}
