/*
 * Binds each order awaiting confirmation into a list row showing its order number as text and as a
 * QR code, plus date, product names, item count and formatted amount. Each row has two buttons
 * that send requests through the shared Volley queue. The detail button fetches the full order and
 * opens the detail screen for a result. The cancel button asks for confirmation in a dialog, posts
 * a cancel request and, on success, drops the row from the local list. The bound order is captured
 * as a final local so later callbacks act on that exact entity.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.OrderDetailActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.CancelOrderRequestBean;
import com.milavo.nsyb.data.dto.GetOrderDetailRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.entity.OrderDetailEntity;
import com.milavo.nsyb.entity.OrderItemEntity;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;
import com.milavo.nsyb.util.zxing.encoding.EncodingHandler;

import java.util.List;

public class WaitConfirmOrderAdapter extends SimpleBaseAdapter<OrderItemEntity> implements OnClickListener{

	public WaitConfirmOrderAdapter(Context context, List<OrderItemEntity> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_wait_confirm;
	}

	/**
	 * New click listeners are created on every bind, replacing any left from an earlier use of a
	 * recycled row. The convertView passed in is returned as is.
	 */
	@Override
	public View getItemView(final int position, View convertView, final ViewHolder holder) {
		
		ImageView im_qrcode = holder.getView(R.id.item_waitconfirm_im_qrcode);
		TextView tv_verifycode = holder.getView(R.id.item_waitconfirm_tv_verifycode);
		TextView tv_date = holder.getView(R.id.item_waitconfirm_tv_date);
		TextView tv_productnames = holder.getView(R.id.item_waitconfirm_tv_productnames);
		TextView tv_productnum = holder.getView(R.id.item_waitconfirm_tv_productnum);
		TextView tv_totalmoney = holder.getView(R.id.item_waitconfirm_tv_totalmoney);
		Button bt_orderdetail = holder.getView(R.id.item_waitconfirm_bt_orderdetail);
		Button bt_cancelorder = holder.getView(R.id.item_waitconfirm_bt_cancelorder);
		
		final OrderItemEntity order = data.get(position);

		tv_verifycode.setText(String.valueOf(order.getOrderNo()));

		// The QR code is rebuilt on every bind. If encoding throws, only the stack trace is
		// printed and the image view keeps whatever bitmap it already held.
		try {
			Bitmap qrCodeBitmap = EncodingHandler.createQRCode(String.valueOf(order.getOrderNo()), 300);
			
			im_qrcode.setImageBitmap(qrCodeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		tv_date.setText(order.getCreateDate());
		tv_productnames.setText(order.getProductsName());
		tv_productnum.setText("共"+order.getProductNum()+"件商品 合计：");
		// The amount goes through String.valueOf before formatting, so the formatter receives
		// Java's default text form of that value.
		tv_totalmoney.setText(MathUtil.fmtMicrometer(String.valueOf(order.getOrderAmount())));
		
		bt_orderdetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				GetOrderDetailRequestBean requestBean = new GetOrderDetailRequestBean();
				requestBean.setOrderNo(String.valueOf(order.getOrderNo()));
				// The member id comes from the static Constant.ID, not from the order.
				requestBean.setMemberId(Constant.ID);
				
				ResponseListener<OrderDetailEntity> listener = new ResponseListener<OrderDetailEntity>() {
					
					@Override
					public void onResponse(ResultBean<OrderDetailEntity> result) {
						
						// Status code 0 counts as success. Any other code shows the server's
						// message in a centered toast and opens nothing.
						if(result.getStatusCode() == 0){
						
							Intent intent = new Intent(context, OrderDetailActivity.class);
							
							// The fetched detail is stamped with status "5" before it is passed
							// on, whatever status the server returned.
							OrderDetailEntity orderDetailEntity = result.getObject();
							orderDetailEntity.setOrderStatus("5");
							// context must be an Activity or the cast fails. The result comes back
							// to that Activity's onActivityResult with request code
							// HomeActivity.REQUEST_ORDER_DETAIL.
							intent.putExtra("orderDetail", orderDetailEntity);
							((Activity) context).startActivityForResult(intent, HomeActivity.REQUEST_ORDER_DETAIL);
							
						} else {
							ToastUtil.showCenterShortToast(context, result.getMsg());
						}
					}
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// The base handler runs first, then the text from getErrorMsg is shown in
						// a custom toast.
						super.onErrorResponse(error);
						ToastUtil.createCustomLayout(context, getErrorMsg()).show();
					}
				};
				
				// Unlike the cancel request, this one passes true as the third constructor
				// argument. The anonymous TypeToken subclass keeps the full generic type at run
				// time so Gson can build ResultBean of OrderDetailEntity.
				MapRequest<OrderDetailEntity> request = new MapRequest<OrderDetailEntity>(requestBean, listener,true) {

					@Override
					protected TypeToken<ResultBean<OrderDetailEntity>> getTypeToken() {
						return new TypeToken<ResultBean<OrderDetailEntity>>() {};
					}
				};

				VolleySingleton.getInstance().addToRequestQueue(request);
				
			}
		});
		
		bt_cancelorder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Each tap builds a new dialog, and it is shown before its title and button
				// listeners are set.
				final CommonDialog confirmDialog = new CommonDialog(context);
				confirmDialog.show();
				confirmDialog.setTitle("确定取消该制单项？");
				confirmDialog.setPositiveButtonOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog closes before the request is sent. The outcome is reported only
					// by a toast.
					confirmDialog.dismiss();
					CancelOrderRequestBean requestBean = new CancelOrderRequestBean();
					requestBean.setOrderNo(String.valueOf(order.getOrderNo()));
					requestBean.setMemberId(Constant.ID);
					
					ResponseListener<Object> listener = new ResponseListener<Object>() {
						
						@Override
						public void onResponse(ResultBean<Object> result) {
							if(result.getStatusCode() == 0){
								
								Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
								
								// On success the row is removed from the local list and the list
								// is redrawn; it is not reloaded from the server. The order
								// captured when this row was bound is removed by reference.
								data.remove(order);
								setData(data);
								
							} else {
								// On failure the list is left unchanged and the server's message
								// is shown.
								Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
						
						@Override
						public void onErrorResponse(VolleyError error) {
							super.onErrorResponse(error);
							 ToastUtil.createCustomLayout(context, getErrorMsg()).show();
						}
					};
					
					// The result body is typed as Object, since only the status code and message
					// are read.
					MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {

						@Override
						protected TypeToken<ResultBean<Object>> getTypeToken() {
							return new TypeToken<ResultBean<Object>>() {};
						}
					};

					VolleySingleton.getInstance().addToRequestQueue(request);
				}
			});

			confirmDialog.setNegativeButtonOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Declining only closes the dialog; no request is made.
					confirmDialog.dismiss();
				}
			});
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
