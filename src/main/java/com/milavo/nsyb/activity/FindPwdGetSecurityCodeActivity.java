/*
 * Runs the first step of password recovery or change: the user enters a mobile number, asks the
 * server to send an SMS code, then submits the code for checking. sendVerifyCode starts the
 * request; a success response calls startTimer, which begins a one-second countdown on the send
 * button and registers an SMS receiver that fills the code field. toResetPwd validates the code
 * and opens the next screen for the current mode. A layout listener tracks the soft keyboard so it
 * can swap the logo and scroll the form.
 */
package com.milavo.nsyb.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ExamineVerifyCodeRequestBean;
import com.milavo.nsyb.data.dto.GetVerifyCodeRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.RegexUtils;
import com.milavo.nsyb.util.system.DeviceInfoUtil;
import com.milavo.nsyb.util.system.SmsUtil;
import com.milavo.nsyb.widget.ClearEditText;
import com.milavo.nsyb.widget.TitleBar;

/**
 * 获取短信验证码页面
 */
public class FindPwdGetSecurityCodeActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * Read from the "isModifyPwd" intent extra in initView; it picks the screen that toResetPwd
	 * opens after a valid code.
	 */
	private boolean isModifyPwd = false;
	private ScrollView mainScrollView;
	/**
	 * Measured once, on the first layout where the keyboard shows, as the height difference minus
	 * the status bar height.
	 */
	private int keyboardHeight;// 键盘的高度
	private boolean isShowKeyboard;
	private int statusBarHeight;

	private ClearEditText inputMobileEt = null;// 输入手机号码
	private EditText inputCodeEt;// 输入验证码
	private TextView sendCodeBt;// 发送验证码
	private TextView nextBt;// 下一步

	private Handler timeHandler = new Handler();
	/**
	 * Seconds left in the resend countdown; each tick decrements it and 0 resets it to 60.
	 */
	private int step = 60;
	private final int runInterval = 1000;
	/**
	 * Set while the SMS receiver is registered, so startTimer registers it only once and onStop
	 * unregisters only a receiver that exists.
	 */
	private boolean isRegisterSms;
	private ImageView forget_pwd_iv =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statusBarHeight = DeviceInfoUtil.getStatusBarHeight(getApplicationContext());
		mainScrollView = (ScrollView) findViewById(R.id.findpwd_rootview);
		mainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		forget_pwd_iv = (ImageView) findViewById(R.id.forget_pwd_iv);
		inputMobileEt = (ClearEditText) findViewById(R.id.findpwd_et_inputmobile);
		inputCodeEt = (EditText) findViewById(R.id.findpwd_et_inputcode);
		sendCodeBt = (TextView) findViewById(R.id.findpwd_bt_sendcode);
		nextBt = (TextView) findViewById(R.id.en_or_disable_bt);
		nextBt.setText("下一步");
		sendCodeBt.setOnClickListener(this);
		nextBt.setOnClickListener(this);
		inputMobileEt.addTextChangedListener(this);
		inputCodeEt.addTextChangedListener(this);
		// The number from the "login" preferences; it is the empty string when none was saved.
		String account = getSharedPreferences("login",
				Context.MODE_PRIVATE).getString("account", "");
		inputMobileEt.setText("");
		inputMobileEt.append(account);
		// In modify mode the number is locked to the saved account and cannot be cleared, so focus
		// moves straight to the code field.
		if (getIntent().getBooleanExtra("isModifyPwd", false)) {
			inputMobileEt.setEnabled(false);
			inputMobileEt.setOnClearEditTextClickEnable(false);
			inputCodeEt.requestFocus();
		}
	}

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_find_pwd_get_security_code;
	}

	@Override
	public void initView() {
		TitleBar titleBar = (TitleBar) this.titleBar;
		titleBar.setLeftText(R.string.back);
		titleBar.setLeftClickEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FindPwdGetSecurityCodeActivity.this.finish();
			}
		});
		titleBar.setTitle(R.string.findpwd_step1_title);
		isModifyPwd = getIntent().getBooleanExtra("isModifyPwd", isModifyPwd);
		if (isModifyPwd)
			titleBar.setTitle(R.string.modify_password);

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isRegisterSms) {
			unregisterReceiver(receiver);
			isRegisterSms = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending tick so the countdown does not touch views after destroy.
		timeHandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * One countdown tick. With step at 60, the first tick shows "59s重新发送" and schedules the next
	 * one; the sixtieth tick takes step to 0, restores "获取验证码", sets step back to 60 and
	 * re-enables the button. If the button is still clickable at a tick, it is disabled and the
	 * count restarts from 60.
	 */
	private void setSendVerifyCodeButton() {
		if (sendCodeBt.isClickable()) {
			StyleControl.setWarnTextViewStatus(sendCodeBt, false);
			step = 60;
		}
		--step;
		if (step > 0) {
			sendCodeBt.setText(Html
					.fromHtml("<font color=#ff9902 size=14>" + step
							+ "</font><font color=#ff9902 size=12  margin-top=5>s</font>重新发送"));
			timeHandler.postDelayed(runnable, runInterval);
		} else {
			sendCodeBt.setText("获取验证码");

			step = 60;
			StyleControl.setWarnTextViewStatus(sendCodeBt, true);
		}
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			setSendVerifyCodeButton();
		}
	};


	private BroadcastReceiver receiver;

	/**
	 * The first tick runs one second later, and each tick then schedules the next.
	 */
	private void startTimer() {
		timeHandler.postDelayed(runnable, runInterval);
		if (!isRegisterSms) {
			receiver = SmsUtil.autoFillVerifyCode(this, inputCodeEt);
			isRegisterSms = true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd_bt_sendcode:
			sendVerifyCode();
			break;
		case R.id.en_or_disable_bt:
			toResetPwd();
			break;

		default:
			break;
		}

	}

	/**
	 * 发送验证码到服务器
	 */
	private void sendVerifyCode() {
		String mobile = inputMobileEt.getText().toString();
		// An invalid number stops here with a toast, and no request is sent.
		if (!RegexUtils.checkMobile(mobile)) {
			ToastUtil.createCustomLayout(this, "手机号码错误");
			return;
		}
		GetVerifyCodeRequestBean requestBean = new GetVerifyCodeRequestBean();
		requestBean.setMobile(mobile);
		requestBean.setType(1);
		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// On a network error the button is re-enabled so the user can try again.
				StyleControl.setWarnTextViewStatus(sendCodeBt, true);
			}

			@Override
			public void onResponse(ResultBean<Object> response) {
				// Status code 0 marks success; only then does the countdown start and the SMS
				// receiver register.
				if (response.getStatusCode() == 0) {
					startTimer();
					ToastUtil.showCenterLongToast(
							FindPwdGetSecurityCodeActivity.this, "短信验证码已发送，请等待接收");
				} else {
					StyleControl.setWarnTextViewStatus(sendCodeBt, true);
					ToastUtil.createCustomLayout(
							FindPwdGetSecurityCodeActivity.this,
							response.getMsg());
				}
			}

		};
		MapRequest<Object> sendCodeRequest = new MapRequest<Object>(
				requestBean, listener) {

			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		// A 10-second timeout with 0 retries, so Volley does not send the request again after a
		// timeout.
		sendCodeRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				0,
				2.0f));
		VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(
				sendCodeRequest);
		// The button is disabled while the request is pending; the error and failure branches
		// above re-enable it.
		StyleControl.setWarnTextViewStatus(sendCodeBt, false);
	}

	/**
	 * 重新设置密码
	 */
	private void toResetPwd() {
		final String mobile = inputMobileEt.getText().toString();
		if (!RegexUtils.checkMobile(mobile)) {
			ToastUtil.createCustomLayout(this, "手机号码错误");
			return;
		}

		ExamineVerifyCodeRequestBean examineRequestBean = new ExamineVerifyCodeRequestBean();
		examineRequestBean.setAccount(mobile);
		// The code is trimmed; the number is not.
		examineRequestBean.setVerifyCode(inputCodeEt.getText().toString().trim());
		examineRequestBean.setType(1);

		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}

			@Override
			public void onResponse(ResultBean<Object> response) {
				if (response.getStatusCode() == 0) {
					// In the find-password flow the verified number goes to SetNewPwdActivity as
					// "account" and this screen stays open; in modify mode ModifyPwdActivity opens
					// and this screen closes.
					if(!isModifyPwd){
						Intent nextIntent = new Intent(FindPwdGetSecurityCodeActivity.this,
								SetNewPwdActivity.class);
						nextIntent.putExtra("account", mobile);
						FindPwdGetSecurityCodeActivity.this.startActivity(nextIntent);
					}else{
						Intent nextIntent = new Intent(FindPwdGetSecurityCodeActivity.this, ModifyPwdActivity.class);
						FindPwdGetSecurityCodeActivity.this.startActivity(nextIntent);
						FindPwdGetSecurityCodeActivity.this.finish();
					}
				} else {
					ToastUtil.createCustomLayout(
							FindPwdGetSecurityCodeActivity.this,
							response.getMsg());
				}
			}

		};
		MapRequest<Object> checkCodeRequest = new MapRequest<Object>(
				examineRequestBean, listener) {

			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		VolleySingleton.getInstance(getApplicationContext())
				.addToRequestQueue(checkCodeRequest);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Both fields share this watcher, so any edit re-checks both: the next button is enabled only
	 * when neither field is blank after trimming.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(inputMobileEt.getEditableText().toString()
				.trim())
				&& !TextUtils.isEmpty(inputCodeEt.getEditableText().toString()
						.trim()))
			nextBt.setEnabled(true);
		else
			nextBt.setEnabled(false);

	}
	
	private boolean[] isEdits = { false, false };

	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			mainScrollView.getWindowVisibleDisplayFrame(r);

			int screenHeight = mainScrollView.getRootView().getHeight();
			// r.bottom is the position above soft keypad or device button.
			// if keypad is shown, the r.bottom is smaller than that before.
			int heightDiff = screenHeight - (r.bottom - r.top);
			if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
				keyboardHeight = heightDiff - statusBarHeight;
			}

			// isShowKeyboard makes each transition act once, even though this listener runs on
			// every layout pass.
			if (isShowKeyboard) {
				// 键盘收起
				if (heightDiff <= statusBarHeight) {
					isShowKeyboard = false;
					forget_pwd_iv.setImageResource(R.mipmap.icon_login_logo);
					// When the keyboard hides, the full logo returns and the form scrolls back to
					// the top.
					mainScrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			} else {
				// editText 被输入信息或得到焦点后
				if (heightDiff > statusBarHeight) {
					isShowKeyboard = true;
					forget_pwd_iv.setImageResource(R.mipmap.icon_login_logo_s);
					// 定位焦点
					mainScrollView.scrollTo(0, heightDiff
							);
				}
			}
 
		}
	};
}
