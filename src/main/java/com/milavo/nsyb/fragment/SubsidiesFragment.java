/*
 * Shows a paged list of subsidy records under a header that displays the available wallet balance.
 * initData requests page 1 of the records and the wallet at the same time. Pull-to-refresh and the
 * load-error retry both call initData again. Scrolling to the end calls onLoadMoreItems for the
 * next page. mRequestPage is shared by all list requests, so a response whose page no longer
 * matches it is dropped.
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

public class SubsidiesFragment extends BaseFragment implements LoadMoreListView.Pagingable, View.OnClickListener {

	/**
	 * Sent as a string in each list request, so each page holds at most ten records.
	 */
	private static final String PAGE_SIZE = "10";// 每页请求的条数
	private static final String TAG = SubsidiesFragment.class.getSimpleName();
	private LoadMoreListView mListView;// 列表控件
	private SubsidiesAdapter mWaitPayAdapter;// 补贴列表适配器
	private ProgressBar mProgressBar;// 加载进度条
	private LoadingLayout mllLoad;// fragman加载遮掩层
	private PtrClassicFrameLayout mWaitPcfl;
	private String member;
	/**
	 * Passed as the status filter of every list request.
	 */
	private String subsidiesStatus = "1";// 请求的补贴状态
	/**
	 * mCurrentPage is the last page whose response was applied. mRequestPage is the page most
	 * recently requested, and responses are matched against it.
	 */
	private int mCurrentPage = 0;// 当前的页码（List）
	private int mRequestPage = 1;// 请求的页码（List）
	private ImageView isShowImg;
	private TextView tvMoney;
	private Wallet mWallet;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.subsidiers_fragment;
	}

	private void initData() {
		member = SPreferenceUtils.getInstance().getUserId("");
		// Resetting to 1 makes responses for later pages still in flight fail the page check and
		// be ignored.
		mRequestPage = 1;
		getOrderInfoList(mRequestPage, subsidiesStatus);
		getWalletInfo();
	}

	/**
	 * 初始化控件
	 */
	protected void initView() {
		isShowImg = (ImageView) findViewById(R.id.img_no_subsidies);
		mWaitPcfl = (PtrClassicFrameLayout) findViewById(R.id.pcf_subsidierend);
		mWaitPcfl.setEnabledNextPtrAtOnce(true);
		mListView = (LoadMoreListView) mWaitPcfl.findViewById(R.id.lv_yes);
		View headView = View.inflate(context, R.layout.wallet_money, null);
		tvMoney = (TextView) headView.findViewById(R.id.tv_money);
		// The header is added before setAdapter, which ListView required before API 19.
		mListView.addHeaderView(headView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mllLoad = (LoadingLayout) findViewById(R.id.load_layout);
		mllLoad.setOnLoadErrorListener(R.string.get_data_error_click_retry, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				initData();
				
			}
		});
		// The adapter starts with no data and is filled by notifyChanged or addMoreItems when page
		// responses arrive.
		mWaitPayAdapter = new SubsidiesAdapter<>(context, null, "1");
		mListView.setAdapter(mWaitPayAdapter);
		mListView.setPagingableListener(this);// 加载监听事件
		mWaitPcfl.setPtrHandler(handler);
		tvMoney.setOnClickListener(this);

	}

	// 重写下拉请求
	private PtrDefaultHandler handler = new PtrDefaultHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			initData();
		}
	};

	private void getOrderInfoList(final int pageNum, String orderStatus) {

		ResponseListener<Pagination<SubsidiesInfo>> orderInfoListener = new ResponseListener<Pagination<SubsidiesInfo>>() {

			@Override
			public void onResponse(ResultBean<Pagination<SubsidiesInfo>> result) {
				// A stale response, one for a page other than the latest requested, changes no
				// state.
				if (pageNum != mRequestPage) {
					return;
				}
				if (result.getStatusCode() == 0) {
					Pagination<SubsidiesInfo> pagination = result.getObject();
					List<SubsidiesInfo> list = pagination.getRecordList();
					// Example: requesting page 3 and getting an empty list sets mCurrentPage to 3
					// and ends load-more while keeping the rows shown. A non-empty page 1 replaces
					// all rows, and a non-empty page 2 appends to them.
					mCurrentPage = mRequestPage;
					// An empty later page ends load-more and keeps the rows; an empty first page
					// shows the empty-state image.
					if (ListUtils.isEmpty(list) && mCurrentPage > 1) {
						mListView.onFinishLoading(false);
					} else if (ListUtils.isEmpty(list)) {
						isShowImg.setVisibility(View.VISIBLE);
						mllLoad.setState(LoadingLayout.LOAD_FINISH);
					} else {
						isShowImg.setVisibility(View.GONE);
						mllLoad.setState(LoadingLayout.LOAD_FINISH);
						if (mProgressBar.isShown()) {
							mProgressBar.setVisibility(View.GONE);
						}
						if (mCurrentPage == 1) {
							mWaitPcfl.refreshComplete();
							mWaitPayAdapter.notifyChanged(list);
						} else {
							mWaitPayAdapter.addMoreItems(list);
						}
						mListView.onFinishLoading(pagination.isHasNextPage());// 保持这句代码在调用mWaitPayAdapter.notifyChanged(list)或者mWaitPayAdapter.addMoreItems(list)之后。
					}

				} else {
					// A status other than 0 on the first page ends the pull refresh and shows a
					// toast. On later pages the list shows its load-failure state instead.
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
				LogUtil.e(error.toString());
				// The same stale-page check applies to network errors, after the error has been
				// logged.
				if (pageNum != mRequestPage) {
					return;
				}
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
		SubsidiesJson.sendOrderInfoListRequest(pageNum, Constant.BUSINESS_ID, orderStatus,
				PAGE_SIZE, orderInfoListener);

	}

    ResponseListener<Wallet> listener = new ResponseListener<Wallet>() {

       
        @Override
        public void onResponse(ResultBean<Wallet> result) {
       	 // The refresh is ended first, so the pull indicator stops whichever of the two requests
       	 // answers first.
       	 mWaitPcfl.refreshComplete();
            if (result != null) {
                if (result.getStatusCode() == 0) {
                    mWallet = result.getObject();
                    mllLoad.setState(LoadingLayout.LOAD_FINISH);
                    mWaitPcfl.setVisibility(View.VISIBLE);
                    mWaitPcfl.refreshComplete();
                    // The pattern always keeps two decimals and at least one integer digit, so 3.5
                    // shows as "3.50" and 0 shows as "0.00".
                    DecimalFormat df = new DecimalFormat("#####0.00");
                    tvMoney.setText(String.valueOf(df.format(mWallet.getBalAvailable())));
                }
            } else {
           	 // Only a null result sets the load-error state. A non-zero status code leaves the
           	 // balance text unchanged.
           	 mWaitPcfl.refreshComplete();
                mllLoad.setState(LoadingLayout.LOAD_ERROR);
                ToastUtil.showShortToast(context, "获取钱包信息失败");
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
       	 mWaitPcfl.refreshComplete();
            showToast(getErrorMsg());
        }
    };

    public void getWalletInfo() {
        //请求钱包
        Map<String, String> param = new HashMap<String, String>();
        param.put("memberId", Constant.ID);
        // The anonymous subclass of TypeToken keeps the full generic type ResultBean<Wallet> at
        // runtime, which Gson needs to deserialize the nested object.
        CustomGsonRequest<Wallet> walletRequest = new CustomGsonRequest<Wallet>(Urls.WITHDAWAL_MONEY_NAME, param, listener) {
            @Override
            protected TypeToken<ResultBean<Wallet>> getTypeToken() {
                return new TypeToken<ResultBean<Wallet>>() {
                };
            }
        };
        // Add the request to the RequestQueue.
        walletRequest.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(walletRequest);

    }

	/**
	 * 加载更多，请求下一页数据
	 */
	@Override
	public void onLoadMoreItems() {
		// Asks for the page after the last one applied. For example, mCurrentPage 2 requests page
		// 3. If that request fails, mCurrentPage stays 2, so the next attempt asks for page 3
		// again.
		mRequestPage = mCurrentPage + 1;
		getOrderInfoList(mRequestPage, subsidiesStatus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_money:
			// Passes the balance view to AppUtils.isShowAvailable when the balance is tapped.
			AppUtils.isShowAvailable(context, tvMoney);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
