/*
 * Keeps a single SweetAlertDialog for the whole process. Each show method first cancels any dialog
 * it still holds. It then builds a new dialog of its own type in the given context, sets the title
 * and content, shows it and returns it for further setup. As a result, this class tracks at most
 * one dialog at a time.
 */
package com.milavo.nsyb.dialog;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class SweetDialogUtil {

    /**
     * volatile makes the fully built instance visible to other threads in the double-checked
     * getInstance.
     */
    private volatile static SweetDialogUtil instance = null;
    private SweetAlertDialog mDialog;

    private SweetDialogUtil() {

    }

    public static SweetDialogUtil getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SweetDialogUtil.class) {
                if (instance == null) {
                    instance = new SweetDialogUtil();
                }
            }
        }

        return instance;
    }


    public void dissmissDialog() {
        // mDialog is not cleared after cancel, so a later call cancels the same, possibly already
        // closed, dialog again. Dialog treats that as a no-op when it is not showing.
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    public SweetAlertDialog showSuccessDialog(Context context, String title,
                                              String content) {
        // Without cancelling first, replacing mDialog would leave the earlier dialog on screen
        // with no reference kept here.
        dissmissDialog();
        mDialog = new SweetAlertDialog(context,
                SweetAlertDialog.SUCCESS_TYPE);
        mDialog.setTitleText(title);
        mDialog.setContentText(content);
        mDialog.show();
        return mDialog;
    }

    public SweetAlertDialog showDialog(Context context, String title,
                                       String content) {
        dissmissDialog();
        mDialog = new SweetAlertDialog(context,
                SweetAlertDialog.NORMAL_TYPE);
        mDialog.setTitleText(title);
        mDialog.setContentText(content);
        mDialog.show();
        return mDialog;
    }

    public SweetAlertDialog showErrorDialog(Context context, String title,
                                            String content) {
        dissmissDialog();
        mDialog = new SweetAlertDialog(context,
                SweetAlertDialog.ERROR_TYPE);
        mDialog.setTitleText(title);
        mDialog.setContentText(content);
        mDialog.show();
        return mDialog;
    }

    public SweetAlertDialog showWarnigDialog(Context context, String title,
                                             String content) {
        dissmissDialog();
        mDialog = new SweetAlertDialog(context,
                SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText(title);
        mDialog.setContentText(content);
        mDialog.show();
        return mDialog;
    }

    public SweetAlertDialog showProgressDialog(Context context, String title,
                                               String content) {
        dissmissDialog();
        mDialog = new SweetAlertDialog(context,
                SweetAlertDialog.PROGRESS_TYPE);
        mDialog.setTitleText(title);
        mDialog.setContentText(content);
        mDialog.show();
        return mDialog;
    }
}
