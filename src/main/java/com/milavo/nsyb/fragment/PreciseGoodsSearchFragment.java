/*
 * Shows a paged list of goods that match a search keyword, with sort tabs (default, price
 * ascending, price descending) and a filter panel that slides down for origin location, business
 * type and shop location. The keyword first comes from the fragment arguments when the fragment is
 * first shown, and later from a local broadcast; if the fragment is hidden at that moment, the
 * change is flagged and replayed in onUserVisible. The three search paths, initData, onRefresh and
 * onLoad, each build a request through createRequestBean from shared state (keyword,
 * requestPageNum, mManagementType, the two LocationEntity objects and orderMap) and send it
 * through sendSearchGoodsRequest on the shared Volley queue, tagged with TAG. Business-type and
 * area choices wait in temp fields until confirmFilterData applies them, while the location popups
 * write straight into the LocationEntity objects. createRequestBean reads those LocationEntity
 * objects, which are first created in initData or clearFilterData.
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
import com.milavo.nsyb.adapter.CommonAdapter;
import com.milavo.nsyb.adapter.SearchPreciseGoodAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SearchPreciseGoodRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.BusinessType;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.Pagination;
import com.milavo.nsyb.entity.PreciseGoodEntity;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.eventbus.event.PhoneEvent;
import com.milavo.nsyb.popwindow.GoodsLocationWindow;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.List;

/**
 * Pull-to-refresh and load-more callbacks come from RefreshLayout, phone taps come from the
 * adapter, and both location popups report back through LocationListener; view clicks come in
 * through the onClick override.
 */
public class PreciseGoodsSearchFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, SearchPreciseGoodAdapter.OnPhoneClickListener, LocationListener {
    private static final String TAG = PreciseGoodsSearchFragment.class.getSimpleName();

    private String mKeyword = "";// 用于商品查询的关键字
    private View ll_content;
    private TextView tv_synthesis, tv_price, tv_filter;
    private View fl_price, fl_filter;
    private TextView tv_result_count;
    private RefreshLayout refresh_layout;
    private ProgressActivity progress_activity;
    private ListView list_view;

    private CommonAdapter<PreciseGoodEntity> mAdapter;

    /**
     * Set when a broadcast keyword arrives while the fragment is hidden; onUserVisible clears it
     * and refreshes once.
     */
    private boolean isKeywordChange;

    /**
     * search_model holds one of these three tab states; the price tab cycles between the two price
     * values.
     */
    private static final int SEARCH_MODEL_SYNTHESIS = 0;

    private static final int SEARCH_MODEL_PRICE_INCREASE = 1;

    private static final int SEARCH_MODEL_PRICE_DESCREASE = 2;

    /**
     * An empty price sort is sent for the default tab, so the server applies no price ordering.
     */
    private static final String ORDER_MAP_SYNTHESIS = "";

    private static final String ORDER_MAP_PRICE_INCREASE = "asc";

    private static final String ORDER_MAP_PRICE_DESCREASE = "desc";

    private int search_model;

    private Drawable mPriceIncreaseDrawable;

    private Drawable mPriceDescreaseDrawable;

    private Drawable mArrowRightDrawable;

    private Drawable mArrowDownDrawable;

    private String mManagementType;// 经营类型

    private String mAreaId;// 产地区ID

    private String mCityId;// 产地市ID

    private String mProvinceId;// 产地省ID

    /**
     * The temp fields hold choices made in the picker activities until confirmFilterData copies
     * them into the live fields; clearFilterData sets them to null.
     */
    private String mTempAreaId;// 临时产地区ID

    private String mTempCityId;// 临时产地市ID

    private String mTempProvinceId;// 临时产地省ID

    private String mCategoryId;// 商品分类ID

    private String mTempCategoryId;// 临时商品分类ID

    private String mTempManagementType;// 经营类型

    private View layout_search_filter;

    /**
     * Flipped at the start of each open or close, not when the animation ends, so a second tap
     * during an animation acts on the new state.
     */
    private boolean isFilterShow;

    private TextView tv_address;

    private TextView tv_business_type;

    private TextView tv_business_area;

    private RelativeLayout rlyt_address;

    private RelativeLayout rlyt_business_type;

    private RelativeLayout rlyt_business_area;

    private TextView tv_confirm_info;

    private TextView tv_empty;

    /**
     * Sent as priceSort; one of the three ORDER_MAP values.
     */
    private String orderMap;// 排序规则

    private static final int REQUEST_CODE_SELECT_AREA = 100;

    private static final int REQUEST_CODE_SELECT_BUSINESS_TYPE = 101;

    private static final int REQUEST_CODE_SELECT_BUSINESS_AREA = 102;

    /**
     * Popup for the product origin, created on first use and reused afterwards.
     */
    private GoodsLocationWindow window;

    /**
     * Product origin ids sent as productProvinceId, productCityId and productAreaId;
     * onSelectedLocation fills it while isLocation is true.
     */
    private LocationEntity entity;

    /**
     * Second popup instance, used for the shop location, also created lazily.
     */
    private GoodsLocationWindow supplyShopAddressWindow;

    /**
     * Shop location ids sent as shopProvinceId, shopCityId and shopAreaId; onSelectedLocation
     * fills it while isLocation is false.
     */
    private LocationEntity supplyShopAddressEntity;

    /**
     * Both popups get this fragment as their listener, so this flag records which one was opened
     * last and decides which label and LocationEntity onSelectedLocation updates.
     */
    private boolean isLocation;

    /**
     * Page number last reported by the server; onLoad asks for the page after it.
     */
    private int currentPageNum = 0;

    /**
     * Page put into the next request; initData and onRefresh set it to 1, and onLoad sets it to
     * currentPageNum + 1.
     */
    private int requestPageNum = 0;

    /**
     * Item whose phone button was tapped last; onEventReceiver reads it when a PhoneEvent arrives.
     */
    private PreciseGoodEntity goodsEntity;

    private String shopProvinceId;

    private String shopCityId;

    private String shopAreaId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_search_precise_goods;
    }

    @Override
    protected void initViewsAndEvents() {
        rootView.findViewById(R.id.ll_1).setVisibility(View.GONE);
        tv_synthesis = (TextView)rootView.findViewById(R.id.tv_synthesis);
        fl_price = rootView.findViewById(R.id.fl_price);
        tv_price = (TextView)rootView.findViewById(R.id.tv_price);
        fl_filter = rootView.findViewById(R.id.fl_filter);
        tv_filter = (TextView)rootView.findViewById(R.id.tv_filter);

        tv_synthesis.setOnClickListener(this);
        fl_price.setOnClickListener(this);
        fl_filter.setOnClickListener(this);

        // The default tab starts selected, so the first request goes out with an empty price sort.
        tv_synthesis.setSelected(true);
        search_model = SEARCH_MODEL_SYNTHESIS;
        orderMap = ORDER_MAP_SYNTHESIS;

        ll_content = rootView.findViewById(R.id.ll_content);
        tv_result_count = (TextView)rootView.findViewById(R.id.tv_result_count);
        progress_activity = (ProgressActivity)rootView.findViewById(R.id.progress_activity);
        refresh_layout = (RefreshLayout)rootView.findViewById(R.id.refresh_layout);
        list_view = (ListView)rootView.findViewById(R.id.list_view);

        refresh_layout.setChildView(list_view);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadListener(this);

        // The adapter starts with no data; the first successful response fills it through
        // notifyChanged.
        mAdapter = new SearchPreciseGoodAdapter(mContext, null);
        ((SearchPreciseGoodAdapter)mAdapter).setOnPhoneClickListener(this);
        list_view.setAdapter(mAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到商品详情
                if (TextUtils.isEmpty(Constant.ID)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("intent",
                            ActivityUtils.newGoodsDetailIntent(mContext, mAdapter.getItem(position).getProductId(),
                            getRecordListEntity(mAdapter.getItem(position))));
                    startActivity(intent);
                }
                else {
                    ActivityUtils.jumpToGoodsDetail(mContext, mAdapter.getItem(position).getProductId(),
                            getRecordListEntity(mAdapter.getItem(position)), ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.HAS_SHOP);
                }
            }
        });
        // setCompoundDrawables uses a drawable's own bounds, so each icon gets its intrinsic size
        // here; without bounds it would draw at zero size.
        mPriceIncreaseDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_priceup_yellow);
        mPriceIncreaseDrawable.setBounds(0, 0, mPriceIncreaseDrawable.getIntrinsicWidth(),
                mPriceIncreaseDrawable.getIntrinsicHeight());
        mPriceDescreaseDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_pricedown_yellow);
        mPriceDescreaseDrawable.setBounds(0, 0, mPriceDescreaseDrawable.getIntrinsicWidth(),
                mPriceDescreaseDrawable.getIntrinsicHeight());

        mArrowRightDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_arrow_right);
        mArrowRightDrawable.setBounds(0, 0, mArrowRightDrawable.getIntrinsicWidth(),
                mArrowRightDrawable.getIntrinsicHeight());

        mArrowDownDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_arrow_down);
        mArrowDownDrawable.setBounds(0, 0, mArrowDownDrawable.getIntrinsicWidth(),
                mArrowDownDrawable.getIntrinsicHeight());

        layout_search_filter = rootView.findViewById(R.id.layout_search_filter);
        rlyt_address = (RelativeLayout)rootView.findViewById(R.id.rlyt_product_address);
        rlyt_business_type = (RelativeLayout)rootView.findViewById(R.id.rlyt_business_type);
        rlyt_business_area = (RelativeLayout)rootView.findViewById(R.id.rlyt_business_area);
        tv_address = (TextView)rootView.findViewById(R.id.tv_from_address);
        tv_business_area = (TextView)rootView.findViewById(R.id.tv_business_area);
        tv_business_type = (TextView)rootView.findViewById(R.id.tv_business_type);
        tv_empty = (TextView)rootView.findViewById(R.id.tv_empty_text);
        tv_confirm_info = (TextView)rootView.findViewById(R.id.tv_confirm_info);

        rlyt_address.setOnClickListener(this);
        rlyt_business_type.setOnClickListener(this);
        rlyt_business_area.setOnClickListener(this);
        tv_empty.setOnClickListener(this);
        tv_confirm_info.setOnClickListener(this);

        // The filter panel starts closed, matching isFilterShow.
        isFilterShow = false;
        layout_search_filter.setVisibility(View.GONE);

    }

    @Override
    protected void onFirstUserVisible() {
        // Marked visible before the first load, so keyword broadcasts arriving after this point
        // refresh right away instead of only being flagged.
        isUserVisible = true;
        // The first keyword is read from the "args" argument; later keywords come through
        // mReceiver.
        mKeyword = (String)getArguments().get("args");
        Log.d(TAG, "onFirstUserVisible " + mKeyword);
        initData();
    }

    /**
     * Builds the entity the goods-detail screen takes. Stock and price strings lose their comma
     * separators before Double.parseDouble, so "1,250.5" becomes 1250.5. The one literal price
     * text checked below becomes 0.0, and any other non-numeric text makes parseDouble throw
     * NumberFormatException.
     */
    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity getRecordListEntity(PreciseGoodEntity item) {
        GoodGoodsNewEntity.PageDTOEntity.RecordListEntity recordListEntity = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        recordListEntity.setImageUrl(item.getImageUrl());
        recordListEntity.setStockCount(Double.parseDouble(item.getStockCount().replaceAll(",", "")));
        recordListEntity.setProductName(item.getProductName());
        if ("面议".equals(item.getPrice())) {
            recordListEntity.setPrice(0.0);
        } else {
            recordListEntity.setPrice(Double.parseDouble(item.getPrice().replaceAll(",", "")));
        }
        recordListEntity.setUnitName(item.getUnitName());
        return recordListEntity;
    }

    /**
     * True between onFirstUserVisible or onUserVisible and onUserInvisible; mReceiver checks it to
     * choose between refreshing now and setting isKeywordChange.
     */
    boolean isUserVisible;

    @Override
    protected void onUserVisible() {
        isUserVisible = true;
        // A keyword that arrived while hidden is applied once, on the next time the fragment is
        // shown.
        if (isKeywordChange) {
            isKeywordChange = false;
            doRefresh();
        }
    }

    @Override
    protected void onUserInvisible() {
        isUserVisible = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver and the Bus registration are made in onCreate and removed in onDestroy, so
        // keyword changes and phone events are received across visibility changes.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        IntentFilter filter = new IntentFilter("com.milavo.nsyb.ACTION_SEARCH");
        lbm.registerReceiver(mReceiver, filter);
        Bus.getDefault().register(this);
    }

    /**
     * Receives ACTION_SEARCH broadcasts carrying the new keyword in "args". When the filter panel
     * is open, confirmFilterData applies the pending filters and refreshes after the panel closes,
     * so doRefresh is not called a second time here.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mKeyword = intent.getStringExtra("args");
            Log.d(TAG, "onReceive:" + mKeyword + " isUserVisible:" + isUserVisible);
            if (isUserVisible) {
                if (isFilterShow) {
                    confirmFilterData();
                    return;
                }
                doRefresh();
            }
            else {
                isKeywordChange = true;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs when a PhoneEvent is posted on the default Bus and opens the call dialog for the item
     * stored by onPhoneClick.
     */
    @BusReceiver
    public void onEventReceiver(PhoneEvent event) {
        AppUtils.showCallDialog(getActivity(), goodsEntity.getMobile(), goodsEntity.getBusinessId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        lbm.unregisterReceiver(mReceiver);

        // Cancelling by TAG drops every pending search request from this fragment, so Volley
        // delivers no responses to its listeners after the fragment is destroyed.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        Bus.getDefault().unregister(this);
    }

    @Override
    protected View getLoadingTargetView() {
        // No loading target view is given; loading, empty and content states go through
        // progress_activity.
        return null;
    }

    /**
     * Reads requestPageNum, so callers set the page before calling this. Only the applied
     * mManagementType is sent, not the temp value, and the location ids come from the two
     * LocationEntity objects.
     */
    private SearchPreciseGoodRequestBean createRequestBean() {
        SearchPreciseGoodRequestBean requestBean = new SearchPreciseGoodRequestBean();
        requestBean.setMemberId(Constant.ID);
        requestBean.setKeyWord(mKeyword);
        requestBean.setPageNum(String.valueOf(requestPageNum));
        requestBean.setManagementType(mManagementType);
        requestBean.setProductProvinceId(entity.provinceId);
        requestBean.setProductCityId(entity.cityId);
        requestBean.setProductAreaId(entity.areaId);

        requestBean.setShopProvinceId(supplyShopAddressEntity.provinceId);
        requestBean.setShopCityId(supplyShopAddressEntity.cityId);
        requestBean.setShopAreaId(supplyShopAddressEntity.areaId);

        requestBean.setPriceSort(orderMap);
        return requestBean;
    }

    private void initData() {
        SoftInputWindowUtils.closeSoftInputWindow(getActivity());
        // Fresh LocationEntity objects mean the first search runs with no location filter.
        entity = new LocationEntity();
        supplyShopAddressEntity = new LocationEntity();
        requestPageNum = 1;
        SearchPreciseGoodRequestBean requestBean = createRequestBean();
        // The first load uses the full-screen loading state instead of the pull-to-refresh
        // spinner.
        progress_activity.showLoading();
        ResponseListener<Pagination<PreciseGoodEntity>> listener = new SimpleResponseListener<Pagination<PreciseGoodEntity>>() {

            @Override
            public void onSuccess(Pagination<PreciseGoodEntity> pagination) {
                // A null page or an empty record list shows the no-goods empty state.
                if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
                    progress_activity.showEmpty(
                            mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, null);
                    return;
                }
                List<PreciseGoodEntity> list = pagination.getRecordList();
                // The page number the server reports becomes the base for the next onLoad.
                currentPageNum = pagination.getCurrentPage();
                // notifyChanged replaces the adapter contents instead of appending to them.
                mAdapter.notifyChanged(list);
                progress_activity.showContent();
            }

            @Override
            public void onError(ErrorMsg msg) {
                // On error the empty state also shows the server message.
                progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null,
                        msg.message);
            }
        };
        sendSearchGoodsRequest(requestBean, listener);
    }

    @Override
    public void onRefresh() {
        SoftInputWindowUtils.closeSoftInputWindow(getActivity());
        // Refresh always starts again from page 1.
        requestPageNum = 1;
        SearchPreciseGoodRequestBean requestBean = createRequestBean();
        ResponseListener<Pagination<PreciseGoodEntity>> listener = new SimpleResponseListener<Pagination<PreciseGoodEntity>>() {

            @Override
            public void onSuccess(Pagination<PreciseGoodEntity> pagination) {
                // The spinner is stopped in both the success and the error branch; doRefresh
                // depends on this to end the spinner it starts.
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }
                if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
                    // The count text is updated but the view stays hidden in both branches.
                    tv_result_count.setVisibility(View.GONE);
                    // An empty result formats the count as 0.
                    tv_result_count.setText(AppUtils.getString(R.string.format_goods_search_result, 0));
                    progress_activity.showEmpty(
                            mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, null);
                    return;
                }
                List<PreciseGoodEntity> list = pagination.getRecordList();
                currentPageNum = pagination.getCurrentPage();
                tv_result_count.setVisibility(View.GONE);
                tv_result_count.setText(AppUtils.getString(R.string.format_goods_search_result,
                        pagination.getRecordCount()));
                // The list is replaced with page 1, so earlier pages loaded through onLoad are
                // dropped.
                mAdapter.notifyChanged(list);
                progress_activity.showContent();
            }

            @Override
            public void onError(ErrorMsg msg) {
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }
                // A failed refresh keeps the current list and only shows a toast.
                showToast(msg.message);
            }
        };
        sendSearchGoodsRequest(requestBean, listener);
    }

    @Override
    public void onLoad() {
        // Asks for the page after the last one the server reported; for example currentPageNum 3
        // requests page 4. currentPageNum moves only on success, so a failed load asks for the
        // same page next time.
        requestPageNum = currentPageNum + 1;
        SearchPreciseGoodRequestBean requestBean = createRequestBean();
        ResponseListener<Pagination<PreciseGoodEntity>> listener = new SimpleResponseListener<Pagination<PreciseGoodEntity>>() {

            @Override
            public void onSuccess(Pagination<PreciseGoodEntity> pagination) {
                refresh_layout.setLoading(false);
                // An empty next page is treated as the end of the list and shows the last-page
                // toast.
                if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
                    showToast(R.string.last_page);
                    return;
                }
                List<PreciseGoodEntity> list = pagination.getRecordList();
                currentPageNum = pagination.getCurrentPage();
                // Appends the new page under the items already shown.
                mAdapter.addMoreItems(list);
            }

            @Override
            public void onError(ErrorMsg msg) {
                refresh_layout.setLoading(false);
                showToast(msg.message);
            }
        };
        sendSearchGoodsRequest(requestBean, listener);
    }

    private void sendSearchGoodsRequest(SearchPreciseGoodRequestBean bean,
            final ResponseListener<Pagination<PreciseGoodEntity>> listener) {
        // Each call sends a new request, and the caller's listener receives the parsed page or the
        // error.
        MapRequest<Pagination<PreciseGoodEntity>> request = new MapRequest<Pagination<PreciseGoodEntity>>(bean,
                listener, true) {

            @Override
            protected TypeToken<ResultBean<Pagination<PreciseGoodEntity>>> getTypeToken() {
                // The anonymous TypeToken subclass keeps the full generic type
                // ResultBean<Pagination<PreciseGoodEntity>> for Gson, which type erasure would
                // otherwise lose.
                return new TypeToken<ResultBean<Pagination<PreciseGoodEntity>>>() {
                };
            }
        };
        // The tag lets onDestroy cancel all requests still in flight.
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the refresh spinner from code, scrolls the list to the top, then runs the same path as
     * a pull; onRefresh's listener stops the spinner again.
     */
    private void doRefresh() {
        refresh_layout.setRefreshing(true);
        list_view.setSelection(0);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the id switch picks the handler.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rlyt_product_address:
                onSelectProductAddress();
                break;
            case R.id.rlyt_business_type:
                intent = new Intent(mContext, BusinessTypeActivity.class);
                intent.putExtra("fromPage", "type");
                startActivityForResult(intent, REQUEST_CODE_SELECT_BUSINESS_TYPE);
                break;
            case R.id.rlyt_business_area:
                onSelectShopAddress();
                break;
            case R.id.tv_empty_text:
                clearFilterData();
                break;

            case R.id.tv_confirm_info:
                confirmFilterData();
                break;
            case R.id.tv_synthesis:// 综合
                onClickSynthesis();
                break;
            case R.id.fl_price:// 价格
                onClickPrice();
                break;
            case R.id.fl_filter:// 筛选
                onClickFilter();
                break;
        }
    }

    private void confirmFilterData() {
        // Pending business-type and area choices become the live values.
        mManagementType = mTempManagementType;
        mCategoryId = mTempCategoryId;
        mProvinceId = mTempProvinceId;
        mCityId = mTempCityId;
        mAreaId = mTempAreaId;
        // The 300 ms delay below equals the close animation's duration set in closeFilterView.
        closeFilterView();
        // refresh once the filter panel has finished closing
        fl_filter.postDelayed(new Runnable() {

            @Override
            public void run() {
                doRefresh();

            }
        }, 300);
    }

    /**
     * Resets the three labels to the grey "all" text, clears the pending values, replaces both
     * LocationEntity objects and clears mManagementType at once. No refresh starts here; the
     * cleared values take effect on the next search.
     */
    private void clearFilterData() {
        tv_address.setText(R.string.all);
        tv_address.setTextColor(getResources().getColor(R.color.color_999999));
        tv_business_area.setText(R.string.all);
        tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
        tv_business_type.setText(R.string.all);
        tv_business_type.setTextColor(getResources().getColor(R.color.color_999999));
        mTempManagementType = null;
        mTempCategoryId = null;
        mTempProvinceId = null;
        mTempCityId = null;
        mTempAreaId = null;
        entity = new LocationEntity();
        supplyShopAddressEntity = new LocationEntity();
        mManagementType = null;
    }

    /**
     * Every branch requires RESULT_OK, so a cancelled picker leaves the label and values as they
     * were. Each label turns orange for a specific choice and grey when the returned text equals
     * the "all" string.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_SELECT_AREA == requestCode) {
                String address = data.getStringExtra("address");
                Log.e(TAG, "address=" + address);
                tv_address.setText(address);
                tv_address.setTextColor(getResources().getColor(R.color.warn_orange));
                if (getString(R.string.all).equals(address)) {
                    tv_address.setTextColor(getResources().getColor(R.color.color_999999));
                }

                // The origin area ids are only stored in the temp fields; confirmFilterData copies
                // them into the live fields.
                mTempProvinceId = data.getStringExtra("proviceId");
                mTempCityId = data.getStringExtra("cityId");
                mTempAreaId = data.getStringExtra("areaId");
            }
            else if (REQUEST_CODE_SELECT_BUSINESS_TYPE == requestCode) {
                BusinessType businessType = (BusinessType)data.getSerializableExtra("management_type");
                tv_business_type.setText(businessType.getTypeName());
                tv_business_type.setTextColor(getResources().getColor(R.color.warn_orange));
                if (getString(R.string.all).equals(businessType.getTypeName())) {
                    tv_business_type.setTextColor(getResources().getColor(R.color.color_999999));
                }
                // The business type reaches requests only after confirmFilterData copies it into
                // mManagementType.
                mTempManagementType = businessType.getTypeId();
            }
            else if (REQUEST_CODE_SELECT_BUSINESS_AREA == requestCode) {
                String address = data.getStringExtra("address");
                Log.e(TAG, "address=" + address);
                tv_business_area.setText(address);
                tv_business_area.setTextColor(getResources().getColor(R.color.warn_orange));
                if (getString(R.string.all).equals(address)) {
                    tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
                }

                // The shop area ids returned by the picker are kept in the shop fields.
                shopProvinceId = data.getStringExtra("proviceId");
                shopCityId = data.getStringExtra("cityId");
                shopAreaId = data.getStringExtra("areaId");

            }
        }
    }

    /**
     * The same button both opens and closes the panel, based on isFilterShow.
     */
    private void onClickFilter() {
        if (isFilterShow) {
            closeFilterView();
        }
        else {
            openFilerView();
        }
    }

    /**
     * Slides the panel from minus its height to 0 over 300 ms. The panel becomes visible when the
     * animation starts and the content is hidden when it ends, so the list stays on screen while
     * the panel moves over it.
     */
    private void openFilerView() {
        isFilterShow = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter, "translationY", -layout_search_filter
                .getHeight(), 0);
        Log.d(TAG, "Height=" + layout_search_filter.getHeight());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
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
     * Reverse of openFilerView: the content is shown when the animation starts and the panel is
     * set to GONE when it ends.
     */
    private void closeFilterView() {
        isFilterShow = false;
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter, "translationY", 0,
                -layout_search_filter.getHeight());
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

    /**
     * Always resets to the default sort and refreshes, even when this tab is already selected.
     */
    private void onClickSynthesis() {
        if (isFilterShow) {
            closeFilterView();
        }
        search_model = SEARCH_MODEL_SYNTHESIS;
        tv_synthesis.setSelected(true);
        tv_price.setSelected(false);
        tv_price.setCompoundDrawables(null, null, null, null);
        orderMap = ORDER_MAP_SYNTHESIS;

        doRefresh();
    }

    /**
     * The price tab moves from default or descending to ascending, and from ascending to
     * descending; three taps from default give asc, desc, then asc again.
     */
    private void onClickPrice() {
        if (isFilterShow) {
            closeFilterView();
        }
        if (search_model == SEARCH_MODEL_SYNTHESIS || search_model == SEARCH_MODEL_PRICE_DESCREASE) {
            search_model = SEARCH_MODEL_PRICE_INCREASE;
            tv_synthesis.setSelected(false);
            tv_price.setSelected(true);
            tv_price.setCompoundDrawables(null, null, mPriceIncreaseDrawable, null);
            orderMap = ORDER_MAP_PRICE_INCREASE;
        }
        else if (search_model == SEARCH_MODEL_PRICE_INCREASE) {
            search_model = SEARCH_MODEL_PRICE_DESCREASE;
            tv_synthesis.setSelected(false);
            tv_price.setSelected(true);
            tv_price.setCompoundDrawables(null, null, mPriceDescreaseDrawable, null);
            orderMap = ORDER_MAP_PRICE_DESCREASE;
        }
        doRefresh();
    }

    @Override
    public void onPhoneClick(PreciseGoodEntity entity) {
        goodsEntity = entity;

        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("phone", "phone");
        startActivity(intent);
    }

    private void onSelectProductAddress() {
        Log.e("mess", "dianjile.......");
        if (window == null) {
            window = new GoodsLocationWindow(mContext, this);
        }
        // Must be set before showLocation so the shared callback updates the origin label and
        // entity.
        isLocation = true;
        window.showLocation();
    }

    private void onSelectShopAddress() {
        Log.e("mess", "dianjile.......");
        if (supplyShopAddressWindow == null) {
            supplyShopAddressWindow = new GoodsLocationWindow(mContext, this);
        }
        // False sends the shared callback's result to the shop label and supplyShopAddressEntity.
        isLocation = false;
        supplyShopAddressWindow.showLocation();
    }

    /**
     * The filter panel is returned as the parent view the location popups ask for.
     */
    @Override
    public View getParentView() {
        return layout_search_filter;
    }

    /**
     * Joins the province, city and county names with no separator to build the label, and stores
     * each level's areaID as a string; a null level adds nothing and clears its id. For example
     * province P, city C and a county equal to the "all district" text give the label "PC" with an
     * empty areaId.
     */
    @Override
    public void onSelectedLocation(int type, String location, CityDTO mProvince, CityDTO mCity, CityDTO mCounty) {
        TextView locationTv;
        LocationEntity locationEntity;
        if (isLocation) {
            locationTv = tv_address;
            locationEntity = entity;
        }
        else {
            locationTv = tv_business_area;
            locationEntity = supplyShopAddressEntity;
        }

        StringBuffer buffer = new StringBuffer();
        if (mProvince != null) {
            locationEntity.provinceId = mProvince.areaID + "";
            buffer.append(mProvince.area);
        }
        else {
            buffer.append("");
            locationEntity.provinceId = "";
        }
        if (mCity != null) {
            locationEntity.cityId = mCity.areaID + "";

            // A city entry equal to the "all city" or "all district" text clears the city and
            // area ids and shows the province name alone. The method returns here, so the county
            // is not read.
            if (getString(R.string.location_all_city).equals(mCity.area)
                    || getString(R.string.location_all_district).equals(mCity.area)) {
                locationEntity.cityId = "";
                locationEntity.areaId = "";
                locationTv.setText(buffer.toString());
                if (getString(R.string.all).equals(locationTv.getText().toString())) {
                    locationTv.setTextColor(getResources().getColor(R.color.color_999999));
                }
                else {
                    locationTv.setTextColor(getResources().getColor(R.color.warn_orange));
                }
                return;
            }

            buffer.append(mCity.area);
        }
        else {
            locationEntity.cityId = "";
            buffer.append("");
        }
        if (mCounty != null) {
            if (getString(R.string.location_all_district).equals(mCounty.area)) {
                locationEntity.areaId = "";
            }
            else {
                locationEntity.areaId = mCounty.areaID + "";
            }
            // The "all district" entry adds nothing to the label, so the text ends at the city
            // name.
            buffer.append(getString(R.string.location_all_district).equals(mCounty.area) ? "" : mCounty.area);
        }
        else {
            locationEntity.areaId = "";
            buffer.append("");
        }
        locationTv.setText(buffer.toString());
        // A label equal to the "all" string is shown grey; anything else is shown orange.
        if (getString(R.string.all).equals(locationTv.getText().toString())) {
            locationTv.setTextColor(getResources().getColor(R.color.color_999999));
        }
        else {
            locationTv.setTextColor(getResources().getColor(R.color.warn_orange));
        }
    }

    @Override
    public void onGetLocationError(String msg) {

    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {

    }
}
