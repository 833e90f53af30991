/*
 * Content provider for the events_videos table per gathering, with only the collection URI
 * registered. Its queries add a join to the videos table, so each row also carries the linked
 * video's columns.
 */
package com.zenmebex.android.data.providers;

import android.content.UriMatcher;
import android.net.Uri;

import com.zenmebex.android.data.QueryExecution;

public class EventVideoProvider extends AbstractProvider {
  public static String AUTHORITY = "com.globalcare.tp.taylorgroup.ppcconference.EventVideoProvider";

  public static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

  static {
    URI_MATCHER.addURI(AUTHORITY, "gatherings/#/events_videos", 1);
  }

  public static Uri getContentUri(long gatheringId) {
    return Uri.parse("content://" + AUTHORITY + "/gatherings/" + gatheringId + "/events_videos");
  }

  @Override
  UriMatcher getUriMatcher() {
    return URI_MATCHER;
  }

  @Override
  void prepareQuery(QueryExecution exec) {
    // The base query setup runs first, and the join is then added to that same execution.
    super.prepareQuery(exec);

    // Matches each link row's video_id to the primary key of videos.
    exec.appendJoin("videos", "events_videos.video_id = videos._id");
  }

  @Override
  String getPrimaryTableName() {
    return "events_videos";
  }
}
