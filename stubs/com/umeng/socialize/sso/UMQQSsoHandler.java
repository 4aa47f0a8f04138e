/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a QQ
 * platform handler, keyed by the QQ app id and key.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    private final String appId;
    private final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
