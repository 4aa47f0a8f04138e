/*
 * Lets a user set a new password for the account passed in the "account" extra, and on success
 * returns to LoginActivity with the account and new password. One TextWatcher serves both fields
 * and enables the finish button only while both hold non-blank text. toSetPwd checks the two
 * entries locally before sending a SetPwdRequestBean. A global layout listener on the root
 * ScrollView detects the soft keyboard by how much the visible window shrinks and scrolls the form
 * up when it opens.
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

public class SetNewPwdActivity extends BaseActivity implements TextWatcher{
	
	private EditText pwdEt;		//输入密码
	private EditText secondPwdEt;		//输入密码
	private TextView en_or_disable_bt;	//完成按钮
	private String account;
	private ScrollView mainScrollView;
	private boolean[] isEdits={false,false};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up after super.onCreate, so the layout from getContentLayoutId must be
		// in place by then.
		super.onCreate(savedInstanceState);
		// Set before the layout listener is added, because that listener compares against it.
		statusBarHeight=DeviceInfoUtil.getStatusBarHeight(getApplicationContext());
		mainScrollView=(ScrollView) findViewById(R.id.setpwd_rootview);
		mainScrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		pwdEt=(EditText) findViewById(R.id.setpwd_et_inputpwdfirst);
		secondPwdEt=(EditText) findViewById(R.id.setpwd_et_inputpwdsecond);
		en_or_disable_bt=(TextView) findViewById(R.id.en_or_disable_bt);
		en_or_disable_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toSetPwd();
			}
		});
		en_or_disable_bt.setText("完成");
		account=getIntent().getStringExtra("account");
		// Both fields share this activity as watcher, so afterTextChanged rechecks both whichever
		// field changed.
		pwdEt.addTextChangedListener(this);
		secondPwdEt.addTextChangedListener(this);
	}
	
	@Override
	protected void initTitleBar() {
		TitleBar bar=(TitleBar) titleBar;
		bar.setLeftText(R.string.back);
		bar.setLeftClickEvent(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetNewPwdActivity.this.finish();
			}
		});
		bar.setTitle(R.string.set_newpwd);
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
	
	private void toSetPwd(){
		// Final because the response callback passes it on to LoginActivity.
		final String pwd=pwdEt.getText().toString();
		String secondPwd=secondPwdEt.getText().toString();
		
		// Rejects an empty field or a mismatch such as "abc123" against "abc124"; the texts are
		// compared untrimmed.
		if(pwd.length()==0||secondPwd.length()==0||!pwd.equals(secondPwd)){
			ToastUtil.showCenterLongToast(this, "密码不能为空且两次密码必须一致");
			return;
		}
		// Both entries are equal here, so only pwd's length is checked: 5 characters fail, 6 to 20
		// pass, 21 fail.
		if((pwd.length()<6)||(pwd.length()>20)){
			ToastUtil.showCenterLongToast(this, "密码位数须为密码长度6-20位字符");
			return;
		}
		SetPwdRequestBean setPwdBean=new SetPwdRequestBean();
		setPwdBean.setAccount(account);
		setPwdBean.setType(1);	//1表示忘记密码
		setPwdBean.setPassword(pwd);
		ResponseListener<Object> listener=new ResponseListener<Object>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// Network failures show a toast and leave the fields as typed.
				showToast(getErrorMsg());
			}

			@Override
			public void onResponse(ResultBean<Object> response) {
				// Status code 0 means the reset succeeded; otherwise the server's message is shown
				// and the form stays open.
				if(response.getStatusCode()==0){
					ToastUtil.showCenterLongToast(SetNewPwdActivity.this, "重置密码成功");
					Intent intent=new Intent(SetNewPwdActivity.this, LoginActivity.class);
					intent.putExtra("type", "findPwdSuc");
					intent.putExtra("account", account);
					intent.putExtra("password", pwd);
					// If a LoginActivity is already in the task, these flags finish the activities
					// above it and hand this intent to that instance through onNewIntent instead
					// of creating a new one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					SetNewPwdActivity.this.startActivity(intent);
				}else{
					ToastUtil.showCenterShortToast(SetNewPwdActivity.this, response.getMsg());
				}
			}
		};
		MapRequest<Object> setPwdRequest=new MapRequest<Object>(setPwdBean, listener) {

			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}

		};
		VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(setPwdRequest);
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
		// Trimmed, so a field holding only spaces keeps the button disabled.
		if(!TextUtils.isEmpty(pwdEt.getEditableText().toString().trim())&&!TextUtils.isEmpty(secondPwdEt.getEditableText().toString().trim())){
			en_or_disable_bt.setEnabled(true);
		}else{
			en_or_disable_bt.setEnabled(false);
		}
	}
	
	
    /**
     * isShowKeyboard remembers the last detected keyboard state, so the form scrolls once per
     * opening rather than on every layout pass.
     */
    private boolean isShowKeyboard;
    private int keyboardHeight;
    private int statusBarHeight;
    // scrolls the form up when the soft keyboard appears
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener=new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            mainScrollView.getWindowVisibleDisplayFrame(r);

            int screenHeight=mainScrollView.getRootView().getHeight();
            // heightDiff is the root height minus the visible frame, which also excludes the
            // status bar, so only a difference above statusBarHeight counts as keyboard. Example:
            // root 1920, status bar 72, visible frame 72 to 1100 gives 892, so the keyboard counts
            // as shown, keyboardHeight becomes 820 on the first pass and the view scrolls to y
            // 892.
            int heightDiff=screenHeight-(r.bottom-r.top);

            if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
                keyboardHeight = heightDiff - statusBarHeight;
            }
            if (isShowKeyboard) {
                // Example: with the keyboard closed the frame runs 72 to 1920, heightDiff is 72,
                // not above 72, so the state returns to hidden.
                if (heightDiff <= statusBarHeight) {
                    isShowKeyboard = false;
                }
            } else {
                if (heightDiff > statusBarHeight) {
                    isShowKeyboard = true;
                    mainScrollView.scrollTo(0, heightDiff);
                }
            }

        }
    };

}
