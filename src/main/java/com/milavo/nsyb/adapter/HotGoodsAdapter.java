/*
 * Binds each HotGoodsEntity row to the item_hot_goods layout and connects its buttons to server
 * requests. The entity's cateId picks the row's mode. A nonzero cateId shows the wait-to-grab
 * status, hides the cancel button and labels the action button "grab". A zero cateId shows the
 * wait-to-confirm status, offers a cancel button and labels the action button "confirm purchase".
 * Cancel and confirm both build a request bean, wrap it in a MapRequest and queue it on the shared
 * VolleySingleton. A reply with status code 0 removes the entity from the adapter's list and calls
 * setData; any other code, or a network error, shows a toast.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.CancelPurchaseRequestBean;
import com.milavo.nsyb.data.dto.ConfirmPurchaseRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.HotGoodsEntity;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;

import java.util.List;

public class HotGoodsAdapter extends SimpleBaseAdapter<HotGoodsEntity> {

    public HotGoodsAdapter(Context context, List<HotGoodsEntity> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_hot_goods;
    }

    @Override
    public View getItemView(final int position, View convertView,
            ViewHolder holder) {
        TextView tv_supplier = (TextView) holder.getView(R.id.item_hot_goods_tv_supplier);
        TextView tv_status = (TextView) holder.getView(R.id.item_hot_goods_tv_status);
        TextView tv_productname = (TextView) holder.getView(R.id.item_hot_goods_tv_productname);
        TextView tv_price = (TextView) holder.getView(R.id.item_hot_goods_tv_price);
        ImageButton ib_minus = (ImageButton) holder.getView(R.id.item_hot_goods_ib_num_minus);
        TextView tv_number = (TextView) holder.getView(R.id.item_hot_goods_tv_number);
        ImageButton ib_plus = (ImageButton) holder.getView(R.id.item_hot_goods_ib_num_plus);
        TextView tv_number_unit = (TextView) holder.getView(R.id.item_hot_goods_tv_number_unit);
        Button bt_call_supplier = (Button) holder.getView(R.id.item_hot_goods_bt_call_supplier);
        Button bt_cancel_purchase = (Button) holder.getView(R.id.item_hot_goods_bt_cancel_purchase);//取消求购
        Button bt_confirm_or_grab_purchase = (Button) holder.getView(R.id.item_hot_goods_bt_confirm_or_grab_purchase);//抢单或进货
        
        // Captured as final so the click listeners below act on the entity bound in this call;
        // every rebind of a recycled view installs fresh listeners for its new row.
        final HotGoodsEntity hotGoods = data.get(position);
        //status:cateId!=0表示已转单,需要其他供应商抢单
        //status:cateId=0表示未转单,买家收进货
        tv_supplier.setText("供应商姓名：" + hotGoods.getRealName());
        // Only the nonzero branch hides the cancel button, so a cancel listener left over from an
        // earlier row sits on a GONE view and cannot be clicked.
        if(hotGoods.getCateId() != 0) {
            tv_status.setText(R.string.hot_goods_wait_grab);
            bt_cancel_purchase.setVisibility(View.GONE);
            bt_confirm_or_grab_purchase.setText(R.string.i_want_to_grab_goods);
        } else {
            tv_status.setText(R.string.hot_goods_wait_confirm);
            bt_cancel_purchase.setVisibility(View.VISIBLE);
            bt_cancel_purchase.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    CancelPurchaseRequestBean requestBean = new CancelPurchaseRequestBean();
                    // Cancel sends Constant.ID as userId and the row's numeric pwdId converted to
                    // a String, for example 42 becomes "42".
                    requestBean.setUserId(Constant.ID);
                    requestBean.setPwdId(String.valueOf(hotGoods.getPwdId()));
                    ResponseListener<Object> listener = new ResponseListener<Object>() {

                        @Override
                        public void onResponse(ResultBean<Object> result) {
                            // Status code 0 means success; the entity object is removed rather
                            // than an index, so the result holds even if earlier rows were dropped
                            // while the request was in flight.
                            if(result.getStatusCode() == 0) {
                                ToastUtil.showCenterShortToast(context, "取消成功");
                                data.remove(hotGoods);
                                // The same list, now one entry shorter, goes back through setData
                                // so the displayed rows are refreshed.
                                setData(data);
                            } else {
                                ToastUtil.showCenterShortToast(context, result.getMsg());
                            }
                        }
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The inherited error handler runs first, and then the message from
                            // getErrorMsg is shown in the custom toast layout.
                            super.onErrorResponse(error);
                            ToastUtil.createCustomLayout(context, getErrorMsg()).show();
                        }
                    };
                    
                    // The anonymous subclass supplies a TypeToken, an anonymous subclass itself,
                    // so that Gson keeps the generic ResultBean<Object> type at runtime when
                    // parsing the reply.
                    MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
                        @Override
                        protected TypeToken<ResultBean<Object>> getTypeToken() {
                            return new TypeToken<ResultBean<Object>>(){};
                        }
                    };
                    // The request runs asynchronously, so onResponse may arrive after this view
                    // has been recycled; it only touches the captured entity and the adapter's
                    // list.
                    VolleySingleton.getInstance().addToRequestQueue(request);
                }
            });
            bt_confirm_or_grab_purchase.setText(R.string.confirm_purchase);
        }
        // This listener is set in both modes, so grab and confirm send the same
        // ConfirmPurchaseRequestBean and differ only in the button label.
        bt_confirm_or_grab_purchase.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ConfirmPurchaseRequestBean requestBean = new ConfirmPurchaseRequestBean();
                // Confirm puts the user id in memberId, whereas cancel puts it in userId.
                requestBean.setMemberId(Constant.ID);
                requestBean.setPwdId(String.valueOf(hotGoods.getPwdId()));
                requestBean.setWeigh(Double.parseDouble(tv_number.getText().toString()));
                ResponseListener<Object> listener = new ResponseListener<Object>() {

                    @Override
                    public void onResponse(ResultBean<Object> result) {
                        if(result.getStatusCode() == 0) {
                            ToastUtil.showCenterShortToast(context, "进货成功");
                            data.remove(hotGoods);
                            setData(data);
                        } else {
                            ToastUtil.showCenterShortToast(context, result.getMsg());
                        }
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        ToastUtil.createCustomLayout(context, getErrorMsg()).show();
                    }
                };
                
                MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
                    @Override
                    protected TypeToken<ResultBean<Object>> getTypeToken() {
                        return new TypeToken<ResultBean<Object>>(){};
                    }
                };
                VolleySingleton.getInstance().addToRequestQueue(request);
            }
        });
        tv_productname.setText(hotGoods.getProductName());
        tv_price.setText(String.valueOf(hotGoods.getPrice()));
        // marginWeigh is shown through String.valueOf, and that text is the value the confirm
        // click parses.
        tv_number.setText(String.valueOf(hotGoods.getMarginWeigh()));
        tv_number_unit.setText(hotGoods.getUnit());
        ib_minus.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        ib_plus.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        bt_call_supplier.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });
        // Returns the row view whose children were looked up through the holder.
        return convertView;
    }

}
