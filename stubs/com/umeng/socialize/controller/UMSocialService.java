/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share
 * controller. It keeps the share text and the per-platform contents; openShare offers the share
 * text to the system share sheet (ACTION_SEND, text/plain) instead of Umeng's platform panel.
 * No network.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    private String shareContent;
    private final List<BaseShareContent> shareMedia = new ArrayList<BaseShareContent>();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia.add(media);
    }

    /** Opens the system share sheet with the share text; the flag is not used here. */
    public void openShare(Activity activity, boolean flag) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareContent);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
