/*
 * An InputFilter that limits how many digits follow the decimal point to limitNum. Returning null
 * accepts the edit unchanged; returning a shorter subsequence drops the extra characters from the
 * end of the inserted text.
 */
package com.milavo.nsyb.dialog;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * EditText按指定小数位数过滤字符
 */
public class DecimalDigitsFilter implements InputFilter {
	
	private int limitNum;
	
	/**
	 * 构造器
	 * @param limitNum
	 */
	public DecimalDigitsFilter(int limitNum) {
		this.limitNum = limitNum;
	}



	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
			int dend) {
		CharSequence returnStr = null;
		
		// An empty source means a deletion, which is always accepted.
		if(!"".equals(source.toString())){
			
			String destStr = dest.toString();
			String[] index = destStr.split("\\.");   // 转义字符
	        // Trims only when the field already has a '.' with digits after it and the edit is
	        // after that point. For example, with limitNum 2, dest "3.1" and "45" typed at the
	        // end: lastStr is "1", sourceLimit is 3, diff is 1, so only "4" is kept.
	        if (index.length > 1 && dstart > destStr.indexOf('.')) {
	            String lastStr = index[1];
	            int sourceLimit = lastStr.length() + (end - start);  // 加上输入的字符数
	            int diff = sourceLimit - limitNum;
	            if(diff > 0){
	            	 returnStr = source.subSequence(start, end - diff);
	            }						
						            
				}
			}		
		
		return returnStr;
	}


}
