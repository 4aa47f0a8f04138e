/*
 * Shows the account security screen, with a change-password row and a logout row. Password changes
 * reuse FindPwdGetSecurityCodeActivity with the isModifyPwd flag set. Logout goes through one
 * confirm dialog that is built on first use. On confirm it clears stored login data, tells the
 * user, notifies other screens through the bus and a broadcast, closes this screen and reports the
 * logout to analytics.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.dialog.MessageDialog;
import com.milavo.nsyb.dialog.SuperDialog;
import com.milavo.nsyb.eventbus.event.GoodsRefreshEvent;
import com.milavo.nsyb.receiver.LoginBroadcastReceiver;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;

/**
 * 账号安全界面
 *
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private MessageDialog mLogoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void initTitleBar() {
        TitleBar bar = (TitleBar) titleBar;
        bar.setLeftText("返回");
        bar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.setTitle(R.string.username_safety);
        bar.setBackgroundResource(R.color.title_green);
    }


    @Override
    public void initView() {
        findViewById(R.id.ll_password).setOnClickListener(this);
        findViewById(R.id.ll_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_password:
                Intent intentSecurityCode = new Intent(this, FindPwdGetSecurityCodeActivity.class);
                // The true isModifyPwd extra lets the shared security-code screen tell this entry
                // apart from other callers.
                intentSecurityCode.putExtra("isModifyPwd", true);
                startActivity(intentSecurityCode);
                break;
            case R.id.ll_logout:
                // 退出登录
                showDialog();

                break;
            case R.id.left_btn: // 后退
                finish();
                break;
        }
    }

    private void showDialog() {
        // The dialog and its listener are created only on the first tap; later taps show the same
        // instance again.
        if (mLogoutDialog == null) {
            mLogoutDialog = new MessageDialog(this, "", "退出登录？");
            mLogoutDialog.setButtonListener(new SuperDialog.ButtonListener() {
                @Override
                public void OnPositiveButtonClickListener(String data) {
                    mLogoutDialog.dismiss();
                    // Login data is cleared before the bus event and broadcast go out, so their
                    // receivers already see the logged-out state.
                    AppUtils.clearLoginInfo();
                    ToastUtil.showCenterShortToast(mContext, "您已退出登录");
                    // 通知管理与货源界面登录状态
                    Bus.getDefault().post(new GoodsRefreshEvent());
                    sendBroadCast();
                    // finish only schedules closing the screen, so the analytics logout call below
                    // still runs.
                    finish();
                    UmengUtil.onUserLogout();
                }
            });
        }
        mLogoutDialog.show();
    }

    private void sendBroadCast() {
        // Receivers registered for this action read "flag", and LOG_OUT is the value sent on
        // logout.
        Intent intent = new Intent("com.milavo.nsyb.receiver.LoginBroadcastReceiver");
        intent.putExtra("flag", LoginBroadcastReceiver.LOG_OUT);
        sendBroadcast(intent);
    }

    private void dismissDialog() {
        // Checks both existence and visibility, so calling this when the dialog was never built or
        // is already hidden does nothing.
        if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
            mLogoutDialog.dismiss();
        }
    }
}
