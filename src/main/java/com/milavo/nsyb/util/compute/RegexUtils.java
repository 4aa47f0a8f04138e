/*
 * Validates phone numbers and ID card numbers by format only, using precompiled patterns; each
 * method returns false for null. checkPhone accepts a mobile or a landline number; for example,
 * "010-12345678" passes the landline pattern.
 */
package com.milavo.nsyb.util.compute;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtils {

	/** 手机号：1 开头，第二位 3-9，共 11 位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 固定电话：可带 3-4 位区号（0 开头，可用 - 分隔），号码 7-8 位 */
	private static final Pattern TELEPHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");
	/** 身份证：15 位数字，或 17 位数字加一位数字/X */
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

	/**
	 * 是否为手机号
	 */
	public static boolean checkMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 是否为电话号码：手机号或固定电话
	 */
	public static boolean checkPhone(String phone) {
		return phone != null && (MOBILE.matcher(phone).matches() || TELEPHONE.matcher(phone).matches());
	}

	/**
	 * 是否为身份证号（只校验格式）
	 */
	public static boolean checkIdCard(String idCard) {
		return idCard != null && ID_CARD.matcher(idCard).matches();
	}
}
