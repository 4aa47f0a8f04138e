/*
 * Gates features on login state. isLogin treats a non-empty Constant.ID as logged in; otherwise it
 * opens LoginActivity carrying the caller's flag and returns false. jumpToLoginWithoutAutoLogin
 * opens LoginActivity with auto-login turned off through an extra.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.app.Constant;

public class LoginUtil {
	public static boolean isLogin(Context mContext,String flag) {// true为已登录，false是未登录
		if (!TextUtils.isEmpty(Constant.ID)) {
			return true;
		} else {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("flag", flag);  
			mContext.startActivity(intent);
			return false;
		}
	}
	
	
	public static void jumpToLoginWithoutAutoLogin(Context mContext) {
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("is_need_to_autologin", false);
		mContext.startActivity(intent);
	}
}
