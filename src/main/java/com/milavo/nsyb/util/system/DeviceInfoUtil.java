/*
 * Collects device facts: status bar height from the system dimen resource, ANDROID_ID, telephony
 * identifiers, and total RAM and internal storage formatted by formatSize. The telephony readers
 * catch SecurityException and return an empty string, so a missing permission gives "" instead of
 * a crash. A null returned by TelephonyManager is passed through unchanged.
 */
package com.milavo.nsyb.util.system;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 设备信息（启动记录上报用）。
 * 读取 IMEI/MEID/ICCID 需 READ_PHONE_STATE；Android 10 起普通应用无权读取这些标识，系统抛出
 * SecurityException，此时返回空字符串。
 */
public class DeviceInfoUtil {

	/**
	 * 状态栏高度（px）
	 */
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the platform has no such resource, and the height is then
		// reported as 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 设备唯一标识（ANDROID_ID）
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * MEID（CDMA 设备标识）
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getMEID(Context context) {
		try {
			// API 26 and later use getMeid. Earlier releases only offer getDeviceId, which returns
			// the MEID or IMEI depending on the phone type.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				return getTelephonyManager(context).getMeid();
			}
			return getTelephonyManager(context).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * SIM 卡序列号（ICCID）
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String getICCID(Context context) {
		try {
			return getTelephonyManager(context).getSimSerialNumber();
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * 设备信息：IMEI（设备 IMEI）、MTYPE（机型）
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static Map<String, String> getInfo(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		String imei;
		try {
			// getDeviceId can return null, for example on devices without telephony, and that null
			// goes into the map as is.
			imei = getTelephonyManager(context).getDeviceId();
		} catch (SecurityException e) {
			imei = "";
		}
		map.put("IMEI", imei);
		map.put("MTYPE", Build.MODEL);
		return map;
	}

	/**
	 * 运行内存总量，如 "3.62GB"
	 */
	public static String getTotalMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memoryInfo);
		// totalMem is in bytes.
		return formatSize(memoryInfo.totalMem);
	}

	/**
	 * 机身存储（data 分区）总量，如 "25.00GB"
	 */
	public static String getRomMemroy() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Block count times block size, both long, gives the total bytes of the data partition,
		// including space already used.
		return formatSize(stat.getBlockCountLong() * stat.getBlockSizeLong());
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Divides by 1024 three times. Values of one GiB or more print two decimals with GB, otherwise
	 * MB; for example, 3886000000 bytes gives "3.62GB". Locale.US keeps the decimal point a dot on
	 * every device locale.
	 */
	private static String formatSize(long size) {
		double gb = size / 1024.0 / 1024.0 / 1024.0;
		if (gb >= 1) {
			return String.format(Locale.US, "%.2fGB", gb);
		}
		return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
	}
}
