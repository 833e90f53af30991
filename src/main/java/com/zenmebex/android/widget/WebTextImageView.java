/*
 * Shows an image downloaded from a URL as the left compound drawable of a text view. setImageURL
 * tags the view with the URL and starts an asynchronous request through ImageLoader. The response
 * is decoded into a bitmap on the callback thread, then handed to the main looper. There the
 * bitmap is applied only if the view's tag still equals that URL, so a response for an older URL
 * is dropped. Detaching from the window cancels the pending request.
 */
package com.zenmebex.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zenmebex.android.util.Log;
import com.zenmebex.android.util.UI;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WebTextImageView extends AppCompatTextView {
    static final String LOG_TAG = "com.example.eventapp.WebTextImageView";
    /**
     * Each setImageURL call overwrites this, so detaching cancels only the most recent request.
     */
    private Call call;

    /**
     * Runs on the main thread after a response whose URL still matches the tag, even when decoding
     * gave no bitmap; it is not run from onFailure.
     */
    private Runnable onLoadFinished;

    public WebTextImageView(Context context) {
        super(context);
    }

    public WebTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebTextImageView(Context context, Drawable drawable) {
        super(context);
        setCompoundDrawables(drawable, null, null, null);
    }

    public void setOnLoadFinished(Runnable onLoadFinished) {
        this.onLoadFinished = onLoadFinished;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (call != null) {
            ImageLoader.getInstance(this.getContext()).cancelRequest(call);
        }
    }

    public void setImageURL(String url) {
        // Zero height and width make onImageLoadFinished fall back to the bitmap's own size.
        setImageURL(url, 0, 0, false);
    }

    public void setImageURL(String url, boolean circular) {
        setImageURL(url, 0, 0, circular);
    }

    public void setImageURL(String url, int height, int width) {
        setImageURL(url, height, width, false);
    }

    public void setImageURL(String url, int height, int width, boolean circular) {
        // The tag records the latest requested URL; the posted runnable compares against it to
        // discard stale responses.
        setTag(url);
        call = ImageLoader.getInstance(this.getContext()).asyncRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(LOG_TAG, "Unexpected response " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // A non-success status is only logged; the body is still decoded below.
                if (!response.isSuccessful()) {
                    Log.e(LOG_TAG, "Unexpected response " + response.code());
                }
                InputStream is = response.body().byteStream();
                Bitmap bitmap = UI.decodeStream(is, null);
                if (is != null) {
                    is.close();
                }
                // Only apply the image if the view still shows the URL it was requested for
                Runnable runnable = () -> {
                    if (getTag() != null && getTag().toString().equals(url)) {
                        onImageLoadFinished(bitmap, height, width, circular);
                    }
                };
                // OkHttp callbacks arrive off the main thread, so the view update is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        });
    }

    private void onImageLoadFinished(Bitmap bitmap, int height, int width, boolean circular) {
        if (bitmap != null) {
            // Each dimension falls back independently, e.g. height 0 and width 48 give the
            // bitmap's height with a width of 48.
            if (height <= 0) {
                height = bitmap.getHeight();
            }
            if (width <= 0) {
                width = bitmap.getWidth();
            }
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
            // here or the image gets no size.
            drawable.setBounds(0, 0, width, height);
            drawable.setCircular(circular);
            setCompoundDrawables(drawable, null, null, null);
        }
        if (onLoadFinished != null) {
            onLoadFinished.run();
        }
    }
}
