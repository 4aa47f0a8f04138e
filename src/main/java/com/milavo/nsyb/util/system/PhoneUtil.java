/*
 * Places a phone call immediately with an ACTION_CALL intent built from a tel: URI. Nothing
 * happens unless the CALL_PHONE permission is already granted. If any exception is thrown while
 * building or starting the intent, a long centered toast appears instead.
 */
package com.milavo.nsyb.util.system;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;

public class PhoneUtil {

	/**
	 *  直接拨打电话，未授权时不拨打
	 * @param context
	 * @param phoneNum
	 */
	public static void callSomeBody(Context context, final String phoneNum) {
		try {
			LogUtil.e("phoneNum="+phoneNum);
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
			ToastUtil.showCenterLongToast(context,context.getString(R.string.device_not_support_call));
			return;
		}
	}

}
