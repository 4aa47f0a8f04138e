/*
 * Methods a WebView page's JavaScript can call once an implementing object is registered with
 * addJavascriptInterface; from API 17 only methods with the JavascriptInterface annotation are
 * reachable from script. All take one String except getUserId and toLogin, which take none.
 * getUserId, encode and decode return a String to the calling script, and the rest return nothing.
 */
package com.milavo.nsyb.interfaces;

import android.webkit.JavascriptInterface;

/**
 * JSBridge 接口
 *
 */
public interface IJSBridge {

    @JavascriptInterface
    void getShareInfoList(String Params);
    @JavascriptInterface
    String getUserId();
    @JavascriptInterface
    void goToShopList(String Params);// 跳转到农商产品首页
    @JavascriptInterface
    void productInfo(String Params);
    @JavascriptInterface
    void method0(String Params);
    @JavascriptInterface
    void method1(String Params);

    @JavascriptInterface
    void onOrderSuccess(String Params);
    @JavascriptInterface
    void toLogin();
    @JavascriptInterface
    void method2(String Params);

    @JavascriptInterface
    void method3(String Params);

    @JavascriptInterface
    void method5(String Params);
    @JavascriptInterface
    void cxhDetail(String Params); // 促销会详情
    @JavascriptInterface
    String encode(String str);
    @JavascriptInterface
    String decode(String str);
    @JavascriptInterface
    void jzhy(String str);
    @JavascriptInterface
    void methodCate(String str);
    @JavascriptInterface
    void edit(String str);
    @JavascriptInterface
    void call(String str);


}
