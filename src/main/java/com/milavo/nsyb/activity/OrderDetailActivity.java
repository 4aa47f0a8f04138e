/*
 * Shows one order passed in as a serializable extra, and decides which rows, texts and button
 * actions appear from the order status, trade type and audit status. From here the user can cancel
 * the order, confirm receipt of money, upload payment proof through UpdatePictureActivity, or call
 * the buyer. Cancel and confirm go to the server through VolleySingleton as MapRequest calls;
 * calling the buyer first sends a call record. Two flags set by these handlers,
 * afterUpdateOkFinish and isBackNeedRefresh, are read later in onActivityResult, onBackPressed and
 * the title-bar back click. When a flag is set, leaving the screen opens HomeActivity with the
 * "flag" extra. initData reads every view found in initView, so initView must run first.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.OrderDetailProductLvAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddCallRecordRequestBean;
import com.milavo.nsyb.data.dto.CancelOrderRequestBean;
import com.milavo.nsyb.data.dto.FinishOrderRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CallDialog;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.entity.OrderDetailEntity;
import com.milavo.nsyb.entity.ProductDetailEntity;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;
import com.milavo.nsyb.util.zxing.encoding.EncodingHandler;
import com.milavo.nsyb.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller puts the OrderDetailEntity that initData reads.
     */
    public static final String ORDER_DETAIL = "orderDetail";

    private TextView orderStatusTv;

    private View qrCodeView;

    private ImageView qrCodeImage;

    private TextView verifyCodeTv;

    private ListView productLv;

    /**
     * Starts empty for the adapter's constructor; initData then points it at the entity's own
     * product list.
     */
    private List<ProductDetailEntity> products = new ArrayList<>();

    private OrderDetailProductLvAdapter orderDetailAdapter;

    private TextView subsidyTv;

    private TextView posReceiveTv;

    private TextView cashReceiveTv;

    private TextView balanceReceiveTv;

    private TextView productNumTv;

    private TextView totalMoneyTv;

    private Button cancelBt;

    private View actualReceiveView;

    private TextView actualReceiveTv;

    /**
     * Set to true only by the first-upload button of a status "1" order, so that a successful
     * upload leaves this screen instead of updating it in place.
     */
    private boolean afterUpdateOkFinish;

    private OrderDetailEntity orderDetailEntity;

    private Button updateOrConfirmBt;

    private View orderNoView;

    private TextView orderNoTv;

    private View tradeNoView;

    private View bankSerialView;

    private TextView tradeNoTv;

    private TextView bankSerialTv;

    private View createTimeView;

    private TextView createTimeTv;

    private View doneTimeView;

    private TextView doneTimeTv;

    private View callBuyerView;

    /**
     * Sent to HomeActivity as the string "5" in the "flag" extra whenever this screen leaves after
     * a change.
     */
    public static final int RESULT_NEED_REFRESH = 5;

    /**
     * Set after an in-place upload success or a successful confirm; back navigation then opens
     * HomeActivity with the refresh flag instead of simply closing.
     */
    private boolean isBackNeedRefresh;
    private TextView auditDesTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Request code UPDATE_ORDER_IMG is used by both upload buttons, and UPDATE_OK is the only
     * result code that changes anything; other codes leave the screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UpdatePictureActivity.UPDATE_ORDER_IMG) {
            switch (resultCode) {
                case UpdatePictureActivity.UPDATE_OK:
                    // Status "1" orders leave for HomeActivity. Audit-failed re-uploads stay here
                    // and show the waiting-for-audit state with the old failure reason cleared.
                    if (afterUpdateOkFinish) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.putExtra("flag", String.valueOf(RESULT_NEED_REFRESH));
                        startActivity(intent);
                        finish();
                    } else {
                        // The button is hidden so the same proof cannot be uploaded again before
                        // the audit.
                        orderStatusTv.setText(R.string.wait_pay_desc_waitaudit);
                        auditDesTv.setText("");
                        updateOrConfirmBt.setVisibility(View.GONE);
                        isBackNeedRefresh = true;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the flag set, HomeActivity is started with the refresh flag before this screen
        // closes.
        if (isBackNeedRefresh) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("flag", String.valueOf(RESULT_NEED_REFRESH));
            startActivity(intent);
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void initTitleBar() {
        // The base class's titleBar field is cast to TitleBar to set the back text and click.
        TitleBar titleBar = (TitleBar) this.titleBar;
        titleBar.setLeftText(R.string.back);
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Mirrors onBackPressed, so the title-bar back and the system back both start
                // HomeActivity after a change.
                if (isBackNeedRefresh) {
                    Intent intent = new Intent(OrderDetailActivity.this, HomeActivity.class);
                    intent.putExtra("flag", String.valueOf(RESULT_NEED_REFRESH));
                    startActivity(intent);
                    finish();
                }
                finish();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        // Every view field stays null until this runs.
        orderStatusTv = (TextView) findViewById(R.id.orderdetail_tv_status);
        auditDesTv = (TextView) findViewById(R.id.orderdetail_tv_auditdes);
        qrCodeView = findViewById(R.id.orderdetail_layout_qrcode);
        qrCodeImage = (ImageView) findViewById(R.id.orderdetail_im_qrcode);
        verifyCodeTv = (TextView) findViewById(R.id.orderdetail_tv_verifycode);
        productLv = (ListView) findViewById(R.id.orderdetail_lv_content);
        subsidyTv = (TextView) findViewById(R.id.orderdetail_tv_subsidy);
        posReceiveTv = (TextView) findViewById(R.id.orderdetail_tv_pos_receive);
        cashReceiveTv = (TextView) findViewById(R.id.orderdetail_tv_cash_receive);
        balanceReceiveTv = (TextView) findViewById(R.id.orderdetail_tv_balance_receive);
        productNumTv = (TextView) findViewById(R.id.orderdetail_tv_productnum);
        totalMoneyTv = (TextView) findViewById(R.id.orderdetail_tv_totalmoney);
        actualReceiveView = findViewById(R.id.orderdetail_layout_actual_receive);
        actualReceiveTv = (TextView) findViewById(R.id.orderdetail_layout_tv_receive);
        cancelBt = (Button) findViewById(R.id.orderdetail_bt_cancel);
        updateOrConfirmBt = (Button) findViewById(R.id.orderdetail_bt_update_or_confirm);
        orderNoView = findViewById(R.id.orderdetail_layout_orderNo);
        orderNoTv = (TextView) findViewById(R.id.orderdetail_tv_orderNo);
        tradeNoView = findViewById(R.id.orderdetail_layout_tradeNo);
        bankSerialView = findViewById(R.id.orderdetail_layout_bank_serial);
        tradeNoTv = (TextView) findViewById(R.id.orderdetail_tv_tradeNo);
        bankSerialTv = (TextView) findViewById(R.id.orderdetail_tv_bank_serial);
        createTimeView = findViewById(R.id.orderdetail_layout_create_time);
        createTimeTv = (TextView) findViewById(R.id.orderdetail_tv_create_time);
        doneTimeView = findViewById(R.id.orderdetail_layout_done_time);
        doneTimeTv = (TextView) findViewById(R.id.orderdetail_tv_done_time);
        callBuyerView = findViewById(R.id.orderdetail_layout_call);

    }

    @Override
    protected void initData() {
        // The adapter is built over the empty list, then setData gives it the entity's product
        // list.
        orderDetailAdapter = new OrderDetailProductLvAdapter(this, products);


        // A missing extra gives null here, and the next line then throws NullPointerException.
        orderDetailEntity = (OrderDetailEntity) getIntent().getSerializableExtra(ORDER_DETAIL);
        products = orderDetailEntity.getProductDetails();
        orderDetailAdapter.setData(products);

        // 5===验证订单
        if ("5".equals(orderDetailEntity.getOrderStatus())) {
            orderStatusTv.setText(R.string.orderdetail_status_wait_confirm);
            // The order number serves as both the visible verify code and the QR content.
            String qrCode = String.valueOf(orderDetailEntity.getOrderNo());
            verifyCodeTv.setText(qrCode);

            try {
                Bitmap rqCodeBitmap = EncodingHandler.createQRCode(qrCode, 300);
                qrCodeImage.setImageBitmap(rqCodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            // A status "5" order shows only the QR block, product list, totals and create time;
            // the cancel button stays visible.
            posReceiveTv.setVisibility(View.GONE);
            cashReceiveTv.setVisibility(View.GONE);
            balanceReceiveTv.setVisibility(View.GONE);
            actualReceiveView.setVisibility(View.GONE);
            orderNoView.setVisibility(View.GONE);
            tradeNoView.setVisibility(View.GONE);
            doneTimeView.setVisibility(View.GONE);
            callBuyerView.setVisibility(View.GONE);
            updateOrConfirmBt.setVisibility(View.GONE);
        } else {
            // 1===待支付
            if ("1".equals(orderDetailEntity.getOrderStatus())) {
                orderStatusTv.setText(R.string.orderdetail_status_wait_pay);
                tradeNoView.setVisibility(View.GONE);
                bankSerialView.setVisibility(View.GONE);
                doneTimeView.setVisibility(View.GONE);
                posReceiveTv.setVisibility(View.GONE);
                cashReceiveTv.setVisibility(View.GONE);
                balanceReceiveTv.setVisibility(View.GONE);
                actualReceiveView.setVisibility(View.GONE);

                updateOrConfirmBt.setText(R.string.update_pay_credential);
                // Marks this as the first upload, so UPDATE_OK in onActivityResult finishes this
                // screen.
                updateOrConfirmBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, UpdatePictureActivity.class);
                        intent.putExtra("orderNo", String.valueOf(orderDetailEntity.getOrderNo()));
                        afterUpdateOkFinish = true;
                        startActivityForResult(intent, UpdatePictureActivity.UPDATE_ORDER_IMG);
                    }
                });
                // 3===已付款
            } else if ("3".equals(orderDetailEntity.getOrderStatus())
                             || "10".equals(orderDetailEntity.getOrderStatus())) {
                // Paid orders cannot be cancelled, so the cancel button is hidden for statuses "3"
                // and "10".
                cancelBt.setVisibility(View.GONE);
                orderStatusTv.setText(R.string.orderdetail_status_paid);
                String tradeType = orderDetailEntity.getTradeType();

                // Every payment row is hidden first, and the trade-type chain below shows only the
                // matching rows; an unmatched trade type leaves all of them hidden.
                posReceiveTv.setVisibility(View.GONE);
                bankSerialView.setVisibility(View.GONE);
                cashReceiveTv.setVisibility(View.GONE);
                balanceReceiveTv.setVisibility(View.GONE);

                // Balance rows show getDiscountAmount, while POS and cash rows show getPayAmount;
                // a POS plus balance trade therefore shows two rows and the bank serial.
                if ("钱包余额".equals(tradeType)) {
                    balanceReceiveTv.setVisibility(View.VISIBLE);
                    balanceReceiveTv.setText("余额收款：" + MathUtil.fmtMicrometer(
                            String.valueOf(orderDetailEntity.getDiscountAmount())) + "元");
                } else if ("POS刷卡".equals(tradeType)) {
                    posReceiveTv.setVisibility(View.VISIBLE);
                    posReceiveTv.setText("POS收款：" + MathUtil.fmtMicrometer(
                            String.valueOf(orderDetailEntity.getPayAmount())) + "元");

                    bankSerialView.setVisibility(View.VISIBLE);
                    bankSerialTv.setText(orderDetailEntity.getPaySerialNo());
                } else if ("现金交易".equals(tradeType)) {
                    cashReceiveTv.setVisibility(View.VISIBLE);
                    cashReceiveTv.setText("现金收款：" + MathUtil.fmtMicrometer(
                            String.valueOf(orderDetailEntity.getPayAmount())) + "元");
                } else if ("POS刷卡 + 钱包余额".equals(tradeType)) {
                    posReceiveTv.setVisibility(View.VISIBLE);
                    posReceiveTv.setText("POS收款：" + MathUtil.fmtMicrometer(
                            String.valueOf(orderDetailEntity.getPayAmount())) + "元");

                    bankSerialView.setVisibility(View.VISIBLE);
                    bankSerialTv.setText(orderDetailEntity.getPaySerialNo());

                    balanceReceiveTv.setVisibility(View.VISIBLE);
                    balanceReceiveTv.setText("余额收款：" + MathUtil.fmtMicrometer(
                            String.valueOf(orderDetailEntity.getDiscountAmount())) + "元");
                } else if ("现金交易 + 钱包余额".equals(tradeType)) {
                    cashReceiveTv.setVisibility(View.VISIBLE);
                    cashReceiveTv.setText("现金收款：" + MathUtil.fmtMicrometer(
                            String.valueOf(orderDetailEntity.getPayAmount())) + "元");

                    balanceReceiveTv.setVisibility(View.VISIBLE);
                    balanceReceiveTv.setText("余额收款：" + MathUtil.fmtMicrometer(
                            String.valueOf(orderDetailEntity.getDiscountAmount())) + "元");
                }

                // The actual-receive amount is always getPayAmount, whatever the trade type.
                actualReceiveTv.setText(MathUtil.fmtMicrometer(String.valueOf(orderDetailEntity.getPayAmount())));

                // The audit status overrides the paid text set above. Status "0" also hides the
                // bank serial, even for POS trades, and an unmatched audit status leaves the paid
                // text and the button as the layout has them.
                if ("0".equals(orderDetailEntity.getAuditStatus())) { // 等待审核
                    orderStatusTv.setText(R.string.wait_pay_desc_waitaudit);
                    updateOrConfirmBt.setVisibility(View.GONE);
                    bankSerialView.setVisibility(View.GONE);
                } else if ("1".equals(orderDetailEntity.getAuditStatus())) { // 审核通过
                    orderStatusTv.setText(R.string.wait_pay_desc_audited_suc);
                    updateOrConfirmBt.setText(R.string.confirm_receiving_money);
                    updateOrConfirmBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            // The confirm request carries the logged-in member id from Constant.ID
                            // and the order number as text.
                            FinishOrderRequestBean requestBean = new FinishOrderRequestBean();
                            requestBean.setMemberId(Constant.ID);
                            requestBean.setOrderNo(String.valueOf(orderDetailEntity.getOrderNo()));

                            ResponseListener<Object> listener = new ResponseListener<Object>() {
                                @Override
                                public void onResponse (ResultBean<Object> response) {
                                    // A status code of 0 counts as success: the button goes away
                                    // and the order shows as finished. Any other code shows the
                                    // server's message and leaves the screen as it was.
                                    if (response.getStatusCode() == 0) {
                                        ToastUtil.showCenterShortToast(OrderDetailActivity.this,
                                                "确认订单成功");
                                        updateOrConfirmBt.setVisibility(View.GONE);
                                        orderStatusTv.setText(R.string.order_finish);
                                        isBackNeedRefresh = true;
                                    } else {
                                        ToastUtil.showCenterShortToast(OrderDetailActivity.this,
                                                response.getMsg());
                                    }
                                }

                                @Override
                                public void onErrorResponse (VolleyError error) {
                                    super.onErrorResponse(error);
                                    // A network or parse failure shows the message that the base
                                    // listener's getErrorMsg returns after its own handling.
                                    showToast(getErrorMsg());
                                }
                            };

                            // The anonymous TypeToken subclass keeps the generic type
                            // ResultBean<Object> at runtime, so Gson can parse the response into
                            // it.
                            MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
                                @Override
                                protected TypeToken<ResultBean<Object>> getTypeToken () {
                                    return new TypeToken<ResultBean<Object>>() {};
                                }
                            };

                            VolleySingleton.getInstance().addToRequestQueue(request);

                        }
                    });
                    // The button is shown explicitly here because other branches hide it.
                    updateOrConfirmBt.setVisibility(View.VISIBLE);
                } else if ("2".equals(orderDetailEntity.getAuditStatus())) { // 审核失败

                    orderStatusTv.setText(R.string.wait_pay_desc_update_again);
                    // A null or empty description is skipped.
                    if (orderDetailEntity.getAuditDesc() != null
                            && !"".equals(orderDetailEntity.getAuditDesc())) {
                        auditDesTv.setText("(" + orderDetailEntity.getAuditDesc() + ")");
                    }
                    bankSerialView.setVisibility(View.GONE);
                    updateOrConfirmBt.setText(R.string.update_pay_credential);
                    // This re-upload passes isFirstUpdate false and leaves afterUpdateOkFinish
                    // false, so UPDATE_OK keeps this screen open and updates it in place.
                    updateOrConfirmBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            Intent intent = new Intent(OrderDetailActivity.this, UpdatePictureActivity.class);
                            intent.putExtra("orderNo", String.valueOf(orderDetailEntity.getOrderNo()));
                            intent.putExtra("isFirstUpdate", false);
                            startActivityForResult(intent, UpdatePictureActivity.UPDATE_ORDER_IMG);
                        }
                    });
                    updateOrConfirmBt.setVisibility(View.VISIBLE);
                } else if ("3".equals(orderDetailEntity.getAuditStatus())) {
                    orderStatusTv.setText(R.string.order_finish);
                    updateOrConfirmBt.setVisibility(View.GONE);
                }
            }
            // Every status other than "5" hides the QR block and shows the order number row.
            qrCodeView.setVisibility(View.GONE);
            orderNoTv.setText(String.valueOf(orderDetailEntity.getOrderNo()));

            //打电话给买家
            callBuyerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view) {
                    final CallDialog callDialog = new CallDialog(OrderDetailActivity.this);
                    callDialog.show();
                    callDialog.setContent(R.string.confirm_call_buyer);
                    callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
                        @Override
                        public void OnPositiveButtonClickListener(Dialog dialog) {
                            callDialog.dismiss();

                            // The call record is queued before dialing and its reply is ignored,
                            // so a failed record never blocks the call.
                            toAddCallRecord();

                            Intent phoneIntent = new Intent(
                                    "android.intent.action.CALL",
                                    Uri.parse("tel:"
                                            + orderDetailEntity.getBuyerMobile()));

                            // The dial starts only if CALL_PHONE is already granted; otherwise
                            // nothing happens and no permission is requested, though the call
                            // record has still been sent.
                            if (ActivityCompat.checkSelfPermission(OrderDetailActivity.this,
                                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(phoneIntent);
                            }
                        }
                    })
                        .setNegativeButtonListener(new CallDialog.NegativeButtonListener() {
                            @Override
                            public void OnNegativeButtonClickListener(Dialog dialog) {
                                callDialog.dismiss();
                            }
                        });
                }
            });
        }

        // The subsidy row stays in the layout's state unless hasSubPay is 0.
        if (orderDetailEntity.getHasSubPay() == 0) { // 0===无补贴
            subsidyTv.setVisibility(View.GONE);
        }

        // The count is the number of product entries in the list, so three entries show "共3件商品
        // 合计：" whatever each entry's quantity.
        productNumTv.setText("共" + orderDetailEntity.getProductDetails().size() + "件商品 合计：");
        totalMoneyTv.setText(MathUtil.fmtMicrometer(String.valueOf(orderDetailEntity.getOrderAmount())));

        createTimeTv.setText(orderDetailEntity.getCreateTime());

        doneTimeTv.setText(orderDetailEntity.getTradeTime());

        productLv.setAdapter(orderDetailAdapter);

        // The cancel handler is attached for every status, but it can be reached only where the
        // button was left visible.
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                final CommonDialog callDialog = new CommonDialog(OrderDetailActivity.this);
                callDialog.show();
                callDialog.setTitle("确定取消该订单？");
                callDialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        callDialog.dismiss();

                        CancelOrderRequestBean requestBean = new CancelOrderRequestBean();
                        requestBean.setOrderNo(String.valueOf(orderDetailEntity.getOrderNo()));
                        requestBean.setMemberId(Constant.ID);

                        ResponseListener<Object> listener = new ResponseListener<Object>() {
                            @Override
                            public void onResponse (ResultBean<Object> response) {
                                // On success this screen closes and HomeActivity opens with the
                                // refresh flag; on failure the server's message is shown and the
                                // screen stays open.
                                if (response.getStatusCode() == 0) {
                                    Toast.makeText(OrderDetailActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(OrderDetailActivity.this, HomeActivity.class);
                                    intent.putExtra("flag", String.valueOf(RESULT_NEED_REFRESH));
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(OrderDetailActivity.this, response.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onErrorResponse (VolleyError error) {
                                super.onErrorResponse(error);
                                showToast(getErrorMsg());
                            }
                        };

                        MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
                            @Override
                            protected TypeToken<ResultBean<Object>> getTypeToken () {
                                return new TypeToken<ResultBean<Object>>() {};
                            }
                        };

                        VolleySingleton.getInstance().addToRequestQueue(request);

                    }
                });
                callDialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        callDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sends a call record from the current member to the buyer's member id as a fire-and-forget
     * request: the success reply is ignored, and errors get only the base listener's handling.
     */
    private void toAddCallRecord(){
        AddCallRecordRequestBean addCallRequestBean = new AddCallRecordRequestBean();
        // A fixed source code is sent with every record made from this screen.
        addCallRequestBean.setSource("DDXQ");
        addCallRequestBean.setMemberId(Constant.ID);
        // The buyer's member id is turned into text by string concatenation.
        addCallRequestBean.setB_memberId(orderDetailEntity.getMemberId()+"");
        ResponseListener<Object> listener = new ResponseListener<Object>() {
            @Override
            public void onResponse(ResultBean<Object> response) {
            }

            @Override
            public void onErrorResponse (VolleyError error) {
                super.onErrorResponse(error);
            }
        };
        MapRequest<Object> request = new MapRequest<Object>(addCallRequestBean, listener){
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>(){};
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(request);
    }
}
