/*
 * Base callback for the app's Volley requests. Requests call onHandleResult with each parsed
 * ResultBean. It first checks for status -10000 and, if found, logs the user out across the app
 * and opens the login screen; it then still forwards the result to the subclass's onResponse.
 * Transport failures arrive in onErrorResponse, which only records a user-facing message in
 * errorMsg for subclasses to read through getErrorMsg.
 */
package com.milavo.nsyb.data.net;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.app.ActivityManager;
import com.milavo.nsyb.app.App;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.eventbus.event.GoodsRefreshEvent;
import com.milavo.nsyb.receiver.LoginBroadcastReceiver;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.KillBefore;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.mcxiaoke.bus.Bus;

/**
 * 授权码失效值为-10000
 * @param <T>
 */
public abstract class ResponseListener<T> implements Response.ErrorListener {

    /**
     * Starts as the busy message and is overwritten for each failure type; error types not listed
     * below leave the previous value in place.
     */
    private String errorMsg = "服务器繁忙，请稍后重试";

    public String getErrorMsg(){
        return errorMsg;
    }

    public void onHandleResult(ResultBean<T> result) {
        //-10000是授权码失效状态码
        if (result.getStatusCode() == -10000) {
            //清除本地用户信息
            AppUtils.clearLoginInfo();

            //发送刷新事件
            Bus.getDefault().post(new GoodsRefreshEvent());

            //通知登录广播接收器
            Intent i = new Intent("com.milavo.nsyb.receiver.LoginBroadcastReceiver");
            i.putExtra("flag", LoginBroadcastReceiver.LOG_OUT);
            App.getAppContext().sendBroadcast(i);

            // The foreground activity shows the toast, starts LoginActivity and then finishes
            // itself, so login replaces the current screen.
            Activity currentActivity = ActivityManager.getInstance().getForwardActivity();

            ToastUtil.showCenterShortToast(currentActivity, result.getMsg());

            //杀后台前
            KillBefore.work(App.getAppContext());

            //跳转到登陆页
            Intent loginIntent = new Intent(currentActivity, LoginActivity.class);
            currentActivity.startActivity(loginIntent);
            currentActivity.finish();
        }
        // This runs after the logout steps as well, so subclasses also receive the -10000 result.
        onResponse(result);
    }

    public abstract void onResponse(ResultBean<T> result);

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof AuthFailureError) {
            errorMsg = "身份验证失败";
        } else if (error instanceof NoConnectionError) {
            errorMsg = "网络连接失败，请检查您的网络";
        } else if (error instanceof ParseError) {
            errorMsg = "返回包解析错误，请联系示例科技技术人员处理";
        } else if (error instanceof ServerError) {
            // A server error becomes the HTTP status plus the raw body, e.g. "500:" followed by
            // the response text decoded with the platform default charset.
            errorMsg = error.networkResponse.statusCode + ":" + new String(error.networkResponse.data);
        } else if (error instanceof TimeoutError) {
            errorMsg = "服务器繁忙，请稍后重试";
        }
    }
}
