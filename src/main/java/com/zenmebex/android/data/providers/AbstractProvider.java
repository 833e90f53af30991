/*
 * Serves content-provider calls from one SQLCipher database file per gathering, reading the
 * gathering id from the URI's second path segment. Subclasses give a URI matcher and a primary
 * table name. Query, update and delete all build a QueryExecution that prepareQuery narrows by
 * match code, while inserts accept only whole-table URIs. Databases open on first use, get the
 * schema and stay cached in a static map. Each successful change notifies its URI, and each
 * query's cursor watches the URI it was asked for.
 */
package com.zenmebex.android.data.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.zenmebex.android.data.QueryExecution;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the providers over a gathering's own database. URIs look like
 * content://AUTHORITY/gatherings/G/table[/id]; the matcher gives 1 for the gathering's whole table
 * and 2 for one row by its id.
 */
public abstract class AbstractProvider extends ContentProvider {
  /**
   * IF NOT EXISTS makes rerunning the list on an existing file harmless. The UNIQUE pair on likes
   * means a replace of the same entity and kind overwrites the earlier row.
   */
  private static final String[] SCHEMA = {
      "CREATE TABLE IF NOT EXISTS features (_id INTEGER PRIMARY KEY, label TEXT)",
      "CREATE TABLE IF NOT EXISTS pages (_id INTEGER PRIMARY KEY, feature_id INTEGER, body TEXT)",
      "CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY)",
      "CREATE TABLE IF NOT EXISTS videos (_id INTEGER PRIMARY KEY, title TEXT)",
      "CREATE TABLE IF NOT EXISTS tracks (_id INTEGER PRIMARY KEY, track_id INTEGER, color TEXT, "
          + "name TEXT, position INTEGER)",
      "CREATE TABLE IF NOT EXISTS events_surveys (_id INTEGER PRIMARY KEY, event_id INTEGER, "
          + "survey_id INTEGER)",
      "CREATE TABLE IF NOT EXISTS meetings_surveys (_id INTEGER PRIMARY KEY, meeting_id INTEGER, "
          + "survey_id INTEGER)",
      "CREATE TABLE IF NOT EXISTS events_tracks (_id INTEGER PRIMARY KEY, event_id INTEGER, "
          + "track_id INTEGER)",
      "CREATE TABLE IF NOT EXISTS events_videos (_id INTEGER PRIMARY KEY, event_id INTEGER, "
          + "video_id INTEGER)",
      "CREATE TABLE IF NOT EXISTS videos_terms (_id INTEGER PRIMARY KEY, video_id INTEGER, "
          + "term_id INTEGER)",
      "CREATE TABLE IF NOT EXISTS likes (_id INTEGER PRIMARY KEY, entity_id INTEGER, kind TEXT, "
          + "removed_at TEXT, dirty_at TEXT, UNIQUE (entity_id, kind))",
      "CREATE TABLE IF NOT EXISTS media_objects (_id INTEGER PRIMARY KEY, url TEXT)",
      "CREATE TABLE IF NOT EXISTS social_objects (_id INTEGER PRIMARY KEY, kind TEXT)",
  };

  // One open database per gathering's file, shared by all providers.
  private static final Map<String, SQLiteDatabase> DATABASES = new HashMap<>();

  abstract UriMatcher getUriMatcher();

  abstract String getPrimaryTableName();

  @Override
  public boolean onCreate() {
    return true;
  }

  SQLiteDatabase getDatabase(long gatheringId) {
    // The cache is keyed by path, so gatherings 1 and 5 get gathering_1.db and gathering_5.db, and
    // each file is opened once.
    File file = getContext().getDatabasePath("gathering_" + gatheringId + ".db");
    // The lock covers the lookup, the open and the put, so two threads asking for the same new
    // gathering at the same moment open it only once.
    synchronized (DATABASES) {
      SQLiteDatabase db = DATABASES.get(file.getPath());
      if (db == null) {
        // SQLCipher's native libraries must be loaded before any database is opened.
        SQLiteDatabase.loadLibs(getContext());
        // The databases folder may not exist yet on a fresh install.
        file.getParentFile().mkdirs();
        // This code names no database key, so the password is empty, which SQLCipher leaves plain.
        db = SQLiteDatabase.openOrCreateDatabase(file, "", null);
        for (String sql : SCHEMA) {
          db.execSQL(sql);
        }
        DATABASES.put(file.getPath(), db);
      }
      return db;
    }
  }

  static long getGatheringId(Uri uri) {
    return Long.parseLong(uri.getPathSegments().get(1));
  }

  /** Keeps likes with local changes not yet sent (dirty_at set) out of the selection. */
  static String addDirtyAtCondition(String selection) {
    // With a null or empty selection this yields just "dirty_at IS NULL". Otherwise the two parts
    // are joined with AND, each in parentheses.
    return DatabaseUtils.concatenateWhere(selection, "dirty_at IS NULL");
  }

  ContentResolver getContentResolver() {
    return getContext().getContentResolver();
  }

  void notifyChange(int match, Uri uri) {
    // Only the given URI is notified. Cursors that called setNotificationUri with it are told
    // their data changed.
    getContentResolver().notifyChange(uri, null);
  }

  /** Limits the query to the row that a match-2 URI names; rejects a URI that doesn't match. */
  void prepareQuery(QueryExecution exec) {
    switch (exec.getMatch()) {
      case 1:
        break;
      case 2:
        // For .../features/12 this puts "features._id = ?" with "12" before any caller selection.
        // Qualifying with the table name keeps _id unambiguous once appendJoin adds another table.
        exec.appendWhere(getPrimaryTableName() + "._id = ?", exec.getUri().getLastPathSegment());
        break;
      default:
        throw new IllegalArgumentException("Unknown URI: " + exec.getUri());
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    QueryExecution exec = new QueryExecution(getUriMatcher().match(uri), uri,
        getPrimaryTableName(), projection, selection, selectionArgs, sortOrder);
    // Narrowing has to come before execute, which reads the edited selection. It also rejects an
    // unknown URI before any database is opened or its id parsed.
    prepareQuery(exec);
    Cursor cursor = exec.execute(getDatabase(getGatheringId(uri)));
    // Lets a later notifyChange on this URI tell the cursor's observers, such as a loader, to load
    // again.
    cursor.setNotificationUri(getContentResolver(), uri);
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    switch (getUriMatcher().match(uri)) {
      case 1:
        return "vnd.android.cursor.dir/vnd.zenmebex." + getPrimaryTableName();
      case 2:
        return "vnd.android.cursor.item/vnd.zenmebex." + getPrimaryTableName();
      default:
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    int match = getUriMatcher().match(uri);
    long id = insert(match, uri, values);
    // The database's insert returns -1 when the row fails. So only a positive row id is notified
    // and returned as uri/id, and a failed insert returns null without notifying.
    return id > 0 ? notifyInserted(match, uri, id) : null;
  }

  long insert(int match, Uri uri, ContentValues values) {
    return getListDatabase(match, uri).insert(getPrimaryTableName(), null, values);
  }

  long replace(int match, Uri uri, ContentValues values) {
    // Works as INSERT OR REPLACE: a row that clashes on the primary key or a UNIQUE pair is
    // deleted and the new row inserted, and its row id is returned.
    return getListDatabase(match, uri).replace(getPrimaryTableName(), null, values);
  }

  private SQLiteDatabase getListDatabase(int match, Uri uri) {
    // New rows are taken only on whole-table URIs, so inserting at .../features/3 throws.
    if (match != 1) {
      throw new IllegalArgumentException("Unsupported URI for insertion: " + uri);
    }
    return getDatabase(getGatheringId(uri));
  }

  Uri notifyInserted(int match, Uri uri, long id) {
    notifyChange(match, uri);
    return ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    int match = getUriMatcher().match(uri);
    // Rows go in one at a time with no transaction. One notification covers the whole batch, and
    // none is sent when no row was added.
    int count = bulkInsert(match, uri, values);
    if (count > 0) {
      notifyChange(match, uri);
    }
    return count;
  }

  int bulkInsert(int match, Uri uri, ContentValues[] valuesArray) {
    int count = 0;
    for (ContentValues values : valuesArray) {
      // A failed row is skipped and not counted, so the count can be lower than the array's
      // length.
      if (insert(match, uri, values) > 0) {
        count++;
      }
    }
    return count;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // Narrowed the same way as a query, so updating .../pages/3 touches only row 3, whatever
    // selection the caller passes.
    QueryExecution exec = changeOf(uri, selection, selectionArgs);
    int count = getDatabase(getGatheringId(uri)).update(getPrimaryTableName(), values,
        exec.getSelection(), exec.getSelectionArgs());
    if (count > 0) {
      notifyChange(exec.getMatch(), uri);
    }
    return count;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    QueryExecution exec = changeOf(uri, selection, selectionArgs);
    int count = getDatabase(getGatheringId(uri)).delete(getPrimaryTableName(),
        exec.getSelection(), exec.getSelectionArgs());
    if (count > 0) {
      notifyChange(exec.getMatch(), uri);
    }
    return count;
  }

  /** The selection of an update or delete, limited as a query on the same URI would be. */
  private QueryExecution changeOf(Uri uri, String selection, String[] selectionArgs) {
    QueryExecution exec = new QueryExecution(getUriMatcher().match(uri), uri,
        getPrimaryTableName(), null, selection, selectionArgs, null);
    prepareQuery(exec);
    return exec;
  }
}
