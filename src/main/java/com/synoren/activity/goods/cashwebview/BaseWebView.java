/*
 * Adds nothing to WebView; the two constructors let it be built in code or inflated from XML with
 * attributes.
 */
package com.synoren.activity.goods.cashwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 布局中使用的WebView
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
