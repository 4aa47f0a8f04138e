/*
 * Shows a web page inside a pull-to-refresh layout and rebuilds its address from the stored base
 * URL plus the current business and user ids. onActivityCreated registers a bus subscriber and a
 * login broadcast receiver, builds the URL, binds the views, configures the WebView and attaches a
 * JsBridge under the script name "JsBridge". Bus events, the login receiver and a downward swipe
 * at the page top all call reload(). The methed*, methodCate, caigouhui and goodsDetail methods
 * read the "params" entry from the bridge's map and pass it to one bridge action or to an activity
 * jump. onDestroy undoes both registrations.
 */
package com.milavo.nsyb.fragment;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.eventbus.event.GoodsRefreshEvent;
import com.milavo.nsyb.interfaces.impl.JsBridge;
import com.milavo.nsyb.receiver.LoginBroadcastReceiver;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.webview.GdengWebChromeClient;
import com.milavo.nsyb.util.webview.GdengWebViewClient;
import com.milavo.nsyb.util.webview.WebViewUtil;
import com.milavo.nsyb.widget.GdengWebview;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class SourceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnTouchListener {

    // 定义一个APP 跟页面交互的类型
    public static final String RESULT_CODE_SOURCE_FRAGMENT_LOGIN_METHOD_0 = "method0";// 产地页面
    public static final String RESULT_CODE_SOURCE_FRAGMENT_LOGIN_METHOD_1 = "method1";
    public static final String RESULT_CODE_SOURCE_FRAGMENT_LOGIN_METHOD_2 = "method2";
    public static final String RESULT_CODE_SOURCE_FRAGMENT_LOGIN_METHOD_3 = "method3";
    public static final String RESULT_CODE_SOURCE_FRAGMENT_LOGIN_METHOD_5 = "method5";
    public static final String RESULT_CODE_SOURCE_FRAGMENT_LOGIN_METHOD_6 = "method6";
    public static final String RESULT_CODE_SOURCE_FRAGMENT_LOGIN_METHOD_CATE = "Cate";
    public static final String RESULT_CODE_SOURCE_FRAGMENT_CAI_GOU_HUI = "cai_gou_hui";//  采购会详情
    public static final String RESULT_CODE_SOURCE_FRAGMENT_GOODS_DETAIL = "goods_detail";//   商品详情

    private String url = "";
    private String baseUrl = "";
    private TextView btn_reload;
    private GdengWebview webView;
    private JsBridge jsBridge;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout rl_load_error;
    private LoginBroadcastReceiver loginReceiver;

    /**
     * Stores the base page address under "webview_url", which initData reads back and extends with
     * id query parameters.
     */
    public static SourceFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("webview_url", url);
        SourceFragment fragment = new SourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_source;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initData creates jsBridge and url, initView finds webView, and
        // initWebView configures it, all before the bridge is attached and the page is loaded.
        super.onActivityCreated(savedInstanceState);
        //注册eventbus事件
        register();
        initData();
        initView();
        initWebView();
        webView.addJavascriptInterface(jsBridge, "JsBridge");
        webView.loadUrl(url);
    }

    private void register() {
        Bus.getDefault().register(this);
        // 登录/退出的广播（flag 1/2）由它重新加载本页
        loginReceiver = new LoginBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("com.milavo.nsyb.receiver.LoginBroadcastReceiver");
        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33 and
        // limits the receiver to broadcasts sent from within this app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(loginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(loginReceiver, filter);
        }
    }

    /**
     * Any GoodsRefreshEvent posted on the default bus reloads the page with ids read at that
     * moment.
     */
    @BusReceiver
    public void onRefreshEvent(GoodsRefreshEvent goodsRefreshEvent) {
        reload();
    }

    private void initData() {
        jsBridge = new JsBridge(context);
        Bundle args = getArguments();
        if (args != null) {
            baseUrl = args.getString("webview_url");
            url = baseUrl + "?businessId=" +
                    (TextUtils.isEmpty(Constant.BUSINESS_ID) ? 0 : Constant.BUSINESS_ID) +
                    "&userId=" + (TextUtils.isEmpty(Constant.ID) ? 0 : Constant.ID);
        }
        LogUtil.e("url=" + url);
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        webView = (GdengWebview) findViewById(R.id.source_web_main);
        webView.setOnTouchListener(this);
        rl_load_error = (RelativeLayout) findViewById(R.id.rl_loading_failure);
        btn_reload = (TextView) findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(this);
    }

    private void initWebView() {
        WebViewUtil.initWebView(webView);
        // The client receives the refresh layout and the error layout to work with while pages
        // load.
        GdengWebViewClient gdengWebViewClient = new GdengWebViewClient(context, refreshLayout);
        gdengWebViewClient.setView_load_error(rl_load_error);
        webView.setWebViewClient(gdengWebViewClient);
        webView.setWebChromeClient(new GdengWebChromeClient.Builder().build());
        // isNetworkUrl accepts only http and https addresses, so an empty or other-scheme url is
        // not loaded here.
        if (URLUtil.isNetworkUrl(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // so this relies on onActivityCreated having run.
        WebViewUtil.onWebViewDestory(webView);
        Bus.getDefault().unregister(this);
        context.unregisterReceiver(loginReceiver);
    }

    @Override
    public void onRefresh() {
        // WebView.reload repeats the current page as it is, while reload() below rebuilds the
        // query with the latest ids.
        webView.reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                webView.reload();
                break;
        }
    }

    private int mLastX, mLastY;
    /**
     * dx2 holds only the horizontal step of the latest MOVE event. dy2 is the signed vertical
     * distance from DOWN to UP.
     */
    private int dx2 = 0, dy2 = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x, y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) event.getY();
                mLastX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                dx2 = Math.abs(x - mLastX);
                mLastX = x;
                break;
            case MotionEvent.ACTION_UP:
                y = (int) event.getY();
                dy2 = y - mLastY;
                mLastY = y;
                // Example: DOWN at y=100, last move step of 3 px, UP at y=150. That gives dy2=50,
                // which is over 20 and over dx2=3, so the page reloads if the WebView is scrolled
                // to the top.
                if (dx2 < 10 && dy2 > 20 && dy2 > dx2) {
                    if (webView.getScrollY() == 0) {
                        reload();
                    }
                }
                break;
        }
        // Returning false leaves the event to the WebView, so normal scrolling and clicks still
        // work.
        return false;
    }

    public void reload() {
        // The URL is rebuilt on each call, so ids changed by login or logout take effect.
        url = baseUrl + "?businessId=" +
                (TextUtils.isEmpty(Constant.BUSINESS_ID) ? 0 : Constant.BUSINESS_ID) +
                "&userId=" + (TextUtils.isEmpty(Constant.ID) ? 0 : Constant.ID);
        webView.loadUrl(url);
        Log.e("mess", "onrefrsh......." + url);
    }

    public void methed0() {
        // Reads the "params" entry from the JsBridge map (null when absent).
        String params = jsBridge.getParamsMap().get("params");
        // params may be null when the page did not supply it.
        ActivityUtils.jumpTOPlaceOfProductionGoodsActivity(context, params);

    }

    public void methed1() {
        String params = jsBridge.getParamsMap().get("params");
        // Each of the following methods forwards the bridge's "params" value unchanged to one
        // JsBridge action.
        jsBridge.method1(params);

    }

    public void methed2() {
        String params = jsBridge.getParamsMap().get("params");
        jsBridge.method2(params);
    }

    public void methed3() {
        String params = jsBridge.getParamsMap().get("params");
        jsBridge.method3(params);
    }

    public void methed5() {
        String params = jsBridge.getParamsMap().get("params");
        jsBridge.method5(params);
    }

    public void methed6() {
        String params = jsBridge.getParamsMap().get("params");
        jsBridge.jzhy(params);
    }

    public void methodCate() {
        String params = jsBridge.getParamsMap().get("params");
        jsBridge.methodCate(params);
    }

    public void caigouhui() {
        String params = jsBridge.getParamsMap().get("params");
        jsBridge.cxhDetail(params);
    }

    public void goodsDetail() {
        String params = jsBridge.getParamsMap().get("params");
        jsBridge.productInfo(params);
    }

}
