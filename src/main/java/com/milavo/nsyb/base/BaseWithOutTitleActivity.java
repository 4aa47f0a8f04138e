/*
 * Base for activities without a title bar. onCreate runs a fixed order: push setup, registration
 * with ActivityManager, optional event-bus registration, Fresco setup, building a vertical
 * LinearLayout around the subclass layout, registering a receiver for the finish-all action, and
 * finally initView then initData. onDestroy undoes these registrations and closes any progress
 * dialog. The remaining methods are toast, progress-dialog and navigation helpers for subclasses.
 */
package com.milavo.nsyb.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.milavo.nsyb.app.ActivityManager;
import com.milavo.nsyb.util.componentcontrol.ExitReceiver;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.mcxiaoke.bus.Bus;

/**
 * 无标题栏的基类，继承自FragmentActivity
 */

public abstract class BaseWithOutTitleActivity extends FragmentActivity implements View.OnClickListener {

    private Toast mToast;
    private ProgressDialog mProgressDialog;
    protected Context mContext;
    private LinearLayout mainLayout;



    private ViewGroup.LayoutParams titleBarParams;
    private ExitReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UmengUtil.initPush(this);
        ActivityManager.getInstance().addActivity(this);
        // isRegisterEventBus is read again in onDestroy, so an override must return the same value
        // both times to keep register and unregister paired.
        if (isRegisterEventBus()) {
            Bus.getDefault().register(this);
        }
        mContext = this;
        Fresco.initialize(getApplicationContext());
        // initMainLayout requests the window feature, and that request must come before
        // setContentView; Android throws an exception if content was already set.
        initMainLayout();
        setContentView(mainLayout);

        // 注册广播，用于退出整个应用
        exitReceiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.milavo.nsyb.ACTION_FINISH");
        registerReceiver(exitReceiver, filter);

        // The subclass hooks run only after the content view is set, so initView can look up views
        // from the inflated layout.
        initView();
        initData();
    }

    /**
     * Subclasses override this to return true when they want this activity registered with the
     * default Bus.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 初始化主布局容器，将内容部分添加进来
     *
     */
    private void initMainLayout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflating with a null parent drops the layout params declared on the layout's root, so
        // the MATCH_PARENT params below decide its size.
        View contentView = LayoutInflater.from(this).inflate(
                getContentLayoutId(), null);
        mainLayout.addView(contentView, contentParams);
    }

    protected abstract void initTitleBar();

    protected abstract void initView();

    protected abstract void initData();

    abstract protected int getContentLayoutId();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        if (isRegisterEventBus()) {
            Bus.getDefault().unregister(this);
        }
        // This pairs with registerReceiver in onCreate. Dismissing the dialog here keeps it from
        // outliving the activity's window.
        unregisterReceiver(exitReceiver);
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示一个toast提 示
     * @param resId
     */
    protected void showToast(@StringRes int resId){
        Toast customToast = ToastUtil.createCustomLayout(mContext, resId);
        // ToastUtil.show receives the previous toast, and its result is kept in mToast for the
        // next call.
        mToast = ToastUtil.show(mToast, customToast);
    }

    /**
     * 显示一个toast提 示
     * @param message
     */
    protected void showToast(String message){
        Toast customToast = ToastUtil.createCustomLayout(mContext,message);
        mToast = ToastUtil.show(mToast,customToast);
    }

    public void showToast(int stringId, int duration) {
        Toast.makeText(mContext, stringId, duration).show();
    }

    public void showToast(String text, int duration) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(mContext, text, duration).show();
        }
    }

    public void showProgressDialog(int messageId) {
        String message = getString(messageId);
        showProgressDialog(message);
    }



    public void showProgressDialog(int messageId, boolean canceledOnTouchOutside, boolean cancelable) {
        String message = getString(messageId);
        showProgressDialog(message, canceledOnTouchOutside, cancelable);
    }

    public void showProgressDialog(String message) {
        // By default, touching outside the dialog does not cancel it, but the back key does.
        showProgressDialog(message, false, true);
    }

    public void showProgressDialog(String message, boolean canceledOnTouchOutside, boolean cancelable) {
        // A dialog that is showing is closed first, so one call never stacks a second dialog on
        // screen.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // The reference is cleared only when a showing dialog was dismissed; a dialog that is
            // not showing stays referenced until the next show replaces it.
            mProgressDialog = null;
        }
    }

    public void goToFor(Context context, Class c) {
        Intent go = new Intent(context, c);
        // setFlags replaces all existing flags. With SINGLE_TOP, if the target is already on top
        // of the task, that instance gets the intent and no new one is created. The context
        // argument only supplies the component's package.
        go.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(go);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getClass gives the runtime subclass, so each screen passes its own name rather than this
        // base class's name.
        UmengUtil.onPauseActivityWithoutFragment(this,getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResumeActivityWithoutFragment(this, getClass().getName());
    }
}
