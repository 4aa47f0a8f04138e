/*
 * Shows a paged list of shops that match a search keyword, with a filter panel that slides down
 * for origin location, business area and business type. The keyword comes from the fragment
 * arguments when the page is first shown, and later from a local broadcast. initData, onRefresh
 * and onLoad each build a request through createRequestBean and send it through
 * sendSearchShopsRequest; each success callback fills or extends the adapter. The location window
 * and the two dialogs write their choices into index, businessIndex, addressEntity and the mTemp
 * fields, and confirming the panel starts a refresh. onCreate registers the broadcast receiver and
 * the Bus, and onDestroy removes both and cancels requests tagged with TAG.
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

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.ShopActivity;
import com.milavo.nsyb.adapter.CommonAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.GetBusinessAreaRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SearchShopsRequestBean;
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

public class ShopsSearchFragment extends BaseLazyFragment
        implements BusinessTypeDialogFragment.OnBussinessTypeSelectedListener,
        BusinessAreaDialogFragment.OnBussinessAreaSelectedListener, LocationListener,
        RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, Handler.Callback {
    private static final String TAG = ShopsSearchFragment.class.getSimpleName();
    /**
     * onActivityResult matches these request codes to tell which picker returned a result.
     */
    private static final int REQUEST_CODE_SELECT_AREA = 100;
    private static final int REQUEST_CODE_SELECT_BUSINESS_TYPE = 101;
    private static final int REQUEST_CODE_SELECT_BUSINESS_AREA = 102;

    private TextView tv_result_count;

    /**
     * Set to true when the location window opens. Nothing in this class reads it.
     */
    private boolean isLocation;

    //抽屉
    private TextView tv_filter;// 最上方筛选按钮
    //刷新
    private RefreshLayout refresh_layout;
    private CommonAdapter<SearchShopsEntity> mAdapter;
    private ListView list_view;

    private ProgressActivity progress_activity;

    /**
     * Flips as soon as an open or close animation starts, not when it ends. The broadcast receiver
     * reads it to choose between confirming the filters and refreshing directly.
     */
    private boolean isFilterShow;
    private View ll_content;
    private View layout_search_filter;

    private RelativeLayout rlyt_address;
    private RelativeLayout rlyt_business_area;
    private RelativeLayout rlyt_business_type;
    private TextView tv_business_area;
    private TextView tv_business_type;
    private TextView tv_address;
    private TextView tv_empty;
    private TextView tv_confirm_info;

    /**
     * Replaced by the "args" argument on first visibility and by the "args" broadcast extra. A
     * broadcast without that extra leaves it null, and null is sent as the keyword.
     */
    private String mKeyword = "";
    /**
     * The mTemp fields hold what the panel shows, and confirmFilterData copies them into the
     * fields without the prefix. Of those, createRequestBean reads only mCategoryId; location and
     * business type come from addressEntity and index instead.
     */
    private String mCategoryId;
    private String mManagementType;
    private String mProvinceId;
    private String mCityId;
    private String mAreaId;
    private String mTempCategoryId;
    private String mTempManagementType;
    private String mTempProvinceId;
    private String mTempCityId;
    private String mTempAreaId;

    private int currentPageNum = 0; // 当前页
    private int requestPageNum = 0; // 请求页, 由currentPageNum + 1 得到
    /**
     * Position chosen in the business type dialog. 0 means all and is sent as an empty
     * managementType; any other value is sent as its digits, so 3 becomes "3".
     */
    private int index = 0;
    /**
     * Position in the business area list, where 0 is the "all" entry that
     * getBusinessAreaFromServer inserts at the front.
     */
    private int businessIndex = 0;
    private GoodsLocationWindow window;
    /**
     * Ids from the location window. An empty string means no limit, and createRequestBean leaves
     * those ids unset on the request.
     */
    private LocationEntity addressEntity = new LocationEntity();
    private BusinessTypeDialogFragment dialogFragment;
    private BusinessAreaDialogFragment businessAreaDialogFragment;
    /**
     * Set when a keyword broadcast arrives while the page is hidden, so that onUserVisible reloads
     * exactly once.
     */
    private boolean isKeywordChange;
    private boolean isUserVisible;
    /**
     * The shop whose call button was tapped last. onEventReceiver and handleMessage both read it,
     * so they expect a tap to have set it first.
     */
    private SearchShopsEntity searchShopsEntity;

    @Override
    public View getParentView() {
        return ll_content;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_search_shops;
    }

    @Override
    protected void initViewsAndEvents() {

        tv_result_count = (TextView) rootView.findViewById(R.id.tv_result_count);
        // Refresh callbacks change this text but keep the view invisible.
        tv_result_count.setVisibility(View.INVISIBLE);

        tv_filter = (TextView) rootView.findViewById(R.id.tv_filter);
        tv_filter.setOnClickListener(this);

        progress_activity = (ProgressActivity) rootView.findViewById(R.id.progress_activity);
        // The filter animations hide and show this same view, so the list area and the panel swap
        // places.
        ll_content = progress_activity;

        refresh_layout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
        list_view = (ListView) rootView.findViewById(R.id.list_view);
        // The same fragment listens for pull-to-refresh (onRefresh) and for load-more (onLoad).
        refresh_layout.setChildView(list_view);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadListener(this);

        // The adapter starts without data and is filled later by notifyChanged or addMoreItems.
        // Each row binds name, product count, main product, business model and origin address.
        list_view.setAdapter(mAdapter = new CommonAdapter<SearchShopsEntity>(mContext, null, R.layout.item_search_shops) {
            @Override
            public void convert(ViewHolder holder, final SearchShopsEntity entity) {
                holder.setText(R.id.tv_shop_name, entity.getShopsName());
                holder.setText(R.id.tv_count, getString(R.string.total_product_count, entity.getProductCount()));
                holder.setText(R.id.tv_main_product, AppUtils.getString(R.string.format_main_product, entity.getMainProduct()));
                holder.setText(R.id.tv_business_model, AppUtils.getString(R.string.format_business_model, SearchShopsEntity.convertBusinessModel(entity.getBusinessModel())));
                holder.setText(R.id.tv_origin_address, AppUtils.getString(R.string.format_origin_address, entity.getOriginAddress()));

                holder.setOnClickListener(R.id.tv_shop_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shop is remembered before the login check, so a later PhoneEvent or
                        // message 1 can show the call dialog for this shop.
                        searchShopsEntity = entity;
                        // A non-empty Constant.ID, which is also sent as userId, shows the call
                        // dialog. Otherwise LoginActivity starts with a "phone" extra.
                        if (!ListUtils.isEmpty(Constant.ID)) {
                            AppUtils.showCallDialog(getActivity(), entity.getMobile(), entity.getBusinessId());
                        } else {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("phone", "phone");
                            mContext.startActivity(intent);


                        }
                    }
                });
            }
        });

        // 点击item 跳转到商铺首页
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no Constant.ID, the shop page intent is built anyway and passed to
                // LoginActivity as the "intent" extra. Otherwise the shop page opens directly.
                if (TextUtils.isEmpty(Constant.ID)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("intent", ShopActivity.newIntent(mContext, (SearchShopsEntity) parent.getAdapter().getItem(position)));
                    startActivity(intent);
                } else {
                    SearchShopsEntity item = (SearchShopsEntity) parent.getAdapter().getItem(position);
                    Intent intent = ShopActivity.newIntent(mContext, item);
                    startActivity(intent);
                }
            }
        });

        // 抽屉
        mArrowRightDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_arrow_right);
        mArrowRightDrawable.setBounds(0, 0, mArrowRightDrawable.getIntrinsicWidth(),
                mArrowRightDrawable.getIntrinsicHeight());
        mArrowDownDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_arrow_down);
        mArrowDownDrawable.setBounds(0, 0, mArrowDownDrawable.getIntrinsicWidth(),
                mArrowDownDrawable.getIntrinsicHeight());

        layout_search_filter = rootView.findViewById(R.id.layout_search_filter);
        rlyt_address = (RelativeLayout) rootView.findViewById(R.id.rlyt_product_address);
        ((TextView) rootView.findViewById(R.id.tv_address_name)).setText(R.string.origin_address);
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
        tv_empty.setOnClickListener(this);
        tv_confirm_info.setOnClickListener(this);

        // The panel starts closed and GONE; openFilerView makes it visible when its animation
        // starts.
        isFilterShow = false;
        layout_search_filter.setVisibility(View.GONE);
    }

    @Override
    protected void onFirstUserVisible() {
        isUserVisible = true;
        // The arguments bundle must be present; if it is null, this line throws.
        mKeyword = (String) getArguments().get("args");
        Log.d(TAG, "onFirstUserVisible " + mKeyword);
        initData();
    }

    @Override
    protected void onUserVisible() {
        isUserVisible = true;
        // The reload happens only if a keyword broadcast arrived while the page was hidden;
        // otherwise the old results stay.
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
        // The receiver and the Bus stay registered from onCreate to onDestroy, so broadcasts are
        // handled even while the view is hidden.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter("com.milavo.nsyb.ACTION_SEARCH");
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

    @BusReceiver
    public void onEventReceiver(PhoneEvent e) {
        // Shows the call dialog for the shop remembered when its call button was tapped.
        AppUtils.showCallDialog(getActivity(), searchShopsEntity.getMobile(), searchShopsEntity.getBusinessId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        lbm.unregisterReceiver(mReceiver);
        // The shop-search and business-area requests carry TAG, so those are cancelled here.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        Bus.getDefault().unregister(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    private SearchShopsRequestBean createRequestBean() {
        SearchShopsRequestBean requestBean = new SearchShopsRequestBean();
        // Each value is read from the fragment's fields at call time, so callers set
        // requestPageNum first.
        requestBean.setUserId(Constant.ID);
        requestBean.setPageNum(String.valueOf(requestPageNum));
        requestBean.setKeyWord(mKeyword);
        requestBean.setCategoryId(mCategoryId);
        // For example, index 0 gives "" and index 2 gives "2".
        requestBean.setManagementType(index == 0 ? "" : index + "");
        // Only ids that are not empty are set, so the value "" that clearFilterData writes leaves
        // the request without location limits.
        if (!TextUtils.isEmpty(addressEntity.provinceId)) {
            requestBean.setProvinceId(addressEntity.provinceId);
        }
        if (!TextUtils.isEmpty(addressEntity.cityId)) {
            requestBean.setCityId(addressEntity.cityId);
        }
        if (!TextUtils.isEmpty(addressEntity.areaId)) {
            requestBean.setAreaId(addressEntity.areaId);
        }
        return requestBean;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        SoftInputWindowUtils.closeSoftInputWindow(getActivity());
        // A first load always asks for page 1. currentPageNum is then taken from the server's
        // reply, not from requestPageNum.
        requestPageNum = 1;
        final SearchShopsRequestBean requestBean = createRequestBean();

        // A full-screen loading state covers the list until the callback shows either the content
        // or the empty view.
        progress_activity.showLoading();

        SimpleResponseListener<Pagination<SearchShopsEntity>> listener = new SimpleResponseListener<Pagination<SearchShopsEntity>>() {
            @Override
            public void onSuccess(Pagination<SearchShopsEntity> pagination) {
                // 成功获取数据
                if (pagination != null && !ListUtils.isEmpty(pagination.getRecordList())) {
                    List<SearchShopsEntity> list = pagination.getRecordList();
                    currentPageNum = pagination.getCurrentPage();
                    mAdapter.notifyChanged(list);
                    progress_activity.showContent();
                } else {
                    progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_noshop), null, null);
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                // On failure, the empty view also shows the server's error message.
                progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_noshop), null, msg.message);
            }
        };
        sendSearchShopsRequest(requestBean, listener);
    }

    private void doRefresh() {
        // Shows the spinner and scrolls to the top, then calls onRefresh directly so the request
        // is sent.
        refresh_layout.setRefreshing(true);
        list_view.setSelection(0);
        onRefresh();
    }

    /**
     * 下拉刷新，重新请求第一页
     */
    @Override
    public void onRefresh() {
        SoftInputWindowUtils.closeSoftInputWindow(getActivity());
        // The refresh starts again from page 1, and a successful reply replaces the whole list.
        requestPageNum = 1;
        final SearchShopsRequestBean requestBean = createRequestBean();
        SimpleResponseListener<Pagination<SearchShopsEntity>> listener = new SimpleResponseListener<Pagination<SearchShopsEntity>>() {
            @Override
            public void onSuccess(Pagination<SearchShopsEntity> pagination) {
                // 成功获取数据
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

                } else {//empty
                    tv_result_count.setVisibility(View.INVISIBLE);
                    tv_result_count.setText(AppUtils.getString(R.string.format_shops_search_result, 0));
                    progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_noshop), null, null);
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }
                // On error, the current list stays as it is and only a toast is shown.
                showToast(mContext.getString(R.string.network_un_available));
            }
        };
        sendSearchShopsRequest(requestBean, listener);
    }

    /**
     * 上拉加载下一页
     */
    @Override
    public void onLoad() {
        // The next page follows the last page the server confirmed; with currentPageNum 2, page 3
        // is requested. After a failed or empty load currentPageNum does not change, so the next
        // pull asks for the same page again.
        requestPageNum = currentPageNum + 1;
        final SearchShopsRequestBean requestBean = createRequestBean();
        SimpleResponseListener<Pagination<SearchShopsEntity>> listener = new SimpleResponseListener<Pagination<SearchShopsEntity>>() {
            @Override
            public void onSuccess(Pagination<SearchShopsEntity> pagination) {
                // The load-more indicator is cleared first on both outcomes.
                refresh_layout.setLoading(false);
                // 成功获取数据
                if (pagination != null && !ListUtils.isEmpty(pagination.getRecordList())) {
                    List<SearchShopsEntity> list = pagination.getRecordList();
                    currentPageNum = pagination.getCurrentPage();
                    // New rows are appended. A reply with no records shows the last-page toast
                    // instead.
                    mAdapter.addMoreItems(list);
                } else {
                    showToast(R.string.last_page);
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                refresh_layout.setLoading(false);
                showToast(mContext.getString(R.string.network_un_available));
            }
        };
        sendSearchShopsRequest(requestBean, listener);
    }

    private void sendSearchShopsRequest(SearchShopsRequestBean bean, ResponseListener<Pagination<SearchShopsEntity>> listener) {
        // The TypeToken is an anonymous subclass so that Gson keeps the nested generic type when
        // it parses the ResultBean.
        MapRequest<Pagination<SearchShopsEntity>> request = new MapRequest<Pagination<SearchShopsEntity>>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<Pagination<SearchShopsEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<Pagination<SearchShopsEntity>>>() {
                };
            }
        };
        // The tag lets onDestroy cancel this request while it is still pending.
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlyt_product_address:
                // The location window is created on first use and reused after that. It reports
                // back through onSelectedLocation.
                if (window == null) {
                    window = new GoodsLocationWindow(mContext, this);
                }
                isLocation = true;
                window.showLocation();
                break;
            case R.id.rlyt_business_type:
                // The type dialog is created once. It is given the current index each time so that
                // the current choice shows as selected.
                if (dialogFragment == null) {
                    dialogFragment = new BusinessTypeDialogFragment(mContext);
                    dialogFragment.setOnBussinessTypeSelectedListener(this);
                }
                dialogFragment.setSelectedIndex(index);
                dialogFragment.show(getChildFragmentManager(), "dialog");
                break;
            case R.id.rlyt_business_area:
                // The business area dialog is rebuilt from a fresh server reply on every tap.
                getBusinessAreaFromServer();
                break;
            // Reset only clears the panel state. The list changes only after confirm starts a
            // refresh.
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

    private void confirmFilterData() {
        // Copies the panel's pending values, closes the panel, then refreshes after 300 ms. That
        // delay equals the close animation's duration.
        mManagementType = mTempManagementType;
        mCategoryId = mTempCategoryId;
        mProvinceId = mTempProvinceId;
        mCityId = mTempCityId;
        mAreaId = mTempAreaId;
        closeFilterView();
        tv_filter.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        }, 300L);
    }

    /**
     * 重置筛选条件
     */
    private void clearFilterData() {
        // Resets labels, colours, the mTemp fields, index, businessIndex and addressEntity. The
        // fields without the prefix keep their values until confirmFilterData runs.
        tv_address.setText(R.string.all);
        tv_business_area.setText(R.string.all);
        tv_business_type.setText(R.string.all);

        tv_address.setTextColor(getResources().getColor(R.color.color_999999));
        tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
        tv_business_type.setTextColor(getResources().getColor(R.color.color_999999));

        mTempManagementType = null;
        mTempCategoryId = null;
        mTempProvinceId = null;
        mTempCityId = null;
        mTempAreaId = null;

        index = 0;
        businessIndex = 0;
        // Empty strings, not null, so the checks in createRequestBean skip these ids.
        addressEntity.provinceId = "";
        addressEntity.cityId = "";
        addressEntity.areaId = "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and data is then expected to be non-null. The "proviceId" key
        // is read exactly as spelled.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_SELECT_AREA == requestCode) {
                String address = data.getStringExtra("address");
                Log.e(TAG, "address=" + address);
                tv_address.setText(address);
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

    private Drawable mArrowDownDrawable;
    private Drawable mArrowRightDrawable;

    private void onClickFilter() {
        if (isFilterShow) {
            closeFilterView();
        } else {
            openFilerView();
        }
    }

    private void openFilerView() {
        isFilterShow = true;
        // The panel slides from its own height above into place. The offset uses whatever height
        // the panel has when the animation is built.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter, "translationY", -layout_search_filter.getHeight(), 0);
        Log.d(TAG, "Height=" + layout_search_filter.getHeight());
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The down arrow and the panel appear at the start of the animation; the list is
                // hidden only at the end, so it stays behind the panel while it slides.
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

    private void closeFilterView() {
        isFilterShow = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter, "translationY", 0, -layout_search_filter.getHeight());
        animator.setDuration(300L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Reverse order: the list shows again at the start, and the panel goes GONE only
                // after it has slid out.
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
    public void onGetLocationError(String msg) {

    }

    @Override
    public void onSelectedLocation(int type, String location, CityDTO mProvince, CityDTO mCity, CityDTO mCounty) {
        // The field is initialized where it is declared, so this branch only matters if something
        // sets it to null.
        if (addressEntity == null) {
            addressEntity = new LocationEntity();
        }

        // The label joins province, city and county names with no separator, for example "A" + "B"
        // + "C" gives "ABC". Each id is the numeric areaID turned into text, so 12 becomes "12".
        StringBuffer buffer = new StringBuffer();

        if (mProvince != null) {
            addressEntity.provinceId = mProvince.areaID + "";
            buffer.append(mProvince.area);
        } else {
            // With no province, the province id is cleared.
            buffer.append("");
            addressEntity.provinceId = "";
        }

        if (mCity != null) {
            addressEntity.cityId = mCity.areaID + "";
            // Choosing the "all cities" or "all districts" entry as the city clears cityId and
            // areaId and returns before the county step. The label shows the province alone.
            if (getString(R.string.location_all_city).equals(mCity.area) || getString(R.string.location_all_district).equals(mCity.area)) {
                addressEntity.cityId = "";
                addressEntity.areaId = "";
                tv_address.setText(buffer.toString());
                // The label turns grey when it equals the "all" text and orange otherwise.
                if (getString(R.string.all).equals(tv_address.getText().toString())) {
                    tv_address.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    tv_address.setTextColor(getResources().getColor(R.color.warn_orange));
                }
                return;
            } else {
                buffer.append(mCity.area);
            }
        } else {
            addressEntity.cityId = "";
            buffer.append("");
        }

        if (mCounty != null) {
			// The "all districts" county clears areaId and adds no text to the label.
			if (getString(R.string.location_all_district).equals(mCounty.area)) {
				addressEntity.areaId = "";
			} else {
				addressEntity.areaId = mCounty.areaID + "";
			}
            buffer.append(getString(R.string.location_all_district).equals(mCounty.area) ? "" : mCounty.area);
        } else {
            addressEntity.areaId = "";
            buffer.append("");
        }

        tv_address.setText(buffer.toString());
        // Same colour rule as the early return above: grey for "all", orange for any real place.
        if (getString(R.string.all).equals(tv_address.getText().toString())) {
            tv_address.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            tv_address.setTextColor(getResources().getColor(R.color.warn_orange));
        }
    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {

    }

    /**
     * Takes a new keyword. If the page is visible and the panel is open, it confirms the pending
     * filters, which closes the panel and refreshes later; if the panel is closed, it refreshes at
     * once. If the page is hidden, it only flags the change for onUserVisible.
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
    public boolean handleMessage(Message msg) {

        // Message 1 shows the call dialog for the remembered shop. Returning false lets the
        // Handler also run its own handleMessage.
        switch (msg.what) {
            case 1:
                AppUtils.showCallDialog(getActivity(), searchShopsEntity.getMobile(), searchShopsEntity.getBusinessId());
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onBussinessAreaSelected(int selectedIndex, String item, String categoryId) {
        // -1 means nothing was picked and is ignored. Otherwise the position, label, colour and
        // pending category id are updated.
        if (selectedIndex != -1) {
            businessIndex = selectedIndex;
            tv_business_area.setText(item);
            //默认-全部
            if (item.equals(getString(R.string.all))) {
                tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tv_business_area.setTextColor(getResources().getColor(R.color.warn_orange));
            }
            // The categoryId is stored in the pending field, so it takes effect only after
            // confirmFilterData.
            mTempCategoryId = categoryId;
        }
    }

    @Override
    public void onBussinessTypeSelected(int selectedIndex, String item) {
        // Unlike the area, the chosen index is stored directly, so the next refresh of any kind
        // sends it without confirmation. The log line runs even when the selection is -1.
        if (selectedIndex != -1) {
            index = selectedIndex;
            tv_business_type.setText(item);
            //默认-全部
            if (getString(R.string.all).equals(item)) {
                tv_business_type.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tv_business_type.setTextColor(getResources().getColor(R.color.warn_orange));
            }
        }
        Log.e("mess", selectedIndex + "," + item);
    }


    /**
     * 获取经营分类数据并弹出选择框
     */
    private void getBusinessAreaFromServer() {
        GetBusinessAreaRequestBean requestBean = new GetBusinessAreaRequestBean();
        requestBean.setMarketId("3");
        ResponseListener<List<BusinessAreaEntity>> listener = new ResponseListener<List<BusinessAreaEntity>>() {
            @Override
            public void onResponse(ResultBean<List<BusinessAreaEntity>> result) {
                // A reply that comes after the page has gone is dropped.
                if (!isAdded()) {
                    return;
                }
                // The dialog opens only when statusCode is 0 and the list is non-null. Any other
                // reply does nothing and shows no message.
                if (result.getStatusCode() == 0 && result.getObject() != null) {
                    List<BusinessAreaEntity> entitys = result.getObject();

                    // An "all" entry with an empty categoryId goes in at position 0, so every
                    // server item moves down by one and businessIndex 0 means no category limit.
                    if (entitys != null) {
                        BusinessAreaEntity entity = new BusinessAreaEntity();
                        entity.setCategoryId("");
                        entity.setCateName(getString(R.string.all));
                        entitys.add(0, entity);
                    }

                    // A new dialog is built for each reply, using the freshly extended list and
                    // the last chosen position.
                    businessAreaDialogFragment = new BusinessAreaDialogFragment(mContext, entitys);
                    businessAreaDialogFragment.setOnBussinessAreaSelectedListener(ShopsSearchFragment.this);
                    businessAreaDialogFragment.setSelectedIndex(businessIndex);
                    businessAreaDialogFragment.show(ShopsSearchFragment.this.getChildFragmentManager(), "dialog");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure, the base handler runs first and then getErrorMsg supplies
                // the toast text.
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }
        };
        MapRequest<List<BusinessAreaEntity>> request = new MapRequest<List<BusinessAreaEntity>>(requestBean, listener) {
            @Override
            protected TypeToken<ResultBean<List<BusinessAreaEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<List<BusinessAreaEntity>>>() {
                };
            }
        };
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

}
