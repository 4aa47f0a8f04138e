/*
 * Shows a paged, sortable list of goods for a search keyword and lets the user narrow it by origin
 * address, business type and business area. The keyword first comes from the fragment arguments on
 * first visibility and later through a local broadcast; a broadcast that arrives while the page is
 * hidden only sets a flag, which is handled on the next visibility. Every list load calls
 * createRequestBean, which reads the current keyword, page number, sort map, type index and
 * address ids, and then sendSearchGoodsRequest queues a Volley request tagged with TAG. initData,
 * onRefresh and onLoad differ only in how they apply the returned page: replace it behind a
 * loading view, replace it after pull-to-refresh, or append it. The sort and filter controls
 * change shared fields and then call doRefresh, and onDestroy undoes the receiver and bus
 * registration made in onCreate and cancels queued requests by tag.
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

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.adapter.CommonAdapter;
import com.milavo.nsyb.adapter.GoogGoodsAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.GetBusinessAreaRequestBean;
import com.milavo.nsyb.data.dto.GetGoodGoodsListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.BusinessAreaEntity;
import com.milavo.nsyb.entity.BusinessType;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.GoodGoodsEntity;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.Pagination;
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
 * Implements the listener interfaces of the type and area dialogs, the location window, the
 * refresh layout and the goods adapter, so each of them reports user choices back into this
 * fragment's shared state.
 */
public class GoodsSearchFragment extends BaseLazyFragment implements BusinessTypeDialogFragment.OnBussinessTypeSelectedListener, BusinessAreaDialogFragment.OnBussinessAreaSelectedListener, LocationListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, GoogGoodsAdapter.OnPhoneClickListener {

    /**
     * Serves both as the log tag and as the Volley request tag, which is how onDestroy finds and
     * cancels every request this class queued.
     */
    private static final String TAG = GoodsSearchFragment.class.getSimpleName();

    // 监听搜索关键字
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Runs for each broadcast matching the search action registered in onCreate; the new
        // keyword is carried in the "args" extra.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The keyword is stored before the visibility check, so a deferred refresh later still
            // sends the latest keyword.
            mKeyword = intent.getStringExtra("args");
            Log.d(TAG, "onReceive:" + mKeyword + " isUserVisible:" + isUserVisible);
            // When the filter panel is open, confirmFilterData commits the staged filter, closes
            // the panel and refreshes after a delay. Otherwise the list refreshes at once.
            if (isUserVisible) {
                if (isFilterShow) {
                    confirmFilterData();
                } else {
                    doRefresh();
                }
            } else {
                // While hidden no request is sent; onUserVisible sees this flag, clears it and
                // refreshes once, however many broadcasts came in between.
                isKeywordChange = true;
            }
        }
    };

    /**
     * Replaced from the arguments in onFirstUserVisible and by each broadcast, and sent as the
     * keyword in every list request.
     */
    private String mKeyword = "";
    private String mAreaId;
    private String mProvinceId;
    private String mCityId;
    /**
     * The committed category id that createRequestBean sends; it takes its value from
     * mTempCategoryId only when confirmFilterData runs.
     */
    private String mCategoryId;
    private String mManagementType;
    /**
     * Typed as CommonAdapter but built as a GoogGoodsAdapter; initViewsAndEvents casts it back to
     * register the phone-click listener.
     */
    private CommonAdapter<GoodGoodsEntity> mAdapter;
    private TextView tv_empty, tv_confirm_info;
    /**
     * Holds the province, city and area ids chosen in the location window. onSelectedLocation
     * writes them directly, so a new address is used by the next request without going through the
     * temp fields.
     */
    private LocationEntity addressEntity = new LocationEntity();
    /**
     * Package-private flag set by the visibility callbacks and read by the broadcast receiver to
     * choose between refreshing now and deferring.
     */
    boolean isUserVisible;
    private GoodsLocationWindow window;

    private RelativeLayout rlyt_address, rlyt_business_type, rlyt_business_area;
    private TextView tv_address, tv_business_type, tv_business_area;

    private BusinessTypeDialogFragment dialogFragment;
    private GoodGoodsEntity goodsEntity;

    // pageNum
    private int currentPageNum = 0;
    /**
     * The page asked for in the next request: 1 for initData and onRefresh, currentPageNum + 1 for
     * onLoad. It must be set before createRequestBean runs.
     */
    private int requestPageNum = 0;
    /**
     * Selected business-type index from the type dialog. It is sent as the management type (0 as
     * ORDER-free blank, e.g. 2 as "2") and is also used to preselect the dialog.
     */
    private int index = 0;
    /**
     * Last chosen row of the business-area dialog, restored as its selection each time the dialog
     * is rebuilt; 0 is the "all" row that getBusinessAreaFromServer inserts.
     */
    private int businessIndex=0;//记录上次业务区

    /**
     * isFilterShow flips as soon as an open or close animation starts, not when it ends, so a
     * second tap during the 300 ms slide reverses direction.
     */
    private boolean isFilterShow, isLocation;
    /**
     * Set only by the receiver while the page is hidden, and cleared by onUserVisible when the
     * deferred refresh runs.
     */
    private boolean isKeywordChange;//判断是否监听到搜索关键字改变

    private static final int REQUEST_CODE_SELECT_AREA = 100;
    private static final int REQUEST_CODE_SELECT_BUSINESS_TYPE = 101;
    private static final int REQUEST_CODE_SELECT_BUSINESS_AREA = 102;
    private static final String ORDER_MAP_SYNTHESIS = "";
    /**
     * Price sort maps passed unchanged to the request as orderMap; onClickPrice switches between
     * these two.
     */
    private static final String ORDER_MAP_PRICE_INCREASE = "{'price':'asc'}";
    private static final String ORDER_MAP_PRICE_DESCREASE = "{'price':'desc'}";

    //商品搜索结果页参数
    private static final int SEARCH_MODEL_SYNTHESIS = 0;//综合搜索
    /**
     * search_model moves between these values: synthesis or descending goes to ascending on a
     * price tap, ascending goes to descending, and a synthesis tap goes back to 0.
     */
    private static final int SEARCH_MODEL_PRICE_INCREASE = 1;//价格升序
    private static final int SEARCH_MODEL_PRICE_DESCREASE = 2;//价格降序
    private int search_model;
    private String orderMap;

    private TextView tv_synthesis, tv_price, tv_filter, tv_result_count;
    private ProgressActivity progress_activity;
    private ListView list_view;
    private RefreshLayout refresh_layout;
    private View fl_price, fl_filter, layout_search_filter, ll_content;
    /**
     * Bounds are set once in initViewsAndEvents because setCompoundDrawables draws with the bounds
     * the drawable already has and does not size it.
     */
    private Drawable mPriceIncreaseDrawable, mPriceDescreaseDrawable, mArrowDownDrawable, mArrowRightDrawable;

    // 筛选 临时ID
    private String mTempAreaId;
    /**
     * Staged filter values. The dialogs and onActivityResult write them, clearFilterData nulls
     * them, and confirmFilterData copies them into the committed fields.
     */
    private String mTempProvinceId;
    private String mTempCityId;
    private String mTempCategoryId;
    private String mTempManagementType;
    /**
     * Built again from the server list each time the business-area row is tapped, so the options
     * always match the latest reply.
     */
    private BusinessAreaDialogFragment businessAreaDialogFragment;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_search_goods;
    }

    /**
     * Finds the views, wires the click, refresh and item listeners, sets the default sort and
     * hides the filter panel. It must run before any request, because the response handlers use
     * these views.
     */
    @Override
    protected void initViewsAndEvents() {
        rootView.findViewById(R.id.ll_1).setVisibility(View.GONE);
        tv_synthesis = (TextView) rootView.findViewById(R.id.tv_synthesis);
        fl_price = rootView.findViewById(R.id.fl_price);
        tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        fl_filter = rootView.findViewById(R.id.fl_filter);
        tv_filter = (TextView) rootView.findViewById(R.id.tv_filter);
        tv_synthesis.setOnClickListener(this);
        fl_price.setOnClickListener(this);
        fl_filter.setOnClickListener(this);

        // Synthesis is the default sort, so search_model and orderMap start in step with the
        // selected tab.
        tv_synthesis.setSelected(true);
        search_model = SEARCH_MODEL_SYNTHESIS;
        orderMap = ORDER_MAP_SYNTHESIS;

        ll_content = rootView.findViewById(R.id.ll_content);
        tv_result_count = (TextView) rootView.findViewById(R.id.tv_result_count);
        progress_activity = (ProgressActivity) rootView.findViewById(R.id.progress_activity);
        refresh_layout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);
        list_view = (ListView) rootView.findViewById(R.id.list_view);
        // Tells the refresh layout which list it watches, so that scrolling the list can trigger
        // onLoad for the next page.
        refresh_layout.setChildView(list_view);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadListener(this);
        // Starts with no data; the response handlers fill it through notifyChanged or
        // addMoreItems.
        mAdapter = new GoogGoodsAdapter(mContext, null);
        ((GoogGoodsAdapter) mAdapter).setOnPhoneClickListener(this);
        list_view.setAdapter(mAdapter);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When Constant.ID is empty the login screen opens instead, carrying the
                // ready-made goods detail intent in its "intent" extra.
                if(TextUtils.isEmpty(Constant.ID)){
                    Intent intent=new Intent(mContext, LoginActivity.class);
                    intent.putExtra("intent",ActivityUtils.newGoodsDetailIntent(mContext,
                            mAdapter.getItem(position).getProductId(),
                            getRecordListEntity(mAdapter.getItem(position))));
                    startActivity(intent);
                }else{
                    // When the member id is present, the detail page opens directly, with phone
                    // and shop modes enabled.
                    ActivityUtils.jumpToGoodsDetail(mContext, mAdapter.getItem(position).getProductId(), getRecordListEntity(mAdapter.getItem(position)), ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.HAS_SHOP);
                }
            }
        });

        mPriceIncreaseDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_priceup_yellow);
        // Each icon gets bounds equal to its intrinsic size; without them the drawable would not
        // show in the compound drawable slot.
        mPriceIncreaseDrawable.setBounds(0, 0, mPriceIncreaseDrawable.getIntrinsicWidth(), mPriceIncreaseDrawable.getIntrinsicHeight());

        mPriceDescreaseDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_pricedown_yellow);
        mPriceDescreaseDrawable.setBounds(0, 0, mPriceDescreaseDrawable.getIntrinsicWidth(), mPriceDescreaseDrawable.getIntrinsicHeight());

        mArrowRightDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_arrow_right);
        mArrowRightDrawable.setBounds(0, 0, mArrowRightDrawable.getIntrinsicWidth(), mArrowRightDrawable.getIntrinsicHeight());

        mArrowDownDrawable = mContext.getResources().getDrawable(R.mipmap.icon_searchpage_arrow_down);
        mArrowDownDrawable.setBounds(0, 0, mArrowDownDrawable.getIntrinsicWidth(), mArrowDownDrawable.getIntrinsicHeight());

        layout_search_filter = rootView.findViewById(R.id.layout_search_filter);
        rlyt_address = (RelativeLayout) rootView.findViewById(R.id.rlyt_product_address);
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

        // Panel state and visibility start in agreement: closed flag and GONE layout.
        isFilterShow = false;
        layout_search_filter.setVisibility(View.GONE);

        // One type dialog is created here and reused; onClick sets its selected index before each
        // show.
        dialogFragment = new BusinessTypeDialogFragment(mContext);
        dialogFragment.setOnBussinessTypeSelectedListener(this);
    }

    @Override
    protected void onFirstUserVisible() {
        // Marks the page visible, reads the keyword from the "args" argument and runs the first
        // load through initData, which shows the loading view.
        isUserVisible = true;
        Bundle b = getArguments();
        mKeyword = (String) b.get("args");
        Log.d(TAG, "onFirstUserVisible " + mKeyword);
        initData();
    }

    /**
     * Copies the five display fields a detail page needs (image, stock, name, price, unit) from a
     * list item into a new record entity.
     */
    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity getRecordListEntity(GoodGoodsEntity item) {
        GoodGoodsNewEntity.PageDTOEntity.RecordListEntity recordListEntity = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        recordListEntity.setImageUrl(item.getImageUrl());
        recordListEntity.setStockCount(item.getStockCount());
        recordListEntity.setProductName(item.getProductName());
        recordListEntity.setPrice(item.getPrice());
        recordListEntity.setUnitName(item.getUnitName());
        return recordListEntity;
    }

    @Override
    protected void onUserVisible() {
        isUserVisible = true;
        // The flag is cleared before the refresh, so only one deferred refresh runs for any number
        // of missed broadcasts.
        if (isKeywordChange) {
            isKeywordChange = false;
            doRefresh();
        }
    }

    @Override
    protected void onUserInvisible() {
        isUserVisible = false;
    }

    /**
     * Registers the keyword receiver and the event bus here, paired with unregistering both in
     * onDestroy, so they stay active while the page is hidden.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * 发出提示拨打电话的事件，这里接受该事件，显示提示框
     *
     * @param event
     */
    @BusReceiver
    public void onEventReceiver(PhoneEvent event) {
        //Prompt whether to make a phone call
        AppUtils.showCallDialog(getActivity(), goodsEntity.getMobile(), goodsEntity.getBusinessId());

    }


    /**
     * Undoes the onCreate registrations and cancels every queued request tagged with TAG, so no
     * reply reaches this fragment after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
        lbm.unregisterReceiver(mReceiver);
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        Bus.getDefault().unregister(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Builds a request from the shared state at call time, so callers set requestPageNum and any
     * sort or filter fields first.
     */
    private GetGoodGoodsListRequestBean createRequestBean() {
        GetGoodGoodsListRequestBean requestBean = new GetGoodGoodsListRequestBean();
        requestBean.setMemberId(Constant.ID);
        requestBean.setMarketId(Constant.MARKET_ID);
        requestBean.setMarketId("3");
        requestBean.setRoleType("4");
        requestBean.setPageNum(requestPageNum);
        requestBean.setKeyWord(mKeyword);
        requestBean.setCategoryId(mCategoryId);
        // Index 0 sends the blank string; any other index is turned into its decimal text, e.g. 3
        // becomes "3".
        requestBean.setManagementType(index == 0 ? "" : ("" + index));
        // Each address id is set only when it is non-empty, so a province-only choice sends just
        // the province id.
        if (!TextUtils.isEmpty(addressEntity.provinceId)) {
            requestBean.setProvinceId(addressEntity.provinceId);
        }
        if (!TextUtils.isEmpty(addressEntity.cityId)) {
            requestBean.setCityId(addressEntity.cityId);
        }
        if (!TextUtils.isEmpty(addressEntity.areaId)) {
            requestBean.setAreaId(addressEntity.areaId);
        }
        requestBean.setOrderMap(orderMap);
        return requestBean;
    }

    /**
     * First load for the page: closes the keyboard, asks for page 1 and shows the full loading
     * view until the reply comes.
     */
    private void initData() {
        SoftInputWindowUtils.closeSoftInputWindow(getActivity());
        requestPageNum = 1;
        GetGoodGoodsListRequestBean requestBean = createRequestBean();
        progress_activity.showLoading();
        ResponseListener<Pagination<GoodGoodsEntity>> listener = new SimpleResponseListener<Pagination<GoodGoodsEntity>>() {
            @Override
            public void onSuccess(Pagination<GoodGoodsEntity> pagination) {
                // A null pagination and an empty record list both show the no-goods empty view.
                if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
                    progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, null);
                } else {
                    List<GoodGoodsEntity> list = pagination.getRecordList();
                    // The page number comes from the server reply, not from requestPageNum, so
                    // onLoad continues from the page the server says it sent.
                    currentPageNum = pagination.getCurrentPage();
                    mAdapter.notifyChanged(list);
                    progress_activity.showContent();
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                // On error the empty view is shown with the error message text.
                progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, msg.message);
            }
        };
        sendSearchGoodsRequest(requestBean, listener);
    }


    @Override
    public void onRefresh() {
        SoftInputWindowUtils.closeSoftInputWindow(getActivity());
        // 当前请求的页面数
        requestPageNum = 1;
        GetGoodGoodsListRequestBean requestBean = createRequestBean();
        ResponseListener<Pagination<GoodGoodsEntity>> listener = new SimpleResponseListener<Pagination<GoodGoodsEntity>>() {
            @Override
            public void onSuccess(Pagination<GoodGoodsEntity> pagination) {
                // The spinner is stopped on both success and error, whether the user pulled or
                // doRefresh started it.
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }

                if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
                    tv_result_count.setVisibility(View.GONE);
                    // With no results the count text is set to zero and the empty view replaces
                    // the list.
                    tv_result_count.setText(AppUtils.getString(R.string.format_goods_search_result, 0));
                    progress_activity.showEmpty(mContext.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, null);
                } else {
                    List<GoodGoodsEntity> list = pagination.getRecordList();
                    currentPageNum = pagination.getCurrentPage();
                    tv_result_count.setVisibility(View.GONE);
                    tv_result_count.setText(AppUtils.getString(R.string.format_goods_search_result, pagination.getRecordCount()));
                    // Replaces the adapter contents, so earlier pages are dropped and paging
                    // restarts from the server's current page.
                    mAdapter.notifyChanged(list);

                    progress_activity.showContent();
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }
                // On failure the current list stays in place and only a network toast is shown.
                showToast(mContext.getString(R.string.network_un_available));
            }
        };
        sendSearchGoodsRequest(requestBean, listener);
    }

    @Override
    public void onLoad() {
        // Asks for the page after the last one received; e.g. currentPageNum 3 sends
        // requestPageNum 4.
        requestPageNum = currentPageNum + 1;
        GetGoodGoodsListRequestBean requestBean = createRequestBean();
        ResponseListener<Pagination<GoodGoodsEntity>> listener = new SimpleResponseListener<Pagination<GoodGoodsEntity>>() {
            @Override
            public void onSuccess(Pagination<GoodGoodsEntity> pagination) {
                refresh_layout.setLoading(false);

                if (pagination == null || ListUtils.isEmpty(pagination.getRecordList())) {
                    // An empty page leaves currentPageNum unchanged, so the next load request asks
                    // for the same page again.
                    showToast(R.string.last_page);
                } else {
                    List<GoodGoodsEntity> list = pagination.getRecordList();
                    currentPageNum = pagination.getCurrentPage();
                    // Appends to the list, unlike the replace in onRefresh and initData.
                    mAdapter.addMoreItems(list);
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                refresh_layout.setLoading(false);
                showToast(mContext.getString(R.string.network_un_available));
            }
        };
        sendSearchGoodsRequest(requestBean, listener);
    }

    @Override
    public View getParentView() {
        return ll_content;
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first; then the view id chooses the filter row, panel
        // button or sort tab action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlyt_product_address:
                if (window == null) {
                    // The location window is created on the first tap and reused afterwards.
                    window = new GoodsLocationWindow(mContext, this);
                }
                isLocation = true;
                window.showLocation();
                break;
            case R.id.rlyt_business_type:
                // Preselects the current index, so the dialog opens on the type used by the next
                // request.
                dialogFragment.setSelectedIndex(index);
                dialogFragment.show(getChildFragmentManager(), "dialog");
                break;
            case R.id.rlyt_business_area:
                // The area dialog opens only after the area list has loaded, inside the response
                // handler.
                getBusinessAreaFromServer();
                break;
            case R.id.tv_empty_text:
                clearFilterData();
                break;
            case R.id.tv_confirm_info:
                confirmFilterData();
                break;
            case R.id.tv_synthesis:
                onClickSynthesis();
                break;
            case R.id.fl_price:
                onClickPrice();
                break;
            case R.id.fl_filter:
                onClickFilter();
                break;
        }
    }

    /**
     * 确定筛选数据
     */
    private void confirmFilterData() {
        // Commits the staged filter into the fields used for requests; only then does a new area
        // category reach createRequestBean.
        mManagementType = mTempManagementType;
        mCategoryId = mTempCategoryId;
        mProvinceId = mTempProvinceId;
        mCityId = mTempCityId;
        mAreaId = mTempAreaId;
        closeFilterView();
        // The 300 ms delay equals the close animation's length, so the refresh starts once the
        // panel has slid away.
        fl_filter.postDelayed(new Runnable() {
            @Override
            public void run() {
                doRefresh();
            }
        }, 300);
    }

    /**
     * 清空筛选数据
     */
    private void clearFilterData() {
        // Resets all three labels to "all" in grey and clears the staged ids, both indices and the
        // address ids. No request is sent until the filter is confirmed.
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
        index = 0;//选中筛选全部
        businessIndex=0;
        addressEntity.provinceId = "";
        addressEntity.cityId = "";
        addressEntity.areaId = "";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are used; the request code picks which staged field and label to
        // update from the returned extras.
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

    /**
     * 点击筛选
     */
    private void onClickFilter() {
        // Toggles the panel according to isFilterShow.
        if (isFilterShow) {
            closeFilterView();
        } else {
            openFilerView();
        }
    }

    /**
     * 打开筛选视图
     */
    private void openFilerView() {
        // The panel slides down from one panel height above its place to its place over 300 ms.
        isFilterShow = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter, "translationY", -layout_search_filter.getHeight(), 0);
        Log.d(TAG, "Height=" + layout_search_filter.getHeight());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                tv_filter.setCompoundDrawables(null, null, mArrowDownDrawable, null);
                // The panel becomes visible when the animation starts, so the slide can be seen;
                // the content list is hidden only when it ends.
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
     * 关闭筛选视图
     */
    private void closeFilterView() {
        isFilterShow = false;
        // Runs the reverse slide: the list is shown again as the animation starts, and the panel
        // is set GONE when it ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout_search_filter, "translationY", 0, -layout_search_filter.getHeight());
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
     * 点击综合
     */
    private void onClickSynthesis() {
        // Any open filter panel is closed first, so the new results are not hidden behind it.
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
     * 点击价格
     */
    private void onClickPrice() {
        if (isFilterShow) {
            closeFilterView();
        }
        // A price tap from synthesis or descending order sets ascending; from ascending it sets
        // descending, and the icon and orderMap change with it.
        if (search_model == SEARCH_MODEL_SYNTHESIS || search_model == SEARCH_MODEL_PRICE_DESCREASE) {
            search_model = SEARCH_MODEL_PRICE_INCREASE;
            tv_synthesis.setSelected(false);
            tv_price.setSelected(true);
            tv_price.setCompoundDrawables(null, null, mPriceIncreaseDrawable, null);
            orderMap = ORDER_MAP_PRICE_INCREASE;
        } else if (search_model == SEARCH_MODEL_PRICE_INCREASE) {
            search_model = SEARCH_MODEL_PRICE_DESCREASE;
            tv_synthesis.setSelected(false);
            tv_price.setSelected(true);
            tv_price.setCompoundDrawables(null, null, mPriceDescreaseDrawable, null);
            orderMap = ORDER_MAP_PRICE_DESCREASE;
        }
        doRefresh();
    }

    /**
     * Wraps the bean in a MapRequest that parses the reply into a paged goods list and queues it
     * on the shared Volley queue with the fragment tag.
     */
    private void sendSearchGoodsRequest(GetGoodGoodsListRequestBean bean, ResponseListener<Pagination<GoodGoodsEntity>> listener) {
        MapRequest<Pagination<GoodGoodsEntity>> request = new MapRequest<Pagination<GoodGoodsEntity>>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<Pagination<GoodGoodsEntity>>> getTypeToken() {
                // An anonymous TypeToken subclass keeps the full generic type at runtime, so Gson
                // can build the nested result and pagination types.
                return new TypeToken<ResultBean<Pagination<GoodGoodsEntity>>>() {
                };
            }
        };
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the refresh spinner, scrolls to the top and calls onRefresh directly; onRefresh's
     * handlers then clear the spinner.
     */
    private void doRefresh() {
        refresh_layout.setRefreshing(true);
        list_view.setSelection(0);
        onRefresh();
    }

    @Override
    public void onBussinessTypeSelected(int selectedIndex, String item) {
        // An index of -1 is ignored; any other index is stored at once, so it applies to the next
        // request even if the filter is not confirmed.
        if (selectedIndex != -1) {
            index = selectedIndex;
            tv_business_type.setText(item);
            // The label is grey when it equals the "all" string and orange when a real type is
            // chosen.
            if (getString(R.string.all).equals(item)) {
                tv_business_type.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tv_business_type.setTextColor(getResources().getColor(R.color.warn_orange));
            }
        }
        Log.e("mess", selectedIndex + "," + item);
    }

    @Override
    public void onSelectedLocation(int type, String location, CityDTO mProvince, CityDTO mCity, CityDTO mCounty) {
        // Recreates the holder when it is null, so the id fields below can always be written.
        if (addressEntity == null) {
            addressEntity = new LocationEntity();
        }

        StringBuffer buffer = new StringBuffer();
        if (mProvince != null) {
            addressEntity.provinceId = "" + mProvince.areaID;
            buffer.append(mProvince.area);
        } else {
            buffer.append("");
            addressEntity.provinceId = "";
        }
        if (mCity != null) {
            addressEntity.cityId = "" + mCity.areaID;
            // An "all cities" or "all districts" city entry clears the city and area ids and shows
            // only the province name, then returns early so the county is skipped.
            if (getString(R.string.location_all_city).equals(mCity.area) || getString(R.string.location_all_district).equals(mCity.area)) {
                addressEntity.cityId = "";
                addressEntity.areaId = "";
                tv_address.setText(buffer.toString());
                if (getString(R.string.all).equals(tv_address.getText().toString())) {
                    tv_address.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    tv_address.setTextColor(getResources().getColor(R.color.warn_orange));
                }
                return;
            }
            buffer.append(mCity.area);
        } else {
            addressEntity.cityId = "";
            buffer.append("");
        }
        if (mCounty != null) {
            // An "all districts" county clears the area id and adds nothing to the label; any
            // other county adds its id and name.
            if (getString(R.string.location_all_district).equals(mCounty.area)) {
                addressEntity.areaId = "";
            } else {
                addressEntity.areaId = "" + mCounty.areaID;
            }
            buffer.append(getString(R.string.location_all_district).equals(mCounty.area) ? "" : mCounty.area);
        } else {
            addressEntity.areaId = "";
            buffer.append("");
        }
        tv_address.setText(buffer.toString());
        // Grey when the joined label equals the "all" string, orange otherwise, matching the other
        // filter rows.
        if (getString(R.string.all).equals(tv_address.getText().toString())) {
            tv_address.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            tv_address.setTextColor(getResources().getColor(R.color.warn_orange));
        }
    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {

    }

    @Override
    public void onGetLocationError(String msg) {

    }

    @Override
    public void onPhoneClick(GoodGoodsEntity entity) {
        // Stores the tapped item for the PhoneEvent handler, which uses its mobile number and
        // business id, and then opens the login screen with the "phone" extra.
        goodsEntity = entity;
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("phone", "phone");
        startActivity(intent);
    }

    @Override
    public void onBussinessAreaSelected(int selectedIndex, String item, String categoryId) {
        // Stages the chosen category id in the temp field only; it reaches requests once
        // confirmFilterData runs. The row index is kept for preselecting the dialog.
        if (selectedIndex != -1) {
            businessIndex=selectedIndex;
            tv_business_area.setText(item);
            if (item.equals(getString(R.string.all))) {
                tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tv_business_area.setTextColor(getResources().getColor(R.color.warn_orange));
            }
            mTempCategoryId = categoryId;
        }
    }

    /**
     * Loads the business-area list from the server on every tap, adds an "all" row and shows the
     * selection dialog.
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
                // Only status code 0 with a non-null list opens the dialog; other codes end the
                // handler without any message.
                if (result.getStatusCode() == 0) {
                    if (result.getObject() == null) {
                        return;
                    }
                    List<BusinessAreaEntity> entitys = result.getObject();
                    if (entitys!=null){
                        // An "all" row with a blank category id goes first, so row 0 selects all
                        // areas and matches businessIndex's starting value.
                        BusinessAreaEntity entity=new BusinessAreaEntity();
                        entity.setCategoryId("");
                        entity.setCateName(GoodsSearchFragment.this.getString(R.string.all));
                        entitys.add(0,entity);
                    }
                    businessAreaDialogFragment = new BusinessAreaDialogFragment(mContext, entitys);
                    businessAreaDialogFragment.setOnBussinessAreaSelectedListener(GoodsSearchFragment.this);
                    // Preselects the last chosen row, so reopening the dialog keeps the user's
                    // earlier choice highlighted.
                    businessAreaDialogFragment.setSelectedIndex(businessIndex);
                    businessAreaDialogFragment.show(getChildFragmentManager(), "dialog");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Shows the listener's error message as a toast after the default error handling
                // has run.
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
