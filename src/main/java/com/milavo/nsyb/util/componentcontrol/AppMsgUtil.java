/*
 * Shows short in-app messages with AppMsg at the top, center or bottom of an activity. Every
 * display variant goes through showAppMsg, which picks AppMsg or a Toast.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.app.Activity;
import android.view.Gravity;

import com.devspark.appmsg.AppMsg;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.App;

public class AppMsgUtil {
	/**
	 * Two seconds in milliseconds, used as the display duration of STYLE_INFO.
	 */
	private static final int LENGTH_SHORT = 2 * 1000;
	public static final AppMsg.Style STYLE_INFO = new AppMsg.Style(LENGTH_SHORT, R.color.app_msg_bg);
	
	public static void showAppMsg(Activity activity, String content, int gravity) {
	    // A null or finishing activity falls back to a short Toast on the application context, so
	    // the message is still shown.
	    if (activity != null && !activity.isFinishing()) {
	        AppMsg msg = AppMsg.makeText(activity, content, STYLE_INFO);
	        msg.setLayoutGravity(gravity);
	        msg.setAnimation(android.R.anim.fade_in, android.R.anim.fade_out);
	        msg.setPriority(0);
	        msg.show();	        
	    }
	    else {
	        ToastUtil.showShortToast(App.getAppContext(), content);
	    }
	}
	
	public static void showTopAppMsg(Activity activity, String content) {
	    showAppMsg(activity, content, Gravity.TOP);
	}
	
	public static void showCenterAppMsg(Activity activity, String content) {
	    showAppMsg(activity, content, Gravity.CENTER);
	}
	
	public static void showBottomAppMsg(Activity activity, String content) {
	    showAppMsg(activity, content, Gravity.BOTTOM);
	}
	
	public static void showTopAppMsg(Activity activity, int res) {
        // The resource overloads resolve the string from the activity first, so unlike the String
        // overloads they need a non-null activity.
        showAppMsg(activity, activity.getString(res), Gravity.TOP);
    }
    
    public static void showCenterAppMsg(Activity activity, int res) {
        showAppMsg(activity, activity.getString(res), Gravity.CENTER);
    }
    
    public static void showBottomAppMsg(Activity activity, int res) {
        showAppMsg(activity, activity.getString(res), Gravity.BOTTOM);
    }
	
	public static void cancelAll(Activity activity) {
	    AppMsg.cancelAll(activity);
	}
}
