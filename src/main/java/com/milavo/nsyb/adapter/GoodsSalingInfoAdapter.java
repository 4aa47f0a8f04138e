/*
 * Fills a goods row from a ProductListEntity: a Glide-loaded thumbnail, the name, stock and price
 * formatted to two decimals, and a flag icon for empty stock. SimpleBaseAdapter supplies the
 * layout from getItemResource and a holder whose views getItemView fills before it returns the
 * same convertView.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GoodsDTO;

import java.text.DecimalFormat;
import java.util.List;

public class GoodsSalingInfoAdapter extends SimpleBaseAdapter<GoodsDTO.ProductListEntity> {

	private Context context;
	public GoodsSalingInfoAdapter(Context context, List<GoodsDTO.ProductListEntity> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_goods_saling_info;
	}

	@Override
	public View getItemView(int position, View convertView,
			SimpleBaseAdapter<GoodsDTO.ProductListEntity>.ViewHolder holder) {

		CheckBox view = (CheckBox) holder.getView(R.id.is_checked);
		ImageView shop_img = (ImageView) holder.getView(R.id.shop_img);
		ImageView img_flag = (ImageView) holder.getView(R.id.img_flag);
		TextView shop_name = (TextView) holder.getView(R.id.shop_name);
		TextView stock = (TextView) holder.getView(R.id.stock);
		TextView price = (TextView) holder.getView(R.id.price);
		List<GoodsDTO.PicturesEntity> scList = data.get(position).getPictures();

		// Loads the first picture's host plus its 170 size path. With no pictures, an empty URL
		// still goes through the same centerCrop and placeholder chain.
		if (scList != null && scList.size() != 0) {
			Glide.with(context).load(scList.get(0).getImgHost()+scList.get(0).getUrl170()).centerCrop().placeholder(R.mipmap.placeholder).crossFade().into(shop_img);
		} else {
			Glide.with(context).load("").centerCrop().placeholder(R.mipmap.placeholder).crossFade().into(shop_img);
		}
		
		GoodsDTO.ProductListEntity entity = data.get(position);
		shop_name.setText(entity.getProductName());
		DecimalFormat df = new DecimalFormat("0.00");
		// 格式化小数，不足的补0
		if (!"".equals(entity.getStockCount())) {
			stock.setText(df.format(Double.parseDouble(entity.getStockCount())) + entity.getUnitName());
		} else {
			stock.setText("");
		}
		// Compares the raw string, so the flag shows only for exactly "0" and not for "0.00".
		// INVISIBLE keeps the icon's space in the layout.
		if ("0".equals(entity.getStockCount())) {
			img_flag.setVisibility(View.VISIBLE);
		} else {
			img_flag.setVisibility(View.INVISIBLE);
		}
		DecimalFormat dft = new DecimalFormat("0.00");
		if (!TextUtils.isEmpty(entity.getShowedPrice())) {
			
			
			// The negotiated-price word is shown as it is. Any other value is parsed and
			// formatted, so "3.5" with unit "kg" reads "3.50元/kg".
			if ("面议".equals(entity.getShowedPrice())) {
				price.setText(entity.getShowedPrice());
			}else {
				price.setText(dft.format(Double.parseDouble(entity.getShowedPrice())) +"元/"+ entity.getUnitName());
			}
		} else {
			price.setText("");
		}

		return convertView;
	}


}
