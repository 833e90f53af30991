/*
 * Keeps the active gathering's id in a private preferences file. getActive wraps the stored id in
 * a new Gathering on each call, so callers see whatever id setActive wrote last.
 */
package com.zenmebex.android.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A gathering, each with its own database. The active one is kept in the app's preferences.
 */
public class Gathering {
  private static final String PREFERENCES = "gatherings";
  private static final String ACTIVE_ID = "active_gathering_id";

  private final long id;

  private Gathering(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public static Gathering getActive(Context context) {
    // With no id stored yet, the active gathering's id is 0.
    return new Gathering(preferences(context).getLong(ACTIVE_ID, 0));
  }

  /**
   * apply updates the in-memory preferences at once and writes to disk later, so a getActive that
   * follows in the same process already sees the new id.
   */
  public static void setActive(Context context, long id) {
    preferences(context).edit().putLong(ACTIVE_ID, id).apply();
  }

  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }
}
