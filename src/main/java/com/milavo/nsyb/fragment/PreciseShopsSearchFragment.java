/*
 * Runs a keyword shop search with a slide-down filter panel and shows the results in a list that
 * supports pull-to-refresh and load-more. The keyword comes from the fragment's "args" argument on
 * first display, or later from a local "ACTION_SEARCH" broadcast. initData, onRefresh and onLoad
 * each build a request bean from shared state (keyword, page number, management type, supply
 * address) and pass it to sendSearchShopsRequest. That method queues the request on the Volley
 * singleton under TAG, so onDestroy can cancel whatever is still pending. Filter choices are first
 * stored in the mTemp fields and the address entity, and confirmFilterData copies them into the
 * live fields before refreshing. Calling a shop or opening it needs a logged-in member id; without
 * one, LoginActivity is started instead.
 */
package com.milavo.nsyb.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.BusinessTypeActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.ShopActivity;
import com.milavo.nsyb.adapter.CommonAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SearchPreciseShopRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.BusinessAreaEntity;
import com.milavo.nsyb.entity.BusinessType;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.Pagination;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.entity.SearchShopsEntity;
import com.milavo.nsyb.eventbus.event.PhoneEvent;
import com.milavo.nsyb.popwindow.GoodsLocationWindow;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.List;

/**
 * Acts as refresh and load-more listener for the result list, as a Handler callback for the call
 * dialog, and as the listener that receives the address popup's selection.
 */
public class PreciseShopsSearchFragment extends BaseLazyFragment implements
		RefreshLayout.OnLoadListener,
		SwipeRefreshLayout.OnRefreshListener, Handler.Callback, LocationListener {

	/**
	 * Request codes are compared in onActivityResult to decide which result extras to read and
	 * which filter label to update.
	 */
	private static final int REQUEST_CODE_SELECT_AREA = 100;
	private static final int REQUEST_CODE_SELECT_BUSINESS_TYPE = 101;
	private static final int REQUEST_CODE_SELECT_BUSINESS_AREA = 102;
	/**
	 * Used both as the log tag and as the Volley request tag, so cancelAll(TAG) in onDestroy
	 * reaches every search this fragment sends.
	 */
	private static final String TAG = PreciseShopsSearchFragment.class.getSimpleName();

	/**
	 * Starts empty, is replaced from the arguments on first display, and is overwritten by each
	 * search broadcast.
	 */
	private String mKeyword = "";
	/**
	 * Set when a search broadcast arrives while the fragment is hidden; onUserVisible clears it
	 * and reloads.
	 */
	private boolean isKeywordChange;
	private ListView list_view;
	private TextView tv_result_count;
	private RefreshLayout refresh_layout;
	/**
	 * currentPageNum is the last page the server confirmed with records, while requestPageNum is
	 * the page being asked for; refreshes reset the request to 1 and onLoad asks for
	 * currentPageNum + 1.
	 */
	private int currentPageNum = 0;
	private int requestPageNum = 0;
	/**
	 * Alias of progress_activity, hidden once the filter panel has fully opened and shown again as
	 * it starts to close.
	 */
	private View ll_content;
	private ProgressActivity progress_activity;
	private CommonAdapter<SearchShopsEntity> mAdapter;
	private Drawable mArrowRightDrawable;
	private Drawable mArrowDownDrawable;
	private RelativeLayout rlyt_address;
	private RelativeLayout rlyt_business_area;
	private RelativeLayout rlyt_business_type;
	private TextView tv_address;
	private TextView tv_business_area;
	private TextView tv_business_type;
	private TextView tv_filter;
	private TextView tv_empty;
	private TextView tv_confirm_info;
	private View layout_search_filter;
	/**
	 * Flipped at the start of the open or close animation, not at its end, so a second tap during
	 * the 300 ms slide reverses direction.
	 */
	private boolean isFilterShow;
	/**
	 * The confirmed values, written only by confirmFilterData; createRequestBean reads
	 * mManagementType from this group and takes the address from supplyShopAddressEntity.
	 */
	private String mAreaId;
	private String mProvinceId;
	private String mCityId;
	private String mCategoryId;
	private String mManagementType;
	/**
	 * Pending selections made in the filter panel; clearFilterData nulls them and
	 * confirmFilterData copies them into the confirmed fields.
	 */
	private String mTempAreaId;
	private String mTempProvinceId;
	private String mTempCityId;
	private String mTempCategoryId;
	private String mTempManagementType;

	/*代表的是当前有没有在屏幕上显示*/
	private boolean isUserVisible;

	/**
	 * The shop whose call button was last tapped, read later by onEventReceiver and handleMessage
	 * to show the call dialog for that shop.
	 */
	private SearchShopsEntity searchShopsEntity;
	/**
	 * Address filter read by every request; onSelectedLocation changes it in place, so a new
	 * address applies to the next request even before the filter is confirmed.
	 */
	private LocationEntity supplyShopAddressEntity;
	/**
	 * 供应商品地址选择
	 */
	private GoodsLocationWindow supplyShopAddressWindow;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_search_shops;
	}

	/**
	 * Binds views and listeners; the filter panel starts GONE with isFilterShow false, so the
	 * first tap on tv_filter opens it.
	 */
	@Override
	protected void initViewsAndEvents() {

		tv_result_count = (TextView) rootView.findViewById(R.id.tv_result_count);
		// Refresh sets this label's text, but nothing in this fragment makes it visible.
		tv_result_count.setVisibility(View.INVISIBLE);

		tv_filter = (TextView) rootView.findViewById(R.id.tv_filter);
		tv_filter.setOnClickListener(this);

		progress_activity = (ProgressActivity) rootView.findViewById(R.id.progress_activity);
		ll_content = progress_activity;
		refresh_layout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
		list_view = (ListView) rootView.findViewById(R.id.list_view);

		// The list is registered with the refresh layout, with this fragment handling both
		// pull-to-refresh and load-more.
		refresh_layout.setChildView(list_view);
		refresh_layout.setOnRefreshListener(this);
		refresh_layout.setOnLoadListener(this);

		// The adapter starts with no data; first-load and refresh results replace its items
		// through notifyChanged, and load-more appends through addMoreItems.
		list_view.setAdapter(mAdapter = new CommonAdapter<SearchShopsEntity>(
				mContext, null, R.layout.item_search_shops) {

			@Override
			public void convert(ViewHolder holder, final SearchShopsEntity entity) {
				
				holder.setText(R.id.tv_shop_name, entity.getShopsName());
				holder.setText(R.id.tv_count, PreciseShopsSearchFragment.this.getString(R.string.total_product_count, entity.getProductCount()));
				
				holder.setText(R.id.tv_main_product, 
						AppUtils.getString(R.string.format_main_product, entity.getMainProduct()));
				holder.setText(R.id.tv_business_model, 
						AppUtils.getString(R.string.format_business_model,
								SearchShopsEntity.convertBusinessModel(entity.getBusinessModel())));
				holder.setText(R.id.tv_origin_address, 
						AppUtils.getString(R.string.format_origin_address, entity.getOriginAddress()));

            // The entity is stored before the login check so the dialog can later be shown for
            // this shop from outside the adapter.
            holder.setOnClickListener(R.id.tv_shop_call, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchShopsEntity = entity;
                    //判断用户是否登陆
                    if (!ListUtils.isEmpty(Constant.ID)) {
                      //显示拨打电话对话框
                      AppUtils.showCallDialog(PreciseShopsSearchFragment.this.getActivity(), entity.getMobile(), entity.getBusinessId());
                    }else {
                      Intent intent = new Intent(mContext,LoginActivity.class);
                      intent.putExtra("phone","phone");
                      mContext.startActivity(intent);
                    }
					}
				});
			}
		});

		// Without a member id, LoginActivity receives the prepared ShopActivity intent under the
		// "intent" extra; with one, the shop opens directly.
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(TextUtils.isEmpty(Constant.ID)){
                  Intent intent = new Intent(mContext,LoginActivity.class);
                  intent.putExtra("intent", ShopActivity.newIntent(mContext, (SearchShopsEntity)parent.getAdapter().getItem(position)));
                  startActivity(intent);
				}else {
					SearchShopsEntity item = (SearchShopsEntity)parent.getAdapter().getItem(position);
					Intent intent = ShopActivity.newIntent(mContext, item);
					startActivity(intent);
				}
			}
		});

		//返回三角
		mArrowRightDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_arrow_right);
		// Bounds are required because tv_filter later uses setCompoundDrawables, which draws a
		// drawable only at its set bounds.
		mArrowRightDrawable.setBounds(0, 0,
				mArrowRightDrawable.getIntrinsicWidth(),
				mArrowRightDrawable.getIntrinsicHeight());
		//向下三角
		mArrowDownDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_arrow_down);
		mArrowDownDrawable.setBounds(0, 0,
				mArrowDownDrawable.getIntrinsicWidth(),
				mArrowDownDrawable.getIntrinsicHeight());

		//筛选动画根布局
		layout_search_filter = rootView.findViewById(R.id.layout_search_filter);

		//筛选动画图上，购销地
		rlyt_address = (RelativeLayout) rootView.findViewById(R.id.rlyt_product_address);
		TextView tv_address_name = (TextView) rootView.findViewById(R.id.tv_address_name);
		// This row is relabelled as the origin address, the field that onSelectedLocation fills.
		tv_address_name.setText(R.string.origin_address);
		rlyt_business_type = (RelativeLayout) rootView.findViewById(R.id.rlyt_business_type);
		rlyt_business_area = (RelativeLayout) rootView.findViewById(R.id.rlyt_business_area);
		tv_address = (TextView) rootView.findViewById(R.id.tv_from_address);
		tv_business_area = (TextView) rootView.findViewById(R.id.tv_business_area);
		tv_business_type = (TextView) rootView.findViewById(R.id.tv_business_type);
		tv_empty = (TextView) rootView.findViewById(R.id.tv_empty_text);
		tv_confirm_info = (TextView) rootView.findViewById(R.id.tv_confirm_info);

		rlyt_address.setOnClickListener(this);
		rlyt_business_type.setOnClickListener(this);
		rlyt_business_area.setOnClickListener(this);
		// Hidden; if shown, its click opens the same address popup as the address row.
		rlyt_business_area.setVisibility(View.GONE);
		tv_empty.setOnClickListener(this);
		tv_confirm_info.setOnClickListener(this);

		isFilterShow = false;
		layout_search_filter.setVisibility(View.GONE);
	}

	/**
	 * First display reads the keyword and runs initData, which uses the full-screen loading state
	 * instead of the swipe spinner.
	 */
	@Override
	protected void onFirstUserVisible() {
		isUserVisible = true;
		mKeyword = (String) getArguments().get("args");
		Log.d(TAG, "onFirstUserVisible " + mKeyword);

		initData();
	}

	@Override
	protected void onUserVisible() {
		isUserVisible = true;

		if (isKeywordChange) {
			isKeywordChange = false;
			initData();
		}
	}

	@Override
	protected void onUserInvisible() {
		isUserVisible = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered in onCreate and removed in onDestroy, so keywords broadcast while the
		// fragment is off screen are still recorded.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.milavo.nsyb.ACTION_SEARCH");
		lbm.registerReceiver(mReceiver, filter);
		Bus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
  /**
   * Shows the call dialog for the shop stored by the last call-button tap when a PhoneEvent is
   * posted on the bus.
   */
  @BusReceiver
  public void onEventReceiver(PhoneEvent event) {
    AppUtils.showCallDialog(getActivity(), searchShopsEntity.getMobile(), searchShopsEntity.getBusinessId());
  }
	/**
	 * Cancelling by TAG stops Volley from delivering responses to callbacks that would touch this
	 * fragment's views after it is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
		lbm.unregisterReceiver(mReceiver);

		VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
		Bus.getDefault().unregister(this);
	}

	/**
	 * When visible with the panel open, the new keyword goes through confirmFilterData, which
	 * closes the panel and refreshes after 300 ms. When visible with the panel closed, it
	 * refreshes at once. When hidden, it only marks the keyword for the next display.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			mKeyword = intent.getStringExtra("args");
			Log.d(TAG, "onReceive:" + mKeyword + " isUserVisible:" + isUserVisible);

			if (isUserVisible) {
				if (isFilterShow) {
					confirmFilterData();
				} else {
					doRefresh();
				}
			} else {
				isKeywordChange = true;
			}
		}
	};

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	/**
	 * 创建请求参数
	 * 
	 * @return
	 */
	private SearchPreciseShopRequestBean createRequestBean() {
		// Dereferences supplyShopAddressEntity, so that entity must exist first, which initData
		// ensures; the page number is sent as a string.
		SearchPreciseShopRequestBean requestBean = new SearchPreciseShopRequestBean();
		requestBean.setMemberId(Constant.ID);
		requestBean.setPageNum(String.valueOf(requestPageNum));
		requestBean.setKeyWord(mKeyword);
		requestBean.setManagementType(mManagementType);
		//购销地
		requestBean.setShopProvinceId(supplyShopAddressEntity.provinceId);
		requestBean.setShopCityId(supplyShopAddressEntity.cityId);
		requestBean.setShopAreaId(supplyShopAddressEntity.areaId);
		return requestBean;
	}

	private void initData() {
		SoftInputWindowUtils.closeSoftInputWindow(getActivity());
		//购销地初始化
		if (supplyShopAddressEntity == null) {
			supplyShopAddressEntity = new LocationEntity();
		}
		requestPageNum = 1;

		SearchPreciseShopRequestBean requestBean = createRequestBean();
		progress_activity.showLoading();
		SimpleResponseListener<Pagination<SearchShopsEntity>> listener = new SimpleResponseListener<Pagination<SearchShopsEntity>>() {

			@Override
			public void onSuccess(Pagination<SearchShopsEntity> pagination) {
				// A null pagination and an empty record list are handled the same way, by showing
				// the no-shop empty state.
				if (pagination != null && !ListUtils.isEmpty(pagination.getRecordList())) {
					List<SearchShopsEntity> list = pagination.getRecordList();
					// Stores the server's page number so the next onLoad continues from the page
					// actually returned.
					currentPageNum = pagination.getCurrentPage();

					mAdapter.notifyChanged(list);
					progress_activity.showContent();
				} else {
					progress_activity.showEmpty(mContext.getResources()
							.getDrawable(R.mipmap.icon_searchpage_noshop),
							null, null);
				}
			}

			@Override
			public void onError(SimpleResponseListener.ErrorMsg msg) {
				// Errors also use the empty state, adding the server message as its text.
				progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_noshop),
						null, msg.message);
			}
		};
		
		sendSearchShopsRequest(requestBean, listener);
	}

	/**
	 * Shows the spinner and scrolls to the top, then calls onRefresh directly to send the request.
	 */
	private void doRefresh() {
		refresh_layout.setRefreshing(true);
		list_view.setSelection(0);
		onRefresh();
	}

	/**
	 * Runs from the pull gesture or from doRefresh and replaces the list with page 1. Unlike
	 * initData, an error only stops the spinner and shows a toast, leaving the current list in
	 * place.
	 */
	@Override
	public void onRefresh() {
		SoftInputWindowUtils.closeSoftInputWindow(getActivity());
		requestPageNum = 1;
		SearchPreciseShopRequestBean requestBean = createRequestBean();
		SimpleResponseListener<Pagination<SearchShopsEntity>> listener = new SimpleResponseListener<Pagination<SearchShopsEntity>>() {

			@Override
			public void onSuccess(Pagination<SearchShopsEntity> pagination) {
				if (refresh_layout.isRefreshing()) {
					refresh_layout.setRefreshing(false);
				}
				
				if (pagination != null && !ListUtils.isEmpty(pagination.getRecordList())) {
					List<SearchShopsEntity> list = pagination.getRecordList();
					currentPageNum = pagination.getCurrentPage();

					tv_result_count.setVisibility(View.INVISIBLE);
					tv_result_count.setText(AppUtils.getString(R.string.format_shops_search_result, pagination.getRecordCount()));
					mAdapter.notifyChanged(list);
					progress_activity.showContent();
				} else {
					tv_result_count.setVisibility(View.INVISIBLE);
					// An empty result resets the count text to zero before the empty state is
					// shown.
					tv_result_count.setText(AppUtils.getString(R.string.format_shops_search_result, 0));
					progress_activity.showEmpty(mContext.getResources()
							.getDrawable(R.mipmap.icon_searchpage_noshop),
							null, null);
				}
			}

			@Override
			public void onError(SimpleResponseListener.ErrorMsg msg) {
				if (refresh_layout.isRefreshing()) {
					refresh_layout.setRefreshing(false);
				}
				showToast(mContext.getString(R.string.network_un_available));
			}
		};
		
		sendSearchShopsRequest(requestBean, listener);
	}

	/**
	 * The next page comes from the last confirmed page: after page 2, the request is for page 3.
	 * An empty or failed reply leaves currentPageNum at 2, so the next pull-up asks for page 3
	 * again.
	 */
	@Override
	public void onLoad() {
		requestPageNum = currentPageNum + 1;
		SearchPreciseShopRequestBean requestBean = createRequestBean();
		SimpleResponseListener<Pagination<SearchShopsEntity>> listener = new SimpleResponseListener<Pagination<SearchShopsEntity>>() {

			@Override
			public void onSuccess(Pagination<SearchShopsEntity> pagination) {
				// The loading indicator is stopped before the result is checked, so both branches
				// end the load state.
				refresh_layout.setLoading(false);
				
				if (pagination != null && !ListUtils.isEmpty(pagination.getRecordList())) {
					List<SearchShopsEntity> list = pagination.getRecordList();
					currentPageNum = pagination.getCurrentPage();
					mAdapter.addMoreItems(list);
				} else {
					showToast(R.string.last_page);
				}
			}

			@Override
			public void onError(SimpleResponseListener.ErrorMsg msg) {
				refresh_layout.setLoading(false);
				showToast(mContext.getString(R.string.network_un_available));
			}
		};
		
		sendSearchShopsRequest(requestBean, listener);
	}
	
	/**
	 * Every search in this fragment goes through this method. The anonymous TypeToken subclass
	 * keeps the full generic type ResultBean<Pagination<SearchShopsEntity>>, so Gson can rebuild
	 * it despite type erasure.
	 */
	private void sendSearchShopsRequest(SearchPreciseShopRequestBean bean,
			ResponseListener<Pagination<SearchShopsEntity>> listener) {
		
		MapRequest<Pagination<SearchShopsEntity>> request = new MapRequest<Pagination<SearchShopsEntity>>(bean, listener, true) {

			@Override
			protected TypeToken<ResultBean<Pagination<SearchShopsEntity>>> getTypeToken() {
				return new TypeToken<ResultBean<Pagination<SearchShopsEntity>>>(){};
			}
			
		};
		
		request.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by view id; the address row and the business area row both open the
		// address popup.
		super.onClick(v);

		switch (v.getId()) {
			case R.id.rlyt_product_address:
				onSelectSupplyShopAddress();
				break;
			case R.id.rlyt_business_type:
				// The chosen type returns under REQUEST_CODE_SELECT_BUSINESS_TYPE and becomes the
				// pending management type.
				Intent businessTypeIntent = new Intent(mContext, BusinessTypeActivity.class);
				businessTypeIntent.putExtra("fromPage", "type");
				startActivityForResult(businessTypeIntent, REQUEST_CODE_SELECT_BUSINESS_TYPE);
				break;
			case R.id.rlyt_business_area:
				onSelectSupplyShopAddress();
				break;
			case R.id.tv_empty_text:
				clearFilterData();
				break;
			case R.id.tv_confirm_info:
				confirmFilterData();
				break;
			case R.id.tv_filter:
				onClickFilter();
				break;
		}
	}

	/**
	 * Commits the pending values, closes the panel, then waits 300 ms, the same length as the
	 * close animation, so the refresh starts once the panel has slid away.
	 */
	private void confirmFilterData() {
		mManagementType = mTempManagementType;
		mCategoryId = mTempCategoryId;
		mProvinceId = mTempProvinceId;
		mCityId = mTempCityId;
		mAreaId = mTempAreaId;

		closeFilterView();

		// Posting on a view runs the refresh on the main thread after the delay.
		tv_filter.postDelayed(new Runnable() {

			@Override
			public void run() {
				doRefresh();
			}
		}, 300);
	}

	/**
	 * Resets the three labels to the "all" text in grey and clears the pending values. The
	 * confirmed values stay until confirmFilterData, but the address entity is replaced at once,
	 * so the next request has no address ids.
	 */
	private void clearFilterData() {
		tv_address.setText(R.string.all);
		tv_address.setTextColor(getResources().getColor(R.color.color_999999));
		tv_business_area.setText(R.string.all);
		tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
		tv_business_type.setText(R.string.all);
		tv_business_type.setTextColor(getResources().getColor(R.color.color_999999));
		// A chained assignment sets all five pending fields to null.
		mTempManagementType = mTempCategoryId = mTempProvinceId = mTempCityId = mTempAreaId = null;
		
		//初始化购销地
		supplyShopAddressEntity = new LocationEntity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled, so a cancelled picker leaves the pending value and label
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (REQUEST_CODE_SELECT_AREA == requestCode) {// 筛选
				// A selected address sets the pending province, city and area ids and turns the
				// label orange to mark an active filter.
				String address = data.getStringExtra("address");
				Log.e(TAG, "address=" + address);
				tv_address.setText(address);
				tv_address.setTextColor(getResources().getColor(R.color.warn_orange));
				mTempProvinceId = data.getStringExtra("proviceId");
				mTempCityId = data.getStringExtra("cityId");
				mTempAreaId = data.getStringExtra("areaId");
			} else if (REQUEST_CODE_SELECT_BUSINESS_TYPE == requestCode) {
				// The picker returns a serialized BusinessType under "management_type", and its
				// type id becomes the pending management type.
				BusinessType businessType = (BusinessType) data.getSerializableExtra("management_type");
				tv_business_type.setText(businessType.getTypeName());
				tv_business_type.setTextColor(getResources().getColor(R.color.warn_orange));
				mTempManagementType = businessType.getTypeId();
			} else if (REQUEST_CODE_SELECT_BUSINESS_AREA == requestCode) {
				BusinessAreaEntity entity = (BusinessAreaEntity) data.getSerializableExtra("business_area");
				tv_business_area.setText(entity.getCateName());
				tv_business_area.setTextColor(getResources().getColor(R.color.warn_orange));
				mTempCategoryId = entity.getCategoryId();
			}
		}
	}

	/**
	 * Toggles the panel based on isFilterShow.
	 */
	private void onClickFilter() {
		if (isFilterShow) {
			closeFilterView();
		} else {
			openFilerView();
		}
	}

	/**
	 * Slides the panel down from one panel height above its resting place. It becomes VISIBLE when
	 * the slide starts, and the content is hidden only at the end, so the list stays behind it
	 * during the motion.
	 */
	private void openFilerView() {
		isFilterShow = true;
		final ObjectAnimator animator = ObjectAnimator.ofFloat(
				layout_search_filter, "translationY", -layout_search_filter.getHeight(), 0);
		Log.d(TAG, "Height="+ layout_search_filter.getHeight());
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The down arrow marks the panel as open.
				tv_filter.setCompoundDrawables(null, null, mArrowDownDrawable, null);
				layout_search_filter.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				ll_content.setVisibility(View.GONE);
			}
		});
		animator.start();
	}
	
	/**
	 * The reverse slide: the content returns as the slide starts, so it is already there as the
	 * panel moves up, and the panel is set to GONE when the slide ends.
	 */
	private void closeFilterView() {
		isFilterShow = false;
		final ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter,
				"translationY",0, -layout_search_filter.getHeight());
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				
				tv_filter.setCompoundDrawables(null, null, mArrowRightDrawable, null);
				ll_content.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				layout_search_filter.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 1 shows the call dialog for the stored shop. Returning false marks the message
		// as not consumed, so the Handler's own handleMessage also runs.
		switch (msg.what) {
			case 1:
				AppUtils.showCallDialog(getActivity(), searchShopsEntity.getMobile(),  searchShopsEntity.getBusinessId());
				break;
			default:
				break;
		}
		return false;
	}

	/**
	 * The popup is created on first use, with this fragment as its listener, and reused
	 * afterwards.
	 */
	private void onSelectSupplyShopAddress(){
		Log.e("mess","dianjile.......");
		if (supplyShopAddressWindow == null) {
			supplyShopAddressWindow = new GoodsLocationWindow(mContext,this);
		}
		supplyShopAddressWindow.showLocation();
	}

	/**
	 * Gives the popup the filter panel as its parent view.
	 */
	@Override
	public View getParentView()
	{
		return layout_search_filter;
	}

	/**
	 * Location errors are ignored, leaving the current address filter as it was.
	 */
	@Override
	public void onGetLocationError(String msg){}

	/**
	 * Writes ids into supplyShopAddressEntity in place and builds the label from the chosen names.
	 * A null level clears its id. An "all city" or "all district" city clears city and area and
	 * shows the province name alone. For province P, city C and county "all district", the label
	 * reads PC with an empty area id.
	 */
	@Override
	public void onSelectedLocation(int type, String location, CityDTO mProvince, CityDTO mCity, CityDTO mCounty)
	{
		TextView locationTv = tv_address;
		LocationEntity locationEntity = supplyShopAddressEntity;
		StringBuffer buffer = new StringBuffer();
		if(mProvince!=null){
			// Appending "" turns the numeric area id into the string the request bean expects.
			locationEntity.provinceId=mProvince.areaID+"";
			buffer.append(mProvince.area);
		}
		else{//为空表示不限市区，不限市区时候的省条件
			buffer.append("");
			locationEntity.provinceId="";
		}
		if(mCity!=null){
			locationEntity.cityId=mCity.areaID+"";
			// This branch returns early, so the county is not read when the city is one of the
			// "all" entries.
			if(getString(R.string.location_all_city).equals(mCity.area)||getString(R.string.location_all_district).equals(mCity.area))
			{//全部区县，全部市区
				locationEntity.cityId="";
				locationEntity.areaId="";
				locationTv.setText(buffer.toString());
				// The label turns orange for an active filter and grey only when its text equals
				// the "all" string.
				if(!getString(R.string.all).equals(locationTv.getText().toString()))
				{
					locationTv.setTextColor(getResources().getColor(R.color.warn_orange));
				}else
				{
					locationTv.setTextColor(getResources().getColor(R.color.color_999999));
				}
				return;
			}
			else
			{
				buffer.append(mCity.area);
			}
		}else{
			locationEntity.cityId="";
			buffer.append("");
		}

		if (mCounty!=null){
			if(getString(R.string.location_all_district).equals(mCounty.area)){//区县条件
				locationEntity.areaId="";
			}else {
				locationEntity.areaId = mCounty.areaID+"";
			}
			// The "all district" county adds no text, so the label ends at the city name.
			buffer.append(getString(R.string.location_all_district).equals(mCounty.area)?"":mCounty.area);

		}else{
			locationEntity.areaId="";
			buffer.append("");
		}
		locationTv.setText(buffer.toString());
		if(!getString(R.string.all).equals(locationTv.getText().toString()))
		{
			locationTv.setTextColor(getResources().getColor(R.color.warn_orange));
		}else
		{
			locationTv.setTextColor(getResources().getColor(R.color.color_999999));
		}
	}

	/**
	 * Units are not used by this search, so the callback does nothing.
	 */
	@Override
	public void onSelectedUnit(ProductUnitEntity mUnit){}
}
