/*
 * A SuperDialog that shows a message with a confirm button and an optional cancel button. Each
 * setter stores its value in a field and writes to the view only if the view exists, so setters
 * can be called before or after onCreate. onCreate then reapplies the stored values. The cancel
 * button and its divider stay hidden until a non-null cancel text is set. Clicks pass this dialog
 * to the matching listener, and the class itself never dismisses the dialog.
 */
package com.milavo.nsyb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;

/**
 * 拨打电话对话框
 */
public class CallDialog extends SuperDialog implements View.OnClickListener {

	/** 点击确定监听器 */
	private PositiveButtonListener mPositiveListener;

	/** 点击取消监听器 */
	private NegativeButtonListener mNegativeListener;

	/** 内容TextView */
	private TextView tv_content;

	/** 取消按钮 */
	private TextView bt_cancel;

	/** 提交按钮 */
	private TextView bt_sure;

	/** 水平分割线 */
	private View divider_h_line;

	/**
	 * These three fields keep text set before onCreate, so it can be applied once the views exist.
	 */
	private String mContent;

	private String mConfirmText;

	private String mCancelText;

	public CallDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call);
		tv_content = (TextView) findViewById(R.id.tv_content);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		bt_sure = (TextView) findViewById(R.id.bt_sure);
		divider_h_line = findViewById(R.id.divider_h_line);
		bt_cancel.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		// Cancel starts hidden; setCancelText below shows it again when a cancel text was stored
		// earlier.
		bt_cancel.setVisibility(View.GONE);
		divider_h_line.setVisibility(View.GONE);
		setContent(mContent);
		setCancelText(mCancelText);
		setConfirmText(mConfirmText);
	}

	/**
	 * 设置Dialog显示内容
	 * 
	 * @param textId
	 *            String.xml资源ID
	 */
	public CallDialog setContent(int textId) {
		return setContent(mContext.getString(textId));
	}

	/**
	 * 设置Dialog显示内容
	 * 
	 * @param text
	 *            显示内容
	 */
	public CallDialog setContent(String text) {
		mContent = text;
		// A null text leaves the current view text as it is instead of clearing it.
		if (tv_content != null && mContent != null) {
			tv_content.setText(mContent);
		}
		return this;
	}

	/**
	 * 点击确定
	 * 
	 * @param listener
	 *            点击确定监听器
	 */
	public CallDialog setPositiveButtonListener(
			PositiveButtonListener listener) {
		mPositiveListener = listener;
		return this;
	}

	/**
	 * 点击取消
	 * 
	 * @param listener
	 *            点击取消监听器
	 */
	public CallDialog setNegativeButtonListener(
			NegativeButtonListener listener) {
		mNegativeListener = listener;
		// Setting a negative listener with no cancel text yet supplies the R.string.cancel label,
		// which also makes the button visible; an existing text is kept.
		if (mNegativeListener != null && mCancelText == null) {
			setCancelText(mContext.getString(R.string.cancel));
		}
		return this;
	}

	/**
	 * 设置取消文字
	 * 
	 * @param text
	 */
	public CallDialog setCancelText(String text) {

		mCancelText = text;

		// The cancel button is shown only when both the view and a non-null text exist.
		if (bt_cancel != null && mCancelText != null) {
			showCancelButton(true);
			bt_cancel.setText(mCancelText);
		}

		return this;
	}

	/**
	 * 显示或隐藏取消按钮
	 * 
	 * @param show
	 *            标志
	 */
	private void showCancelButton(boolean show) {

		if (show) {
			bt_cancel.setVisibility(View.VISIBLE);
			divider_h_line.setVisibility(View.VISIBLE);
		} else {
			bt_cancel.setVisibility(View.GONE);
			divider_h_line.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置确定文字
	 * 
	 * @param text
	 */
	public CallDialog setConfirmText(String text) {

		mConfirmText = text;

		// A null confirm text keeps the layout's default label.
		if (bt_sure != null && mConfirmText != null) {
			bt_sure.setText(mConfirmText);
		}

		return this;
	}

	@Override
	public void onClick(View v) {
		// Buttons without a listener do nothing when clicked.
		if (v.getId() == R.id.bt_cancel) {
			if (mNegativeListener != null) {
				mNegativeListener.OnNegativeButtonClickListener(this);
			}
		} else if (v.getId() == R.id.bt_sure) {
			if (mPositiveListener != null) {
				mPositiveListener.OnPositiveButtonClickListener(this);
			}
		}
	}

	/**
	 * 点击确定时的点击监听器
	 */
	public interface PositiveButtonListener {
		void OnPositiveButtonClickListener(Dialog dialog);
	}

	/**
	 * 点击取消时的点击监听器
	 */
	public interface NegativeButtonListener {
		void OnNegativeButtonClickListener(Dialog dialog);
	}

}
