/*
 * Static facade for showing and hiding the soft keyboard; both methods pass their arguments
 * unchanged to SoftInputWindowUtils, which does the actual work.
 */
package com.milavo.nsyb.util;

import android.content.Context;
import android.widget.EditText;

import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;

/**
 * 软键盘开关，实现见 {@link SoftInputWindowUtils}
 */
public class KeyBoardUtils {

	/**
	 * 打开软键盘
	 */
	public static void openKeybord(EditText editText, Context context) {
		SoftInputWindowUtils.openKeybord(editText, context);
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeKeybord(EditText editText, Context context) {
		SoftInputWindowUtils.closeKeybord(editText, context);
	}
}
