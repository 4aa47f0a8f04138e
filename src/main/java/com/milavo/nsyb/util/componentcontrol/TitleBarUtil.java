/*
 * Decides after layout whether the title should be anchored to the right of the left button or
 * keep its own position, based on whether the left text would overlap it.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;

/**
 * 标题栏工具类
 * 
 * 
 */
public class TitleBarUtil {
	/**
	 * 调整标题栏位置
	 * <p>
	 * 如果左边文字过长，挤兑标题文字，那么就让title紧跟着左边文字
	 * 如果左边文字没有挤兑到标题文字，那么还是让标题文字居中（即紧跟着返回键图标）
	 * 
	 * @param tv_left
	 *            左面的文字栏
	 * @param tv_title
	 *            标题文字栏
	 */
	public static void adjustTitleBarPosition(final TextView tv_left, final TextView tv_title) {
		tv_left.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener is removed at once so the check runs only after the first layout
				// pass, when widths and positions are real rather than 0.
				tv_left.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
				int left_width = tv_left.getWidth();
				int title_left = tv_title.getLeft();

				if (title_left < left_width) {
					layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_btn);
				} else {
					layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);
				}
				tv_title.setLayoutParams(layoutParams);
			}
		});
	}
}
