/*
 * A dialog with two tappable rows, take photo and gallery. Each click dismisses the dialog first
 * and then calls that row's listener. Both rows get a pressed-state background from
 * AppUtils.newDrawableSelector, built from btn_normal and btn_pressed.
 */
package com.milavo.nsyb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.componentcontrol.AppUtils;

/**
 * 照片来源对话框
 */
public class ImageSourceDialog extends SuperDialog implements View.OnClickListener {

	/** 拍照布局 */
	private View mTakePhoto;

	/** 相册布局 */
	private View mGallery;

	/** 拍照Button监听器 */
	private ButtonListener mButtonListener;

	/** 相册Button监听器 */
	private NegativeButtonListener mNegativeButtonListener;

	public ImageSourceDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_source);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mTakePhoto = findViewById(R.id.ll_take_photo);
		mGallery = findViewById(R.id.ll_gallery);
		mTakePhoto.setBackgroundDrawable(AppUtils.newDrawableSelector(
				mContext, R.drawable.btn_normal, R.drawable.btn_pressed,
				R.drawable.btn_pressed, R.drawable.btn_pressed));
		mGallery.setBackgroundDrawable(AppUtils.newDrawableSelector(mContext,
				R.drawable.btn_normal, R.drawable.btn_pressed,
				R.drawable.btn_pressed, R.drawable.btn_pressed));
		mTakePhoto.setOnClickListener(this);
		mGallery.setOnClickListener(this);
	}

	/**
	 * 设置拍照Button监听器
	 * 
	 * @param listener
	 */
	public void setButtonListener(ButtonListener listener) {
		// A null listener is ignored, so once a listener is set it cannot be cleared by passing
		// null.
		if (listener != null) {
			mButtonListener = listener;
		}
	}

	/**
	 * 设置相册Button监听器
	 * 
	 * @param listener
	 */
	public void setNegativeButtonListener(NegativeButtonListener listener) {
		// Same rule as setButtonListener: passing null keeps the previous gallery listener.
		if (listener != null) {
			mNegativeButtonListener = listener;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_take_photo:
			// Dismissing before the callback means the dialog is already closing when the listener
			// starts its photo or gallery action.
			dismiss();
			if (mButtonListener != null) {
				// Passes null instead of this dialog as the argument.
				mButtonListener.OnPositiveButtonClickListener(null);
			}
			break;
		case R.id.ll_gallery:
			dismiss();
			if (mNegativeButtonListener != null) {
				mNegativeButtonListener.OnNegativeButtonClickListener();
			}
			break;

		default:
			break;
		}
	}

}
