/*
 * Shows a market's products grouped by category, with sorting and filtering. When the activity is
 * created, the fragment reads a LocationEntity from its arguments, builds its views and asks the
 * server for the category list. The category reply builds one radio button per category; checking
 * a button, or having only one category, loads page 1 of that category's products. The price,
 * "multi", filter-panel, business-type dialog and location window handlers all write shared
 * fields: page, price, index, classId and the entity's province, city and area ids.
 * createRequestBean2 reads those fields each time doRefresh, a swipe refresh or load-more calls
 * initData. Both request senders cancel every queued request tagged TAG before adding theirs, and
 * onDestroy cancels them too.
 */
package com.milavo.nsyb.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.PlaceOfProductionGoodsListAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.GetGoodsListByTypeRequestBean;
import com.milavo.nsyb.data.dto.GetProductByNameRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.entity.ShopsInfo;
import com.milavo.nsyb.popwindow.GoodsLocationWindow;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.PixelFormat;
import com.milavo.nsyb.util.componentcontrol.RecyclerviewUtil;
import com.milavo.nsyb.util.componentcontrol.StringUtil;
import com.milavo.nsyb.util.componentcontrol.TitleBarUtil;

import java.util.List;

/**
 * Acts as its own listener for the business-type dialog, the location window, swipe refresh, the
 * category RadioGroup, view clicks, adapter item clicks and load-more, so every handler works on
 * the same fields below.
 */
public class ClassificationOfGoodsFragment extends BaseFragmentWithTitlebar
        implements BusinessTypeDialogFragment.OnBussinessTypeSelectedListener, LocationListener,
        SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private final String TAG = ClassificationOfGoodsFragment.class.getSimpleName();
    /**
     * The price states cycle NONE or UP to DOWN (orderMap "desc") and DOWN to UP ("asc"); NONE
     * means no orderMap is sent.
     */
    private final int PRICE_STATE_NONE = 0;// 默认
    private final int PRICE_STATE_DOWN = 1;// 箭头向下
    private final int PRICE_STATE_UP = 2;// 箭头向上
    // 商贸类型箭头向右
    private final int BUSNIESS_STATE_RIGHT = 3;
    // 商贸类型箭头向下
    private final int BUSNIESS_STATE_DOWN = 4;
    /**
     * 1-based page number for the next product request; each reply overwrites it with the server's
     * currentPage, and load-more adds one to that.
     */
    private int page = 1;
    /**
     * Server-reported flag; together with totalPage it decides when load-more is stopped.
     */
    private boolean isHasNextPage = true;
    private TextView tv_multi;
    private TextView tv_price;

    private RadioGroup rg_goods_type;
    private RecyclerView listView;
    private LocationEntity entity;
    private PlaceOfProductionGoodsListAdapter mAdapter;
    private View emptyView;
    private int price_state = PRICE_STATE_NONE;
    /**
     * RIGHT means the filter panel rl_condition is closed, DOWN means it is open; onFilterClick
     * toggles between them.
     */
    private int bussiness_state = BUSNIESS_STATE_RIGHT;
    private Drawable price_up;
    private Drawable price_down;
    private Drawable filter_right;
    private SwipeRefreshLayout refreshLayout;
    private Drawable filter_down;
    private ShopsInfo shopsInfo;
    /**
     * JSON order map sent as orderMap; empty means the server's default order.
     */
    private String price = "";
    private GoodsLocationWindow window;
    private TextView tv_filter;
    private View rl_condition;
    private TextView tv_location;
    private Button btn_confirm;
    private TextView tv_clear;
    private BusinessTypeDialogFragment dialogFragment;
    /**
     * Business-type index from the dialog; 0 stands for all and is sent as an empty
     * managementType.
     */
    private int index = 0;
    private String bussiness_type;
    private TextView tv_business_type;
    private View rl_bussiness_type;
    private View rl_goods_location;
    private View flag_view;
    private View rl_parent;
    private int totalPage;
    /**
     * Stays null, so each category radio button gets a BitmapDrawable with no bitmap as its
     * button, which hides the standard round indicator.
     */
    Bitmap bitmap = null;
    /**
     * One WRAP_CONTENT-height, MATCH_PARENT-width params object given to every category radio
     * button.
     */
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private RecyclerviewUtil recyclerviewUtil;

    /**
     * 当前选中的分类id
     */
    private String classId;
    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity goodsEntity;
    /**
     * The most recently built category button; adujustHeight measures it, and page-1 product
     * replies set its tag.
     */
    private RadioButton radioButton;
    private View ll_parent;
    /**
     * Category list from the category request, read by initRadioGroup.
     */
    private List<GoodGoodsNewEntity> list;

    /**
     * The entity stored here supplies marketId and cateId to the requests, and its province, city
     * and area ids are overwritten by the filter handlers.
     */
    public static ClassificationOfGoodsFragment newInstance(LocationEntity entity) {
        ClassificationOfGoodsFragment fragment = new ClassificationOfGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_key_shops_entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_classification_of_goods;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initLocalData creates mAdapter and recyclerviewUtil, and initDrawables
        // creates filter_right; initView uses all three. The category request goes out last, once
        // the views exist.
        super.onActivityCreated(savedInstanceState);
        initLocalData();
        initDrawables();
        initTitleBar(getString(R.string.goods_typed));
        initView();
        getDataAll();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by tag drops any pending category or product request, so no reply is
        // delivered to this fragment after it is destroyed.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
    }

    private void initLocalData() {
        // Requires creation through newInstance; without arguments getArguments() is null and this
        // line throws.
        this.entity = getArguments().getParcelable("extra_key_shops_entity");
        this.mAdapter = new PlaceOfProductionGoodsListAdapter(context);
        this.shopsInfo = new ShopsInfo();
        // Created once and reused; each opening only updates its selected index.
        dialogFragment = new BusinessTypeDialogFragment(context);
        dialogFragment.setOnBussinessTypeSelectedListener(this);
        recyclerviewUtil = new RecyclerviewUtil(mAdapter);
    }

    private void initDrawables() {
        price_up = initDrawable(R.mipmap.icon_searchpage_priceup_yellow);
        price_down = initDrawable(R.mipmap.icon_searchpage_pricedown_yellow);
        filter_right = initDrawable(R.mipmap.icon_searchpage_arrow_right);
        filter_down = initDrawable(R.mipmap.icon_searchpage_arrow_down);
    }

    private Drawable initDrawable(int resourceId) {
        Drawable resrouce = getResources().getDrawable(resourceId);
        // setCompoundDrawables draws a drawable using its bounds, so bounds are set to the
        // intrinsic minimum size here; without them the arrows would have zero size.
        resrouce.setBounds(0, 0, resrouce.getMinimumWidth(), resrouce.getMinimumHeight());
        return resrouce;
    }

    private void initView() {
        TitleBarUtil.adjustTitleBarPosition(tv_left, tv_title);
        flag_view = findViewById(R.id.flag);

        rg_goods_type = (RadioGroup) findViewById(R.id.rg_goods_type);
        rg_goods_type.setOnCheckedChangeListener(this);

        tv_multi = (TextView) findViewById(R.id.tv_multi);
        tv_multi.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);
        findViewById(R.id.rl_filter).setVisibility(View.VISIBLE);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        tv_filter.setOnClickListener(this);
        tv_filter.setText(getString(R.string.filter));
        tv_filter.setCompoundDrawables(null, null, filter_right, null);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Inflated against the list's parent without attaching, so its layout params resolve from
        // that parent.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view_of_product, (ViewGroup) listView.getParent(), false);
        recyclerviewUtil.setOnItemClickListener(this).setOnItemChildClickListener(this).setEmptyView(emptyView)
                .openLoadAnimtion().openLoadMore().setOnLoadMoreListener(this);
        listView.setAdapter(mAdapter);
        ll_parent = findViewById(R.id.layout_conditions);
        // Binds the filter panel's views; onCheckedChanged and the clear handler rely on
        // tv_location and tv_business_type being set.
        initConditionView();
    }

    /**
     * initDataAll only calls this with a non-empty list, so the first branch runs only if it is
     * called from elsewhere.
     */
    private void initRadioGroup() {
        if (list == null || list.size() < 1) {
            //如果是空的布局应该去除
            ll_parent.setVisibility(View.GONE);
            rg_goods_type.setVisibility(View.GONE);
            return;
        }
        // A single category hides only the radio group and loads that category directly.
        if (list == null || list.size() < 2) {
            rg_goods_type.setVisibility(View.GONE);
            // The lone category's id becomes classId, and its products load without any button
            // being checked.
            classId = "" + list.get(0).getCateId();
            doRefresh();
            return;
        }
            // With two or more categories, each gets a button whose id is its category id. Adding
            // a button that is already checked makes the RadioGroup report it to onCheckedChanged,
            // which loads that category.
            for (int i = 0; i < list.size(); i++) {
                radioButton = newRadioButton(list.get(i));
                radioButton.setGravity(Gravity.CENTER);
                if (i==0) {
                    // Only the first button is measured, and its height becomes the condition
                    // strip's height.
                    adujustHeight();
                }
                rg_goods_type.addView(radioButton);
            }

    }

    private void adujustHeight() {
        // UNSPECIFIED specs let the button measure its natural size with no limit from a parent.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        radioButton.measure(width,hight);
        int measuredHeight = radioButton.getMeasuredHeight();
        radioButton.getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
        layoutParams.height = measuredHeight;
        ll_parent.setLayoutParams(layoutParams);
    }

    private RadioButton newRadioButton(GoodGoodsNewEntity object) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setTextColor(getResources().getColorStateList(R.color.selector_gray_2_green));
        radioButton.setButtonDrawable(new BitmapDrawable(bitmap));
        radioButton.setBackgroundResource(R.drawable.selector_place_production_radio_button_bg);
        radioButton.setTextSize(14);
        radioButton.setText(StringUtil.formatString2MoreLines(object.getCateName(), 5).replace("?", "\n"));
        radioButton.setGravity(Gravity.CENTER);

        radioButton.setPadding(PixelFormat.formatDipToPx(context, 15), PixelFormat.formatDipToPx(context, 5),
                PixelFormat.formatDipToPx(context, 15), PixelFormat.formatDipToPx(context, 5));
        // onCheckedChanged turns this id back into classId, so category ids must parse to distinct
        // ints.
        radioButton.setId(StringUtil.praseInt(object.getCateId()));
        radioButton.setLayoutParams(layoutParams);
        // Checked before being added to the group, so the group picks it up as the initial
        // selection.
        radioButton.setChecked(object.isIsChecked());
        LogUtil.e("ischecked===="+object.isIsChecked()+",name="+object.getCateName());
        return radioButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A category change resets the business-type and location filters, the arrow and labels
        // and closes the panel, then reloads page 1 of that category. The price order is kept.
        index = 0;
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_filter, R.color.standard_textcolor_black, filter_right);

        if (rl_condition != null)
            rl_condition.setVisibility(View.GONE);
        bussiness_type = "";
        entity.provinceId = "";
        entity.cityId = "";
        entity.areaId = "";
        // tv_location and tv_business_type are both set in initConditionView, so one null check
        // covers both.
        if (tv_location != null) {
            tv_location.setText(getString(R.string.all));
            tv_business_type.setText(getString(R.string.all));
        }
        page = 1;
        // checkedId is the category id given in newRadioButton; "0" later becomes an empty
        // categoryId in the request.
        classId = "" + checkedId;
        doRefresh();
    }

    @Override
    public void onClick(View v) {

        // right_btn and rl_goods_location both open the location window. rl_condition also
        // registers this listener but has no case, so taps on the panel itself do nothing.
        switch (v.getId()) {
            case R.id.rl_parent:
                rl_parent.setVisibility(View.GONE);
                break;
            case R.id.right_btn:
            case R.id.rl_goods_location:
                onRightButtonClick();
                break;
            case R.id.tv_price:
                onPriceClick();
                break;
            case R.id.tv_filter:
                onFilterClick();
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
            case R.id.tv_multi:
                onMultiClick();
                break;

        }
    }

    /**
     * Resets the filter labels and values without reloading; the cleared values take effect on the
     * next confirm or any other reload.
     */
    private void onClearClick() {
        tv_location.setText(getString(R.string.all));
        tv_business_type.setText(getString(R.string.all));
        bussiness_type = "";
        index = 0;
        entity.provinceId = "";
        entity.cityId = "";
        entity.areaId = "";
    }

    /**
     * Applies the panel's current business type and location by closing the panel and reloading
     * page 1; createRequestBean2 reads index and the entity's ids.
     */
    private void onConfirmClick() {
        page = 1;
        rl_condition.setVisibility(View.GONE);
        bussiness_state = BUSNIESS_STATE_RIGHT;
        tv_filter.setCompoundDrawables(null, null, filter_right, null);
        doRefresh();
    }

    /**
     * Returns to the default order: clears price, resets the arrows and reloads. tv_multi is
     * disabled so that tapping it again while already default does nothing; the price and filter
     * handlers enable it again.
     */
    private void onMultiClick() {
        page = 1;
        tv_multi.setEnabled(false);
        if (rl_condition != null)
            rl_condition.setVisibility(View.GONE);
        this.price = "";
        price_state = PRICE_STATE_NONE;
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_multi, R.color.FE9900_COLOR, null);
        initTextView(tv_price, R.color.standard_textcolor_black, null);
        initTextView(tv_filter, R.color.standard_textcolor_black, filter_right);
        doRefresh();
    }

    /**
     * Each tap flips the order and reloads page 1; for example, the first tap sorts descending,
     * the second ascending and the third descending again. Closing the panel does not clear the
     * business-type or location filters.
     */
    private void onPriceClick() {
        page = 1;
        if (rl_condition != null)
            rl_condition.setVisibility(View.GONE);
        tv_multi.setEnabled(true);
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_multi, R.color.standard_textcolor_black, null);
        initTextView(tv_filter, R.color.standard_textcolor_black, filter_right);
        switch (price_state) {
            case PRICE_STATE_NONE:
            case PRICE_STATE_UP:
                this.price = "{\"price\":\"desc\"}";
                price_state = PRICE_STATE_DOWN;
                initTextView(tv_price, R.color.FE9900_COLOR, price_down);
                break;
            case PRICE_STATE_DOWN:
                this.price = "{\"price\":\"asc\"}";
                initTextView(tv_price, R.color.FE9900_COLOR, price_up);
                price_state = PRICE_STATE_UP;
                break;
        }
        doRefresh();
    }

    /**
     * Looks up the panel's children inside rl_condition and makes this fragment their click
     * listener.
     */
    private void initConditionView() {
        rl_condition = findViewById(R.id.rl_condition);
        rl_condition.setOnClickListener(this);
        tv_location = (TextView) rl_condition.findViewById(R.id.tv_location);
        tv_clear = (TextView) rl_condition.findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        btn_confirm = (Button) rl_condition.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        tv_business_type = (TextView) rl_condition.findViewById(R.id.tv_business_type);
        rl_goods_location = rl_condition.findViewById(R.id.rl_goods_location);
        rl_goods_location.setOnClickListener(this);
        rl_bussiness_type = rl_condition.findViewById(R.id.rl_bussniess_type);
        rl_bussiness_type.setOnClickListener(this);
    }

    // 筛选类型
    private void onFilterClick() {
        // Only opens or closes the panel, without reloading; it also re-enables tv_multi.
        tv_multi.setEnabled(true);
        switch (bussiness_state) {
            case BUSNIESS_STATE_RIGHT:
                bussiness_state = BUSNIESS_STATE_DOWN;
                rl_condition.setVisibility(View.VISIBLE);
                initTextView(tv_filter, R.color.standard_textcolor_black, filter_down);

                break;
            case BUSNIESS_STATE_DOWN:
                bussiness_state = BUSNIESS_STATE_RIGHT;
                rl_condition.setVisibility(View.GONE);
                initTextView(tv_filter, R.color.standard_textcolor_black, filter_right);
                break;
        }
    }

    // 商贸类型
    private void onBussinessTypeClick() {
        // Preselects the current index so the dialog opens on the active business type.
        dialogFragment.setSelectedIndex(index);
        dialogFragment.show(getChildFragmentManager(), "dialog");
    }

    private void onRightButtonClick() {
        Log.e("mess", "dianjile.......");
        // The window is created once and kept; this fragment, as its LocationListener, receives
        // onSelectedLocation.
        if (window == null) {
            window = new GoodsLocationWindow(context, this);
        }
        window.showLocation();
    }

    private void initTextView(TextView textView, int color, Drawable drawable) {
        textView.setTextColor(getResources().getColor(color));
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The spinner is posted to the view's queue, while the request in onRefresh starts at once.
     * When refreshLayout is null, nothing loads.
     */
    private void doRefresh() {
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

    /**
     * Shows the refresh spinner through a post, then requests only the categories.
     */
    private void getDataAll() {
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
        // Only loads the categories; the product list loads once a category is chosen.
        initDataAll();
    }

    /**
     * Loads one product page using the current filters. On error it stops load-more for pages
     * after the first, or hides the spinner on page 1.
     */
    private void initData() {
        GetProductByNameRequestBean requestBean = createRequestBean2();
        ResponseListener<GoodGoodsNewEntity.PageDTOEntity> responseListener = new ResponseListener<GoodGoodsNewEntity.PageDTOEntity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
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
            public void onResponse(ResultBean<GoodGoodsNewEntity.PageDTOEntity> result) {
                // A current page of 0 is handled like page 1, both for the spinner and for
                // replacing the list.
                if (page == 1 || page == 0)
                    refreshLayout.setRefreshing(false);
                if (result == null || result.getObject() == null) {
                    recyclerviewUtil.stopLoadMore(context);
                } else {
                    // Page state comes from the server reply rather than the requested number, so
                    // the next load-more asks for currentPage + 1.
                    page = result.getObject().getCurrentPage();
                    totalPage = result.getObject().getPageCount();
                    isHasNextPage = result.getObject().isHasNextPage();
                    if (page == 1 || page == 0) {
                        if (radioButton != null)
                            radioButton.setTag(result.getObject().getRecordList());
                        // setNewData replaces the list on the first page; later pages are
                        // appended.
                        mAdapter.setNewData(result.getObject().getRecordList());
                    } else {
                        mAdapter.notifyDataChangedAfterLoadMore(result.getObject().getRecordList(), true);
                    }
                }
                //本来可以判断总页数，为什么要加上第一页？
                if (page >= totalPage || !isHasNextPage) {
                    recyclerviewUtil.stopLoadMore(context);
                }
            }
        };
        sendSearchGoodsRequest2(requestBean, responseListener);
    }

    private void sendSearchGoodsRequest2(GetProductByNameRequestBean bean, ResponseListener<GoodGoodsNewEntity.PageDTOEntity> listener) {
        // Cancelling everything tagged TAG first means a newer refresh or page replaces an older
        // request still in flight, including the category request.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<GoodGoodsNewEntity.PageDTOEntity> request = new MapRequest<GoodGoodsNewEntity.PageDTOEntity>(bean,
                listener, true) {

            @Override
            protected TypeToken<ResultBean<GoodGoodsNewEntity.PageDTOEntity>> getTypeToken() {
                return new TypeToken<ResultBean<GoodGoodsNewEntity.PageDTOEntity>>() {
                };
            }
        };
        // 30-second timeout with zero retries, so the 2f backoff multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2f));
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);

    }

    /**
     * Maps the fragment state to a product query. For example, classId "0" sends an empty
     * categoryId, index 3 sends managementType "3", and index 0 sends "". Null or empty location
     * ids are all sent as "".
     */
    private GetProductByNameRequestBean createRequestBean2() {
        GetProductByNameRequestBean requestBean = new GetProductByNameRequestBean();
        requestBean.memberId = Constant.ID;
        requestBean.marketId = entity.marketId;
        requestBean.pageNum = "" + page;
        // Ten products per page; load-more asks for the next ten.
        requestBean.pageSize = "10";
        requestBean.roleType = "4";
        requestBean.orderMap = this.price;
        requestBean.adCanal = "01";
        requestBean.categoryId = "0".equals(classId) ? "" : classId;
        requestBean.managementType = index == 0 ? "" : "" + index;
        requestBean.roleType = "4";
        requestBean.provinceId = TextUtils.isEmpty(entity.provinceId) ? "" : entity.provinceId;
        requestBean.cityId = TextUtils.isEmpty(entity.cityId) ? "" : entity.cityId;
        requestBean.areaId = TextUtils.isEmpty(entity.areaId) ? "" : entity.areaId;
        Log.e("mess", "provonce=" + requestBean.provinceId + ",cityId=" + requestBean.cityId);
        return requestBean;
    }

    /**
     * Requests the category list. A non-empty reply builds the radio group; a null or empty reply,
     * or an error, hides the spinner.
     */
    private void initDataAll() {

        GetGoodsListByTypeRequestBean requestBean = createRequestBean();
        ResponseListener<List<GoodGoodsNewEntity>> responseListener = new ResponseListener<List<GoodGoodsNewEntity>>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onResponse(ResultBean<List<GoodGoodsNewEntity>> result) {
                LogUtil.e(String.valueOf(result));
                if (result != null && !ListUtils.isEmpty(result.getObject())) {

                    // Kept in a field because initRadioGroup reads the list from there rather than
                    // taking it as an argument.
                    list = result.getObject();
                    initRadioGroup();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        sendSearchGoodsRequest(requestBean, responseListener);
    }

    /**
     * Uses the entity's cateId from the arguments; at startup page is 1 and price is "", so the
     * first page comes back in default order.
     */
    private GetGoodsListByTypeRequestBean createRequestBean() {
        GetGoodsListByTypeRequestBean requestBean = new GetGoodsListByTypeRequestBean();
        requestBean.marketId = entity.marketId;
        requestBean.pageNum = "" + page;
        requestBean.pageSize = "10";
        requestBean.roleType = "4";
        requestBean.orderMap = this.price;
        requestBean.categoryId = entity.cateId;
        return requestBean;
    }

    private void sendSearchGoodsRequest(GetGoodsListByTypeRequestBean bean, ResponseListener<List<GoodGoodsNewEntity>> listener) {
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<List<GoodGoodsNewEntity>> request = new MapRequest<List<GoodGoodsNewEntity>>(bean,
                listener, true) {

            @Override
            protected TypeToken<ResultBean<List<GoodGoodsNewEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<List<GoodGoodsNewEntity>>>() {
                };
            }
        };
        request.setTag(TAG);
        // Same 30-second, no-retry policy as the product request.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2f));
        VolleySingleton.getInstance().addToRequestQueue(request);

    }

    @Override
    public View getParentView() {
        return flag_view;
    }

    @Override
    public void onGetLocationError(String error) {

    }

    @Override
    public void onSelectedLocation(int type, String orignalStr, CityDTO mProvince, CityDTO mCity, CityDTO mCounty) {
        StringBuffer stringBuffer = new StringBuffer();
        if (mProvince != null) {
            // areaID is turned into a String by concatenation; a null province clears provinceId
            // instead.
            entity.provinceId = mProvince.areaID + "";
            stringBuffer.append(mProvince.area);
        } else {
            stringBuffer.append("");
            entity.provinceId = "";
        }
        if (mCity != null) {
            entity.cityId = mCity.areaID + "";
            // An "all cities" or "all districts" city entry shows only the province name,
            // clears cityId and areaId and returns here.
            if (getString(R.string.location_all_city).equals(mCity.area)
                    || getString(R.string.location_all_district).equals(mCity.area)) {
                entity.cityId = "";
                entity.areaId = "";
                tv_location.setText(stringBuffer.toString());
                return;
            }
            // Reached only for a specific city, so the label so far is province plus city.
            stringBuffer.append(mCity.area);
        } else {
            entity.cityId = "";
            stringBuffer.append("");
        }
        if (mCounty != null) {
            // An "all districts" county adds no text and clears areaId.
            stringBuffer.append(getString(R.string.location_all_district).equals(mCounty.area) ? "" : mCounty.area);
            entity.areaId = getString(R.string.location_all_district).equals(mCounty.area) ? "" : mCounty.areaID + "";
        } else {
            entity.areaId = "";
            stringBuffer.append("");
        }
        // With a null city and county, the label is just the province name, or empty when all
        // three are null.
        tv_location.setText(stringBuffer.toString());
    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {

    }

    @Override
    public void onBussinessTypeSelected(int index, String text) {
        // A -1 index leaves the previous choice in place. An empty text shows "all" while the
        // numeric index is still stored. Either way, nothing reloads until the panel is confirmed.
        if (index != -1) {
            this.index = index;
            tv_business_type.setText(TextUtils.isEmpty(text) ? getString(R.string.all) : text);
        }
        Log.e("mess", "" + index + "," + text);
    }

    //====RecyclerView的监听=====
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Taps on an item's child views hand that row's entity to the adapter's call method.
        mAdapter.call(mAdapter.getItem(i));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the goods detail for the tapped row, passing its product id and the entity with
        // the phone and shop modes enabled.
        ActivityUtils.jumpToGoodsDetail(context, "" + mAdapter.getItem(position).getProductId(), mAdapter.getItem(position), ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.HAS_SHOP);
    }

    @Override
    public void onRefresh() {
        // Shared by swipe-to-refresh and doRefresh. It restarts from page 1 and turns load-more
        // back on, since a previous last page may have stopped it.
        page = 1;
        isHasNextPage = true;
        recyclerviewUtil.openLoadMore();
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Adds one to the page the last reply reported; the next reply overwrites it again.
        page += 1;
        initData();
    }

    //====END======
}
