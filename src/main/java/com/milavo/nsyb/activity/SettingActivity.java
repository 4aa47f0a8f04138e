/*
 * Settings screen with two actions, clearing the app's internal cache and logging out, each behind
 * a confirmation MessageDialog. initData shows the size of the cache directory as formatted by
 * DataCleanManager. Confirming the clear runs the clean, then after half a second toasts and
 * re-reads the size into the same text view. Confirming logout clears stored login info and posts
 * GoodsRefreshEvent on the bus. It then sends the login broadcast with LOG_OUT, finishes the
 * activity and reports the logout to Umeng.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.App;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.dialog.MessageDialog;
import com.milavo.nsyb.dialog.SuperDialog;
import com.milavo.nsyb.eventbus.event.GoodsRefreshEvent;
import com.milavo.nsyb.receiver.LoginBroadcastReceiver;
import com.milavo.nsyb.util.cache.DataCleanManager;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

 	private TextView logoutTv;
	private View removeCacheView;
	private TextView cacheSizeTv;
	/**
	 * Created on the first logout tap and reused after that, so its listener is attached only
	 * once.
	 */
	private MessageDialog mLogoutDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar)titleBar;
		bar.setLeftText("返回");
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.setTitle(R.string.setting);
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initView() {
		removeCacheView = findViewById(R.id.setting_layout_remove_cache);
		cacheSizeTv = (TextView) findViewById(R.id.setting_tv_cache_size);
		logoutTv = (TextView) findViewById(R.id.setting_tv_logout);

		removeCacheView.setOnClickListener(this);
		logoutTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String cacheSize ;
		try {
			// If reading the size throws, the stack trace is printed and the text view keeps
			// whatever the layout gave it.
			cacheSize = DataCleanManager.getCacheSize(App.getAppContext().getCacheDir());
			cacheSizeTv.setText(cacheSize );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.setting_layout_remove_cache:
				showClearDialog();
				break;
			case R.id.setting_tv_logout:
				logout();
				break;
		}
	}

	/**
	 * 展示缓存大小
	 */
	private void showCacheSize() {
		 
		// Reads Fresco's main disk cache size in bytes, not the app cache directory that initData
		// and the clear dialog use.
		long cacheSize = Fresco.getImagePipelineFactory().getMainDiskStorageCache().getSize();
		if (cacheSize <= 0) {
			cacheSizeTv.setText("0M");
		} else {
			// TODO 需要优化
			int cacheSizeKb = Math.round(cacheSize / 1024);
			// Division is done in long arithmetic before Math.round, so results are truncated.
			// Example: 1,572,864 bytes give 1536 KB and 1 MB, shown as "1M"; 900 bytes give 0 KB,
			// shown as "900B".
			int cacheSizeMb = Math.round(cacheSize / 1024 / 1024);

			if (cacheSizeKb < 1) {
				cacheSizeTv.setText(cacheSize + "B");
			} else if (cacheSizeKb >= 1 && cacheSizeMb < 1) {
				cacheSizeTv.setText(cacheSizeKb + "KB");
			} else if (cacheSizeMb >= 1) {
				cacheSizeTv.setText(cacheSizeMb + "M");
			}
		}
	}
 
	/**
	 * 退出登录
	 */
	private void logout() {
		if (mLogoutDialog == null) {
			mLogoutDialog = new MessageDialog(this, "", "退出登录？");

			mLogoutDialog.setButtonListener(new SuperDialog.ButtonListener() {
				@Override
				public void OnPositiveButtonClickListener(String data) {
					// The dialog is dismissed before finish so it is not left attached to a
					// finishing activity.
					mLogoutDialog.dismiss();
					AppUtils.clearLoginInfo();
					ToastUtil.showCenterShortToast(mContext, "您已退出登录");
					
					// Lets subscribers to GoodsRefreshEvent reload now that the login info is
					// cleared.
					Bus.getDefault().post(new GoodsRefreshEvent());

					sendBroadCast();

					SettingActivity.this.finish();

					UmengUtil.onUserLogout();
				}
			});
		}
		
		mLogoutDialog.show();
		
	}
	

	private void sendBroadCast() {
        // This implicit broadcast reaches receivers registered for this action string; the flag
        // extra tells them the event is a logout.
        Intent intent = new Intent("com.milavo.nsyb.receiver.LoginBroadcastReceiver");
        // The implicit broadcast carries flag LOG_OUT on logout.
        intent.putExtra("flag",LoginBroadcastReceiver.LOG_OUT);
        sendBroadcast(intent);
    }


	public void showClearDialog(){
		
		String messages = getString(R.string.whether_to_clear_cache);
		// Unlike the logout dialog, a new dialog is built on every tap.
		final MessageDialog clearCacheDialog = new MessageDialog(mContext, "", messages);
		clearCacheDialog.setButtonListener(new SuperDialog.ButtonListener() {
			@Override
			public void OnPositiveButtonClickListener(String data) {
				DataCleanManager.cleanInternalCache(App.getAppContext());
				// Handler() binds to the current thread's Looper, the main thread in this click
				// callback, so the delayed toast and setText run on the UI thread 500 ms after the
				// clean starts.
				new Handler().postDelayed (new Runnable() {
				    public void run() {
				    	ToastUtil.showCenterShortToast(SettingActivity.this,"清除缓存成功");
				    	try {
				    		String cacheSize = DataCleanManager.getCacheSize(App.getAppContext().getCacheDir());
				    		cacheSizeTv.setText(cacheSize); 
						} catch (Exception e) {
							e.printStackTrace();
							// If re-reading fails after a clean, "0B" is shown instead of the
							// stale size.
							cacheSizeTv.setText("0B");
						}
				    	
				    }
				 }, 500);
				// The dialog closes at once, while the toast and size refresh arrive later from
				// the posted runnable.
				clearCacheDialog.dismiss();
			}
		});
		clearCacheDialog.show();
	
	}
	
	
	
}
