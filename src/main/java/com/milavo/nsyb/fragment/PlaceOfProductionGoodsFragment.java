/*
 * Shows a paged, sortable list of products for one market and place of origin, with a row of
 * category radio buttons above it. On start the fragment loads the categories for the
 * LocationEntity it was given and builds one radio button per category. Each category pick, price
 * sort, business-type choice, location pick or pull-to-refresh restarts at page 1 and reloads the
 * products through initData. The location entity, current page, price order string, category id
 * and business-type index are shared fields read by both request builders, so they must be set
 * before the refresh that uses them. Product responses replace the adapter data on page 0 or 1 and
 * append otherwise, and the paging fields decide when load-more is closed.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.milavo.nsyb.data.dto.GetPlaceGoodsRequestBean;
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
import com.milavo.nsyb.util.http.HttpUtil;

import java.util.List;

public class PlaceOfProductionGoodsFragment extends BaseFragmentWithTitlebar implements
        BusinessTypeDialogFragment.OnBussinessTypeSelectedListener, LocationListener,
        SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Product requests from this fragment carry this tag. Each send cancels all of them first, so
     * a new request drops any pending one. The category request carries CATEGORY_TAG instead.
     */
    private final String TAG = PlaceOfProductionGoodsFragment.class.getSimpleName();
    /**
     * Tags the category request so onDestroy can cancel it separately from the product requests.
     */
    private final String CATEGORY_TAG = TAG + "_category";
    /**
     * Holds the newest created category button while the group is built, then the checked one;
     * initData tags it with each first page of products.
     */
    private RadioButton radioButton;

    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView listView;
    private RecyclerviewUtil recyclerviewUtil;
    private TextView tv_multi;
    private TextView tv_price;
    private PlaceOfProductionGoodsListAdapter mAdapter;
    /**
     * Loaded with bounds in initDrawables so they can go to setCompoundDrawables; until then they
     * are null.
     */
    private@Nullable Drawable price_up;
    private@Nullable Drawable price_down;
    private@Nullable Drawable filter_down;
    private@Nullable Drawable filter_right;
    /**
     * Values of price_state; PRICE_STATE_NONE is the default multi-order, which sends an empty
     * orderMap.
     */
    private final int PRICE_STATE_NONE = 0, PRICE_STATE_DOWN = 1, PRICE_STATE_UP = 2;
    /**
     * Only toggles the business-type arrow between right and down.
     */
    private final int BUSNIESS_STATE_RIGHT = 3, BUSNIESS_STATE_DOWN = 4;

    /**
     * Sent as pageNum; each product response overwrites it with the server's currentPage and
     * overwrites totalPage with its pageCount.
     */
    private int page = 1, totalPage;

    private boolean isHasNextPage = true;
    /** 0:多项，1：按价格降序，2：按价格升序 ***/
    private int price_state = PRICE_STATE_NONE;
    /**
     * Starts pointing right, matching the arrow initView sets on the business-type label.
     */
    private int bussiness_state = BUSNIESS_STATE_RIGHT;
    private TextView tv_business_type;
    private String[] bussiness_types;
    private GoodsLocationWindow window;
    private BusinessTypeDialogFragment dialogFragment;
    private ShopsInfo shopsInfo;
    /**
     * Categories from the category request, one radio button each.
     */
    private List<GoodGoodsNewEntity> list;
    /**
     * Sort order sent as orderMap: empty for the default order, otherwise a small JSON object
     * naming price and its direction.
     */
    private String price = "";
    /**
     * Category filter taken from the checked radio button's id; both "0" and the empty default
     * send no category.
     */
    private String classId = "";
    /**
     * Read from the arguments, changed in place by onSelectedLocation, and the source of the
     * market and location ids in both request builders.
     */
    private LocationEntity entity;
    /** 经营业务下标 **/
    private int index = 0;
    private String selectedString = "";
    private RadioGroup rg_goods_type;
    /**
     * Never assigned in this class, so every radio button gets a BitmapDrawable with no bitmap as
     * its indicator.
     */
    private Bitmap bitmap = null;
    /**
     * One LayoutParams instance shared by every radio button: full width, height wrapped to
     * content.
     */
    private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private View ll_parent, rl_parent;
    private View flag_view;

    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity goodsEntity;

    /**
     * Stores the location under the key initLocalData reads back; the entity must carry title and
     * marketId, which onActivityCreated and the request builders use.
     */
    public static PlaceOfProductionGoodsFragment newInstance(LocationEntity mEntity) {
        PlaceOfProductionGoodsFragment fra = new PlaceOfProductionGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_key_shops_entity", mEntity);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_place_of_production;
    }

    /**
     * Order matters: initLocalData must set entity and the adapter before the title and views use
     * them, and initDrawables must run before initView assigns the filter arrow.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLocalData();
        initDrawables();
        initTitleBar(entity.title);

        initView();
        getAllData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both tags keeps Volley from delivering a late response to the views of a
        // destroyed fragment.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        VolleySingleton.getInstance().getRequestQueue().cancelAll(CATEGORY_TAG);
    }

    /**
     * The dialog is created once here and reused by every business-type click.
     */
    private void initLocalData() {
        entity = getArguments().getParcelable("extra_key_shops_entity");
        mAdapter = new PlaceOfProductionGoodsListAdapter(context);
        bussiness_types = getResources().getStringArray(R.array.business_type);
        shopsInfo = new ShopsInfo();
        dialogFragment = new BusinessTypeDialogFragment(context);
    }

    private void initDrawables() {
        price_up = initDrawable(R.mipmap.icon_searchpage_priceup_yellow);
        price_down = initDrawable(R.mipmap.icon_searchpage_pricedown_yellow);
        filter_right = initDrawable(R.mipmap.icon_searchpage_arrow_right);
        filter_down = initDrawable(R.mipmap.icon_searchpage_arrow_down);
    }

    /**
     * Bounds are set to the minimum size because setCompoundDrawables draws a drawable only within
     * its bounds; without them the arrows would not show.
     */
    private Drawable initDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Wires the sort bar and the list; tv_right becomes the location button. The adapter gets its
     * click, empty view and load-more hooks before it is set on the RecyclerView.
     */
    private void initView() {
        ll_parent = findViewById(R.id.layout_conditions);
        tv_right.setOnClickListener(this);
        tv_right.setText(getString(R.string.select_place_of_production));
        rg_goods_type = (RadioGroup) findViewById(R.id.rg_goods_type);
        rg_goods_type.setOnCheckedChangeListener(this);
        tv_multi = (TextView) findViewById(R.id.tv_multi);
        tv_multi.setOnClickListener(this);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);
        findViewById(R.id.rl_filter).setVisibility(View.VISIBLE);
        tv_business_type = (TextView) findViewById(R.id.tv_filter);
        tv_business_type.setOnClickListener(this);
        tv_business_type.setText(getString(R.string.business_type));
        tv_business_type.setCompoundDrawables(null, null, filter_right, null);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Inflated against the list's parent only for its layout params and left unattached; the
        // adapter shows it when there is no data.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_view_of_product,
                (ViewGroup) listView.getParent(), false);
        recyclerviewUtil = new RecyclerviewUtil(mAdapter);
        recyclerviewUtil.setOnItemClickListener(this).setOnItemChildClickListener(this).setEmptyView(emptyView)
                .openLoadAnimtion().openLoadMore().setOnLoadMoreListener(this);
        listView.setAdapter(mAdapter);

        flag_view = findViewById(R.id.flag);
    }

    /**
     * With no categories both the condition bar and the group are hidden; with one, only the group
     * is hidden and no button is added. Otherwise the first button sizes the bar before any button
     * is added. Adding a button that is already checked makes RadioGroup report it to
     * onCheckedChanged, which starts a product load.
     */
    private void initRadioGroup() {
        if (list == null || list.size() < 1) {
            ll_parent.setVisibility(View.GONE);
            rg_goods_type.setVisibility(View.GONE);
            return;
        }
        if (list == null || list.size() < 2) {
            rg_goods_type.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            radioButton = newRadioButton(list.get(i));
            if (i == 0) {
                adujustHeight();
            }
            rg_goods_type.addView(radioButton);
        }
    }

    /**
     * Measures the current radio button with no size limits and gives ll_parent exactly that
     * height, so the bar fits one row of buttons.
     */
    private void adujustHeight() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        radioButton.measure(w, h);
        int height = radioButton.getMeasuredHeight();
        ViewGroup.LayoutParams params = ll_parent.getLayoutParams();
        params.height = height;
        ll_parent.setLayoutParams(params);
    }

    /**
     * Its view id is the parsed category id, which onCheckedChanged reads back as classId; its
     * checked state comes from the entity.
     */
    private RadioButton newRadioButton(GoodGoodsNewEntity object) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setChecked(object.isIsChecked());
        radioButton.setTextColor(getResources().getColorStateList(R.color.selector_gray_2_green));
        radioButton.setButtonDrawable(new BitmapDrawable(bitmap));
        radioButton.setBackgroundResource(R.drawable.selector_place_production_radio_button_bg);
        radioButton.setTextSize(14f);
        // The category name is formatted by StringUtil with the limit 5, then each "?" in the
        // result becomes a line break.
        radioButton.setText(StringUtil.formatString2MoreLines(object.getCateName(), 5).replace("?", "\n"));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(PixelFormat.formatDipToPx(context, 15), PixelFormat.formatDipToPx(context, 5),
                PixelFormat.formatDipToPx(context, 15), PixelFormat.formatDipToPx(context, 5));
        radioButton.setId(StringUtil.praseInt(object.getCateId()));
        radioButton.setLayoutParams(layoutParams);
        return radioButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A category change resets the business-type index to 0, so the next request sends no
        // managementType, and it restarts at page 1 with the new category id.
        index = 0;
        if (rl_parent != null) {
            rl_parent.setVisibility(View.GONE);
        }
        // Kept so initData can tag this button with the first page of its products.
        radioButton = (RadioButton) group.findViewById(checkedId);
        page = 1;
        classId = checkedId + "";
        doRefresh();
    }

    /**
     * Routes clicks from the four header controls; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                onRightButtonClick();
                break;
            case R.id.tv_price:
                onPriceClick();
                break;
            case R.id.tv_filter:
                onBussinessTypeClick();
                break;
            case R.id.tv_multi:
                onMultiClick();
                break;
            default:
                break;
        }
    }

    /**
     * Returns to the default order: orderMap is emptied, both arrows reset, and tv_multi stays
     * disabled until a price or business-type click enables it again.
     */
    private void onMultiClick() {
        page = 1;
        tv_multi.setEnabled(false);
        price_state = PRICE_STATE_NONE;
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_multi, R.color.FE9900_COLOR, null);
        initTextView(tv_price, R.color.standard_textcolor_black, null);
        initTextView(tv_business_type, R.color.standard_textcolor_black, filter_right);
        price = "";
        doRefresh();
    }

    /**
     * Cycles the price order: from none or ascending it goes to descending, from descending to
     * ascending. Example: the first tap sends desc with the down arrow, the second asc with the up
     * arrow, the third desc again. Every tap restarts at page 1.
     */
    private void onPriceClick() {
        page = 1;
        tv_multi.setEnabled(true);
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_multi, R.color.standard_textcolor_black, null);
        initTextView(tv_business_type, R.color.standard_textcolor_black, filter_right);
        switch (price_state) {
            case PRICE_STATE_NONE:
            case PRICE_STATE_UP:
                price_state = PRICE_STATE_DOWN;
                price = "{\"price\":\"desc\"}";
                initTextView(tv_price, R.color.FE9900_COLOR, price_down);
                break;
            case PRICE_STATE_DOWN:
                price = "{\"price\":\"asc\"}";
                initTextView(tv_price, R.color.FE9900_COLOR, price_up);
                price_state = PRICE_STATE_UP;
                break;
            default:
                break;
        }
        doRefresh();
    }

    /**
     * Opens the dialog at the current index and flips the arrow; the data only reloads when the
     * dialog reports a choice through onBussinessTypeSelected.
     */
    private void onBussinessTypeClick() {
        dialogFragment.setSelectedIndex(index);
        dialogFragment.show(getChildFragmentManager(), null);
        dialogFragment.setOnBussinessTypeSelectedListener(this);
        tv_multi.setEnabled(true);
        switch (bussiness_state) {
            case BUSNIESS_STATE_RIGHT:
                bussiness_state = BUSNIESS_STATE_DOWN;
                initTextView(tv_business_type, R.color.standard_textcolor_black, filter_down);
                break;
            case BUSNIESS_STATE_DOWN:
                bussiness_state = BUSNIESS_STATE_RIGHT;
                initTextView(tv_business_type, R.color.standard_textcolor_black, filter_right);
                break;
            default:
                break;
        }
    }

    /**
     * The location window is created on first use and reused, with this fragment as its
     * LocationListener.
     */
    private void onRightButtonClick() {
        if (window == null) {
            window = new GoodsLocationWindow(context, this);
        }
        window.showLocation();
    }

    /**
     * The drawable goes on the right side; passing null removes any arrow.
     */
    private void initTextView(TextView textView, int colorId, Drawable drawable) {
        textView.setTextColor(getResources().getColor(colorId));
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Shows the refresh indicator through HttpUtil, then calls onRefresh directly so the reload
     * runs without a swipe.
     */
    private void doRefresh() {
        HttpUtil.autoRefresh(refreshLayout);
        onRefresh();
    }

    /**
     * Like doRefresh, but loads the category list instead of products.
     */
    private void getAllData() {
        HttpUtil.autoRefresh(refreshLayout);
        initDataAll();
    }

    /**
     * An empty or missing result stops the refresh indicator; otherwise the list is stored and
     * turned into radio buttons.
     */
    private void initDataAll() {
        GetPlaceGoodsRequestBean requestBean = createRequestBean();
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

                if (result == null || ListUtils.isEmpty(result.getObject())) {
                    refreshLayout.setRefreshing(false);
                    return;
                }

                list = result.getObject();
                initRadioGroup();
            }
        };
        sendSearchGoodsRequest(requestBean, responseListener);
    }

    /**
     * Uses the current page, page size 10, role type "4", the current price order and the origin
     * ids. TextUtils.isEmpty treats null as empty, so a null id in entity is sent as "".
     */
    private GetPlaceGoodsRequestBean createRequestBean() {
        /** 初始化参数 **/
        GetPlaceGoodsRequestBean requestBean = new GetPlaceGoodsRequestBean();
        requestBean.marketId = entity.marketId;
        requestBean.pageNum = page + "";
        requestBean.pageSize = "10";
        requestBean.roleType = "4";
        requestBean.orderMap = price;
        requestBean.originProvinceId = "";
        requestBean.originCityId = "";
        requestBean.originAreaId = "";
        if (TextUtils.isEmpty(entity.provinceId)) {
            requestBean.originProvinceId = "";
        } else {
            requestBean.originProvinceId = entity.provinceId;
        }
        if (TextUtils.isEmpty(entity.cityId)) {
            requestBean.originCityId = "";
        } else {
            requestBean.originCityId = entity.cityId;
        }
        if (TextUtils.isEmpty(entity.areaId)) {
            requestBean.originAreaId = "";
        } else {
            requestBean.originAreaId = entity.areaId;
        }
        return requestBean;
    }

    /**
     * Any product request still pending under TAG is cancelled first, so only the newest page
     * request delivers a result. The TypeToken tells MapRequest the generic result type to parse
     * into.
     */
    private void sendSearchGoodsRequest2(GetProductByNameRequestBean bean,
            ResponseListener<GoodGoodsNewEntity.PageDTOEntity> listener) {
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<GoodGoodsNewEntity.PageDTOEntity> request = new MapRequest<GoodGoodsNewEntity.PageDTOEntity>(
                bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<GoodGoodsNewEntity.PageDTOEntity>> getTypeToken() {
                return new TypeToken<ResultBean<GoodGoodsNewEntity.PageDTOEntity>>() {
                };
            }
        };

        // 30 second timeout and 0 retries, so a slow reply fails once and reaches onErrorResponse.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0F));
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the category request, parsed as a list of GoodGoodsNewEntity; it cancels pending TAG
     * requests before sending and is itself tagged CATEGORY_TAG.
     */
    private void sendSearchGoodsRequest(GetPlaceGoodsRequestBean bean,
            ResponseListener<List<GoodGoodsNewEntity>> listener) {
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<List<GoodGoodsNewEntity>> request = new MapRequest<List<GoodGoodsNewEntity>>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<List<GoodGoodsNewEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<List<GoodGoodsNewEntity>>>() {
                };
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0F));
        request.setTag(CATEGORY_TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * The request carries the page field as it is at call time: 1 from onRefresh, or the
     * incremented value from onLoadMoreRequested.
     */
    public void initData() {
        GetProductByNameRequestBean requestBean = createRequestBean2();
        ResponseListener<GoodGoodsNewEntity.PageDTOEntity> responseListener = new ResponseListener<GoodGoodsNewEntity.PageDTOEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                LogUtil.e(error.getMessage());
                showToast(getErrorMsg());
                // A failed later page only stops the load-more footer; a failed first page stops
                // the pull indicator instead.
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
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                }
                // No body or no page object closes load-more and leaves the list unchanged.
                if (result == null || result.getObject() == null) {
                    recyclerviewUtil.stopLoadMore(context);
                } else {
                    // The server's paging replaces the local values. Example: currentPage 2,
                    // pageCount 5 and hasNextPage true append page 2 and keep load-more open;
                    // currentPage 5 of 5 closes it.
                    page = result.getObject().getCurrentPage();
                    totalPage = result.getObject().getPageCount();
                    isHasNextPage = result.getObject().isHasNextPage();
                    // Page 0 is treated like page 1, so the records replace the list rather than
                    // being appended, and the checked category button keeps them as its tag.
                    if (page == 1 || page == 0) {
                        if (radioButton != null) {
                            radioButton.setTag(result.getObject().getRecordList());
                        }
                        mAdapter.setNewData(result.getObject().getRecordList());
                    } else {
                        mAdapter.notifyDataChangedAfterLoadMore(result.getObject().getRecordList(), true);
                    }
                }
                // Load-more is closed once the last page is reached, page 1 included.
                if (page >= totalPage || !isHasNextPage) {
                    recyclerviewUtil.stopLoadMore(context);
                }

            }
        };

        sendSearchGoodsRequest2(requestBean, responseListener);
    }

    /** 初始化参数 **/
    private GetProductByNameRequestBean createRequestBean2() {
        // An index of 0 means no business type and sends managementType ""; index 3 sends "3". A
        // category id of "0" likewise sends "" as categoryId. memberId comes from Constant.ID and
        // adCanal is fixed at "01".
        GetProductByNameRequestBean requestBean = new GetProductByNameRequestBean();
        requestBean.memberId = Constant.ID;
        requestBean.marketId = entity.marketId;
        requestBean.pageNum = page + "";
        requestBean.pageSize = "10";
        requestBean.roleType = "4";
        requestBean.orderMap = price;
        requestBean.adCanal = "01";
        requestBean.categoryId = "0".equals(classId) ? "" : classId;
        requestBean.managementType = index == 0 ? "" : (index + "");
        requestBean.roleType = "4";

        LogUtil.e("id=" + Constant.ID + "," + requestBean.marketId + "," + requestBean.orderMap + "," + requestBean.categoryId + "," + requestBean.managementType);
        if (TextUtils.isEmpty(entity.provinceId)) {
            requestBean.provinceId = "";
        } else {
            requestBean.provinceId = entity.provinceId;
        }
        if (TextUtils.isEmpty(entity.cityId)) {
            requestBean.cityId = "";
        } else {
            requestBean.cityId = entity.cityId;
        }
        if (TextUtils.isEmpty(entity.areaId)) {
            requestBean.areaId = "";
        } else {
            requestBean.areaId = entity.areaId;
        }
        return requestBean;
    }

    /** 选择地区回调 ***/
    @Override
    public void onGetLocationError(String msg) {

    }

    /**
     * Returns flag_view to the location window through the LocationListener interface.
     */
    @Override
    public View getParentView() {
        return flag_view;
    }

    /**
     * Saves the picked location into entity so the next request filters by it, retitles the page,
     * and reloads from page 1.
     */
    @Override
    public void onSelectedLocation(int type, String location, CityDTO mProvince, CityDTO mCity, CityDTO mCounty) {
        // Any level the window leaves null, or an "all" entry (which carries the first real
        // entry's id), becomes "", which clears that filter. The ids are converted from
        // CityDTO.areaID to strings.
        boolean allCities = mCity != null && (getString(R.string.location_all_city).equals(mCity.area)
                || getString(R.string.location_all_district).equals(mCity.area));
        entity.provinceId = mProvince == null ? "" : mProvince.areaID + "";
        entity.areaId = mCounty == null || allCities || getString(R.string.location_all_district).equals(mCounty.area) ? "" : mCounty.areaID + "";
        entity.cityId = mCity == null || allCities ? "" : mCity.areaID + "";
        tv_title.setText(getTitleString(mProvince, mCity));
        doRefresh();
    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {

    }

    /**
     * Uses the city name, or the province name when no real city was picked: city null or one of
     * the "all" or placeholder entries. In that case province must not be null.
     */
    private String getTitleString(CityDTO province, CityDTO city) {
        if (city == null || getString(R.string.location_all_district).equals(city.area)
                || getString(R.string.location_all_city).equals(city.area)
                || getString(R.string.location_city_district).equals(city.area)
                || getString(R.string.location_district_name).equals(city.area)) {
            return province.area;
        }
        return city.area;
    }

    /**
     * selectedIndex -1 keeps the current index and skips the reload; any other index becomes the
     * new managementType filter. The arrow is reset either way.
     */
    @Override
    public void onBussinessTypeSelected(int selectedIndex, String item) {
        if (selectedIndex != -1) {
            page = 1;
            index = selectedIndex;
            doRefresh();
        }
        bussiness_state = BUSNIESS_STATE_RIGHT;
        initTextView(tv_business_type, R.color.standard_textcolor_black, filter_right);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Hands the clicked row's item to the adapter's call method.
        mAdapter.call(mAdapter.getItem(i));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the product detail for the tapped row, passing its product id as a string together
        // with the whole item.
        ActivityUtils.jumpToGoodsDetail(context, mAdapter.getItem(position).getProductId() + "", mAdapter.getItem(position), ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.HAS_SHOP);
    }

    /**
     * Also called by doRefresh. It restarts paging at 1 and reopens load-more, which an earlier
     * last page may have closed, before requesting.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isHasNextPage = true;
        recyclerviewUtil.openLoadMore();
        initData();
        LogUtil.e("onRefresh.....ishasnextpage=" + isHasNextPage + ",page=" + page);
    }

    /**
     * Because initData replaces page with the server's currentPage, each increment starts from the
     * page the server last returned.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        LogUtil.e("onLoadMoreRequested.....ishasnextpage=" + isHasNextPage + ",page=" + page + ",totalpage=" + totalPage);
        initData();
    }
}
