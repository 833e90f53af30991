/*
 * Drives the gathering providers through the application's ContentResolver under Robolectric, all
 * for gathering 5. Each test checks the rows read back, the counts returned, and the exact order
 * of notified URIs. The helpers build ContentValues from name/value pairs, read one column as
 * strings, and list every URI notified on the resolver.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The providers of a gathering's database, reached through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
  private static final long G = 5;
  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  private static ContentValues values(Object... pairs) {
    ContentValues values = new ContentValues();
    for (int i = 0; i < pairs.length; i += 2) {
      // Every value is stored as text. Column affinity turns "12" into an integer in an INTEGER
      // column, but text that can't convert, such as "not a number" for _id, makes the insert
      // fail.
      values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
    }
    return values;
  }

  private List<String> column(Uri uri, String column, String selection) {
    List<String> result = new ArrayList<>();
    try (Cursor cursor = resolver.query(uri, new String[]{column}, selection, null, null)) {
      while (cursor.moveToNext()) {
        result.add(cursor.getString(0));
      }
    }
    return result;
  }

  private List<Uri> notified() {
    List<Uri> uris = new ArrayList<>();
    // Robolectric records each notifyChange on this resolver in order, so tests can compare exact
    // sequences and positions.
    for (ShadowContentResolver.NotifiedUri notified : shadowOf(resolver).getNotifiedUris()) {
      uris.add(notified.uri);
    }
    return uris;
  }

  @Test
  public void pagesAreListedReadChangedAndDeleted() {
    Uri list = PageProvider.getContentUri(G);
    // The returned URI is the list plus the new row id, a match-2 URI used below to read, update
    // and delete that one row.
    Uri row = resolver.insert(list, values("feature_id", 12, "body", "<p>Hi</p>"));
    resolver.insert(list, values("feature_id", 13, "body", "<p>Other</p>"));
    assertEquals(List.of("<p>Hi</p>", "<p>Other</p>"), column(list, "body", null));
    assertEquals(List.of("<p>Hi</p>"), column(row, "body", null));

    assertEquals(1, resolver.update(row, values("body", "<p>New</p>"), null, null));
    assertEquals(List.of("<p>New</p>"), column(list, "body", "feature_id = 12"));
    assertEquals(1, resolver.delete(row, null, null));
    assertEquals(List.of("<p>Other</p>"), column(list, "body", null));
    // The two inserts notify the list URI, while the update and the delete each notify the row URI
    // they were given. Queries add nothing.
    assertEquals(List.of(list, list, row, row), notified());
  }

  @Test
  public void surveyAndTrackLinksNotifyTheirEventsOrNot() {
    Uri events = EventProvider.getContentUri(G);
    Uri eventSurvey = resolver.insert(EventSurveyProvider.getContentUri(G), values("event_id", 1));
    assertEquals(List.of("1"), column(eventSurvey, "event_id", null));
    // An event-survey insert is expected to notify its own list first and then the events list.
    assertEquals(List.of(EventSurveyProvider.getContentUri(G), events), notified());

    Uri meetingSurveys = MeetingSurveyProvider.getContentUri(G);
    Uri meetingSurvey = resolver.insert(meetingSurveys, values("meeting_id", 2));
    assertEquals(List.of("2"), column(meetingSurvey, "meeting_id", null));
    assertEquals(meetingSurveys, notified().get(2));
    // A meeting survey adds only its own list, which makes three notifications in all.
    assertEquals(3, notified().size());

    Uri eventTracks = EventTrackProvider.getContentUri(G);
    resolver.insert(eventTracks, values("event_id", 1, "track_id", 3));
    assertEquals(List.of("3"), column(eventTracks, "track_id", null));
    // Event-track links also notify events after their own list. Their list URI with an id
    // appended is expected to be rejected on query.
    assertEquals(List.of(eventTracks, events), notified().subList(3, 5));
    assertThrows(IllegalArgumentException.class,
        () -> resolver.query(Uri.withAppendedPath(eventTracks, "1"), null, null, null, null));
  }

  @Test
  public void tracksAreReadWithTableQualifiedColumns() {
    Uri track = resolver.insert(TrackProvider.getContentUri(G),
        values("track_id", 9, "name", "Keynotes", "color", "#ff0000", "position", 1));
    assertEquals(List.of("Keynotes"),
        column(track, TrackProvider.Columns.NAME, TrackProvider.Columns.TRACK_ID + " = 9"));
  }

  @Test
  public void eventVideosAreJoinedToTheirVideoAndVideoTermsNotifyVideos() {
    resolver.insert(VideoProvider.getContentUri(G), values("_id", 4, "title", "Opening"));
    resolver.insert(EventVideoProvider.getContentUri(G), values("event_id", 1, "video_id", 4));
    // The event-video list is expected to expose the joined video's title as videos.title.
    assertEquals(List.of("Opening"), column(EventVideoProvider.getContentUri(G), "videos.title", null));

    Uri videoTerms = VideoTermProvider.getContentUri(G);
    resolver.insert(videoTerms, values("video_id", 4, "term_id", 6));
    // The first two notifications came from the video and event-video inserts. The term link
    // notifies its own list and then the videos list.
    assertEquals(List.of(videoTerms, VideoProvider.getContentUri(G)), notified().subList(2, 4));
  }

  @Test
  public void likingAgainReplacesAndDeleteKeepsDirtyLikes() {
    Uri likes = LikeProvider.getContentUri(G);
    resolver.insert(likes, values("entity_id", 7, "kind", "post"));
    // Same entity and kind as the first like, so the test expects a single row for 7, now with
    // dirty_at set.
    resolver.insert(likes, values("entity_id", 7, "kind", "post", "dirty_at", "2026-12-16"));
    resolver.insert(likes, values("entity_id", 8, "kind", "post"));
    assertEquals(List.of("7", "8"), column(likes, "entity_id", null));
    assertThrows(IllegalArgumentException.class,
        () -> resolver.insert(LikeProvider.getContentUri(G, 1), values("entity_id", 9)));

    // Only 8's like has no dirty_at, so one row is deleted and the dirty like of 7 stays.
    assertEquals(1, resolver.delete(likes, null, null));
    assertEquals(List.of("7"), column(likes, "entity_id", null));
  }

  @Test
  public void mediaObjectsAreReplacedAndBulkInsertedAllOrNone() {
    Uri media = MediaObjectProvider.getContentUri(G);
    assertEquals(MediaObjectProvider.getContentUri(G, 1), resolver.insert(media, values("_id", 1, "url", "a")));
    assertNull(resolver.insert(media, values("_id", "not a number")));
    // Both rows count, because _id 1 is replaced with url b rather than rejected.
    assertEquals(2, resolver.bulkInsert(media,
        new ContentValues[]{values("_id", 1, "url", "b"), values("_id", 2, "url", "c")}));
    assertEquals(List.of("b", "c"), column(media, "url", null));

    // The second row names a column the table lacks. The test expects an exception and neither row
    // kept, so d must not appear.
    assertThrows(IllegalArgumentException.class, () -> resolver.bulkInsert(media,
        new ContentValues[]{values("_id", 3, "url", "d"), values("_id", 4, "missing", "e")}));
    assertEquals(List.of("b", "c"), column(media, "url", null));
  }

  @Test
  public void socialObjectsTellWhetherTheyAreLiked() {
    Uri social = SocialObjectProvider.getContentUri(G);
    assertEquals(2, resolver.bulkInsert(social,
        new ContentValues[]{values("_id", 7, "kind", "post"), values("_id", 8, "kind", "post")}));
    assertNotNull(resolver.insert(social, values("_id", 9, "kind", "photo")));
    Uri likes = LikeProvider.getContentUri(G);
    resolver.insert(likes, values("entity_id", 7, "kind", "post"));
    resolver.insert(likes, values("entity_id", 8, "kind", "post", "removed_at", "2026-12-16"));
    resolver.insert(likes, values("entity_id", 9, "kind", "post"));

    // Of the three likes, only 7's has no removed_at and the same kind as its object, and the test
    // expects 7 followed by two nulls.
    assertEquals(Arrays.asList("7", null, null),
        column(social, SocialObjectProvider.Columns.LIKED, null));
    assertEquals(List.of("0", "0", "0"), column(social, SocialObjectProvider.Columns.NOT_LIKED, null));
    assertTrue(notified().contains(social));
  }
}
