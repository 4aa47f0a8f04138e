/*
 * Subclasses WebView only to expose the three standard constructors, adding no behaviour of its
 * own.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 页面用的WebView，设置由WebViewUtil完成
 */
public class GdengWebview extends WebView {

	public GdengWebview(Context context) {
		super(context);
	}

	public GdengWebview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GdengWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
