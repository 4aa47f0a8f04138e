/*
 * Shows a paged list of goods matched to the current member, with sort and filter controls, and
 * falls back to a paged recommendation list when the matched list comes back empty. Taps on the
 * sort bar and the filter panel change fields such as page, price_state, index, mCategoryId and
 * the two LocationEntity objects; doRefresh then builds a request from those fields and sends it.
 * Both lists send through sendSearchGoodsRequest2 under one tag, so starting a request cancels any
 * pending one of either list. Main-list responses update paging state, choose which empty-state
 * prompt to show, and may start the recommendation load, which then swaps which list is visible.
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.AddGoodActivity;
import com.milavo.nsyb.activity.AddSecondShopActivity;
import com.milavo.nsyb.activity.AddShopDetailsActivity;
import com.milavo.nsyb.activity.SearchGoodsActivity;
import com.milavo.nsyb.adapter.PreciseGoodAdapter;
import com.milavo.nsyb.adapter.PreciseGoodListAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.GetBusinessAreaRequestBean;
import com.milavo.nsyb.data.dto.GetGoodsListByTypeRequestBean;
import com.milavo.nsyb.data.dto.GetPreciseGoodsRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.BusinessAreaEntity;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.PageDtoEntity;
import com.milavo.nsyb.entity.PreciseGoodEntity;
import com.milavo.nsyb.entity.PreciseGoodResultEntity;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.entity.ShopsInfo;
import com.milavo.nsyb.eventbus.event.AfterAddShopEvent;
import com.milavo.nsyb.popwindow.GoodsLocationWindow;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.PixelFormat;
import com.milavo.nsyb.util.componentcontrol.RecyclerviewUtil;
import com.milavo.nsyb.util.componentcontrol.StringUtil;
import com.milavo.nsyb.util.componentcontrol.TitleBarUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.RefreshLayout;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.List;

/**
 * @description 精准供应页面
 */
public class PreciseSupplyFragment extends BaseFragmentWithTitlebar
        implements BusinessTypeDialogFragment.OnBussinessTypeSelectedListener, BusinessAreaDialogFragment.OnBussinessAreaSelectedListener, LocationListener,
        SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Tag for every request this fragment queues through sendSearchGoodsRequest2 and
     * sendSearchGoodsRequest; onDestroy and each new send cancel by it.
     */
    private final String TAG = PreciseSupplyFragment.class.getSimpleName();
    private PreciseGoodAdapter mAdapter;
    private RecyclerView listView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerviewUtil recyclerviewUtil;
    private View flag_view;
    private RadioGroup rg_goods_type;
    private TextView tv_multi, tv_price, tv_business_type, tv_clear;
    private Button addShopBt, addGoodBt;
    private View noneShopView, noneGoodView;
    private ImageView deleteShopViewIv, deleteGoodViewIv;
    private ImageView deletePreciseGoodViewIv;
    private View nonePreciseGoodView;
    /**
     * Goods-location filter read from the arguments; onSelectedLocation and onClearClick overwrite
     * its provinceId, cityId and areaId, and createRequestBean2 sends them as area1 to area3.
     */
    private LocationEntity entity;
    /**
     * Supply-shop-address filter, starting with empty ids; its ids go out as district1 to
     * district3.
     */
    private LocationEntity supplyShopAddressEntity;
    private BusinessTypeDialogFragment dialogFragment;
    private BusinessAreaDialogFragment businessAreaDialogFragment;

    /**
     * Price sort states; onPriceClick cycles NONE or DOWN to UP, and UP to DOWN.
     */
    private final int PRICE_STATE_NONE = 0;
    private final int PRICE_STATE_DOWN = 1;
    private final int PRICE_STATE_UP = 2;

    /**
     * Filter panel states: RIGHT means rl_condition is hidden and DOWN means it is shown. The
     * values differ from the price states, but the two are kept in separate fields.
     */
    private final int BUSNIESS_STATE_RIGHT = 3;
    private final int BUSNIESS_STATE_DOWN = 4;

    private Drawable price_up, price_down, filter_right, filter_down;
    /**
     * initDrawables assigns this again once the drawables exist, and onClearClick and
     * onConfirmClick switch it between filter_right and filter_down.
     */
    private Drawable shaixuanNowDraw = filter_right;

    private ShopsInfo shopsInfo;
    /**
     * Current page of the main list; reset to 1 on refresh, increased on load-more, then replaced
     * by the currentPage the server returns.
     */
    private int page = 1;
    private int recommendPage = 1;
    //推荐商品
    private ListView recommendLv;
    private PreciseGoodListAdapter recommendAdapter;
    private boolean recommendIsHaveNext;
    /**
     * Last page of the recommendation list the server confirmed; a load-more asks for this plus
     * one.
     */
    private int recommendCurrentPage;
    private View recommendHeadView;
    private RefreshLayout recommendRefresh;
    private RecyclerviewUtil recommendRecyclerUtil;
    //是否还有下一页
    private boolean isHasNextPage = true;
    // 价格排序: 0-none, 1-desc, 2-asc
    private int price_state = PRICE_STATE_NONE;
    // 筛选面板状态：3-收起, 4-展开
    private int bussiness_state = BUSNIESS_STATE_RIGHT;
    private String price = "";
    /**
     * Business-type selection index from the dialog; 0 is sent as an empty manage type, meaning no
     * filter.
     */
    private int index = 0;
    /**
     * Selected row in the business-area dialog; row 0 is the "all" entry that
     * getBusinessAreaFromServer inserts.
     */
    private int businessIndex = 0;
    private static final int REQUEST_CODE_SELECT_BUSINESS_AREA = 231;
    /**
     * Set when the user closes the no-shop prompt, so later responses do not show it again.
     */
    private boolean hideNoneShopView;
    /**
     * Set when the user closes the no-goods prompt, so later responses do not show it again.
     */
    private boolean hideNoneGoodView;
    private boolean hideNonePreciseGoodView;
    private RadioButton radioButton;
    Bitmap bitmap = null;
    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity goodsEntity;
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    private TextView tv_business_type_2;
    private TextView tv_business_area;
    private View rl_goods_location;

    private View rl_bussiness_type;

    private View rlyt_business_area;
    private View rl_condition;
    private View ll_parent;
    private View rl_parent;
    private Button btn_confirm;

    private String bussiness_type;
    private String classId;
    private GoodsLocationWindow window;
    private GoodsLocationWindow supplyShopAddressWindow;
    /**
     * Tells onSelectedLocation which filter a picked place belongs to: true for the goods location
     * window, false for the supply-shop-address window.
     */
    private boolean isLocation;
    private TextView tv_location;
    private TextView tv_supply_location;
    /**
     * Category id of the chosen business area; an empty string means all areas.
     */
    private String mCategoryId;
    private View rl_supply_shop_address;
    /**
     * Page count from the last main-list response, used to stop load-more on the final page.
     */
    private int totalPage;

    /**
     * Stores the location under the key that initLocalData reads back, so the fragment keeps it
     * across re-creation.
     */
    public static PreciseSupplyFragment newInstance(LocationEntity entity) {

        PreciseSupplyFragment fragment = new PreciseSupplyFragment();

        Bundle bundle = new Bundle();

        bundle.putParcelable("extra_key_shops_entity", entity);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_precise_supply;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: initLocalData builds the adapter and recyclerviewUtil that initView
        // wires up; initDrawables must run before initView sets the filter icon; and doRefresh
        // needs refreshLayout, which initView finds.
        super.onActivityCreated(savedInstanceState);

        initLocalData();
        initDrawables();
        initTitleBar(getString(R.string.goods_typed));
        initView();
        doRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The static flag is set to true in onClick just before the add-shop screen opens; it is
        // cleared on any return so that the screen does not treat later visits as coming from
        // here.
        AddSecondShopActivity.TO_PRECISE_VIEW = false;
        // Only a successful business-area pick is handled; the chosen name turns grey when it is
        // the "all" label and orange otherwise, matching the other filter labels.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_SELECT_BUSINESS_AREA == requestCode) {
            BusinessAreaEntity entity = (BusinessAreaEntity) data.getSerializableExtra("business_area");
            tv_business_area.setText(entity.getCateName());
            if (entity.getCateName().equals(getString(R.string.all))) {
                tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tv_business_area.setTextColor(getResources().getColor(R.color.warn_orange));
            }
            mCategoryId = entity.getCategoryId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AddSecondShopActivity.TO_PRECISE_VIEW = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only tagged list requests; the business-area request has no tag, which is why
        // its callback checks isAdded.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
    }

    /**
     * 处理本地数据加载
     */
    private void initLocalData() {

        // The same LocationEntity object is later changed in place by the filter callbacks.
        entity = getArguments().getParcelable("extra_key_shops_entity");
        supplyShopAddressEntity = new LocationEntity();
        mAdapter = new PreciseGoodAdapter(context);
        recommendAdapter = new PreciseGoodListAdapter(context, null);
        shopsInfo = new ShopsInfo();
        dialogFragment = new BusinessTypeDialogFragment(context);
        dialogFragment.setOnBussinessTypeSelectedListener(this);
        recyclerviewUtil = new RecyclerviewUtil(mAdapter);
    }

    /**
     * 处理按钮状态的显示
     */
    private void initDrawables() {

        price_up = initDrawable(R.mipmap.icon_searchpage_priceup_yellow);
        price_down = initDrawable(R.mipmap.icon_searchpage_pricedown_yellow);
        filter_right = initDrawable(R.mipmap.icon_shaixuan_gray);
        filter_down = initDrawable(R.mipmap.icon_shaixuan_highlight);
        shaixuanNowDraw = filter_right;
    }

    private Drawable initDrawable(int resId) {

        Drawable drawable = getResources().getDrawable(resId);

        // Bounds are needed because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws nothing for a drawable whose bounds are empty.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        return drawable;
    }

    /**
     * 初始化View
     */
    private void initView() {

        tv_title.setText(R.string.precise_supply);

        TitleBarUtil.adjustTitleBarPosition(tv_left, tv_title);

        Drawable rightDraw = getResources().getDrawable(R.mipmap.icon_searchpage_searchicon);
        rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());

        tv_right.setCompoundDrawables(null, null, rightDraw, null);
        tv_right.setOnClickListener(this);

        // 地区选择弹窗的父View
        flag_view = findViewById(R.id.flag);

        rg_goods_type = (RadioGroup) findViewById(R.id.rg_goods_type);
        rg_goods_type.setOnCheckedChangeListener(this);
        // The goods-type radio group starts hidden, and nothing in this setup fills it.
        rg_goods_type.setVisibility(View.GONE);

        tv_multi = (TextView) findViewById(R.id.tv_multi);
        tv_multi.setOnClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);

        findViewById(R.id.rl_filter).setVisibility(View.VISIBLE);
        tv_business_type = (TextView) findViewById(R.id.tv_filter);
        tv_business_type.setOnClickListener(this);

        // Right-hand compound drawable only; the other three slots stay empty.
        tv_business_type.setCompoundDrawables(null, null, shaixuanNowDraw, null);

        noneShopView = findViewById(R.id.precise_layout_none_shop);
        deleteShopViewIv = (ImageView) noneShopView.findViewById(R.id.img_delete_shop);
        addShopBt = (Button) noneShopView.findViewById(R.id.bt_addshop);

        noneGoodView = findViewById(R.id.precise_layout_none_good);
        deleteGoodViewIv = (ImageView) noneGoodView.findViewById(R.id.img_delete_good);
        addGoodBt = (Button) noneGoodView.findViewById(R.id.bt_addgood);

        nonePreciseGoodView = findViewById(R.id.precise_layout_none_precise_good);
        deletePreciseGoodViewIv = (ImageView) nonePreciseGoodView.findViewById(R.id.img_delete_precise_good);

        deleteShopViewIv.setOnClickListener(this);
        addShopBt.setOnClickListener(this);
        deleteGoodViewIv.setOnClickListener(this);
        addGoodBt.setOnClickListener(this);
        deletePreciseGoodViewIv.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Item taps, child taps and load-more all come back to this fragment; load-more triggers
        // onLoadMoreRequested.
        recyclerviewUtil.setOnItemClickListener(this).setOnItemChildClickListener(this).openLoadAnimtion().openLoadMore().setOnLoadMoreListener(this);
        listView.setAdapter(mAdapter);

        recommendRefresh = (com.milavo.nsyb.widget.RefreshLayout) findViewById(R.id.precise_layout_empty_and_recomend);
        // The header is inflated without a parent, so the ListView sets its layout params when it
        // is added.
        recommendHeadView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.lv_header_precise_recommand, null);
        recommendLv = (ListView) findViewById(R.id.precise_lv_recommend_good);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        recommendLv.addHeaderView(recommendHeadView);
        recommendRefresh.setChildView(recommendLv);
        recommendRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRecommendGood(true);
            }
        });
        // Pull-up load on the recommendation list; when the last response reported no next page,
        // it only shows a toast and stops the loading indicator, with no request.
        recommendRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                if (!recommendIsHaveNext) {
                    showToast("已经是最后一个了");
                    recommendRefresh.setLoading(false);
                    return;
                }
                initRecommendGood(false);
            }
        });
        recommendLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows in the header are ignored, and later positions are moved down by the header
                // count; with one header, position 3 maps to data index 2.
                if (position < recommendLv.getHeaderViewsCount()) {
                    return;
                }
                int index = position - recommendLv.getHeaderViewsCount();
                // The detail screen gets the product id as a string and a record built by
                // convertToRecord.
                ActivityUtils.jumpToGoodsDetail(context, "" + recommendAdapter.getData().get(index).getProductId(), convertToRecord(recommendAdapter.getData().get(index)), ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.HAS_SHOP);
            }
        });
        recommendLv.setAdapter(recommendAdapter);

        ll_parent = findViewById(R.id.layout_conditions);
        // The condition panel must be bound here, because onCheckedChanged, onClearClick and
        // onConfirmClick use its text views without null checks.
        initConditionView();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs when a shop has been added elsewhere: the no-shop prompt is hidden and the matched list
     * reloads from page 1, now that the server may report a business.
     */
    @BusReceiver
    public void AfterAddShop(AfterAddShopEvent event) {
        noneShopView.setVisibility(View.GONE);
        doRefresh();
    }


    private void initRadioGroup(List<GoodGoodsNewEntity> list) {

        if (list == null || list.size() < 1) {
            rg_goods_type.setVisibility(View.GONE);
        } else {
            if (list == null || list.size() < 2) {// 只有一条数据
                rg_goods_type.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    //新建自定义RadioButton
                    radioButton = newRadioButton(list.get(i));
                    radioButton.setGravity(Gravity.CENTER);
                    if (i == 0) {
                        adujustHeight();
                    }
                    rg_goods_type.addView(radioButton);
                }
            }
        }
    }

    private void adujustHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        radioButton.measure(w, h);
        int height = radioButton.getMeasuredHeight();
        radioButton.getMeasuredWidth();
        ViewGroup.LayoutParams params = ll_parent.getLayoutParams();
        params.height = height;
        ll_parent.setLayoutParams(params);
    }

    private RadioButton newRadioButton(GoodGoodsNewEntity object) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setTextColor(getResources().getColorStateList(
                R.color.selector_gray_2_green));
        radioButton.setButtonDrawable(new BitmapDrawable(bitmap));
        radioButton.setBackgroundResource(R.drawable.selector_place_production_radio_button_bg);
        radioButton.setTextSize(14);
        radioButton.setText(StringUtil.formatString2MoreLines(object.getCateName(), 5).replace("?", "\n"));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(PixelFormat.formatDipToPx(context, 15),
                PixelFormat.formatDipToPx(context, 5),
                PixelFormat.formatDipToPx(context, 15),
                PixelFormat.formatDipToPx(context, 5));
        radioButton.setId(StringUtil.praseInt(object.getCateId()));
        radioButton.setLayoutParams(layoutParams);
        radioButton.setChecked(object.isIsChecked());
        LogUtil.e("ischecked====" + object.isIsChecked() + ",name=" + object.getCateName());
        return radioButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Choosing a goods class resets the type and area selections, closes the filter panel and
        // sets the filter labels back to "all" before reloading page 1 with the chosen class id.
        index = 0;
        businessIndex = 0;
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_business_type, R.color.standard_textcolor_black, shaixuanNowDraw);
        if (rl_condition != null) {
            rl_condition.setVisibility(View.GONE);
        }
        bussiness_type = "";
        if (tv_location != null) {
            tv_location.setText(getString(R.string.all));
            tv_location.setTextColor(getResources().getColor(R.color.color_999999));
        }
        tv_business_type_2.setText(getString(R.string.all));
        tv_business_type_2.setTextColor(getResources().getColor(R.color.color_999999));
        tv_business_area.setText(getString(R.string.all));
        mCategoryId = "";
        tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
        if (tv_supply_location != null) {
            tv_supply_location.setText(getString(R.string.all));
            tv_supply_location.setTextColor(getResources().getColor(R.color.color_999999));
        }

        page = 1;
        classId = "" + checkedId;
        doRefresh();
    }

    @Override
    public void onClick(View v) {

        // One handler serves every clickable view registered in initView and initConditionView,
        // dispatched by view id.
        switch (v.getId()) {
            // The ids that do not match any view wired in this file fall through without effect.
            case R.id.rl_parent:
                rl_parent.setVisibility(View.GONE);
                break;
            case R.id.rlyt_business_area:
                onBusinessAreaClick();
                break;
            case R.id.right_btn:
                goToFor(context, SearchGoodsActivity.class);
                break;
            case R.id.tv_price:
                onPriceClick();
                break;
            case R.id.tv_filter:
                onFilterClick();
                break;
            case R.id.rl_goods_location:
                onRightButtonClick();
                break;
            case R.id.rl_bussniess_type:
                onBussinessTypeClick();
                break;
            case R.id.tv_clear:
                onClearClick();
                break;
            case R.id.btn_confirm:
                onConfirmClick();
                break;
            // Closing the no-matched-goods prompt only hides it; unlike the shop and goods
            // prompts, no flag is set, so the next empty response shows it again.
            case R.id.img_delete_precise_good:
                nonePreciseGoodView.setVisibility(View.GONE);
                break;
            case R.id.bt_addgood:
                Intent addGoodIntent = new Intent(context, AddGoodActivity.class);
                context.startActivity(addGoodIntent);
                break;
            case R.id.img_delete_good:
                noneGoodView.setVisibility(View.GONE);
                hideNoneGoodView = true;
                break;
            case R.id.bt_addshop:
                // Marks that the add-shop flow began here; onResume and onActivityResult clear the
                // mark when this fragment is shown again.
                AddSecondShopActivity.TO_PRECISE_VIEW = true;
                Intent addShopIntent = new Intent(context, AddShopDetailsActivity.class);
                context.startActivity(addShopIntent);
                break;
            case R.id.img_delete_shop:
                noneShopView.setVisibility(View.GONE);
                hideNoneShopView = true;
                break;
            case R.id.rl_bussniess_type_supply_shop_address:
                onSupplyShopAddressClick();
                break;
            case R.id.tv_multi:
                onMultiClick();
                break;
            default:
                break;
        }
    }

    /**
     * Resets every filter label, location id, business type and category, and shows the plain
     * filter icon, but sends no request; the new state is used on the next confirm or refresh.
     */
    private void onClearClick() {
        tv_location.setText(getString(R.string.all));
        tv_business_type_2.setText(getString(R.string.all));
        tv_business_area.setText(getString(R.string.all));
        tv_supply_location.setText(getString(R.string.all));
        tv_location.setTextColor(getResources().getColor(R.color.color_999999));
        tv_business_type_2.setTextColor(getResources().getColor(R.color.color_999999));
        tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
        tv_supply_location.setTextColor(getResources().getColor(R.color.color_999999));
        bussiness_type = "";
        mCategoryId = "";
        entity.provinceId = "";
        entity.cityId = "";
        entity.areaId = "";
        supplyShopAddressEntity.provinceId = "";
        supplyShopAddressEntity.cityId = "";
        supplyShopAddressEntity.areaId = "";
        index = 0;
        businessIndex = 0;
        shaixuanNowDraw = filter_right;
        tv_business_type.setCompoundDrawables(null, null, shaixuanNowDraw, null);
    }

    /**
     * Closes the panel and reloads page 1 with the current filters. The filter icon is highlighted
     * when at least one of the four labels differs from "all"; for example, picking only a
     * business type makes it filter_down.
     */
    private void onConfirmClick() {
        page = 1;
        rl_condition.setVisibility(View.GONE);
        bussiness_state = BUSNIESS_STATE_RIGHT;
        if (tv_location.getText().toString().equals(getString(R.string.all))
                && tv_business_type_2.getText().toString().equals(getString(R.string.all))
                && tv_business_area.getText().toString().equals(getString(R.string.all))
                && tv_supply_location.getText().toString().equals(getString(R.string.all))) {
            shaixuanNowDraw = filter_right;
        } else {
            shaixuanNowDraw = filter_down;
        }

        tv_business_type.setCompoundDrawables(null, null, shaixuanNowDraw, null);
        doRefresh();
    }

    private void onMultiClick() {
        page = 1;
        // The default-sort tab is disabled while it is active, so tapping it again does nothing;
        // onPriceClick and onFilterClick enable it again.
        tv_multi.setEnabled(false);
        if (rl_condition != null) {
            rl_condition.setVisibility(View.GONE);
        }
        // An empty price string makes createRequestBean2 use query mode 1, with no price sort.
        price = "";
        price_state = PRICE_STATE_NONE;
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_multi, R.color.FE9900_COLOR, null);
        initTextView(tv_price, R.color.standard_textcolor_black, null);
        initTextView(tv_business_type, R.color.standard_textcolor_black, shaixuanNowDraw);

        doRefresh();
    }

    private void onPriceClick() {
        page = 1;
        if (rl_condition != null) {
            rl_condition.setVisibility(View.GONE);
        }
        tv_multi.setEnabled(true);
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_multi, R.color.standard_textcolor_black, null);
        initTextView(tv_business_type, R.color.standard_textcolor_black, shaixuanNowDraw);
        // Trace: the first tap from NONE gives asc and UP, the next gives desc and DOWN, and the
        // next gives asc and UP again. The price string itself only signals that a sort is active;
        // createRequestBean2 reads the direction from price_state.
        switch (price_state) {
            case PRICE_STATE_NONE:
            case PRICE_STATE_DOWN:
                price = "{\"price\":\"asc\"}";
                initTextView(tv_price, R.color.FE9900_COLOR, price_up);
                price_state = PRICE_STATE_UP;
                break;
            case PRICE_STATE_UP:
                price = "{\"price\":\"desc\"}";
                price_state = PRICE_STATE_DOWN;
                initTextView(tv_price, R.color.FE9900_COLOR, price_down);
                break;
        }
        doRefresh();
    }

    private void initConditionView() {
        // The panel gets its own click listener; onClick has a case for rl_parent, not for
        // rl_condition.
        rl_condition = findViewById(R.id.rl_condition);
        rl_condition.setOnClickListener(this);
        tv_location = (TextView) rl_condition.findViewById(R.id.tv_location);
        tv_supply_location = (TextView) rl_condition.findViewById(R.id.tv_business_type_supply_shop_address);
        tv_clear = (TextView) rl_condition.findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        btn_confirm = (Button) rl_condition.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        tv_business_type_2 = (TextView) rl_condition.findViewById(R.id.tv_business_type);
        tv_business_area = (TextView) rl_condition.findViewById(R.id.tv_business_area);
        rl_goods_location = rl_condition.findViewById(R.id.rl_goods_location);
        rl_goods_location.setOnClickListener(this);
        rl_bussiness_type = rl_condition.findViewById(R.id.rl_bussniess_type);
        rl_bussiness_type.setOnClickListener(this);
        rlyt_business_area = rl_condition.findViewById(R.id.rlyt_business_area);
        rlyt_business_area.setOnClickListener(this);
        rl_supply_shop_address = rl_condition.findViewById(R.id.rl_bussniess_type_supply_shop_address);
        rl_supply_shop_address.setOnClickListener(this);
    }

    private void onFilterClick() {
        tv_multi.setEnabled(true);
        // Toggles the filter panel open and closed; the icon stays whatever onConfirmClick or
        // onClearClick last set, so only the panel visibility changes here.
        switch (bussiness_state) {
            case BUSNIESS_STATE_RIGHT:
                bussiness_state = BUSNIESS_STATE_DOWN;
                rl_condition.setVisibility(View.VISIBLE);
                initTextView(tv_business_type, R.color.standard_textcolor_black, shaixuanNowDraw);

                break;
            case BUSNIESS_STATE_DOWN:
                bussiness_state = BUSNIESS_STATE_RIGHT;
                rl_condition.setVisibility(View.GONE);
                initTextView(tv_business_type, R.color.standard_textcolor_black, shaixuanNowDraw);
                break;
        }
    }

    private void onBussinessTypeClick() {
        // The dialog opens with the current business type selected.
        dialogFragment.setSelectedIndex(index);
        dialogFragment.show(getChildFragmentManager(), "dialog");
    }

    /**
     * The area list is fetched on each open, so the dialog is shown only after a successful
     * response.
     */
    private void onBusinessAreaClick() {
        getBusinessAreaFromServer();
    }

    private void onRightButtonClick() {
        Log.e("mess", "dianjile.......");
        // The goods-location window is created on first use and reused; isLocation tells the
        // shared callback that this window is the source.
        if (window == null) {
            window = new GoodsLocationWindow(context, this);
        }
        isLocation = true;
        window.showLocation();
    }

    private void onSupplyShopAddressClick() {
        Log.e("mess", "dianjile.......");
        // A separate window for the supply-shop address, also created once; setting isLocation to
        // false routes the result to supplyShopAddressEntity.
        if (supplyShopAddressWindow == null) {
            supplyShopAddressWindow = new GoodsLocationWindow(context, this);
        }
        isLocation = false;
        supplyShopAddressWindow.showLocation();
    }

    /**
     * Sets a tab's text color and right-hand icon; passing null removes the icon.
     */
    private void initTextView(TextView textView, int colorId, Drawable drawable) {

        textView.setTextColor(getResources().getColor(colorId));
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    private void doRefresh() {

        // The spinner is turned on in a post, so the change runs after the view is laid out, while
        // the request starts at once. Before initView has run, refreshLayout is null and nothing
        // is requested.
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    private void getDataAll() {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        initDataAll();
    }

    private void initData() {
        GetPreciseGoodsRequestBean requestBean = createRequestBean2();
        ResponseListener<PreciseGoodResultEntity> responseListener = new ResponseListener<PreciseGoodResultEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());

                // A page other than 1 means a load-more failed, so only the load-more footer is
                // stopped; otherwise the pull-to-refresh spinner is stopped.
                if (page != 1) {
                    recyclerviewUtil.stopLoadMore(context);
                } else {
                    refreshLayout.post(new Runnable() {

                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            }

            @Override
            public void onResponse(ResultBean<PreciseGoodResultEntity> result) {
                // The spinner is shown only for page 1 requests, so it is cleared only for those.
                if (page == 1 || page == 0)
                    refreshLayout.setRefreshing(false);
                // With no payload, the whole main list is hidden and load-more is stopped.
                if (result == null || result.getObject() == null) {
                    recyclerviewUtil.stopLoadMore(context);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    // Checked in order, so at most one prompt appears per response: no shop first,
                    // then no goods, then an empty matched list. The first two are skipped once
                    // the user has closed them.
                    if (!result.getObject().isHaveBusiness()) {
                        if (!hideNoneShopView)
                            noneShopView.setVisibility(View.VISIBLE);
                    } else if (!result.getObject().isHaveProduct()) {
                        if (!hideNoneGoodView)
                            noneGoodView.setVisibility(View.VISIBLE);
                    } else {
                        if (result.getObject().getResult().getRecordList().size() == 0) {
                            nonePreciseGoodView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The server's paging replaces the local values, so the next load-more starts
                    // from the page the server reported.
                    page = result.getObject().getResult().getCurrentPage();
                    totalPage = result.getObject().getResult().getPageCount();
                    isHasNextPage = result.getObject().getResult().isHasNextPage();
                    // Page 1 replaces the adapter data; any later page is appended.
                    if (page == 1 || page == 0) {
                        mAdapter.setNewData(result.getObject().getResult().getRecordList());
                    } else {
                        mAdapter.notifyDataChangedAfterLoadMore(result.getObject().getResult().getRecordList(), true);
                    }
                    // An empty page starts a fresh recommendation load, whose response hides this
                    // list if it has records; otherwise this list is shown and the recommendation
                    // list is hidden.
                    if ((result.getObject().getResult().getRecordList()).size() == 0) {
                        initRecommendGood(true);
                    } else {
                        nonePreciseGoodView.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        recommendRefresh.setVisibility(View.GONE);
                    }
                }
                // Load-more stops on the final page; for example, page 3 with pageCount 3 stops
                // it, while page 1 with pageCount 1 is left for the adapter to handle.
                if (page > 1 && page >= totalPage) {
                    recyclerviewUtil.stopLoadMore(context);
                }
            }
        };
        sendSearchGoodsRequest2(requestBean, responseListener);
    }

    private void sendSearchGoodsRequest2(GetPreciseGoodsRequestBean bean,
                                         ResponseListener<PreciseGoodResultEntity> listener) {

        // Cancels any earlier request with this tag, including a pending request from the other
        // list, so a slow earlier response cannot overwrite newer results.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);

        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // nested ResultBean payload.
        MapRequest<PreciseGoodResultEntity> request = new MapRequest<PreciseGoodResultEntity>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<PreciseGoodResultEntity>> getTypeToken() {
                return new TypeToken<ResultBean<PreciseGoodResultEntity>>() {
                };
            }
        };

        // A 30-second timeout with zero retries; the backoff multiplier of 2 is unused, since no
        // retry is made.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    private void initRecommendGood(boolean isRefresh) {
        GetPreciseGoodsRequestBean requestBean = createRecommendRequestBean();
        // A refresh always asks for page 1; a load-more asks for the page after the last confirmed
        // one, so when recommendCurrentPage is 2 it sends "3".
        if (isRefresh) {
            requestBean.setPageNum("1");
            recommendCurrentPage = 1;
        } else {
            requestBean.setPageNum(String.valueOf(recommendCurrentPage + 1));
        }

        ResponseListener<PreciseGoodResultEntity> responseListener = new ResponseListener<PreciseGoodResultEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (recommendRefresh.isRefreshing()) {
                    recommendRefresh.setRefreshing(false);
                }
                recommendRefresh.setLoading(false);
                showToast(getErrorMsg());
            }

            @Override
            public void onResponse(ResultBean<PreciseGoodResultEntity> result) {
                // With no payload, the server message is shown when there is one; the indicators
                // are stopped at the end.
                if (result == null || result.getObject() == null) {
                    if (result != null) {
                        ToastUtil.showCenterShortToast(context, result.getMsg());
                    }
                } else {
                    PageDtoEntity<PreciseGoodEntity> pagePreciseGood = result.getObject().getResult();
                    // When nothing is shown yet and the server has no records either, only the
                    // indicators are stopped, so the main list stays visible.
                    if ((recommendAdapter.getData() == null || recommendAdapter.getData().isEmpty())
                            && pagePreciseGood.getRecordCount() == 0) {
                        if (recommendRefresh.isRefreshing()) {
                            recommendRefresh.setRefreshing(false);
                        }
                        recommendRefresh.setLoading(false);
                    } else {
                        // Any recommendations, or existing ones, replace the main list on screen.
                        refreshLayout.setVisibility(View.GONE);
                        recommendRefresh.setVisibility(View.VISIBLE);
                        recommendCurrentPage = pagePreciseGood.getCurrentPage();
                        recommendIsHaveNext = pagePreciseGood.isHasNextPage();
                        // A refresh replaces the data; a load-more appends the new page.
                        if (isRefresh) {
                            recommendAdapter.setData(pagePreciseGood.getRecordList());
                        } else {
                            recommendAdapter.addAll(pagePreciseGood.getRecordList());
                        }
                    }
                }
                // Runs for every response path, so the spinner and footer never stay on.
                if (recommendRefresh.isRefreshing()) {
                    recommendRefresh.setRefreshing(false);
                }
                recommendRefresh.setLoading(false);
            }
        };
        sendSearchGoodsRequest2(requestBean, responseListener);
    }

    private GetPreciseGoodsRequestBean createRecommendRequestBean() {
        GetPreciseGoodsRequestBean requestBean = new GetPreciseGoodsRequestBean();
        requestBean.setMemberId(Constant.ID);
        // Type "2" asks for the recommendation list; the page number set here is replaced by
        // initRecommendGood.
        requestBean.setType("2");
        requestBean.setPageNum(recommendPage + "");
        return requestBean;
    }

    private GetPreciseGoodsRequestBean createRequestBean2() {
        GetPreciseGoodsRequestBean requestBean = new GetPreciseGoodsRequestBean();
        requestBean.setMemberId(Constant.ID);
        // Type "1" asks for the matched-goods list, filtered by the fields below.
        requestBean.setType("1");
        // Query mode 1 is the default order, and query mode 2 is a price sort whose direction
        // comes from price_state.
        if (TextUtils.isEmpty(price)) {
            requestBean.setQueryMode("1");
        } else {
            requestBean.setQueryMode("2");
            if (price_state == PRICE_STATE_DOWN) {
                requestBean.setPriceSort("desc");
            } else {
                requestBean.setPriceSort("asc");
            }
        }
        requestBean.setPageNum(page + "");
        // Index 0 sends an empty manage type; any other selection sends its index, for example
        // "3".
        requestBean.setManageType(index == 0 ? "" : (index + ""));
        requestBean.setCategoryId(mCategoryId);
        // Each location level is sent only when it has an id, so clearing a level drops that
        // parameter from the request.
        if (!TextUtils.isEmpty(entity.provinceId)) {
            requestBean.setArea1(entity.provinceId);
        }
        if (!TextUtils.isEmpty(entity.cityId)) {
            requestBean.setArea2(entity.cityId);
        }
        if (!TextUtils.isEmpty(entity.areaId)) {
            requestBean.setArea3(entity.areaId);
        }
        if (!TextUtils.isEmpty(supplyShopAddressEntity.provinceId)) {
            requestBean.setDistrict1(supplyShopAddressEntity.provinceId);
        }
        if (!TextUtils.isEmpty(supplyShopAddressEntity.cityId)) {
            requestBean.setDistrict2(supplyShopAddressEntity.cityId);
        }
        if (!TextUtils.isEmpty(supplyShopAddressEntity.areaId)) {
            requestBean.setDistrict3(supplyShopAddressEntity.areaId);
        }
        return requestBean;
    }

    private void initDataAll() {
    }

    private GetGoodsListByTypeRequestBean createRequestBean() {
        GetGoodsListByTypeRequestBean requestBean = new GetGoodsListByTypeRequestBean();
        requestBean.marketId = entity.marketId;
        requestBean.pageNum = page + "";
        requestBean.pageSize = "10";
        requestBean.roleType = "4";
        requestBean.orderMap = price;
        requestBean.categoryId = entity.cateId;

        return requestBean;
    }

    private void sendSearchGoodsRequest(GetGoodsListByTypeRequestBean bean,
                                        ResponseListener<List<GoodGoodsNewEntity>> listener) {

        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);

        MapRequest<List<GoodGoodsNewEntity>> request = new MapRequest<List<GoodGoodsNewEntity>>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<List<GoodGoodsNewEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<List<GoodGoodsNewEntity>>>() {
                };
            }
        };
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * The goods-location windows show relative to this view.
     */
    @Override
    public View getParentView() {
        return flag_view;
    }

    @Override
    public void onGetLocationError(String msg) {

    }

    @Override
    public void onSelectedLocation(int type, String location, CityDTO mProvince, CityDTO mCity,
                                   CityDTO mCounty) {

        TextView locationTv;
        LocationEntity locationEntity;
        // One callback serves both location windows; isLocation, set when a window opens, chooses
        // which label and entity receive the result.
        if (isLocation) {
            locationTv = tv_location;
            locationEntity = entity;
        } else {
            locationTv = tv_supply_location;
            locationEntity = supplyShopAddressEntity;
        }
        StringBuffer buffer = new StringBuffer();
        // The label is built by joining the level names with no separator; a missing province adds
        // nothing and clears its id.
        if (mProvince != null) {
            locationEntity.provinceId = mProvince.areaID + "";
            buffer.append(mProvince.area);
        } else {
            buffer.append("");
            locationEntity.provinceId = "";
        }
        if (mCity != null) {
            locationEntity.cityId = mCity.areaID + "";
            // Choosing "all cities" or "all districts" in the city slot clears the city and area
            // ids and shows only the province name, then returns early.
            if (getString(R.string.location_all_city).equals(mCity.area) || getString(R.string.location_all_district).equals(mCity.area)) {
                // For example, province P with "all cities" stores P's id, clears the city and
                // area ids, and shows just P.
                locationEntity.cityId = "";
                locationEntity.areaId = "";
                locationTv.setText(buffer.toString());
                if (getString(R.string.all).equals(locationTv.getText().toString())) {
                    locationTv.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    locationTv.setTextColor(getResources().getColor(R.color.warn_orange));
                }
                return;
            }
            buffer.append(mCity.area);
        } else {
            locationEntity.cityId = "";
            buffer.append("");
        }
        if (mCounty != null) {
            // An "all districts" county clears the area id and adds nothing to the label; for
            // example, province P, city C and "all districts" shows "PC" with no area id.
            if (getString(R.string.location_all_district).equals(mCounty.area)) {
                locationEntity.areaId = "";
            } else {
                locationEntity.areaId = mCounty.areaID + "";
            }
            buffer.append(getString(R.string.location_all_district).equals(mCounty.area) ? "" : mCounty.area);
        } else {
            locationEntity.areaId = "";
            buffer.append("");
        }
        locationTv.setText(buffer.toString());
        // The label is grey only when it reads exactly "all"; any other text is orange.
        if (getString(R.string.all).equals(locationTv.getText().toString())) {
            locationTv.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            locationTv.setTextColor(getResources().getColor(R.color.warn_orange));
        }


    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {

    }

    @Override
    public void onBussinessTypeSelected(int selectedIndex, String item) {

        // -1 means no selection, so the index and label stay unchanged.
        if (selectedIndex != -1) {
            index = selectedIndex;
            tv_business_type_2.setText(item);
            if (getString(R.string.all).equals(item)) {
                tv_business_type_2.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tv_business_type_2.setTextColor(getResources().getColor(R.color.warn_orange));
            }
        }
        Log.e("mess", selectedIndex + "," + item);
    }

    @Override
    public void onBussinessAreaSelected(int selectedIndex, String item, String mCategoryId) {
        // On -1 the previous area and category are kept; otherwise the row index, label and
        // category id are stored for the next confirm.
        if (selectedIndex != -1) {
            businessIndex = selectedIndex;
            tv_business_area.setText(item);
            if (item.equals(getString(R.string.all))) {
                tv_business_area.setTextColor(getResources().getColor(R.color.color_999999));
            } else {
                tv_business_area.setTextColor(getResources().getColor(R.color.warn_orange));
            }
            this.mCategoryId = mCategoryId;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Any child view in a row hands that row's item to the adapter's call method.
        mAdapter.call(mAdapter.getItem(i));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the goods detail for the tapped row, with the same phone and shop modes as the
        // recommendation list.
        ActivityUtils.jumpToGoodsDetail(context, "" + mAdapter.getItem(position).getProductId(), convertToRecord(mAdapter.getItem(position)), ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.HAS_SHOP);
    }

    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity convertToRecord(PreciseGoodEntity entity) {
        GoodGoodsNewEntity.PageDTOEntity.RecordListEntity record = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        record.setImageUrl(entity.getImageUrl());
        record.setProductName(entity.getProductName());
        // Thousands separators are removed before parsing, so "1,200" becomes 1200.0.
        record.setStockCount(Double.parseDouble(entity.getStockCount().replaceAll(",", "")));
        // A price of "面议" (price on request) has no number, so it is stored as 0.0.
        if ("面议".equals(entity.getPrice())) {
            record.setPrice(0.0);
        } else {
            record.setPrice(Double.parseDouble(entity.getPrice().replaceAll(",", "")));
        }
        record.setUnitName(entity.getUnitName());
        return record;
    }

    @Override
    public void onRefresh() {
        // A refresh resets paging and opens load-more again, because load-more may have been
        // stopped on the last page of an earlier result.
        page = 1;
        isHasNextPage = true;
        recyclerviewUtil.openLoadMore();
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is increased before the request, so initData asks for the next page.
        if (isHasNextPage) {
            page++;
            initData();
        } else {
            // With no next page, the spinner and the load-more footer are stopped on the UI
            // thread.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    recyclerviewUtil.stopLoadMore(context);
                }
            });
        }
    }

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
                // The dialog opens only for status code 0 with a list.
                if (result.getStatusCode() == 0 && result.getObject() != null) {
                    List<BusinessAreaEntity> entitys = result.getObject();
                    if (entitys != null) {
                        // An "all" entry with an empty category id is put at position 0, so
                        // choosing row 0 clears the category filter.
                        BusinessAreaEntity entity = new BusinessAreaEntity();
                        entity.setCategoryId("");
                        entity.setCateName(getString(R.string.all));
                        entitys.add(0, entity);
                    }
                    // A new dialog is built for each response with the current list and opens at
                    // the last chosen row.
                    businessAreaDialogFragment = new BusinessAreaDialogFragment(context, entitys);
                    businessAreaDialogFragment.setOnBussinessAreaSelectedListener(PreciseSupplyFragment.this);
                    businessAreaDialogFragment.setSelectedIndex(businessIndex);
                    businessAreaDialogFragment.show(getChildFragmentManager(), "dialog");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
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

        VolleySingleton.getInstance().addToRequestQueue(request);
    }
}
