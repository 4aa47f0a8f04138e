/*
 * Drives the first registration step: the user enters a mobile number, requests an SMS code, types
 * it or has it filled in, accepts the agreements and submits it for checking. When the check
 * succeeds, SetPwdActivity opens with the number as "account". sendVerifyCode posts the code
 * request, and only on status 0 does startTimer begin a one-second countdown through timeHandler
 * and runnable and register the SMS receiver. onDestroy cancels the countdown and unregisters that
 * receiver. A text watcher shared by both fields enables the next button only while both hold
 * text, and a global layout listener detects the soft keyboard to swap the logo and scroll the
 * form.
 */
package com.milavo.nsyb.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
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
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.RegexUtils;
import com.milavo.nsyb.util.system.DeviceInfoUtil;
import com.milavo.nsyb.util.system.SmsUtil;
import com.milavo.nsyb.widget.TitleBar;

/**
 * 获取短信验证码页面
 */
public class RegisterGetSecurityCodeActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	private EditText inputMobileEt;
	private EditText inputCodeEt;
	private TextView sendCodeBt;
	private TextView en_or_disable_bt=null;
	private CheckBox protocolCb;
	/**
	 * Main-thread handler that runs runnable once per second for the resend countdown; onDestroy
	 * removes its pending callbacks.
	 */
	private Handler timeHandler = new Handler();
	/**发送验证码时的倒计时时间*/
	private int step = 60;
	/**倒计时的时间间隔*/
	private final int runInterval = 1000;
	/**
	 * SMS listener returned by SmsUtil.autoFillVerifyCode; isRegisterSms records whether it is
	 * registered, so it is registered at most once and unregistered only when set.
	 */
	private BroadcastReceiver receiver;
	private boolean isRegisterSms;
	private ImageView register_iv=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, and the views looked up below
		// already exist once super.onCreate returns, so this call has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Used by the layout listener as the threshold between a hidden and a shown keyboard.
		statusBarHeight = DeviceInfoUtil.getStatusBarHeight(getApplicationContext());

		mainScrollView = (ScrollView) findViewById(R.id.register_rootview);

		// Fires on every layout pass of the scroll view, so keyboard show and hide are tracked
		// without any focus callbacks.
		mainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

		register_iv=(ImageView)findViewById(R.id.register_iv);
		
		inputMobileEt = (EditText) this.findViewById(R.id.register_et_inputmobile);
		inputCodeEt = (EditText) this.findViewById(R.id.register_et_inputsecuritycode);
		sendCodeBt = (TextView) this.findViewById(R.id.register_bt_sendsecuritycode);
		protocolCb = (CheckBox) this.findViewById(R.id.register_cb_agrement);
		tvPermission = (TextView) findViewById(R.id.register_tv_protocol);
		tvPermission.setOnClickListener(this);
		tvUserProtocol = (TextView) findViewById(R.id.register_tv_user_protocol);
		tvUserProtocol.setOnClickListener(this);
		
		sendCodeBt.setOnClickListener(this);
		
		en_or_disable_bt =(TextView)findViewById(R.id.en_or_disable_bt);
		en_or_disable_bt.setText("下一步");
		en_or_disable_bt.setOnClickListener(this);
		
		// Both fields share this activity as watcher; afterTextChanged re-reads both fields
		// whichever one changed.
		inputMobileEt.addTextChangedListener(this);
		inputCodeEt.addTextChangedListener(this);
		// 填入上次登录的账号
		String account = getSharedPreferences("login", 0).getString("account", "");
		// The watchers are already attached, so this update runs afterTextChanged and the next
		// button starts disabled while the code field is empty.
		inputMobileEt.setText("");
		inputMobileEt.append(account);
	}
	
	/**
	 * Stays true when the launching intent has no "type_back" extra; false makes both back and the
	 * title bar lead to HomeActivity instead of only closing this page.
	 */
	private boolean back_to_last_page = true;
	private void initLocalData(){
		Intent intent = getIntent();
		if(intent.hasExtra("type_back")){
			back_to_last_page = intent.getBooleanExtra("type_back", true);
		}
	}
	
	/**
	 * 返回键监控
	 */
	@Override
	public void onBackPressed() {
		// Default back handling finishes the page first; the home page is then started only when
		// this screen was not opened to return to its caller.
		super.onBackPressed();
		if(!back_to_last_page){
			goToFor(this,HomeActivity.class);
		}
	}

	@Override
	protected void initTitleBar() {
		//获取启动该页面的参数
		initLocalData();
		TitleBar mTitleBar=(TitleBar)(this.titleBar);
		Log.e("mess", "......initTitlebar......");
		//替换返回按钮的显示为‘首页’
		mTitleBar.setLeftText(back_to_last_page?R.string.back:R.string.head_page);
		mTitleBar.setLeftClickEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(back_to_last_page){
					finish();
				}else{
					goToFor(RegisterGetSecurityCodeActivity.this,HomeActivity.class);
					RegisterGetSecurityCodeActivity.this.finish();
				}
			}
		});
		mTitleBar.setTitle(R.string.register_free);

	}

	@Override
	public  void initView() {
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_register_get_security_code;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_bt_sendsecuritycode://发送短信验证码
			sendVerifyCode();
			break;
		case R.id.register_tv_protocol:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", Urls.LICENSE_SOFTWARE_AGREEMENT);
			startActivity(intent);
			break;
		case R.id.register_tv_user_protocol:
			Intent userProtocolIntent = new Intent(RegisterGetSecurityCodeActivity.this, WebViewActivity.class);
			userProtocolIntent.putExtra("url", Urls.LICENSE_USER_SERVICE_AGREEMENT);
			startActivity(userProtocolIntent);
			break;
		case R.id.en_or_disable_bt://下一步
			toRegister();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a countdown still in progress so runnable does not run again after the activity is
		// destroyed.
		timeHandler.removeCallbacks(runnable);
		// Guards against unregistering a receiver that was never registered, which Android rejects
		// with IllegalArgumentException.
		if (isRegisterSms) {
			unregisterReceiver(receiver);
			isRegisterSms = false;
		}
	}

	/**
	 * 获取短信验证码后设置验证码按钮，设置多少时间后能再次点击发送
	 */
	private void setSendVerifyCodeButton() {

		// A clickable button means this is the first tick after a send: the button's warn status
		// is switched off and the count restarts at 60.
		if (sendCodeBt.isClickable()) {
			StyleControl.setWarnTextViewStatus(sendCodeBt, false);
			step = 60;
		} 

		// Worked example: from 60 the first tick shows 59 s, each later tick lowers it by one, and
		// on the tick that reaches 0 the text returns to "获取验证码", step resets to 60, the warn
		// status is switched back on and no further tick is posted.
		step--;
		if (step > 0) {
			// Html.fromHtml renders the seconds and the "s" in orange ahead of the resend text;
			// runnable is re-posted here for the next tick.
			sendCodeBt.setText(Html.fromHtml("<font color=#ff9902 size=14>"+step+"</font><font color=#ff9902 size=12  margin-top=5>s</font>重新发送"));
			timeHandler.postDelayed(runnable, runInterval);
		} else {
			sendCodeBt.setText("获取验证码");
			step = 60;
			StyleControl.setWarnTextViewStatus(sendCodeBt, true);
		}
	}

	/**
	 * Called only after the server accepts the send request; the first countdown tick comes one
	 * runInterval, 1000 ms, later.
	 */
	private void startTimer() {
		// 注册倒计时功能
		timeHandler.postDelayed(runnable, runInterval);
		//注册短信监听
		if (!isRegisterSms) {
			receiver = SmsUtil.autoFillVerifyCode(this, inputCodeEt);
			isRegisterSms = true;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		final String mobile = inputMobileEt.getText().toString();
		// An invalid number stops here, before any request is built or the button is changed.
		if (!RegexUtils.checkMobile(mobile)) {
			ToastUtil.createCustomLayout(RegisterGetSecurityCodeActivity.this, "手机号码格式错误");
			return;
		} 
		// 构建发送短信验证码的请求dto
		GetVerifyCodeRequestBean requestBean = new GetVerifyCodeRequestBean();
		requestBean.setMobile(mobile);
		// 构建发送短信验证码请求的返回监听
		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network-level failure the message from getErrorMsg is shown and the send
				// button's warn status is turned back on so the user can try again.
				super.onErrorResponse(error);
				showToast(getErrorMsg());
				StyleControl.setWarnTextViewStatus(sendCodeBt, true);
			}

			@Override
			public void onResponse(ResultBean<Object> result) {
				// Status 0 is success; any other status shows the server message and turns the
				// button back on without starting the countdown.
				if (result.getStatusCode() == 0) {
					startTimer();
					ToastUtil.createCustomLayout(RegisterGetSecurityCodeActivity.this, "短信验证码已发送，请等待接收");
				} else {
					StyleControl.setWarnTextViewStatus(sendCodeBt, true);
					ToastUtil.createCustomLayout(RegisterGetSecurityCodeActivity.this, result.getMsg());
				}
			}
		};

		// 构建发送短信验证码请求
		final MapRequest<Object> sendRegisterCodeRequest = new MapRequest<Object>(
				requestBean, listener) {

			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		// 设置重试机制
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, 2.0f);
		sendRegisterCodeRequest.setRetryPolicy(retryPolicy);
		VolleySingleton.getInstance(this.getApplicationContext()).addToRequestQueue(sendRegisterCodeRequest);
		// Switched off right after queuing; the error or non-zero response handlers switch it back
		// on, while after a success the countdown does so when it ends.
		StyleControl.setWarnTextViewStatus(sendCodeBt, false);
	}

	/**
	 * 校验验证码，通过后跳转到设置密码页面
	 */
	private void toRegister() {
		final String mobile = inputMobileEt.getText().toString();
		// The number is checked before the agreement box; an empty code is not checked here
		// because the next button stays disabled until both fields have text.
		if (!RegexUtils.checkMobile(mobile)) {
			ToastUtil.createCustomLayout(RegisterGetSecurityCodeActivity.this, "手机号码格式不正确");
			return;
		} else if (!protocolCb.isChecked()) {
			ToastUtil.createCustomLayout(RegisterGetSecurityCodeActivity.this, "请阅读并同意软件许可及服务协议");
			return;
		} 
		// 构建校验短信验证码的请求dto
		ExamineVerifyCodeRequestBean examineRequestBean = new ExamineVerifyCodeRequestBean();
		examineRequestBean.setAccount(mobile);
		// Trimmed so spaces around a typed or filled-in code are not sent.
		examineRequestBean.setVerifyCode(inputCodeEt.getText().toString().trim());
		// 构建校验短信验证码请求的返回监听
		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
			}

			@Override
			public void onResponse(ResultBean<Object> result) {
				// On success this page stays in the back stack under SetPwdActivity; any other
				// status only shows the server message.
				if (result.getStatusCode() == 0) {
					Intent intent = new Intent(RegisterGetSecurityCodeActivity.this, SetPwdActivity.class);
					intent.putExtra("account", mobile);
					startActivity(intent);
				} else {
					ToastUtil.createCustomLayout(RegisterGetSecurityCodeActivity.this, result.getMsg());
				}
			}
		};

		// 构建校验短信验证码请求
		final MapRequest<Object> registerRequest = new MapRequest<Object>(
				examineRequestBean, listener) {

			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};

		// Unlike the send request, no retry policy is set on this one before queuing.
		VolleySingleton.getInstance(this.getApplicationContext()).addToRequestQueue(registerRequest);
	}
	
	/**
	 * Set once, from the first layout pass that sees the keyboard open, and never recomputed.
	 */
	private int keyboardHeight;
	private ScrollView mainScrollView;
	private boolean isShowKeyboard;
	private int statusBarHeight;

	private TextView tvPermission;
	private TextView tvUserProtocol;

	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect rect = new Rect();
			mainScrollView.getWindowVisibleDisplayFrame(rect);
			// heightDiff is the root height minus the visible frame, roughly the status bar while
			// the keyboard is hidden. Example: 1920 px root, 75 px status bar, frame from 75 to
			// 1120 gives visible 1045 and heightDiff 875 > 75, so the keyboard counts as shown and
			// keyboardHeight becomes 800.
			int screenH = mainScrollView.getRootView().getHeight();
			int visiableScreenH = rect.bottom - rect.top;
			int heightDiff = screenH - visiableScreenH;
			if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
				keyboardHeight = heightDiff - statusBarHeight;
			}
			// isShowKeyboard makes each branch act only on a change of state, so the logo swap and
			// scroll run once per show or hide, not on every layout pass.
			if (isShowKeyboard) { // 键盘弹出
				if (heightDiff <= statusBarHeight) { // 键盘隐藏
					isShowKeyboard = false;
					register_iv.setImageResource(R.mipmap.icon_login_logo);
					// Returns to the top with the large logo once the keyboard is gone.
					mainScrollView.fullScroll(View.FOCUS_UP);
				}
			} else {
				if (heightDiff > statusBarHeight) { // 键盘弹出
					isShowKeyboard = true;
					register_iv.setImageResource(R.mipmap.icon_login_logo_s);
					// Scrolls by heightDiff so the inputs sit above the keyboard, with the small
					// logo freeing more room.
					mainScrollView.scrollTo(0, heightDiff);
				}
			}

		}


	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only input counts as empty, so the next button is enabled only when both
		// trimmed fields have text.
		if (TextUtils.isEmpty(inputMobileEt.getEditableText().toString().trim()) || TextUtils.isEmpty(inputCodeEt.getEditableText().toString().trim())) {
			en_or_disable_bt.setEnabled(false);
		} else {
			en_or_disable_bt.setEnabled(true);
		}
	}
	
	/**
	 * Each run performs one countdown tick; setSendVerifyCodeButton decides whether to post it
	 * again.
	 */
	Runnable runnable =new Runnable() {		
		@Override
		public void run() {
			setSendVerifyCodeButton();		
		}
	};
}
