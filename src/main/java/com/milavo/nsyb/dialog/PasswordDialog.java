/*
 * Asks for a trade password in a PasswordInputView and forces the soft keyboard open. On confirm
 * the input is trimmed. An empty value only shows a toast and keeps the dialog open. A non-empty
 * value goes to the ConfirmPasswordListener given at construction, and then the dialog dismisses.
 * Cancelling dismisses without calling the listener.
 */
package com.milavo.nsyb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.PasswordInputView;

/**
 * 输入交易密码
 * 
 */
public class PasswordDialog extends SuperDialog implements View.OnClickListener {

    private Context                  mContext;
    private PasswordInputView        mPasswordInputView;
    private Button                   mBtPositive;
    private Button                   mBtNegative;
    private ConfirmPasswordListener          mListener;

    private static final String TAG = PasswordDialog.class.getSimpleName();

    /**
     * The listener must be non-null, since confirmValue calls it without checking.
     */
    public PasswordDialog(Context context, ConfirmPasswordListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_password);
        initView();
    }

    private void initView() {
        mPasswordInputView = (PasswordInputView) findViewById(R.id.password_text);
        mBtPositive = (Button) findViewById(R.id.bt_positive);
        mBtNegative = (Button) findViewById(R.id.bt_negative);
        mBtPositive.setOnClickListener(this);
        mBtNegative.setOnClickListener(this);
        showSoftKeyBord();
    }

    private void showSoftKeyBord() {
        try {
            // ALWAYS_VISIBLE asks for the keyboard whenever the window gains focus. A failure here
            // is only logged, so the dialog still opens.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_positive: {
                // Because of the trim, input made only of spaces counts as empty and triggers the
                // toast.
                String password = mPasswordInputView.getText().toString().trim();
                if (TextUtils.isEmpty(password))
                    ToastUtil.showShortToast(mContext, "请输入交易密码");
                else {
                    // The listener runs before dismiss, while the dialog is still showing.
                    confirmValue(password);
                    dismiss();
                }
                break;
            }
            case R.id.bt_negative: {
                dismiss();
                break;
            }
        }
    }

    private void confirmValue(String content) {
            mListener.onConfirmPassword(content);
    }

    public interface ConfirmPasswordListener {
        void onConfirmPassword(String content);
    }

}
