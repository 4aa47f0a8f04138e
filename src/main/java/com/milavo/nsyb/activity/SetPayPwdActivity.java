/*
 * Shows a screen whose button opens the trade-password update screen, with a back action that,
 * when the screen was started with a "forget" extra, first opens WithdrawalCardActivity and then
 * closes. The static value holds that extra: initData fills it from the launching intent, and both
 * the title-bar back listener and the left_btn click branch read it to choose where back leads.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.widget.TitleBar;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener {
	private Button btnPwd;
	/**
	 * Static, so it is shared across instances and outlives this one; it changes only when
	 * initData runs with a non-null intent.
	 */
	public static String value = "";
	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.show_set_pwd;
	}

	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar) titleBar;
		bar.setLeftText("返回");
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// value is never null here because initData stores "" when the extra is absent, so
				// equals cannot throw.
				if (value.equals("forget")) {
					startActivity(new Intent(SetPayPwdActivity.this, WithdrawalCardActivity.class));
				}
				finish();
			}
		});
		bar.setTitle("设置支付密码");
		bar.setBackgroundResource(R.color.title_green);
	}

	public void initView() {
		btnPwd = (Button) findViewById(R.id.btn_update_pwd);
		btnPwd.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			// A missing extra becomes "" rather than null, which both back handlers rely on.
			value = getIntent().getStringExtra("forget") == null ? "" : getIntent().getStringExtra("forget");
		}
	}

	@Override
	public void onClick(View view) {
		// left_btn gets the same forget-aware back logic as the title-bar listener.
		if (view.getId() == R.id.left_btn) {
				if(value.equals("forget")){
					Intent intent = new Intent(this, WithdrawalCardActivity.class); 
					startActivity(intent);
					finish();
				}else{
					finish();
				}
		} else if (view.getId() == R.id.btn_update_pwd) {
			Intent intent = UpdateTradePwdActivity.createUpdateIntent(mContext, null);
			startActivity(intent);
		}

	}

	public static final String Update = "UPDATE_PWD";
}
