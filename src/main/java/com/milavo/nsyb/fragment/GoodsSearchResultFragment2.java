/*
 * Shows a paged list of goods for the market and category in the LocationEntity argument, sortable
 * by price, loaded over Volley. Pull-to-refresh, load-more and the two sort buttons all lead to
 * initData. initData builds a request from the shared page and price fields and passes it to
 * sendSearchGoodsRequest. The response listener then replaces or appends adapter items, depending
 * on the page number the server returns. Each send cancels earlier requests tagged with TAG, so
 * only the latest one delivers.
 */
package com.milavo.nsyb.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.milavo.nsyb.data.dto.GetGoodsListByTypeIdRequestBean;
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
 * 商品搜索结果列表展示
 */
public class GoodsSearchResultFragment2 extends BaseFragmentWithTitlebar implements SwipeRefreshLayout.OnRefreshListener,
    RefreshLayout.OnLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {

  private RefreshLayout refresh_layout;
  private ListView list_view;
  private CommonAdapter<GoodGoodsEntity> mAdapter;
  private ProgressActivity progress_activity;
  private LocationEntity entity;
  private ShopsInfo shopsInfo;
  private GoodGoodsEntity goodsEntity;
  private final String TAG = GoodsSearchResultFragment2.class.getSimpleName();
  /**
   * Sort states: NONE means no price order. Price taps go NONE→DOWN→UP→DOWN…, and the multi button
   * resets to NONE.
   */
  private final int PRICE_STATE_NONE = 0, PRICE_STATE_UP = 1, PRICE_STATE_DOWN = 2;
  private int price_state = PRICE_STATE_NONE;
  /**
   * 1-based page to request. onLoad increments it before sending, onError rolls it back, and a
   * successful response overwrites it with the server's current page.
   */
  private int page = 1;
  /**
   * Taken from the last successful response; onRefresh sets it back to true so load-more works
   * again after a reload.
   */
  private boolean isHasNextPage = true;
  private TextView tv_multi,tv_price;
  private RelativeLayout rl_price;
  private Drawable price_up,price_down;
  /**
   * JSON order map sent as-is in the request. It is null until a sort button is tapped, and empty
   * after the multi button.
   */
  private String price;

  /**
   * The argument key must match the one initLocalData reads back.
   */
  public static GoodsSearchResultFragment2 newInstance(LocationEntity entity) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("extra_key_shops_entity", entity);
    GoodsSearchResultFragment2 fragment = new GoodsSearchResultFragment2();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_search_result_list;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Must run first, because initTitleBar reads entity.title and createRequestBean reads
    // entity.marketId and entity.cateId.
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
    // setCompoundDrawables draws a drawable only with its bounds set, so without this the arrow
    // would not appear next to the price label.
    price_up.setBounds(0, 0, price_up.getMinimumWidth(), price_up.getMinimumHeight());
    price_down = getResources().getDrawable(R.mipmap.icon_searchpage_pricedown_yellow);
    price_down.setBounds(0, 0, price_down.getMinimumWidth(), price_down.getMinimumHeight());
  }

  @Override
  public void onClick(View v) {
    // Resets paging so a new sort order starts from the first page.
    page=1;
    switch (v.getId()) {
      case R.id.tv_price:
      case R.id.rl_price:
        onPriceClick();
        break;
      case R.id.tv_multi:
        onMultiClick();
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
    tv_multi.setTextColor(context.getResources().getColor(R.color.FE9900_COLOR));
    // Disabled while active, so tapping it again does not resend the same query. Choosing a price
    // order re-enables it.
    tv_multi.setEnabled(false);
    tv_price.setCompoundDrawables(null, null, null, null);
    tv_price.setTextColor(context.getResources().getColor(R.color.standard_textcolor_black));
  }

  private void onPriceClick() {
    onpriceclick_changeState();
    doRefresh();
  }

  /**
   * 处理按价格排序点击切换状态
   */
  private void onpriceclick_changeState() {
    // NONE and UP both lead to descending, so the first tap sorts high-to-low. Later taps
    // alternate: NONE→desc→asc→desc.
    switch (price_state) {
      case PRICE_STATE_NONE:
      case PRICE_STATE_UP:// 将升序变为降序,并显示箭头向下的图标
        price_state = PRICE_STATE_DOWN;
        price = "{\"price\":\"desc\"}";
        tv_price.setCompoundDrawables(null, null, price_down, null);
        break;
      case PRICE_STATE_DOWN:// 将降序变为升序,并显示箭头向上的图标
        price = "{\"price\":\"asc\"}";
        price_state = PRICE_STATE_UP;
        tv_price.setCompoundDrawables(null, null, price_up, null);
        break;
    }
    tv_multi.setTextColor(getResources().getColor(R.color.standard_textcolor_black));
    tv_multi.setEnabled(true);
    tv_price.setTextColor(getResources().getColor(R.color.FE9900_COLOR));

  }

  /**
   * 因为存在排序发生数据变更，所以需要将列表回归初始状态
   */
  private void handleListViewPosition() {
    // Scrolls back to the top so a re-sorted or reloaded list is shown from its first row.
    list_view.setSelection(0);
  }

  private void initData() {
    GetGoodsListByTypeIdRequestBean requestVo = createRequestBean();
    ResponseListener<Pagination<GoodGoodsEntity>> listener =
        new SimpleResponseListener<Pagination<GoodGoodsEntity>>() {
          @Override
          public void onSuccess(Pagination<GoodGoodsEntity> response) {
            HttpUtil.controlRefreshState(refresh_layout);
            // An empty result on page 1 shows the empty-state view. On a later page it only toasts
            // that this is the last page, and the loaded items stay.
            if (response == null || ListUtils.isEmpty(response.getRecordList())) {
              if (page == 1) {
                progress_activity.showEmpty(context.getResources().getDrawable(
                    R.mipmap.icon_searchpage_nogoods), null, null);
              } else {
                Toast.makeText(context, R.string.last_page, Toast.LENGTH_LONG).show();
              }

              refresh_layout.setLoading(false);
              return;
            }
            List<GoodGoodsEntity> goodsEntityList = response.getRecordList();
            // Uses the server's page number rather than the local counter, so the replace/append
            // choice below follows what actually came back.
            page = response.getCurrentPage();
            isHasNextPage = response.isHasNextPage();
            // Page 1 replaces all items (refresh or new sort). Any later page is appended to the
            // existing list.
            if (page == 1) {
              mAdapter.notifyChanged(goodsEntityList);
            } else {
              mAdapter.addMoreItems(goodsEntityList);
            }
            progress_activity.showContent();
            refresh_layout.setLoading(false);
          }

          @Override
          public void onError(SimpleResponseListener.ErrorMsg response) {
            HttpUtil.handleError(context, progress_activity,
                context.getString(R.string.network_un_available),
                R.mipmap.icon_searchpage_nogoods, page, refresh_layout);
            refresh_layout.setLoading(false);
            // Undoes the increment from onLoad, so the next load-more retries the same page. Page
            // 1 is never decremented.
            if (page > 1) {
              page--;
            }
          }
        };
    sendSearchGoodsRequest(requestVo, listener);
  }

  private GetGoodsListByTypeIdRequestBean createRequestBean() {
    GetGoodsListByTypeIdRequestBean goodsListByTypeIdRequestBean =
        new GetGoodsListByTypeIdRequestBean();
    goodsListByTypeIdRequestBean.marketId = entity.marketId;
    goodsListByTypeIdRequestBean.roleType = "4";
    // Null before any sort button is tapped and empty after multi; otherwise a JSON string such as
    // the desc form for price.
    goodsListByTypeIdRequestBean.orderMap = price;
    // Sent as text; page 3 becomes "3". With pageSize 10, that asks for items 21–30.
    goodsListByTypeIdRequestBean.pageNum = page+"";
    goodsListByTypeIdRequestBean.pageSize = "10";
    goodsListByTypeIdRequestBean.categoryId = entity.cateId;
    LogUtil.e(goodsListByTypeIdRequestBean.orderMap+",");
    return goodsListByTypeIdRequestBean;
  }

  private void sendSearchGoodsRequest(GetGoodsListByTypeIdRequestBean requestVo,
      ResponseListener<Pagination<GoodGoodsEntity>> listener) {
    // Drops any request still pending under this tag, so a slower, older page cannot arrive after
    // a newer one.
    VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
    MapRequest<Pagination<GoodGoodsEntity>> request =
        new MapRequest<Pagination<GoodGoodsEntity>>(requestVo, listener, true) {

          @Override
          protected TypeToken<ResultBean<Pagination<GoodGoodsEntity>>> getTypeToken() {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
            // nested ResultBean<Pagination<GoodGoodsEntity>>.
            return new TypeToken<ResultBean<Pagination<GoodGoodsEntity>>>() {};
          }
        };
    // The tag lets the cancelAll calls in sendSearchGoodsRequest and onDestroy find this request.
    request.setTag(TAG);
    VolleySingleton.getInstance().addToRequestQueue(request);
  }

  @Override
  public void onLoad() {
    // No further page: stops the loading footer and tells the user, without sending a request.
    if (!isHasNextPage) {
      refresh_layout.setLoading(false);
      Toast.makeText(context, R.string.last_page, Toast.LENGTH_LONG).show();
      return;
    }
    page++;
    initData();
  }

  @Override
  public void onRefresh() {
    page = 1;
    // Clears the end-of-list flag so load-more is allowed again after a reload.
    isHasNextPage = true;
    initData();
  }

  private void doRefresh() {
    handleListViewPosition();
    // refresh_layout is only assigned in initView, so calling this earlier does nothing.
    if (refresh_layout != null) {
      // Posting defers the spinner until the view's queued work has run; the request itself starts
      // right away below.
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
    // Cancels pending requests so their callbacks do not touch views after the fragment is gone.
    VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Passes the product id and a record copied from the tapped row, so the detail page can show
    // it.
    ActivityUtils.jumpToGoodsDetail(context, mAdapter.getItem(position).getProductId(),getProduct(position), ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.HAS_SHOP);
  }

  private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity getProduct(int position) {
    // Only name, unit, price, image URL and stock are copied into the detail record.
    GoodGoodsEntity entity = mAdapter.getItem(position);
    GoodGoodsNewEntity.PageDTOEntity.RecordListEntity reco =
        new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
    reco.setProductName(entity.getProductName());
    reco.setUnitName(entity.getUnitName());
    reco.setPrice(entity.getPrice());
    reco.setImageUrl(entity.getImageUrl());
    reco.setStockCount(entity.getStockCount());
    return reco;
}
  
  
  /**
   * <pre>
   * 功能说明：跳转到商铺商品页
   * @param position
   * </pre>
   */
  private void jumpToShop(int position) {
    // Fills the shared shopsInfo from the row before starting the shop page with it.
    assignShopInfo(position);
    Intent intent = new Intent(context, ShopGoodsActivity.class);
    intent.putExtra("extra_key_shops_entity", shopsInfo);
    startActivity(intent);
  }

  /**
   * <pre>
   * 功能说明：分配商铺信息
   * @param position
   * </pre>
   */
  private void assignShopInfo(int position) {
    // If the row has no item, shopsInfo keeps whatever values it held before.
    goodsEntity = mAdapter.getItem(position);
    if (goodsEntity != null) {
      shopsInfo.setBusinessId(goodsEntity.getBusinessId());
      shopsInfo.setProductId(goodsEntity.getProductId());
      shopsInfo.setMobile(goodsEntity.getMobile());
      shopsInfo.setShopsName(goodsEntity.getShopsName());
    }
  }

}
