/*
 * A dialog with one text field plus confirm and cancel buttons, set up entirely in the constructor
 * so it is ready before show(). Confirm rejects text that is blank after trimming with a toast and
 * keeps the dialog open. Otherwise it passes the untrimmed text to UOnClickListener, closes the
 * keyboard and dismisses. The TextWatcher methods are empty.
 */
package com.milavo.nsyb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.KeyBoardUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;

/**
 * 输入内容对话框
 */
public class InputStringDialog extends Dialog implements View.OnClickListener,
		TextWatcher {

	public static final double DEFAULT_MAX = 999.99;

	public static final double LESS_MAX = 1000.0;

	/** 点击确定监听器 */
	private UOnClickListener uOnClickListener;

	/** 内容输入框 */
	private EditText et_main_product_name = null;

	/** 提交按钮 */
	private TextView bt_sure = null;

	private Context context;

	/** 取消按钮 */
	private TextView bt_cancle;

	public InputStringDialog(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// The animation and window feature are set before setContentView; the transparent
		// background lets the layout's own shape show.
		getWindow().setWindowAnimations(R.style.DialogAnimationStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 必须放到setContentView之前
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.dialog_add_main_product);
		et_main_product_name = (EditText) findViewById(R.id.et_main_product_name);
		bt_cancle = (TextView) findViewById(R.id.bt_cancle);
		bt_sure = (TextView) findViewById(R.id.bt_sure);
		bt_sure.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);

		getWindow().setGravity(Gravity.CENTER);

		// A tap outside the dialog cancels it without calling sureClick.
		setCanceledOnTouchOutside(true);

		et_main_product_name.addTextChangedListener(this);

	}

	/**
	 * 设置点击确定时的点击监听器
	 * 
	 * @param uOnClickListener
	 *            点击确定监听器
	 */
	public InputStringDialog setClickListener(UOnClickListener uOnClickListener) {
		this.uOnClickListener = uOnClickListener;
		return this;
	}

	public interface UOnClickListener {
		void sureClick(String et_main_product_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			dismiss();
			break;
		case R.id.bt_sure:
			// The check trims but the callback gets the raw text, so an input of "  abc " is
			// delivered with its spaces.
			if (TextUtils.isEmpty(et_main_product_name.getText().toString()
					.trim())) {
				ToastUtil.showShortToast(context, "输入内容不能为空");
				// Leaving here skips the callback and the dismiss, so the user can correct the
				// input.
				break;
			}
			if (uOnClickListener != null) {
				uOnClickListener.sureClick(et_main_product_name.getText()
						.toString());
			}

			// The keyboard is closed after the callback and before the dialog is dismissed.
			KeyBoardUtils.closeKeybord(et_main_product_name, context);
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable value) {
	}

}
