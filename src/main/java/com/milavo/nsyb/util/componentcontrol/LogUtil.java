/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed tag nsyb, and
 * String.valueOf prints a null message as "null".
 */
package com.milavo.nsyb.util.componentcontrol;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private static final String TAG = "nsyb";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
