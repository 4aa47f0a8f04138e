/*
 * Drives a three-tab ViewPager of purchased orders (awaiting payment, completed, closed), where
 * each tab is an inflated page holding a pull-to-refresh list, an empty image and an exception
 * panel. initView must run first: it builds the loading dialog, the pages and the per-index arrays
 * that every later call reads by the pager's current item. All loads go through loadOrderList,
 * which turns the tab index into a server order status, picks the page number and feeds the result
 * into that tab's OrderListAdapter. A null refresh argument marks a full load that uses the
 * blocking dialog and the exception panel; a non-null one marks pull-to-refresh or load-more,
 * which only stops the layout's spinners and toasts errors.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.GetPurchasedOrderListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.GetOrderListResultEntity;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;
import com.milavo.nsyb.entity.ProductDetailEntity;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.RefreshLayout;
import com.milavo.nsyb.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购订单的TabAdapter
 */
public class PurchasedOrdersAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, ViewPagerAdapter.OnPagerAppear {
	/**
	 * Size of every per-tab array below; the tab indexes used by the pager run from 0 to 2.
	 */
	private static final int PagerNumber = 3;

	private Context context;
	private View view;

	private ViewPager viewPager;
	private TabPageIndicator indicator;

	private View pageWaitPay, pageWaitSend, pageWaitReceive, pageComplete, pageClose;
	private View[] tabViews = new View[PagerNumber];

	/**
	 * Only WAIT_PAY_INDEX (0), COMPLETE_INDEX (1) and CLOSE_INDEX (2) are used as tab slots; they
	 * must match the order of tabViews and tabTitles. Being final with constant initializers, they
	 * can serve as switch case labels.
	 */
	private final int WAIT_PAY_INDEX = 0, WAIT_SEND_INDEX = WAIT_PAY_INDEX - 1, RECEIVE_INDEX = WAIT_PAY_INDEX - 1, COMPLETE_INDEX = WAIT_PAY_INDEX + 1, CLOSE_INDEX = WAIT_PAY_INDEX + 2;

	private RefreshLayout waitPayRefresh, waitSendRefresh, waitReceiveRefresh, completeRefresh, closeRefresh;
	// 下拉刷新
	private RefreshLayout[] refreshLayouts = new RefreshLayout[PagerNumber];

	private ListView waitPayLv, waitSendLv, waitReceiveLv, completeLv, closeLv;
	private View waitPayEmptyImage, waitSendEmptyImage, waitReceiveEmptyImage, completeEmptyImage, closeEmptyImage;

	/** 异常情况显示的 View */
	private View[] contentViews = new View[PagerNumber], exceptionViews = new View[PagerNumber];
	/** 异常情况显示的 Iv */
	private ImageView[] exceptionIvs = new ImageView[PagerNumber];
	/** 异常情况显示的 Tv */
	private TextView[] exceptionTvs = new TextView[PagerNumber];
	/** 异常情况显示的 Bt */
	private Button[] exceptionBts = new Button[PagerNumber];

	private List<OrderItemContainGoodsEntity> waitSendOrders, waitReceiveOrders, completeOrders;
	private List<OrderItemContainGoodsEntity> waitPayOrders;
	private List<OrderItemContainGoodsEntity> closeOrders = new ArrayList<OrderItemContainGoodsEntity>();

	/**
	 * Titles are matched to tabViews by position, so the pay, completed and closed order here must
	 * follow tabViews.
	 */
	private String[] tabTitles = new String[] {"待付款", "已完成", "已关闭"};
	private OrderListAdapter waitSendAdapter, waitReceiveAdapter, completeAdapter;
	private OrderListAdapter[] adapters = new OrderListAdapter[PagerNumber];
	private OrderListAdapter waitPayAdapter, closeAdapter;

	private MyProgressDialog dialog;
	/**
	 * True once a tab has been selected through onPageSelected, so swiping back to it does not
	 * reload it.
	 */
	private boolean[] isHaveLoadeds = new boolean[PagerNumber];
	/**
	 * Last page number the server reported for each tab; load-more asks for this value plus one.
	 */
	private int[] currentPages = new int[PagerNumber];
	/**
	 * Whether the server said a further page exists; false until the first successful load, so an
	 * early load-more only shows the last-page toast.
	 */
	private boolean[] isHaveNexts = new boolean[PagerNumber];
	/**
	 * Values passed to switchViewByState; any other value leaves the page as it is.
	 */
	private final int LOAD_OK = 0, SERVER_BUSY = 2, NO_CONECTTION = 3;

	/**
	 * Shared toast handed to ToastUtil.show and replaced by what it returns, so repeated messages
	 * reuse one slot.
	 */
	private Toast mToast;

	/**
	 * Only stores references; nothing is inflated until initView is called.
	 */
	public PurchasedOrdersAdapter(Context context, Toast mToast, View view) {
		this.context = context;
		this.mToast = mToast;
		this.view = view;
	}

	/**
	 * 登出时
	 * 清空数据
	 */
	public void clearDataWhenLoginOut() {
		// Resetting the flags means the next tab selection and load-more start from scratch, as
		// for a fresh login.
		for (int i = 0; i < PagerNumber; i++) {
			isHaveLoadeds[i] = false;
			isHaveNexts[i] = false;
			if (adapters[i] != null) {
				adapters[i].setData(new ArrayList<OrderItemContainGoodsEntity>());
				adapters[i].notifyDataSetChanged();
			}

		}
		// These lists are only cleared when the field was given a list; waitPayOrders is never
		// assigned here, so that branch is skipped.
		if (waitPayOrders != null && waitPayAdapter != null) {
			waitPayOrders.clear();
			waitPayAdapter.notifyDataSetChanged();
		}
		if (waitSendOrders != null && waitSendAdapter != null) {
			waitSendOrders.clear();
			waitSendAdapter.notifyDataSetChanged();
		}
		if (waitReceiveOrders != null && waitReceiveAdapter != null) {
			waitReceiveOrders.clear();
			waitReceiveAdapter.notifyDataSetChanged();
		}
		if (completeOrders != null && completeAdapter != null) {
			completeOrders.clear();
			completeAdapter.notifyDataSetChanged();
		}
		if (closeOrders != null && closeAdapter != null) {
			closeOrders.clear();
			closeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.orders_bt_exception_reload :// 重新加载
				// Passing a null refresh makes the retry a full load, with the progress dialog and
				// the exception panel on failure.
				loadOrderList(viewPager.getCurrentItem(), null, true);
				break;
			case R.id.load_not_login_retry_tv1 :// 登录
				LoginActivity.startToLogin(context);
				break;
		}
	}

	public void initView() {

		// The dialog must exist before loadCurrentView at the end of this method, because
		// loadOrderList shows and dismisses it.
		dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(context);
		dialog.setMyMessage(context.getString(R.string.loading));

		pageWaitPay = View.inflate(context, R.layout.purchased_order_page, null);
		pageComplete = View.inflate(context, R.layout.purchased_order_page, null);
		pageClose = View.inflate(context, R.layout.purchased_order_page, null);

		// Slot order here fixes which tab maps to which order status through getStatusByIndex.
		tabViews[0] = pageWaitPay;
		tabViews[1] = pageComplete;
		tabViews[2] = pageClose;

		indicator = (TabPageIndicator) view.findViewById(R.id.order_tp_purchased);
		viewPager = (ViewPager) view.findViewById(R.id.order_vp_purchased);
		// The pager adapter takes the pages as already inflated, so the per-tab views can be
		// looked up right after this.
		viewPager.setAdapter(new ViewPagerAdapter(tabTitles, tabViews, this));
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		indicator.setVisibility(View.VISIBLE);

		// Each init fills refreshLayouts and adapters at its index, which the load callbacks later
		// use by tab index.
		initPagerWaitPay();
		initPagerComplete();
		initPagerClose();

		// Page 0 is loaded directly, so isHaveLoadeds[0] stays false and the first return to that
		// tab through onPageSelected loads it once more.
		indicator.setCurrentItem(0);
		// 手动加载第一个view的数据（选中第0页不会回调onPageSelected）
		loadCurrentView();
	}

	/**
	 * 获取异常情况下显示所需要的View控件
	 * 
	 * @param index
	 */
	private void initExceptionViewsByPageIndex(int index) {
		// All pages share one layout, so the same ids are looked up inside each page's own view to
		// keep the tabs apart.
		contentViews[index] = tabViews[index].findViewById(R.id.orders_layout_maincontent);
		exceptionViews[index] = tabViews[index].findViewById(R.id.orders_layout_exception);
		exceptionIvs[index] = (ImageView) tabViews[index].findViewById(R.id.orders_iv_exception);
		exceptionTvs[index] = (TextView) tabViews[index].findViewById(R.id.orders_tv_exception_desc);
		exceptionBts[index] = (Button) tabViews[index].findViewById(R.id.orders_bt_exception_reload);
		// Every tab's retry button goes to onClick, which reloads whatever tab is current rather
		// than the tab that owns the button.
		exceptionBts[index].setOnClickListener(this);
	}

	/**
	 * 根据 state 显示异常情况和缺省情况下的所需要的View控件
	 * 
	 * @param index
	 * @param state
	 */
	private void switchViewByState(int index, int state) {
		// LOAD_OK shows the list and hides the panel; SERVER_BUSY and NO_CONECTTION both hide the
		// list, show the panel and differ only in their message.
		switch (state) {
			case LOAD_OK :
				contentViews[index].setVisibility(View.VISIBLE);
				exceptionViews[index].setVisibility(View.GONE);
				break;
			// The failure icon and text are set on each switch, so the panel always matches the
			// latest error.
			case SERVER_BUSY :
				contentViews[index].setVisibility(View.GONE);
				exceptionViews[index].setVisibility(View.VISIBLE);
				exceptionIvs[index].setImageResource(R.mipmap.icon_common_fail);
				exceptionTvs[index].setText(R.string.server_busy);
				break;
			case NO_CONECTTION :
				contentViews[index].setVisibility(View.GONE);
				exceptionViews[index].setVisibility(View.VISIBLE);
				exceptionIvs[index].setImageResource(R.mipmap.icon_common_fail);
				exceptionTvs[index].setText(R.string.no_connection);
				break;
		}
	}

	private void initPagerWaitPay() {
		// Exception views are set up before the list so that a failed first load can use them.
		initExceptionViewsByPageIndex(WAIT_PAY_INDEX);
		waitPayRefresh = (RefreshLayout) pageWaitPay.findViewById(R.id.purchased_orders_rf_content);
		refreshLayouts[WAIT_PAY_INDEX] = waitPayRefresh;
		waitPayLv = (ListView) pageWaitPay.findViewById(R.id.purchased_orders_lv_content);
		waitPayEmptyImage = pageWaitPay.findViewById(R.id.purchased_orders_image_empty);
		waitPayLv.setEmptyView(waitPayEmptyImage);
		waitPayRefresh.setChildView(waitPayLv);
		// The adapter is built with waitPayOrders, which is never assigned here; the list is later
		// given data through setData or addAll.
		waitPayAdapter = new OrderListAdapter(context, waitPayOrders);
		adapters[WAIT_PAY_INDEX] = waitPayAdapter;
		waitPayLv.setAdapter(waitPayAdapter);
		waitPayRefresh.setOnRefreshListener(this);
		waitPayRefresh.setOnLoadListener(this);
	}

	private void initPagerWaitSend() {
		initExceptionViewsByPageIndex(WAIT_SEND_INDEX);
		waitSendRefresh = (RefreshLayout) pageWaitSend.findViewById(R.id.purchased_orders_rf_content);
		refreshLayouts[WAIT_SEND_INDEX] = waitSendRefresh;
		waitSendLv = (ListView) pageWaitSend.findViewById(R.id.purchased_orders_lv_content);
		waitSendEmptyImage = pageWaitSend.findViewById(R.id.purchased_orders_image_empty);
		waitSendLv.setEmptyView(waitSendEmptyImage);
		waitSendRefresh.setChildView(waitSendLv);
		waitSendAdapter = new OrderListAdapter(context, waitSendOrders);
		adapters[WAIT_SEND_INDEX] = waitSendAdapter;
		waitSendLv.setAdapter(waitSendAdapter);
		waitSendRefresh.setOnRefreshListener(this);
		waitSendRefresh.setOnLoadListener(this);
	}

	private void initPagerWaitReceive() {
		initExceptionViewsByPageIndex(RECEIVE_INDEX);
		waitReceiveRefresh = (RefreshLayout) pageWaitReceive.findViewById(R.id.purchased_orders_rf_content);
		refreshLayouts[RECEIVE_INDEX] = waitReceiveRefresh;
		waitReceiveLv = (ListView) pageWaitReceive.findViewById(R.id.purchased_orders_lv_content);
		waitReceiveEmptyImage = pageWaitReceive.findViewById(R.id.purchased_orders_image_empty);
		waitReceiveLv.setEmptyView(waitReceiveEmptyImage);
		waitReceiveRefresh.setChildView(waitReceiveLv);
		waitReceiveAdapter = new OrderListAdapter(context, waitReceiveOrders);
		adapters[RECEIVE_INDEX] = waitReceiveAdapter;
		waitReceiveLv.setAdapter(waitReceiveAdapter);
		waitReceiveRefresh.setOnRefreshListener(this);
		waitReceiveRefresh.setOnLoadListener(this);
	}

	private void initPagerComplete() {
		initExceptionViewsByPageIndex(COMPLETE_INDEX);
		completeRefresh = (RefreshLayout) pageComplete.findViewById(R.id.purchased_orders_rf_content);
		refreshLayouts[COMPLETE_INDEX] = completeRefresh;
		completeLv = (ListView) pageComplete.findViewById(R.id.purchased_orders_lv_content);
		completeEmptyImage = pageComplete.findViewById(R.id.purchased_orders_image_empty);
		completeLv.setEmptyView(completeEmptyImage);
		completeRefresh.setChildView(completeLv);
		completeAdapter = new OrderListAdapter(context, completeOrders);
		adapters[COMPLETE_INDEX] = completeAdapter;
		completeLv.setAdapter(completeAdapter);
		completeRefresh.setOnRefreshListener(this);
		completeRefresh.setOnLoadListener(this);
	}

	private void initPagerClose() {
		initExceptionViewsByPageIndex(CLOSE_INDEX);
		closeRefresh = (RefreshLayout) pageClose.findViewById(R.id.purchased_orders_rf_content);
		refreshLayouts[CLOSE_INDEX] = closeRefresh;
		closeLv = (ListView) pageClose.findViewById(R.id.purchased_orders_lv_content);
		closeEmptyImage = pageClose.findViewById(R.id.purchased_orders_image_empty);
		closeLv.setEmptyView(closeEmptyImage);
		closeRefresh.setChildView(closeLv);
		closeAdapter = new OrderListAdapter(context, closeOrders);
		adapters[CLOSE_INDEX] = closeAdapter;
		closeLv.setAdapter(closeAdapter);
		closeRefresh.setOnRefreshListener(this);
		closeRefresh.setOnLoadListener(this);
	}

	/**
	 * 当ViewPager变化后变化
	 */
	@Override
	public void onAppeared(int index) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int selectPosition) {
		// Loads a tab only the first time it is selected, for example moving from tab 0 to tab 2
		// loads tab 2 once and later swipes do not.
		if (!isHaveLoadeds[selectPosition]) {
			loadCurrentView();
		}
		isHaveLoadeds[selectPosition] = true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 根据状态获取索引
	 * 
	 * @param status
	 * @return
	 */
	public int getIndexByStatus(int status) {
		// Maps the server status to a tab: 1 to 0, 3 to 1, 8 to 2; any other status gives -1.
		int index = -1;
		switch (status) {
			case 1 :
				index = WAIT_PAY_INDEX;
				break;
			case 3 :
				index = COMPLETE_INDEX;
				break;
			case 8 :
				index = CLOSE_INDEX;
				break;
		}
		return index;
	}

	/**
	 * 根据索引获取状态
	 * 
	 * @param index
	 * @return
	 */
	public int getStatusByIndex(int index) {
		// Inverse of getIndexByStatus: tab 0 to status 1, 1 to 3, 2 to 8, any other index to -1.
		int status = -1;
		switch (index) {
			case WAIT_PAY_INDEX :
				status = 1;
				break;
			case COMPLETE_INDEX :
				status = 3;
				break;
			case CLOSE_INDEX :
				status = 8;
				break;
		}
		return status;
	}

	/**
	 * 装载当前页的订单数据
	 */
	public void loadCurrentView() {
		loadOrderList(viewPager.getCurrentItem(), null, true);
	}

	/**
	 * 加载数据
	 * 
	 * @param index
	 *            页索引
	 * @param refresh
	 *            下拉刷新控件
	 * @param isRefresh
	 *            是否是刷新(否则为加载更多)
	 */

	private void loadOrderList(final int index, final RefreshLayout refresh, final boolean isRefresh) {
		// With no member id, no request is sent, no dialog is shown and any running spinner is
		// left untouched.
		if (ListUtils.isEmpty(Constant.ID)) {
			return;
		}
		GetPurchasedOrderListRequestBean bean = new GetPurchasedOrderListRequestBean();
		bean.setMemberId(Constant.ID);
		bean.setOrderStatus(getStatusByIndex(index));
		// A refresh always restarts at page 1 and resets the stored page at once; load-more only
		// changes the stored page once the response arrives.
		if (isRefresh) {
			bean.setPageNum(1);
			currentPages[index] = 1;
		} else {
			// For example, with currentPages[index] at 2 the request asks for page 3.
			bean.setPageNum(currentPages[index] + 1);
		}
		ResponseListener<GetOrderListResultEntity> listener = new ResponseListener<GetOrderListResultEntity>() {

			@Override
			public void onResponse(ResultBean<GetOrderListResultEntity> response) {
				// Only full loads showed the dialog, so only they dismiss it.
				if (refresh == null) {
					dialog.dismiss();
				}
				// The content panel is shown before the status check, so a non-zero status code
				// still clears an earlier exception panel.
				switchViewByState(index, LOAD_OK);
				if (response.getStatusCode() == 0) {// 数据正确

					GetOrderListResultEntity result = response.getObject();
					// 这种情况下也要清空页面
					if (result.getRecordCount() == 0) {
						// An empty result replaces the list even on load-more, and leaves
						// currentPages and isHaveNexts as they were.
						adapters[index].setData(new ArrayList<OrderItemContainGoodsEntity>());
						if (refresh != null) {
							if (refresh.isRefreshing()) {
								refresh.setRefreshing(false);
							}
							refresh.setLoading(false);
						}
						return;
					}
					// 统一设置订单及商品的订单类型
					for (OrderItemContainGoodsEntity order : result.getRecordList()) {
						// Every order and each of its products is set to order type 1 before it
						// reaches the adapter.
						order.setOrderType(1);
						for (ProductDetailEntity product : order.getProductDetails()) {
							product.setOrderType(1);
						}
					}

					// The stored page follows the server's answer, not the page that was asked
					// for.
					currentPages[index] = result.getCurrentPage();
					isHaveNexts[index] = result.isHasNextPage();
					// Refresh replaces the list, while load-more appends the new page below the
					// rows already shown.
					if (isRefresh) {
						adapters[index].setData(result.getRecordList());
					} else {
						adapters[index].addAll(result.getRecordList());
					}
				} else {
					// On a non-zero status code the list is left unchanged and only the server
					// message is shown.
					showToast(response.getMsg());
				}
				// Both spinners are stopped because one layout handles both pull-to-refresh and
				// load-more.
				if (refresh != null) {
					if (refresh.isRefreshing()) {
						refresh.setRefreshing(false);
					}
					refresh.setLoading(false);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// Swipe-triggered loads keep the list on screen and show only a toast; full loads
				// swap in the exception panel, choosing the no-connection message for
				// NoConnectionError and the server-busy message for any other error.
				if (refresh != null) {
					if (refresh.isRefreshing()) {
						refresh.setRefreshing(false);
					}
					refresh.setLoading(false);
					ToastUtil.createCustomLayout(context, getErrorMsg()).show();
				} else {
					dialog.dismiss();
					if (error instanceof NoConnectionError) {
						switchViewByState(index, NO_CONECTTION);
					} else {
						switchViewByState(index, SERVER_BUSY);
					}
				}
			}
		};

		// The anonymous TypeToken subclass carries the full generic type, so the response can be
		// parsed into ResultBean of GetOrderListResultEntity.
		MapRequest<GetOrderListResultEntity> request = new MapRequest<GetOrderListResultEntity>(bean, listener, true) {

			@Override
			protected TypeToken<ResultBean<GetOrderListResultEntity>> getTypeToken() {
				return new TypeToken<ResultBean<GetOrderListResultEntity>>() {};
			}
		};
		// The dialog is shown before the request is queued, so a reply cannot arrive before the
		// dialog it is meant to close.
		if (refresh == null) {
			dialog.show();
		}
		VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
	}

	@Override
	public void onRefresh() {
		int index = viewPager.getCurrentItem();
		// Pulling down always reloads from page 1 of the tab that is on screen.
		loadOrderList(index, refreshLayouts[index], true);
	}

	@Override
	public void onLoad() {
		int index = viewPager.getCurrentItem();
		// Load-more asks for another page only when the last response reported one.
		if (isHaveNexts[index]) {
			loadOrderList(index, refreshLayouts[index], false);
		} else {
			// The loading spinner must be stopped here, since no request will come back to stop
			// it.
			showToast("已经是最后一个了");
			refreshLayouts[index].setLoading(false);
		}
	}

	/**
	 * 显示指定 Pager
	 * 
	 * @param position
	 *            页索引
	 */
	public void showPager(int position) {
		// Loads the selected tab whether or not it was loaded before.
		viewPager.setCurrentItem(position);
		loadCurrentView();
	}

	protected void showToast(String msg) {
		Toast toast = ToastUtil.createCustomLayout(context, msg);
		// Keeps whatever ToastUtil.show returns so that the next message passes it back in.
		mToast = ToastUtil.show(mToast, toast);
	}
}
