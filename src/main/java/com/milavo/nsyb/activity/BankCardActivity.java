/*
 * Lists the member's bound bank cards and lets the user add a new one. On start, initData fetches
 * the cards through queryBankCards. The title bar's right button opens BankCardInfo for a result,
 * and when that screen returns RESULT_OK the list is fetched again so the new card shows. A reply
 * with status code 0 replaces the adapter's data; any other status, or a network failure, only
 * shows a toast and leaves the list as it was.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.BankCardAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.BankInfo;
import com.milavo.nsyb.widget.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的银行卡：列出已绑定的银行卡，右上角添加银行卡
 */
public class BankCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Marks this screen's requests in the shared Volley queue with the class's simple name,
	 * "BankCardActivity".
	 */
	private static final String TAG = BankCardActivity.class.getSimpleName();
	/**
	 * Only a result carrying this code triggers a reload in onActivityResult.
	 */
	private static final int REQUEST_CODE_ADD_BANK_CARD = 100;

	private ListView mListView;
	private TextView mEmptyTv;
	private BankCardAdapter<BankInfo> mAdapter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_bank_card;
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
		bar.setTitle("银行卡");
		bar.setRightText("添加");
		bar.setRightClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BankCardActivity.this, BankCardInfo.class);
				startActivityForResult(intent, REQUEST_CODE_ADD_BANK_CARD);
			}
		});
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected void initView() {
		mListView = (ListView) findViewById(R.id.bank_card_lv);
		mEmptyTv = (TextView) findViewById(R.id.bank_card_tv_empty);
		// The adapter starts with no data and is filled by the first successful reply; whenever it
		// has no rows, the empty view set below is shown instead of the list.
		mAdapter = new BankCardAdapter<BankInfo>(this, null);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mEmptyTv);
	}

	@Override
	protected void initData() {
		getBankCards();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add, or any result code other than RESULT_OK, sends no extra request and
		// leaves the list untouched.
		if (requestCode == REQUEST_CODE_ADD_BANK_CARD && resultCode == Activity.RESULT_OK) {
			getBankCards();
		}
	}

	/**
	 * 查询已绑定的银行卡
	 */
	private void getBankCards() {
		queryBankCards(TAG, new ResponseListener<List<BankInfo>>() {
			@Override
			public void onResponse(ResultBean<List<BankInfo>> result) {
				if (result.getStatusCode() == 0) {
					mAdapter.notifyChanged(result.getObject());
				} else {
					showToast(result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
			}
		});
	}

	/**
	 * 查询会员已绑定的银行卡（本页与 WithdrawalCardActivity 共用），请求以 tag 标记
	 */
	static void queryBankCards(String tag, ResponseListener<List<BankInfo>> listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("memberId", Constant.ID);

		// The anonymous subclass hands Gson the full generic reply type through TypeToken, since
		// Java erases List<BankInfo> at runtime and Gson could not otherwise build BankInfo
		// objects from the reply.
		CustomGsonRequest<List<BankInfo>> request = new CustomGsonRequest<List<BankInfo>>(Urls.QUERY_BANK_INFO_NAME, param, listener) {
			@Override
			protected TypeToken<ResultBean<List<BankInfo>>> getTypeToken() {
				return new TypeToken<ResultBean<List<BankInfo>>>() {
				};
			}
		};
		// Each caller passes its own tag, so requests from different screens stay marked with
		// their own name.
		request.setTag(tag);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
}
