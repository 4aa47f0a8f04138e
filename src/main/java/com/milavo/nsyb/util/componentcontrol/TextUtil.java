package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

/**
 * 针对字符串的实现
 * 
 */
public class TextUtil {

	/**
	 * 对字符串中部分内容大小的改变
	 * 
	 * @param context
	 * @param tex
	 * @param stath
	 *            字符串的开始位置
	 * @param endth
	 *            字符串的结束位置
	 * @param size
	 *            字符串的大小
	 * @return
	 */
	public static Spannable setTextSize(Context context, String tex, int stath, int endth, int size) {
		
		// stath and endth are char offsets into tex, with endth exclusive. They need 0 <= stath <=
		// endth <= length or setSpan throws. size is in sp and converted to px.
		Spannable wordtoSpan = new SpannableString(tex);
		wordtoSpan.setSpan(new AbsoluteSizeSpan(PixelFormat.sp2px(context, size)), stath, endth,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;

	}

	/**
	 * 对字符串中部分内容颜色的改变
	 * 
	 * @param context
	 * @param tex
	 * @param stath
	 *            字符串的开始位置
	 * @param endth
	 *            字符串的结束位置
	 * @param sourceColor
	 *            例如R.color.red
	 * @return
	 */
	public static Spannable setTextColor(Context context, String tex, int stath, int endth, int sourceColor) {
		Spannable wordtoSpan = new SpannableString(tex);
		// sourceColor is a colour resource id, not a colour value.
		wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(sourceColor)), stath, endth,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;
	}

	/**
	 * 对字符串中部分内容颜色大小同时改变
	 * 
	 * @param context
	 * @param tex
	 * @param stath1
	 *            颜色的开始位置
	 * @param endth1
	 *            颜色的结束位置
	 * @param sourceColor
	 *            例如R.color.red
	 * @param stath2
	 *            大小的开始位置
	 * @param endth2
	 *            大小的结束位置
	 * @param size
	 *            字符串的大小
	 * @return
	 */
	public static Spannable setTextColorAndSize(Context context, String tex, int stath1, int endth1, int sourceColor,
			int stath2, int endth2, int size) {
		Log.e("mess","params="+tex +"cstart="+stath1+",cend="+endth1+",sstart="+stath2+",send="+endth2);
		Spannable wordtoSpan = new SpannableString(tex);
		// The two ranges may overlap independently. With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted
		// later at either edge is not styled.
		wordtoSpan.setSpan(new AbsoluteSizeSpan(PixelFormat.sp2px(context, size)), stath2, endth2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(sourceColor)), stath1, endth1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return wordtoSpan;
	}
	public static Spannable setTextColorAndSize(Context context, String tex, int stath1, int endth1, int sourceColor,
			int size) {
		// Applies the colour and the size to the same range.
		return setTextColorAndSize(context, tex, stath1, endth1,sourceColor,stath1,endth1,size);
	}

	public static Spannable setTextColorForAllKeyword(Context context, String tex,String keyword,int sourceColor){
		Spannable wordtoSpan = new SpannableString(tex);
		int from = 0;
		while(true){
			int index = tex.indexOf(keyword, from);
			if(index ==-1){
				break;
			}
			wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(sourceColor)), index, index + keyword.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Resuming one char after the match finds overlapping matches, e.g. "aa" in "aaa" at 0
			// and 1.
			from = index+1;
		}
		return wordtoSpan;
	}
	
}
