package com.milavo.nsyb.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.milavo.nsyb.R;

/**
 * 从底部弹出的添加客户方式选择窗口：扫码（btn_scan）、手机号（btn_phone）、选择客户（btn_choose_custom）。
 * 这三个按钮的点击交给构造时传入的监听器，取消按钮、点击窗口外部或返回键关闭窗口。
 * <p>
 * It holds a PopupWindow instead of extending it: the platform class also has a hidden
 * showAtLocation(IBinder, ...) overload, which makes callers passing the generic findViewById
 * result ambiguous when compiled against the full framework jar.
 */
public class SelectPicPopupWindow {

	private final PopupWindow mPopupWindow;
	private final View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		mPopupWindow = new PopupWindow(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		mMenuView = inflater.inflate(R.layout.popwindow_select_client, null);
		mMenuView.findViewById(R.id.btn_scan).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_phone).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_choose_custom).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mPopupWindow.setContentView(mMenuView);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		// 设置背景后点击外部和返回键才能关闭窗口
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopupWindow.setOutsideTouchable(true);
	}

	/**
	 * 在parent所在窗口的指定位置显示
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}
}
