/*
 * Hosts a WebView that shows the URL carried in a LocationEntity extra, exposes a JsBridge object
 * to page scripts, and shows page title and progress through GdengWebChromeClient. Back, from the
 * key or the title bar, steps through the page history before closing the activity, and a downward
 * swipe with the page at its top reloads it.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.interfaces.impl.JsBridge;
import com.milavo.nsyb.util.webview.GdengWebChromeClient;
import com.milavo.nsyb.util.webview.GdengWebViewClient;
import com.milavo.nsyb.util.webview.WebViewUtil;
import com.milavo.nsyb.widget.TitleBar;

public class WebActivity extends BaseActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {
	private ProgressBar progressBar;
	private WebView webView;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Stays empty if the intent lacks the extra.
	 */
	private String url = "";
	private JsBridge jsBridge;

	@Override
	protected void initTitleBar() {
		((TitleBar) titleBar).setLeftClickEvent(this);
		((TitleBar) titleBar).setLeftText(getString(R.string.back));
		((TitleBar) titleBar).setTitle("");
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_web;
	}

	private void initLocalData() {
		Intent intent = getIntent();
		if (intent.hasExtra("extra_key_shops_entity")) {
			url = ((LocationEntity) intent
					.getParcelableExtra("extra_key_shops_entity")).url;
		}
		jsBridge = new JsBridge(this);
		Log.e("mess", "url==" + url);
	}

	@Override
	protected void initView() {
		initLocalData();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.source_web_main);
		webView.setOnTouchListener(this);
		refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.refresh_layout);
		initWebView();
	}

	private void initWebView() {
		WebViewUtil.initWebView(webView);
		webView.setWebViewClient(new GdengWebViewClient(this, refreshLayout));
		// Exposes jsBridge to page scripts as the global object JsBridge.
		webView.addJavascriptInterface(jsBridge, "JsBridge");
		webView.setWebChromeClient(new GdengWebChromeClient.Builder()
				.progressBar(progressBar)
				.tv_title(((TitleBar) titleBar).getTitleTx()).build());

		try {
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			onBack();
			// Returning true consumes every back press, so the activity closes only through onBack
			// once the history is empty.
			return true;
		}
		return false;
	}

	@Override
	protected void initData() {
	}

	private void onBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_layout_left:
			onBack();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WebViewUtil.onWebViewDestory(webView);
	}

	@Override
	public void onRefresh() {
		webView.reload();
	}

	private int mLastY, mLastX;
	private int dy2 = 0;
	private int dx2 = 0;

	/**
	 * Detects a mostly vertical downward swipe: the horizontal gap is measured between consecutive
	 * move events, the vertical one from down to up. Example: down at y 100 and up at y 150, with
	 * a last move step of 3 px, gives dy2 50 and dx2 3, so the page reloads if scrolled to the
	 * top. Returning false lets the WebView still scroll and handle clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = (int) event.getY();
			mLastX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int currentX = (int) event.getX();
			dx2 = Math.abs(currentX - mLastX);
			mLastX = currentX;
			break;
		case MotionEvent.ACTION_UP:
			int currentY = (int) event.getY();
			dy2 = currentY - mLastY;
			mLastY = currentY;
			if (dx2 < 10 && dy2 > 20 && dy2 > dx2) {
				// 手指向下滑動。
				if (webView.getScrollY() == 0) {
					// 当webview在手機頭部时才刷新。
					webView.reload();
				}
			}
			break;
		}
		return false;
	}
}
