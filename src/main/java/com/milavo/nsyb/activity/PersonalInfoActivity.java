/*
 * Shows the user's real name and opens screens to change it or to view an identity QR code. The
 * name is read once from Constant.USER_INFO. Later changes arrive as a ModifyUserInfoEvent on the
 * event bus, which this activity opts into.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.eventbus.event.ModifyUserInfoEvent;
import com.milavo.nsyb.fragment.MoreFragment;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.annotation.BusReceiver;

/**
 * 个人信息管理
 */
public class PersonalInfoActivity extends BaseActivity {

	private TextView nameTv;
	private View nameView, qrcodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 设置titlebar显示
	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar) titleBar;
		bar.setLeftText("返回");
		bar.setLeftClickEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.setTitle(R.string.personal_info);

		bar.setBackgroundResource(R.color.title_green);

	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_personal_info;
	}

	@Override
	protected void initView() {
		nameView = findViewById(R.id.personalinfo_layout_name);
		qrcodeView = findViewById(R.id.personalinfo_layout_qrcode);
		nameTv = (TextView) findViewById(R.id.personalinfo_tv_name);
	}

	@Override
	protected void initData() {
		if (Constant.USER_INFO != null) {
			nameTv.setText(Constant.USER_INFO.getRealName());
			// A null or empty real name shows the "设置姓名" prompt instead.
			nameTv.setText(TextUtils.isEmpty(Constant.USER_INFO.getRealName()) ? "设置姓名"
					: Constant.USER_INFO.getRealName());
		}

		nameView.setOnClickListener(this);
		qrcodeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personalinfo_layout_name:
			Intent intent = new Intent(this, ModifyNameActivity.class);
			// No result is read for this request. The new name arrives through AfterModifyName
			// instead.
			startActivityForResult(intent, MoreFragment.MODIFY_NAME);

			break;
		case R.id.personalinfo_layout_qrcode:

			Intent intent2 = new Intent(this, IdentityQRCodeActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}

	@BusReceiver
	public void AfterModifyName(ModifyUserInfoEvent userInfo) {
		// Guards against an event arriving before initView has assigned the view.
		if (nameTv != null) {
			nameTv.setText(userInfo.getName());
		}
	}

}
