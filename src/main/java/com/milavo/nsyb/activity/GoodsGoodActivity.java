/*
 * Shows a paged list of goods fetched over the network, with pull-to-refresh, load-more paging and
 * a filter panel that slides down over the list. initData, onRefresh and onLoad each build a
 * request from the current filter fields through createRequestBean and send it with
 * sendSearchGoodsRequest. They differ only in the page they ask for and in how the reply updates
 * the adapter and the progress view. Choices made in the picker screens land first in the mTemp
 * fields through onActivityResult. Only confirmFilterData copies them into the fields that
 * requests read, then closes the panel and reloads from page one.
 */
package com.milavo.nsyb.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.GoogGoodsAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetGoodGoodsListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.BusinessAreaEntity;
import com.milavo.nsyb.entity.BusinessType;
import com.milavo.nsyb.entity.GoodGoodsEntity;
import com.milavo.nsyb.entity.Pagination;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;
import com.milavo.nsyb.widget.TitleBar;

import java.util.List;

/**
 * Registers itself as the refresh, load-more and click listener, so every view click below goes
 * through onClick.
 */
public class GoodsGoodActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, View.OnClickListener {

	private static final String TAG = GoodsGoodActivity.class.getSimpleName();

	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the three picker
	 * results apart by these values.
	 */
	private static final int REQUEST_CODE_SELECT_AREA = 100;
	private static final int REQUEST_CODE_SELECT_BUSINESS_TYPE = 101;
	private static final int REQUEST_CODE_SELECT_BUSINESS_AREA = 102;

	private RefreshLayout refresh_layout;
	private ListView list_view;
	private ProgressActivity progress_activity;
	private GoogGoodsAdapter mAdapter;

	private View layout_search_filter;
	private RelativeLayout rlyt_address;
	private RelativeLayout rlyt_business_type;
	private RelativeLayout rlyt_business_area;
	private TextView tv_address;
	private TextView tv_business_area;
	private TextView tv_business_type;
	private TextView tv_empty;
	private TextView tv_confirm_info;

	/**
	 * Whether the filter panel is open or opening; it flips when an animation starts, not when it
	 * ends.
	 */
	private boolean isFilterShow;
	/**
	 * currentPageNum is the last page number the server reported, and requestPageNum is the page
	 * the next request asks for, as read by createRequestBean. For example, after page 2 arrives
	 * onLoad asks for page 3, and a refresh sets the request back to 1.
	 */
	private int currentPageNum = 0;
	private int requestPageNum = 0;

	/**
	 * Applied filter values read by createRequestBean; only confirmFilterData changes them.
	 */
	private String mProvinceId;
	private String mCityId;
	private String mAreaId;
	private String orderMap;
	private String mManagementType;
	private String mCategoryId;

	/**
	 * Pending picker selections, kept apart so that picking changes no results until the confirm
	 * button copies them over; clearFilterData sets them back to null.
	 */
	private String mTempProvinceId;
	private String mTempCityId;
	private String mTempAreaId;
	private String mTempManagementType;
	private String mTempCategoryId;
	private String marketId;
	private String roleType;
	private String adCanal;

	private TextView tv_choose_by;

	@Override
	protected void initTitleBar() {
		TitleBar titleBar = (TitleBar) this.titleBar;
		titleBar.setLeftText("返回");
		titleBar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitle("好货源");
		titleBar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_goods_good;
	}

	@Override
	protected void initView() {
		tv_choose_by = (TextView) findViewById(R.id.tv_type_search);

		refresh_layout = (RefreshLayout) findViewById(R.id.waitconfim_rf_content);
		progress_activity = (ProgressActivity) findViewById(R.id.progress_activity);
		list_view = (ListView) findViewById(R.id.waitconfim_lv_content);
		refresh_layout.setChildView(list_view);

		findViewById(R.id.ll_search).setOnClickListener(this);

		refresh_layout.setOnRefreshListener(this);
		refresh_layout.setOnLoadListener(this);
		tv_choose_by.setOnClickListener(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GoodGoodsEntity entity = (GoodGoodsEntity) list_view.getAdapter().getItem(position);
				Intent intent = ShopActivity.newIntent(mContext, entity);
				startActivity(intent);
			}
		});

		// Starts with no data; the first successful reply fills it through notifyChanged.
		mAdapter = new GoogGoodsAdapter(mContext, null);
		list_view.setAdapter(mAdapter);

		layout_search_filter = findViewById(R.id.layout_search_filter);
		rlyt_address = (RelativeLayout) findViewById(R.id.rlyt_product_address);
		rlyt_business_type = (RelativeLayout) findViewById(R.id.rlyt_business_type);
		rlyt_business_area = (RelativeLayout) findViewById(R.id.rlyt_business_area);
		tv_address = (TextView) findViewById(R.id.tv_from_address);
		tv_business_area = (TextView) findViewById(R.id.tv_business_area);
		tv_business_type = (TextView) findViewById(R.id.tv_business_type);
		tv_empty = (TextView) findViewById(R.id.tv_empty_text);
		tv_confirm_info = (TextView) findViewById(R.id.tv_confirm_info);

		rlyt_address.setOnClickListener(this);
		rlyt_business_type.setOnClickListener(this);
		rlyt_business_area.setOnClickListener(this);
		tv_empty.setOnClickListener(this);
		tv_confirm_info.setOnClickListener(this);

		// The panel starts hidden, and openFilerView makes it visible only when its slide-in
		// begins.
		isFilterShow = false;
		layout_search_filter.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// The first load always asks for page 1.
		requestPageNum = 1;
		GetGoodGoodsListRequestBean requestBean = createRequestBean();

		// Shows a loading state over the content area until the reply replaces it with content or
		// an empty view.
		progress_activity.showLoading();
		SimpleResponseListener<Pagination<GoodGoodsEntity>> responseListener = new SimpleResponseListener<Pagination<GoodGoodsEntity>>() {
			@Override
			public void onSuccess(Pagination<GoodGoodsEntity> pagination) {
				// A null page or an empty record list shows the no-goods view and leaves
				// currentPageNum at 0.
				if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
					progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, null);
					return;
				}

				List<GoodGoodsEntity> list = pagination.getRecordList();
				// Keeps the server's page number so that onLoad asks for the page after it.
				currentPageNum = pagination.getCurrentPage();
				mAdapter.notifyChanged(list);
				progress_activity.showContent();
			}

			@Override
			public void onError(SimpleResponseListener.ErrorMsg msg) {
				// Errors reuse the empty view, with the server's message as its text.
				progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, msg.message);
			}
		};

		sendSearchGoodsRequest(requestBean, responseListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the shared fields, so callers set requestPageNum before calling.
	 */
	private GetGoodGoodsListRequestBean createRequestBean() {
		GetGoodGoodsListRequestBean requestBean = new GetGoodGoodsListRequestBean();
		requestBean.setMemberId(Constant.ID);
		requestBean.setMarketId(Constant.MARKET_ID);
		requestBean.setMarketId("3");
		requestBean.setRoleType("4");
		requestBean.setPageNum(requestPageNum);
		requestBean.setCategoryId(mCategoryId);
		requestBean.setManagementType(mManagementType);
		requestBean.setProvinceId(mProvinceId);
		requestBean.setCityId(mCityId);
		requestBean.setAreaId(mAreaId);
		requestBean.setOrderMap(orderMap);
		return requestBean;
	}

	@Override
	public void onLoad() {
		// Asks for the page after the last one received, e.g. page 3 when currentPageNum is 2, or
		// page 1 if nothing has loaded yet.
		requestPageNum = currentPageNum + 1;
		GetGoodGoodsListRequestBean requestBean = createRequestBean();

		ResponseListener<Pagination<GoodGoodsEntity>> listener = new SimpleResponseListener<Pagination<GoodGoodsEntity>>() {

			@Override
			public void onSuccess(Pagination<GoodGoodsEntity> pagination) {
				// Clears the load-more indicator first, whatever the reply holds.
				refresh_layout.setLoading(false);
				// An empty page is taken as the end of the data: a toast says so, and the list and
				// page counter stay as they were.
				if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
					showToast(R.string.last_page, 0);
					return;
				}

				List<GoodGoodsEntity> list = pagination.getRecordList();
				currentPageNum = pagination.getCurrentPage();
				// Appends to the list instead of replacing it, so earlier pages stay.
				mAdapter.addMoreItems(list);
			}

			@Override
			public void onError(SimpleResponseListener.ErrorMsg msg) {
				refresh_layout.setLoading(false);
				LogUtil.e(msg.message);
				// Every load-more error shows the same network message; the server's text goes
				// only to the log.
				showToast(getString(R.string.network_un_available), 0);
			}
		};

		sendSearchGoodsRequest(requestBean, listener);
	}

	/**
	 * Used after the filters change. It shows the spinner and scrolls to the top, then reloads
	 * page 1, because onRefresh does neither of these itself.
	 */
	private void doRefresh() {
		refresh_layout.setRefreshing(true);
		list_view.setSelection(0);
		onRefresh();
	}

	@Override
	public void onRefresh() {
		// Restarts from page 1 so that the reply replaces the whole list.
		requestPageNum = 1;
		GetGoodGoodsListRequestBean requestBean = createRequestBean();

		ResponseListener<Pagination<GoodGoodsEntity>> listener = new SimpleResponseListener<Pagination<GoodGoodsEntity>>() {

			@Override
			public void onSuccess(Pagination<GoodGoodsEntity> pagination) {
				// The spinner is stopped on both success and error.
				if (refresh_layout.isRefreshing()) {
					refresh_layout.setRefreshing(false);
				}

				if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
					progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, null);
					// Clears the adapter as well, so no rows from an earlier filter remain behind
					// the empty view.
					mAdapter.notifyChanged(null);
					return;
				}

				List<GoodGoodsEntity> list = pagination.getRecordList();
				currentPageNum = pagination.getCurrentPage();
				mAdapter.notifyChanged(list);
				progress_activity.showContent();
			}

			@Override
			public void onError(SimpleResponseListener.ErrorMsg msg) {
				if (refresh_layout.isRefreshing()) {
					refresh_layout.setRefreshing(false);
				}
				// On error the current list stays, and only a toast shows the message.
				showToast(msg.message, 0);
			}
		};
		sendSearchGoodsRequest(requestBean, listener);
	}

	private void sendSearchGoodsRequest(GetGoodGoodsListRequestBean requestBean, ResponseListener<Pagination<GoodGoodsEntity>> listener) {
		// The type token tells MapRequest to parse the reply as a ResultBean wrapping a page of
		// goods entities.
		MapRequest<Pagination<GoodGoodsEntity>> request = new MapRequest<Pagination<GoodGoodsEntity>>(requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<Pagination<GoodGoodsEntity>>> getTypeToken() {
				return new TypeToken<ResultBean<Pagination<GoodGoodsEntity>>>() {
				};
			}
		};
		// Each request is tagged with the class name, so the queue can find these requests by that
		// tag.
		request.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_search:
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_type_search:
			onClickFilter();
			break;
		case R.id.rlyt_product_address:
			intent = new Intent(mContext, SelectAreaActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT_AREA);
			break;
		case R.id.rlyt_business_type:
			intent = new Intent(mContext, BusinessTypeActivity.class);
			// One picker screen serves both business type and business area. The fromPage extra
			// picks its mode, and the request code keeps the two results apart.
			intent.putExtra("fromPage", "type");
			startActivityForResult(intent, REQUEST_CODE_SELECT_BUSINESS_TYPE);
			break;
		case R.id.rlyt_business_area:
			intent = new Intent(mContext, BusinessTypeActivity.class);
			intent.putExtra("fromPage", "area");
			startActivityForResult(intent, REQUEST_CODE_SELECT_BUSINESS_AREA);
			break;
		case R.id.tv_empty_text:
			// Resets only the pending choices and their labels; the list keeps its results until
			// confirm is pressed.
			clearFilterData();
			break;
		case R.id.tv_confirm_info:
			confirmFilterData();
			break;
		default:
			break;
		}
	}

	private void confirmFilterData() {
		mManagementType = mTempManagementType;
		mCategoryId = mTempCategoryId;
		mProvinceId = mTempProvinceId;
		mCityId = mTempCityId;
		mAreaId = mTempAreaId;
		closeFilterView();
		// Waits 300 ms, the length of the close animation, so the reload starts once the panel has
		// slid away.
		tv_choose_by.postDelayed(new Runnable() {
			@Override
			public void run() {
				doRefresh();
			}
		}, 300);
	}

	private void clearFilterData() {
		tv_address.setText(R.string.all);
		tv_business_area.setText(R.string.all);
		tv_business_type.setText(R.string.all);
		mTempManagementType = null;
		mTempCategoryId = null;
		mTempProvinceId = null;
		mTempCityId = null;
		mTempAreaId = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing. Each branch updates its label at once but sets only
		// the pending mTemp value.
		if (resultCode == Activity.RESULT_OK) {
			if (REQUEST_CODE_SELECT_AREA == requestCode) {
				tv_address.setText(data.getStringExtra("address"));
				mTempProvinceId = data.getStringExtra("proviceId");
				mTempCityId = data.getStringExtra("cityId");
				mTempAreaId = data.getStringExtra("areaId");
			} else if (REQUEST_CODE_SELECT_BUSINESS_TYPE == requestCode) {
				BusinessType businessType = (BusinessType) data.getSerializableExtra("management_type");
				tv_business_type.setText(businessType.getTypeName());
				mTempManagementType = businessType.getTypeId();
			} else if (REQUEST_CODE_SELECT_BUSINESS_AREA == requestCode) {
				BusinessAreaEntity entity = (BusinessAreaEntity) data.getSerializableExtra("business_area");
				tv_business_area.setText(entity.getCateName());
				mTempCategoryId = entity.getCategoryId();
			}
		}
	}

	private void onClickFilter() {
		if (isFilterShow) {
			closeFilterView();
		} else {
			openFilerView();
		}
	}

	private void openFilerView() {
		isFilterShow = true;
		// A height of 0 means the panel has not been laid out yet, so it is measured before use.
		int height = layout_search_filter.getHeight();
		if (height == 0) {
			// Never laid out while gone, so the height is measured against the parent width.
			View parent = (View) layout_search_filter.getParent();
			layout_search_filter.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height = layout_search_filter.getMeasuredHeight();
		}
		// Slides from one panel height above its place down to rest; for example, a 200 px panel
		// starts at -200.
		ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter, "translationY", -height, 0);
		Log.d(TAG, "Height=" + layout_search_filter.getHeight());
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The panel appears only when the slide starts, and the list hides only when it
				// ends, so the panel covers the list while moving.
				layout_search_filter.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				refresh_layout.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	private void closeFilterView() {
		isFilterShow = false;
		// Slides up by the panel's laid-out height, from 0 to minus that height.
		ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter, "translationY", 0, -layout_search_filter.getHeight());
		animator.setDuration(300);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The list comes back at once while the panel slides up over it, and the panel is
				// hidden only after the slide ends.
				refresh_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				layout_search_filter.setVisibility(View.GONE);
			}
		});
		animator.start();
	}
}
