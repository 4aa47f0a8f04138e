/*
 * Binds each order and its products into an order-list row and wires every tap on that row. A
 * nested ListView shows the order's products, and setListViewHeightBasedOnChildren resizes it so
 * all of them are visible at once. The order type picks the header (buyer name for type 0,
 * supplier shop otherwise), the payment label and the detail path. Type 0 goes to toDetail and any
 * other type to toPurchasedDetail. Both fetch the full order over Volley and then start a detail
 * Activity for a result. The context is cast to Activity for every navigation, so the adapter
 * needs an Activity context.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.NewOrderDetailActivity;
import com.milavo.nsyb.activity.PurchasedOrderDetailActivity;
import com.milavo.nsyb.activity.ServiceAlertActivity;
import com.milavo.nsyb.activity.ShopActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.GetOrderDetailRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.OrderDetailEntity;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;
import com.milavo.nsyb.entity.ProductDetailEntity;
import com.milavo.nsyb.entity.PurchasedOrderDetailEntity;
import com.milavo.nsyb.entity.ShopsInfo;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;

import java.util.List;

public class OrderListAdapter extends SimpleBaseAdapter<OrderItemContainGoodsEntity> implements View.OnClickListener {

    public OrderListAdapter(Context context, List<OrderItemContainGoodsEntity> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_order_list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final TextView buyerNameTv = holder.getView(R.id.item_orderlist_tv_buyername);
        View supplierView = holder.getView(R.id.item_orderlist_layout_supplier);
        final TextView supplierShopNameTv = holder.getView(R.id.item_orderlist_tv_supplier_shop_name);
        TextView dateTv = holder.getView(R.id.item_orderlist_tv_date);
        TextView detailTv = holder.getView(R.id.item_orderlist_tv_detail);
        TextView productNumTv = holder.getView(R.id.item_orderlist_tv_product_num);
        TextView realPayStrTv = holder.getView(R.id.item_orderlist_tv_realPay_str);
        TextView totalMoneyTv = holder.getView(R.id.item_orderlist_tv_totalmoney);
        TextView receiveMoneyTv = holder.getView(R.id.item_orderlist_tv_receive_money);
        // The row is refilled on every call, so each visibility that depends on the order is set
        // in every branch below; this undoes whatever a recycled row showed before.
        final OrderItemContainGoodsEntity order = data.get(position);

        ListView mListview = holder.getView(R.id.list_inner);
        View noProductsView = holder.getView(R.id.item_orderlist__layout_no_product);
        Button toAddProductsBt = holder.getView(R.id.item_orderlist__bt_addproduct);
        // A null or empty product list shows the empty-state block, whose button calls toDetail
        // whatever the order type; a non-empty list hides the block.
        if (order.getProductDetails() != null && order.getProductDetails().size() != 0) {
            noProductsView.setVisibility(View.GONE);
        }else{
            noProductsView.setVisibility(View.VISIBLE);
            toAddProductsBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDetail(order,false);
                }
            });
        }
        // The inner adapter is rebuilt on each bind from this order's products. The height pass
        // must come after it because it measures whatever adapter the list holds at that moment.
        mListview.setAdapter(new OrderDetailProductLvAdapter(context, order.getProductDetails()));//内部的listview
        setListViewHeightBasedOnChildren(mListview);//重新设置listview的高度


        // Type 0 shows the buyer's name. Any other value shows the supplier shop name, and tapping
        // it opens ShopActivity with a ShopsInfo carrying only the business ID as a string.
        int orderType = order.getOrderType();
        if (orderType == 0) {
            buyerNameTv.setText("买家姓名：" + order.getBuyerName());
            buyerNameTv.setVisibility(View.VISIBLE);
            supplierView.setVisibility(View.GONE);
        } else {
            supplierShopNameTv.setText(order.getShopName());
            buyerNameTv.setVisibility(View.GONE);
            supplierView.setVisibility(View.VISIBLE);
            supplierView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopsInfo shopInfo = new ShopsInfo();
                    shopInfo.setBusinessId(String.valueOf(order.getBusinessId()));
                    Intent intent = ShopActivity.newIntent(context, shopInfo);
                    ((Activity) context).startActivity(intent);
                }
            });
        }
        dateTv.setText(order.getCreateTime());
        // The cast drops any fractional part, so the item count prints as a whole number.
        productNumTv.setText("共" + (int) order.getProductNum() + "件商品");
        // Type 0 labels the total as money received and other types as money paid; the amount
        // itself comes pre-formatted from getFormattedPrice.
        if (orderType == 0) {
            realPayStrTv.setText("实收款：");
        } else {
            realPayStrTv.setText("实付款：");
        }
        totalMoneyTv.setText(order.getFormattedPrice());

        // Both the detail text and any inner product row read the order type at tap time and route
        // type 0 to toDetail and anything else to toPurchasedDetail.
        detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getOrderType() == 0) {
                    toDetail(order,false);
                } else {
                    toPurchasedDetail(order);
                }
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (order.getOrderType() == 0) {
                    toDetail(order,false);
                } else {
                    toPurchasedDetail(order);
                }
            }
        });
        // The action text appears in three cases only: type 0 with status "1" (collect payment),
        // type 1 with status "1" (pay by POS) and type 1 with status "12" (confirm receipt by card
        // at POS). Each opens ServiceAlertActivity with a message under the "unknow" extra telling
        // the user to use the POS terminal. Every other combination, including types other than 0
        // and 1, hides the text.
        if (orderType==0 && "1".equals(order.getOrderStatus())){
            receiveMoneyTv.setVisibility(View.VISIBLE);
            receiveMoneyTv.setText("收款");
            receiveMoneyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ServiceAlertActivity.class);
                    intent.putExtra("unknow", "请使用农商友智能POS机收款");
                    ((Activity) context).startActivity(intent);
                }
            });
        }else if(orderType==1 && "1".equals(order.getOrderStatus())){
            receiveMoneyTv.setVisibility(View.VISIBLE);
            receiveMoneyTv.setText("POS付款");
            receiveMoneyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ServiceAlertActivity.class);
                    intent.putExtra("unknow", "请使用农商友智能POS机付款");
                    ((Activity) context).startActivity(intent);
                }
            });
        }else if(orderType==1 && "12".equals(order.getOrderStatus())){
            receiveMoneyTv.setVisibility(View.VISIBLE);
            receiveMoneyTv.setText("POS刷卡确认收货");
            receiveMoneyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ServiceAlertActivity.class);
                    intent.putExtra("unknow", "请使用农商友智能POS机付款");
                    ((Activity) context).startActivity(intent);
                }
            });
        }else{
            receiveMoneyTv.setVisibility(View.GONE);
        }
        return convertView;
    }


    public interface OnclickCreateOrderGoodsView {
        void onClickAddToOrderBt(int position);
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * 进入普通版订单详情
     */

    private void toDetail(final OrderItemContainGoodsEntity order, final boolean fastToAddProduct) {
        // This fetches the full order before opening NewOrderDetailActivity. Request code
        // HomeActivity.REQUEST_ORDER_DETAIL sends the result to the hosting Activity's
        // onActivityResult. A non-zero status shows the server message, and a network error shows
        // getErrorMsg().
        GetOrderDetailRequestBean requestBean = new GetOrderDetailRequestBean();
        requestBean.setOrderNo(String.valueOf(order.getOrderNo()));
        requestBean.setMemberId(Constant.ID);
        ResponseListener<OrderDetailEntity> listener = new ResponseListener<OrderDetailEntity>() {
            @Override
            public void onResponse(ResultBean<OrderDetailEntity> result) {
                if (result.getStatusCode() == 0) {
                    Intent intent = new Intent(context, NewOrderDetailActivity.class);
                    OrderDetailEntity detailEntity=result.getObject();
                    // The row's buyer name is copied onto the fetched detail before it is passed
                    // on, so the detail screen shows the name from the list's order.
                    detailEntity.setBuyerName(order.getBuyerName());
                    intent.putExtra("orderDetail", detailEntity);
                    if(fastToAddProduct)
                        intent.putExtra("to_add_product", true);
                    ((Activity) context).startActivityForResult(intent, HomeActivity.REQUEST_ORDER_DETAIL);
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
        // The response is parsed through a Gson TypeToken. The anonymous subclass captures
        // ResultBean<OrderDetailEntity> with its type argument, which a plain class literal would
        // lose at runtime.
        MapRequest<OrderDetailEntity> request = new MapRequest<OrderDetailEntity>(requestBean, listener, true) {
            @Override
            protected TypeToken<ResultBean<OrderDetailEntity>> getTypeToken() {
                return new TypeToken<ResultBean<OrderDetailEntity>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * 进入采购版订单详情
     */

    private void toPurchasedDetail(OrderItemContainGoodsEntity order) {
        // Follows the same flow as toDetail, but sets orderType 1 on the request and expects a
        // PurchasedOrderDetailEntity. A non-zero status toasts the server message, and a network
        // failure toasts getErrorMsg().
        GetOrderDetailRequestBean requestBean = new GetOrderDetailRequestBean();
        requestBean.setOrderNo(String.valueOf(order.getOrderNo()));
        requestBean.setMemberId(Constant.ID);
        requestBean.setOrderType(1);
        ResponseListener<PurchasedOrderDetailEntity> listener = new ResponseListener<PurchasedOrderDetailEntity>() {
            @Override
            public void onResponse(ResultBean<PurchasedOrderDetailEntity> result) {
                if (result.getStatusCode() == 0) {
                    Intent intent = new Intent(context, PurchasedOrderDetailActivity.class);
                    PurchasedOrderDetailEntity detailEntity=result.getObject();
                    // Before the detail is handed on, each product's price is replaced by a parsed
                    // number: the promotional price when hasAct is 1, and the original price
                    // otherwise. Commas are stripped first, so "1,280.50" parses to 1280.5. A
                    // string that still cannot be parsed throws NumberFormatException.
                    for (ProductDetailEntity product : detailEntity.getProductDetails()) {
                        if (product.getHasAct() == 1) {
                            product.setPrice(Double.parseDouble(product.getPromPrice().replaceAll(",", "")));
                        } else {
                            product.setPrice(Double.parseDouble(product.getOrgPrice().replaceAll(",", "")));
                        }
                    }
                    intent.putExtra("orderDetail", detailEntity);
                    ((Activity) context).startActivityForResult(intent, HomeActivity.REQUEST_ORDER_DETAIL);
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
        //注意此处的泛型是PurchasedOrderDetailEntity 跟之前的请求方法不同
        MapRequest<PurchasedOrderDetailEntity> request = new MapRequest<PurchasedOrderDetailEntity>(requestBean, listener, true) {
            @Override
            protected TypeToken<ResultBean<PurchasedOrderDetailEntity>> getTypeToken() {
                return new TypeToken<ResultBean<PurchasedOrderDetailEntity>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * 动态计算listview中条数高度，用于全部显示listview ，避免只显示一个item
     * listview 的adapter 必须继承baseadapter
     *
     * @param listView 需要制定大小的listview
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // With no adapter set there is nothing to measure, so the current height is kept.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item view is inflated fresh (convertView null) and measured with unspecified
            // width and height (spec 0), which gives each row its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The total is the item heights plus one divider between each pair: three rows of 100 px
        // with a 2 px divider give 300 + 2 × 2 = 304. With no items, Math.max clamps the divider
        // count to 0, so the height becomes 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));//listView.getDividerHeight()获取子项间分隔符// 占用的高度// params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
