/*
 * Extends the compute MathUtil, so add, sub, mulBig and round are all reachable from one class.
 */
package com.milavo.nsyb.util.componentcontrol;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数值计算：加减法沿用 {@link com.milavo.nsyb.util.compute.MathUtil}，这里另加四舍五入
 */
public class MathUtil extends com.milavo.nsyb.util.compute.MathUtil {

	/**
	 * 四舍五入到 scale 位小数，如 round(12.34, 1) = 12.3
	 */
	public static double round(double v, int scale) {
		// Rounds the printed decimal: round(2.675, 2) gives 2.68.
		return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}
}
