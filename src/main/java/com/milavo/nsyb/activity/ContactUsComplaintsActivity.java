/*
 * Contact-us screen with a green title bar and a back action; its rows route clicks to this
 * activity's onClick, and tapping the contact-customer row opens ContactUsActivity.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.widget.TitleBar;

/** 联系我们&投诉意见 */
public class ContactUsComplaintsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_contact_us_complaints;
	}

	@Override
	protected void initTitleBar() {
		TitleBar titleBar_ = (TitleBar) titleBar;
		titleBar_.setLeftText("返回");
		titleBar_.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar_.setTitle("联系我们");
		titleBar_.setBackgroundResource(R.color.title_green);
	}

	@Override
	public void initView() {
		// Both rows share this activity's onClick, which branches on the clicked view's id.
		findViewById(R.id.ll_contact_custom).setOnClickListener(this);
		findViewById(R.id.ll_complaints_suggestions).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		// Only ids with a case here act; any other view passed in falls through with no effect.
		switch (v.getId()) {
		case R.id.ll_contact_custom:
			Intent intent = new Intent(ContactUsComplaintsActivity.this,ContactUsActivity.class);
			startActivity(intent);
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}
}
