/*
 * Shows a title from the dialog_new_common layout and gives the caller the click handling of its
 * confirm view; the dialog never dismisses itself.
 */
package com.milavo.nsyb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milavo.nsyb.R;

public class NewCommonDialog extends SuperDialog {
	private TextView tv_title;
	private TextView bt_cancel;
	private TextView bt_sure;
	private Context context;

	public NewCommonDialog(Context context) {
		// requestWindowFeature has to run before setContentView, so it is called in the
		// constructor ahead of onCreate.
		super(context);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_common);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_sure = (TextView) findViewById(R.id.bt_sure);
	}

	/**
	 * tv_title and bt_sure are found only in onCreate, so call these setters after the dialog has
	 * been shown.
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setPositiveButtonOnClickListener(View.OnClickListener onClickListener) {
		bt_sure.setOnClickListener(onClickListener);
	}
	
	public void setNegativeButtonOnClickListener(View.OnClickListener onClickListener) {
	}
}
