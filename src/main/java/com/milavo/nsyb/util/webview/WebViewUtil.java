/*
 * Applies shared WebView settings and tears a WebView down when its screen is destroyed.
 */
package com.milavo.nsyb.util.webview;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView 的通用设置与销毁
 */
public class WebViewUtil {

	/**
	 * 通用设置：开启 JavaScript（页面通过 JsBridge 调用本地方法）与 DOM storage，页面适应屏幕宽度
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// Wide viewport together with overview mode makes pages without a viewport tag render
		// zoomed out to the screen width.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	/**
	 * 在 Activity/Fragment 销毁时调用：从父布局移除并释放 WebView
	 */
	public static void onWebViewDestory(WebView webView) {
		if (webView == null) {
			return;
		}
		// destroy should only be called on a WebView that has been removed from the view
		// hierarchy, so it is detached first.
		if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
	}
}
