/*
 * Shows the current business's paid orders in a list loaded page by page from the server, and lets
 * the user pick orders and their products before returning the picks to the host activity. Orders
 * passed in as arguments carry earlier selection state, which is copied onto each page of rows
 * after it arrives. Pull-to-refresh reloads page 1, load-more requests the next page, and tapping
 * an enabled row checks or unchecks all its products. The right title button cuts each order down
 * to its checked, enabled products and returns the orders that still have products as the activity
 * result.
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
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.http.HttpUtil;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for the title button, row taps, pull-to-refresh and load-more, so all
 * these callbacks share the page counter and adapter state below.
 */
public class OrderHasPaymentsFragment extends BaseFragmentWithTitlebar implements View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener {//已付款

	/**
	 * Also serves as the Volley request tag, which lets a new list request cancel an earlier one
	 * still pending.
	 */
	private final String TAG = OrderHasPaymentsFragment.class.getSimpleName();
	
	/**
	 * The list is stored under "flag", the same key initLocalData reads back and setForResult uses
	 * for the returned orders.
	 */
	public static OrderHasPaymentsFragment newInstance(List<OrderDetailsEntity> list) {
		OrderHasPaymentsFragment orderHasPaymentsFragment=new OrderHasPaymentsFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("flag",(Serializable)list);
		orderHasPaymentsFragment.setArguments(bundle);
		return orderHasPaymentsFragment;
	}

	private ProgressActivity progressActivity;
	private RefreshLayout refreshLayout;
	private ListView listView;
	CheckBox checkBox;
	ListView listView_child;
	private OrderHasPaymentAdapter orderHasPaymentAdapter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_order_has_payment;
	}

	/**
	 * onRefresh sets this to 1 before the first request, so 0 is never sent.
	 */
	private int page = 0;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before initView, which attaches the adapter created here to the list view.
		initLocalData();
		initTitleBar(R.string.delivery_goods_has_payment);
		initView();
		doRefresh();
	}

	private void initLocalData() {
		orderHasPaymentAdapter = new OrderHasPaymentAdapter(context);
		includeList= (List<OrderDetailsEntity>) getArguments().getSerializable("flag");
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
		if (refreshLayout != null) {
			// Posting to the view's queue makes the spinner appear once the layout is ready. The
			// request itself starts at once through onRefresh.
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
	 * onCompleteClick must run first because it fills the list placed in the result before the
	 * activity closes with RESULT_OK.
	 */
	private void setForResult(){
		onCompleteClick();
		Intent intent=new  Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("flag",(Serializable) list);
		intent.putExtras(bundle);
		activity.setResult(Activity.RESULT_OK,intent);
		activity.finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on rows whose order is disabled are ignored.
		if (orderHasPaymentAdapter.getItem(position).isEnabled()) {
			checkBox = (CheckBox) view.findViewById(R.id.head_is_checked);
			listView_child = (ListView) view.findViewById(R.id.listView);
			checkBox.toggle();

			Log.e("mess","----"+ orderHasPaymentAdapter.getItem(position));


				// Both branches cast the nested list's adapter to OrderPaymentInnerAdapter, so
				// each row's inner list must use that type or the cast throws.
				if (checkBox.isChecked()) {
					orderHasPaymentAdapter.getItem(position).setSelectAll(true);
					checkAll(orderHasPaymentAdapter.getItem(position).getProductDetails());
					// Every product is marked checked, but only products with status "0" enter the
					// selected set. With statuses "0", "1", "0", all three are checked and two are
					// selected.
					addAll(position);
					((OrderPaymentInnerAdapter) listView_child.getAdapter()).notifyDataSetChanged();
				} else {
					orderHasPaymentAdapter.getItem(position).setSelectAll(false);
					checkNone(orderHasPaymentAdapter.getItem(position).getProductDetails());
					addNone(position);
					((OrderPaymentInnerAdapter) listView_child.getAdapter()).notifyDataSetChanged();
				}
			}
		}

	private void addAll(int position) {
		// Clearing first means repeated taps never put duplicate entries in the selected set.
		addNone(position);
		for (ProductDetails productDetails:orderHasPaymentAdapter.getItem(position).getProductDetails()){
				if(productDetails.getStatus().equals("0")){
					orderHasPaymentAdapter.getItem(position).getSelectedProduct().add(productDetails);
				}
		}
	}

	private void addNone(int position) {
		orderHasPaymentAdapter.getItem(position).getSelectedProduct().clear();
	}

	private void checkAll(List<ProductDetails> productDetailsList){
		for(ProductDetails productDetails:productDetailsList){
			productDetails.setChecked(true);
		}
	}
	private void checkNone(List<ProductDetails> productDetailsList){
		for(ProductDetails productDetails:productDetailsList){
			productDetails.setChecked(false);
		}
	}



	/**
	 * Visits every loaded row and removes products from the adapter's own entities, so the pruning
	 * also changes the rows the adapter holds.
	 */
	private void onCompleteClick() {
		int size = orderHasPaymentAdapter.getCount();
		for (int i = 0; i < size; i++) {
			OrderDetailsEntity orderDetailsEntity = orderHasPaymentAdapter.getItem(i);
			if (getCheckedCount(orderDetailsEntity) > 0) {
				// Walking backwards keeps the indexes of products not yet visited valid after a
				// removal. For [A checked and enabled, B unchecked, C checked but disabled], j=2
				// drops C, j=1 drops B, and A stays.
				for (int j = orderDetailsEntity.getProductDetails().size()-1; j >=0; j--) {
					LogUtil.e(orderDetailsEntity.getProductDetails().get(j).getProductName() +",isChecked="+orderDetailsEntity.getProductDetails().get(j).isChecked()+",isenabled="+orderDetailsEntity.getProductDetails().get(j).isEnabled());
					if (!orderDetailsEntity.getProductDetails().get(j).isChecked() || !orderDetailsEntity.getProductDetails().get(j).isEnabled()) {
						orderDetailsEntity.getProductDetails().remove(j);
					}
				}
				// The list is never cleared here, so each call appends again. An order left with
				// no product is not returned.
				if (!orderDetailsEntity.getProductDetails().isEmpty()) {
					list.add(orderDetailsEntity);
				}
			}
		}
	}

	/**
	 * Any count above zero makes onCompleteClick keep the order. Only checked flags are counted,
	 * so a checked but disabled product still counts here.
	 */
	private int getCheckedCount(OrderDetailsEntity entity) {
		int count = 0;
		for (ProductDetails p : entity.getProductDetails()) {
			if (p.isChecked()) {
				count += 1;
			}
		}
		return count;
	}

	/**
	 * Returns true at the first checked product. An order with no products gives false.
	 */
	public boolean isHasChecked(OrderDetailsEntity orderDetailsEntity){
		boolean isChecked=false;
		for (int i=0;i<orderDetailsEntity.getProductDetails().size();i++){
			if (orderDetailsEntity.getProductDetails().get(i).isChecked()){
				isChecked=true;
				break;
			}else{
				isChecked=false;
			}
		}
		return  isChecked;
	}

	/**
	 * Orders from the arguments whose selection state is reapplied to loaded rows.
	 */
	private List<OrderDetailsEntity> includeList;
	/**
	 * Index of the first row that handleAdapter still has to process.
	 */
	private int handledCount;
	/**
	 * Orders returned to the host activity; onCompleteClick is the only place that fills it.
	 */
	private List<OrderDetailsEntity> list=new ArrayList<OrderDetailsEntity>();
	private boolean isHasNextPage;
	private boolean isHasPublish;

	/**
	 * Copies selection state from the orders passed in as arguments. Orders are matched by order
	 * number, then products by product id. This runs after every page on the newly loaded rows
	 * only, so rows loaded later also get their earlier state back.
	 */
	private void handleAdapter(){
		int size =  orderHasPaymentAdapter.getCount();
		int size2=includeList.size();
		// Starting at handledCount skips rows handled on earlier pages. onResponse sets it to 0
		// for page 1 and to the previous row count otherwise.
		for(int i = handledCount; i < size; i++){
			OrderDetailsEntity orderDetailsEntity1 = orderHasPaymentAdapter.getItem(i);
			for (int j=0;j<size2;j++){
				OrderDetailsEntity orderDetailsEntity2=includeList.get(j);

				// isHasPublish only ever becomes true and is never reset, so one published order
				// or product among those scanned keeps it true across pages.
				if(orderDetailsEntity2.isPublish()){
					isHasPublish=true;
				}
				if (orderDetailsEntity2.getOrderNo().equals(orderDetailsEntity1.getOrderNo())){
					orderDetailsEntity1.setPublish(orderDetailsEntity2.isPublish());
					orderDetailsEntity1.setEnabled(orderDetailsEntity2.isEnabled());
					// The argument order's selected products are added to whatever the fresh row
					// already holds.
					orderDetailsEntity1.getSelectedProduct().addAll(orderDetailsEntity2.getSelectedProduct());
					Log.e("mess","--isSelectedAll---"+orderDetailsEntity2.isSelectAll());
					for (int m=0;m<orderDetailsEntity1.getProductDetails().size();m++){
						ProductDetails productDetails1=orderDetailsEntity1.getProductDetails().get(m);
						for(int n=0;n<orderDetailsEntity2.getProductDetails().size();n++){
							ProductDetails productDetails2=orderDetailsEntity2.getProductDetails().get(n);
							if(productDetails2.isPublish()){
								isHasPublish=true;
							}
							// The first argument product with the same id wins. Products with no
							// match keep the state the server sent.
							if (productDetails1.getProductId().equals(productDetails2.getProductId())){
								productDetails1.setChecked(productDetails2.isChecked());
								productDetails1.setEnabled(productDetails2.isEnabled());
								productDetails1.setPublish(productDetails2.isPublish());
								break;
							}
						}
					}
					// Recomputed from the copied checked flags, not taken from the argument
					// order's own select-all flag.
					orderDetailsEntity1.setSelectAll(isSelectedAll(orderDetailsEntity1));
					orderHasPaymentAdapter.notifyDataSetChanged();
					break;
				}
			}


		}
	}

	/**
	 * True only when every product is checked: 3 of 3 gives true and 2 of 3 gives false. An order
	 * with no products gives true, since 0 equals 0.
	 */
	private boolean  isSelectedAll(OrderDetailsEntity orderDetailsEntity){
		boolean isChecked=false;
		int count=0;
		for (int i=0;i<orderDetailsEntity.getProductDetails().size();i++){
			ProductDetails productDetails = orderDetailsEntity.getProductDetails().get(i);
			if (productDetails.isChecked()){
				count++;
			}
		}

		if(orderDetailsEntity.getProductDetails().size()==count){
			isChecked=true;
		}else {
			isChecked=false;
		}
		return isChecked;
	}

	@Override
	public void onLoad() {
		// Pre-incrementing means initData already asks for the next page. The response handlers
		// roll the counter back if that fails or comes back empty.
		++page;
		initData();
	}

	@Override
	public void onRefresh() {
		page = 1;
		initData();
	}

	private void initData() {
		OrderDeliverListRequestBean reqeustBean =createRequestBean2();
		ResponseListener<OrderEntity> listener = new ResponseListener<OrderEntity>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				HttpUtil.handleError(context, progressActivity, getErrorMsg(), R.mipmap.icon_emptypage_dingdan, page, refreshLayout);
				refreshLayout.setLoading(false);
				// Stepping back lets the next load-more ask for the same page again; for example,
				// a failed page 3 leaves page at 2.
				if (page > 1) {
					--page;
				}
			}

			@Override
			public void onResponse(ResultBean<OrderEntity> result) {
				HttpUtil.controlRefreshState(refreshLayout);
				if (result == null || result.getObject() == null || ListUtils.isEmpty(result.getObject().getRecordList())) {
					// A null result, missing object or empty record list counts as no data. On
					// page 1 the empty view is shown; on a later page the end has been passed and
					// the counter is rolled back.
					if (page == 1) {
						progressActivity.showEmpty(context.getResources().getDrawable(R.mipmap.icon_emptypage_dingdan), null, null);
					} else {
						Toast.makeText(context, R.string.last_page, Toast.LENGTH_SHORT).show();
						--page;
					}
				} else {

					// The server's current page replaces the local counter, so later loads
					// continue from what was actually returned.
					page = result.getObject().getCurrentPage();
					isHasNextPage=result.getObject().isHasNextPage();
					// Must be read before new rows are added. With 10 rows shown, page 2 sets it
					// to 10, and handleAdapter then visits rows 10 to 19.
					handledCount = page == 1 ? 0 : orderHasPaymentAdapter.getCount();
					if (page == 1) {
						orderHasPaymentAdapter.notifyChanged(result.getObject().getRecordList());
					} else {
						orderHasPaymentAdapter.addMoreItems(result.getObject().getRecordList());
					}
					handleAdapter();
					progressActivity.showContent();
				}
				refreshLayout.setLoading(false);
			}
		};

		sendSearchGoodsRequest2(reqeustBean,listener);
	}

	private void sendSearchGoodsRequest2(OrderDeliverListRequestBean requestBean, ResponseListener<OrderEntity> listener) {
		// Cancelling by tag drops any list request still in flight, so only the latest request's
		// response reaches the listener.
		VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
		MapRequest<OrderEntity> request = new MapRequest<OrderEntity>(requestBean, listener, true) {
			@Override
			protected TypeToken<ResultBean<OrderEntity>> getTypeToken() {
				return new TypeToken<ResultBean<OrderEntity>>() {
				};
			}
		};
		// Sets a 30 second timeout with no retries. The backoff multiplier of 2 has no effect when
		// there are zero retries.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
		request.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	private OrderDeliverListRequestBean createRequestBean2() {
		OrderDeliverListRequestBean orderBean = new OrderDeliverListRequestBean();
		// TextUtils.isEmpty treats null as empty, so a missing business id is sent as an empty
		// string.
		orderBean.setBusinessId(TextUtils.isEmpty(Constant.BUSINESS_ID) ? "" : Constant.BUSINESS_ID);
		orderBean.setPageNum(page + "");
		orderBean.setPageSize("10");
		return orderBean;
	}
}
