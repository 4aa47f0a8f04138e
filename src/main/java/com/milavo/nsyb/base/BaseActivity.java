/*
 * Abstract base screen that builds a vertical layout with an optional title bar above the subclass
 * content, then calls the subclass hooks in a fixed order. getContentLayoutId and initTitleBar run
 * while the layout is built, and initView and initData run after setContentView. onCreate also
 * joins the activity manager list, the optional event bus and an exit broadcast receiver, and
 * onDestroy releases all three. It offers toast and progress dialog helpers. When the app comes
 * back from the background, it sends a start-up record with device details through the shared
 * request queue; onStop and onResume detect that return through the volatile wasBackground flag.
 */
package com.milavo.nsyb.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.app.ActivityManager;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.StartUpRecordRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.util.componentcontrol.ExitReceiver;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.system.DeviceInfoUtil;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.umeng.message.PushAgent;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    protected View titleBar;
    private Toast mToast;
    private ProgressDialog mProgressDialog;
    private LinearLayout mainLayout;
    private ViewGroup.LayoutParams titleBarParams;
    private ExitReceiver exitReceiver; // 监听退出的广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtil.initPush(this);
        ActivityManager.getInstance().addActivity(this);
        // isRegisterEventBus must return the same value here and in onDestroy, so that each
        // register call has a matching unregister.
        if (isRegisterEventBus()) {
            Bus.getDefault().register(this);
        }
        mContext = this;
        // Fresco must be initialized before any layout containing its image views is inflated,
        // which happens in initMainLayout just below.
        Fresco.initialize(getApplicationContext());
        // initMainLayout calls the subclass getContentLayoutId and initTitleBar, so both run
        // before initView; fields that initView assigns are still unset at that point.
        initMainLayout();
        setContentView(mainLayout);
        PushAgent.getInstance(mContext).onAppStart();
        // 注册监听退出的广播
        exitReceiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.milavo.nsyb.ACTION_FINISH");
        registerReceiver(exitReceiver, filter);

        // initView runs after setContentView, so findViewById can find the content views there.
        initView();
        initData();
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    private void initMainLayout() {
        // Android requires window features to be requested before setContentView, which is why
        // this runs first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        //add titlebar
        titleBar = new TitleBar(this);
        initTitleBar();
        if (titleBar != null) {
            titleBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mainLayout.addView(titleBar, titleBarParams);
        }

        //add content view
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With a null parent, the root layout params from the XML are dropped, so contentParams
        // supply MATCH_PARENT in both directions.
        View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        mainLayout.addView(contentView, contentParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
        if (isRegisterEventBus()) {
            Bus.getDefault().unregister(this);
        }
        unregisterReceiver(exitReceiver);
        // Dismisses a dialog that is still showing, so it does not stay attached to the destroyed
        // activity.
        dismissProgressDialog();
    }

    /**
     * Empty default lets subclasses pass this activity as a click listener and override onClick
     * only when needed.
     */
    @Override
    public void onClick(View v) {

    }

    protected abstract int getContentLayoutId();

    protected abstract void initTitleBar();

    protected abstract void initView();

    protected abstract void initData();

    protected void showToast(@StringRes int resId) {
        Toast toast = ToastUtil.createCustomLayout(mContext, resId);
        // ToastUtil.show takes the previous toast and returns the one to keep, and mToast carries
        // it between calls.
        mToast = ToastUtil.show(mToast, toast);
    }

    protected void showToast(String message) {
        Toast toast = ToastUtil.createCustomLayout(mContext, message);
        mToast = ToastUtil.show(mToast, toast);
    }

    /**
     * 短Toast
     *
     * @param stringId String资源文件ID
     */
    public void showToast(int stringId, int duration) {
        // Uses the plain system toast with a caller-chosen duration; the String overload below
        // skips null or empty text.
        Toast.makeText(mContext, stringId, duration).show();
    }

    /**
     * 自定义Toast
     *
     * @param text Toast文字内容
     */
    public void showToast(String text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(mContext, text, duration).show();
        }
    }

    /**
     * showProgressDialog(提示内容, 不可被取消,无Loading)
     *
     * @param messageId
     */

    public void showProgressDialog(int messageId) {
        showProgressDialog(getString(messageId));
    }

    /**
     * showProgressDialog(提示内容)
     *
     * @param messageId
     * @param canceledOnTouchOutside dialog以外是否可被点击
     * @param cancelable             是否可被取消
     */

    public void showProgressDialog(int messageId, boolean canceledOnTouchOutside, boolean cancelable) {
        showProgressDialog(getString(messageId), canceledOnTouchOutside, cancelable);
    }

    /**
     * showProgressDialog
     *
     * @param message 内容
     */
    public void showProgressDialog(String message) {
        // Defaults: a touch outside the dialog does not cancel it, but the back key does.
        showProgressDialog(message, false, true);

    }

    /**
     * showProgressDialog
     *
     * @param message                提示内容
     * @param canceledOnTouchOutside dialog以外是否可被点击
     * @param cancelable             是否可被取消
     */
    public void showProgressDialog(String message, boolean canceledOnTouchOutside, boolean cancelable) {
        // Any earlier dialog from this helper is dismissed first, so at most one of them shows at
        // a time.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // The reference is cleared only when the dialog is showing; a dialog that is already
        // hidden keeps its reference until the next show replaces it.
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 跳转Activity
     */
    public void goToFor(Context mc, Class c) {
        Intent go = new Intent(mc, c);
        // FLAG_ACTIVITY_SINGLE_TOP makes an instance already on top of the task receive
        // onNewIntent instead of a new instance being created.
        go.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(go);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseActivityWithoutFragment(this, getClass().getName());
    }

    /**
     * The onStop worker thread writes this flag and the main thread reads it in onResume, hence
     * volatile.
     */
    public volatile boolean wasBackground = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Waits 800 ms off the main thread before checking the top activity. Stopping because
        // another screen of this app opened leaves an app class on top, so the flag stays false;
        // going to the home screen puts another package on top, so the flag is set.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!BaseActivity.this.isRunningForeground())
                    wasBackground = true;
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResumeActivityWithoutFragment(this, getClass().getName());

        // The flag is reset afterwards, so each return from the background sends a single start-up
        // record.
        if (wasBackground) {
            // 热启动上传数据
            startUpCount();
        }

        wasBackground = false;
    }

    private boolean isApplicationBroughtToBackground() {
        android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(getPackageName())) {
                return true;
            }
        }

        return false;
    }


    /**
     * 判断程序在前台还是在后台
     *
     * @return true 前台运行,false 后台运行
     */
    public boolean isRunningForeground() {
        String packageName = getPackageName(this);
        String topActivityClassName = getTopActivityName(this);
        System.out.println("packageName=" + packageName + ",topActivityClassName="
                + topActivityClassName);
        // Prefix match on the top activity class name: for package "com.milavo.nsyb", top
        // "com.milavo.nsyb.ui.MainActivity" gives true and a launcher class gives false. A null
        // name also gives false.
        if (packageName != null && topActivityClassName != null && topActivityClassName
                .startsWith(packageName)) {
            System.out.println("---> isRunningForeGround");
            return true;
        } else {
            System.out.println("---> isRunningBackGround");
            return false;
        }
    }

    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        android.app.ActivityManager activityManager = (android.app.ActivityManager) (context.getSystemService(
                ACTIVITY_SERVICE));
        List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // getRunningTasks(1) returns at most one task; the method returns null when no task info
        // is available.
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    protected void startUpCount() {

        final StartUpRecordRequestBean requestBean = new StartUpRecordRequestBean();

        // A non-empty Constant.ID sends isLogin "1" with that ID. Otherwise it sends "0" with the
        // stored user id, or "" if none is stored.
        if (!TextUtils.isEmpty(Constant.ID)) {
            requestBean.setMemberId(Constant.ID);
            requestBean.setIsLogin("1");
        } else {
            requestBean.setIsLogin("0");
            String id = SPreferenceUtils.getInstance().getUserId("");
            if (TextUtils.isEmpty(id))
                requestBean.setMemberId("");
            else
                requestBean.setMemberId(id);
        }

        // 获取当前包的版本号
        String appVersion = "0";
        // appVersion keeps "0" if the package lookup fails.
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestBean.setAppVersion(appVersion);
        requestBean.setAppChannel("");

        // Asks for READ_PHONE_STATE at run time. The record is sent whether the permission is
        // granted or denied; device identifiers are filled in only when it is granted, and a
        // denial also shows a toast.
        Acp.getInstance(this).
                request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                                .build(),
                        new AcpListener() {

                            @Override
                            public void onGranted() {

                                requestBean.setUUID(DeviceInfoUtil.getDeviceId(mContext));
                                requestBean.setMEID(DeviceInfoUtil.getMEID(mContext));
                                requestBean.setIMEI(DeviceInfoUtil.getInfo(mContext).get("IMEI"));
                                requestBean.setICCID(DeviceInfoUtil.getICCID(mContext));
                                requestBean.setCellphoneModel(DeviceInfoUtil.getInfo(mContext).get("MTYPE"));
                                requestBean.setCellphoneRAM(DeviceInfoUtil.getTotalMemory(mContext));
                                requestBean.setCellphoneROM(DeviceInfoUtil.getRomMemroy());
                                requestBean.setSystemVersion(Build.VERSION.RELEASE);
                                sendStartUpRecord(requestBean);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                showToast("" + permissions.toString() + "权限拒绝");
                                sendStartUpRecord(requestBean);
                            }
                        });
    }

    private void sendStartUpRecord(StartUpRecordRequestBean requestBean) {
        final ResponseListener listener = new ResponseListener() {


            @Override
            public void onResponse(ResultBean result) {
                result.getStatusCode();
            }
        };

        // The anonymous TypeToken subclass keeps the full generic type ResultBean<Object>
        // available at run time, even though Java erases generic types.
        MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {
                };
            }
        };

        // Queuing is asynchronous, so this returns before any response arrives.
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

}
