/*
 * Wraps Umeng MobclickAgent analytics calls for page timing, session timing and user sign-in, and
 * reads the stored push device token. An activity without fragments reports its page and its
 * session together in one resume/pause pair. An activity that hosts fragments reports only the
 * session, and each fragment reports its own page through onResumeFragment and onPauseFragment.
 */
package com.milavo.nsyb.util.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class UmengUtil
{

	/**************************** umeng统计信息 **********************************/

	/**
	 * Activity统计
	 * 
	 * @param context
	 * @param className
	 */
	public static void onResumeActivityWithoutFragment(Context context, String className)
	{
		// The class name marks the page, so the matching onPauseActivityWithoutFragment call must
		// pass the same name for the page's duration to be counted.
		MobclickAgent.onPageStart(className);
		MobclickAgent.onResume(context);// 统计时长
	}
	
	

	public static void onPauseActivityWithoutFragment(Context context, String className)
	{
		MobclickAgent.onPageEnd(className);
		MobclickAgent.onPause(context);
	}

	/**
	 * 监控某个fragment宿主Activity的Resume
	 * 
	 * @param context
	 */
	public static void onResumeActivityWithFragment(Context context)
	{
		MobclickAgent.onResume(context);
	}

	public static void onResumeFragment(String fragmentClassName){
		// Pair with onPauseFragment using the same class name; the host activity's session is
		// reported separately through onResumeActivityWithFragment.
		MobclickAgent.onPageStart(fragmentClassName);
	}

	/**
	 * 监控某个fragment宿主Activity的Pause
	 *
	 * @param context
	 */
	public static void onPauseActivityWithFragment(Context context)
	{
		MobclickAgent.onPause(context);
	}

	public static void onPauseFragment(String fragmentClassName){
		MobclickAgent.onPageEnd(fragmentClassName);
	}

	/**
	 * 用户登入信息
	 *
	 * @param userId
	 */
	public static void onUserLogin(String userId)
	{
		MobclickAgent.onProfileSignIn(userId);
	}




	/**
	 * 用户登出信息
	 */
	public static void onUserLogout()
	{
		MobclickAgent.onProfileSignOff();
	}

	/**
	 * 开启推送（当前为空实现）
	 *
	 * @param context
	 */
	public static void trunOnPush(Context context)
	{
	}

	public static void trunOffPush(Context context)
	{
	}


	/**
	 * 初始化推送（当前为空实现）
	 *
	 * @param context
	 */
	public static void initPush(Context context)
	{
	}

	private static String getDevice_TokenBy(Context context)
	{

		return null;
	}

	private static void saveDevice_Token(String token)
	{
		SPreferenceUtils.getInstance().setDevice_Token(token);
	}

	/**
	 * 获得手机推送标识符
	 *
	 * @param context
	 * @return
	 */
	public static String getDevice_Token(Context context)
	{
		// A non-empty token from shared preferences is returned as is. Only a null or empty stored
		// value leads to the lookup through getDevice_TokenBy.
		String token = SPreferenceUtils.getInstance().getDeviceToken();
		if (TextUtils.isEmpty(token))
		{
			token = getDevice_TokenBy(context);
		}

		return token;
	}
}
