/*
 * Shows a server list of paid orders, one page at a time, and lets the user select whole orders,
 * then hands the chosen products back to the calling activity. Orders passed in through the
 * fragment arguments under "flag" have their selection state merged onto each newly loaded page by
 * handleAdapter, with handledCount marking how far the adapter has been merged. Pull-to-refresh
 * loads page 1 and replaces the adapter items, and pull-up loads the next page and appends it;
 * both go through initData, which sends one Volley request tagged with TAG. The title bar's right
 * button trims the adapter's orders to their checked, enabled products and finishes the activity
 * with RESULT_OK, passing them as the extra "flag".
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.OrderHasPaymentAdapter;
import com.milavo.nsyb.adapter.OrderPaymentInnerAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.OrderDeliverListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.OrderEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.http.HttpUtil;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderHasPaymentsFragment2 extends BaseFragmentWithTitlebar implements View.OnClickListener,
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	private final String TAG = OrderHasPaymentsFragment2.class.getSimpleName();
	private ProgressActivity progressActivity;

	private RefreshLayout refreshLayout;

	private ListView listView;
	private OrderHasPaymentAdapter orderHasPaymentAdapter;

	ListView listView_child;
	CheckBox checkBox;

	private boolean isHasNextPage;
	/**
	 * Page number sent to the server, counting from 1; it stays 0 until the first refresh sets it
	 * to 1.
	 */
	private int page = 0;

	private boolean isHasPublish;

	private List<OrderDetailsEntity> list = new ArrayList<OrderDetailsEntity>();

	private List<OrderDetailsEntity> includeList;

	/**
	 * Adapter index up to which the included selections have already been merged; it is reset to 0
	 * whenever page 1 replaces the items.
	 */
	private int handledCount;

	/**
	 * The cast to Serializable throws ClassCastException unless the given list type is
	 * serializable, as ArrayList is.
	 */
	public static OrderHasPaymentsFragment2 newInstance(List<OrderDetailsEntity> includeList) {
		OrderHasPaymentsFragment2 f = new OrderHasPaymentsFragment2();
		Bundle b = new Bundle();
		b.putSerializable("flag", (Serializable) includeList);
		f.setArguments(b);
		return f;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_order_has_payment;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLocalData must run before initView, which attaches the adapter created there, and
		// doRefresh comes last because it uses the list view and refresh layout.
		initLocalData();
		initTitleBar(R.string.delivery_goods_has_payment);
		initView();
		doRefresh();
	}

	private void initLocalData() {
		orderHasPaymentAdapter = new OrderHasPaymentAdapter(context);
		includeList = (List<OrderDetailsEntity>) getArguments().getSerializable("flag");
	}

	private void initView() {
		tv_right.setOnClickListener(this);
		tv_right.setText(R.string.finish);
		progressActivity = (ProgressActivity) findViewById(R.id.progress_activity);
		refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(orderHasPaymentAdapter);
		listView.setOnItemClickListener(this);
		refreshLayout.setChildView(listView);
	}

	private void doRefresh() {
		handleListViewPosition();
		if (null != refreshLayout) {
			// Showing the spinner is posted to run after layout, while onRefresh below starts the
			// request at once without waiting for it.
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(true);
				}
			});
			onRefresh();
		}
	}

	private void handleListViewPosition() {
		listView.setSelection(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:
			setForResult();
			break;
		}
	}

	/**
	 * onCompleteClick fills list first, and that list then becomes the result extra under the same
	 * "flag" key used for the arguments.
	 */
	private void setForResult() {
		onCompleteClick();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("flag", (Serializable) list);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on disabled orders are ignored, so they can be neither selected nor cleared here.
		if (orderHasPaymentAdapter.getItem(position).isEnabled()) {
			// The checkbox and inner product list are found inside the tapped row's view, and the
			// checkbox's state after toggling decides whether to select all or none.
			checkBox = (CheckBox) view.findViewById(R.id.head_is_checked);
			listView_child = (ListView) view.findViewById(R.id.listView);
			checkBox.toggle();
			Log.e("mess", "----" + orderHasPaymentAdapter.getItem(position));
			if (checkBox.isChecked()) {
				orderHasPaymentAdapter.getItem(position).setSelectAll(true);
				// Every product is marked checked, but addAll puts only the products whose status
				// is "0" into the selected list.
				checkAll(orderHasPaymentAdapter.getItem(position).getProductDetails());
				addAll(position);
				// 重新刷新listview
				((OrderPaymentInnerAdapter) listView_child.getAdapter()).notifyDataSetChanged();
			} else {
				orderHasPaymentAdapter.getItem(position).setSelectAll(false);
				checkNone(orderHasPaymentAdapter.getItem(position).getProductDetails());
				addNone(position);
				// 重新刷新listview
				((OrderPaymentInnerAdapter) listView_child.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	/**
	 * The list is cleared first, so checking the same order again does not add its products twice.
	 */
	private void addAll(int position) {
		orderHasPaymentAdapter.getItem(position).getSelectedProduct().clear();
		for (ProductDetails details : orderHasPaymentAdapter.getItem(position).getProductDetails()) {
			if (details.getStatus().equals("0")) {
				orderHasPaymentAdapter.getItem(position).getSelectedProduct().add(details);
			}
		}
	}

	private void addNone(int position) {
		orderHasPaymentAdapter.getItem(position).getSelectedProduct().clear();
	}

	private void checkAll(List<ProductDetails> productDetails) {
		for (ProductDetails model : productDetails) {
			model.setChecked(true);
		}
	}

	private void checkNone(List<ProductDetails> productDetails) {
		for (ProductDetails model : productDetails) {
			model.setChecked(false);
		}
	}

	/**
	 * Keeps only orders with at least one checked, enabled product, and trims each to its checked, enabled
	 * products. It edits the adapter's own entities in place, and the results are appended to
	 * list, which is never cleared here.
	 */
	private void onCompleteClick() {

		int size = orderHasPaymentAdapter.getCount();
		for (int i = 0; i < size; i++) {
			OrderDetailsEntity orderDetailsEntity = orderHasPaymentAdapter.getItem(i);

			// Products are removed from the end backwards, so removing index j never shifts an
			// item that has not been visited yet.
			if (isHasChecked(orderDetailsEntity)) {

				// 遍历ProductDetails，remove没有选中或不可用的商品
				for (int j = orderDetailsEntity.getProductDetails().size() - 1; j >= 0; j--) {
					if (!orderDetailsEntity.getProductDetails().get(j).isChecked()
							|| !orderDetailsEntity.getProductDetails().get(j).isEnabled()) {
						orderDetailsEntity.getProductDetails().remove(orderDetailsEntity.getProductDetails().get(j));
					}
				}
				// An order whose checked products were all disabled is left empty by the loop
				// above and is not returned.
				if (!orderDetailsEntity.getProductDetails().isEmpty()) {
					list.add(orderDetailsEntity);
				}
			}
		}
	}

	/**
	 * Returns true as soon as one product is checked, and false when none is checked or the order
	 * has no products.
	 */
	public boolean isHasChecked(OrderDetailsEntity orderDetailsEntity) {
		boolean isChecked = false;
		for (int i = 0; i < orderDetailsEntity.getProductDetails().size(); i++) {
			if (orderDetailsEntity.getProductDetails().get(i).isChecked()) {
				isChecked = true;
				break;
			} else {
				isChecked = false;
			}
		}
		return isChecked;
	}

	/**
	 * 将传入的已选订单状态合并到列表数据中
	 */
	private void handleAdapter() {
		int size = orderHasPaymentAdapter.getCount();
		int size_2 = includeList.size();
		// Only indices from the previous handledCount up to the current count are merged, so
		// already merged orders do not get their selected products appended again; for example,
		// after a 10-item page 1 and a 10-item page 2, i runs from 10 to 19.
		int start = handledCount;
		handledCount = size;
		for (int i = start; i < size; i++) {
			OrderDetailsEntity orderDetailsEntity_1 = orderHasPaymentAdapter.getItem(i);
			for (int j = 0; j < size_2; j++) {
				OrderDetailsEntity orderDetailsEntity_2 = includeList.get(j);
				if (orderDetailsEntity_2.isPublish()) {
					isHasPublish = true;
				}
				// Orders are matched by order number; once one matches, its flags and selected
				// products are copied and the break after the notify call stops the search, so
				// only the first match applies.
				if (!orderDetailsEntity_2.getOrderNo().equals(orderDetailsEntity_1.getOrderNo())) {
					continue;
				}
				orderDetailsEntity_1.setPublish(orderDetailsEntity_2.isPublish());
				orderDetailsEntity_1.setEnabled(orderDetailsEntity_2.isEnabled());
				orderDetailsEntity_1.getSelectedProduct().addAll(orderDetailsEntity_2.getSelectedProduct());
				Log.e("mess", "--isSelectedAll---" + orderDetailsEntity_2.isSelectAll());
				for (int m = 0; m < orderDetailsEntity_1.getProductDetails().size(); m++) {
					ProductDetails productDetails_1 = orderDetailsEntity_1.getProductDetails().get(m);
					for (int n = 0; n < orderDetailsEntity_2.getProductDetails().size(); n++) {
						ProductDetails productDetails_2 = orderDetailsEntity_2.getProductDetails().get(n);
						if (productDetails_2.isPublish()) {
							isHasPublish = true;
						}
						// Products are matched by product id, and the inner break applies only the
						// first matching included product.
						if (!productDetails_1.getProductId().equals(productDetails_2.getProductId())) {
							continue;
						}
						productDetails_1.setStatus(productDetails_2.getStatus());
						productDetails_1.setChecked(productDetails_2.isChecked());
						productDetails_1.setEnabled(productDetails_2.isEnabled());
						productDetails_1.setPublish(productDetails_2.isPublish());
						break;
					}
				}
				// 处理全选、反选
				orderDetailsEntity_1.setSelectAll(isSelectedAll(orderDetailsEntity_1));
				orderHasPaymentAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	private int getCheckedCount(OrderDetailsEntity orderDetailsEntity) {
		int count = 0;
		for (int i = 0; i < orderDetailsEntity.getProductDetails().size(); i++) {
			ProductDetails model = orderDetailsEntity.getProductDetails().get(i);
			if (model.isChecked()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * A product whose status is anything other than "0" counts as disabled.
	 */
	private int getDisabledCount(OrderDetailsEntity orderDetailsEntity) {
		int count = 0;
		for (int i = 0; i < orderDetailsEntity.getProductDetails().size(); i++) {
			ProductDetails model = orderDetailsEntity.getProductDetails().get(i);
			if (!model.getStatus().equals("0")) {
				count++;
			}
		}
		return count;
	}

	/**
	 * For example, 5 products with 3 checked and 2 whose status is not "0" give 5 == 3 + 2, so the
	 * order counts as fully selected.
	 */
	private boolean isSelectedAll(OrderDetailsEntity orderDetailsEntity) {
		return orderDetailsEntity.getProductDetails().size() == getCheckedCount(orderDetailsEntity)
				+ getDisabledCount(orderDetailsEntity);
	}

	/**
	 * 上拉加载更多数据
	 */
	@Override
	public void onLoad() {
		// The page is advanced before the request; the error and empty-response paths step it back
		// if nothing is loaded.
		page++;
		initData();
	}

	/**
	 * 下拉刷新数据
	 */
	@Override
	public void onRefresh() {
		page = 1;
		initData();
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		OrderDeliverListRequestBean requestBean = createRequestBean2();
		ResponseListener<OrderEntity> listener = new ResponseListener<OrderEntity>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// 处理错误请求结果
				HttpUtil.handleError(context, progressActivity, getErrorMsg(), R.mipmap.icon_emptypage_dingdan, page,
						refreshLayout);
				refreshLayout.setLoading(false);
				// Stepping back lets the next pull-up request the same page again; page 1 is never
				// lowered to 0.
				if (page > 1) {
					--page;
				}
			}

			@Override
			public void onResponse(ResultBean<OrderEntity> object) {

				HttpUtil.controlRefreshState(refreshLayout);

				if (object == null || object.getObject() == null || ListUtils.isEmpty(object.getObject().getRecordList())) {
					// An empty first page shows the empty state, while an empty later page means
					// the list has ended, so the page number goes back to the last one that
					// loaded.
					if (page == 1) {
						progressActivity.showEmpty(context.getResources().getDrawable(R.mipmap.icon_emptypage_dingdan), null,
								null);
					} else {
						Toast.makeText(context, R.string.last_page, Toast.LENGTH_SHORT).show();
						--page;
					}
				} else {
					// The page number is taken from the server's currentPage rather than trusting
					// the local counter.
					page = object.getObject().getCurrentPage();
					isHasNextPage = object.getObject().isHasNextPage();
					if (page == 1) {// 加载第一页数据
						// Page 1 replaces the adapter contents; later pages are appended. The
						// included selections are then applied to the newly loaded items.
						handledCount = 0;
						orderHasPaymentAdapter.notifyChanged(object.getObject().getRecordList());
					} else {
						orderHasPaymentAdapter.addMoreItems(object.getObject().getRecordList());
					}
					handleAdapter();
					progressActivity.showContent();
				}
				// Loading is turned off on both the empty and filled paths so the load-more state
				// always ends.
				refreshLayout.setLoading(false);

			}
		};
		sendSearchGoodsRequest2(requestBean, listener);
	}

	private void sendSearchGoodsRequest2(OrderDeliverListRequestBean bean, ResponseListener<OrderEntity> listener) {
		// Any earlier request still pending under this tag is cancelled, so a slower old page
		// cannot be delivered after the new one.
		VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
		MapRequest<OrderEntity> request = new MapRequest<OrderEntity>(bean, listener, true) {
			@Override
			protected TypeToken<ResultBean<OrderEntity>> getTypeToken() {
				return new TypeToken<ResultBean<OrderEntity>>() {

				};
			}
		};
		// With a 30000 ms timeout and zero retries, the backoff multiplier never takes effect.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2f));// 默认设置只请求一次，不做超时重连
		request.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	private OrderDeliverListRequestBean createRequestBean2() {
		OrderDeliverListRequestBean bean = new OrderDeliverListRequestBean();
		// TextUtils.isEmpty also covers null, so a missing business id is sent as an empty string;
		// the page size is fixed at 10.
		bean.setBusinessId((TextUtils.isEmpty(Constant.BUSINESS_ID)) ? "" : Constant.BUSINESS_ID);
		bean.setPageNum("" + page);
		bean.setPageSize("10");
		return bean;
	}

}
