/*
 * Broadcast receiver that finishes the activity it was registered on when the finish action
 * arrives. The instanceof check makes it do nothing when registered on a context that is not an
 * Activity, such as the application.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 退出广播接收者：Activity 注册 "com.milavo.nsyb.ACTION_FINISH"，收到后结束该 Activity（发送见
 * {@link KillBefore#work(Context)}）
 */
public class ExitReceiver extends BroadcastReceiver {

	private static final String ACTION_FINISH = "com.milavo.nsyb.ACTION_FINISH";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 通过 Activity.registerReceiver 注册时，context 即该 Activity
		if (ACTION_FINISH.equals(intent.getAction()) && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
