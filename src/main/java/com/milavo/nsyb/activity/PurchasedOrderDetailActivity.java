/*
 * Shows one purchase order that arrives as a serialized entity in the launching Intent, and lets
 * the buyer act on it. initView inflates a list footer and looks up the views, and initData then
 * fills the product adapter and footer texts. initData also picks which rows and buttons stay
 * visible from the order status string and from whether a promotion detail is present. Click
 * handlers open the supplier's shop, the promotion web page or a POS payment notice. Two confirm
 * dialogs lead to queued Volley requests: one cancels the order, the other logs a contact record
 * before dialing.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.OrderDetailProductLvAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddCallRecordRequestBean;
import com.milavo.nsyb.data.dto.CancelPurchasedOrderRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CallDialog;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.ProductDetailEntity;
import com.milavo.nsyb.entity.PurchasedOrderDetailEntity;
import com.milavo.nsyb.entity.ShopsInfo;
import com.milavo.nsyb.eventbus.event.OrderViewSwitchEvent;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购订单详情
 */
public class PurchasedOrderDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the PurchasedOrderDetailEntity; initData casts and dereferences it at
     * once, so supplying it is a precondition for opening this screen.
     */
    public static final String ORDER_DETAIL = "orderDetail";

    /**
     * Order being shown, set once in initData and read later by every click handler and by
     * toAddCallRecord.
     */
    private PurchasedOrderDetailEntity orderDetailEntity;

    private TextView orderNoTv;
    private TextView orderStatusTv;
    private TextView supplierShopNameTv;

    private TextView cancelOrderTv;
    private TitleBar bar;

    private boolean isNeedToAddProduct;

    public static final int RESULT_NEED_REFRESH = 5;

    private ListView productLv;
    private OrderDetailProductLvAdapter orderDetailAdapter;
    /**
     * Starts empty and is replaced in initData by the entity's own product list, which the adapter
     * then displays.
     */
    private List<ProductDetailEntity> products = new ArrayList<ProductDetailEntity>();

    // footerView
    private TextView productNumTv;
    private TextView totalMoneyTv;

    /**
     * Advance, fee, balance and real-pay amounts come in pairs: initData toggles the outer View by
     * status, while the TextView inside holds the amount.
     */
    private View advanceView;
    private TextView advanceStrTv;
    private TextView advanceTv;

    private View poundageView;
    private TextView poundageTv;

    private View restView;
    private TextView restTv;

    private View realPayView;
    private TextView realPayTv;

    private TextView createTimeTv;
    private TextView sendTimeTv;
    private TextView completeTimeTv;
    private TextView closeTimeTv;

    private View activityView;
    private TextView activityNameTv;
    private TextView activityDetailTv;

    /**
     * Bottom bar holding the cancel button; hidden for statuses 12, 3, 8 and 9, and left as laid
     * out for 1 and 11.
     */
    private View cancelOrderView;

    // 联系买家
    private TextView callTv;

    // 收款
    private View posPayView;
    private TextView payTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    private MyProgressDialog dialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initTitleBar() {
        // titleBar is inherited from BaseActivity and cast so title and back text can be set;
        // tapping the left text finishes the activity, the same as the system back key.
        bar = (TitleBar) titleBar;
        bar.setTitle(R.string.order_detail);
        bar.setLeftText(R.string.back);
        bar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_purchased_order_detail;
    }

    @Override
    protected void initView() {
    	 dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(PurchasedOrderDetailActivity.this);
		dialog.setMyMessage("加载中...");
        orderNoTv = (TextView) findViewById(R.id.orderdetail_tv_orderNo);
        orderStatusTv = (TextView) findViewById(R.id.orderdetail_tv_status);
        supplierShopNameTv = (TextView) findViewById(R.id.orderdetail_tv_seller_shop_name);

        productLv = (ListView) findViewById(R.id.orderdetail_lv_content);
        // The footer is inflated without a parent and added here, before initData calls
        // setAdapter; older Android releases throw if addFooterView follows setAdapter, so
        // initView has to run first.
        View footer = getLayoutInflater().inflate(R.layout.lv_footer_purchased_orderdetail, null);
        productLv.addFooterView(footer);

        // Footer children are looked up on the footer view itself because they are not in the
        // activity's content hierarchy until the list attaches the footer.
        productNumTv = (TextView) footer.findViewById(R.id.orderdetail_tv_productnum);
        totalMoneyTv = (TextView) footer.findViewById(R.id.orderdetail_tv_totalmoney);

        advanceView = footer.findViewById(R.id.orderdetail_layout_advance);
        advanceStrTv = (TextView) footer.findViewById(R.id.orderdetail_tv_advance_str);
        advanceTv = (TextView) footer.findViewById(R.id.orderdetail_tv_advance_money);

        poundageView = footer.findViewById(R.id.orderdetail_layout_poundage);
        poundageTv = (TextView) footer.findViewById(R.id.orderdetail_tv_poundage_money);

        restView = footer.findViewById(R.id.orderdetail_layout_rest);
        restTv = (TextView) footer.findViewById(R.id.orderdetail_tv_rest_money);

        realPayView = footer.findViewById(R.id.orderdetail_layout_real_pay);
        realPayTv = (TextView) footer.findViewById(R.id.orderdetail_tv_real_pay);

        createTimeTv = (TextView) footer.findViewById(R.id.orderdetail_tv_createtime);
        sendTimeTv = (TextView) footer.findViewById(R.id.orderdetail_tv_sendtime);
        completeTimeTv = (TextView) footer.findViewById(R.id.orderdetail_tv_complete_time);
        closeTimeTv = (TextView) footer.findViewById(R.id.orderdetail_tv_closetime);

        activityView = footer.findViewById(R.id.orderdetail_layout_activity);
        activityNameTv = (TextView) footer.findViewById(R.id.orderdetail_tv_activity_name);
        activityDetailTv = (TextView) footer.findViewById(R.id.orderdetail_tv_activity_detail);

        // These bottom controls belong to the activity layout, so the activity's own findViewById
        // finds them.
        cancelOrderView = findViewById(R.id.orderdetail_layout_cancelorder);
        cancelOrderTv = (TextView) findViewById(R.id.orderdetail_tv_cancelorder);

        callTv = (TextView) findViewById(R.id.orderdetail_tv_call);

        posPayView = findViewById(R.id.orderdetail_layout_pay);
        payTv = (TextView) findViewById(R.id.orderdetail_tv_receivemoney);
        
    }

    @Override
    protected void initData() {
        orderDetailEntity = (PurchasedOrderDetailEntity) getIntent().getSerializableExtra(ORDER_DETAIL);
        products = orderDetailEntity.getProductDetails();
        // The adapter gets the same list both in its constructor and through setData, so it shows
        // the order's products either way.
        orderDetailAdapter = new OrderDetailProductLvAdapter(this, products);
        orderDetailAdapter.setData(products);

        productLv.setAdapter(orderDetailAdapter);

        orderNoTv.setText(orderDetailEntity.getOrderNo());
        supplierShopNameTv.setText(orderDetailEntity.getShopName());

        supplierShopNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the business id is copied into ShopsInfo; ShopActivity.newIntent builds the
                // launch Intent from it.
                ShopsInfo shopInfo = new ShopsInfo();
                shopInfo.setBusinessId(orderDetailEntity.getBusinessId());
                Intent intent = ShopActivity.newIntent(PurchasedOrderDetailActivity.this, shopInfo);
                startActivity(intent);
            }
        });

        // 设置订单状态，1 待付款 11 待发货 12 待收货 3 已完成 8 已取消 9 已过期
        if ("1".equals(orderDetailEntity.getOrderStatus())) {
            orderStatusTv.setText("待付款");
            sendTimeTv.setVisibility(View.GONE);
            completeTimeTv.setVisibility(View.GONE);
            closeTimeTv.setVisibility(View.GONE);

            // For an unpaid order with a promotion, only the advance row shows, relabeled as the
            // advance due; without one, only the real-pay row shows.
            if (orderDetailEntity.getActDetail() != null) {
                advanceView.setVisibility(View.VISIBLE);
                advanceStrTv.setText("应付预付款：");
                poundageView.setVisibility(View.GONE);
                restView.setVisibility(View.GONE);
                realPayView.setVisibility(View.GONE);
            } else {
                advanceView.setVisibility(View.GONE);
                poundageView.setVisibility(View.GONE);
                restView.setVisibility(View.GONE);
                realPayView.setVisibility(View.VISIBLE);
            }
        }
        else if ("11".equals(orderDetailEntity.getOrderStatus())) {
            orderStatusTv.setText("待发货");
            sendTimeTv.setVisibility(View.GONE);
            completeTimeTv.setVisibility(View.GONE);
            closeTimeTv.setVisibility(View.GONE);
            // Awaiting shipment hides the real-pay row and the POS pay bar but keeps the cancel
            // bar, so the order can still be cancelled.
            realPayView.setVisibility(View.GONE);
            posPayView.setVisibility(View.GONE);
        } else if ("12".equals(orderDetailEntity.getOrderStatus())) {
            orderStatusTv.setText("待收货");
            completeTimeTv.setVisibility(View.GONE);
            closeTimeTv.setVisibility(View.GONE);
            realPayView.setVisibility(View.GONE);
            cancelOrderView.setVisibility(View.GONE);
        } else if ("3".equals(orderDetailEntity.getOrderStatus())) {
            orderStatusTv.setText("已完成");
            // Without braces, each of these ifs guards only the next statement: a completed order
            // hides send time and balance only when it has no promotion, while close time,
            // advance, fee, cancel and POS rows are hidden in every case.
            if(orderDetailEntity.getActDetail()==null)
            sendTimeTv.setVisibility(View.GONE);
            closeTimeTv.setVisibility(View.GONE);
            advanceView.setVisibility(View.GONE);
            poundageView.setVisibility(View.GONE);
            if(orderDetailEntity.getActDetail()==null)
            restView.setVisibility(View.GONE);
            cancelOrderView.setVisibility(View.GONE);
            posPayView.setVisibility(View.GONE);
        } else if ("8".equals(orderDetailEntity.getOrderStatus()) || "9".equals(orderDetailEntity.getOrderStatus())) {
            // Statuses 8 and 9 hide the same rows and differ only in the label text.
            if ("8".equals(orderDetailEntity.getOrderStatus())) {
                orderStatusTv.setText("订单已取消");
            } else {
                orderStatusTv.setText("订单超时");
            }
            sendTimeTv.setVisibility(View.GONE);
            completeTimeTv.setVisibility(View.GONE);
            advanceView.setVisibility(View.GONE);
            poundageView.setVisibility(View.GONE);
            restView.setVisibility(View.GONE);
            cancelOrderView.setVisibility(View.GONE);
            posPayView.setVisibility(View.GONE);
        }

        if (orderDetailEntity.getActDetail() == null) {
            activityView.setVisibility(View.GONE);
        } else {
            // The link appends the promotion id to Urls.ACTIVITY_DETAIL and passes the result to
            // WebViewActivity under the "url" extra.
            activityNameTv.setText(orderDetailEntity.getActDetail().getPromName());
            activityDetailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PurchasedOrderDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url", Urls.ACTIVITY_DETAIL + orderDetailEntity.getActDetail().getPromId());
                    startActivity(intent);
                }
            });
        }

        // The count is the number of product list entries, so an order with two product lines
        // shows 共2件商品 whatever their quantities.
        productNumTv.setText("共" + orderDetailEntity.getProductDetails().size() + "件商品");
        totalMoneyTv.setText("合计：" + orderDetailEntity.getOrderAmount() + "元");
        // Amounts are set on every row whatever its visibility, so each visible row shows the
        // entity's value as returned by its getter.
        advanceTv.setText(orderDetailEntity.getPrepayAmount());
        poundageTv.setText(orderDetailEntity.getBuyerFee());
        restTv.setText(orderDetailEntity.getNeedPayAmount());
        realPayTv.setText(orderDetailEntity.getTradeAmount());
        createTimeTv.setText("创建时间："+orderDetailEntity.getCreateTime());
        sendTimeTv.setText("发货时间："+orderDetailEntity.getCreateTime());
        completeTimeTv.setText("完成时间："+orderDetailEntity.getCreateTime());
        closeTimeTv.setText("关闭时间："+orderDetailEntity.getCloseTime());

        cancelOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling needs confirmation; the request is built only after the positive
                // button, and the negative button just dismisses the dialog.
                final CallDialog callDialog = new CallDialog(PurchasedOrderDetailActivity.this);
                callDialog.show();
                callDialog.setContent("确定取消该订单？");
                callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
                    @Override
                    public void OnPositiveButtonClickListener(Dialog dialog) {
                        callDialog.dismiss();

                        CancelPurchasedOrderRequestBean requestBean = new CancelPurchasedOrderRequestBean();
                        // The request carries the order number as a string and the member id taken
                        // from Constant.ID.
                        requestBean.setOrderNo(String.valueOf(orderDetailEntity.getOrderNo()));
                        requestBean.setMemberId(Constant.ID);

                        ResponseListener<Object> listener = new ResponseListener<Object>() {
                            @Override
                            public void onResponse(ResultBean<Object> result) {
                                // Status code 0 counts as success: the posted event goes out
                                // before this screen finishes. Any other code shows the server's
                                // message and keeps the screen open for a retry.
                                if (result.getStatusCode() == 0) {
                                	 Toast.makeText(PurchasedOrderDetailActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                                     Bus.getDefault().post(new OrderViewSwitchEvent());
                                     finish();
                                } else {
                                    Toast.makeText(PurchasedOrderDetailActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The base handler runs first, then its resulting message is shown
                                // as a toast.
                                super.onErrorResponse(error);
                                showToast(getErrorMsg());
                            }
                        };

                        // MapRequest needs the full generic result type for parsing, so an
                        // anonymous TypeToken subclass keeps ResultBean<Object> despite type
                        // erasure.
                        MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
                            @Override
                            protected TypeToken<ResultBean<Object>> getTypeToken() {
                                return new TypeToken<ResultBean<Object>>() {
                                };
                            }
                        };

                        // Queued on the shared Volley queue; the outcome arrives later through the
                        // listener above, on the callback thread Volley uses.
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
        
        // 联系买家
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CallDialog callDialog = new CallDialog(PurchasedOrderDetailActivity.this);
                callDialog.show();
                callDialog.setContent(R.string.confirm_call_buyer);

                callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
                    @Override
                    public void OnPositiveButtonClickListener(Dialog dialog) {
                        callDialog.dismiss();

                        // The contact record is queued before the permission check, so it is sent
                        // even when no call is then placed.
                        toAddCallRecord();

                        // Dials the seller mobile stored on the order entity.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderDetailEntity.getSellerMobile()));
                        // ACTION_CALL needs the CALL_PHONE permission at run time; without it
                        // startActivity would throw a SecurityException, so the handler returns
                        // and nothing is dialed.
                        if (ActivityCompat.checkSelfPermission(PurchasedOrderDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }
                }).setNegativeButtonListener(new CallDialog.NegativeButtonListener() {
                    @Override
                    public void OnNegativeButtonClickListener(Dialog dialog) {
                        callDialog.dismiss();
                    }
                });
            }
        });

        payTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ServiceAlertActivity with a message under the "unknow" extra telling the
                // user to pay through a POS terminal.
                Intent intent = new Intent(PurchasedOrderDetailActivity.this, ServiceAlertActivity.class);
                intent.putExtra("unknow", "请使用农商友智能POS机付款");
                startActivity(intent);
            }
        });
    }

    // 新增联系记录
    private void toAddCallRecord() {
        // Logs the contact with source "DDXQ", the current member id and the order's seller id;
        // the result is ignored, and errors get only the base listener handling, so a failed log
        // never blocks the call.
        AddCallRecordRequestBean addCallRequestBean = new AddCallRecordRequestBean();
        addCallRequestBean.setSource("DDXQ");
        addCallRequestBean.setMemberId(Constant.ID);
        addCallRequestBean.setB_memberId(orderDetailEntity.getSellerId());

        ResponseListener<Object> listener = new ResponseListener<Object>() {
            @Override
            public void onResponse(ResultBean<Object> result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        };

        // Same request pattern as cancelling: an anonymous TypeToken keeps the generic result
        // type, and the request is added to the shared queue without waiting.
        MapRequest<Object> request = new MapRequest<Object>(addCallRequestBean, listener) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {
                };
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(request);
    }
}
