/*
 * Shows a web page inside the app with a title bar. initTitleBar reads "url" and "title" from the
 * intent. initView sets up the WebView with the app's clients, exposes a JsBridge object to page
 * scripts as "JsBridge", and loads the page. Back, from the key or the title bar's left side,
 * first steps back through the page history and closes the screen only when there is no history
 * left. onDestroy hands the WebView to WebViewUtil for teardown.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.interfaces.impl.JsBridge;
import com.milavo.nsyb.util.webview.GdengWebChromeClient;
import com.milavo.nsyb.util.webview.GdengWebViewClient;
import com.milavo.nsyb.util.webview.WebViewUtil;
import com.milavo.nsyb.widget.TitleBar;

/**
 * 网页：加载 "url" 指定的页面，标题取 "title"，为空时显示网页自身的标题
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private ProgressBar progressBar;
	private WebView webView;

	private String url = "";
	private String title = "";

	/**
	 * Builds the intent other screens use to open a page. A null title ends up as the empty
	 * default, so the page's own title is shown.
	 */
	public static Intent createIntent(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		return intent;
	}

	@Override
	protected void initTitleBar() {
		// Read here because initTitleBar runs before initView.
		Intent intent = getIntent();
		// Missing extras leave the empty defaults, so url is never null when loadUrl runs.
		if (intent.getStringExtra("url") != null) {
			url = intent.getStringExtra("url");
		}
		if (intent.getStringExtra("title") != null) {
			title = intent.getStringExtra("title");
		}
		((TitleBar) titleBar).setLeftClickEvent(this);
		((TitleBar) titleBar).setLeftText(getString(R.string.back));
		((TitleBar) titleBar).setTitle(title);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_web_view;
	}

	@Override
	protected void initView() {
		progressBar = (ProgressBar) findViewById(R.id.web_view_progress);
		webView = (WebView) findViewById(R.id.web_view_main);
		WebViewUtil.initWebView(webView);
		webView.setWebViewClient(new GdengWebViewClient(this, progressBar));
		// Scripts on the loaded page reach the JsBridge methods under this name.
		webView.addJavascriptInterface(new JsBridge(this), "JsBridge");
		GdengWebChromeClient.Builder builder = new GdengWebChromeClient.Builder().progressBar(progressBar);
		// Without a given title the page's own title is shown.
		if (TextUtils.isEmpty(title)) {
			builder.tv_title(((TitleBar) titleBar).getTitleTx());
		}
		webView.setWebChromeClient(builder.build());
		webView.loadUrl(url);
	}

	@Override
	protected void initData() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here so that it walks the page history instead of closing the
		// screen at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
			// initTitleBar made this activity the left area's listener, so that area behaves like
			// the back key.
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
}
