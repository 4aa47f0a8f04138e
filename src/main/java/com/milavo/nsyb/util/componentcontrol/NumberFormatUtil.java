/*
 * Parses strings into numbers without throwing: each getter trims the input and returns 0 when it
 * is null, empty or unparsable, logging the exception. getAllText parses with getDouble and
 * formats through a DecimalFormat pattern, e.g. "39.8" with "0.00" gives "39.80".
 */
package com.milavo.nsyb.util.componentcontrol;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;

/**
 * 
 * 转换工具类
 * 
 */
public class NumberFormatUtil {

	public static int getInt(String str) {
		int integer = 0;
		if (!TextUtils.isEmpty(str)) {
			try {
				integer = Integer.parseInt(str.trim());
			} catch (Exception e) {

				Log.e("mess", e.toString());
			}
		}
		return integer;

	}

	public static float getFloat(String str) {
		float f = 0;
		if (!TextUtils.isEmpty(str)) {

			try {
				f = Float.parseFloat(str.trim());
			} catch (Exception e) {
				Log.e("mess", e.toString());
			}
		}
		return f;

	}
	public static double getDouble(String str) {
		double f = 0;
		if (!TextUtils.isEmpty(str)) {

			try {
				
				f = Double.parseDouble(str.trim());
			} catch (Exception e) {
				Log.e("mess", e.toString());
			}
			// Logged for every non-empty input, including one that failed to parse and left f at
			// 0.
			Log.e("mess", "params="+str+",double="+f);
		}
		return f;

	}
	
	public static String getAllText(String price,String type){
		 double value = NumberFormatUtil.getDouble(price);
		 DecimalFormat df = new DecimalFormat(type);
		 return df.format(value);
	}

}
