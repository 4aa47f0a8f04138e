/*
 * Shows one shop's header details and a paged list of its products, lets the user pick a quantity
 * per product, mark products as added, and submit those as a purchase order. initData reads the
 * ShopsInfo put in the intent by newIntent, requests the shop header through getShopByBusinessId
 * and loads page 1 through onRefresh; onLoadMoreRequested then asks for currentPageNum + 1.
 * Selection state lives on the adapter's ShopProductEntity items (purchase count, button label,
 * local stock), while totalMoney and totalProductCount are running sums kept in step by
 * upMoneyAndCount and downMoneyAndCount and shown by updateText. Submitting reads business and
 * market ids from mShopsInfoEntity, so the header request must have succeeded first. All three
 * request types are tagged with TAG and queued on the Volley singleton.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.GoodsAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivityWithoutTitlebar;
import com.milavo.nsyb.data.dto.GetShopGoodsRequestBean;
import com.milavo.nsyb.data.dto.GetShopInfoByBusinessIdRequestBean2;
import com.milavo.nsyb.data.dto.PurchaseOrderRequestBean;
import com.milavo.nsyb.data.dto.RequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.BaseMyDialog;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.entity.ItemEntity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.Pagination;
import com.milavo.nsyb.entity.PurChaseOrderEntity;
import com.milavo.nsyb.entity.ShopInfoEntity;
import com.milavo.nsyb.entity.ShopProductEntity;
import com.milavo.nsyb.entity.ShopsInfo;
import com.milavo.nsyb.eventbus.event.OrderViewSwitchEvent;
import com.milavo.nsyb.fragment.CountDialogFragment;
import com.milavo.nsyb.interfaces.DialogCallback;
import com.milavo.nsyb.interfaces.OnConfirmClickListener;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.JsonUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.NumberFormatUtil;
import com.milavo.nsyb.util.componentcontrol.RecyclerviewUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;
import com.milavo.nsyb.util.http.HttpUtil;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.List;

public class ShopGoodsActivity extends BaseActivityWithoutTitlebar implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnRecyclerViewItemClickListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        View.OnClickListener, OnConfirmClickListener {
    private static final String TAG = ShopGoodsActivity.class.getSimpleName();
    private TextView createorder_tv_totalmoney, createorder_tv_createorder, tv_shop_name, tv_main_product;
    private ImageView iv_shop_tag_qiye, iv_shop_tag_gold, iv_shop_tag_jidi, iv_shop_tag_hzs;
    /**
     * businessId, productId, memberId and marketId come from the intent and feed the product
     * request; shopsName and mobile are replaced by the shop info response, so mobile stays null
     * until that response arrives.
     */
    private String mobile, shopsName, marketId, productId, businessId, memberId;
    private MyProgressDialog progressDialog;
    private CountDialogFragment dialogFragment;
    private FragmentManager fm;
    private SwipeRefreshLayout refresh_layout;
    private RecyclerView list_view;
    private View emptyView, ll_bottom, ll_header_info;
    private GoodsAdapter mAdapter;
    private ShopInfoEntity mShopsInfoEntity;

    /**
     * currentPageNum and totalPage are copied from the last non-null page response; requestPageNum
     * is the page being asked for, 1 on refresh and currentPageNum + 1 on load more.
     */
    private int currentPageNum = 0;
    private int totalPage = 0;
    private int requestPageNum = 0;
    /**
     * totalMoney is the sum of purchaseCount × price over added items and totalProductCount counts
     * added product lines, not units; onRefresh sets both back to zero.
     */
    private double totalMoney = 0.00;
    private int totalProductCount = 0;
    private RecyclerviewUtil recyclerviewUtil;
    private ShopsInfo shopsInfo;
    /**
     * Holds the item most recently handed to the count dialog by initItemEntity.
     */
    private ShopProductEntity shopProductEntity;
    /**
     * Key shared by newIntent, which writes the extra, and initData, which reads it.
     */
    private static final String EXTRA_KEY_SHOPS_ENTITY = "extra_key_shops_entity";

    @Override
    protected void initTitleBar() {
        btn_left.setText("返回");
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(R.string.shops_page);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop_goods;
    }

    @Override
    protected void initView() {
        Log.e("mess", "..........initView............");
        fm = getSupportFragmentManager();
        ll_bottom = findViewById(R.id.ll_bottom);
        // The order button starts disabled; updateText enables it once at least one product is
        // added.
        ll_bottom.setVisibility(View.GONE);
        createorder_tv_totalmoney = (TextView) findViewById(R.id.createorder_tv_totalmoney);
        createorder_tv_createorder = (TextView) findViewById(R.id.createorder_tv_createorder);
        createorder_tv_createorder.setEnabled(false);
        createorder_tv_createorder.setOnClickListener(this);
        ll_header_info = findViewById(R.id.ll_header_info);
        ll_header_info.setOnClickListener(this);

        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        iv_shop_tag_qiye = (ImageView) findViewById(R.id.iv_shop_tag_qiye);
        iv_shop_tag_gold = (ImageView) findViewById(R.id.iv_shop_tag_gold);
        iv_shop_tag_jidi = (ImageView) findViewById(R.id.iv_shop_tag_jidi);
        iv_shop_tag_hzs = (ImageView) findViewById(R.id.iv_shop_tag_hzs);
        tv_main_product = (TextView) findViewById(R.id.tv_main_product);
        findViewById(R.id.tv_call_boss).setOnClickListener(this);

        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);

        list_view = (RecyclerView) findViewById(R.id.listView);
        list_view.setLayoutManager(new LinearLayoutManager(this));
        list_view.setHasFixedSize(true);

        // Inflated against the list's parent without attaching, so its layout params resolve; the
        // adapter shows it when the list has no items.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_of_product, (ViewGroup) list_view.getParent(), false);

        mAdapter = new GoodsAdapter(this);
        recyclerviewUtil = new RecyclerviewUtil(mAdapter);
        // Wires item clicks, child-view clicks, the empty view, load animation and load-more
        // paging onto the adapter in one chain.
        recyclerviewUtil.setOnItemClickListener(this).setOnItemChildClickListener(this).setEmptyView(emptyView).openLoadAnimtion().openLoadMore().setOnLoadMoreListener(this);

        list_view.setAdapter(mAdapter);
        // Must run after the two order text views are found, since updateText writes to both; here
        // it shows a zero count and zero money.
        updateText();
        progressDialog = new MyProgressDialog(this);
    }

    @Override
    protected void initData() {
        // The activity expects the extra written by newIntent; without it shopsInfo is null and
        // the following getters throw NullPointerException.
        shopsInfo = (ShopsInfo) getIntent().getSerializableExtra(EXTRA_KEY_SHOPS_ENTITY);
        businessId = shopsInfo.getBusinessId();
        shopsName = shopsInfo.getShopsName();
        productId = shopsInfo.getProductId();
        memberId = shopsInfo.getMemberId();
        marketId = shopsInfo.getMarketID();
        tv_shop_name.setText(shopsName);
        // The header request and the page 1 product request are sent one after the other and
        // complete independently in either order.
        getShopByBusinessId();
        HttpUtil.autoRefresh(refresh_layout);
        onRefresh();
    }

    private void getShopByBusinessId() {
        GetShopInfoByBusinessIdRequestBean2 requestBean = new GetShopInfoByBusinessIdRequestBean2();
        requestBean.setBusinessId(businessId);
        // This request sends the logged-in user's Constant.ID as member id, whereas the product
        // request sends the shop's memberId from the intent.
        requestBean.setMemberId(Constant.ID);
        SimpleResponseListener<ShopInfoEntity> listener = new SimpleResponseListener<ShopInfoEntity>() {
            @Override
            public void onSuccess(ShopInfoEntity object) {
                // A null result leaves the header as it was: the name set from the intent stays
                // and tag icons keep their layout visibility.
                if (object != null) {
                    mShopsInfoEntity = object;
                    shopsName = mShopsInfoEntity.shopsName;
                    mobile = mShopsInfoEntity.mobile;
                    showShopsInfo();
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                LogUtil.e(msg.message);
                showToast(getString(R.string.network_un_available), Toast.LENGTH_LONG);
            }
        };
        sendShopInfoRequest(requestBean, listener);
    }

    private void sendShopInfoRequest(RequestBean bean, ResponseListener<ShopInfoEntity> listener) {
        // The anonymous subclass supplies a Gson TypeToken so the generic
        // ResultBean<ShopInfoEntity> can be parsed despite type erasure.
        MapRequest<ShopInfoEntity> request = new MapRequest<ShopInfoEntity>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<ShopInfoEntity>> getTypeToken() {
                return new TypeToken<ResultBean<ShopInfoEntity>>() {
                };
            }
        };
        // Tagging with TAG lets every request from this screen be addressed as a group in the
        // Volley queue.
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    private void showShopsInfo() {
        // Each tag icon is visible only when its field is exactly "1"; null, empty or any other
        // value hides it.
        iv_shop_tag_gold.setVisibility(!TextUtils.isEmpty(mShopsInfoEntity.getMemberGrade())
                && "1".equals(mShopsInfoEntity.getMemberGrade()) ? View.VISIBLE : View.GONE);
        iv_shop_tag_jidi.setVisibility(!TextUtils.isEmpty(mShopsInfoEntity.getCbstatus())
                && "1".equals(mShopsInfoEntity.getCbstatus()) ? View.VISIBLE : View.GONE);
        iv_shop_tag_qiye.setVisibility(!TextUtils.isEmpty(mShopsInfoEntity.getComstatus())
                && "1".equals(mShopsInfoEntity.getComstatus()) ? View.VISIBLE : View.GONE);
        iv_shop_tag_hzs.setVisibility(!TextUtils.isEmpty(mShopsInfoEntity.getCcstatus())
                && "1".equals(mShopsInfoEntity.getCcstatus()) ? View.VISIBLE : View.GONE);
        tv_shop_name.setText(mShopsInfoEntity.getShopsName());
        // With no main product the label is still formatted, with an empty argument, and its
        // visibility is left unchanged.
        if(!TextUtils.isEmpty(mShopsInfoEntity.getMainProduct())){
            tv_main_product.setVisibility(View.VISIBLE);
            tv_main_product.setText(AppUtils.getString(R.string.format_main_product,mShopsInfoEntity.getMainProduct()));
        }else{
            tv_main_product.setText(AppUtils.getString(R.string.format_main_product,""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_info:
                // Passes mShopsInfoEntity as it stands, which is null if the header request has
                // not succeeded yet.
                Intent intent = ShopsInfoActivity.newIntent(mContext,mShopsInfoEntity);
                startActivity(intent);
                break;
            case R.id.tv_call_boss:
                // A non-empty Constant.ID is taken as logged in and opens the call dialog with the
                // shop's mobile; otherwise the login screen opens instead.
                if (!ListUtils.isEmpty(Constant.ID)) {
                    AppUtils.showCallDialog(this, mobile, businessId);
                } else {
                    goToFor(this, LoginActivity.class);
                }
                break;
            case R.id.createorder_tv_createorder:
                purchaseOrder();
                break;
        }
    }

    /**
     * 弹出下单成功对话框
     * 点击确定或对话框关闭后跳转到首页
     */
    private void oncreateOrderClick() {
        // Both the positive button and any dismissal of this dialog start HomeActivity.
        BaseMyDialog dialog = DialogUtil.getDialog(true, R.string.please_use_nongshangyou_pos, 0);
        dialog.setDialogCallback(new DialogCallback() {
            @Override
            public void positiveCallBack() {
                dialog.dismiss();
                startActivity(new Intent(ShopGoodsActivity.this, HomeActivity.class));
            }

            @Override
            public void negativeCallBack() {

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                startActivity(new Intent(ShopGoodsActivity.this, HomeActivity.class));
            }
        });

        dialog.show(fm, "dialog");
    }

    /**
     * The only shown way to supply the ShopsInfo that initData reads; it travels as a Serializable
     * extra.
     */
    public static Intent newIntent(Context context,ShopsInfo item) {
        Intent intent = new Intent(context, ShopGoodsActivity.class);
        intent.putExtra(EXTRA_KEY_SHOPS_ENTITY,item);
        return intent;
    }

    /**
     * Every field is sent as a string and the page size is fixed at ten; for example page 3
     * becomes pageNum "3" with pageSize "10".
     */
    private GetShopGoodsRequestBean createRequestBean(int page) {
        GetShopGoodsRequestBean requestBean = new GetShopGoodsRequestBean();
        requestBean.marketId = marketId;
        requestBean.pageSize = "10";
        requestBean.pageNum = String.valueOf(page);
        requestBean.memberId = memberId;
        requestBean.productId = productId;
        requestBean.businessId = businessId;
        return requestBean;
    }

    /**
     * The parameter shadows the field, so the callback judges the page it was sent for, even if a
     * later refresh or load-more has changed the field before the response arrives.
     */
    private void initHttpData(final int requestPageNum) {
        GetShopGoodsRequestBean requestBean = createRequestBean(requestPageNum);
        SimpleResponseListener<Pagination<ShopProductEntity>> listener = new SimpleResponseListener<Pagination<ShopProductEntity>>() {
            @Override
            public void onSuccess(Pagination<ShopProductEntity> object) {
                refresh_layout.setRefreshing(false);
                // A null page on request 1 only stops the spinner; on later pages it is read as
                // past the end, so a toast shows and load-more stops.
                if (null == object) {
                    if (requestPageNum != 1) {
                        showToast(R.string.last_page, Toast.LENGTH_SHORT);
                        recyclerviewUtil.stopLoadMore(ShopGoodsActivity.this);
                    }
                } else {
                    List<ShopProductEntity> list = object.getRecordList();
                    currentPageNum = object.getCurrentPage();
                    totalPage = object.getPageCount();
                    // Pages 0 and 1 replace the adapter data, dropping any selections made on old
                    // items; higher pages are appended, for example page 2 after page 1.
                    if (requestPageNum != 1 && requestPageNum != 0) {
                        mAdapter.notifyDataChangedAfterLoadMore(list, true);
                    } else {
                        mAdapter.setNewData(list);
                    }
                }

                // Load-more stops once a page above 1 reaches totalPage: with totalPage 3, page 2
                // keeps it open and page 3 stops it. A first page is not checked here.
                if (requestPageNum > 1 && requestPageNum >= totalPage) {
                    recyclerviewUtil.stopLoadMore(ShopGoodsActivity.this);
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                // Posting to the layout runs setRefreshing(false) from the layout's message queue
                // rather than directly inside the error callback.
                refresh_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh_layout.setRefreshing(false);
                    }
                });
                LogUtil.e(msg.message + ",,,,," );
                showToast(getString(R.string.network_un_available), Toast.LENGTH_SHORT);
            }
        };
        sendShopProductRequest(requestBean, listener);
    }

    private void sendShopProductRequest(RequestBean bean, ResponseListener<Pagination<ShopProductEntity>> listener) {
        MapRequest<Pagination<ShopProductEntity>> request = new MapRequest<Pagination<ShopProductEntity>>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<Pagination<ShopProductEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<Pagination<ShopProductEntity>>>() {
                };
            }
        };
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Converts an adapter item into the entity the detail screen takes, parsing the string product
     * id to an int with NumberFormatUtil; the static overload below leaves the id unset.
     */
    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity getProduct(int position) {
        ShopProductEntity entity = mAdapter.getItem(position);
        GoodGoodsNewEntity.PageDTOEntity.RecordListEntity recordListEntity = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        recordListEntity.setProductId(NumberFormatUtil.getInt(entity.getProductId()));
        recordListEntity.setProductName(entity.getProductName());
        recordListEntity.setPrice(entity.getPrice());
        recordListEntity.setStockCount(entity.getStockCount());
        recordListEntity.setUnitName(entity.getUnitName());
        recordListEntity.setImageUrl(entity.getUrlOrg());
        return recordListEntity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The detail screen gets the string product id and the converted entity, along with the
        // phone and shop mode flags.
        ActivityUtils.jumpToGoodsDetail(this,
                mAdapter.getItem(position).getProductId(),
                getProduct(position),
                ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.WITHOUT_SHOP);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        LogUtil.e("postion="+i);
        switch (view.getId()) {
            // The quantity field opens the count dialog; the add/cancel button toggles the item in
            // or out of the order.
            case R.id.item_createorder_tv_number:
                onCountClick(i);
                break;
            case R.id.item_createorder_bt_addorcancel:
                onOrderClick(i);
                break;
        }

    }

    /**
     * The position is stored so onConfirmClickListener can find the same adapter item when the
     * dialog returns; stock is passed along with the product id.
     */
    private ItemEntity initItemEntity(int position) {
        ItemEntity itemEntity = new ItemEntity();
        shopProductEntity = mAdapter.getItem(position);
        itemEntity.position = position;
        itemEntity.productId = shopProductEntity.getProductId();
        itemEntity.stockCount = shopProductEntity.getStockCount();
        return itemEntity;
    }

    /**
     * Static conversion that copies name, unit, price, image and stock but not the product id.
     */
    public static GoodGoodsNewEntity.PageDTOEntity.RecordListEntity  getProduct(ShopProductEntity entity){
        GoodGoodsNewEntity.PageDTOEntity.RecordListEntity recordListEntity = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        recordListEntity.setProductName(entity.getProductName());
        recordListEntity.setUnitName(entity.getUnitName());
        recordListEntity.setPrice(entity.getPrice());
        recordListEntity.setImageUrl(entity.getUrlOrg());
        recordListEntity.setStockCount(entity.getStockCount());
        return recordListEntity;
    }

    /**
     * 打开数量弹框
     */
    private void onCountClick(int i) {
        // One dialog fragment is created and reused, its listener set once; each opening gets a
        // fresh ItemEntity for the tapped row.
        if (dialogFragment == null) {
            dialogFragment = CountDialogFragment.newInstance();
            dialogFragment.setOnConfirmClickListener(this);
        }
        dialogFragment.setItemEntity(initItemEntity(i));
        dialogFragment.show(fm, "dialog");
    }

    /**
     * 添加至订单／取消订单按钮
     */
    private void onOrderClick(int i) {
        ShopProductEntity entity = mAdapter.getItem(i);
        // The button label serves as the selection flag: "add to order" means not added and
        // "cancel" means added, and getPurchaseList relies on the same labels. Any other label
        // just triggers the refresh below.
        if (getString(R.string.add_to_order).equals(entity.getBtnString())) {
            onAddToOrder(entity);
        } else if (getString(R.string.cancel).equals(entity.getBtnString())) {
            onCancle(entity);
        }
        mAdapter.notifyDataSetChanged();

    }

    private void onAddToOrder(ShopProductEntity entity) {
        // A count of zero or less is refused with a toast and nothing changes.
        if (entity.getPurchaseCount() <= 0) {
            ToastUtil.showCenterShortToast(this, getString(R.string.purchase_amount_cannot_less_than_0));
        } else {
            entity.setBtnString(getString(R.string.cancel));
            // Stock is reduced locally by the purchase count, for example stock 10 with count 3
            // shows 7; cancelling adds the 3 back.
            entity.setStockCount(entity.getStockCount() - entity.getPurchaseCount());
            upMoneyAndCount(entity);
        }
    }


    /**
     * 添加商品后增加总数量和总金额
     */
    private void upMoneyAndCount(ShopProductEntity entity) {
        // Adds one product line whatever its quantity, and count × price to the money; for example
        // 3 units at 2.5 add 7.5.
        totalProductCount++;
        totalMoney = totalMoney + entity.getPurchaseCount() * entity.getPrice();
        updateText();
    }

    /**
     * 取消商品，恢复库存并减少总数量和总金额
     */
    private void onCancle(ShopProductEntity entity) {
        // The reversal uses the item's current purchase count, so stock and totals return to their
        // earlier values only when that count equals the one used when adding.
        entity.setBtnString(getString(R.string.add_to_order));
        entity.setStockCount(entity.getStockCount() + entity.getPurchaseCount());
        downMoneyAndCount(entity);
    }

    private void downMoneyAndCount(ShopProductEntity entity) {
        totalProductCount--;
        totalMoney = totalMoney - entity.getPurchaseCount() * entity.getPrice();
        updateText();
    }

    private void updateText() {
        LogUtil.e("totalMoney="+totalMoney);
        createorder_tv_createorder.setText(getString(R.string.format_place_an_order, totalProductCount));
        // The double is turned into a string by concatenation before formatting, for example 7.5
        // becomes "7.5".
        String money = MathUtil.formatMoney(this, "" + totalMoney);
        LogUtil.e("money="+money+"----"+getString(R.string.create_order_total_money, money));
        createorder_tv_totalmoney.setText(getString(R.string.create_order_total_money, MathUtil.formatMoney(this, "" + totalMoney)));
        // The order button is enabled only while at least one product line is added.
        createorder_tv_createorder.setEnabled(totalProductCount > 0);
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and reopens load-more, which a previous last page may have stopped,
        // then zeroes the totals, because page 1 replaces the items that held the selections.
        requestPageNum = 1;
        recyclerviewUtil.openLoadMore();
        initHttpData(requestPageNum);
        totalMoney = 0;
        totalProductCount = 0;
        updateText();
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page comes from the last response's currentPage, not from the last request;
        // with currentPage 2 this asks for page 3.
        requestPageNum = currentPageNum + 1;
        LogUtil.e("request="+requestPageNum+",total="+totalPage);
        initHttpData(requestPageNum);
    }

    @Override
    public void onConfirmClickListener(Object object) {
        ItemEntity entity = (ItemEntity) object;
        LogUtil.e("id="+entity.productId+",count="+entity.count);
        // The chosen count is capped at the item's stock, for example 12 entered with stock 8
        // stores 8; the object is cast on the assumption that it is the ItemEntity given to the
        // dialog.
        mAdapter.getItem(entity.position).setPurchaseCount(Math.min(entity.count, mAdapter.getItem(entity.position).getStockCount()));
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With products added, back asks for confirmation instead of leaving; with none it
                // behaves normally.
                if (totalProductCount > 0) {
                    doBack();
                    b = true;
                } else {
                    b = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }

        return b;
    }

    public void doBack() {
        // Confirming closes the screen and discards the selection; declining only closes the
        // dialog.
        BaseMyDialog dialog = DialogUtil.getDialog(false, R.string.confirm_cancel_this_order, 0);
        dialog.setDialogCallback(new DialogCallback() {
            @Override
            public void positiveCallBack() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void negativeCallBack() {
                dialog.dismiss();
            }
        });
        dialog.show(fm, "onfirm_cancel_match_edit");
    }

    private void purchaseOrder() {
        // The progress dialog stays up until success or error dismisses it.
        progressDialog.show();
        PurchaseOrderRequestBean bean = getPurchaseOrderBean();
        SimpleResponseListener<OrderDetailsEntity> listener = new SimpleResponseListener<OrderDetailsEntity>() {
            @Override
            public void onSuccess(OrderDetailsEntity orderDetailsEntity) {
                progressDialog.dismiss();
                if (orderDetailsEntity != null) {
                    // Posts an OrderViewSwitchEvent with 1, then 0 when the order status is 1 and
                    // 1 otherwise, then true, before the success dialog. A null result only
                    // dismisses the progress dialog.
                    Bus.getDefault().post(new OrderViewSwitchEvent(1,orderDetailsEntity.getOrderStatus() == 1 ? 0 : 1,true));
                    oncreateOrderClick();
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                progressDialog.dismiss();
                LogUtil.e(msg.message);
                // The error shows the server's message rather than the generic network text used
                // elsewhere.
                showToast(msg.message, Toast.LENGTH_LONG);
            }
        };
        sendPurchaseOrderRequest(bean, listener);
    }

    private void sendPurchaseOrderRequest(RequestBean bean, ResponseListener<OrderDetailsEntity> listener) {
        MapRequest<OrderDetailsEntity> request = new MapRequest<OrderDetailsEntity>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<OrderDetailsEntity>> getTypeToken() {
                return new TypeToken<ResultBean<OrderDetailsEntity>>() {
                };
            }
        };
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    private PurchaseOrderRequestBean getPurchaseOrderBean() {
        PurchaseOrderRequestBean bean = new PurchaseOrderRequestBean();
        // Business and market ids come from mShopsInfoEntity, so this throws if the shop info
        // request never succeeded; the member id is the logged-in user's.
        bean.setBusinessId(mShopsInfoEntity.getBusinessId());
        bean.setMarketId(mShopsInfoEntity.getMarketId());
        bean.setMemberId(Constant.ID);
        // Order amount and pay amount are both the same running total as a string, for example 7.5
        // becomes "7.5".
        bean.setOrderAmount(totalMoney + "");
        bean.setPayAmount(totalMoney + "");
        bean.setjProductDetails(JsonUtil.getJsonString(getPurchaseList()));
        return bean;
    }

    /**
     * Collects every loaded item whose label marks it as added, sending price and purchase count
     * as strings; items on pages not yet loaded cannot appear.
     */
    private List<PurChaseOrderEntity> getPurchaseList() {
        List<PurChaseOrderEntity> list = new ArrayList<>();
        int size = mAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            ShopProductEntity shopProductEntity = mAdapter.getItem(i);
            if (getString(R.string.cancel).equals(shopProductEntity.getBtnString())) {
                PurChaseOrderEntity orderEntity = new PurChaseOrderEntity();
                orderEntity.price = shopProductEntity.getPrice() + "";
                orderEntity.productId = shopProductEntity.getProductId();
                orderEntity.purQuantity = "" + shopProductEntity.getPurchaseCount();
                list.add(orderEntity);
            }
        }
        return list;
    }


}
