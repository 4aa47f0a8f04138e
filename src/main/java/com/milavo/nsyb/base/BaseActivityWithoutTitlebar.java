/*
 * Abstract base screen for layouts that contain their own title row. It sets the subclass layout
 * directly, then looks up the left button, title and right button views before calling
 * initTitleBar, initView and initData in that order. Like the titled base, it joins the activity
 * manager list, the optional event bus and the exit broadcast receiver on create and releases them
 * on destroy. It also reports resume and pause to analytics.
 */
package com.milavo.nsyb.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.ActivityManager;
import com.milavo.nsyb.util.componentcontrol.ExitReceiver;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.mcxiaoke.bus.Bus;

public abstract class BaseActivityWithoutTitlebar extends FragmentActivity implements View.OnClickListener {

	protected Context mContext;
	private Toast mToast;
	protected TextView tv_title;
	protected TextView btn_left;
	protected TextView btn_right;

	private ExitReceiver exitReceiver;  // 监听退出的广播

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUtil.initPush(this);
		ActivityManager.getInstance().addActivity(this);
		// The override must return the same value here and in onDestroy, so registration and
		// unregistration stay paired.
		if (isRegisterEventBus()) {
			Bus.getDefault().register(this);
		}
		mContext = this;
		Fresco.initialize(getApplicationContext());
		// The layout is set before initCommon, so that view lookups by id succeed.
		setContentView(getContentLayoutId());
		// 注册监听退出的广播
		exitReceiver = new ExitReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.milavo.nsyb.ACTION_FINISH");
		registerReceiver(exitReceiver, filter);

		initCommon();
		initTitleBar();
		initView();
		initData();
	}

	/**
	 * findViewById returns null for ids missing from the layout, so subclasses whose layout lacks
	 * left_btn, tv_title or right_btn see null in these fields.
	 */
	private void initCommon() {
		btn_left = (TextView) findViewById(R.id.left_btn);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (TextView) findViewById(R.id.right_btn);
	}

	protected abstract int getContentLayoutId();

	protected boolean isRegisterEventBus() {
		return false;
	}

	protected abstract void initTitleBar();

	protected abstract void initView();

	protected abstract void initData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().removeActivity(this);
		if (isRegisterEventBus()) {
			Bus.getDefault().unregister(this);
		}
		// The receiver was registered in onCreate, and each registration needs exactly one
		// unregister.
		unregisterReceiver(exitReceiver);
	}

	protected void showToast(@StringRes int resId) {
		Toast toast = ToastUtil.createCustomLayout(mContext, resId);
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
		Toast.makeText(mContext, stringId, duration).show();
	}

	/**
	 * 自定义Toast
	 *
	 * @param text Toast文字内容
	 */
	public void showToast(String text, int duration) {
		if(!TextUtils.isEmpty(text)) {
			Toast.makeText(mContext,text,duration).show();
		}
	}

	/**
	 * 跳转Activity
	 */
	public void goToFor(Context mc, Class c) {
		Intent go = new Intent(mc,c);
		go.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(go);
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
