/*
 * A title-plus-two-buttons dialog whose buttons run View.OnClickListeners supplied by the caller.
 * The views are looked up in onCreate, so setTitle and the listener setters need onCreate to have
 * run, for example after show(). Clicking a button does not dismiss the dialog unless the listener
 * does so.
 */
package com.milavo.nsyb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milavo.nsyb.R;

/**
 * 自定义通用对话框
 */

public class CommonDialog extends SuperDialog {

	private TextView tv_title;
	
	private TextView bt_cancel;
	
	private TextView bt_sure;
	private Context context;
	
	public CommonDialog(Context context) {

		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //必须放到setContentView之前
		this.context = context;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must follow setContentView, because findViewById searches the layout set here.
		setContentView(R.layout.dialog_hint_info);
		initView();
	}
	
	/**
	 * 初始化View
	 */
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		bt_sure = (TextView) findViewById(R.id.bt_sure);
	}
	
	/**
	 * 设置显示标题
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}
	
	/**
	 * 点击确定时的点击监听器
	 * 
	 * @param onClickListener
	 */
	public void setPositiveButtonOnClickListener(View.OnClickListener onClickListener) {
		bt_sure.setOnClickListener(onClickListener);
	}
	
	/**
	 * 点击取消时的点击监听器
	 * 
	 * @param onClickListener
	 */
	public void setNegativeButtonOnClickListener(View.OnClickListener onClickListener) {
		bt_cancel.setOnClickListener(onClickListener);
	}

}
