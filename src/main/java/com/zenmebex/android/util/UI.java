package com.zenmebex.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public final class UI {
  private UI() {
  }

  /** Decodes a bitmap from the stream, or gives null when it holds none. */
  public static Bitmap decodeStream(InputStream is, BitmapFactory.Options options) {
    return BitmapFactory.decodeStream(is, null, options);
  }
}
