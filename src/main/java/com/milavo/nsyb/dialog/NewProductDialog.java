/*
 * Shows a title and two clickable views, sure and cancel, from the dialog_new_product layout. The
 * caller supplies all click behaviour; nothing here dismisses the dialog.
 */
package com.milavo.nsyb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milavo.nsyb.R;

public class NewProductDialog extends SuperDialog {
	private TextView tv_title;
	private TextView bt_cancel;
	private TextView bt_sure;
	private Context context;

	public NewProductDialog(Context context) {
		// Window features must be requested before content is set, so this is done in the
		// constructor rather than in onCreate.
		super(context);
		//去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_new_product);
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		bt_sure = (TextView) findViewById(R.id.bt_sure);
	}

	/**
	 * The view fields stay null until onCreate runs, so these setters are meant to be called after
	 * show.
	 */
	public void setTitle(String title) {
		tv_title.setText(title);
	}

	public void setPositiveButtonOnClickListener(View.OnClickListener onClickListener) {
		bt_sure.setOnClickListener(onClickListener);
	}
	
	public void setNegativeButtonOnClickListener(View.OnClickListener onClickListener) {
		bt_cancel.setOnClickListener(onClickListener);
	}
}
