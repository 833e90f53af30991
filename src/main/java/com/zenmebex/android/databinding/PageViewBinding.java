package com.zenmebex.android.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;

import com.zenmebex.android.R;

/**
 * Written by hand in the form that View Binding generates for res/layout/page_view.xml, whose root
 * is the WebView page_body. No binding generator runs in this build.
 */
public final class PageViewBinding {
  private final WebView rootView;

  public final WebView pageBody;

  private PageViewBinding(WebView rootView, WebView pageBody) {
    this.rootView = rootView;
    this.pageBody = pageBody;
  }

  public WebView getRoot() {
    return rootView;
  }

  public static PageViewBinding inflate(LayoutInflater inflater) {
    WebView root = (WebView) inflater.inflate(R.layout.page_view, null, false);
    return new PageViewBinding(root, root);
  }
}
