/*
 * Shows, hides or toggles the soft keyboard through the system InputMethodManager.
 * closeSoftInputWindow uses whichever view holds focus in the activity, while openKeybord and
 * closeKeybord act on a view the caller passes in.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘输入法工具类
 * 
 * 
 */
public class SoftInputWindowUtils {

	/**
	 * 关闭软输入盘
	 * 
	 * @param mActivity
	 */
	public static void closeSoftInputWindow(Activity mActivity) {
		// A null or finishing activity returns early. With no focused view there is no window
		// token to hide from, so nothing happens. Any exception during the lookup is caught and
		// printed.
		if (mActivity == null || mActivity.isFinishing())
			return;
		try {
			View view = mActivity.getCurrentFocus();
			if (view != null) {
				InputMethodManager mInputMethodManager = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 切换软键盘
	 * 
	 * @param mContext
	 */
	public static void toggleKeyBoard(Context mContext) {
		InputMethodManager inputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}
	
	public static void openKeybord(View v,Context mContext) {  
	    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
	    
	    imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);  
	    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,  
	        InputMethodManager.HIDE_IMPLICIT_ONLY);  
	}  
	  
	public static void closeKeybord(View v,Context mContext) {  
	    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
	  
	    // v only supplies the window token; the keyboard is hidden from that window.
	    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
	}  
}
