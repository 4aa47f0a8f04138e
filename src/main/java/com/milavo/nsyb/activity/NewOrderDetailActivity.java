/*
 * Shows one order, passed in through the ORDER_DETAIL extra, and lets the user act on it. The
 * order is drawn into a ListView: the header row holds the order number, status and buyer, the
 * footer row holds totals, times and product links, and the bottom area shows actions that depend
 * on the order status. The OrderDetailEntity in orderDetailEntity is the shared state. Buyer picks
 * from scanning, phone lookup or the client list, product lists arriving on the event bus, and a
 * changed pay amount all write into it and refresh the matching views. initData reads bar and the
 * views set by initTitleBar and initView, so those must run before it. The screen reports
 * RESULT_NEED_REFRESH to its caller after a pay change, a cancellation or a completed save.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.client.android.CaptureActivity;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.OrderDetailProductLvAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddCallRecordRequestBean;
import com.milavo.nsyb.data.dto.AddOrderBuyerInfoRequestBean;
import com.milavo.nsyb.data.dto.AddOrderProductInfoRequestBean;
import com.milavo.nsyb.data.dto.CancelOrderRequestBean;
import com.milavo.nsyb.data.dto.ClientInfoBean;
import com.milavo.nsyb.data.dto.RegisterClientRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.UpdateOrderPayMoneyRequestBean;
import com.milavo.nsyb.data.net.CommRequtstClient;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.dialog.CallDialog;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.DeliveryAddressEntity;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.OrderDetailEntity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetailEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.TextUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;
import com.milavo.nsyb.util.compute.RegexUtils;
import com.milavo.nsyb.widget.SelectPicPopupWindow;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewOrderDetailActivity extends BaseActivity {

    /**
     * Inflated header and footer rows added to productLv, so the order fields scroll together with
     * the product rows; their child views are looked up on these rows rather than on the activity
     * layout.
     */
    private View header;
    private View footer;
    private TextView orderNoTv;
    private TextView orderStatusTv;
    private TextView auditDesTv;
    private TextView buyerPhoneTv;
    private TextView buyerNameTv;
    private TextView modifyBuyerTv;
    private ImageView toBuyerOrdersIv;
    private ListView productLv;
    private ImageView deliverSplitIv;
    private OrderDetailProductLvAdapter orderDetailAdapter;
    /**
     * Replaced in initData by the order's own product list, so at that point the adapter and the
     * entity share one list instance.
     */
    private List<ProductDetailEntity> products = new ArrayList<>();
    private TextView productNumTv;
    private TextView totalMoneyTv;
    private TextView payMoneyTv;
    private TextView createTimeTv;
    private TextView doneTimeTv;
    private TextView closeTimeTv;
    private TextView sendTypeTv;
    private TextView modifyProductTv;
    /**
     * The single copy of the order on this screen; set from the ORDER_DETAIL extra and changed in
     * place by the buyer and product handlers before a save sends it.
     */
    private OrderDetailEntity orderDetailEntity;
    private TextView addClientInfoTv;
    private View noProductView;
    private View buyerInfoView;
    private Button addProductBt;
    private TextView callTv;
    private View callBuyerView;
    private View handleWaitPayView;
    private TextView cancelOrderTv;
    private TextView changeMoneyTv;
    private TextView receiveMoneyTv;
    private View deliverView;
    private TextView deliverAddressTv;
    private TextView deliverMobileTv;
    private TextView deliverNameTv;
    private TextView buyerInfoMsgTv;
    /**
     * Read from the TO_ADD_PRODUCT extra at the end of initData; when true, the product screen is
     * opened straight away on top of this one.
     */
    private boolean fastGoToAddProductView;
    private RelativeLayout rl_delivery_goods;
    private RelativeLayout rl_order_transfer;

    /**
     * Intent extra keys read by this screen: callers put the order under ORDER_DETAIL and may set
     * TO_ADD_PRODUCT to jump to product entry.
     */
    public static final String TO_ADD_PRODUCT = "to_add_product";
    public static final String ORDER_DETAIL = "orderDetail";
    /**
     * Result code handed to the caller after a pay change, a cancellation or a completed save, so
     * the caller knows its order data is stale.
     */
    public static final int RESULT_NEED_REFRESH = 5;
    private ImageButton getGuideMsgBt;
    private View guideView;
    private Button btnConfrim;
    private TitleBar bar;
    /**
     * Request code for the pay-amount editor, paired with PAY_EDIT_OK, which that editor must
     * return for onActivityResult to apply the new amount; any other result code is ignored.
     */
    public static final int REQUEST_REDIT_PAY_PRICE = 19;
    public static final int PAY_EDIT_OK = 91;
    /**
     * Loading dialog shown while the save requests run and dismissed in doAfterSave once both
     * halves of the save have replied.
     */
    private MyProgressDialog dialog;
    /**
     * 详情页面返回时是否需要刷新
     */
    private boolean isBackNeedRefresh;
    /**
     * Inputs and state of the phone-entry dialog. They are reassigned each time that dialog opens,
     * so getClientInfo and its callbacks only work after it has been shown; clientId stays null
     * until a lookup finds an existing client.
     */
    private EditText editName;
    private EditText editPhone;
    private String clientId;
    /**
     * Request codes for the client list and the QR scanner; onActivityResult tells the three
     * returning screens apart by these values.
     */
    private static final int CUSTOM_CHOOSE_INFO = 48;
    /**
     * Bottom popup offering scan, phone entry or client list; a new one is created on each tap and
     * itemsOnClick dismisses it before handling the choice.
     */
    SelectPicPopupWindow menuWindow;
    private static final int REQUEST_SCAN_QR_CODE = 47;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 修改实付金额
            case REQUEST_REDIT_PAY_PRICE:
                switch (resultCode) {
                    case PAY_EDIT_OK:
                        // A missing last_price extra reads as 0, and that value is what gets sent
                        // as the new pay amount.
                        final double number = data.getDoubleExtra("last_price", 0);
                        UpdateOrderPayMoneyRequestBean requestBean = new UpdateOrderPayMoneyRequestBean();
                        requestBean.setOrderNo(String.valueOf(orderDetailEntity.getOrderNo()));
                        requestBean.setPayAmount(String.valueOf(number));

                        ResponseListener<Object> listener = new ResponseListener<Object>() {
                            @Override
                            public void onResponse(ResultBean<Object> result) {
                                // The local copy and the label change only after the server
                                // accepts with status 0; isBackNeedRefresh then makes both back
                                // paths report RESULT_NEED_REFRESH.
                                if (result.getStatusCode() == 0) {
                                    orderDetailEntity.setPayAmount(number);
                                    payMoneyTv.setText(MathUtil.fmtMicrometer(String.valueOf(number)));
                                    isBackNeedRefresh = true;
                                } else {
                                    ToastUtil.showCenterShortToast(NewOrderDetailActivity.this, result.getMsg());
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                super.onErrorResponse(error);
                                // Tells a failed load apart from having no network at all, so the
                                // user sees which of the two happened.
                                if (AppUtils.isNetworkAvailable(NewOrderDetailActivity.this))
                                    showToast(R.string.data_failed_load);
                                else
                                    showToast(R.string.network_un_available);
                            }
                        };

                        // The anonymous subclass supplies the generic TypeToken so the reply can
                        // be parsed as ResultBean<Object>; each request in this class is built the
                        // same way with its own reply type.
                        MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
                            @Override
                            protected TypeToken<ResultBean<Object>> getTypeToken() {
                                return new TypeToken<ResultBean<Object>>() {
                                };
                            }
                        };

                        VolleySingleton.getInstance().addToRequestQueue(request);
                        break;
                    default:
                        break;
                }
                break;
            case REQUEST_SCAN_QR_CODE:
                // Only a RESULT_OK scan is handled; a cancelled scan leaves the order unchanged.
                // An empty or absent result also ends handling without a message.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null || TextUtils.isEmpty(bundle.getString("result"))) {
                        return;
                    }
                    String result = bundle.getString("result");

                    try {
                        // Parsing serves only as a check: a result that is not a whole number
                        // jumps to the catch and is reported as having no matching user.
                        Long.parseLong(result);
                        //处理二维码就是自己的id情况,防止请求服务器时加入了自身为客户
                        if (result.equals(Constant.ID)) {
                            ToastUtil.showCenterShortToast(NewOrderDetailActivity.this, "不可以添加自身为客户");
                            return;
                        }
                        // Runs when confirmInfo resolves the scanned id to a client;
                        // Integer.parseInt requires the returned member id to fit in an int.
                        CommRequtstClient.AfterGetClient afterGetClient = new CommRequtstClient.AfterGetClient() {
                            @Override
                            public void doAfterGetClient(ClientInfoBean client) {
                                orderDetailEntity.setMemberId(Integer.parseInt(client.getMemberId()));
                                orderDetailEntity.setBuyerName(client.getRealName());
                                orderDetailEntity.setBuyerMobile(client.getMobile());
                                bar.setRightVisible(true);
                                setClientInfo();
                            }
                        };
                        // Here `this` is the activity itself, because the call sits directly in
                        // onActivityResult and not inside an anonymous class.
                        CommRequtstClient.confirmInfo(result, this, afterGetClient);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtil.showCenterShortToast(NewOrderDetailActivity.this, "没有该二维码对应的用户信息");
                    }

                }
                break;
            case CUSTOM_CHOOSE_INFO:
                if (resultCode == RESULT_OK) {
                    // The client list returns its pick as a Serializable under this key; a null
                    // pick leaves the order unchanged.
                    ClientInfoBean beanInfo = (ClientInfoBean) data.getSerializableExtra("com.clientactivity.ser");
                    if (beanInfo != null) {
                        orderDetailEntity.setMemberId(Integer.parseInt(beanInfo.getMemberId()));
                        orderDetailEntity.setBuyerName(beanInfo.getRealName());
                        orderDetailEntity.setBuyerMobile(beanInfo.getMobile());
                        bar.setRightVisible(true);
                        setClientInfo();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports a pending refresh on the system back path. The title bar's back button does the
        // same before calling finish().
        if (isBackNeedRefresh)
            setResult(RESULT_NEED_REFRESH);
        super.onBackPressed();
    }

    @Override
    protected void initTitleBar() {
        // Keeps the typed TitleBar in bar, which initData and the buyer and product handlers use
        // to wire and reveal the save button.
        bar = (TitleBar) titleBar;
        bar.setTitle(R.string.order_detail);
        bar.setLeftText(R.string.back);
        bar.setLeftClickEvent(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackNeedRefresh)
                    setResult(RESULT_NEED_REFRESH);
                finish();

            }
        });
    }

    @Override
    protected void initView() {
        dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(this);
        dialog.setMyMessage("加载中...");
        guideView = findViewById(R.id.guide_order_details);
        // The guide overlay and its dismiss button sit in the activity layout; initData decides
        // whether the overlay shows.
        getGuideMsgBt = (ImageButton) guideView.findViewById(R.id.order_detail_btn);
        header = getLayoutInflater().inflate(R.layout.lv_header_orderdetail, null);
        orderNoTv = (TextView) header.findViewById(R.id.orderdetail_tv_orderNo);
        orderStatusTv = (TextView) header.findViewById(R.id.orderdetail_tv_status);
        auditDesTv = (TextView) header.findViewById(R.id.orderdetail_tv_auditdes);
        buyerNameTv = (TextView) header.findViewById(R.id.orderdetail_tv_buyername);
        buyerPhoneTv = (TextView) header.findViewById(R.id.orderdetail_tv_buyerphone);
        modifyBuyerTv = (TextView) header.findViewById(R.id.orderdetail_tv_modifybuyer);
        toBuyerOrdersIv = (ImageView) header.findViewById(R.id.orderdetail_iv_tobuyerorders);

        productLv = (ListView) findViewById(R.id.orderdetail_lv_content);
        productLv.addHeaderView(header);
        footer = getLayoutInflater().inflate(R.layout.lv_footer_orderdetail, null);
        productLv.addFooterView(footer);
        productNumTv = (TextView) footer.findViewById(R.id.orderdetail_tv_productnum);
        totalMoneyTv = (TextView) footer.findViewById(R.id.orderdetail_tv_totalmoney);
        payMoneyTv = (TextView) footer.findViewById(R.id.orderdetail_tv_paymoney);
        sendTypeTv = (TextView) footer.findViewById(R.id.orderdetail_tv_sendtype);
        createTimeTv = (TextView) footer.findViewById(R.id.orderdetail_tv_createtime);
        doneTimeTv = (TextView) footer.findViewById(R.id.orderdetail_tv_dealtime);
        closeTimeTv = (TextView) footer.findViewById(R.id.orderdetail_tv_closetime);
        modifyProductTv = (TextView) footer.findViewById(R.id.orderdetail_tv_modify_product_info);
        // These delivery, call and action views live in the activity layout itself, unlike the
        // header and footer rows above.
        deliverView = findViewById(R.id.orderdetail_layout_deliver);
        deliverSplitIv = (ImageView) findViewById(R.id.orderdetail_iv_buyerinfo_split);
        deliverNameTv = (TextView) findViewById(R.id.orderdetail_tv__deliver_name);
        deliverMobileTv = (TextView) findViewById(R.id.orderdetail_tv__deliver_mobile);
        deliverAddressTv = (TextView) findViewById(R.id.orderdetail_tv__deliver_address);
        buyerInfoMsgTv = (TextView) findViewById(R.id.orderdetail_tv_buyerinfo_message);
        callBuyerView = findViewById(R.id.orderdetail_layout_call);
        handleWaitPayView = findViewById(R.id.orderdetail_layout_waitpay_handle);

        buyerInfoView = findViewById(R.id.orderdetail_layout_buyerinfo);
        addClientInfoTv = (TextView) findViewById(R.id.orderdetail_tv_addClientInfo);
        noProductView = footer.findViewById(R.id.orderdetail_layout_no_product);
        addProductBt = (Button) footer.findViewById(R.id.orderdetail_bt_addproduct);

        callTv = (TextView) findViewById(R.id.orderdetail_tv_call);
        cancelOrderTv = (TextView) findViewById(R.id.orderdetail_tv_cancelorder);
        changeMoneyTv = (TextView) findViewById(R.id.orderdetail_tv_changemoney);
        receiveMoneyTv = (TextView) findViewById(R.id.orderdetail_tv_receivemoney);

        // Both rows get their own instance of one listener class, which branches on the view id.
        rl_delivery_goods = (RelativeLayout) findViewById(R.id.rl_delivery_goods);
        rl_delivery_goods.setOnClickListener(new MyOnClickListener());
        rl_order_transfer = (RelativeLayout) findViewById(R.id.rl_orders_transfer);
        rl_order_transfer.setOnClickListener(new MyOnClickListener());
    }

    /**
     * The delivery row opens the delivery screen for this order; the transfer row opens a web page
     * listing this order's transfers.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_delivery_goods:
                    openEditDeliveryActivity();
                    break;
                case R.id.rl_orders_transfer:
                    Intent intent = new Intent(NewOrderDetailActivity.this, WebWithoutRefreshActivity.class);
                    LocationEntity entity = new LocationEntity();
                    // The query carries orderNo, userId (empty when Constant.ID is empty) and
                    // fromCode=3; for order 1001 and user 55 it ends in
                    // ?orderNo=1001&userId=55&fromCode=3.
                    entity.url = Urls.ORDER_SINGLE_TRANSFER_LIST_URL + "?orderNo=" + orderDetailEntity.getOrderNo() + "&userId=" + (TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID)+"&fromCode=3";
                    intent.putExtra("extra_key_shops_entity", entity);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 跳转配送货物页面
     */
    private void openEditDeliveryActivity() {
        Intent intent = new Intent(this, IDeliveryGoodsActivity.class);
        // The list is cast to Serializable for putExtra; getList builds an ArrayList, which is
        // Serializable.
        intent.putExtra("extra_key_shops_entity", (Serializable) getList());
        startActivity(intent);
    }

    /**
     * Wraps this order as a one-element list of OrderDetailsEntity for the delivery screen. It
     * copies only products whose status is "0" and marks each one checked and enabled, so all of
     * them start selected. Each product status must be non-null, since equals is called on it.
     * Each copy is added to both getProductDetails and getSelectedProduct, which must return
     * existing lists.
     */
    private List<OrderDetailsEntity> getList() {
        List<OrderDetailsEntity> list = new ArrayList<>();
        OrderDetailsEntity entity = new OrderDetailsEntity();
        entity.setStatus(orderDetailEntity.getStatus());
        entity.setShopName(orderDetailEntity.getShopName());
        entity.setBusinessId(orderDetailEntity.getBusinessId() + "");
        entity.setBuyerName(orderDetailEntity.getBuyerName());
        // Reformats the create time between the two patterns given to DateUtil.formatString, for
        // display on the delivery screen.
        entity.setCreateTime(DateUtil.formatString(orderDetailEntity.getCreateTime(), "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss"));
        entity.setOrderNo(orderDetailEntity.getOrderNo() + "");
        entity.setMemberId(orderDetailEntity.getMemberId() + "");
        entity.setEnabled(true);
        for (ProductDetailEntity productDetailEntity : orderDetailEntity.getProductDetails()) {
            if (productDetailEntity.getStatus().equals("0")) {
                ProductDetails productDetails = new ProductDetails();
                productDetails.setProductId(productDetailEntity.getProductId() + "");
                productDetails.setStatus(productDetailEntity.getStatus());
                productDetails.setImageUrl(productDetailEntity.getImageUrl());
                productDetails.setNeedToPayAmount(productDetailEntity.getNeedToPayAmount() + "");
                productDetails.setPrice((float) productDetailEntity.getPrice());
                productDetails.setProductName(productDetailEntity.getProductName());
                productDetails.setPurQuantity(productDetailEntity.getPurQuantity() + "");
                productDetails.setUnitName(productDetailEntity.getUnitName());
                productDetails.setChecked(true);
                productDetails.setEnabled(true);
                entity.getProductDetails().add(productDetails);
                entity.getSelectedProduct().add(productDetails);
            }
        }
        list.add(entity);
        return list;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_new_order_detail;
    }

    /**
     * Fills the views from the order and wires the handlers. Later checks deliberately override
     * visibility set by earlier ones, so the order of the blocks matters when changing them.
     */
    @Override
    protected void initData() {
        orderDetailEntity = (OrderDetailEntity) getIntent().getSerializableExtra(ORDER_DETAIL);
        // Remembers that the order started with no products; getAddProductsRequest sends a product
        // list only when this flag is set.
        if (orderDetailEntity.getProductDetails() == null || orderDetailEntity.getProductDetails().size() == 0) {
            isNeedToAddProduct = true;
        }

        // The delivery row first follows getStatus() being "0" or "3"; the orderStatus branches
        // below may hide it again.
        rl_delivery_goods.setVisibility((orderDetailEntity.getStatus().equals("0") || orderDetailEntity.getStatus().equals("3")) ? View.VISIBLE : View.GONE);
        orderNoTv.setText(String.valueOf(orderDetailEntity.getOrderNo()));
        LogUtil.e("status====" + orderDetailEntity.getOrderStatus());
        // orderStatus picks the action area. "1" (awaiting payment) shows the cancel,
        // change-amount and collect actions. "3" (paid) shows the call bar and the trade time. "8"
        // and "9" (cancelled, closed) show the call bar and the close time. Any other value leaves
        // these views as the layout defines them and leaves the status label unset.
        if ("1".equals(orderDetailEntity.getOrderStatus())) {
            rl_delivery_goods.setVisibility(View.GONE);
            callBuyerView.setVisibility(View.GONE);
            handleWaitPayView.setVisibility(View.VISIBLE);
            orderStatusTv.setText("待收款");
            createTimeTv.setVisibility(View.VISIBLE);
            doneTimeTv.setVisibility(View.GONE);
            closeTimeTv.setVisibility(View.GONE);
        } else if ("3".equals(orderDetailEntity.getOrderStatus())) {
            callBuyerView.setVisibility(View.VISIBLE);
            handleWaitPayView.setVisibility(View.GONE);
            orderStatusTv.setText("已收款");
            createTimeTv.setVisibility(View.VISIBLE);
            doneTimeTv.setVisibility(View.VISIBLE);
            closeTimeTv.setVisibility(View.GONE);
        } else if ("8".equals(orderDetailEntity.getOrderStatus()) || "9".equals(orderDetailEntity.getOrderStatus())) {
            rl_delivery_goods.setVisibility(View.GONE);
            if ("8".equals(orderDetailEntity.getOrderStatus())) {

                orderStatusTv.setText("已取消");
            } else {

                orderStatusTv.setText("已关闭");
            }
            callBuyerView.setVisibility(View.VISIBLE);
            handleWaitPayView.setVisibility(View.GONE);
            createTimeTv.setVisibility(View.VISIBLE);
            doneTimeTv.setVisibility(View.GONE);
            closeTimeTv.setVisibility(View.VISIBLE);
        }

        // Only distributeMode "1" (platform delivery) or "0" (self pickup) shows a delivery-mode
        // line; any other value, including null, leaves the line as laid out.
        if ((orderDetailEntity.getDistributeMode() != null) && orderDetailEntity.getDistributeMode().equals("1")) {
            sendTypeTv.setVisibility(View.VISIBLE);
            sendTypeTv.setText("配送方式：平台配送");
        } else if ((orderDetailEntity.getDistributeMode() != null) && orderDetailEntity.getDistributeMode().equals("0")) {
            sendTypeTv.setVisibility(View.VISIBLE);
            sendTypeTv.setText("配送方式：自提");
        }
        // Placed after the status branch so that an order without a customer hides the call views,
        // even where a branch above showed them.
        if (orderDetailEntity.getHasCustomer() == 0) {
            callBuyerView.setVisibility(View.GONE);
            callTv.setVisibility(View.GONE);
        }

        // The delivery block, its divider and the buyer message start hidden and are shown only
        // when their data exists.
        deliverView.setVisibility(View.GONE);
        deliverSplitIv.setVisibility(View.GONE);
        buyerInfoMsgTv.setVisibility(View.GONE);
        DeliveryAddressEntity deliveryAddressEntity = orderDetailEntity.getDeliveryAddress();
        if (deliveryAddressEntity != null) {
            deliverView.setVisibility(View.VISIBLE);
            deliverSplitIv.setVisibility(View.VISIBLE);
            deliverNameTv.setText(String.format(getString(R.string.deliver_name), deliveryAddressEntity.getLinkman()));
            deliverMobileTv.setText(deliveryAddressEntity.getMobile());
            // The address text is district1 + district2, two spaces, then district3 + detail;
            // parts "A", "B", "C" and "D" give "AB  CD".
            StringBuilder sb = new StringBuilder(deliveryAddressEntity.getDistrict1());
            sb.append(deliveryAddressEntity.getDistrict2()).append("  ").append(
                    deliveryAddressEntity.getDistrict3()).append(deliveryAddressEntity.getDetail());
            deliverAddressTv.setText(String.format(getString(R.string.deliver_address), sb.toString()));
        }
        // A message made only of whitespace counts as absent; otherwise the leading CRLF puts it
        // on its own line after the label.
        if ((orderDetailEntity.getMessage() != null) &&
                !"".equals(orderDetailEntity.getMessage().trim())) {
            buyerInfoMsgTv.setVisibility(View.VISIBLE);
            buyerInfoMsgTv.setText(String.format(getString(R.string.buyer_message), "\r\n" + orderDetailEntity.getMessage()));
        }

        buyerNameTv.setText(orderDetailEntity.getBuyerName());
        buyerPhoneTv.setText(orderDetailEntity.getBuyerMobile());

        // The adapter receives the entity's own list, so it shows what orderDetailEntity holds
        // until OnAddProductEvent swaps in a new list.
        products = orderDetailEntity.getProductDetails();
        orderDetailAdapter = new OrderDetailProductLvAdapter(this, products);
        orderDetailAdapter.setData(products);
        productLv.setAdapter(orderDetailAdapter);
        // The count is the number of product rows, not the summed quantity: 3 rows with quantity
        // 10 each show 3.
        productNumTv.setText("共" + orderDetailEntity.getProductDetails().size() +
                "件商品");
        totalMoneyTv.setText("合计：" + MathUtil.fmtMicrometer(String.valueOf(orderDetailEntity.getOrderAmount())) + "元");
        String moneyStr = MathUtil.fmtMicrometer(String.valueOf(orderDetailEntity.getPayAmount()));
        String payMoneyDesc = String.format(getString(R.string.realpay_yuan), moneyStr);
        // Colors the amount inside the formatted text by index, which assumes realpay_yuan places
        // it after a four-character prefix. With a 7-character moneyStr, the span covers indices 4
        // to 11.
        Spannable payMoneySp = TextUtil.setTextColor(this, payMoneyDesc, 4, 4 + moneyStr.length(), R.color.warn_orange);
        payMoneyTv.setText(payMoneySp);
        createTimeTv.setText("创建时间：" + orderDetailEntity.getCreateTime());
        doneTimeTv.setText("成交时间：" + orderDetailEntity.getTradeTime());
        closeTimeTv.setText("关闭时间：" + orderDetailEntity.getCloseTime());
        // The guide appears at most once: only for an order without products, and only while the
        // preference flag is unset. The flag is set as soon as the guide is shown.
        if (!SPreferenceUtils.getInstance().getOrderDetailBeGuided()
                && (orderDetailEntity.getProductDetails() == null || orderDetailEntity.getProductDetails().size() == 0)) {
            guideView.setVisibility(View.VISIBLE);
            SPreferenceUtils.getInstance().setOrderDetailBeGuided(true);
        } else {
            guideView.setVisibility(View.GONE);
        }

        getGuideMsgBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
            }
        });

        // Save is wired only when the order lacks a customer or products. It stays hidden below
        // until a buyer or product change calls setRightVisible(true).
        if (orderDetailEntity.getHasCustomer() == 0 || orderDetailEntity.getProductDetails() == null || orderDetailEntity.getProductDetails().size() == 0) {
            bar.setRightText(R.string.save);
            bar.setRightClickEvent(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each builder returns null when it has nothing to send, and then marks its
                    // half done. The loading dialog shows only if at least one request goes out,
                    // and doAfterSave closes the screen once both halves are marked.
                    MapRequest<Object> addClientRequest = getAddClientRequest();
                    MapRequest<Object> addProductsRequest = getAddProductsRequest();
                    if (addClientRequest != null || addProductsRequest != null) {
                        dialog.show();
                        if (addClientRequest != null)
                            VolleySingleton.getInstance().addToRequestQueue(addClientRequest);
                        if (addProductsRequest != null)
                            VolleySingleton.getInstance().addToRequestQueue(addProductsRequest);
                    }
                }
            });
        }
        // Hidden for every order at first, including those where save was wired above.
        bar.setRightVisible(false);
        // hasCustomer 1 shows the existing buyer with a link to their orders. Any other value
        // offers the popup for attaching a buyer, from both the header link and the add prompt.
        if (orderDetailEntity.getHasCustomer() == 1) {
            setClientInfo();
            toBuyerOrdersIv.setVisibility(View.VISIBLE);
            modifyBuyerTv.setVisibility(View.GONE);

        } else {
            toBuyerOrdersIv.setVisibility(View.GONE);
            modifyBuyerTv.setVisibility(View.VISIBLE);
            modifyBuyerTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //实例化SelectPicPopupWindow
                    menuWindow = new SelectPicPopupWindow(NewOrderDetailActivity.this, itemsOnClick);
                    //显示窗口
                    menuWindow.showAtLocation(findViewById(R.id.orderdetail_layout_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                }
            });
            buyerInfoView.setVisibility(View.GONE);
            addClientInfoTv.setVisibility(View.VISIBLE);
            addClientInfoTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //实例化SelectPicPopupWindow
                    menuWindow = new SelectPicPopupWindow(NewOrderDetailActivity.this, itemsOnClick);
                    //显示窗口
                    menuWindow.showAtLocation(findViewById(R.id.orderdetail_layout_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                }
            });
        }
        // With no products, the footer shows an add button; the product screen then gets the
        // current pay amount but no preselected products.
        if (orderDetailEntity.getProductDetails().size() == 0) {
            noProductView.setVisibility(View.VISIBLE);
            addProductBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewOrderDetailActivity.this, AddOrderProductInfoActivity.class);
                    intent.putExtra("real_pay_money", orderDetailEntity.getPayAmount());
                    startActivity(intent);
                }
            });
        } else {
            noProductView.setVisibility(View.GONE);
        }
        // Editing products passes the current items as productId → [quantity, price], so the
        // product screen can start from them.
        modifyProductTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewOrderDetailActivity.this, AddOrderProductInfoActivity.class);
                HashMap<Integer, ArrayList<Double>> selectProductIds = convertProductIdStrs(orderDetailEntity.getProductDetails());
                intent.putExtra("selected_product_ids", selectProductIds);
                intent.putExtra("real_pay_money", orderDetailEntity.getPayAmount());
                startActivity(intent);
            }
        });
        // Only orders awaiting payment ("1") get the call, cancel, change-amount and collect
        // actions; for other statuses only the call bar is wired.
        if ("1".equals(orderDetailEntity.getOrderStatus())) {
            callTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The tap only opens a confirmation; dialing waits for the positive button.
                    final CallDialog callDialog = new CallDialog(NewOrderDetailActivity.this);
                    callDialog.show();
                    callDialog.setContent(R.string.confirm_call_buyer);
                    callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
                        @Override
                        public void OnPositiveButtonClickListener(Dialog dialog) {
                            // Logs the call through toAddCallRecord before dialing. The dial
                            // intent starts only when CALL_PHONE is already granted; otherwise the
                            // tap ends after logging.
                            callDialog.dismiss();
                            toAddCallRecord();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetailEntity.getBuyerMobile()));
                            if (ActivityCompat.checkSelfPermission(NewOrderDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            }
                        }
                    }).setNegativeButtonListener(new CallDialog.NegativeButtonListener() {
                        @Override
                        public void OnNegativeButtonClickListener(Dialog dialog) {
                            callDialog.dismiss();
                        }
                    });
                }
            });

            cancelOrderTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    final CallDialog callDialog = new CallDialog(NewOrderDetailActivity.this);
                    callDialog.show();
                    callDialog.setContent("确定取消该订单？");
                    callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
                        @Override
                        public void OnPositiveButtonClickListener(Dialog dialog) {
                            callDialog.dismiss();
                            CancelOrderRequestBean requestBean = new CancelOrderRequestBean();
                            requestBean.setOrderNo(String.valueOf(orderDetailEntity.getOrderNo()));
                            // The cancellation is sent with this user's id from Constant.ID.
                            requestBean.setMemberId(Constant.ID);

                            ResponseListener<Object> listener = new ResponseListener<Object>() {
                                @Override
                                public void onResponse(ResultBean<Object> result) {
                                    // On status 0 the screen closes at once with
                                    // RESULT_NEED_REFRESH; any other status shows the server
                                    // message and keeps the screen open.
                                    if (result.getStatusCode() == 0) {
                                        Toast.makeText(NewOrderDetailActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                                        setResult(RESULT_NEED_REFRESH);
                                        finish();
                                    } else {
                                        Toast.makeText(NewOrderDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    super.onErrorResponse(error);
                                    showToast(getErrorMsg());
                                }
                            };

                            MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
                                @Override
                                protected TypeToken<ResultBean<Object>> getTypeToken() {
                                    return new TypeToken<ResultBean<Object>>() {
                                    };
                                }
                            };

                            VolleySingleton.getInstance().addToRequestQueue(request);
                        }
                    }).setNegativeButtonListener(new CallDialog.NegativeButtonListener() {
                        @Override
                        public void OnNegativeButtonClickListener(Dialog dialog) {
                            callDialog.dismiss();
                        }
                    });
                }
            });
            changeMoneyTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The editor opens prefilled with the current pay amount; its PAY_EDIT_OK
                    // result is handled in onActivityResult.
                    Intent itent = new Intent(NewOrderDetailActivity.this, PopActivty.class);
                    itent.putExtra("flag", REQUEST_REDIT_PAY_PRICE);
                    itent.putExtra("default_stock", orderDetailEntity.getPayAmount());
                    startActivityForResult(itent, REQUEST_REDIT_PAY_PRICE);
                }
            });
            receiveMoneyTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // No payment is collected here; this screen only shows a notice pointing the
                    // user to a POS terminal.
                    Intent intent = new Intent(NewOrderDetailActivity.this, ServiceAlertActivity.class);
                    intent.putExtra("unknow", "请使用农商友智能POS机收款");
                    startActivity(intent);
                }
            });
        } else {
            // Outside status "1", the whole call bar is the tap target. The flow matches the
            // callTv one above but goes through mContext.
            callBuyerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    final CallDialog callDialog = new CallDialog(mContext);
                    callDialog.show();
                    callDialog.setContent(R.string.confirm_call_buyer);
                    callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
                        @Override
                        public void OnPositiveButtonClickListener(Dialog dialog) {
                            callDialog.dismiss();
                            toAddCallRecord();
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetailEntity.getBuyerMobile()));
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                mContext.startActivity(intent);
                            }
                        }
                    }).setNegativeButtonListener(new CallDialog.NegativeButtonListener() {
                        @Override
                        public void OnNegativeButtonClickListener(Dialog dialog) {
                            callDialog.dismiss();
                        }
                    });
                }
            });
        }
        // Read last, so the views and handlers are ready before the product screen opens on top;
        // that screen is started without the pay-amount extra.
        fastGoToAddProductView = getIntent().getBooleanExtra(TO_ADD_PRODUCT, false);
        if (fastGoToAddProductView) {
            Intent intent = new Intent(this, AddOrderProductInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Swaps the add-buyer prompt for the buyer block, fills it from orderDetailEntity and makes it
     * open the client's order list. Callers must set name, mobile and memberId on the entity
     * first, because the values are read here.
     */
    private void setClientInfo() {
        buyerInfoView.setVisibility(View.VISIBLE);
        addClientInfoTv.setVisibility(View.GONE);
        buyerNameTv.setText(orderDetailEntity.getBuyerName());
        buyerPhoneTv.setText(orderDetailEntity.getBuyerMobile());
        buyerInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewOrderDetailActivity.this, ClientOrdersActivity.class);
                intent.putExtra("clientId", orderDetailEntity.getMemberId());
                startActivity(intent);
            }
        });
    }

    /**
     * 拨打订单 记录
     */
    private void toAddCallRecord() {
        // Logs the call with the source tag, this user as caller and the order's buyer as callee.
        // The reply is ignored on success and on error, so a failed log does not stop the call.
        final AddCallRecordRequestBean addCallRequestBean = new AddCallRecordRequestBean();
        addCallRequestBean.setSource("DDXQ");
        addCallRequestBean.setMemberId(Constant.ID);
        addCallRequestBean.setB_memberId(String.valueOf(orderDetailEntity.getMemberId()));
        ResponseListener<Object> listener = new ResponseListener<Object>() {
            @Override
            public void onResponse(ResultBean<Object> result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        };

        MapRequest<Object> request = new MapRequest<Object>(addCallRequestBean, listener) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {
                };
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Looks up the number typed in editPhone and updates the phone dialog. A match fills and locks
     * both fields and sets clientId; no match unlocks the name field so a new client can be
     * entered. Either successful reply enables the confirm button, while a failed or null reply
     * only shows a toast.
     */
    public void getClientInfo() {
        ResponseListener<List<ClientInfoBean>> phoneListener = new ResponseListener<List<ClientInfoBean>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }

            @Override
            public void onResponse(ResultBean<List<ClientInfoBean>> result) {
                // The progress dialog is dismissed before the reply is examined, on success and on
                // error alike.
                dismissProgressDialog();
                if (result != null) {
                    if (result.getStatusCode() == 0) {
                        List<ClientInfoBean> list = result.getObject();
                        if (!ListUtils.isEmpty(list)) {
                            String phone = list.get(0).getMobile();
                            String name = list.get(0).getRealName();
                            if (!TextUtils.isEmpty(phone)) {
                                // The reply is applied only when its mobile still equals the
                                // current input, so a reply for a number the user has since edited
                                // is dropped and clientId stays null.
                                if (editPhone.getText().toString().equals(phone)) {
                                    editPhone.setText(phone);
                                    editName.setText(name);
                                    clientId = list.get(0).getMemberId();
                                    editPhone.setEnabled(false);
                                    editName.setEnabled(false);
                                }

                            }

                        } else {
                            // No match: the phone stays locked to the number just queried, and the
                            // name is opened for entry.
                            editName.requestFocus();
                            editPhone.setEnabled(false);
                            editName.setEnabled(true);
                            ToastUtil.showCenterShortToast(NewOrderDetailActivity.this,
                                    "未找到客户，请输入姓名");
                        }
                        // Reached for both a match and no match, so confirm becomes usable. With
                        // clientId still null, confirm registers a new client instead.
                        StyleControl.setButtonStatus(btnConfrim, true);
                    } else {
                        showToast(result.getMsg(), Toast.LENGTH_LONG);
                    }
                } else {
                    showToast("查询失败", Toast.LENGTH_LONG);
                }

            }
        };
        sendClientInfoRequest(editPhone.getText().toString(), phoneListener);
    }

    /**
     * Queries clients by mobile only; updatelistener gets the list of matches, and getClientInfo
     * reads only the first of them.
     */
    private void sendClientInfoRequest(String number, final ResponseListener<List<ClientInfoBean>> updatelistener) {
        ClientInfoBean bean = new ClientInfoBean();
        bean.setMobile(number);
        MapRequest<List<ClientInfoBean>> phoneRequest = new MapRequest<List<ClientInfoBean>>(bean,
                updatelistener) {
            @Override
            protected TypeToken<ResultBean<List<ClientInfoBean>>> getTypeToken() {
                return new TypeToken<ResultBean<List<ClientInfoBean>>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(phoneRequest);
    }

    /**
     * 添加客户
     *
     * @param mobile
     * @param realName
     */
    private void addClient(final String mobile, final String realName, final Dialog dialog) {
        // Registers the client under this user, with busiMemberId taken from Constant.ID, using
        // the mobile and name typed in the dialog.
        RegisterClientRequestBean requestBean = new RegisterClientRequestBean();
        requestBean.setBusiMemberId(Constant.ID);
        requestBean.setMobile(mobile);
        requestBean.setRealName(realName);

        ResponseListener<ClientInfoBean> listener = new ResponseListener<ClientInfoBean>() {
            @Override
            public void onResponse(ResultBean<ClientInfoBean> result) {
                // On status 0, the returned member id, the typed name and the mobile become the
                // order's buyer, and the phone dialog closes. On failure the dialog stays open for
                // another try. Integer.parseInt requires the member id to fit in an int.
                if (result.getStatusCode() == 0) {
                    ClientInfoBean clientInfo = result.getObject();
                    clientInfo.setMobile(mobile);
                    clientInfo.setRealName(realName);
                    clientInfo.setBusiMemberId(Constant.ID);
                    orderDetailEntity.setBuyerName(realName);
                    orderDetailEntity.setBuyerMobile(mobile);
                    orderDetailEntity.setMemberId(Integer.parseInt(clientInfo.getMemberId()));
                    bar.setRightVisible(true);
                    setClientInfo();
                    dialog.dismiss();
                } else {
                    ToastUtil.showCenterShortToast(NewOrderDetailActivity.this, result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }
        };

        MapRequest<ClientInfoBean> phoneRequest = new MapRequest<ClientInfoBean>(requestBean, listener) {
            @Override
            protected TypeToken<ResultBean<ClientInfoBean>> getTypeToken() {
                return new TypeToken<ResultBean<ClientInfoBean>>() {
                };
            }
        };
        // A 10-second timeout with zero retries, so a slow registration is not sent a second time;
        // the 2f backoff multiplier has no effect without retries.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(10000, 0, 2f);
        phoneRequest.setRetryPolicy(policy);
        VolleySingleton.getInstance().addToRequestQueue(phoneRequest);
    }

    // 为弹出窗口实现监听类
    private OnClickListener itemsOnClick = new OnClickListener() {

        // Closes the popup first, then handles one of three choices: scan a code, type a phone
        // number, or pick from the client list. Scan and list results come back through
        // onActivityResult.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_scan:

                    // 打开扫描界面扫描条形码或二维码
                    Intent openCameraIntent = new Intent(getApplication(), CaptureActivity.class);
                    startActivityForResult(openCameraIntent, REQUEST_SCAN_QR_CODE);
                    break;
                case R.id.btn_phone:
                    // Clears any earlier lookup, so the confirm button cannot reuse a client found
                    // in a previous dialog.
                    clientId = null;
                    final android.app.Dialog d = new android.app.Dialog(NewOrderDetailActivity.this, R.style.app_dialog);
                    View vv = LayoutInflater.from(NewOrderDetailActivity.this).inflate(R.layout.phone_dialog2, null);
                    d.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
                    d.setContentView(vv);
                    d.show();
                    ImageView img_close = (ImageView) vv.findViewById(R.id.img_close);
                    TextView queryTv = (TextView) vv.findViewById(R.id.quickregister_tv_search);
                    editName = (EditText) vv.findViewById(R.id.edit_name);
                    editPhone = (EditText) vv.findViewById(R.id.edit_phone);
                    // The name stays locked until a lookup decides whether this is an existing
                    // client or a new one.
                    editName.setEnabled(false);
                    queryTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in order: empty input, the checkPhone format, then the
                            // user's own account number. Only input that passes all three is
                            // looked up.
                            String strPhone = editPhone.getText().toString();
                            if (TextUtils.isEmpty(strPhone)) {
                                ToastUtil.showCenterShortToast(NewOrderDetailActivity.this, "请输入手机号");
                            } else if (!RegexUtils.checkPhone(strPhone)) {
                                ToastUtil.showCenterShortToast(NewOrderDetailActivity.this,
                                        "请输入正确的手机号码");
                            } else if (Constant.USER_INFO.getAccount().equals(strPhone)) {
                                ToastUtil.showCenterShortToast(NewOrderDetailActivity.this, "不可以添加自身为客户");

                            } else {
                                getClientInfo();
                            }
                        }
                    });

                    btnConfrim = (Button) vv.findViewById(R.id.goods_btn_sure);
                    // Confirm starts disabled; getClientInfo enables it after a successful lookup.
                    StyleControl.setWarnButtonStatus(btnConfrim, false);
                    btnConfrim.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A found clientId is used as is. Otherwise the number is rechecked
                            // with checkMobile and a new client is registered with whatever name
                            // was typed; addClient closes the dialog on success.
                            if (clientId != null) {
                                orderDetailEntity.setBuyerName(editName.getText().toString().trim());
                                orderDetailEntity.setBuyerMobile(editPhone.getText().toString().trim());
                                orderDetailEntity.setMemberId(Integer.parseInt(clientId));
                                bar.setRightVisible(true);
                                setClientInfo();
                                d.dismiss();
                            } else {
                                String mName = editName.getText().toString();
                                String mPhone = editPhone.getText().toString();
                                if (!RegexUtils.checkMobile(mPhone)) {
                                    ToastUtil.showCenterShortToast(NewOrderDetailActivity.this,
                                            "请输入正确的手机号码");
                                    return;
                                } else {
                                    addClient(mPhone, mName, d);
                                }
                            }
                        }
                    });

                    img_close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing clears both inputs; clientId keeps its value until the next
                            // dialog resets it.
                            editName.setText("");
                            editPhone.setText("");
                            d.dismiss();
                        }
                    });

                    break;
                case R.id.btn_choose_custom:
                    Intent mIntent = new Intent(NewOrderDetailActivity.this, ClientActivity.class);
                    startActivityForResult(mIntent, CUSTOM_CHOOSE_INFO);
                    break;

                default:
                    break;
            }

        }

    };


    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


    @BusReceiver
    public void OnAddProductEvent(List<GoodsDTO.ProductListEntity> goodsEntitys) {
        if (goodsEntitys != null && goodsEntitys.size() > 0) {
            modifyProductTv.setVisibility(View.VISIBLE);
            bar.setRightVisible(true);
            noProductView.setVisibility(View.GONE);
            List<ProductDetailEntity> entitys = convertProductToDetail(goodsEntitys);
            orderDetailEntity.setProductDetails(entitys);
            orderDetailAdapter.setData(orderDetailEntity.getProductDetails());
            productNumTv.setText("共" + goodsEntitys.size() +
                    "件商品");
            // The total is the sum of each item's getTotalMoney: items of 12.5 and 7.5 give 20.0
            // before formatting. The pay amount is left untouched.
            double totalMoney = 0;
            for (GoodsDTO.ProductListEntity product : goodsEntitys) {
                totalMoney += product.getTotalMoney();
            }
            totalMoneyTv.setText("合计：" + MathUtil.fmtMicrometer(String.valueOf(totalMoney)) + "元");
        } else {
            modifyProductTv.setVisibility(View.GONE);
        }
    }

    /**
     * Maps each bus item to one ProductDetailEntity, keeping their order. The price arrives as
     * text, and Double.parseDouble throws NumberFormatException if it is not numeric.
     */
    private List<ProductDetailEntity> convertProductToDetail(List<GoodsDTO.ProductListEntity> goodsEntitys) {
        List<ProductDetailEntity> entitys = new ArrayList<>();
        for (GoodsDTO.ProductListEntity goodEntity : goodsEntitys) {
            ProductDetailEntity entity = new ProductDetailEntity();
            entity.setProductId(goodEntity.getProductId());
            entity.setImageUrl(goodEntity.getImageUrl());
            entity.setProductName(goodEntity.getProductName());
            entity.setPurQuantity(goodEntity.getPurchaseQuantity());
            entity.setUnitName(goodEntity.getUnitName());
            entity.setPrice(Double.parseDouble(goodEntity.getPrice()));
            entity.setNeedToPayAmount(goodEntity.getTotalMoney());
            entity.setHasSellSub(goodEntity.getHasSellSub());
            entity.setHasBuySub(goodEntity.getHasBuySub());
            entitys.add(entity);
        }
        return entitys;
    }

    /**
     * Builds productId → [quantity, price] for the product screen. Products sharing an id keep
     * only the last one, since put overwrites; a fresh list per product keeps entries from sharing
     * one.
     */
    private HashMap<Integer, ArrayList<Double>> convertProductIdStrs(List<ProductDetailEntity> goodsEntitys) {
        HashMap<Integer, ArrayList<Double>> entitys = new HashMap<>();
        ArrayList<Double> amoutAndPrice = null;
        for (ProductDetailEntity goodEntity : goodsEntitys) {
            amoutAndPrice = new ArrayList<>();
            amoutAndPrice.add(Double.valueOf(goodEntity.getPurQuantity()));
            amoutAndPrice.add(Double.valueOf(goodEntity.getPrice()));
            entitys.put(Integer.valueOf(goodEntity.getProductId()), amoutAndPrice);
        }
        return entitys;
    }

    /**
     * 判断是否新添加了客户
     */
    private boolean isAddClient;
    /**
     * 判断是否需要新添加商品
     */
    private boolean isNeedToAddProduct;
    /**
     * 判断是否新添加了商品
     */
    private boolean isAddProducts;

    /**
     * Builds the request that saves the order's buyer, or returns null and marks the buyer half
     * done when no mobile is set. A buyer mobile is sent whenever present, even for an order that
     * already had a customer.
     */
    private MapRequest<Object> getAddClientRequest() {
        MapRequest request = null;
        if (orderDetailEntity.getBuyerMobile() == null || "".equals(orderDetailEntity.getBuyerMobile())) {
            isAddClient = true;
            return request;
        }
        AddOrderBuyerInfoRequestBean requestBean = new AddOrderBuyerInfoRequestBean();
        requestBean.setMemberId(Constant.ID);
        requestBean.setOrderNo(String.valueOf(orderDetailEntity.getOrderNo()));
        requestBean.setMobile(orderDetailEntity.getBuyerMobile());
        requestBean.setRealName(orderDetailEntity.getBuyerName());

        ResponseListener<Object> listener = new ResponseListener<Object>() {
            @Override
            public void onResponse(ResultBean<Object> result) {
                // This half is marked done on any reply, success or not, so doAfterSave can still
                // close the screen; a non-zero status only adds a toast.
                NewOrderDetailActivity.this.isAddClient = true;
                doAfterSave();

                if (result.getStatusCode() != 0) {
                    ToastUtil.showCenterShortToast(NewOrderDetailActivity.this, result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error also counts as done, so the screen still closes once the other
                // half has replied as well.
                super.onErrorResponse(error);
                NewOrderDetailActivity.this.isAddClient = true;
                doAfterSave();
                showToast(getErrorMsg());
            }
        };

        request = new MapRequest<Object>(requestBean, listener, true) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {
                };
            }
        };
        return request;
    }

    /**
     * Sends products only for an order that started empty and now has some; otherwise it returns
     * null and marks the product half done. setProducts2 receives the entity's current list, which
     * after OnAddProductEvent is the converted bus list.
     */
    private MapRequest<Object> getAddProductsRequest() {
        MapRequest request = null;
        if (isNeedToAddProduct == false || orderDetailEntity.getProductDetails() == null || orderDetailEntity.getProductDetails().size() == 0) {
            isAddProducts = true;
            return request;
        }
        AddOrderProductInfoRequestBean requestBean = new AddOrderProductInfoRequestBean();
        requestBean.setMemberId(Constant.ID);
        requestBean.setOrderNo(String.valueOf(orderDetailEntity.getOrderNo()));
        requestBean.setProducts2(orderDetailEntity.getProductDetails());
        ResponseListener<Object> listener = new ResponseListener<Object>() {
            @Override
            public void onResponse(ResultBean<Object> result) {
                // Same rule as the buyer request: any reply, success or not, marks this half done.
                NewOrderDetailActivity.this.isAddProducts = true;
                doAfterSave();
                if (result.getStatusCode() != 0) {
                    ToastUtil.showCenterShortToast(NewOrderDetailActivity.this, result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                NewOrderDetailActivity.this.isAddProducts = true;
                doAfterSave();
                showToast(getErrorMsg());
            }
        };

        request = new MapRequest<Object>(requestBean, listener, true) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {
                };
            }
        };

        return request;
    }

    /**
     * Called from each save reply; it closes with RESULT_NEED_REFRESH only when both flags are
     * set. Example: an order with products but no customer has isAddProducts set at once by
     * getAddProductsRequest, so the buyer reply alone triggers the close.
     */
    private synchronized void doAfterSave() {
        if (isAddClient && isAddProducts) {
            dialog.dismiss();
            setResult(RESULT_NEED_REFRESH);
            finish();
        }
    }
}
