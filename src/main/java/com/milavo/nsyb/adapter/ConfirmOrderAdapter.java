/*
 * Binds each product row on the order-confirmation screen. It loads the first picture with Glide
 * and fills in the name, the purchase quantity, the unit price and a formatted total. It shows the
 * seller and buyer subsidy badges from their "1" flags. The cancel button reports its row position
 * to an ItemEventListener that the caller registers.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.util.compute.MathUtil;

import java.util.List;

/**
 * 提交订单适配器
 */
public class ConfirmOrderAdapter extends SimpleBaseAdapter<GoodsDTO.ProductListEntity> {
	/**
	 * Receives cancel taps. It is set through setItemEventListener, and onItemCancel is called on
	 * it directly.
	 */
	private ItemEventListener listener;


	public ConfirmOrderAdapter(Context context, List<GoodsDTO.ProductListEntity> data) {
		super(context, data);
	}

	public void setItemEventListener(ItemEventListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_orderconfirm_ordercontent;
	}

	@Override
	public View getItemView(final int position, View convertView, ViewHolder holder) {
		ImageView productImg = (ImageView) holder.getView(R.id.item_orderconfirm_img_product);
		TextView productNameTv = (TextView) holder.getView(R.id.item_orderconfirm_tv_productname);
		TextView weightTv = (TextView) holder.getView(R.id.item_orderconfirm_tv_weight);
		TextView unitPriceTv = (TextView) holder.getView(R.id.item_orderconfirm_tv_unitprice);
		TextView totalMoneyTv = (TextView) holder.getView(R.id.item_orderconfirm_tv_total_money);
		View subsidyView = holder.getView(R.id.item_orderconfirm_layout_subsidy);
		ImageView sellerSubsidyIv = (ImageView) holder.getView(R.id.item_orderconfirm_iv_seller_subsidy);
		ImageView buyerSubsidyIv = (ImageView) holder.getView(R.id.item_orderconfirm_iv_buyer_subsidy);
		Button cancelBt = (Button) holder.getView(R.id.item_orderconfirm_bt_cancel);

		GoodsDTO.ProductListEntity goodsEntity = data.get(position);
		// With no pictures the URL stays empty, and Glide then shows the default goods image given
		// as error and placeholder.
		String imagUrl = "";
		if(goodsEntity.getPictures() != null && goodsEntity.getPictures().size() > 0){
			GoodsDTO.PicturesEntity picture = goodsEntity.getPictures().get(0);
			// The full image address is the picture host joined to its 170-size path.
			imagUrl = picture.getImgHost() + picture.getUrl170();
		}
		Glide.with(productImg.getContext())
				.load(imagUrl)
				.error(R.mipmap.icon_goods_photo_default)
				.placeholder(R.mipmap.icon_goods_photo_default)
				.centerCrop()
				.fitCenter()
				.into(productImg);
		productNameTv.setText(goodsEntity.getProductName());
		weightTv.setText("采购量：" + String.valueOf(goodsEntity.getPurchaseQuantity()) + goodsEntity.getUnitName());
		unitPriceTv.setText(goodsEntity.getPrice() + "元/" + goodsEntity.getUnitName());
		totalMoneyTv.setText("小计：" + MathUtil.fmtMicrometer(String.valueOf(goodsEntity.getTotalMoney())) + "元");
		if("1".equals(goodsEntity.getHasBuySub())){
			subsidyView.setVisibility(View.GONE);
		} else {
			subsidyView.setVisibility(View.VISIBLE);
		}
		// This block decides the final visibility and replaces the choice made just above. The
		// layout is visible when either flag is "1", and each badge follows its own flag. For
		// example, sell "1" and buy "0" show the layout and the seller badge but hide the buyer
		// badge.
		if("1".equals(goodsEntity.getHasSellSub()) || "1".equals(goodsEntity.getHasBuySub())){
			subsidyView.setVisibility(View.VISIBLE);
			if("1".equals(goodsEntity.getHasSellSub())) sellerSubsidyIv.setVisibility(View.VISIBLE);
			else sellerSubsidyIv.setVisibility(View.GONE);

			if("1".equals(goodsEntity.getHasBuySub())) buyerSubsidyIv.setVisibility(View.VISIBLE);
			else buyerSubsidyIv.setVisibility(View.GONE);
		} else {
			subsidyView.setVisibility(View.GONE);
		}
		cancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the position captured at bind time, which is the row's index in data.
				listener.onItemCancel(position);
			}
		});
		return convertView;
	}

	public interface ItemEventListener {
		void onItemCancel(int position);
	}

}
