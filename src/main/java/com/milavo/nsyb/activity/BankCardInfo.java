/*
 * Adds a bank card for the signed-in member. Tapping submit checks the two fields, then posts the
 * card number and bank name with Constant.ID to the add-card address. On status code 0 the screen
 * finishes with RESULT_OK, which makes BankCardActivity reload its list. Any other status, or a
 * network error, shows a toast and keeps the form open for another try.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.milavo.nsyb.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加银行卡：成功后以 RESULT_OK 返回
 */
public class BankCardInfo extends BaseActivity implements View.OnClickListener {

	private static final String TAG = BankCardInfo.class.getSimpleName();

	private EditText cardNoEt;
	private EditText bankNameEt;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_bank_card_info;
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
		bar.setTitle("添加银行卡");
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected void initView() {
		cardNoEt = (EditText) findViewById(R.id.bank_card_info_et_card_no);
		bankNameEt = (EditText) findViewById(R.id.bank_card_info_et_bank_name);
		findViewById(R.id.bank_card_info_bt_submit).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bank_card_info_bt_submit:
				addBankCard();
				break;
		}
	}

	private void addBankCard() {
		// Both fields are trimmed, so spaces alone count as empty. The length check below counts
		// characters rather than digits: a 19-character entry passes, a 15-character one is
		// refused.
		String cardNo = cardNoEt.getText().toString().trim();
		String bankName = bankNameEt.getText().toString().trim();
		// BankCardAdapter masks 16 to 20 digit numbers.
		if (cardNo.length() < 16 || cardNo.length() > 20) {
			showToast("请输入正确的银行卡号");
			return;
		}
		if (TextUtils.isEmpty(bankName)) {
			showToast("请输入开户银行");
			return;
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("memberId", Constant.ID);
		param.put("bankCardNo", cardNo);
		param.put("depositBankName", bankName);

		// Nothing is read from the reply body, so it is parsed as a plain Object; only the status
		// code and message are used.
		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onResponse(ResultBean<Object> result) {
				if (result.getStatusCode() == 0) {
					showToast("添加银行卡成功");
					// The result is set before finish so the caller's onActivityResult receives
					// RESULT_OK and refreshes.
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					showToast(result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
			}
		};

		// The TypeToken subclass keeps the generic reply type available to Gson at runtime.
		CustomGsonRequest<Object> request = new CustomGsonRequest<Object>(Urls.ADD_BANK_CARD_NAME, param, listener) {
			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		request.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
}
