/*
 * Fills one payment-list row per ProductDetails. It shows the image through FrescoHelper, the
 * name, and the quantity, unit price and subtotal through formatted string resources that take the
 * unit name. Only products with status "0" are selectable.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

public class OrderPaymentInnerAdapter extends CommonAdapter<ProductDetails> {
    public OrderPaymentInnerAdapter(Context context, List<ProductDetails> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * This constructor uses the item_order_inner_payment layout and passes no list.
     */
    public OrderPaymentInnerAdapter(Context context) {
        super(context, R.layout.item_order_inner_payment);
    }

    @Override
    public void convert(ViewHolder holder, ProductDetails productDetails) {

        SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_image);
        FrescoHelper.bindImage(simpleDraweeView, productDetails.getImageUrl());
        holder.setText(R.id.shop_name, productDetails.getProductName());
        holder.setText(R.id.amount_purchased, mContext.getString(R.string.delivery_goods_buy_count, productDetails.getPurQuantity(), productDetails.getUnitName()));
        holder.setText(R.id.price, mContext.getString(R.string.deliver_goods_price, (productDetails.getPrice()), productDetails.getUnitName()));
        holder.setText(R.id.subtotal, mContext.getString(R.string.delivery_goods_total, productDetails.getNeedToPayAmount()));

        // Status "0" enables the checkbox and is written back to the entity through setEnabled, so
        // the model matches the row. Any other status disables the box and forces it unchecked,
        // ignoring the entity's own checked flag.
        productDetails.setEnabled(productDetails.getStatus().equals("0"));
        holder.getView(R.id.is_checked).setEnabled(productDetails.getStatus().equals("0"));
        Log.e("mess", "-------status-----" + productDetails.getStatus() + ",productId=" + productDetails.getProductId() + ",name=" + productDetails.getProductName());
        if (productDetails.getStatus().equals("0")) {
            holder.setChecked(R.id.is_checked, productDetails.isChecked());
        } else {
            holder.setChecked(R.id.is_checked, false);
        }
    }
}
