/*
 * Lets the logged-in user set or change a six-digit payment password, confirmed by an SMS
 * verification code sent to the account's mobile number. initData reads the open mode (SET by
 * default, or UPDATE) and an optional follow-up activity class name from the intent.
 * LoginTextWatcher marks each of the three fields as filled or empty in isEdits, and the confirm
 * button is enabled only when all three are filled. The send button calls SendInfo, whose
 * successful response starts a countdown driven by timeHandler and runnable and registers an SMS
 * auto-fill receiver. Confirm validates the input, then SetPayPwd posts the salted, upper-cased
 * MD5 of the password to the endpoint that matches mOpenWay, and on success finishActivity runs.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.RegexUtils;
import com.milavo.nsyb.util.security.MD5;
import com.milavo.nsyb.util.system.SmsUtil;
import com.milavo.nsyb.widget.TitleBar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UpdateTradePwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText editYzm, editPayPwd, editSurePwd;
	private Button btnSend, btnSure;
	private TextView tvSetPwd;
	private Context mContext;
	/**
	 * Slot 0 tracks the code field, slot 1 the password and slot 2 the confirmation; the confirm
	 * button is enabled only when all three are true.
	 */
	private boolean[] isEdits = { false, false, false };
	private String forget, ispwd, pay;
	/**
	 * Holds the receiver returned by SmsUtil; isRegisterSms makes sure it is registered at most
	 * once and is unregistered in onDestroy only if it was registered.
	 */
	private BroadcastReceiver receiver;
	private boolean isRegisterSms;
	private static final String TAG = UpdateTradePwdActivity.class.getSimpleName();
	private static final int SET = 1;
	private static final int UPDATE = 2;

	private Handler timeHandler = new Handler();
	/**
	 * Seconds left in the resend countdown; it is shown on the send button and decremented once
	 * per runInterval milliseconds.
	 */
	private  int step = 60;
	private final int runInterval = 1000;
	private int mOpenWay;
	private String mNextActivityName;

	/**
	 * Each tick runs setSendVerifyCodeButton, which reposts this same runnable until the countdown
	 * ends.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			setSendVerifyCodeButton();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_set_pay_pwd;
	}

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
		bar.setTitle("设置支付密码");
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	public void initData() {
		mContext = this;
		if (getIntent() != null)
			forget = (getIntent().getStringExtra("forget") == null) ? "" : getIntent().getStringExtra("forget");
		// A missing extra falls back to SET, so any intent not built by createUpdateIntent opens
		// in set mode.
		mOpenWay = getIntent().getIntExtra("open_way",SET);
		mNextActivityName = getIntent().getStringExtra("next_activity_name");
	}

	/**
	 * Builds the set-mode intent; nextActivityName must be a full class name that finishActivity
	 * can resolve inside this app's package.
	 */
	public static Intent createSetIntent(Context context, String nextActivityName) {
		Intent intent = new Intent(context, UpdateTradePwdActivity.class);
		intent.putExtra("open_way",SET);
		intent.putExtra("next_activity_name", nextActivityName);
		return intent;
	}

	public static Intent createUpdateIntent(Context context, String nextActivityName) {
		Intent intent = new Intent(context, UpdateTradePwdActivity.class);
		intent.putExtra("open_way", UPDATE);
		intent.putExtra("next_activity_name", nextActivityName);
		return intent;
	}

	@Override
	public void initView() {
		tvSetPwd = (TextView) findViewById(R.id.tv_set_pwd);
		// Reads the mobile number from the global user info, so that info must already be loaded
		// before this screen opens.
		tvSetPwd.setText(Constant.USER_INFO.getMobile().trim());
		editYzm = (EditText) findViewById(R.id.send_et_inputcode);
		editPayPwd = (EditText) findViewById(R.id.input_pwd);
		editSurePwd = (EditText) findViewById(R.id.tv_input_pwd);
		btnSend = (Button) findViewById(R.id.findpwd_bt_sendcode);
		btnSure = (Button) findViewById(R.id.tv_sure);

		editYzm.addTextChangedListener(new LoginTextWatcher(0));
		editPayPwd.addTextChangedListener(new LoginTextWatcher(1));
		editSurePwd.addTextChangedListener(new LoginTextWatcher(2));
		btnSend.setOnClickListener(this);
		btnSure.setOnClickListener(this);

		// Confirm starts disabled until the watchers report that all three fields are non-empty.
		StyleControl.setButtonStatus(btnSure, false);
	}

	/**
	 * A still-clickable send button marks the first tick: the button is disabled and step is reset
	 * to 60. Trace: the first tick shows 59, and the sixtieth tick brings step to 0, which
	 * restores the label, resets step and re-enables the button.
	 */
	private void setSendVerifyCodeButton() {
		if (btnSend.isClickable()) {
			StyleControl.setWarnButtonStatus(btnSend, false);
			step = 60;
		}
		if (--step > 0) {
			btnSend.setText("重新发送(" + step + ")");
			timeHandler.postDelayed(runnable, runInterval);
		} else {
			btnSend.setText("获取验证码");
			step = 60;
			StyleControl.setWarnButtonStatus(btnSend, true);
		}
	}

	/**
	 * The first tick is delayed by runInterval, and the SMS receiver is created only on the first
	 * successful send.
	 */
	private void startTimer() {
		timeHandler.postDelayed(runnable, runInterval);
		if (!isRegisterSms) {
			receiver = SmsUtil.autoFillVerifyCode(UpdateTradePwdActivity.this, editYzm);
			isRegisterSms = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending callbacks stops the countdown from touching the button after the
		// activity is destroyed.
		timeHandler.removeCallbacks(runnable);
		if (isRegisterSms) {
			unregisterReceiver(receiver);
			isRegisterSms = false;
		}
	}

	/**
	 * index selects the isEdits slot this watcher updates; a field that holds only spaces counts
	 * as filled here, although onClick trims before validating.
	 */
	private class LoginTextWatcher implements TextWatcher {
		private int index;

		public LoginTextWatcher(int index) {
			this.index = index;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String inputStr = s.toString();
			if (inputStr.length() > 0) {
				isEdits[this.index] = true;
			} else {
				isEdits[this.index] = false;
			}
			if (isEdits[0] && isEdits[1] && isEdits[2]) {
				StyleControl.setButtonStatus(btnSure, true);
			} else {
				StyleControl.setButtonStatus(btnSure, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			this.finish();
		} else if (v.getId() == R.id.findpwd_bt_sendcode) { // 获取验证码
			SendInfo();
		} else if (v.getId() == R.id.tv_sure) { // 确定
			// Values are trimmed before validation and before hashing, so leading or trailing
			// spaces never reach the request.
			String yzm = editYzm.getText().toString().trim();
			String pay_pwd = editPayPwd.getText().toString().trim();
			String sure_pwd = editSurePwd.getText().toString().trim();
			if (isInputLegal(yzm, pay_pwd, sure_pwd)) {
				if (!pay_pwd.equals(sure_pwd)) {
					ToastUtil.showLongToast(UpdateTradePwdActivity.this, "支付密码不一致，请重新输入");
					editSurePwd.setText("");
					editSurePwd.clearFocus();
					editPayPwd.requestFocus();
				} else {
					SetPayPwd(yzm, pay_pwd, sure_pwd, true);
				}
			}
		}
	}

	/**
	 * 发送验证码
	 */
	private void SendInfo(){
		// 获取验证码，按钮置灰
		if (!RegexUtils.checkMobile(Constant.USER_INFO.getMobile())) {
			ToastUtil.showCenterShortToast(UpdateTradePwdActivity.this, "手机号码格式错误");
		} else {
			// The request carries the mobile, type "1", and encryptStr, which is the upper-case
			// MD5 of the mobile with a fixed suffix appended.
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("mobile", Constant.USER_INFO.getMobile());
			requestMap.put("type", "1");
			requestMap.put("encryptStr", MD5.getMD5(Constant.USER_INFO.getMobile() + "YOUR_SIGN_SALT").toUpperCase(Locale.US));// 手机号加盐后MD5并转大写
			ResponseListener<Object> listener = new ResponseListener<Object>() {
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					showToast(this.getErrorMsg());
					// After a network error the send button is re-enabled so the user can ask for
					// another code.
					StyleControl.setWarnButtonStatus(btnSend, true);
				}

				public void onResponse(ResultBean<Object> result) {
					// Status code 0 means the server accepted the send; any other code shows the
					// server's message and re-enables the button.
					if (result.getStatusCode() == 0) {
						startTimer();
						ToastUtil.showCenterLongToast(UpdateTradePwdActivity.this, "短信验证码已发送，请等待接收");
					} else {
						StyleControl.setWarnButtonStatus(btnSend, true);
						ToastUtil.showCenterShortToast(UpdateTradePwdActivity.this, result.getMsg());
					}
				}
			};
			final CustomGsonRequest<Object> sendVerifyCodeRequest = new CustomGsonRequest<Object>(Urls.GET_VERIFYCODE, requestMap, listener) {

				@Override
				protected TypeToken<ResultBean<Object>> getTypeToken() {
					return new TypeToken<ResultBean<Object>>() {
					};
				}
			};
			// A 10000 ms timeout with zero retries makes Volley send the request only once, so the
			// 2.0 backoff multiplier never applies.
			sendVerifyCodeRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0f));
			VolleySingleton.getInstance().addToRequestQueue(sendVerifyCodeRequest);
			// Disables sending while the request is in flight; the listener re-enables it when the
			// send fails.
			StyleControl.setWarnButtonStatus(btnSend, false);
		}
	}
	/**
	 * Both branches post memberId, account, verifyCode and transPwd and differ in endpoint,
	 * progress text and messages. Only the update branch clears the code field and, when
	 * needToSave is true, stores the hash locally.
	 */
	public void SetPayPwd(final String yzm, final String pay,final String again, final boolean needToSave) {
		if (mOpenWay == UPDATE) {
			// Clearing the field triggers its watcher with empty text, which sets isEdits[0] to
			// false and disables confirm until a code is typed again.
			editYzm.setText("");
			showProgressDialog("正在修改支付密码");
			Map<String, String> param = new HashMap<String, String>();
			String content = pay + "YOUR_SIGN_SALT";
			param.put("memberId", Constant.ID);
			param.put("verifyCode", yzm);
			param.put("account", Constant.USER_INFO.getMobile());
			// transPwd is MD5.encode(password + fixed suffix), upper-cased with Locale.US so the
			// hex letters do not change with the device's default locale.
			param.put("transPwd", MD5.encode(content).toUpperCase(Locale.US));
			ResponseListener<String> updatelistener = new ResponseListener<String>() {
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					LogUtil.d(error.toString());
					dismissProgressDialog();
					ToastUtil.showCenterLongToast(mContext, "修改支付密码失败");
				}

				public void onResponse(ResultBean<String> result) {
					dismissProgressDialog();
					if (result != null) {
						if (result.getStatusCode() == 0) { // 成功
							if (needToSave) {
								showToast("修改支付密码成功", Toast.LENGTH_LONG);
								// Stores the same hash that was sent, in the "login" preferences
								// under "pay" and through SPreferenceUtils; commit writes it
								// synchronously.
								SharedPreferences loginPreferences = getSharedPreferences("login", Activity.MODE_PRIVATE);
								SharedPreferences.Editor editor = loginPreferences.edit();
								// 只保存上传的加盐 MD5，不存明文
								editor.putString("pay", param.get("transPwd"));
								SPreferenceUtils.getInstance().setPayPwd(param.get("transPwd"));
								editor.commit();
							}

							// Runs on success whether or not needToSave is set.
							finishActivity();
						} else {
							showToast(result.getMsg(), Toast.LENGTH_LONG);
						}
					} else {
						showToast("修改支付密码失败", Toast.LENGTH_LONG);
					}
				}
			};
			CustomGsonRequest<String> updatePayPwdRequest = new CustomGsonRequest<String>(Urls.UPDATE_PAY_PWD_NAME, param, updatelistener) {
				protected TypeToken<ResultBean<String>> getTypeToken() {
					return new TypeToken<ResultBean<String>>() {
					};
				}
			};
			// Tagging with the class's simple name lets the request queue address these requests
			// by tag.
			updatePayPwdRequest.setTag(TAG);
			VolleySingleton.getInstance().addToRequestQueue(updatePayPwdRequest);
		} else {
			showProgressDialog("正在设置支付密码");
			Map<String, String> param = new HashMap<String, String>();
			String content = pay + "YOUR_SIGN_SALT";
			param.put("memberId", Constant.ID);
			param.put("account", Constant.USER_INFO.getMobile());
			param.put("verifyCode", yzm);
			param.put("transPwd", MD5.encode(content).toUpperCase(Locale.US));
			ResponseListener<String> listener = new ResponseListener<String>() {
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					LogUtil.d(error.toString());
					dismissProgressDialog();
					showToast("设置失败", Toast.LENGTH_LONG);
				}

				public void onResponse(ResultBean<String> result) {
					dismissProgressDialog();
					if (result != null) {
						if (result.getStatusCode() == 0) { // 成功
							if (needToSave) {
								showToast("设置成功", Toast.LENGTH_LONG);
							}
							finishActivity();
						} else {
							showToast(result.getMsg(), Toast.LENGTH_LONG);
						}
					} else {
						showToast("设置失败", Toast.LENGTH_LONG);
					}
				}
			};
			CustomGsonRequest<String> setPayPwdRequest = new CustomGsonRequest<String>(Urls.SET_PAY_PWD_NAME, param, listener) {
				protected TypeToken<ResultBean<String>> getTypeToken() {
					return new TypeToken<ResultBean<String>>() {
					};
				}
			};
			setPayPwdRequest.setTag(TAG);
			VolleySingleton.getInstance().addToRequestQueue(setPayPwdRequest);
		}

	}

	private void finishActivity() {
		// setClassName(mContext, ...) resolves the name inside this app's package, and the
		// resolveActivity check skips the launch when no matching activity exists instead of
		// letting startActivity throw.
		if (!TextUtils.isEmpty(mNextActivityName)) {
			Intent intent = new Intent();
			intent.setClassName(mContext,mNextActivityName);
			if (intent.resolveActivity(getPackageManager()) != null){
				startActivity(intent);
			}
		}
		// RESULT_OK is set whether or not a follow-up activity was launched.
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 判断输入是否合法
	 */
	private boolean isInputLegal(String validateCode, String payPwd, String payPwdAgain) {
		// Checks run in order: empty code, empty password, password length not 6, confirmation
		// length not 6, then mismatch. The first failing check shows its toast and the method
		// returns false; for example, "12345" fails the length check.
		boolean legal = false;
		if (TextUtils.isEmpty(validateCode)) {
			ToastUtil.showCenterLongToast(UpdateTradePwdActivity.this, "验证码不能为空");
		} else {
			if (TextUtils.isEmpty(payPwd)) {
				ToastUtil.showCenterLongToast(UpdateTradePwdActivity.this, "支付密码不能为空");
			} else if (payPwd == null || payPwd.length() != 6) {
				ToastUtil.showCenterLongToast(UpdateTradePwdActivity.this, "请输入6位数字的支付密码");
			} else if (payPwdAgain == null || payPwdAgain.length() != 6) {
				ToastUtil.showCenterLongToast(UpdateTradePwdActivity.this, "请输入6位数字的支付密码");
			} else { // 两次密码一致性验证
				if (!payPwd.equals(payPwdAgain)) {
					ToastUtil.showCenterLongToast(UpdateTradePwdActivity.this, "两次密码不一致");
				} else {
					legal = true;
				}
			}
		}
		return legal;
	}

}
