/*
 * Stand-in for SQLCipher's SQLiteDatabase, with only the members that this app calls. SQLCipher's
 * native library is built for Android's libc and can't load on the JVM, so each call hands on to
 * android.database.sqlite. It does not encrypt: the password is not used.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;

public class SQLiteDatabase {
  /** The Android database that every call hands on to. */
  public final android.database.sqlite.SQLiteDatabase database;

  private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
    this.database = database;
  }

  public interface CursorFactory {
  }

  /** There is no native library to load here. */
  public static void loadLibs(Context context) {
  }

  public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory) {
    return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null));
  }

  public void execSQL(String sql) {
    database.execSQL(sql);
  }

  public Cursor rawQuery(String sql, String[] selectionArgs) {
    return database.rawQuery(sql, selectionArgs);
  }

  public long insert(String table, String nullColumnHack, ContentValues values) {
    return database.insert(table, nullColumnHack, values);
  }

  public long replace(String table, String nullColumnHack, ContentValues values) {
    return database.replace(table, nullColumnHack, values);
  }

  public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    return database.update(table, values, whereClause, whereArgs);
  }

  public int delete(String table, String whereClause, String[] whereArgs) {
    return database.delete(table, whereClause, whereArgs);
  }

  public void beginTransaction() {
    database.beginTransaction();
  }

  public void setTransactionSuccessful() {
    database.setTransactionSuccessful();
  }

  public void endTransaction() {
    database.endTransaction();
  }
}
