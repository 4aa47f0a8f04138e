/*
 * Lets the user choose a new password by typing it twice, then sends its digest for the stored
 * account. The completion button is enabled only while both fields hold non-blank text. A click
 * runs toSetPwd, which checks that the entries match and are 6 to 20 characters long, shows a
 * progress dialog and queues a tagged request. The shared listener closes the dialog, and on
 * success saves the digest to preferences and closes the screen. onDestroy cancels any request
 * still pending under TAG.
 */
package com.milavo.nsyb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.LoginRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

/*
 * 设置密码
 */
public class ModifyPwdActivity extends BaseActivity implements TextWatcher {
	protected static final String TAG = ModifyPwdActivity.class.getSimpleName();
	
	private EditText pwdEt, secondPwdEt;
	private TextView en_or_disable_bt;
	/**
	 * Sent as the request's type parameter; initData fixes it at "1".
	 */
	private String type;
	private String account;//账号
	/**
	 * Raw password from the last submit, kept so the success callback can hash it again for
	 * preferences.
	 */
	private String pwd;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_set_pwd;
	}

	@Override
	protected void initTitleBar() {
		TitleBar titleBar = (TitleBar) this.titleBar;
		titleBar.setLeftText("返回");
		titleBar.setLeftClickEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitle("设置新密码");
		titleBar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected void initData() {
		account = SPreferenceUtils.getInstance().getUserCount("");
		type = "1";
	}

	@Override
	public void initView() {
		pwdEt = (EditText) findViewById(R.id.setpwd_et_inputpwdfirst);
		secondPwdEt = (EditText) findViewById(R.id.setpwd_et_inputpwdsecond);
		pwdEt.addTextChangedListener(this);
		secondPwdEt.addTextChangedListener(this);
		en_or_disable_bt = (TextView) findViewById(R.id.en_or_disable_bt);
		en_or_disable_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toSetPwd();
			}
		});
		en_or_disable_bt.setText(R.string.complete);
	}

	/**
	 * 提交修改密码
	 */
	private void toSetPwd() {
		pwd = pwdEt.getText().toString();
		String secondPwd = secondPwdEt.getText().toString();
		if (pwd.length() == 0 || secondPwd.length() == 0 || !pwd.equals(secondPwd)) {
			ToastUtil.showLongToast(ModifyPwdActivity.this, "密码不能为空且两次密码必须一致");
			return;
		}
		// Length counts the raw text, spaces included: "abc12" (5) is rejected, while "abc123" (6)
		// goes through, as does anything up to 20.
		if (pwd.length() < 6 || pwd.length() > 20) {
			ToastUtil.showCenterLongToast(ModifyPwdActivity.this, "密码位数须为密码长度6-20位字符");
		} else {
			showProgressDialog("正在修改");
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("account", account);
			requestMap.put("type", type);
			// salted MD5 of the new password, upper-case hex
			requestMap.put("password", LoginRequestBean.digest(pwd));
			// Sends the map to Urls.MEMBER_SET_PWD; the anonymous subclass supplies the TypeToken,
			// so the reply is parsed as ResultBean<Object>.
			CustomGsonRequest<Object> modifyPwdRequest = new CustomGsonRequest<Object>(Urls.MEMBER_SET_PWD, requestMap, listener) {
				@Override
				protected TypeToken<ResultBean<Object>> getTypeToken() {
					return new TypeToken<ResultBean<Object>>() {
					};
				}
			};
			// The tag lets onDestroy cancel this request if the screen closes before the reply
			// arrives.
			modifyPwdRequest.setTag(TAG);
			VolleySingleton.getInstance().addToRequestQueue(modifyPwdRequest);
		}

	}

	/**
	 * 网络请求回调
	 */
	ResponseListener<Object> listener = new ResponseListener<Object>() {

		// Created with the activity and reused by every submit; both callbacks dismiss the dialog
		// opened in toSetPwd before reporting.
		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			LogUtil.d(error.toString());
			dismissProgressDialog();
			showToast(getErrorMsg());
		}

		@Override
		public void onResponse(ResultBean<Object> response) {
			dismissProgressDialog();
			if (response != null) {
				if (response.getStatusCode() == 0) {
					showToast("修改成功", 1);
					// Stores the digest of pwd as captured at submit, not of whatever the fields
					// hold now.
					SPreferenceUtils.getInstance().setUserPwd(LoginRequestBean.digest(pwd));
					finish();
				} else {
					showToast(response.getMsg(), 1);
				}
			} else {
				showToast("修改失败", 1);
			}
		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
		VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
	
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trims before testing, so fields holding only spaces keep the button disabled; equality
		// and length are left to toSetPwd.
		if (TextUtils.isEmpty(pwdEt.getEditableText().toString().trim()) || TextUtils.isEmpty(secondPwdEt.getEditableText().toString().trim())) {
			en_or_disable_bt.setEnabled(false);
		} else {
			en_or_disable_bt.setEnabled(true);
		}
	}

}
