/*
 * Searches orders by keyword, either sell orders for the current shop or purchase orders for the
 * logged-in member, chosen by an intent extra. Keywords go into a newest-first history list that
 * is loaded from preferences and saved back for that mode. Each search builds a paged request and
 * sends it through the shared Volley queue; the response either replaces or appends to the result
 * list. Pull-to-refresh and load-more reuse the last keyword that returned records, plus the page
 * counter, and the screen switches between the history panel and the results panel.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.OrderListAdapter;
import com.milavo.nsyb.adapter.SearchOrderHistoryAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SearchOrderRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.GetOrderListResultEntity;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;
import com.milavo.nsyb.entity.ProductDetailEntity;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SearchOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
		RefreshLayout.OnLoadListener {
	/**
	 * 常量，搜索订单的动作
	 */
	public static final String ACTION_SEARCH = "com.milavo.nsyb.ACTION_SEARCH_ORDER";
	/**
	 * 常量 搜索订单类型
	 */
	public static final String IS_SEARCH_SELL_ORDER = "is_search_sell_order";

	/**
	 * Set from the intent in initData. It selects which stored history is used, which id goes into
	 * the request, and whether results are tagged as purchase orders.
	 */
	private boolean isSearchSellOrder = true;// true:搜索卖家订单，false:搜索采购订单，默认true

	private EditText et_keyword;
	private View layout_recently_search;
	private View tv_clear_search_history;
	private ListView searchHistoryLv;
	/**
	 * Newest keyword first: onSearch removes any existing copy before adding the keyword at the
	 * front.
	 */
	private LinkedList<String> mSearchList;
	private RefreshLayout searchOrderRefresh;
	private ListView searchOrderLv;
	private List<OrderItemContainGoodsEntity> orderList;
	private OrderListAdapter orderListAdapter;
	private SearchOrderHistoryAdapter searchHistoryAdapter;
	private MyProgressDialog dialog;
	/**
	 * Keyword of the last search that returned records, which refresh and load-more send again. It
	 * stays null until then, so an early refresh ends at onSearch's empty-keyword toast.
	 */
	private String currentKeyword;
	/**
	 * Last page loaded, 0 before any results. It changes only after a successful non-empty
	 * response: after pages 1 and 2 are loaded, load-more asks for page 3, and a refresh resets it
	 * to 1.
	 */
	private int currentPage = 0;
	private boolean haveNextPage = false;
	private boolean isShowSearchLayout = false;// 是否显示搜索结果列表

	@Override
	protected void initTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_search_order;
	}

	@Override
	protected void initView() {
		dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(this);
		dialog.setMessage(getString(R.string.please_wait));
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.right_btn).setOnClickListener(this);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		SpannableString ss = new SpannableString(getString(R.string.search_order_hint));
		// Applies the 12 dip size (true means dip units) to the hint text only, not to typed text.
		ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		et_keyword.setHint(new SpannedString(ss));
		layout_recently_search = findViewById(R.id.layout_recently_search);
		tv_clear_search_history = findViewById(R.id.tv_clear_search_history);
		tv_clear_search_history.setOnClickListener(this);
		searchHistoryLv = (ListView) findViewById(R.id.search_lv_history);
		searchOrderRefresh = (RefreshLayout) findViewById(R.id.searchorder_rf_content);
		searchOrderLv = (ListView) findViewById(R.id.searchorder_lv_content);
		searchOrderRefresh.setChildView(searchOrderLv);
		// Results stay hidden until a search returns records; the history panel shows meanwhile.
		searchOrderRefresh.setVisibility(View.GONE);
		searchOrderRefresh.setOnRefreshListener(this);
		searchOrderRefresh.setOnLoadListener(this);

		orderList = new ArrayList<OrderItemContainGoodsEntity>();
		orderListAdapter = new OrderListAdapter(this, orderList);
		searchOrderLv.setAdapter(orderListAdapter);
	}

	@Override
	protected void initData() {
		isSearchSellOrder = getIntent().getBooleanExtra(IS_SEARCH_SELL_ORDER, true);
		List<String> pHistorys;
		if (isSearchSellOrder) {
			pHistorys = SPreferenceUtils.getInstance().getOrderSearchHistory();
		} else {
			pHistorys = SPreferenceUtils.getInstance().getPurchasedOrderSearchHistory();
		}
		// The history panel is shown only when the stored history has at least one entry.
		layout_recently_search.setVisibility(View.GONE);
		if (pHistorys != null) {
			mSearchList = new LinkedList<String>(pHistorys);
			if (mSearchList.size() > 0) {
				layout_recently_search.setVisibility(View.VISIBLE);
			}
		} else {
			mSearchList = new LinkedList<String>();
		}
		searchHistoryAdapter = new SearchOrderHistoryAdapter(this, mSearchList);
		searchHistoryLv.setAdapter(searchHistoryAdapter);
		searchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				et_keyword.setText(mSearchList.get(position));
				// onSearch moves this entry to the front of the history.
				onSearch(mSearchList.get(position));
			}
		});
	}

	/**
	 * 
	 * <p>
	 * Description:调用进行搜索
	 * </p>
	 * 
	 * @param keyword
	 *            关键词
	 */
	private void onSearch(String keyword) {
		onSearch(keyword, true);
	}

	/**
	 * 
	 * <p>
	 * Description:真正进行搜索
	 * </p>
	 * 
	 * @param keyword
	 *            关键词
	 * @param isRefresh
	 *            是否刷新
	 */
	private void onSearch(final String keyword, final boolean isRefresh) {
		// A blank or whitespace-only keyword is rejected before it can reach the history.
		if (keyword == null || "".equals(keyword.trim())) {
			ToastUtil.showCenterShortToast(SearchOrderActivity.this, "请输入关键词");
			return;
		}
		// The keyword is recorded before the login and shop checks, so it stays in the history
		// even when no request is sent.
		if (mSearchList.contains(keyword)) {
			mSearchList.remove(keyword);
		}
		mSearchList.addFirst(keyword);
		layout_recently_search.setVisibility(View.VISIBLE);
		searchHistoryAdapter.setData(mSearchList);
		if (ListUtils.isEmpty(Constant.ID)) {
			ToastUtil.showCenterShortToast(this, "请登录账号");
			return;
		}
		// Only sell-order searches need a shop id; purchase searches use the member id instead.
		if (isSearchSellOrder && ListUtils.isEmpty(Constant.BUSINESS_ID)) {
			ToastUtil.showCenterShortToast(this, "请添加商铺");
			return;
		}
		SoftInputWindowUtils.closeSoftInputWindow(SearchOrderActivity.this);
		SearchOrderRequestBean requestBean = new SearchOrderRequestBean();
		if (isSearchSellOrder) {
			requestBean.setBusinessId(Constant.BUSINESS_ID);
		} else {
			requestBean.setMemberId(Constant.ID);
		}
		requestBean.setSearchStr(keyword);
		if (isRefresh) {
			requestBean.setPageNum(1);// 如果是刷新，默认取第一页
		} else {
			requestBean.setPageNum(currentPage + 1);
		}
		ResponseListener<GetOrderListResultEntity> listener = new ResponseListener<GetOrderListResultEntity>() {

			@Override
			public void onResponse(ResultBean<GetOrderListResultEntity> result) {
				dialog.dismiss();
				if (result.getStatusCode() == 0) {// 如果请求成功
					GetOrderListResultEntity entity = result.getObject();
					// An empty result clears the list and shows the history, but it keeps
					// currentKeyword, currentPage and haveNextPage from the previous successful
					// search.
					if (entity.getRecordCount() == 0) {
						showToast("没有相关订单");
						showSearchLayout(false);
						orderListAdapter.setData(new ArrayList<OrderItemContainGoodsEntity>());
						// 重置refresh
						if (searchOrderRefresh.isRefreshing()) {
							searchOrderRefresh.setRefreshing(false);
						}
						searchOrderRefresh.setLoading(false);
						return;
					}
					currentKeyword = keyword;
					haveNextPage = entity.isHasNextPage();
					if (isRefresh) {
						currentPage = 1;
					} else {
						currentPage = currentPage + 1;
					}
					// Purchase orders and each of their products get order type 1 before they
					// reach the adapter, so both the replace path and the append path receive
					// tagged items.
					if (!isSearchSellOrder) {// 证明在搜索采购的单
						for (OrderItemContainGoodsEntity order : entity.getRecordList()) {
							order.setOrderType(1);
							for (ProductDetailEntity product : order.getProductDetails()) {
								product.setOrderType(1);
							}
						}
					}
					if (isRefresh) {
						orderListAdapter.setData(entity.getRecordList());
					} else {
						orderListAdapter.addAll(entity.getRecordList());
					}
					showSearchLayout(true);
				} else {
					showToast(result.getMsg());
				}
				// 重置refresh
				if (searchOrderRefresh.isRefreshing()) {
					searchOrderRefresh.setRefreshing(false);
				}
				searchOrderRefresh.setLoading(false);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				// The base listener runs before getErrorMsg() is read for the toast.
				super.onErrorResponse(error);
				showToast(getErrorMsg());
				// 重置refresh
				if (searchOrderRefresh.isRefreshing()) {
					searchOrderRefresh.setRefreshing(false);
				}
				searchOrderRefresh.setLoading(false);
			}
		};
		MapRequest<GetOrderListResultEntity> request = new MapRequest<GetOrderListResultEntity>(requestBean,
				listener, true) {
			@Override
			protected TypeToken<ResultBean<GetOrderListResultEntity>> getTypeToken() {
				return new TypeToken<ResultBean<GetOrderListResultEntity>>() {
				};
			}
		};
		// Both callbacks dismiss this dialog, whether the request succeeds or fails.
		dialog.show();
		VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
	}

	/**
	 * 
	 * <p>
	 * Description:主要用于显示搜索结果还是显示搜索历史
	 * </p>
	 * 
	 * @param isShowSearchResult
	 *            是否显示搜索结果
	 */
	private void showSearchLayout(boolean isShowSearchResult) {
		if (isShowSearchResult) {
			layout_recently_search.setVisibility(View.GONE);
			searchOrderRefresh.setVisibility(View.VISIBLE);
		} else {
			layout_recently_search.setVisibility(View.VISIBLE);
			searchOrderRefresh.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.left_btn) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_keyword.getWindowToken(), 0);
			finish();
		} else if (v.getId() == R.id.right_btn) {
			String keyword = et_keyword.getText().toString();
			onSearch(keyword);
		} else if (v.getId() == R.id.tv_clear_search_history) {
			// Clearing changes only the in-memory list; onStop writes it to preferences.
			mSearchList.clear();
			searchHistoryAdapter.setData(mSearchList);
			layout_recently_search.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (isSearchSellOrder) {
			// History is saved in onStop, so new keywords and a cleared list persist whenever the
			// screen stops, not only when it finishes.
			SPreferenceUtils.getInstance().setOrderSearchHistory(mSearchList);
		} else {
			SPreferenceUtils.getInstance().setPurchasedOrderSearchHistory(mSearchList);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always reloads page 1 of the last keyword that returned records.
		onSearch(currentKeyword);
	}

	@Override
	public void onLoad() {
		// haveNextPage comes from the last non-empty response; without a next page, the loading
		// state is ended here because no request will reset it.
		if (haveNextPage) {
			onSearch(currentKeyword, false);
		} else {
			showToast("已经是最后一个了");
			searchOrderRefresh.setLoading(false);
		}
	}
}
