/*
 * Shows a paged list of subsidy records, with the wallet's available balance in a header row above
 * it, plus pull-to-refresh and load-more. initData resets to page 1 and sends both the list
 * request and the wallet request; pull-to-refresh and the error-retry click call it again.
 * initView then finds the views those callbacks update. Load-more asks for the page after the last
 * one that succeeded, and the list callbacks drop any reply whose page no longer matches
 * mRequestPage. Both the list and wallet callbacks call refreshComplete to close the pull header.
 */
package com.milavo.nsyb.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.SubsidiesAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.Wallet;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SubsidiesJson;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.entity.Pagination;
import com.milavo.nsyb.entity.SubsidiesInfo;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.LoadMoreListView;
import com.milavo.nsyb.widget.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未发补贴
 *
 */
public class WithoutSubsidiesFragment extends BaseFragment implements LoadMoreListView.Pagingable, View.OnClickListener {

	/**
	 * Sent as a string with every list request, so each page holds up to ten records.
	 */
	private static final String PAGE_SIZE = "10";

	/**
	 * Status filter passed unchanged to every list request.
	 */
	private String orderStatus = "0";

	//订单列表
	private LoadMoreListView mListView;
	private SubsidiesAdapter mWaitPayAdapter;

	private PtrClassicFrameLayout mWaitPcfl;

	/**
	 * mCurrentPage is the last page that loaded successfully, and mRequestPage is the page being
	 * requested. Load-more counts from mCurrentPage, so a page that failed is requested again.
	 */
	private int mCurrentPage = 0;
	private int mRequestPage = 1;

	private ProgressBar mProgressBar;
	private ImageView imgNoOrder;
	private LoadingLayout mllLoad;
	//我的钱包数据源
	private Wallet mWallet;
	private TextView tvMoney;
	private String userId;
	private static final String TAG = WithoutSubsidiesFragment.class.getSimpleName();


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.withoutsubsidies_fragment;
	}


	private void initData() {

		userId = SPreferenceUtils.getInstance().getUserId("");
		// 待付款
		int pageNum = 1;
		// Setting the requested page back to 1 makes any load-more reply still in flight stale, so
		// its callback ignores it.
		mRequestPage = pageNum;
		getNoPayInfoList(pageNum, orderStatus);
		//初始化我的钱包
		getWalletInfo();

	}

	protected void initView() {
		mWaitPcfl = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
		mWaitPcfl.setEnabledNextPtrAtOnce(true);
		mListView= (LoadMoreListView)mWaitPcfl.findViewById(R.id.lv_nopay);
		View headView = View.inflate(context,R.layout.wallet_money,null);
		tvMoney = (TextView)headView.findViewById(R.id.tv_money);
		// The balance header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(headView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mllLoad = (LoadingLayout) findViewById(R.id.load_layout);
		imgNoOrder = (ImageView) findViewById(R.id.img_no_subsidies);
		mllLoad.setOnLoadErrorListener(R.string.get_data_error_click_retry, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});

		// The adapter starts with no records; the first successful page fills it through
		// notifyChanged.
		mWaitPayAdapter = new SubsidiesAdapter(context, null, "0");
		mListView.setAdapter(mWaitPayAdapter);
		mListView.setPagingableListener(this);
		mWaitPcfl.setPtrHandler(handler);
		tvMoney.setOnClickListener(this);
	}

	private void getNoPayInfoList(final int pageNum, final String orderStatus) {

		ResponseListener<Pagination<SubsidiesInfo>> orderInfoListener = new ResponseListener<Pagination<SubsidiesInfo>>() {
			@Override
			public void onResponse(ResultBean<Pagination<SubsidiesInfo>> result) {
				// Drops replies for a page no longer wanted. For example, if load-more asked for
				// page 3 and a refresh then set mRequestPage to 1, the page-3 reply returns here.
				if (pageNum != mRequestPage) {
					return;
				}

				if (result.getStatusCode() == 0) {
					Pagination<SubsidiesInfo> pagination = result.getObject();

					List<SubsidiesInfo> list = pagination.getRecordList();

					// mCurrentPage moves forward only when the status code is 0, so a failed page
					// is asked for again on the next load-more.
					mCurrentPage = mRequestPage;

					// An empty page after the first means the list is exhausted: load-more stops
					// and the items already shown stay.
					if (ListUtils.isEmpty(list) && mCurrentPage > 1) {
						mListView.onFinishLoading(false);
					} else if (ListUtils.isEmpty(list)) {
						imgNoOrder.setVisibility(View.VISIBLE);
						mWaitPcfl.refreshComplete();
						mWaitPayAdapter.notifyChanged(list);
						mllLoad.setState(LoadingLayout.LOAD_FINISH);
					} else {
						imgNoOrder.setVisibility(View.GONE);
						if (mProgressBar.isShown()) {
							mProgressBar.setVisibility(View.GONE);
						}

						// Page 1 replaces the adapter contents (refresh), and later pages are
						// appended.
						if (mCurrentPage == 1) {
							mWaitPcfl.refreshComplete();
							mWaitPcfl.setLastUpdateTimeKey(Urls.SUBSIDIES_STATE_NAME);
							mWaitPayAdapter.notifyChanged(list);
						} else {
							mWaitPayAdapter.addMoreItems(list);
						}

						// The server's hasNextPage flag decides whether the list keeps offering
						// load-more.
						mListView.onFinishLoading(pagination.isHasNextPage());

					}

				} else {
					// A non-zero status on page 1 ends the refresh and shows a toast; on later
					// pages the list shows its load-failure state.
					if (mRequestPage == 1) {
						mWaitPcfl.refreshComplete();
						Toast.makeText(context, R.string.get_data_error_message, Toast.LENGTH_LONG).show();
					} else {
						mListView.onLoadFail();
					}
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				if (pageNum != mRequestPage) {
					return;
				}
				LogUtil.e(error.toString());
				// Network errors follow the same split as a bad status code, and on page 1 they
				// also hide the first-load progress bar.
				if (mRequestPage == 1) {
					if (mProgressBar.isShown()) {
						mProgressBar.setVisibility(View.GONE);
					}
					mWaitPcfl.refreshComplete();
					showToast(getErrorMsg());
				} else {
					mListView.onLoadFail();
				}
			}
		};

		SubsidiesJson.sendOrderInfoListRequest(pageNum, Constant.BUSINESS_ID, orderStatus, PAGE_SIZE, orderInfoListener);

	}
	/**
	 * 获取我的钱包数据，把余额显示
	 */
	public void getWalletInfo(){

		// The wallet is looked up with Constant.ID as memberId.
		Map<String, String> param = new HashMap<>();
		param.put("memberId", Constant.ID);
		CustomGsonRequest<Wallet> walletRequest = new CustomGsonRequest<Wallet>(Urls.WITHDAWAL_MONEY_NAME, param, listener){
			@Override
			protected TypeToken<ResultBean<Wallet>> getTypeToken() {
				return new TypeToken<ResultBean<Wallet>>() {};
			}
		};
		// Tagging with the class name groups this request under one tag in the Volley queue.
		walletRequest.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(walletRequest);

	}
	/**
	 * Handles the wallet reply; each path ends the pull-to-refresh, whether or not the list reply
	 * has come back.
	 */
	ResponseListener<Wallet> listener = new ResponseListener<Wallet>(){

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			mWaitPcfl.refreshComplete();
			showToast(getErrorMsg());
		}

		@Override
		public void onResponse(ResultBean<Wallet> result) {

			mWaitPcfl.refreshComplete();

			// A null result shows the retry error layout; a result with a non-zero status leaves
			// the balance unchanged.
			if (null != result) {
				if (result.getStatusCode() == 0){
					mWallet = result.getObject();
					mllLoad.setState(LoadingLayout.LOAD_FINISH);
					mWaitPcfl.setVisibility(View.VISIBLE);
					mWaitPcfl.refreshComplete();
					// The pattern gives exactly two decimals and at least one integer digit: 5
					// shows as "5.00" and 0.5 as "0.50".
					DecimalFormat df = new DecimalFormat("#####0.00");
					tvMoney.setText(String.valueOf(df.format(mWallet.getBalAvailable())));
				}
			} else {
				mWaitPcfl.refreshComplete();
				mllLoad.setState(LoadingLayout.LOAD_ERROR);
				ToastUtil.showShortToast(context,"获取钱包信息失败");
			}
		}

	};


	/**
	 * Pulling down reloads page 1 of the list and the wallet balance.
	 */
	private PtrDefaultHandler handler = new PtrDefaultHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			initData();
		}
	};


	@Override
	public void onLoadMoreItems() {

		// Counted from the last page that succeeded: after page 1 loads, this asks for page 2.
		mRequestPage = mCurrentPage + 1;
		getNoPayInfoList(mRequestPage,orderStatus);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_money:
				AppUtils.isShowAvailable(context,tvMoney);
				break;

			default:
				break;
		}

	}
}
