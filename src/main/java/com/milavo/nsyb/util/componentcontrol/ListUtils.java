/*
 * Null-safe emptiness checks for collections and strings; a string of spaces counts as non-empty.
 */
package com.milavo.nsyb.util.componentcontrol;

import java.util.Collection;

/**
 * 判空工具
 */
public class ListUtils {

	/**
	 * null 或没有元素
	 */
	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * null 或空字符串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
