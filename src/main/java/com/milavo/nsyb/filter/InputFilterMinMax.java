/*
 * Android calls filter on every edit. Each instance keeps only two final bounds and no other
 * state, so one instance can serve several fields.
 */
package com.milavo.nsyb.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入数值范围限制：输入后的文本须能解析为 [min, max] 内的数，否则拒绝本次输入；清空总是允许
 */
public class InputFilterMinMax implements InputFilter {

	private final float min;
	private final float max;

	public InputFilterMinMax(float min, float max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// Rebuilds the text as it would read after the edit. For example, dest "12" with source
		// "3" inserted at 2 gives "123", which a max of 100 rejects; returning "" then drops the
		// insertion. A lone "." cannot be parsed and is refused too.
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		if (result.length() == 0) {
			// null 表示接受本次输入
			return null;
		}
		try {
			float value = Float.parseFloat(result);
			if (value >= min && value <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
			// 不是数字，拒绝
		}
		return "";
	}
}
