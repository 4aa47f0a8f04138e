/*
 * Shows one shop's header and a paged, pull-to-refresh list of its products, lets the user set
 * quantities and toggle products into an order, and submits that order. initData shows the
 * ShopsInfo passed in the intent at once, then asks the server for a fuller ShopInfoEntity that
 * redraws the header and replaces the phone number. onRefresh and onLoadMoreRequested set
 * requestPageNum and call initList. Selection state lives on each ShopProductEntity (button label,
 * purchase count, stock), while totalMoney and totalProductCount are running sums that every
 * refresh resets to zero. Submitting collects the selected products, posts them, then broadcasts
 * an OrderViewSwitchEvent and shows a dialog that leads to HomeActivity.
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
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetShopInfoByBusinessIdRequestBean;
import com.milavo.nsyb.data.dto.PurchaseOrderRequestBean;
import com.milavo.nsyb.data.dto.RequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.ShopProductRequestBean;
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
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the listener for pull-to-refresh, item taps, taps on views inside items,
 * load-more and the quantity dialog's confirm, so each of those callbacks arrives in a method of
 * this class.
 */
public class ShopActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.RequestLoadMoreListener
        , OnConfirmClickListener {
    private static final String EXTRA_KEY_SHOPS_ENTITY = "extra_key_shops_entity";
    private static final String TAG = ShopActivity.class.getSimpleName();
    private View ll_header_info;
    private TextView tv_shop_name;
    private TextView tv_main_product;
    private ImageView iv_shop_tag_gold;
    private ImageView iv_shop_tag_qiye;
    private ImageView iv_shop_tag_jidi;
    private ImageView iv_shop_tag_hzs;
    private SwipeRefreshLayout refresh_layout;
    private RecyclerView list_view;
    private View ll_bottom;
    private TextView createorder_tv_createorder;
    private TextView createorder_tv_totalmoney;
    private FragmentManager fm;
    private CountDialogFragment dialogFragment;
    private int currentPageNum = 0;// 当前页
    private int requestPageNum = 0;// 请求的页数，有可能和当前页不想等
    /**
     * Page count from the last non-null page response; initList compares it with requestPageNum to
     * decide when to stop load-more.
     */
    private int totalPage = 0;
    /**
     * Sum of purchaseCount * price over the products currently added; it is sent as both the order
     * amount and the pay amount.
     */
    private double totalMoney = 0;
    /**
     * Number of added product lines, not units; it drives the order button label, its enabled
     * state and the back-key confirmation.
     */
    private int totalProductCount = 0;
    private String businessId;
    /**
     * Assigned only in the success callback of getShopByBusinessId; the header click and
     * getPurchaseOrderBean read it.
     */
    private ShopInfoEntity mShopsInfoEntity;
    /**
     * Starts as the intent's value and is replaced by the server's value; the call dialog dials
     * it.
     */
    private String mobile;
    private GoodsAdapter mAdapter;
    private RecyclerviewUtil recyclerviewUtil;
    private View emptyView;
    /**
     * Passed unchanged in every product page request.
     */
    private String productId;
    /**
     * Product of the row most recently opened in the quantity dialog, written by initItemEntity.
     */
    private ShopProductEntity shopProductEntity;
    private String shopsName;
    /**
     * Shown while the purchase request runs and dismissed in both of its callbacks.
     */
    private MyProgressDialog progressDialog;


    @Override
    protected void initTitleBar() {
        TitleBar bar = (TitleBar) titleBar;
        bar.setLeftText("返回");
        bar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar closes the screen directly, without the confirmation that
                // the hardware back key shows when products are added.
                finish();
            }
        });
        bar.setTitle(R.string.shops_page);


    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initView() {
        Log.e("mess", "..........initView............");
        fm = getSupportFragmentManager();
        ll_bottom = findViewById(R.id.ll_bottom);
        // The bottom bar starts hidden, and the order button starts disabled until updateText sees
        // at least one added product.
        ll_bottom.setVisibility(View.GONE);
        createorder_tv_totalmoney = (TextView) findViewById(R.id.createorder_tv_totalmoney);
        createorder_tv_createorder = (TextView) findViewById(R.id.createorder_tv_createorder);
        createorder_tv_createorder.setEnabled(false);
        createorder_tv_createorder.setOnClickListener(this);
        ll_header_info = findViewById(R.id.ll_header_info);
        ll_header_info.setOnClickListener(this);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        iv_shop_tag_gold = (ImageView) findViewById(R.id.iv_shop_tag_gold);
        iv_shop_tag_qiye = (ImageView) findViewById(R.id.iv_shop_tag_qiye);
        iv_shop_tag_jidi = (ImageView) findViewById(R.id.iv_shop_tag_jidi);
        iv_shop_tag_hzs = (ImageView) findViewById(R.id.iv_shop_tag_hzs);
        tv_main_product = (TextView) findViewById(R.id.tv_main_product);
        findViewById(R.id.tv_call_boss).setOnClickListener(this);
        refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        list_view = (RecyclerView) findViewById(R.id.listView);
        list_view.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the list's parent for layout params but not attached (false), so the
        // adapter can show it when the product list is empty.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_of_product, (ViewGroup) list_view.getParent(), false);
        mAdapter = new GoodsAdapter(this);
        recyclerviewUtil = new RecyclerviewUtil(mAdapter);
        // Wires item clicks, child clicks, load animation, load-more and the empty view into the
        // adapter through the helper before the adapter is set on the list.
        recyclerviewUtil.setOnItemClickListener(this)
                .setOnItemChildClickListener(this)
                .openLoadAnimtion()
                .openLoadMore()
                .setOnLoadMoreListener(this)
                .setEmptyView(emptyView);
        list_view.setAdapter(mAdapter);
        // Draws the zero count and zero total before any data arrives.
        updateText();
        progressDialog = new MyProgressDialog(this);

    }

    @Override
    protected void initData() {
        // The extra must be the ShopsInfo stored by newIntent; the fields below are read from it
        // without a null check.
        ShopsInfo shopsInfo = (ShopsInfo) getIntent().getSerializableExtra(EXTRA_KEY_SHOPS_ENTITY);
        businessId = shopsInfo.getBusinessId();
        shopsName = shopsInfo.getShopsName();
        mobile = shopsInfo.getMobile();
        productId = shopsInfo.getProductId();
        // Draws the header from intent data first, so the screen is filled while the server
        // request below is pending.
        showShopsInfo(shopsInfo);
        getShopByBusinessId();
        // Shows the refresh spinner, then loads page 1 through the same path a pull-to-refresh
        // takes.
        HttpUtil.autoRefresh(refresh_layout);
        onRefresh();
    }

    private void getShopByBusinessId() {
        GetShopInfoByBusinessIdRequestBean requestBean = new GetShopInfoByBusinessIdRequestBean();
        requestBean.setBusinessId(businessId);
        SimpleResponseListener<ShopInfoEntity> listener = new SimpleResponseListener<ShopInfoEntity>() {
            @Override
            public void onSuccess(ShopInfoEntity entity) {
                // A null entity leaves the intent's name and phone number in place; a non-null one
                // replaces both and redraws the header from server data.
                if (entity != null) {
                    Log.e("mess", entity.mainProduct + ",mainProduct=" + entity.getMainProduct() + ",name=" + entity.shopsName);
                    mShopsInfoEntity = entity;
                    shopsName = mShopsInfoEntity.shopsName;
                    mobile = mShopsInfoEntity.mobile;
                    showShopsInfo();
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                LogUtil.e(msg.message);
                // Only a toast is shown on failure; mShopsInfoEntity keeps its previous value.
                showToast(getString(R.string.network_un_available), Toast.LENGTH_LONG);
            }
        };
        sendShopInfoRequest(requestBean, listener);
    }

    private void sendShopInfoRequest(RequestBean bean, ResponseListener<ShopInfoEntity> listener) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the body
        // as ResultBean<ShopInfoEntity>.
        MapRequest<ShopInfoEntity> request = new MapRequest<ShopInfoEntity>(bean, listener) {

            @Override
            protected TypeToken<ResultBean<ShopInfoEntity>> getTypeToken() {
                return new TypeToken<ResultBean<ShopInfoEntity>>() {
                };
            }
        };
        // All requests from this screen share this tag.
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    private void showShopsInfo() {
        // Each badge is visible only when its flag is exactly "1"; an empty, null or any other
        // value hides it.
        iv_shop_tag_gold.setVisibility(!TextUtils.isEmpty(mShopsInfoEntity.getMemberGrade())
                && "1".equals(mShopsInfoEntity.getMemberGrade()) ? View.VISIBLE
                : View.GONE);
        iv_shop_tag_jidi.setVisibility(!TextUtils.isEmpty(mShopsInfoEntity.getCbstatus())
                && "1".equals(mShopsInfoEntity.getCbstatus()) ? View.VISIBLE : View.GONE);
        iv_shop_tag_qiye.setVisibility(!TextUtils.isEmpty(mShopsInfoEntity.getComstatus())
                && "1".equals(mShopsInfoEntity.getComstatus()) ? View.VISIBLE
                : View.GONE);
        iv_shop_tag_hzs.setVisibility(!TextUtils.isEmpty(mShopsInfoEntity.getCcstatus())
                && "1".equals(mShopsInfoEntity.getCcstatus()) ? View.VISIBLE : View.GONE);
        tv_shop_name.setText(mShopsInfoEntity.getShopsName());

        // With no main product the text is set with an empty argument, and its visibility is left
        // unchanged.
        if (!TextUtils.isEmpty(mShopsInfoEntity.getMainProduct())) {
            tv_main_product.setVisibility(View.VISIBLE);
            tv_main_product.setText(AppUtils.getString(R.string.format_main_product, mShopsInfoEntity.getMainProduct()));
        } else {
            tv_main_product.setText(AppUtils.getString(R.string.format_main_product, ""));
        }
    }

    /**
     * Same drawing rules as the overload above, but reading the ShopsInfo from the intent.
     */
    private void showShopsInfo(ShopsInfo shopsInfo) {
        iv_shop_tag_gold.setVisibility(!TextUtils.isEmpty(shopsInfo.getMemberGrade())
                && "1".equals(shopsInfo.getMemberGrade()) ? View.VISIBLE
                : View.GONE);
        iv_shop_tag_jidi.setVisibility(!TextUtils.isEmpty(shopsInfo.getCbstatus())
                && "1".equals(shopsInfo.getCbstatus()) ? View.VISIBLE : View.GONE);
        iv_shop_tag_qiye.setVisibility(!TextUtils.isEmpty(shopsInfo.getComstatus())
                && "1".equals(shopsInfo.getComstatus()) ? View.VISIBLE
                : View.GONE);
        iv_shop_tag_hzs.setVisibility(!TextUtils.isEmpty(shopsInfo.getCcstatus())
                && "1".equals(shopsInfo.getCcstatus()) ? View.VISIBLE : View.GONE);
        tv_shop_name.setText(shopsInfo.getShopsName());

        if (!TextUtils.isEmpty(shopsInfo.getMainProduct())) {
            tv_main_product.setVisibility(View.VISIBLE);
            tv_main_product.setText(AppUtils.getString(R.string.format_main_product, shopsInfo.getMainProduct()));
        } else {
            tv_main_product.setText(AppUtils.getString(R.string.format_main_product, ""));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the shop details with the server-side entity, not the intent's ShopsInfo.
            case R.id.ll_header_info:
                Intent intent = ShopsInfoActivity.newIntent(mContext, mShopsInfoEntity);
                startActivity(intent);
                break;
            case R.id.tv_call_boss:
                // Calling the shop needs a logged-in user (non-empty Constant.ID); otherwise the
                // login screen opens.
                if (!ListUtils.isEmpty(Constant.ID)) {
                    AppUtils.showCallDialog(this, mobile, businessId);
                } else {
                    goToFor(this, LoginActivity.class);
                }
                break;
            case R.id.createorder_tv_createorder: {
                purchaseOrder();// 点击下单
                break;
            }
            default:
                break;
        }
    }


    /**
     * Shown after an order is created; both the positive button and any dismissal start
     * HomeActivity.
     */
    private void oncreateOrderClick() {
        final BaseMyDialog dialog = DialogUtil.getDialog(true, R.string.please_use_nongshangyou_pos, 0);
        dialog.setDialogCallback(new DialogCallback() {

            @Override
            public void positiveCallBack() {
                dialog.dismiss();
                ShopActivity.this.startActivity(new Intent(ShopActivity.this, HomeActivity.class));
            }

            @Override
            public void negativeCallBack() {
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                ShopActivity.this.startActivity(new Intent(ShopActivity.this, HomeActivity.class));
            }
        });
        dialog.show(fm, "dialog");
    }

    /**
     * Builds the only intent shown that carries the extra initData expects.
     */
    public static Intent newIntent(Context context, ShopsInfo item) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra(EXTRA_KEY_SHOPS_ENTITY, item);
        return intent;
    }

    private ShopProductRequestBean createRequestBean(int requestPageNum) {
        ShopProductRequestBean requestBean = new ShopProductRequestBean();
        // A user who is not logged in is sent as "0".
        requestBean.setUserId(TextUtils.isEmpty(Constant.ID) ? "0" : Constant.ID);
        requestBean.setBusinessId(businessId);
        requestBean.setProductId(productId);
        requestBean.setPageNum(String.valueOf(requestPageNum));
        return requestBean;
    }

    /**
     * Loads one page of products; page 1 replaces the adapter's data and later pages append to it.
     */
    private void initList(final int page) {
        ShopProductRequestBean requestBean = createRequestBean(page);
        SimpleResponseListener<Pagination<ShopProductEntity>> listener = new SimpleResponseListener<Pagination<ShopProductEntity>>() {
            @Override
            public void onSuccess(Pagination<ShopProductEntity> pagination) {

                // Stops the spinner for every successful response, whether from a pull-to-refresh
                // or a load-more.
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false);
                }

                // A null page marks the end: past page 1 it shows the last-page toast and stops
                // load-more, and on page 1 nothing more happens here.
                if (pagination == null) {// 最后一页
                    if (requestPageNum != 1) {
                        showToast(R.string.last_page, Toast.LENGTH_SHORT);
                        recyclerviewUtil.stopLoadMore(ShopActivity.this);
                    }
                } else {
                    List<ShopProductEntity> list = pagination.getRecordList();
                    currentPageNum = pagination.getCurrentPage();
                    totalPage = pagination.getPageCount();
                    // The branches read the field requestPageNum as it is when the response
                    // arrives, not the page argument. Page 0 is also treated as a first page.
                    if (requestPageNum == 1 || requestPageNum == 0) {
                        mAdapter.setNewData(list);
                    } else {
                        mAdapter.notifyDataChangedAfterLoadMore(list, true);
                    }
                }
                // Example with totalPage 3: page 2 appends and keeps load-more on, page 3 appends
                // and stops it. A single-page result is not stopped by this check because
                // requestPageNum must exceed 1.
                if (requestPageNum > 1 && requestPageNum >= totalPage) {
                    recyclerviewUtil.stopLoadMore(ShopActivity.this);
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                // Posting the spinner reset queues it on the view's message queue instead of
                // calling it inline.
                refresh_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh_layout.setRefreshing(false);
                    }
                });
                LogUtil.e(msg.message);
                showToast(getString(R.string.network_un_available), Toast.LENGTH_SHORT);

            }
        };
        sendShopProductRequest(requestBean, listener);

    }

    @Override
    public void onRefresh() {
        // Goes back to page 1 and reopens load-more, which an earlier last page may have stopped.
        // The totals are zeroed because the list is reloaded.
        requestPageNum = 1;
        recyclerviewUtil.openLoadMore();
        initList(requestPageNum);
        totalMoney = 0;
        totalProductCount = 0;
        updateText();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number is raised before the request is sent, so the response checks in initList
        // see the new value.
        requestPageNum++;
        initList(requestPageNum);
    }

    private void sendShopProductRequest(RequestBean bean, ResponseListener<Pagination<ShopProductEntity>> listener) {
        // Same TypeToken pattern as the shop info request, here for a paginated product list.
        MapRequest<Pagination<ShopProductEntity>> request = new MapRequest<Pagination<ShopProductEntity>>(bean, listener) {

            @Override
            protected TypeToken<ResultBean<Pagination<ShopProductEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<Pagination<ShopProductEntity>>>() {
                };
            }
        };
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    private void updateText() {
        LogUtil.e("totalMoney=" + totalMoney);
        // The button label shows the number of added lines, e.g. 2 after adding two products
        // whatever their quantities.
        createorder_tv_createorder.setText(getString(R.string.format_place_an_order, totalProductCount));
        // The double is turned into text by string concatenation before formatting, e.g. 12.5
        // becomes "12.5".
        createorder_tv_totalmoney.setText(getString(R.string.create_order_total_money, MathUtil.formatMoney(this, totalMoney + "")));
        // Ordering is allowed only while at least one product is added.
        createorder_tv_createorder.setEnabled(totalProductCount > 0);
    }

    @Override
    public void onConfirmClickListener(Object object) {
        // The ItemEntity's position was set by initItemEntity when the dialog opened, and it
        // indexes the adapter row to update.
        ItemEntity entity = (ItemEntity) object;
        LogUtil.e("id=" + entity.productId + ",count=" + entity.count);
        // The chosen count is capped at the row's current stock, e.g. count 10 with stock 6 stores
        // 6.
        mAdapter.getItem(entity.position).setPurchaseCount(Math.min(entity.count, mAdapter.getItem(entity.position).getStockCount()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With products added, back asks for confirmation and consumes the key; otherwise
                // the default back behaviour runs.
                if (totalProductCount > 0) {
                    doBack();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doBack() {
        // Confirming closes the screen and drops the selection; cancelling only closes the dialog.
        final BaseMyDialog dialog = DialogUtil.getDialog(false, R.string.confirm_cancel_this_order, 0);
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


    // 确认购买量
    private void onCountClick(int i) {
        // The dialog fragment is created once and reused, with this activity as its confirm
        // listener; each opening gets a new ItemEntity for the tapped row.
        if (null == dialogFragment) {
            dialogFragment = CountDialogFragment.newInstance();
            dialogFragment.setOnConfirmClickListener(this);
        }
        dialogFragment.setItemEntity(initItemEntity(i));
        dialogFragment.show(fm, "dialog");
    }


    //添加或取消订单
    private void onOrderClick(int i) {
        ShopProductEntity entity = mAdapter.getItem(i);
        // The product's state is read from its button label: the add label adds it, the cancel
        // label removes it, and any other label changes nothing.
        if (getString(R.string.add_to_order).equals(entity.getBtnString())) {
            onAddToOrder(entity);
        } else if (getString(R.string.cancel).equals(entity.getBtnString())) {
            onCancle(entity);
        }
        // Redraws every row, so the new label and stock show.
        mAdapter.notifyDataSetChanged();
    }


    private void onAddToOrder(ShopProductEntity entity) {
        // A product with no quantity set (0 or less) cannot be added.
        if (entity.getPurchaseCount() <= 0) {
            ToastUtil.showCenterShortToast(this, getString(R.string.purchase_amount_cannot_less_than_0));
        } else {
            entity.setBtnString(getString(R.string.cancel));
            // Reserves the quantity out of the shown stock. Example: stock 20, quantity 5, price
            // 3.0 gives stock 15, one more line and 15.0 more in the total.
            entity.setStockCount(entity.getStockCount() - entity.getPurchaseCount());
            upMoneyAndCount(entity);
        }
    }

    private void upMoneyAndCount(ShopProductEntity entity) {
        totalProductCount++;
        // Adds the line cost using the quantity at the moment of adding.
        totalMoney += (entity.getPurchaseCount() * entity.getPrice());
        updateText();
    }

    private void onCancle(ShopProductEntity entity) {
        entity.setBtnString(getString(R.string.add_to_order));
        // Reverses onAddToOrder: it returns the quantity to stock and, below, takes one line and
        // its cost off the totals.
        entity.setStockCount(entity.getStockCount() + entity.getPurchaseCount());
        downMoneyAndCount(entity);
    }

    private void downMoneyAndCount(ShopProductEntity entity) {
        totalProductCount--;
        // Subtracts purchaseCount * price using the product's current quantity.
        totalMoney -= (entity.getPurchaseCount() * entity.getPrice());
        updateText();
    }

    private ItemEntity initItemEntity(int position) {
        ItemEntity itemEntity = new ItemEntity();
        // Keeps the tapped product in a field as well as copying its id and stock into the
        // dialog's entity.
        shopProductEntity = mAdapter.getItem(position);
        itemEntity.position = position;
        itemEntity.productId = shopProductEntity.getProductId();
        // The stock given to the dialog is the current shown stock, which is already reduced for a
        // product that is added.
        itemEntity.stockCount = shopProductEntity.getStockCount();
        return itemEntity;
    }

    /**
     * Copies the display fields of a product into the detail screen's record type; unlike the
     * instance overload below, it sets no product id.
     */
    public static GoodGoodsNewEntity.PageDTOEntity.RecordListEntity getProduct(ShopProductEntity shopProductEntity) {
        final GoodGoodsNewEntity.PageDTOEntity.RecordListEntity recordListEntity = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        recordListEntity.setProductName(shopProductEntity.getProductName());
        recordListEntity.setUnitName(shopProductEntity.getUnitName());
        recordListEntity.setPrice(shopProductEntity.getPrice());
        recordListEntity.setImageUrl(shopProductEntity.getUrlOrg());
        recordListEntity.setStockCount(shopProductEntity.getStockCount());
        return recordListEntity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (view.getId()) {
            // Tapping the quantity opens the count dialog, and tapping the button adds or cancels
            // the product.
            case R.id.item_createorder_tv_number:
                onCountClick(i);
                break;
            case R.id.item_createorder_bt_addorcancel:
                onOrderClick(i);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens product detail with the id as a string plus a record built from the adapter row.
        ActivityUtils.jumpToGoodsDetail(this,
                mAdapter.getItem(position).getProductId(),
                getProduct(position),
                ActivityUtils.PhoneMode.HAS_PHONE, ActivityUtils.ShopMode.WITHOUT_SHOP);
    }


    private GoodGoodsNewEntity.PageDTOEntity.RecordListEntity getProduct(int position) {
        ShopProductEntity entity = mAdapter.getItem(position);
        GoodGoodsNewEntity.PageDTOEntity.RecordListEntity recordListEntity = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        // The string product id is converted to an int for the record.
        recordListEntity.setProductId(NumberFormatUtil.getInt(entity.getProductId()));
        recordListEntity.setProductName(entity.getProductName());
        recordListEntity.setPrice(entity.getPrice());
        recordListEntity.setStockCount(entity.getStockCount());
        recordListEntity.setUnitName(entity.getUnitName());
        recordListEntity.setImageUrl(entity.getUrlOrg());
        return recordListEntity;
    }

    private void purchaseOrder() {

        // The progress dialog covers the request and is dismissed in both callbacks.
        progressDialog.show();

        PurchaseOrderRequestBean bean = getPurchaseOrderBean();
        SimpleResponseListener<OrderDetailsEntity> listener = new SimpleResponseListener<OrderDetailsEntity>() {

            @Override
            public void onSuccess(OrderDetailsEntity orderDetailsEntity) {
                progressDialog.dismiss();
                if (orderDetailsEntity != null) {
                    // Broadcasts a view switch whose second argument is 0 when the order status is
                    // 1 and 1 otherwise; a null entity only dismisses the progress dialog.
                    Bus.getDefault().post(new OrderViewSwitchEvent(1, orderDetailsEntity.getOrderStatus() == 1 ? 0 : 1, true));
                    ShopActivity.this.oncreateOrderClick();
                }
            }

            @Override
            public void onError(ErrorMsg msg) {
                progressDialog.dismiss();
                LogUtil.e(msg.message);
                // Shows the server's message instead of the generic network text used by the list
                // requests.
                showToast(msg.message, Toast.LENGTH_LONG);

            }
        };
        sendPurchaseOrderRequest(bean, listener);
    }

    private void sendPurchaseOrderRequest(RequestBean bean, ResponseListener<OrderDetailsEntity> listener) {
        // Unlike the two other requests, this one passes a third constructor argument, true.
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
        // Reads mShopsInfoEntity, which the shop info request sets.
        bean.setBusinessId(mShopsInfoEntity.getBusinessId());
        bean.setMarketId(mShopsInfoEntity.getMarketId());
        bean.setMemberId(Constant.ID);
        // Order and pay amounts are the same running total, sent as text.
        bean.setOrderAmount(totalMoney + "");
        bean.setPayAmount(totalMoney + "");
        // The product lines go as one JSON string built from the selected rows.
        bean.setjProductDetails(JsonUtil.getJsonString(getPurchaseList()));

        return bean;
    }

    private List<PurChaseOrderEntity> getPurchaseList() {
        List<PurChaseOrderEntity> list = new ArrayList<PurChaseOrderEntity>();
        // Walks every loaded row, including rows from all appended pages.
        int size = mAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            ShopProductEntity shopProductEntity = mAdapter.getItem(i);
            // A row counts as selected when its button shows the cancel label, which onAddToOrder
            // sets.
            if (getString(R.string.cancel).equals(shopProductEntity.getBtnString())) {
                PurChaseOrderEntity orderEntity = new PurChaseOrderEntity();
                // Price and quantity are sent as strings, e.g. 3.0 and 5 become "3.0" and "5".
                orderEntity.price = shopProductEntity.getPrice() + "";
                orderEntity.productId = shopProductEntity.getProductId();
                orderEntity.purQuantity = shopProductEntity.getPurchaseCount() + "";
                list.add(orderEntity);
            }
        }
        return list;
    }


}
