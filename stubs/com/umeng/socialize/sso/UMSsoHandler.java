/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a
 * platform's login/share handler. Without the platform SDKs it joins nothing and receives no
 * results.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    /** Would register the platform with the share panel; no-op here. */
    public void addToSocialSDK() {
    }

    /** Would finish an SSO login from its activity result; no-op here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
