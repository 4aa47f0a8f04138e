/*
 * Abstract fragment host that sets the subclass layout and then calls handleFragment, with the
 * support fragment manager already stored in fragmentManager. It registers the exit broadcast
 * receiver on create and unregisters it on destroy. It reports pause and resume through the
 * fragment-aware analytics calls.
 */
package com.milavo.nsyb.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.milavo.nsyb.util.componentcontrol.ExitReceiver;
import com.milavo.nsyb.util.umeng.UmengUtil;

public abstract class BaseFragmentContainerActivity extends FragmentActivity {

    protected FragmentManager fragmentManager;
    private ExitReceiver exitReceiver; // 监听退出的广播

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtil.initPush(this);
        fragmentManager = getSupportFragmentManager();

        // 注册监听退出的广播
        exitReceiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.milavo.nsyb.ACTION_FINISH");
        registerReceiver(exitReceiver, filter);

        // The layout is set before handleFragment, so the container views that fragment
        // transactions target already exist.
        setContentView(getContentLayoutId());

        handleFragment();
    }

    /**
     * 对fragment进行操作
     */
    protected abstract void handleFragment();

    protected abstract int getContentLayoutId();

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseActivityWithFragment(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResumeActivityWithFragment(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }
}
