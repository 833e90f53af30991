package com.zenmebex.android.util;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViews {
  private WebViews() {
  }

  /** Keeps the links that a page follows inside the WebView. */
  public static void setupWebView(Activity activity, WebView webView) {
    webView.setWebViewClient(new WebViewClient());
  }

  /** Shows an HTML fragment, such as a page's body, as the body of a document. */
  public static void displayFragment(Activity activity, WebView webView, String html) {
    webView.loadDataWithBaseURL(null, "<html><body>" + html + "</body></html>", "text/html",
        "utf-8", null);
  }
}
