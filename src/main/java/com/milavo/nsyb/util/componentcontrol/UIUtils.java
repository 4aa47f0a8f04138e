/*
 * Gives static access to the application context, its resources and strings, and measures a view's
 * natural height.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.milavo.nsyb.app.App;

/**
 * 界面相关工具
 */
public class UIUtils {

	public static Context getContext() {
		return App.getAppContext();
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static String getString(int resId) {
		return AppUtils.getString(resId);
	}

	/**
	 * 测量 View 的高度（不限制宽高测量），用于 View 尚未布局时
	 */
	public static int getViewHeight(View view) {
		// An UNSPECIFIED spec lets the view take whatever height its content asks for, so a height
		// is available even before layout.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}
}
