/*
 * Shows a title, a message and two buttons from the dialog_message layout, hiding the title or the
 * message when it is empty and showing the divider only when both are present. Button names and
 * the positive listener fall back to defaults in onCreate, so setPositiveName and setNegativeName
 * take effect only if called before the dialog is first shown. setButtonListener works at any
 * time, because onClick reads the listener field on each click. The positive click goes to the
 * ButtonListener; the negative click dismisses and then notifies the NegativeButtonListener.
 */
package com.milavo.nsyb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavo.nsyb.R;

/**
 * 信息弹框
 * 
 */
public class MessageDialog extends SuperDialog implements View.OnClickListener {

	private TextView mTvTitle;
	private View mTitleMessageDivider;
	private TextView mTvContent;
	private Button mBtConfirm;
	private Button mBtCance;

	private Context mContext;
	private String mTitle;
	private String mMessage;
	private String mPositiveName;
	private String mNegativeName;

	private ButtonListener mButtonListener;
	private NegativeButtonListener mNegativeButtonListener;

	/**
	 * Title or message may be null or empty; each is then hidden rather than shown blank.
	 */
	public MessageDialog(Context context, String title, String message) {
		super(context);
		mContext = context;
		mTitle = title;
		mMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The defaults are filled in by init before initView runs, so setButton writes the final
		// button names rather than null.
		setContentView(R.layout.dialog_message);
		init();
		initView();
	}

	private void init() {
		setDefaultButtonNameIfNeed();
		setDefaultListenerIfNeed();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTitleMessageDivider = findViewById(R.id.title_message_divider);
		mTvContent = (TextView) findViewById(R.id.tv_content);
		mBtConfirm = (Button) findViewById(R.id.bt_confirm);
		mBtCance = (Button) findViewById(R.id.bt_cance);
		setTitleAndMessage();
		setButton();
	}

	private void setTitleAndMessage() {
		if (!TextUtils.isEmpty(mTitle)) {
			mTvTitle.setVisibility(View.VISIBLE);
			mTvTitle.setText(mTitle);
		} else {
			mTvTitle.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mMessage)) {
			mTvContent.setVisibility(View.VISIBLE);
			mTvContent.setText(mMessage);
		} else {
			mTvContent.setVisibility(View.GONE);
		}
		// The divider shows only when both texts are visible, since with either one hidden it
		// would separate nothing.
		if (TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(mMessage))
		{
			mTitleMessageDivider.setVisibility(View.GONE);
		}
		else
		{
			mTitleMessageDivider.setVisibility(View.VISIBLE);
		}
	}

	private void setButton() {
		mBtConfirm.setOnClickListener(this);
		mBtCance.setOnClickListener(this);
		mBtConfirm.setText(mPositiveName);
		mBtCance.setText(mNegativeName);
	}

	private void setDefaultButtonNameIfNeed() {
		if (TextUtils.isEmpty(mPositiveName)) {
			mPositiveName = mContext.getString(R.string.confirm);
		}
		if (TextUtils.isEmpty(mNegativeName)) {
			mNegativeName = mContext.getString(R.string.cancel);
		}

	}

	/**
	 * This takes effect only before onCreate, because setButton copies the name into the button
	 * once, during creation.
	 */
	public void setNegativeName(int messageId) {
		this.mNegativeName = mContext.getString(messageId);
	}

	public void setPositiveName(int messageId) {
		this.mPositiveName = mContext.getString(messageId);
	}

	private void setDefaultListenerIfNeed() {
		// The default positive action only dismisses. A listener passed to setButtonListener
		// replaces it and then has to dismiss the dialog itself, because the positive branch of
		// onClick does not.
		if (mButtonListener == null) {
			ButtonListener listener = new ButtonListener() {
				public void OnPositiveButtonClickListener(String v) {
					dismiss();
				}
			};
			setButtonListener(listener);
		}
	}

	/**
	 * Null is ignored, so the current listener, possibly the dismissing default, is kept.
	 */
	public void setButtonListener(ButtonListener listener) {
		if (listener != null)
			mButtonListener = listener;
	}

	public void setNegativeButtonListener(NegativeButtonListener listener) {
		if (listener != null)
			mNegativeButtonListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_confirm: {
			if (mButtonListener != null) {
				mButtonListener.OnPositiveButtonClickListener(null);
            }
			break;
		}
		case R.id.bt_cance: {
			// The dialog is dismissed first, so the negative callback runs after the close has
			// been requested.
			dismiss();
			if (mNegativeButtonListener != null) {
				mNegativeButtonListener.OnNegativeButtonClickListener();
            }
			break;
		}
		default: {
			break;
		}
		}
	}

}
