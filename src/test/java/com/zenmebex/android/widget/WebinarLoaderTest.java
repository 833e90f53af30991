/*
 * Sends one signed GET through WebinarLoader to a MockWebServer, then rebuilds the HMAC-SHA256
 * signature from the recorded timestamp and compares it with the header. The body comes back
 * through a one-slot queue because the callback may run on another thread.
 */
package com.zenmebex.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Signed requests, with MockWebServer as the API server. */
@RunWith(RobolectricTestRunner.class)
public class WebinarLoaderTest {
  @Test
  public void aSignedGetReachesTheServerAndItsResponseTheCallback() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    MockWebServer server = new MockWebServer();
    server.enqueue(new MockResponse().setBody("{\"items\":[]}"));
    BlockingQueue<String> bodies = new ArrayBlockingQueue<>(1);
    WebinarLoader loader = WebinarLoader.getInstance(context);
    // One shared loader: once created, a null context returns the same instance.
    assertSame(loader, WebinarLoader.getInstance(null));

    loader.asyncRequest(server.url("/api/items?id=5").toString(), "secret", new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        bodies.add(response.body().string());
      }
    });
    // Blocks until the request arrives; poll then waits up to 10 seconds and gives null on timeout
    // or failure, since onFailure does nothing.
    RecordedRequest request = server.takeRequest();
    assertEquals("{\"items\":[]}", bodies.poll(10, TimeUnit.SECONDS));
    server.shutdown();

    assertEquals("GET", request.getMethod());
    assertEquals("v1.0", request.getHeader("Accept-Version"));
    assertEquals("application/json", request.getHeader("Accept"));
    assertEquals("application/json", request.getHeader("Content-Type"));
    Matcher auth = Pattern.compile("HMAC-SHA256 Signature=(\\w+), Timestamp=(\\S+)")
        .matcher(request.getHeader("Authorization"));
    assertTrue(request.getHeader("Authorization"), auth.matches());
    // The timestamp must be UTC to the second, in the form year-month-dayThour:minute:secondZ.
    assertTrue(auth.group(2), auth.group(2).matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
    Mac mac = Mac.getInstance("HmacSHA256");
    mac.init(new SecretKeySpec("secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
    // The signed text is the method, the path without its query string, the timestamp and two
    // newlines, so "?id=5" is not covered.
    byte[] expected = mac.doFinal(("GET /api/items " + auth.group(2) + "\n\n").getBytes(StandardCharsets.UTF_8));
    // BigInteger(1, …) reads the 32 bytes as unsigned and %064x pads to 64 lowercase hex digits,
    // so leading zero bytes still compare equal.
    assertEquals(String.format("%064x", new BigInteger(1, expected)), auth.group(1));
  }
}
