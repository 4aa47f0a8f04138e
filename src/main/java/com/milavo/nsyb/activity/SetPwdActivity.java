/*
 * Second registration step: the user types a password twice, and the next button is enabled only
 * while both fields hold non-blank text. Pressing it checks the pair for emptiness, equality and a
 * length of 6 to 20. It then sends the account from the launching intent and the password as a
 * Volley MapRequest. On status code 0 it opens LoginActivity carrying the account and password.
 * Any other code toasts the server message. A global layout listener on the scroll view detects
 * the soft keyboard from the visible window frame and scrolls the form up once each time the
 * keyboard appears.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SetPwdRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.system.DeviceInfoUtil;
import com.milavo.nsyb.widget.TitleBar;

public class SetPwdActivity extends BaseActivity implements TextWatcher {

	private EditText secondPwdEt;
	private EditText pwdEt;
	private TextView nextBt;
	private String account;
	private ScrollView mainScrollView;
	/**
	 * True while the keyboard is judged visible, so the listener scrolls only when the keyboard
	 * goes from hidden to shown, not on every layout pass.
	 */
	private boolean isShowKeyboard;
	/**
	 * Set once, from the first layout pass where the keyboard is detected, and never reset.
	 */
	private int keyboardHeight;
	private int statusBarHeight;
	private boolean[] isEdits = { false, false };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 监听键盘弹出，滚动页面
		statusBarHeight = DeviceInfoUtil.getStatusBarHeight(this.getApplicationContext());
		mainScrollView = (ScrollView) findViewById(R.id.setpwd_rootview);
		mainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

		// 下一步按钮
		nextBt = (TextView) findViewById(R.id.en_or_disable_bt);
		nextBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSetPwd();
			}
		});

		pwdEt = (EditText) findViewById(R.id.setpwd_et_inputpwdfirst);
		secondPwdEt = (EditText) findViewById(R.id.setpwd_et_inputpwdsecond);

		// getStringExtra returns null when the extra is absent, and that null is what goes into
		// the request.
		account = getIntent().getStringExtra("account");

		// One watcher serves both fields, so afterTextChanged rechecks both rather than using the
		// edited text.
		pwdEt.addTextChangedListener (this);
		secondPwdEt.addTextChangedListener(this);
	}

	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar) titleBar;
		bar.setLeftText(R.string.back);
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.setTitle(R.string.register_step2_title);
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_set_pwd;
	}

	@Override
	public void initView() {

	}

	@Override
	protected void initData() {

	}

	private void toSetPwd() {
		final String pwd = pwdEt.getText().toString();
		String secondPwd = secondPwdEt.getText().toString();

		// An empty field or a mismatch is caught first and gets the combined length-and-match
		// message.
		if (pwd.length() == 0 || secondPwd.length() == 0 ||  !pwd.equals(secondPwd)) {
			ToastUtil.showCenterLongToast(this, "密码长度须为6-20位数字或字母且两次密码必须一致");
			return;
		}

		// Bounds are inclusive and count chars: length 6 or 20 passes, while 5 or 21 shows the
		// length toast.
		if (pwd.length() < 6 || pwd.length() > 20) {
			ToastUtil.showCenterLongToast(this, "密码长度须为6-20位数字或字母");
			return;
		}
		if (secondPwd.length() < 6 || pwd.length() > 20) {
			ToastUtil.showCenterLongToast(this, "密码长度须为6-20位数字或字母");
			return;
		}

		if (!pwd.equals(secondPwd)) {
			ToastUtil.showCenterLongToast(this, "两次密码必须一致");
		} else {
			SetPwdRequestBean setPwdBean = new SetPwdRequestBean();
			setPwdBean.setAccount(account);
			setPwdBean.setPassword(pwd);
			ResponseListener<Object> listener = new ResponseListener<Object>() {
				@Override
				public void onResponse(ResultBean<Object> resultBean) {
					if (resultBean.getStatusCode() == 0) {
						ToastUtil.showCenterLongToast(SetPwdActivity.this, "注册成功");

						Intent i = new Intent(SetPwdActivity.this, LoginActivity.class);
						/**
						 * 因为在Task栈中只有一个Activity的实例，因此之后的每次启动都会利用该Activity
						 */
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// With CLEAR_TOP and SINGLE_TOP together, a LoginActivity already in the
						// task has the activities above it removed and receives this intent
						// through onNewIntent instead of being recreated.
						i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// The "registerSuc" type plus account and password extras let the login
						// screen act on a fresh registration.
						i.putExtra("type", "registerSuc");
						i.putExtra("account", account);
						// The password is the pwd captured when the request was sent, not the
						// field's current text.
						i.putExtra("password", pwd);
						startActivity(i);
					} else {
						ToastUtil.showCenterShortToast(SetPwdActivity.this, resultBean.getMsg());
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					SetPwdActivity.this.showToast(getErrorMsg());
				}
			};
			// The anonymous subclass supplies a TypeToken so Gson can parse the generic
			// ResultBean<Object>, which type erasure would otherwise hide.
			MapRequest<Object> setPwdRequest = new MapRequest<Object>(setPwdBean, listener) {
				@Override
				protected TypeToken<ResultBean<Object>> getTypeToken() {
					return new TypeToken<ResultBean<Object>>() {
					};
				}
			};
			VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(setPwdRequest);
		}
	}

	// 监听键盘，键盘弹出时滚动页面
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			// r will be populated with the coordinates of your view that area
			// still visible.
			mainScrollView.getWindowVisibleDisplayFrame(r);

			final int screenHeight = mainScrollView.getRootView().getHeight();
			// The difference is the root height minus the visible frame. Example: root 1920, frame
			// top 72 and bottom 1100 give 1920 - 1028 = 892. That exceeds a 72 status bar, so the
			// keyboard counts as shown and keyboardHeight becomes 820.
			final int heightDifference = screenHeight - (r.bottom - r.top);
			if (keyboardHeight == 0 && heightDifference > statusBarHeight) {
				keyboardHeight = heightDifference - statusBarHeight;
			}

			if (isShowKeyboard) {
				// A difference no larger than the status bar means only the status bar is outside
				// the frame, so the keyboard has closed.
				if (heightDifference <= statusBarHeight) {
					isShowKeyboard = false;
				}
			} else {
				if (heightDifference > statusBarHeight) {
					isShowKeyboard = true;
					// ScrollView.scrollTo clamps to the content's scroll range, so a difference
					// larger than the range scrolls to the bottom.
					mainScrollView.scrollTo(0, heightDifference);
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
		// Trimming makes whitespace-only input count as empty for enabling the button, while
		// toSetPwd validates the untrimmed text.
		if (TextUtils.isEmpty(pwdEt.getEditableText().toString().trim())
				||TextUtils.isEmpty(secondPwdEt.getEditableText().toString().trim())
				) {
			nextBt.setEnabled(false);
		} else {
			nextBt.setEnabled(true);
		}
	}
}
