/*
 * Lets the signed-in user edit their real name and send it to the server. The field starts from
 * the cached profile in Constant.USER_INFO, and the commit button follows whether the field has
 * text. A click runs modifyName, which trims the input and hands it to doModify. doModify sends
 * the member id and token read in initData along with the new name. On a success status it updates
 * the cached profile, posts a ModifyUserInfoEvent on the default Bus and closes the screen.
 */
package com.milavo.nsyb.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.UpdateNameBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.eventbus.event.ModifyUserInfoEvent;
import com.milavo.nsyb.util.KeyBoardUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.ClearEditText;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;

public class ModifyNameActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private static final String TAG = ModifyNameActivity.class
			.getSimpleName();

	private ClearEditText mClearEditText;
	private Button mBtCommit;

	/**
	 * Member id and session token from shared preferences, read once in initData and sent with
	 * every rename request; both default to an empty string when nothing is stored.
	 */
	private String memberId;
	private String sid;
	/**
	 * Trimmed name from the last submit; the response callback reads it to update the cache and
	 * the event, so modifyName sets it before doModify queues a request.
	 */
	private String mRealName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_modify_name;
	}

	@Override
	protected void initData() {
		memberId = SPreferenceUtils.getInstance().getUserId("");
		sid = SPreferenceUtils.getInstance().getUserToken("");
	}

	@Override
	protected void initTitleBar() {
		TitleBar titleBar = (TitleBar) this.titleBar;
		titleBar.setLeftText("返回");
		titleBar.setLeftClickEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(mClearEditText, ModifyNameActivity.this);
				finish();
			}
		});
		titleBar.setTitle("编辑姓名");
		titleBar.setBackgroundResource(R.color.title_green);
	}

	@Override
	public void initView() {
		mClearEditText = (ClearEditText) findViewById(R.id.clearedittext);
		mBtCommit = (Button) findViewById(R.id.bt_commit);
		mClearEditText.addTextChangedListener(this);
		mBtCommit.setOnClickListener(this);
		mClearEditText.setText(Constant.USER_INFO.getRealName());
		// Puts the caret after the loaded name: a null or empty name gives 0, and a name such as
		// "Li Lei" gives 6.
		mClearEditText.setSelection(TextUtils.isEmpty(Constant.USER_INFO.getRealName()) ? 0: Constant.USER_INFO.getRealName().length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			modifyName();
			break;
		}
	}

	private void modifyName() {
		// Trimming means a name of only spaces counts as empty here, even though afterTextChanged
		// left the button enabled.
		mRealName = mClearEditText.getText().toString().trim();
		if (TextUtils.isEmpty(mRealName)) {
			ToastUtil.showCenterLongToast(this, "不能为空?");
		} else {
			doModify(mRealName);
		}

	}

	public void doModify(String name) {
		// Second guard for direct callers; name must be non-null, since equals runs before the
		// isEmpty check.
		if (name.equals("") || TextUtils.isEmpty(name)) {
			ToastUtil.showCenterLongToast(this, "名字不能为空");
			return;
		}
		UpdateNameBean updateNameBean = new UpdateNameBean();
		updateNameBean.setMemberId(memberId);
		updateNameBean.setSid(sid);
		updateNameBean.setName(name);
		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
			}

			@Override
			public void onResponse(ResultBean<Object> response) {
				if (response != null) {
					// Status 0 is the only success case; any other status shows the server's
					// message and keeps the screen open for another try.
					if (response.getStatusCode() == 0) {
						ToastUtil.showCenterLongToast(ModifyNameActivity.this, "修改成功");
						// The cache is updated before the event is posted, so a subscriber that
						// reads Constant.USER_INFO on receipt sees the new name.
						Constant.USER_INFO.setRealName(mRealName);
						ModifyUserInfoEvent event = new ModifyUserInfoEvent();
						event.setName(mRealName);
						Bus.getDefault().post(event);
						KeyBoardUtils.closeKeybord(mClearEditText, ModifyNameActivity.this);
						finish();
					} else {
						ToastUtil.showCenterShortToast(ModifyNameActivity.this, response.getMsg());
					}
				} else {
					ToastUtil.showCenterShortToast(ModifyNameActivity.this, "修改失败");
				}
			}
		};

		MapRequest<Object> modifyNameRequest = new MapRequest<Object>(
				updateNameBean, listener) {
			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(
				modifyNameRequest);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops queued requests tagged with TAG once the screen is no longer visible.
		VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		// Counts raw characters, so whitespace alone enables the button; the trimmed check happens
		// in modifyName.
		mBtCommit.setEnabled(s.length() > 0);
	}

}
