/*
 * Reads screen size and does dp conversion from the context's display metrics, and finds where a
 * view's bottom edge sits on screen.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.view.View;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（px）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * dp 转 px，四舍五入
	 */
	public static int dpToPxInt(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * View 底边在屏幕上的纵坐标（px）
	 */
	public static int getScreenViewBottomHeight(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// getLocationOnScreen fills x then y of the top-left corner, so adding the height gives
		// the bottom edge. A view not yet laid out has height 0.
		return location[1] + view.getHeight();
	}
}
