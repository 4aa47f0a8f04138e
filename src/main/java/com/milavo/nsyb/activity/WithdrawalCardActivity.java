/*
 * Runs the withdrawal screen. initData shows the cached available balance and asks for the bound
 * cards, keeping the first one as bankInfo. The submit button checks the typed amount against that
 * balance, then a PasswordDialog collects the pay password. withdraw posts the member id, card
 * number, amount text and the salted MD5 of the password, and on status 0 returns RESULT_OK and
 * closes. The card query, the checks and the request share bankInfo and balance; bankInfo stays
 * null until a card query succeeds with a non-empty list, and until then submit only shows the
 * add-card toast.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.Wallet;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.dialog.PasswordDialog;
import com.milavo.nsyb.entity.BankInfo;
import com.milavo.nsyb.util.security.MD5;
import com.milavo.nsyb.widget.TitleBar;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 提现：提到第一张已绑定的银行卡，输入支付密码确认，成功后以 RESULT_OK 返回
 */
public class WithdrawalCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used as the Volley tag for the withdrawal request and as the caller tag passed to the card
	 * query.
	 */
	private static final String TAG = WithdrawalCardActivity.class.getSimpleName();

	private TextView cardTv;
	private TextView balanceTv;
	private EditText amountEt;

	/**
	 * Upper bound for a withdrawal; it is 0 when no wallet is cached, so every positive amount is
	 * then rejected.
	 */
	private double balance;
	private BankInfo bankInfo;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_withdrawal_card;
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
		bar.setTitle("提现");
		bar.setRightText("提现记录");
		bar.setRightClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToFor(WithdrawalCardActivity.this, WithdrawalRecordActivity.class);
			}
		});
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected void initView() {
		cardTv = (TextView) findViewById(R.id.withdrawal_tv_card);
		balanceTv = (TextView) findViewById(R.id.withdrawal_tv_balance);
		amountEt = (EditText) findViewById(R.id.withdrawal_et_amount);
		findViewById(R.id.withdrawal_bt_submit).setOnClickListener(this);
		findViewById(R.id.withdrawal_tv_forget_pwd).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The balance is the one WalletActivity stored last.
		Wallet wallet = SPreferenceUtils.getInstance().getWallet();
		balance = wallet == null ? 0 : wallet.getBalAvailable();
		// The pattern keeps at least one integer digit and always two decimals, so 0.5 shows as
		// 0.50.
		balanceTv.setText(new DecimalFormat("#####0.00").format(balance));
		getBankCards();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.withdrawal_bt_submit:
				onWithdrawClick();
				break;
			case R.id.withdrawal_tv_forget_pwd:
				// SetPayPwdActivity comes back here through its "forget" flow.
				Intent intent = new Intent(this, SetPayPwdActivity.class);
				intent.putExtra("forget", "forget");
				startActivity(intent);
				// This screen closes once the password screen has been started.
				finish();
				break;
		}
	}

	private void onWithdrawClick() {
		if (bankInfo == null) {
			showToast("请添加银行卡");
			return;
		}
		// The trimmed text is parsed here for the checks, and withdraw sends this same text
		// unchanged.
		String amountStr = amountEt.getText().toString().trim();
		double amount;
		try {
			amount = Double.parseDouble(amountStr);
		} catch (NumberFormatException e) {
			showToast("请输入提现金额");
			return;
		}
		if (amount <= 0) {
			showToast("请输入提现金额");
			return;
		}
		// An amount equal to the balance passes: with a balance of 100.00, "100" is allowed and
		// "100.01" is rejected.
		if (amount > balance) {
			showToast("提现金额不能大于可用余额");
			return;
		}
		// The request goes out only from the dialog's confirm callback, with the password text the
		// dialog delivers.
		new PasswordDialog(this, new PasswordDialog.ConfirmPasswordListener() {
			@Override
			public void onConfirmPassword(String content) {
				withdraw(amountStr, content);
			}
		}).show();
	}

	/**
	 * 查询已绑定的银行卡，提现到第一张
	 */
	private void getBankCards() {
		BankCardActivity.queryBankCards(TAG, new ResponseListener<List<BankInfo>>() {
			@Override
			public void onResponse(ResultBean<List<BankInfo>> result) {
				// A non-zero status, a null list or an empty list leaves bankInfo null and cardTv
				// unchanged.
				if (result.getStatusCode() == 0 && result.getObject() != null && !result.getObject().isEmpty()) {
					bankInfo = result.getObject().get(0);
					String cardNo = bankInfo.getBankCardNo();
					// Card number "6222021234567890" gives tail "7890"; a number of four
					// characters or fewer is shown whole.
					String tail = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
					// The label prefers the card type and falls back to the deposit bank name when
					// the type is empty.
					String bank = TextUtils.isEmpty(bankInfo.getCardType()) ? bankInfo.getDepositBankName() : bankInfo.getCardType();
					cardTv.setText(bank + "（尾号" + tail + "）");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
			}
		});
	}

	private void withdraw(String amount, String payPwd) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("memberId", Constant.ID);
		param.put("bankCardNo", bankInfo.getBankCardNo());
		param.put("amount", amount);
		// 与设置支付密码时（UpdateTradePwdActivity）同样加盐
		param.put("transPwd", MD5.encode(payPwd + "YOUR_SIGN_SALT").toUpperCase(Locale.US));

		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onResponse(ResultBean<Object> result) {
				// Only status 0 counts as success; any other status shows the server's message and
				// keeps the screen open for another try.
				if (result.getStatusCode() == 0) {
					showToast("提现申请已提交");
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

		// The anonymous subclass supplies the TypeToken, so the response body is parsed as
		// ResultBean<Object>.
		CustomGsonRequest<Object> request = new CustomGsonRequest<Object>(Urls.WITHDRAWAL_CARD_NAME, param, listener) {
			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		// The tag lets this queued request be cancelled through the queue's cancelAll by TAG.
		request.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
}
