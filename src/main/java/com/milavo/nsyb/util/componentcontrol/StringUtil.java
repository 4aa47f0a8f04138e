/*
 * Small string helpers: regex splitting, int parsing that falls back to 0, truncating a string
 * around an inserted marker, and parsing "key=value&key=value" text into a map.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串操作帮助类
 * 
 * 
 * 
 */
public class StringUtil {
	/**
	 * 将字符串转化为字符数组
	 * 
	 * @param src
	 *            原字符串
	 * @return 字符数组
	 */
	public static String[] getStringArray(String src, String spliter) {
		LogUtil.e(src);
		// split takes a regular expression, so separators like "." or "|" must be escaped by the
		// caller.
		return src.split(spliter);
	}

	/**
	 * 字符串转int
	 * 
	 * @param str
	 * @return
	 */
	public static int praseInt(String str) {
		int i = 0;
		try {
			i = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;

	}

	/**
	 * 将字符串处理成两行显示
	 * 
	 * @param params
	 * @param pos
	 * @return
	 */
	public static String formatString2MoreLines(String params, int pos) {
		String s = params;
		int length = params.length();
		if (length > pos) {
			StringBuffer sb = new StringBuffer();
			sb.append(params.substring(0, pos)).append("?");
			
			// With pos 4, "abcdefghijkl" (12 chars) becomes "abcd?efghi...", dropping the last
			// three characters. At 10 chars or fewer, the rest is kept whole.
			if(length<=10){
				s = sb.append(params.substring(pos)).toString();
				Log.e("mess", s);
			}else{
				s = sb.append(params.substring(pos, length-3)).append("...").toString();
				Log.e("mess",s);	
			}
			
		}
		return s;

	}

	public static Map<String, String> getMap(String str) {
		Log.e("mess", str);
		Map<String, String> map=new HashMap<String, String>();
		String[] strings = str.split("&");
		if (strings == null) {
			map = null;
		}else{
			for (int i=0;i<strings.length;i++) {
				String[] arrays = strings[i].split("=");
				// A part without exactly one "=" maps to the empty string, e.g. "a" or "a=b=c"; a
				// repeated key keeps its last value.
				map.put(arrays[0], arrays.length==2? arrays[1]:"");
						
			}
		}
		return map;
	}
}
