/*
 * Loads a drawable by resource id. On API 21 and later it uses the two-argument getDrawable with
 * the UIUtils context theme; on older versions it uses the single-argument call.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableUtils {
    public static Drawable getDrawableForRes(int drawableRes) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? UIUtils.getResources().getDrawable(drawableRes, UIUtils.getContext().getTheme()) : UIUtils.getResources().getDrawable(drawableRes);
    }
}
