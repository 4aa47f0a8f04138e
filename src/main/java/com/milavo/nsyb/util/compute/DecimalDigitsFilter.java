/*
 * Android input filter that caps how many characters may be typed after the decimal point, leaving
 * text before the point and text without a point unrestricted.
 */
package com.milavo.nsyb.util.compute;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalDigitsFilter implements InputFilter{

	private int limitNum;
	public DecimalDigitsFilter(int limitNum){
		this.limitNum = limitNum;
	}
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence resStr = null;
		if(!"".equals(source.toString())){
			String[] splitArray = dest.toString().split("\\.");
			if(splitArray.length>1){
				int dotIndex = splitArray[0].length();
				// 只限制小数点之后的输入
				if(dend > dotIndex){
					String dotValue = splitArray[1];
					// Example: limit 2, existing "3.1", typing "45" gives 1+2-2=1 extra, so only
					// "4" is kept; otherwise null is returned, which accepts the input unchanged.
					int diff = dotValue.length() + (end - start) - limitNum;
					if(diff > 0){
						resStr = source.subSequence(start, end - diff);
					}
				}
			}
		}
		return resStr;
	}

}
