/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): a share
 * image, either a bundled resource or a URL/path.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int resourceId;
    private final String url;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resourceId = 0;
        this.url = url;
    }
}
