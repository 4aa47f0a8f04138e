/*
 * Binds each unpaid order into a list row with order number, date, product names, buyer name, item
 * count and formatted amount. Tapping the detail text fetches the full order through the shared
 * Volley queue. When the status code is 0, it opens the detail screen for a result with the status
 * set to "1". Other codes and network errors appear as toasts. Tapping the receive-money text
 * takes no payment and only shows a long centered toast pointing the user to a POS device.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.OrderDetailActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.GetOrderDetailRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.OrderDetailEntity;
import com.milavo.nsyb.entity.OrderItemEntity;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;

import java.util.List;

public class WaitPayOrderAdapter extends SimpleBaseAdapter<OrderItemEntity> implements OnClickListener{

	public WaitPayOrderAdapter(Context context, List<OrderItemEntity> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_wait_pay;
	}

	/**
	 * Only the order is captured by the listeners, so position need not be final here. The
	 * listeners are rebuilt on every bind and convertView is returned unchanged.
	 */
	@Override
	public View getItemView(int position, View convertView, final ViewHolder holder) {
		
		TextView orderid = holder.getView(R.id.item_waitpay_tv_orderid);
		TextView detail = holder.getView(R.id.item_waitpay_tv_detail);
		TextView date = holder.getView(R.id.item_waitpay_tv_date);
		TextView productnames = holder.getView(R.id.item_waitpay_tv_productnames);
		TextView buyername = holder.getView(R.id.item_waitpay_tv_buyername);
		TextView productnum = holder.getView(R.id.item_waitpay_tv_product_num);
		TextView totalmoney = holder.getView(R.id.item_waitpay_tv_totalmoney);
		TextView receivemoney = holder.getView(R.id.item_waitpay_tv_receive_money);
		
		final OrderItemEntity order = data.get(position);
		
		orderid.setText(String.valueOf(order.getOrderNo()));
		date.setText(order.getCreateDate());
		productnames.setText(order.getProductsName());
		buyername.setText("买家姓名："+order.getBuyerName());
		productnum.setText("共"+order.getProductNum()+"件商品");
		// The amount is formatted from its String.valueOf text.
		totalmoney.setText(MathUtil.fmtMicrometer(String.valueOf(order.getOrderAmount())));
		
		detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				GetOrderDetailRequestBean requestBean = new GetOrderDetailRequestBean();
				requestBean.setOrderNo(String.valueOf(order.getOrderNo()));
				requestBean.setMemberId(Constant.ID);
				
				ResponseListener<OrderDetailEntity> listener = new ResponseListener<OrderDetailEntity>() {
					
					@Override
					public void onResponse(ResultBean<OrderDetailEntity> result) {
						
						// Only status code 0 opens the detail screen. Any other code shows the
						// server's message centered.
						if(result.getStatusCode() == 0){
							

							Intent intent = new Intent(context, OrderDetailActivity.class);
							
							// The fetched detail is stamped with status "1" regardless of what the
							// server sent.
							OrderDetailEntity orderDetailEntity = result.getObject();
							orderDetailEntity.setOrderStatus("1");
							// context must be an Activity. The result arrives in its
							// onActivityResult with request code HomeActivity.REQUEST_ORDER_DETAIL.
							intent.putExtra("orderDetail", orderDetailEntity);
							((Activity) context).startActivityForResult(intent, HomeActivity.REQUEST_ORDER_DETAIL);
						} else {
							ToastUtil.showCenterShortToast(context, result.getMsg());
						}
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// The base handler runs first, then getErrorMsg supplies the toast text.
						super.onErrorResponse(error);
						ToastUtil.createCustomLayout(context, getErrorMsg()).show();
					}
				};
				
				// The anonymous TypeToken keeps the generic result type at run time for Gson
				// parsing.
				MapRequest<OrderDetailEntity> request = new MapRequest<OrderDetailEntity>(requestBean, listener,true) {

					@Override
					protected TypeToken<ResultBean<OrderDetailEntity>> getTypeToken() {
						return new TypeToken<ResultBean<OrderDetailEntity>>() {};
					}
				};

				VolleySingleton.getInstance().addToRequestQueue(request);
			}
		});
		
		receivemoney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// No request is sent; this tap only shows the message.
				ToastUtil.showCenterLongToast(context, "请使用农商友智能POS机收款");
				
			}
		});
		
		return convertView;
	}
	

	public interface OnclickCreateOrderGoodsView {
		/**
		 * 添加到订单列表按钮点击事件
		 * 
		 * @param position
		 */
		public void onClickAddToOrderBt(int position);
	}


	@Override
	public void onClick(View v) {
	}

}
