/*
 * Stand-in for SQLCipher's DatabaseUtils, with only its InsertHelper's members that this app calls,
 * handing on to Android's own InsertHelper over the stand-in database (see SQLiteDatabase here).
 * It does not encrypt.
 */
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {
  public static class InsertHelper {
    private final android.database.DatabaseUtils.InsertHelper helper;

    public InsertHelper(SQLiteDatabase db, String tableName) {
      helper = new android.database.DatabaseUtils.InsertHelper(db.database, tableName);
    }

    public long replace(ContentValues values) {
      return helper.replace(values);
    }

    public void close() {
      helper.close();
    }
  }
}
