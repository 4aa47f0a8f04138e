/*
 * Shows the details of one order in a subsidy context. The order number, a subsidy state and a
 * reason arrive as intent extras. A detail request is queued to Volley during onCreate, and its
 * listener fills the text views, the POS payment row and the product list. The status line depends
 * on the state extra: "1" shows a subsidized status, and "0" shows the not-subsidized text with
 * the reason appended. Two click handlers use the loaded data: one copies the shown order number
 * to the clipboard, the other logs a call record and dials the seller's mobile number held in
 * mOrderDetail.
 */
package com.milavo.nsyb.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.OdDetailsAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddCallRecordRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.OrderDetailsInfo;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.CustomListView;
import com.milavo.nsyb.widget.TitleBar;

import java.util.HashMap;

public class SubdidiesInfoActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = SubdidiesInfoActivity.class.getSimpleName();
	
	private Context mContext;

	private TextView isSubsidy;	// 是否享受推广补贴
	private TextView order_status;	// 订单状态
	private TextView shop_name;	// 门店名称
	private TextView shop_num;	// 商品总数
	private TextView total_money;	// 商品总额
	private TextView real_money;	// 实收金额
	private TextView order_number;	// 订单编号
	private TextView pay_way;	// 支付方式
	private TextView bank_num;  // 银行流水号 
	private TextView create_time; // 下单时间
	private TextView trace_time; // 交易时间
	private TextView deduct_money;	// 优惠金额
	private TextView pay_money;	// POS金额
	private TextView cancel_btn; // 取消订单

	private TextView upload_btn;

	private CustomListView mListView; // orderdetails 商品清单

	private OdDetailsAdapter adapter;

    /**
     * Stays null until a successful detail response arrives, which is why the contact-seller click
     * checks it before use.
     */
    private OrderDetailsInfo mOrderDetail; //订单详情
    
	private View mEnterShop; //进入店铺
    
	/**
	 * Order number taken from the intent extras and sent as the orderNo request parameter.
	 */
	private String orderNo;//订单号
	
    /**
     * Row shown only when the order's hasSellSub value equals "1", and hidden for any other value.
     */
    private View rlSubsidy;
    
    /**
     * Subsidy state from the intent. Only "1" and "0" cause the status and order fields to be
     * filled; any other value, including null, leaves them unset.
     */
    private String state;
    /**
     * Reason text, appended to the status line only when state is "0".
     */
    private String reson;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
        // Queues the detail request right after super.onCreate. The request reads orderNo, and the
        // listener writes to views looked up in initView, so both must be set up by this point.
        getOrderDetailsInfo();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_order_details;
	}

	@Override
	protected void initTitleBar() {
		TitleBar titleBar = (TitleBar) this.titleBar;
		titleBar.setLeftText("返回");
		titleBar.setLeftClickEvent(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitle("订单详情");
		titleBar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected void initData() {
		// All three values come from the same extras bundle; a missing key gives null, and a null
		// state takes neither status branch.
		orderNo = getIntent().getExtras().getString("orderNo");
		state = getIntent().getExtras().getString("state");
		reson = getIntent().getExtras().getString("reson");
	}

	@Override
	public void initView() {
		mEnterShop =  findViewById(R.id.ll_enter_shop);
		shop_name = (TextView) findViewById(R.id.shop_name);
		order_status = (TextView) findViewById(R.id.order_status);
		isSubsidy = (TextView) findViewById(R.id.isSubsidy);
		pay_money = (TextView) findViewById(R.id.tx1);
		deduct_money = (TextView) findViewById(R.id.deduct_money);
		shop_num = (TextView) findViewById(R.id.shop_num);
		total_money = (TextView) findViewById(R.id.total_money);
		real_money = (TextView) findViewById(R.id.real_money);
		
		order_number = (TextView) findViewById(R.id.order_number);
		pay_way = (TextView) findViewById(R.id.pay_way);
		bank_num = (TextView) findViewById(R.id.bank_num);
		create_time = (TextView) findViewById(R.id.create_time);
		trace_time = (TextView) findViewById(R.id.trace_time);
		mListView = (CustomListView) findViewById(R.id.mListView);
		rlSubsidy = findViewById(R.id.rl_subsidy);
		findViewById(R.id.copy_btn).setOnClickListener(this);
		findViewById(R.id.ll_contact_seller).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.copy_btn:
			//获取剪贴板管理器：  
			android.content.ClipboardManager cm = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);  
			// 创建普通字符型ClipData  
			String orderNo = order_number.getText().toString().trim();
			ClipData mClipData = ClipData.newPlainText(mContext.getString(R.string.order_number), orderNo);  
			// 将ClipData内容放到系统剪贴板里。  
			cm.setPrimaryClip(mClipData); 
			ToastUtil.showShortToast(mContext, R.string.copied);
			break;
		case R.id.ll_contact_seller:
			// Rejects the case where the request has not returned yet, a missing number and a
			// blank one; because of the trim, a number made only of spaces counts as absent.
			if(mOrderDetail == null || mOrderDetail.getMobile() == null || TextUtils.isEmpty(mOrderDetail.getMobile().trim())){
				ToastUtil.showLongToast(mContext, R.string.no_phone_number);
				return;
			}
			
			// The call record is queued before dialing and its result is not awaited, so the call
			// is placed whether or not the record request succeeds.
			toAddCallRecord();
			AppUtils.phoneCall(mContext, mOrderDetail.getMobile().trim());
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取订单详情
	 */
    private void getOrderDetailsInfo() {
        ResponseListener<OrderDetailsInfo> detailsInfoListener = new ResponseListener<OrderDetailsInfo>() {

            @Override
            public void onResponse(ResultBean<OrderDetailsInfo> result) {
                // Status code 0 means success; any other code only shows the generic error toast
                // and leaves mOrderDetail as it was.
                if (result.getStatusCode() == 0) {
                    mOrderDetail = result.getObject();
                    shop_name.setText(mOrderDetail.getShopName());
                    boolean hasSub = "1".equals(mOrderDetail.getHasSellSub());
                    rlSubsidy.setVisibility(hasSub ? View.VISIBLE : View.GONE);
                    // Both branches set the same five order fields and differ only in the status
                    // line, e.g. state "0" with reason X shows "未补贴原因X".
                    if ("1".equals(state)) {
						order_status.setText("已补贴");
						bank_num.setText(mOrderDetail.getPaySerialNo());
						pay_way.setText(mOrderDetail.getTradeType());
						order_number.setText(mOrderDetail.getOrderNo());
						create_time.setText(mOrderDetail.getCreateTime());
						trace_time.setText(mOrderDetail.getTradeTime());

					} else if ("0".equals(state)) {
						order_status.setText("未补贴原因" + reson);
						bank_num.setText(mOrderDetail.getPaySerialNo());
						pay_way.setText(mOrderDetail.getTradeType());
						order_number.setText(mOrderDetail.getOrderNo());
						create_time.setText(mOrderDetail.getCreateTime());
						trace_time.setText(mOrderDetail.getTradeTime());
					}
                    
                    // The POS row appears only for a positive pay amount, with text made of
                    // payType, " : ", the amount and "元"; an amount of zero or below hides the
                    // row.
                    if (mOrderDetail.getPayAmount() > 0) {
                    	findViewById(R.id.rl_pos).setVisibility(View.VISIBLE);
                    	pay_money.setText(mOrderDetail.getPayType() + " : "
                                + mOrderDetail.getPayAmount() + "元");
					}else{
						findViewById(R.id.rl_pos).setVisibility(View.GONE);
					}
                    deduct_money.setText(mOrderDetail.getDiscountAmount() + "元");
                    total_money.setText(mOrderDetail.getOrderAmount() + "元");
                    // Uses the same payAmount value as the POS row, so the two always agree.
                    real_money.setText(mOrderDetail.getPayAmount() + "元");

                    adapter = new OdDetailsAdapter(mContext, mOrderDetail.getProductDetails());
                    mListView.setAdapter(adapter);
                    // Counts product detail entries, not summed quantities; three entries show
                    // "共3件商品".
                    shop_num.setText("共" + mOrderDetail.getProductDetails().size() + "件商品");
                } else {
                    Toast.makeText(mContext, R.string.get_data_error_message, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                LogUtil.d(error.toString());
                // On a network failure the views keep their layout values and only the base class
                // error message is shown.
                showToast(getErrorMsg());
            }
        };
        sendOrderDetailsRequest(detailsInfoListener);
    }
	
    /**
     * Builds the orderNo and memberId parameters and queues a request. The anonymous subclass's
     * TypeToken tells Gson to parse the body as ResultBean<OrderDetailsInfo>, which is needed
     * because generic types are erased at runtime.
     */
    private void sendOrderDetailsRequest(ResponseListener<OrderDetailsInfo> detailsInfoListener) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("orderNo", orderNo);
        param.put("memberId", Constant.ID);

        CustomGsonRequest<OrderDetailsInfo> request_detailsinfo = new CustomGsonRequest<OrderDetailsInfo>(
                Urls.ORDER_DETAILS_NAME, param, detailsInfoListener) {

            // TypeToken指名泛型参数
            @Override
            protected TypeToken<ResultBean<OrderDetailsInfo>> getTypeToken() {
                return new TypeToken<ResultBean<OrderDetailsInfo>>() {
                };
            }
        };

        // The class-name tag lets this screen's requests be cancelled as a group through Volley's
        // tag-based cancel.
        request_detailsinfo.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request_detailsinfo);
    }
	
    /**
     * Sends a call record with source "BTQX", the current Constant.ID as memberId and the order's
     * memberId as B_memberId. mOrderDetail must be non-null here, and the contact-seller click
     * checks that first.
     */
    private void toAddCallRecord() {
		AddCallRecordRequestBean addCallRequestBean = new AddCallRecordRequestBean();
		addCallRequestBean.setSource("BTQX");
		addCallRequestBean.setMemberId(Constant.ID);
		addCallRequestBean.setB_memberId(String.valueOf(mOrderDetail.getMemberId()));
		
		// Neither callback does anything beyond the base handling, so the outcome of the record
		// request has no effect on the screen.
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
			// TypeToken指名泛型参数
			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
    
}
