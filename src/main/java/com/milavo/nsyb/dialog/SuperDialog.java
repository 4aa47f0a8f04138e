/*
 * Base dialog that removes the title bar and clears the window background, so a subclass layout
 * supplies the whole look; it also declares callback interfaces for the confirm and cancel
 * buttons.
 */
package com.milavo.nsyb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * 自定义对话框的基类：无标题、透明窗口背景，内容由子类的布局决定
 */
public class SuperDialog extends Dialog {

	protected Context mContext;

	public SuperDialog(Context context) {
		super(context);
		this.mContext = context;
		// requestWindowFeature has to run before any content is set, which is why it sits in the
		// constructor, ahead of any setContentView call in a subclass.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 点击确定时的点击监听器
	 */
	public interface ButtonListener {
		void OnPositiveButtonClickListener(String data);
	}

	/**
	 * 点击取消时的点击监听器
	 */
	public interface NegativeButtonListener {
		void OnNegativeButtonClickListener();
	}
}
