/*
 * Does money arithmetic and formatting by passing each double through Double.toString into
 * BigDecimal, so operands keep their printed decimal value. For example, add(0.1, 0.2) returns
 * 0.3, whereas plain doubles give 0.30000000000000004.
 */
package com.milavo.nsyb.util.compute;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额计算与格式化：用 BigDecimal 计算，避免 double 直接运算的精度误差（如 0.1 + 0.2）
 */
public class MathUtil {

	/**
	 * 加法 v1 + v2
	 */
	public static double add(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.add(b2).doubleValue();
	}

	/**
	 * 减法 v1 - v2
	 */
	public static double sub(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 乘法 v1 × v2
	 */
	public static double mulBig(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.multiply(b2).doubleValue();
	}

	/**
	 * 千分位格式化，保留两位小数（四舍五入），如 "1234567.5" → "1,234,567.50"
	 * 
	 * @param text 数字文本，须能被解析为数字
	 */
	public static String fmtMicrometer(String text) {
		// The pattern #,##0.00 groups thousands and always shows two decimals with a leading zero,
		// so "0.5" becomes "0.50". Text that is not a number throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("#,##0.00");
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df.format(new BigDecimal(text.trim()));
	}

	/**
	 * 金额格式化，保留两位小数（四舍五入），不分千位，如 "7.5" → "7.50"
	 * 
	 * @param money 数字文本，须能被解析为数字
	 */
	public static String formatMoney(Context context, String money) {
		// Rounding is half up, so "2.345" gives "2.35". toPlainString keeps large values out of
		// exponent notation.
		return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
