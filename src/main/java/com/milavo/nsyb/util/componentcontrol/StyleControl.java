/*
 * Switches buttons and text views between enabled and disabled looks by setting clickable and
 * enabled together, with a text color and background per state for the styled variants. initHint
 * wraps a hint in an AbsoluteSizeSpan measured in dp, so the hint draws at its own size regardless
 * of the field's text size.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.milavo.nsyb.R;

/**
 * 风格修改
 * 
 * 
 */
public class StyleControl {

	// 禁止系统按钮默认风格
	public static void setButtonStatus(TextView button, boolean b) {
		if (b) {
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.color.title_green);
		} else {
			button.setTextColor(Color.BLACK);
			button.setBackgroundResource(R.color.button_unclickable);
		}
		// Clickable and enabled are set together, so a disabled button also ignores clicks.
		button.setClickable(b);
		button.setEnabled(b);
	}

	/**
	 * Only the state flags change here; colors stay as the layout defines them.
	 */
	public static void setWarnButtonStatus(Button button, boolean b) {
		button.setClickable(b);
		button.setEnabled(b);
	}

	public static void setWarnTextViewStatus(TextView button, boolean b) {
		button.setClickable(b);
		button.setEnabled(b);
	}

	// 认证按钮样式控制
	public static void setAuthenticationButtonStatus(Button button, boolean b) {
		// The enabled state uses warn_orange rather than the green of setButtonStatus.
		if (b) {
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.color.warn_orange);
		} else {
			button.setTextColor(Color.BLACK);
			button.setBackgroundResource(R.color.dialog_button_bg_unenabled);
		}
		button.setClickable(b);
		button.setEnabled(b);
	}

	// 个人中心公司认证按钮样式控制
	public static void setCompanyCertifiButtonStatus(TextView button, boolean b) {
		if (b) {
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.color.title_green);
		} else {
			// Unlike setButtonStatus, the text stays white in the disabled state.
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.color.button_unclickable);
		}
		button.setClickable(b);
		button.setEnabled(b);
	}
	
	/**
	 * 程序hint字体变小，调用时候传入editText对象
	 * 
	 * @param et
	 */
	public static void initHint(EditText et, String hint, int size) {
		// 新建一个可以添加属性的文本对象
		SpannableString ss = new SpannableString(hint);

		// 新建一个属性对象,设置文字的大小
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);

		// 附加属性到文本
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置hint
		et.setHint(new SpannableString(ss));
	}
}
