/*
 * Shows a paged, sortable list of goods fetched from the server for the market and product sign
 * carried in a LocationEntity argument. Once the activity is created, the fragment reads that
 * argument, wires the sort controls, the list and the refresh layout, and starts a first-page
 * load. Refresh, load-more and sort clicks all lead into initData, which builds a request from the
 * shared page and price fields. That request goes onto the Volley singleton under this class's
 * tag, after any request still pending under that tag is cancelled. A response replaces the list
 * on page 1 or appends to it otherwise, and tapping a row opens the goods detail screen.
 */
package com.milavo.nsyb.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.ShopGoodsActivity;
import com.milavo.nsyb.adapter.CommonAdapter;
import com.milavo.nsyb.adapter.GoodsSearchResultListAdapter;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.GetLabelGoodsListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.GoodGoodsEntity;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.Pagination;
import com.milavo.nsyb.entity.ShopsInfo;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.TitleBarUtil;
import com.milavo.nsyb.util.http.HttpUtil;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;

import java.util.List;

/**
 * The fragment is its own listener for pull-to-refresh, load-more, row clicks and sort clicks, so
 * every callback reads and writes the same paging and sort fields below.
 */
public class GoodsSearchResultFragment extends BaseFragmentWithTitlebar implements SwipeRefreshLayout
        .OnRefreshListener, RefreshLayout.OnLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Every request sent here carries this tag, which lets sendSearchGoodsRequest and onDestroy
     * cancel them together.
     */
    private final String TAG = GoodsSearchResultFragment.class.getSimpleName();
    private RefreshLayout refresh_layout;
    private ProgressActivity progress_activity;
    private ListView list_view;
    private TextView tv_multi;
    private TextView tv_price;
    private RelativeLayout rl_price;
    private CommonAdapter<GoodGoodsEntity> mAdapter;
    private Drawable price_up;
    private Drawable price_down;
    private LocationEntity entity;
    private ShopsInfo shopsInfo;
    private final int PRICE_STATE_NONE = 0;
    private final int PRICE_STATE_UP = 1;
    private final int PRICE_STATE_DOWN = 2;
    /**
     * Starts at NONE, so no sort order is chosen until the price control is tapped.
     */
    private int price_state = PRICE_STATE_NONE;
    /**
     * One-based page number. onLoad raises it before a request, a successful response overwrites
     * it with the server's current page, and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Copied from the last successful response; onRefresh sets it back to true so a new search can
     * page again.
     */
    private boolean isHasNextPage = true;
    /**
     * JSON order string sent as orderMap: null until the first sort click, and an empty string
     * after the multi tab is chosen.
     */
    private String price;
    private GoodGoodsEntity goodsEntity;

    /**
     * The bundle key here is the one initLocalData reads back.
     */
    public static GoodsSearchResultFragment newInstance(LocationEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_key_shops_entity", entity);
        GoodsSearchResultFragment fragment = new GoodsSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_search_result_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: entity must be read before initTitleBar uses its title, and initView
        // must run before doRefresh, which does nothing while refresh_layout is still null.
        super.onActivityCreated(savedInstanceState);
        initLocalData();
        initTitleBar(entity.title);
        initShopData();
        initView();
        doRefresh();
    }

    public void initLocalData() {
        entity = getArguments().getParcelable("extra_key_shops_entity");
    }

    private void initShopData() {
        shopsInfo = new ShopsInfo();
    }

    private void initView() {
        TitleBarUtil.adjustTitleBarPosition(tv_left, tv_title);

        tv_multi = (TextView) findViewById(R.id.tv_multi);
        tv_multi.setOnClickListener(this);

        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        // The container and the label both route to onPriceClick, so tapping either sorts by
        // price.
        rl_price.setOnClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price.setOnClickListener(this);

        list_view = (ListView) findViewById(R.id.list_view);
        list_view.setOnItemClickListener(this);
        mAdapter = new GoodsSearchResultListAdapter(context);
        list_view.setAdapter(mAdapter);

        refresh_layout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setChildView(list_view);
        refresh_layout.setOnRefreshListener(this);
        refresh_layout.setOnLoadListener(this);

        progress_activity = (ProgressActivity) findViewById(R.id.progress_activity);

        price_up = getResources().getDrawable(R.mipmap.icon_searchpage_priceup_yellow);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each arrow is sized
        // to its minimum dimensions here.
        price_up.setBounds(0, 0, price_up.getMinimumWidth(), price_up.getMinimumHeight());

        price_down = getResources().getDrawable(R.mipmap.icon_searchpage_pricedown_yellow);
        price_down.setBounds(0, 0, price_down.getMinimumWidth(), price_down.getMinimumHeight());
    }

    @Override
    public void onClick(View v) {
        // Any sort click restarts from page 1 so the new order is fetched from the top rather than
        // appended to the old pages.
        page =1 ;
        switch (v.getId()) {
            case R.id.tv_multi:
                onMultiClick();
                break;
            case R.id.rl_price:
            case R.id.tv_price:
                onPriceClick();
                break;
            default:
                break;
        }
    }

    private void onMultiClick() {
        onmutliclick_changeState();
        doRefresh();
    }

    private void onmutliclick_changeState() {
        price_state = PRICE_STATE_NONE;
        price = "";

        //综合
        tv_multi.setTextColor(context.getResources().getColor(R.color.FE9900_COLOR));
        // Disabled while active so tapping the multi tab again does not repeat the same request;
        // the price click re-enables it.
        tv_multi.setEnabled(false);

        //价格
        tv_price.setCompoundDrawables(null, null, null, null);
        tv_price.setTextColor(context.getResources().getColor(R.color.standard_textcolor_black));
    }

    private void onPriceClick() {
        onpriceclick_changeState();
        doRefresh();
    }

    // Toggles between descending and ascending price order
    private void onpriceclick_changeState() {
        // Cycles the order: from NONE or UP the next state is DOWN, from DOWN it is UP. Example:
        // first tap sends desc with the down arrow, the second sends asc with the up arrow, the
        // third sends desc again.
        switch (price_state) {
            case PRICE_STATE_NONE:
            case PRICE_STATE_UP:
                price_state = PRICE_STATE_DOWN;
                price = "{\"price\":\"desc\"}";

                tv_price.setCompoundDrawables(null, null, price_down, null);
                break;
            case PRICE_STATE_DOWN:
                price = "{\"price\":\"asc\"}";
                price_state = PRICE_STATE_UP;

                tv_price.setCompoundDrawables(null, null, price_up, null);
                break;
            default:
                break;
        }

        //综合
        tv_multi.setTextColor(getResources().getColor(R.color.standard_textcolor_black));
        tv_multi.setEnabled(true);
        //价格
        tv_price.setTextColor(getResources().getColor(R.color.FE9900_COLOR));
    }

    private void handleListViewPosition() {
        // Scrolls back to the first row so results for a new sort or refresh start at the top.
        list_view.setSelection(0);
    }

    private void initData() {
        GetLabelGoodsListRequestBean requestBean = createRequestBean();
        ResponseListener<Pagination<GoodGoodsEntity>> responseListener = new SimpleResponseListener<Pagination<GoodGoodsEntity>>() {
            @Override
            public void onSuccess(Pagination<GoodGoodsEntity> data) {
                HttpUtil.controlRefreshState(refresh_layout);
                // An empty or missing result on page 1 shows the empty state with the no-goods
                // image; on a later page it only shows the last-page toast and keeps the rows
                // already loaded.
                if (data == null || ListUtils.isEmpty(data.getRecordList())) {
                    if (page == 1) {
                        progress_activity.showEmpty(context.getResources().getDrawable(R.mipmap.icon_searchpage_nogoods), null, null);
                    } else {
                        Toast.makeText(context, R.string.last_page, Toast.LENGTH_LONG).show();
                    }
                } else {
                    List<GoodGoodsEntity> rawData = data.getRecordList();
                    // Taking the server's page number means the next onLoad increments from what
                    // the server actually returned.
                    page = data.getCurrentPage();

                    isHasNextPage = data.isHasNextPage();
                    Log.e("mess", "3....currentPage=" + data.getCurrentPage() + ",is=" + data.isHasNextPage());

                    // Page 1 replaces the adapter contents, as after a refresh or sort change;
                    // later pages append to them.
                    if (page == 1) {
                        mAdapter.notifyChanged(rawData);
                    } else {
                        mAdapter.addMoreItems(rawData);
                    }

                    progress_activity.showContent();
                }

                // Clears the load-more indicator in both the empty and non-empty branches.
                refresh_layout.setLoading(false);
            }

            @Override
            public void onError(SimpleResponseListener.ErrorMsg errorMsg) {
                HttpUtil.handleError(context, progress_activity, context.getString(R.string
                                .network_un_available),
                        R.mipmap.icon_searchpage_nogoods, page, refresh_layout);
                refresh_layout.setLoading(false);
                // Steps a failed later page back so the next load asks for the same page. Example:
                // loading page 3 fails, page drops to 2, and the next onLoad requests 3 again.
                if (page > 1) {
                    page--;
                }
            }
        };
        sendSearchGoodsRequest(requestBean, responseListener);
    }

    private GetLabelGoodsListRequestBean createRequestBean() {
        GetLabelGoodsListRequestBean getLabelGoodsListRequestBean = new GetLabelGoodsListRequestBean();
        getLabelGoodsListRequestBean.marketId = entity.marketId;
        getLabelGoodsListRequestBean.roleType = "4";
        getLabelGoodsListRequestBean.orderMap = price;
        getLabelGoodsListRequestBean.productSign = entity.productSign;
        // Sent as strings; page 2 becomes pageNum "2" with a fixed pageSize of "10".
        getLabelGoodsListRequestBean.pageNum = page + "";
        getLabelGoodsListRequestBean.pageSize = "10";

        LogUtil.e(getLabelGoodsListRequestBean.pageNum + ",2");
        return getLabelGoodsListRequestBean;
    }

    private void sendSearchGoodsRequest(GetLabelGoodsListRequestBean requestBean,
                                        ResponseListener<Pagination<GoodGoodsEntity>> responseListener) {
        // Cancelling earlier requests first means a slow reply for an old page or sort order
        // cannot arrive after the newer request and overwrite its results.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);

        MapRequest<Pagination<GoodGoodsEntity>> request = new MapRequest<Pagination<GoodGoodsEntity>>(requestBean, responseListener, true) {

            @Override
            protected TypeToken<ResultBean<Pagination<GoodGoodsEntity>>> getTypeToken() {
                // The anonymous TypeToken subclass keeps the full nested generic type, which type
                // erasure would otherwise drop, so Gson can build
                // ResultBean<Pagination<GoodGoodsEntity>>.
                return new TypeToken<ResultBean<Pagination<GoodGoodsEntity>>>() {
                };
            }
        };

        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onLoad() {
        // When the last response reported no next page, this stops the loading indicator and shows
        // the last-page toast instead of sending a request.
        if (!isHasNextPage) {
            refresh_layout.setLoading(false);
            Toast.makeText(context, R.string.last_page, Toast.LENGTH_LONG).show();
            return;
        }
        // Advanced before the request; the error handler undoes this step if the page fails.
        page++;
        Log.e("mess", "onload......1" + page);
        initData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        isHasNextPage = true;
        Log.e("mess", "onRefresh......" + page);
        initData();
    }

    private void doRefresh() {
        handleListViewPosition();
        if (refresh_layout != null) {
            // setRefreshing is posted to run on the view's message queue after the current pass,
            // while onRefresh starts the request immediately.
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending search so its callback does not touch views of a destroyed fragment.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row's product id together with a summary record built from the same row by
        // getProduct.
        ActivityUtils.jumpToGoodsDetail(context, mAdapter.getItem(position).getProductId(),
                getProduct(position), ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.HAS_SHOP);
    }

    /**
     * Copies stock, image, unit, price and name from the list item into the record type the detail
     * screen takes.
     */
    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity getProduct(int position) {
        GoodGoodsEntity entity = mAdapter.getItem(position);
        GoodGoodsNewEntity.PageDTOEntity.RecordListEntity recordListEntity = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        recordListEntity.setStockCount(entity.getStockCount());
        recordListEntity.setImageUrl(entity.getImageUrl());
        recordListEntity.setUnitName(entity.getUnitName());
        recordListEntity.setPrice(entity.getPrice());
        recordListEntity.setProductName(entity.getProductName());
        return recordListEntity;
    }

    /**
     * @param position
     * @描述: 跳转到商品所在的界面
     */
    private void jumpToShop(int position) {
        assignShopInfo(position);
        Intent toShopsIntent = new Intent(context, ShopGoodsActivity.class);
        toShopsIntent.putExtra("extra_key_shops_entity", shopsInfo);
        startActivity(toShopsIntent);
    }

    private void assignShopInfo(int position) {
        goodsEntity = mAdapter.getItem(position);
        // A null item leaves shopsInfo holding whatever values it had before, since the same
        // instance is reused for every jump.
        if (goodsEntity != null) {
            shopsInfo.setBusinessId(goodsEntity.getBusinessId());
            shopsInfo.setProductId(goodsEntity.getProductId());
            shopsInfo.setMobile(goodsEntity.getMobile());
            shopsInfo.setShopsName(goodsEntity.getShopsName());
        }
    }
}
