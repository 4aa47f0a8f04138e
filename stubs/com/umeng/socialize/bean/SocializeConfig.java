/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share
 * settings. There is no SSO login here (no platform apps, no network), so no activity result
 * ever belongs to an SSO handler: getSsoHandler always answers null.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private static final SocializeConfig INSTANCE = new SocializeConfig();

    private final List<SHARE_MEDIA> removedPlatforms = new ArrayList<SHARE_MEDIA>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    /** Would install the handler for SSO logins; none are started here. */
    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    /** Leaves these platforms out of the share panel. */
    public void removePlatform(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            if (!removedPlatforms.contains(platform)) {
                removedPlatforms.add(platform);
            }
        }
    }
}
