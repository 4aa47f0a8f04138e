/*
 * Runs the login screen: it checks a phone number and password, posts a login request through the
 * shared Volley queue, and on success stores the returned session ids both in the static Constant
 * fields and in SPreferenceUtils. It then fetches the user profile and picks where to go next from
 * the launching intent's extras. At startup it can log in by itself with the saved account and
 * password digest. A global layout listener watches the visible window height to tell when the
 * soft keyboard opens or closes, then swaps the logo and scrolls the form.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetInfoRequestBean;
import com.milavo.nsyb.data.dto.LoginRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.LoginResEntity;
import com.milavo.nsyb.entity.UserInfo;
import com.milavo.nsyb.eventbus.event.ActionAfterLoginEvent;
import com.milavo.nsyb.eventbus.event.AddGoodsEvent;
import com.milavo.nsyb.eventbus.event.GoodsRefreshEvent;
import com.milavo.nsyb.eventbus.event.PhoneEvent;
import com.milavo.nsyb.eventbus.event.ShopManageEvent;
import com.milavo.nsyb.eventbus.event.TestEvent;
import com.milavo.nsyb.receiver.LoginBroadcastReceiver;
import com.milavo.nsyb.util.KeyBoardUtils;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ExitReceiver;
import com.milavo.nsyb.util.componentcontrol.KillBefore;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.RegexUtils;
import com.milavo.nsyb.util.system.DeviceInfoUtil;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;

/***
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	public static final String TYPE_BACK = "type_back";

	protected static final String TAG = LoginActivity.class.getSimpleName();

	public static final int ADD_SHOP_REQUEST = 105;

	// true表示返回上一页， false表示返回首页
	private boolean back_to_last_page = true;
	private String device_token = "";

	private ImageView icon_login_iv = null;
	/***
	 * 输入密码按钮
	 */
	private ImageView login_inputpwd_iv = null;

	private EditText accountEditText, passwordEditText;
	private TextView forgetPwdTv;

	private MyProgressDialog dialog;

	/**
	 * Routing inputs read from the launching intent in initData (and from onNewIntent for flag);
	 * toGetUserInfo uses them to decide the screen shown after a successful login.
	 */
	private String flag = "";
	private String phone = "";
	private Intent newintent;

	/**
	 * ExitReceiver
	 */
	private ExitReceiver exitReceiver;

	private Animation scale2smalll;
	private Animation scale2Big;

	/**
	 * Starts false, which matches the masked password field; the eye button flips it together with
	 * the icon and transformation method.
	 */
	private boolean eyeIsOpen;
	private TextView en_or_disable_bt;

	/**
	 * Defaults to true, so auto-login runs unless the intent carries is_need_to_autologin set to
	 * false.
	 */
	private boolean isNeedToAutoLogin = true;
	private boolean[] isEdits = {false, false};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scale2smalll = AnimationUtils.loadAnimation(this,
				R.anim.zoom_to_small_from_bottom_to_top);
		scale2Big = AnimationUtils.loadAnimation(this,
				R.anim.zoom_to_normal_from_top_to_bottom);
	}

	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar) titleBar;

		// The left label follows the same flag the click handler checks: "back" returns to the
		// previous page, otherwise it reads as the home page and opens HomeActivity.
		bar.setLeftText(back_to_last_page ? R.string.back : R.string.head_page);
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (back_to_last_page == true) {
					// The keyboard is hidden before finish so it does not stay up over the screen
					// being returned to.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(accountEditText.getWindowToken(), 0);
					finish();
				} else {
					goToFor(LoginActivity.this, HomeActivity.class);
					finish();
				}
			}
		});

		bar.setTitle(R.string.login);

		bar.setRightText(R.string.register_free);
		bar.getRightImg().setVisibility(View.GONE);
		bar.setRightClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterGetSecurityCodeActivity.class);
				startActivity(intent);
			}
		});
	}


	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void initView() {
		// 隐藏密码
		login_inputpwd_iv = (ImageView) findViewById(R.id.login_inputpwd_iv);
		// 输入框 logo
		icon_login_iv = (ImageView) findViewById(R.id.icon_login_iv);

		// The status bar height is the baseline the keyboard listener compares against; a height
		// loss larger than this is treated as the keyboard.
		statusBarHeight = DeviceInfoUtil.getStatusBarHeight(getApplicationContext());

		mainScrollView = (ScrollView)findViewById(R.id.login_rootview);
		// globalLayoutListener is created in the instance initializer at the bottom of the class,
		// so it already exists when it is registered here.
		mainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

		dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(this);
		dialog.setMyMessage(getString(R.string.logining));

		en_or_disable_bt = (TextView) findViewById(R.id.en_or_disable_bt);
		accountEditText = (EditText) findViewById(R.id.login_et_inputmobile);
		passwordEditText = (EditText) findViewById(R.id.login_et_inputpwd);

		forgetPwdTv = (TextView) findViewById(R.id.login_tv_forgetpwd);

		en_or_disable_bt.setOnClickListener(this);
		accountEditText.addTextChangedListener(this);
		passwordEditText.addTextChangedListener(this);
		login_inputpwd_iv.setOnClickListener(this);
		forgetPwdTv.setOnClickListener(this);

		en_or_disable_bt.setOnClickListener(this);

		if (getIntent().hasExtra("is_need_to_autologin")) {
			isNeedToAutoLogin = getIntent().getBooleanExtra("is_need_to_autologin", false);
		}
		if (isNeedToAutoLogin) {
			// 自动登录
			autoLogin();
		} else {
			// Without auto-login only the account is prefilled; the password field stays empty for
			// the user to type.
			accountEditText.setText(SPreferenceUtils.getInstance().getUserCount(""));
		}

	}

	@Override
	protected void initData() {
		if (getIntent().hasExtra("flag")) {
			flag = getIntent().getStringExtra("flag");
		}
		if (getIntent().hasExtra("intent")) {
			newintent = getIntent().getParcelableExtra("intent");
		}

		if (getIntent().hasExtra("phone")) {
			phone = getIntent().getStringExtra("phone");
		}
	}

	/**
	 * 自动登陆
	 */
	private void autoLogin() {
		// Both values default to "", so an empty string means nothing was saved and the auto-login
		// request is skipped.
		final String account = SPreferenceUtils.getInstance().getUserCount("");
		final String password = SPreferenceUtils.getInstance().getUserPwd("");

		if (!TextUtils.isEmpty(account)) {
			accountEditText.setText("");
			accountEditText.append(account);
		}
		
		if (!"".equals(account) && !"".equals(password)) {
			// The stored value is the digest, not the typed password, so it is passed with
			// needToSave false: that skips the 6-20 length check and the re-saving step in
			// toLogin.
			passwordEditText.setText(password);

			toLogin(account, password, false);

		}


	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String type = intent.getStringExtra("type");
		// flag is overwritten on every new intent and may become null; later checks use
		// TextUtils.isEmpty, which treats null as empty.
		flag = intent.getStringExtra("flag");
		// 注册或找回密码成功
		if (type != null
				&& (type.equals("registerSuc") || type.equals("findPwdSuc"))) {
			String account = intent.getStringExtra("account");
			String password = intent.getStringExtra("password");
			// After registration or password recovery the plain password arrives in the intent, so
			// needToSave is true and the digest is stored for later auto-login.
			toLogin(account, password, true);
			return;
		}
		// 退出
		if (!ListUtils.isEmpty(type) && type.equals("logoutSuc")) {
			passwordEditText.setText("");
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check avoids calling unregisterReceiver for a receiver that was never
		// registered, which would throw IllegalArgumentException.
		if (exitReceiver != null) {
			unregisterReceiver(exitReceiver);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Same back-or-home choice as the title bar's left click listener, with the keyboard
		// closed first.
		case R.id.common_title_left_tv:
			// 关闭软键盘
			KeyBoardUtils.closeKeybord(passwordEditText, this);
			if (Constant.IS_FIRST_IN) {

			}
			if (back_to_last_page == true) {
				finish();
			} else {
				Intent intent = new Intent(LoginActivity.this,
						HomeActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.login_inputpwd_iv:
			// 设置密码显示
			if (eyeIsOpen) {
				eyeIsOpen = false;
				login_inputpwd_iv.setImageResource(R.mipmap.icon_login_closed);
				// A PasswordTransformationMethod masks the characters; setting null below shows
				// them as plain text.
				passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
			} else {
				eyeIsOpen = true;
				login_inputpwd_iv.setImageResource(R.mipmap.icon_login_open);
				passwordEditText.setTransformationMethod(null);
			}
			break;
		case R.id.en_or_disable_bt:
			String account = accountEditText.getEditableText().toString();
			String password = passwordEditText.getEditableText().toString();

			// Empty fields are rejected here with their own messages; the phone number format is
			// checked later, inside toLogin.
			if (account.length() == 0) {
				ToastUtil.createCustomLayout(LoginActivity.this,
						"请输入用户名");
				return;
			}
			if (password.length() == 0) {
				ToastUtil
						.createCustomLayout(LoginActivity.this, "请输入密码");
				return;
			}

			// Length is in characters and the bounds are inclusive: 5 characters is rejected, 6
			// and 20 are accepted, 21 is rejected.
			if (password.length() < 6 || password.length() > 20) {
				ToastUtil
						.createCustomLayout(LoginActivity.this,
								"密码必须是6-20位字符");
				return;
			}

			toLogin(account, password, true);

			break;
		case R.id.login_tv_forgetpwd:

			Intent intent2 = new Intent(LoginActivity.this,
					FindPwdGetSecurityCodeActivity.class);
			startActivity(intent2);
			break;

		default:
			break;
		}

	}

	/**
	 * needToSave marks a password the user typed, which is length-checked, sent as a password and
	 * saved as a digest on success. When it is false the value is already a stored digest, sent as
	 * a digest and not saved again.
	 */
	private void toLogin(final String account, final String password,
			final boolean needToSave) {

		// 检查手机号码
		if (!RegexUtils.checkMobile(account)) {
			ToastUtil.showCenterLongToast(this, "手机号码格式错误");
			return;
		}
		// 检查密码长度（自动登录时 password 是本地保存的加盐 MD5，不查长度）
		if (needToSave && (password.length() < 6 || password.length() > 20)) {
			ToastUtil
					.createCustomLayout(LoginActivity.this,
							"密码长度须为6-20位数字或字母");
			return;
		}
		Log.e(TAG, "当前 device_token 是:" + device_token);

		LoginRequestBean loginBean = new LoginRequestBean();
		loginBean.setAccount(account);
		// The request bean gets the typed text or the saved digest, each through its own setter,
		// so the two kinds of value are never mixed.
		if (needToSave) {
			loginBean.setPassword(password);
		} else {
			loginBean.setPasswordDigest(password);
		}
		loginBean.setDevice_tokens(device_token);
		// The progress dialog stays up through both requests; it is dismissed only in the error or
		// non-zero status branches here, or once the user info request completes.
		dialog.show();

		ResponseListener<LoginResEntity> listener = new ResponseListener<LoginResEntity>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				LogUtil.d(error.toString());
				dialog.dismiss();
				showToast(getErrorMsg());
			}

			@Override
			public void onResponse(ResultBean<LoginResEntity> result) {
				// Status code 0 is the only success case; any other code shows the server message
				// and keeps the user on this screen.
				if (result.getStatusCode() == 0) {
					// 关闭软键盘
					KeyBoardUtils.closeKeybord(passwordEditText, LoginActivity.this);

					// Only the digest from LoginRequestBean.digest is written, never the plain
					// password. It goes to both the "login" SharedPreferences file and
					// SPreferenceUtils, and commit writes it synchronously.
					if (needToSave == true) {
						SharedPreferences sp = getSharedPreferences("login",
								MODE_PRIVATE);
						SharedPreferences.Editor et = sp.edit();
						et.putString("account", account);
						et.putString("password", LoginRequestBean.digest(password));

						SPreferenceUtils.getInstance().setUserCount(account);
						SPreferenceUtils.getInstance().setUserPwd(LoginRequestBean.digest(password));

						et.commit();
					}

					// memberId and businessId are turned into Strings before storing; the same
					// values are persisted below so they are available after the process restarts.
					Constant.ID = String.valueOf(result.getObject()
							.getMemberId());
					Constant.SID = result.getObject().getSid();
					Constant.MARKET_ID = result.getObject().getMarketId();
					Constant.BUSINESS_ID = String.valueOf(result.getObject()
							.getBusinessId());
					Constant.SHOP_NAME = result.getObject().getShopName();

					// Umeng
					UmengUtil.onUserLogin(Constant.ID);

					SPreferenceUtils.getInstance().setUserId(
							String.valueOf(result.getObject().getMemberId()));
					SPreferenceUtils.getInstance().setUserToken(
							result.getObject().getSid());
					SPreferenceUtils.getInstance().setMarketId(
							result.getObject().getMarketId());
					SPreferenceUtils.getInstance().setBusinessId(
							String.valueOf(result.getObject().getBusinessId()));
					SPreferenceUtils.getInstance().setShopName(
							result.getObject().getShopName());


					// The user info request needs Constant.ID, which was just set above, so it
					// must be called only after those assignments.
					toGetUserInfo();
				} else {
					dialog.dismiss();
					ToastUtil.createCustomLayout(LoginActivity.this,
							result.getMsg()).show();
				}
			}
		};

		// The anonymous subclass supplies a Gson TypeToken so the generic type
		// ResultBean<LoginResEntity> survives erasure when the response is parsed.
		MapRequest<LoginResEntity> loginRequest = new MapRequest<LoginResEntity>(
				loginBean, listener) {
			@Override
			protected TypeToken<ResultBean<LoginResEntity>> getTypeToken() {
				return new TypeToken<ResultBean<LoginResEntity>>() {
				};
			}
		};

		VolleySingleton.getInstance().addToRequestQueue(loginRequest);
	}

	/**
	 * 登录之后获取用户信息
	 */
	private void toGetUserInfo() {
		GetInfoRequestBean getInfoBean = new GetInfoRequestBean();
		// Uses the member id stored by the login response handler; this method is only called from
		// there, after that value is set.
		getInfoBean.setMemberId(Constant.ID);

		ResponseListener<UserInfo> listener = new ResponseListener<UserInfo>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Log.d(TAG, error.toString());

				dialog.dismiss();
				showToast(getErrorMsg());
			}

			@Override
			public void onResponse(ResultBean<UserInfo> result) {
				if (result.getStatusCode() == 0) {
					dialog.dismiss();
					SPreferenceUtils.getInstance().setUserinfo(result.getObject());
					Constant.USER_INFO = result.getObject();

					// GoodsRefreshEvent is posted on every successful profile load, before the
					// routing branches below.
					Bus.getDefault().post(new GoodsRefreshEvent());

					Intent intent = new Intent();

					// The extras are checked in order and the first match wins: goods_01, shop_01,
					// add_goods_flag, action_code. Each of these posts its event and only closes
					// this screen. getStringExtra returns null when a key is absent.
					if (!ListUtils.isEmpty(getIntent().getStringExtra(
							"goods_01"))) {
						Bus.getDefault().post(new TestEvent());
						finish();
					} else if (!ListUtils.isEmpty(getIntent().getStringExtra(
							"shop_01"))) {
						Bus.getDefault().post(new ShopManageEvent());
						finish();
					} else if (!ListUtils.isEmpty(getIntent().getStringExtra("add_goods_flag"))) {
						Bus.getDefault().post(new AddGoodsEvent());
						finish();
					} else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("action_code")) {
						Bus.getDefault().post(new ActionAfterLoginEvent(getIntent().getExtras().getInt("action_code")));
						finish();
					} else {
						// When no caller key matched, a forwarded intent takes priority, then a
						// non-empty phone (post PhoneEvent and close), and otherwise HomeActivity
						// is opened with flag passed along if set.
						if (newintent != null) {
							startActivity(newintent);
						} else {
							if (!TextUtils.isEmpty(phone)) {
								Bus.getDefault().post(new PhoneEvent());
							} else {
								intent.setClass(LoginActivity.this, HomeActivity.class);
								if (!TextUtils.isEmpty(flag)) {
									intent.putExtra("flag", flag);
								}

								startActivity(intent);
							}
						}
						finish();
					}

				} else {
					dialog.dismiss();
					ToastUtil.createCustomLayout(LoginActivity.this,
							result.getMsg());
				}
			}
		};

		MapRequest<UserInfo> userInfoRequest = new MapRequest<UserInfo>(getInfoBean,
				listener) {
			@Override
			protected TypeToken<ResultBean<UserInfo>> getTypeToken() {
				return new TypeToken<ResultBean<UserInfo>>() {};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(userInfoRequest);
	}

	private void sendBroadCast() {
		// Sends an implicit broadcast with that action and LoginBroadcastReceiver.LOG_IN as its
		// flag extra.
		Intent intent = new Intent("com.milavo.nsyb.receiver.LoginBroadcastReceiver");
		intent.putExtra("flag", LoginBroadcastReceiver.LOG_IN);
		sendBroadcast(intent);
	}

	/**
	 * Clears the saved password from the "login" preferences and resets the in-memory member id
	 * and session id before opening login; unlike startToLogin it also calls KillBefore.work
	 * first.
	 */
	public static void startLogin(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.remove("password");
		et.commit();

		Constant.ID = "";
		Constant.SID = "";
		KillBefore.work(mContext);

		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("type_back", true);
		mContext.startActivity(intent);

	}

	/**
	 * Same reset and launch as startLogin, but without the KillBefore.work call.
	 */
	public static void startToLogin(Context mContext) {
		SharedPreferences sp = mContext.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor et = sp.edit();
		et.remove("password");
		et.commit();

		Constant.ID = "";
		Constant.SID = "";

		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("type_back", true);
		mContext.startActivity(intent);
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
		// Both fields share this watcher, so the login button is enabled only when both fields are
		// non-empty after trimming; a password of only spaces keeps it disabled.
		if (!TextUtils.isEmpty(accountEditText.getEditableText().toString()
				.trim())
				&& !TextUtils.isEmpty(passwordEditText.getEditableText()
						.toString().trim())) {
			en_or_disable_bt.setEnabled(true);
		} else {
			en_or_disable_bt.setEnabled(false);
		}
	}

	/**
	 * for EventBus
	 */
	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}

	// /////////////////////////////////////////////////////////////////////////
	// 监听键盘
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
	/**
	 * Shared with the keyboard listener below: the scroll view it measures, the status bar
	 * baseline, whether the keyboard is currently shown, and the first measured keyboard height.
	 */
	private ScrollView mainScrollView;
	private int statusBarHeight;
	private boolean isShowKeyboard;
	private int keyboardHeight;
	{
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//检查软键盘是否显示
				Rect r = new Rect();
				//r will be populated with the coordinates of your view that area still visible.
				mainScrollView.getWindowVisibleDisplayFrame(r);

				// Example: a root height of 1920 and a visible frame from 72 to 1100 give
				// heightDiff 1920 - 1028 = 892. With a 72 status bar this counts as keyboard
				// shown, and the first such layout records keyboardHeight 820.
				int screenHeight = mainScrollView.getRootView().getHeight();
				int heightDiff = screenHeight - (r.bottom - r.top);

				// keyboardHeight is measured only once, on the first layout where the keyboard is
				// detected, and is not updated after that.
				if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
					keyboardHeight = heightDiff - statusBarHeight;
				}

				// isShowKeyboard makes each branch act only on a change of state, so repeated
				// layout passes do not reset the logo or scroll again.
				if (isShowKeyboard) {
					// When the keyboard closes, the visible frame is back to full height and
					// heightDiff drops to the status bar height, for example 72 <= 72.
					if (heightDiff <= statusBarHeight) {
						isShowKeyboard = false;
						icon_login_iv.setImageResource(R.mipmap.icon_login_logo);
						mainScrollView.fullScroll(ScrollView.FOCUS_UP);

					}
				} else {
					if (heightDiff > statusBarHeight) {
						isShowKeyboard = true;
						icon_login_iv.setImageResource(R.mipmap.icon_login_logo_s);
						// Scrolling down by the covered height keeps the input fields above the
						// keyboard; ScrollView.scrollTo limits the value to the content's scroll
						// range.
						mainScrollView.scrollTo(0, heightDiff);
					}
				}
			}
		};
	}
}
