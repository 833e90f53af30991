/*
 * Loads generated PNGs into WebTextImageView from a local MockWebServer, using Robolectric's main
 * looper to decide when the posted results run. Each test enqueues a response, sets a URL, waits
 * for the result to be posted and then idles the looper to apply it.
 */
package com.zenmebex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import androidx.appcompat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The image text view, with MockWebServer as the image server. */
@RunWith(RobolectricTestRunner.class)
public class WebTextImageViewTest {
  private final MockWebServer server = new MockWebServer();
  private final WebTextImageView view = new WebTextImageView(
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat));
  /**
   * Counts load-finished callbacks; JUnit builds a fresh instance per test, so each test starts at
   * zero.
   */
  private int finished;

  @Before
  public void settleTheView() {
    // Drains anything posted during setup so the looper starts idle, since awaitPosted treats the
    // first non-idle state as the response's work.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void shutDown() throws Exception {
    server.shutdown();
  }

  private MockResponse png(int width, int height) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // A blank RGB image of the given size, PNG-encoded, so the view decodes real dimensions.
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
    return new MockResponse().setBody(new Buffer().write(out.toByteArray()));
  }

  /** Waits until a response's callback has posted to the main looper. */
  private static void awaitPosted() throws Exception {
    // Checks every 10 ms for about 10 seconds at most; a timeout returns quietly and leaves the
    // later assertions to fail.
    for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
      Thread.sleep(10);
    }
  }

  @Test
  public void aServedImageBecomesTheLeftDrawable() throws Exception {
    server.enqueue(png(120, 80));
    view.setOnLoadFinished(() -> finished++);
    view.setImageURL(server.url("/a.png").toString(), 0, 48);
    awaitPosted();
    shadowOf(Looper.getMainLooper()).idle();
    // With a 120×80 image and arguments 0 and 48, the expected left drawable is 48 wide and 80
    // high.
    assertEquals(new Rect(0, 0, 48, 80), view.getCompoundDrawables()[0].getBounds());
    assertEquals(1, finished);
  }

  @Test
  public void aResponseForAnOlderUrlIsDropped() throws Exception {
    server.enqueue(png(120, 80));
    view.setOnLoadFinished(() -> finished++);
    view.setImageURL(server.url("/old.png").toString());
    awaitPosted();
    // The old response's work is already posted but not yet run, so it runs only after the URL has
    // changed.
    view.setImageURL(server.url("/new.png").toString(), true);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(view.getCompoundDrawables()[0]);
    assertEquals(0, finished);
  }
}
