/*
 * Converts dip or sp to whole pixels using density or font-scaled density. Adding 0.5 before the
 * int cast rounds positive values: 10dip at density 2.75 gives 27.5 + 0.5, which is 28.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class PixelFormat {

	/**
	 * dip 转 px，四舍五入
	 */
	public static int formatDipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * sp 转 px，四舍五入
	 */
	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
