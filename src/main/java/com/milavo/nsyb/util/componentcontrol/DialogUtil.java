/*
 * Factories for dialogs: a progress dialog with cancelling turned off, and a BaseMyDialog whose
 * message, button mode and button text resource travel in its arguments Bundle.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.milavo.nsyb.dialog.BaseMyDialog;
import com.milavo.nsyb.dialog.MyProgressDialog;

public class DialogUtil {

    public static Dialog createLoadingDialog(Context mContext) {
        MyProgressDialog progressDialog = new MyProgressDialog(mContext);
        progressDialog.setMyCancelable(false);
        return progressDialog;
    }

    /**
     * 弹出提示信息的窗口
     * 
     * @param mOneButton 是否是一个button
     * @param messageRes 弹出提示信息
     */
    public static BaseMyDialog getDialog(boolean mOneButton, int messageRes, int buttons) {

        BaseMyDialog newFragment = new BaseMyDialog();
        // Values go into fragment arguments, which survive fragment recreation, unlike constructor
        // parameters.
        Bundle bundle = new Bundle();
        bundle.putInt("mContentRes", messageRes);
        bundle.putBoolean("isOneButton", mOneButton);
        bundle.putInt("buttonsTextRes", buttons);
        newFragment.setArguments(bundle);
        return newFragment;

    }
}
