/*
 * Hosts a WebView for the URL in a LocationEntity extra without pull-to-refresh; a failed load
 * swaps the page for an error layout whose button reloads it. It closes itself when a FinishEvent
 * arrives on the Bus, registering while the title bar is set up and unregistering in onDestroy.
 * Back handling has rules for transfer pages: from a transfer detail page that carries a status,
 * it loads the transfer order list for that status instead of going back in history.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.eventbus.event.FinishEvent;
import com.milavo.nsyb.interfaces.impl.JsBridge;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.webview.GdengWebChromeClient;
import com.milavo.nsyb.util.webview.GdengWebViewClient;
import com.milavo.nsyb.util.webview.WebViewUtil;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class WebWithoutRefreshActivity extends BaseActivity implements View.OnClickListener {
	private ProgressBar progressBar;
	private WebView webView;

	private String url = "";
	private JsBridge jsBridge;
	private TextView reloadTv;		//重新加载按钮
	private RelativeLayout rl_load_error;   //加载失败时显示页面
	
	@Override
	protected void initTitleBar() {
		// Paired with the unregister in onDestroy.
		Bus.getDefault().register(this);
		((TitleBar) titleBar).setLeftClickEvent(this);
		((TitleBar) titleBar).setLeftText(getString(R.string.back));
		((TitleBar) titleBar).setTitle("");
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_web_without_refresh;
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
		webView = (WebView) findViewById(R.id.source_web_main);
		rl_load_error = (RelativeLayout) findViewById(R.id.rl_loading_failure);//显示提示信息
		reloadTv  = (TextView) rl_load_error.findViewById(R.id.btn_reload);    //重新加载
		reloadTv.setOnClickListener(this);
		initWebView();
	}

	private void initWebView() {
		WebViewUtil.initWebView(webView);
		ErrorWebViewClient webViewClient = new ErrorWebViewClient(this,progressBar);
		webViewClient.setView_load_error(rl_load_error);
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(jsBridge, "JsBridge");
		webView.setWebChromeClient(new GdengWebChromeClient.Builder()
				.progressBar(progressBar)
				.tv_title(((TitleBar) titleBar).getTitleTx()).build());
		//初始化的时候,如果加载失败
		if(!AppUtils.isNetworkAvailable()){
			rl_load_error.setVisibility(View.VISIBLE);
			webView .setVisibility(View.GONE);
			if(URLUtil.isNetworkUrl(url)){
				rl_load_error.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(url);
			}
			
		}else{
			rl_load_error.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return false;
	}

	@Override
	protected void initData() {
	}

	private void onBack() {
		// Finishes when there is no history or the current page is the transfer order list for
		// Constant.ID, where an empty ID gives "memberId=".
		if (webView.canGoBack() && !webView.getUrl().contains(Urls.TRANSFER_ORDER_URL+"?memberId="+(TextUtils.isEmpty(Constant.ID)?"":Constant.ID))) {
			// Example: a detail URL ending in getDetailPage?id=7&status=2 loads the order list
			// with &status=2, while a detail URL with no status value goes back in history.
			if(webView.getUrl().contains(Urls.HTML5_URL+"v2/transfer/getDetailPage?")){
				String value = getValueByName(webView.getUrl(), "status");
				if(!TextUtils.isEmpty(value)){
					webView.loadUrl(Urls.TRANSFER_ORDER_URL+"?memberId="+(TextUtils.isEmpty(Constant.ID)?"":Constant.ID)+"&status="+value);
					return;
				}else{
					webView.goBack();
				}
			}else{
				webView.goBack();
			}
			Log.e("mess","..........can........");
		} else {
			Log.e("mess","..........can...not.....");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_layout_left:
			onBack();
			break;
		case R.id.btn_reload:    //重新加载
			rl_load_error.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.reload();
			break;
		}
	}
	@BusReceiver
	public void onHandleEvent(FinishEvent event) {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		WebViewUtil.onWebViewDestory(webView);
		Bus.getDefault().unregister(this);
	}
	
	/**
	 * An inner class rather than a static one, so it can switch the activity's error layout and
	 * web view when a load fails.
	 */
	class ErrorWebViewClient extends GdengWebViewClient{
		public ErrorWebViewClient(Context context, ProgressBar progress) {
			super(context, progress);
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			rl_load_error.setVisibility(View.VISIBLE);
			webView .setVisibility(View.GONE);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
	
	
	/**
	 * Returns the text after name= in the query, or "" if no parameter contains name; with no "?"
	 * the whole URL is split. Every parameter containing name is checked and the last match is
	 * kept, so "?id=7&status=2" with name status gives "2".
	 */
	private static String getValueByName(String url,String name){
		String result = "";
		int idx = url.indexOf("?");
		String[] params = url.substring(idx+1).split("\\&");
		for(String param:params){
			if(param.contains(name)){
				result = param.replace(name+"=", "");
			}
		}
		return result;
	}
}
