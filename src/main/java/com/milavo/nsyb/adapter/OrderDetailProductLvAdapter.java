/*
 * Binds one product row of an order's detail list through SimpleBaseAdapter, which supplies the
 * item layout, the holder and the data list. Each row shows the image, name and quantity, a unit
 * price chosen by order type and promotion flag, the formatted amount due, and separate seller and
 * buyer subsidy icons.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ProductDetailEntity;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.compute.MathUtil;

import java.util.List;

public class OrderDetailProductLvAdapter extends SimpleBaseAdapter<ProductDetailEntity> {

	public OrderDetailProductLvAdapter(Context context, List<ProductDetailEntity> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_orderdetail;
	}

	@Override
	public View getItemView(int position, View convertView, SimpleBaseAdapter<ProductDetailEntity>.ViewHolder holder) {

		SimpleDraweeView productImg = (SimpleDraweeView) holder.getView(R.id.item_orderdetail_img_product);
		TextView productNameTv = (TextView) holder.getView(R.id.item_orderdetail_tv_productname);
		TextView numberTv = (TextView) holder.getView(R.id.item_orderdetail_tv_number);
		TextView priceTv = (TextView) holder.getView(R.id.item_orderdetail_tv_price);
		TextView priceUnitTv = (TextView) holder.getView(R.id.item_orderdetail_tv_priceunit);
		TextView totalMoneyTv = (TextView) holder.getView(R.id.item_orderdetail_tv_total_money);
		ImageView sellerSubsidyIv = (ImageView) holder.getView(R.id.item_orderdetail_iv_seller_subsidy);
		ImageView buyerSubsidyIv = (ImageView) holder.getView(R.id.item_orderdetail_iv_buyer_subsidy);

		ProductDetailEntity product = data.get(position);

		FrescoHelper.bindImage(productImg, product.getImageUrl());

		productNameTv.setText(product.getProductName());
		numberTv.setText("采购量：" + product.getPurQuantity() + product.getUnitName());
		
		// Order type 0 shows the plain price; any other type shows the original price when hasAct
		// is 0 and the promotional price otherwise.
		if(product.getOrderType() == 0)
			priceTv.setText("单价：" + product.getPrice() + "元/");
		else {
			if(product.getHasAct() == 0)
				priceTv.setText("单价：" + product.getOrgPrice() + "元/");
			else
				priceTv.setText("单价：" + product.getPromPrice() + "元/");
		}
		// The unit goes in its own view, completing the "元/" suffix set on the price text.
		priceUnitTv.setText(product.getUnitName());
		// The amount due is turned into a string before MathUtil.fmtMicrometer formats it.
		totalMoneyTv.setText("小计：" + MathUtil.fmtMicrometer(String.valueOf(product.getNeedToPayAmount())) + "元");

		// Each subsidy icon is set visible or gone on every bind, so recycled rows don't keep a
		// previous product's icon.
		if ("1".equals(product.getHasSellSub())) {
			sellerSubsidyIv.setVisibility(View.VISIBLE);
		} else {
			sellerSubsidyIv.setVisibility(View.GONE);
		}
		if ("1".equals(product.getHasBuySub())) {
			buyerSubsidyIv.setVisibility(View.VISIBLE);
		} else {
			buyerSubsidyIv.setVisibility(View.GONE);
		}

		return convertView;
	}
}
