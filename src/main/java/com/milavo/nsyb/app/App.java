/*
 * Application subclass that stores itself as a static instance and, in onCreate, sets up shared
 * preferences, Fresco image loading, the Volley queue and Umeng analytics.
 */
package com.milavo.nsyb.app;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用入口，进程内只创建一次
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // instance is set only in onCreate, so calling this before then throws
        // NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // 用户信息存储
        SPreferenceUtils.onCreate(this);
        // 图片加载
        Fresco.initialize(this);
        // 网络请求队列
        VolleySingleton.getInstance(this);
        // 友盟统计：页面由 UmengUtil 手动统计，关闭自动的 Activity 统计
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
    }
}
