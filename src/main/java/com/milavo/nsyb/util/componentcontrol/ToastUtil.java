/*
 * Shows toasts either in the system style or as a centered custom view. The custom view is a white
 * 15sp TextView on a rounded, translucent black background, built by the private three-argument
 * createCustomLayout. The public createCustomLayout overloads build a short centered toast, show
 * it at once and return it. A caller can later pass that toast to show, which cancels the previous
 * toast before showing the next, so a new message replaces the old one instead of waiting behind
 * it.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtil {

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLongToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 屏幕居中显示，短时
	 */
	public static void showCenterShortToast(Context context, String msg) {
		createCustomLayout(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showCenterShortToast(Context context, int resId) {
		showCenterShortToast(context, context.getString(resId));
	}

	/**
	 * 屏幕居中显示，长时
	 */
	public static void showCenterLongToast(Context context, String msg) {
		createCustomLayout(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 创建并显示居中的自定义 Toast
	 */
	public static Toast createCustomLayout(Context context, int resId) {
		return createCustomLayout(context, context.getString(resId));
	}

	/**
	 * 创建并显示居中的自定义 Toast，返回它以便取消或再次显示
	 */
	public static Toast createCustomLayout(Context context, String msg) {
		Toast toast = createCustomLayout(context, msg, Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	/**
	 * 取消上一个 Toast 并显示新的，返回新的 Toast 以便下次传入
	 * 
	 * @param oldToast 上一次显示的 Toast，可为 null
	 * @param newToast 要显示的 Toast
	 * @return newToast
	 */
	public static Toast show(Toast oldToast, Toast newToast) {
		// oldToast may be null on the first call; newToast must not be null.
		if (oldToast != null) {
			oldToast.cancel();
		}
		newToast.show();
		return newToast;
	}

	private static Toast createCustomLayout(Context context, String msg, int duration) {
		float density = context.getResources().getDisplayMetrics().density;
		// Padding of 16dp by 10dp is converted to pixels with rounding; at density 3 this gives 48
		// and 30 px.
		int paddingH = (int) (16 * density + 0.5f);
		int paddingV = (int) (10 * density + 0.5f);

		GradientDrawable background = new GradientDrawable();
		// Alpha 0xCC makes the black background about 80 percent opaque.
		background.setColor(0xCC000000);
		background.setCornerRadius(6 * density);

		TextView textView = new TextView(context);
		textView.setText(msg);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(paddingH, paddingV, paddingH, paddingV);
		// View.setBackground requires API 16 or later.
		textView.setBackground(background);

		// A Toast created with new has no view until setView, and show fails without one.
		Toast toast = new Toast(context);
		toast.setView(textView);
		// Zero x and y offsets place the toast exactly in the screen center.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		return toast;
	}
}
