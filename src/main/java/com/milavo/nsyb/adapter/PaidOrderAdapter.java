/*
 * Binds paid orders into rows whose text and action button follow the audit status. Status "0"
 * waits for audit and has no button. Status "1" offers confirming receipt of money, which sends a
 * finish-order request and updates the row in place. Status "2" shows the audit note and opens
 * UpdatePictureActivity as a re-upload, and status "3" shows the order as done. The detail button
 * fetches the full order and opens OrderDetailActivity for a result under
 * HomeActivity.REQUEST_ORDER_DETAIL, with the context cast to Activity.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.OrderDetailActivity;
import com.milavo.nsyb.activity.UpdatePictureActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.FinishOrderRequestBean;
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

public class PaidOrderAdapter extends SimpleBaseAdapter<OrderItemEntity> implements View.OnClickListener {

    public PaidOrderAdapter(Context context, List<OrderItemEntity> data) {
        super(context, data);
    }


    public interface OnclickCreateOrderGoodsView {
        void onClickAddToOrderBt(int position);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemResource() {
        return R.layout.item_paid;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final TextView stateDesTv = holder.getView(R.id.item_paid_tv_state_desc);
        TextView auditDesTv = holder.getView(R.id.item_paid_tv_state_auditdesc);
        TextView orderNoTv = holder.getView(R.id.item_paid_tv_orderid);
        TextView dateTv = holder.getView(R.id.item_paid_tv_date);
        TextView productNameTv = holder.getView(R.id.item_paid_tv_productnames);
        TextView buyerNameTv = holder.getView(R.id.item_paid_tv_buyername);
        TextView productNumTv = holder.getView(R.id.item_paid_tv_product_num);
        TextView totalMoneyTv = holder.getView(R.id.item_paid_tv_totalmoney);
        Button detailBt = holder.getView(R.id.item_paid_bt_detail);
        final Button updateOrConfirmBt = holder.getView(R.id.item_paid_bt_confirm_or_update);
        final OrderItemEntity order = data.get(position);
        // The tag is refreshed on every bind. It is the only link the asynchronous confirm
        // callback has from the button to the order the row currently shows.
        updateOrConfirmBt.setTag(order);

        // The audit note is cleared first so a recycled row never shows another order's note; only
        // status "2" fills it in.
        auditDesTv.setText("");
        if ("0".equals(order.getAuditStatus())) {
            stateDesTv.setText(R.string.wait_pay_desc_waitaudit);
            updateOrConfirmBt.setVisibility(View.GONE);
        } else if ("1".equals(order.getAuditStatus())) {
            stateDesTv.setText(R.string.wait_pay_desc_audited_suc);
            updateOrConfirmBt.setText(R.string.confirm_receiving_money);
            updateOrConfirmBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation sends the member ID and the order number as a string. The
                    // listener keeps the order, the button and the state text captured at this
                    // bind.
                    FinishOrderRequestBean requestBean = new FinishOrderRequestBean();
                    requestBean.setMemberId(Constant.ID);
                    requestBean.setOrderNo(String.valueOf(order.getOrderNo()));
                    ResponseListener<Object> listener = new ResponseListener<Object>() {
                        @Override
                        public void onResponse(ResultBean<Object> result) {
                            // On success the order's auditStatus becomes "3", and the views change
                            // only if the row still shows this order.
                            if (result.getStatusCode() == 0) {
                                ToastUtil.showCenterShortToast(context, "确认订单成功");
                                // The order object is updated even when the row has moved on, so a
                                // later bind of this order takes the "3" branch, which shows it as
                                // done and hides the button.
                                order.setAuditStatus("3");
                                if (updateOrConfirmBt.getTag() == order) {
                                    updateOrConfirmBt.setVisibility(View.GONE);
                                    stateDesTv.setText(R.string.order_finish);
                                }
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
                    // This request uses the two-argument MapRequest constructor. The Object
                    // TypeToken leaves the payload untyped because only the status code and
                    // message are read.
                    MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
                        @Override
                        protected TypeToken<ResultBean<Object>> getTypeToken() {
                            return new TypeToken<ResultBean<Object>>() {
                            };
                        }
                    };
                    VolleySingleton.getInstance().addToRequestQueue(request);
                }
            });
            updateOrConfirmBt.setVisibility(View.VISIBLE);
        } else if ("2".equals(order.getAuditStatus())) {
            stateDesTv.setText(R.string.wait_pay_desc_update_again);
            // The note is trimmed before the test, so a blank reason adds no empty parentheses. A
            // null note is skipped.
            if (order.getAuditDesc() != null && !"".equals(order.getAuditDesc().trim())) {
                auditDesTv.setText("(" + order.getAuditDesc() + ")");
            }
            updateOrConfirmBt.setText(R.string.update_pay_credential);
            updateOrConfirmBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UpdatePictureActivity.class);
                    // The order number is passed as a string extra, the same form used in the
                    // request beans.
                    intent.putExtra("orderNo", String.valueOf(order.getOrderNo()));
                    // isFirstUpdate false marks this as a re-upload. Request code UPDATE_ORDER_IMG
                    // sends the result to the hosting Activity's onActivityResult.
                    intent.putExtra("isFirstUpdate", false);
                    ((Activity) context).startActivityForResult(intent, UpdatePictureActivity.UPDATE_ORDER_IMG);
                }
            });
            updateOrConfirmBt.setVisibility(View.VISIBLE);
        } else if ("3".equals(order.getAuditStatus())) {
            stateDesTv.setText(R.string.has_done);
            updateOrConfirmBt.setVisibility(View.GONE);
        }
        // These fields are set for every status. The order number and amount are converted to
        // strings, and the amount goes through MathUtil.fmtMicrometer before display.
        orderNoTv.setText(String.valueOf(order.getOrderNo()));
        dateTv.setText(order.getCreateDate());
        productNameTv.setText(order.getProductsName());
        buyerNameTv.setText("买家姓名：" + order.getBuyerName());
        // The count text ends with "合计：" ("total:") so it leads into the total amount.
        productNumTv.setText("共" + order.getProductNum() + "件商品 合计：");
        totalMoneyTv.setText(MathUtil.fmtMicrometer(String.valueOf(order.getOrderAmount())));

        detailBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入详情界面
                GetOrderDetailRequestBean requestBean = new GetOrderDetailRequestBean();
                requestBean.setOrderNo(String.valueOf(order.getOrderNo()));
                requestBean.setMemberId(Constant.ID);
                ResponseListener<OrderDetailEntity> listener = new ResponseListener<OrderDetailEntity>() {
                    @Override
                    public void onResponse(ResultBean<OrderDetailEntity> result) {
                        if (result.getStatusCode() == 0) {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            // The fetched detail's order status is overwritten with "3" before it
                            // is passed to OrderDetailActivity, so that screen sees "3" whatever
                            // the server returned.
                            result.getObject().setOrderStatus("3");
                            intent.putExtra("orderDetail", result.getObject());
                            ((Activity) context).startActivityForResult(intent, HomeActivity.REQUEST_ORDER_DETAIL);
                        } else {
                            ToastUtil.showCenterShortToast(context, result.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A network failure shows getErrorMsg() in a custom toast, while a
                        // non-zero status code shows the server's message instead.
                        ToastUtil.createCustomLayout(context, getErrorMsg()).show();
                    }
                };
                //注意此处的泛型是OrderDetailEntity 跟之前的请求方法不同
                MapRequest<OrderDetailEntity> request = new MapRequest<OrderDetailEntity>(requestBean, listener, true) {
                    @Override
                    protected TypeToken<ResultBean<OrderDetailEntity>> getTypeToken() {
                        return new TypeToken<ResultBean<OrderDetailEntity>>() {
                        };
                    }
                };
                VolleySingleton.getInstance().addToRequestQueue(request);
            }
        });
        return convertView;
    }


}
