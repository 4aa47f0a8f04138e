/*
 * Binds one product row inside an order. It shows the image, the name, the purchased quantity and
 * unit, the unit price, a two-decimal subtotal, and a checkbox that reflects the product's delete
 * flag.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.NumberFormatUtil;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class CheckOrderPaymentInnerAdapter extends CommonAdapter<ProductDetails> {

    public CheckOrderPaymentInnerAdapter(Context context, List<ProductDetails> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public CheckOrderPaymentInnerAdapter(Context context) {
        super(context, R.layout.item_order_inner_payment);
    }

    @Override
    public void convert(ViewHolder holder, ProductDetails item) {
        SimpleDraweeView iv = holder.getView(R.id.iv_image);
        FrescoHelper.bindImage(iv, item.getImageUrl());

        holder.setText(R.id.shop_name, item.getProductName());
        holder.setText(R.id.amount_purchased, mContext.getString(R.string.delivery_goods_buy_count, item.getPurQuantity(), item.getUnitName()));
        holder.setText(R.id.price, mContext.getString(R.string.deliver_goods_price, Float.valueOf(item.getPrice()), item.getUnitName()));
        // The amount to pay is turned into a double and formatted with exactly two decimals, so
        // 12.5 shows as "12.50".
        holder.setText(R.id.subtotal, mContext.getString(R.string.delivery_goods_total, new DecimalFormat("0.00").format(NumberFormatUtil.getDouble(item.getNeedToPayAmount()))));

        // The checkbox is redrawn from the delete flag, so toggles made by the outer adapter's
        // listener survive each rebind.
        holder.setChecked(R.id.is_checked, item.isDelete());
    }



}
