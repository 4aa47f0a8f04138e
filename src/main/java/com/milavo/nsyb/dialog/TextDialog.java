/*
 * Shows a message and one confirm button from the dialog_text layout, hiding the text view when
 * the message is empty. In onCreate, before the views are filled, the button name falls back to
 * the confirm string and the click handler to one that only dismisses. A listener set through
 * setButtonListener replaces the dismissing default.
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
 * 文本弹框
 *
 */
public class TextDialog extends SuperDialog implements View.OnClickListener {
    private TextView mTvContent;
    private Button   mBtConfirm;

    private Context  mContext;
    private String   mContent;
    private String   mPositiveName;

    private ButtonListener mButtonListener;

    /**
     * positiveName may be null or empty, and then the confirm string is used instead.
     */
    public TextDialog(Context context, String message, String positiveName) {
        super(context);
        this.mContext = context;
        this.mContent = message;
        this.mPositiveName = positiveName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text);
        // init must run before initView; otherwise setButton would write a null or empty name into
        // the button.
        this.init();
        this.initView();
    }

    private void init() {
        this.setDefaultButtonNameIfNeed();
        this.setDefaultListenerIfNeed();
    }

    private void initView() {
        mTvContent = (TextView) this.findViewById(R.id.tv_content);
        mBtConfirm = (Button) this.findViewById(R.id.bt_confirm);
        this.setTitleAndMessage();
        this.setButton();
    }

    private void setTitleAndMessage() {
        if (!TextUtils.isEmpty(mContent)) {    // 内容文本
            mTvContent.setVisibility(View.VISIBLE);
            mTvContent.setText(mContent);
        } else mTvContent.setVisibility(View.GONE);
    }

    private void setButton() {
        mBtConfirm.setOnClickListener(this);
        mBtConfirm.setText(mPositiveName);
    }

    private void setDefaultButtonNameIfNeed() {
        if (TextUtils.isEmpty(mPositiveName)) {    // 默认按钮名称
            mPositiveName = mContext.getString(R.string.confirm);
        }
    }

    private void setDefaultListenerIfNeed() {
        // The default is installed only when no listener was set before onCreate.
        if (mButtonListener == null) {
            ButtonListener listener = new ButtonListener() {
                public void OnPositiveButtonClickListener(String v) {
                    dismiss();
                }
            };
            this.setButtonListener(listener);
        }
    }


    /** 对话框设置监听 */
    public void setButtonListener(ButtonListener listener) {
        // Null is ignored. A replacing listener must dismiss the dialog itself, because onClick
        // does not.
        if(listener != null)
            mButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener receives null, since this dialog has no value to pass.
            case R.id.bt_confirm: {
                if(mButtonListener != null)
                    mButtonListener.OnPositiveButtonClickListener(null);
                break;
            }
        }
    }
}
