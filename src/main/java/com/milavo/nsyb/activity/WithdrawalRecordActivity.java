/*
 * Shows a paged list of withdrawal records loaded over Volley, with pull-to-refresh for page 1 and
 * load-more for later pages. initData resets to page 1, sends the request, binds the adapter to
 * the shared listInfo, and registers the paging and refresh handlers. Each request gets its own
 * listener that remembers its page number. On success, page 1 replaces the adapter's contents,
 * later pages append, and the server's hasNextPage flag tells the list whether more can load.
 * mCurrentPage advances only on success, so onLoadMoreItems asks for a failed page again.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.WithdrawalRecordAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.entity.BankInfo;
import com.milavo.nsyb.entity.Pagination;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.LoadMoreListView;
import com.milavo.nsyb.widget.LoadingLayout;
import com.milavo.nsyb.widget.TitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WithdrawalRecordActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.Pagingable {
	private static final String TAG = WithdrawalRecordActivity.class.getSimpleName();
	/**
	 * Backing list given to the adapter in initData; later content changes go through the
	 * adapter's notifyChanged and addMoreItems.
	 */
	private List<BankInfo> listInfo = new ArrayList<>();

	private WithdrawalRecordAdapter<BankInfo> mWithdrawalRecordAdapter;
	private LoadMoreListView mListView;
	private Context mContext;
	private PtrClassicFrameLayout mPcfl;
	private LoadingLayout mllLoad;

	/**
	 * Last page that loaded successfully; 0 until the first good response, and only onResponse
	 * with status 0 changes it.
	 */
	private int mCurrentPage = 0;
	/**
	 * Page most recently requested: 1 for initial load, retry and refresh, mCurrentPage + 1 for
	 * load-more.
	 */
	private int mRequestPage = 1;
	private static final String PAGE_SIZE = "10";
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the network callbacks can show toasts.
		mContext = this;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_withdrawal_record_activity;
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
		bar.setTitle("提现记录");
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	public void initView() {
		mPcfl = (PtrClassicFrameLayout) findViewById(R.id.pcfl);
		mPcfl.setEnabledNextPtrAtOnce(true);
		mListView = (LoadMoreListView) mPcfl.findViewById(R.id.lv_tixian);
		mllLoad = (LoadingLayout) findViewById(R.id.load_layout);
		// Tapping the error view reruns initData, which restarts at page 1 and builds a new
		// adapter over the same listInfo.
		mllLoad.setOnLoadErrorListener(R.string.get_data_error_click_retry, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
	}

	@Override
	protected void initData() {
		memberId = SPreferenceUtils.getInstance().getUserId("");
		mRequestPage = 1;
		// The request goes out before the adapter exists. Volley delivers responses on the main
		// thread after initData returns, so mWithdrawalRecordAdapter is set by the time onResponse
		// uses it.
		getWithdrawalInfoList(mRequestPage);
		mWithdrawalRecordAdapter = new WithdrawalRecordAdapter<BankInfo>(this, listInfo);
		mListView.setAdapter(mWithdrawalRecordAdapter);
		mListView.setPagingableListener(this);
		mPcfl.setPtrHandler(ptrDefaultHandler);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}

	/**
	 * 获取提现记录列表的网络请求
	 * 
	 * @param pageNum
	 */
	private void getWithdrawalInfoList(final int pageNum) {
		// The listener captures pageNum, so each callback knows whether it answers a page-1 load
		// or a load-more, even when requests overlap.
		ResponseListener<Pagination<BankInfo>> bankInfoListener = new ResponseListener<Pagination<BankInfo>>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				LogUtil.e(error.toString());
				// A page-1 failure closes the refresh indicator and always shows a toast. A
				// later-page failure marks the list footer as failed and shows a toast only when
				// there is no connection.
				if (pageNum == 1) {
					mPcfl.refreshComplete();
					if (error instanceof NoConnectionError) {
						ToastUtil.showShortToast(mContext,"网络不给力");
					} else {
						Toast.makeText(mContext, R.string.get_data_error_message, Toast.LENGTH_SHORT).show();
					}
				} else {
					mListView.onLoadFail();
					if (error instanceof NoConnectionError) {
						ToastUtil.showShortToast(mContext,"网络不给力");
					}
				}
			}

			@Override
			public void onResponse(ResultBean<Pagination<BankInfo>> result) {
				if (result.getStatusCode() == 0) {
					Pagination<BankInfo> page = result.getObject();
					List<BankInfo> list = page.getRecordList();
					// Only a successful page moves mCurrentPage. For example, with pages 1 and 2
					// loaded and page 3 failing, mCurrentPage stays 2 and the next load-more asks
					// for 3 again.
					mCurrentPage = pageNum;
					if (mCurrentPage == 1) {
						mPcfl.refreshComplete();
						mWithdrawalRecordAdapter.notifyChanged(list);
					} else {
						mWithdrawalRecordAdapter.addMoreItems(list);
					}
					// hasNextPage from the response decides whether the list keeps offering to
					// load more.
					mListView.onFinishLoading(page.isHasNextPage());
				} else {
					// A non-zero status code is handled per page like a network error, but without
					// the no-connection check.
					LogUtil.e(result.getMsg());
					if (pageNum == 1) {
						mPcfl.refreshComplete();
						Toast.makeText(mContext, R.string.get_data_error_message, Toast.LENGTH_SHORT).show();
					} else {
						mListView.onLoadFail();
					}
				}
			}
		};
		sendBankdInfoRequest(pageNum, bankInfoListener);
	}

	private void sendBankdInfoRequest(int pageNum, ResponseListener<Pagination<BankInfo>> bankInfoListener) {
		HashMap<String, String> param = new HashMap<>();
		param.put("memberId", Constant.ID);
		param.put("pageNum", String.valueOf(pageNum));
		CustomGsonRequest<Pagination<BankInfo>> withdrawalRecordRequest = new CustomGsonRequest<Pagination<BankInfo>>(Urls.CASHRQUEST_ID_NAME,param, bankInfoListener) {
			@Override
			protected TypeToken<ResultBean<Pagination<BankInfo>>> getTypeToken() {
				return new TypeToken<ResultBean<Pagination<BankInfo>>>() {
				};
			}

		};
		withdrawalRecordRequest.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(withdrawalRecordRequest);
	}

	@Override
	public void onLoadMoreItems() {
		// The next page comes from the last successful page, not from mRequestPage, so a failed
		// request doesn't skip a page.
		mRequestPage = mCurrentPage + 1;
		getWithdrawalInfoList(mRequestPage);
	}

	private PtrDefaultHandler ptrDefaultHandler = new PtrDefaultHandler() {
		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			// The header is closed before the page-1 request is sent, so the reload runs without
			// the pull indicator waiting on it.
			mPcfl.refreshComplete();
			mRequestPage = 1;
			getWithdrawalInfoList(mRequestPage);
		}
	};

	/**
	 * Calls autoRefresh on the given frame 150 ms later, starting a refresh as if the user had
	 * pulled.
	 */
	protected void setupViews(final PtrClassicFrameLayout ptrFrame) {
		ptrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrFrame.autoRefresh(true);
			}
		}, 150);
	}
}
