/*
 * Abstract base activity for fragment hosts that need the shared title bar. onCreate builds a
 * vertical layout with an optional TitleBar above the inflated content and registers the exit
 * broadcast receiver, which onDestroy unregisters. Unlike BaseActivity, it has no initView or
 * initData hooks, no activity manager or event bus registration, and no toast or dialog helpers.
 * Subclasses do their own setup after super.onCreate returns.
 */
package com.milavo.nsyb.base;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.milavo.nsyb.util.componentcontrol.ExitReceiver;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.milavo.nsyb.widget.TitleBar;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected View titleBar;

    private LinearLayout mainLayout;
    private ViewGroup.LayoutParams titleBarParams;
    private ExitReceiver exitReceiver; // 监听退出的广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtil.initPush(this);
        initMainLayout();
        setContentView(mainLayout);
        // 注册监听退出的广播
        exitReceiver = new ExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.milavo.nsyb.ACTION_FINISH");
        registerReceiver(exitReceiver, filter);
    }

    protected abstract int getContentLayoutId();

    protected abstract void initTitleBar();

    private void initMainLayout() {
        // Window features must be requested before setContentView, which onCreate calls only after
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        //add titlebar
        titleBar = new TitleBar(this);
        // initTitleBar may configure titleBar, replace it, or set it to null to leave the bar out.
        initTitleBar();
        if (titleBar != null) {
            titleBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mainLayout.addView(titleBar, titleBarParams);
        }

        //add content view
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The parent is null, so contentParams, not the XML root, decide that the content fills
        // the remaining space.
        View contentView = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
        mainLayout.addView(contentView, contentParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseActivityWithoutFragment(this,getClass().getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onResumeActivityWithoutFragment(this,getClass().getName());
    }
}
