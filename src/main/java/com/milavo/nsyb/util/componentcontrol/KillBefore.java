/*
 * Broadcasts the custom finish action through the given context to any receiver registered for it.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.content.Intent;

/**
 * 杀掉之前的activity
 */

public class KillBefore {
	public static void work(Context context){
		Intent intent = new Intent();
		intent.setAction("com.milavo.nsyb.ACTION_FINISH");
		context.sendBroadcast(intent);
	}
}
