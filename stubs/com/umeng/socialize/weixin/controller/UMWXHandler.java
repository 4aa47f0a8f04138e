/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the WeChat
 * platform handler, for chats or (setToCircle(true)) for Moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private final String appId;
    private final String appSecret;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
