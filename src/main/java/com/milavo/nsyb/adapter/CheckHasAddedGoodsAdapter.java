/*
 * Binds products to rows of a goods list with image, name, stock line, price text and a check box
 * that mirrors each product's delete flag.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

public class CheckHasAddedGoodsAdapter extends CommonAdapter<ProductDetails> {

	public CheckHasAddedGoodsAdapter(Context context) {
		super(context, R.layout.item_on_sail_goods);
	}

	public CheckHasAddedGoodsAdapter(Context context, List<ProductDetails> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	/**
	 * Rewritten on every convert call, so it holds only the most recently bound row's price text.
	 */
	String price;

	@Override
	public void convert(ViewHolder holder, ProductDetails entity) {
		SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_image);
		// Image source order: the first picture's host plus its 120 url, else the plain picture
		// string, else an empty string.
		if (entity.getPictures() != null && entity.getPictures().size() > 0) {
			FrescoHelper.bindImage(simpleDraweeView, entity.getPictures().get(0).getImgHost() + entity.getPictures().get(0).getUrl120());
		} else if (!TextUtils.isEmpty(entity.getPicture())) {
			FrescoHelper.bindImage(simpleDraweeView, entity.getPicture());
		} else {
			FrescoHelper.bindImage(simpleDraweeView, "");
		}
		holder.setText(R.id.tv_goods_name, entity.getProductName());
		holder.setText(R.id.tv_goods_price, mContext.getString(R.string.deliver_goods_store_count, entity.getStockCount(), entity.getUnitName()));

		// A price of zero shows the face-to-face price text; otherwise price and unit name fill
		// the deliver_goods_price format.
		price = entity.getPrice() == 0 ? mContext.getString(R.string.face_to_face_price) : mContext.getString(R.string.deliver_goods_price, entity.getPrice(), entity.getUnitName());
		Log.e("mess", price);
		holder.setText(R.id.tv_goods_person, price);
		holder.setChecked(R.id.cb_check, entity.isDelete());

	}

}
