package com.jalsanor.editorfr;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that shows one GIF file, animated.
 */
public class GifWebView extends WebView {

    public GifWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifPath(String path) {
        loadUrl("file://" + path);
    }
}
