/*
 * Sends signed GET requests for JSON through one OkHttp client with a 10-second connect timeout
 * and a 30-second read timeout. getInstance lazily creates a single shared loader. asyncRequest
 * builds the request with an Authorization header from authorizationHeader and enqueues it. That
 * header is an HMAC-SHA256 signature over the URL path and the current server-format timestamp.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.net.Uri;

import com.zenmebex.android.util.CryptoUtils;
import com.zenmebex.android.util.DateFormats;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WebinarLoader {
    public final static String LOG_TAG = "com.example.eventapp.WebinarLoader";
    private OkHttpClient client;

    private static WebinarLoader instance = null;

    public WebinarLoader(Context context) {
        client = createClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    private OkHttpClient createClient() {
        return new OkHttpClient();
    }

    /**
     * Only the first call creates the loader; later calls return it and ignore their context.
     */
    public static WebinarLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WebinarLoader(context);
        }
        return instance;
    }

    public Call asyncRequest(String url, String secretKey, Callback callback) {
        String auth = authorizationHeader(url, secretKey);
        Request request = new Request.Builder()
                .header("Accept-Version", "v1.0")
                .header("Accept", "application/json")
                .header("Content-Type", "application/json")
                .header("Authorization", auth)
                .url(url)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once; the callback fires later on an OkHttp thread, and the returned
        // Call lets the caller cancel.
        call.enqueue(callback);
        return call;
    }

    String authorizationHeader(String url, String secretKey) {
        String endPoint = Uri.parse(url).getPath();
        String timeStamp = DateFormats.getServerFormat().format(new Date());
        // For that path this gives "GET /api/x " plus the timestamp, followed by two newlines.
        String signingString = String.format("GET %s %s\n\n", endPoint, timeStamp);
        // If hmacSha256 throws, the signature stays empty and the header is still built with it.
        String signature = "";
        try {
            signature = CryptoUtils.hmacSha256(signingString, secretKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return String.format("HMAC-SHA256 Signature=%s, Timestamp=%s", signature, timeStamp);
    }
}
