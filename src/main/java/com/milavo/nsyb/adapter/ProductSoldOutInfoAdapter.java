/*
 * Binds each product in the list to the shared item_product_info row and wires its buttons, in the
 * same way for every item except where stock count and state decide. The row shows the first
 * picture loaded with Glide, or a placeholder, plus name, update date, stock and price formatted
 * to two decimals. The price/stock button and the edit button open PopActivty or
 * EditProductDetailsActivity through ActivityUtils.startActivityForResult with the request codes
 * below, so the host Activity can tell the results apart. The putaway button hands the product id
 * to the BtnPutawayItem callback given to the constructor, and tapping the row opens the product
 * page in WebViewActivity.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.EditProductDetailsActivity;
import com.milavo.nsyb.activity.PopActivty;
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ProductSoldOutInfoAdapter extends SimpleBaseAdapter<GoodsDTO.ProductListEntity> {
	/**
	 * Kept as an Activity, not a plain Context, because it is passed to
	 * ActivityUtils.startActivityForResult and also starts WebViewActivity.
	 */
	private Activity context;
	/**
	 * Same value, 200, as ProductWaitAuditInfoAdapter.EDIT_REQUEST; it is sent when the edit
	 * button opens EditProductDetailsActivity.
	 */
	public static final int EDIT_REQUEST = 200;//修改商品请求码
	
	/**
	 * Sent when the price/stock button opens PopActivty with flag 5 for a product whose stock
	 * count is not "0".
	 */
	public static final int REQUEST_PRICE = 201;//修改价格请求码
	
	/**
	 * Sent when the price/stock button opens PopActivty with flag 6 for a product whose stock
	 * count is exactly "0".
	 */
	public static final int REQUEST_STOCK = 202;//修改库存请求码
	
	/**
	 * Host callback for the putaway button; it is called on every click without a null check, so
	 * it must be supplied.
	 */
	private BtnPutawayItem btnPutawayItem = null;

	public ProductSoldOutInfoAdapter(Activity context, List<GoodsDTO.ProductListEntity> data,BtnPutawayItem btnPutawayItem) {
		super(context, data);
		this.context = context;
		this.btnPutawayItem = btnPutawayItem;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_product_info;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		LinearLayout ll_status = holder.getView(R.id.ll_status);
		TextView status_describle = holder.getView(R.id.status_describle);
		TextView goods_status = holder.getView(R.id.shop_status);
		ImageView shop_img = holder.getView(R.id.shop_img);
		ImageView img_flag = holder.getView(R.id.img_flag);
		TextView shop_name = holder.getView(R.id.shop_name);
		TextView stock = holder.getView(R.id.stock);
		TextView price = holder.getView(R.id.price);
		TextView time = holder.getView(R.id.time);
		TextView sold_out_btn = holder.getView(R.id.sold_out_btn);
		TextView edit_btn = holder.getView(R.id.edit_btn);
		TextView alter_btn = holder.getView(R.id.alter_price_btn);
		final List<GoodsDTO.PicturesEntity> picturesList = data.get(position).getPictures();
        if (picturesList != null && picturesList.size() != 0) {
            // The image URL is the first picture's host string joined directly to its url170 path.
            Glide.with(context).load(picturesList.get(0).getImgHost() + picturesList.get(0).getUrl170()).centerCrop().placeholder(R.mipmap.placeholder).crossFade().into(shop_img);
        } else {
            // Clearing cancels any Glide load still pending on a recycled ImageView, so an earlier
            // item's picture cannot replace the placeholder.
            Glide.clear(shop_img);
            shop_img.setImageResource(R.mipmap.placeholder);
        }
        final GoodsDTO.ProductListEntity entity = data.get(position);
        shop_name.setText(entity.getProductName());
        time.setText(DateUtil.getMonthDate2(entity.getUpdateTime())); //修改时间
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
        // A stock count such as "12.5" with unit "kg" shows as "12.50kg"; an empty stock count
        // leaves the text blank.
        if (!"".equals(entity.getStockCount())) {
        	stock.setText(df.format(Double.parseDouble(entity.getStockCount())) + entity.getUnitName()); //库存
		} else {
			stock.setText("");
		}
        
        // The badge compares the raw string with "0", so "0" shows it while "0.00" does not.
        if ("0".equals(entity.getStockCount())) {
        	img_flag.setVisibility(View.VISIBLE);//已售罄
		} else {
			img_flag.setVisibility(View.INVISIBLE);
		}
        
        DecimalFormat dft = new DecimalFormat("0.00");//格式化小数，不足的补0
        if (!TextUtils.isEmpty(entity.getShowedPrice())) {
        	// "面议" is shown as it is; any other non-empty price must parse as a double, e.g. "3"
        	// with unit "kg" gives "3.00元/kg".
        	if ("面议".equals(entity.getShowedPrice())) {
        		price.setText(entity.getShowedPrice());
			} else {
	        	price.setText(dft.format(Double.parseDouble(entity.getShowedPrice())) + "元" + "/" + entity.getUnitName());
			}
        } else {
        	price.setText("");
        }
        // The button text follows the same "0" stock test that the click handler uses below, so
        // the label always matches the dialog it opens.
        if ((!entity.getState().equals("1")) && (!entity.getState().equals("2"))) { //判断状态为待审核和审核不通过时，不显示改价
        	  alter_btn.setVisibility(View.VISIBLE); //修改价格
        	  if ("0".equals(entity.getStockCount())) {
      			alter_btn.setText(R.string.alter_stock);
			} else {
				alter_btn.setText(R.string.alter_price);
			}
		} else {
			alter_btn.setVisibility(View.GONE);
		}
        	// In this adapter the button always reads as putaway, whatever the state.
        	sold_out_btn.setText(R.string.putway);
        // Only state "4" shows the status strip, with the sold_out_goods text.
        if (entity.getState().equals("4")) {
			ll_status.setVisibility(View.VISIBLE);
			goods_status.setText(R.string.sold_out_goods); //已售罄商品
		} else {
			ll_status.setVisibility(View.GONE);
		}
        
        alter_btn.setOnClickListener(new View.OnClickListener() {//改价格或库存
			
			@Override
			public void onClick(View v) {
				// Inside this branch the stock count is "0", so default_stock is put as 0.0, and
				// unitName is sent along for the stock dialog.
				if ("0".equals(entity.getStockCount())) {//改库存
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 6);
					if (!entity.getStockCount().equals("")) {
						bundle.putDouble("default_stock",
								Double.parseDouble(entity.getStockCount()));// 原库存
					}
					bundle.putInt("productId", entity.getProductId());// 商品id
					bundle.putString("unitName", entity.getUnitName());
					ActivityUtils.startActivityForResult(context, PopActivty.class, bundle, REQUEST_STOCK);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 5);
					if (!entity.getPrice().equals("")) {
						bundle.putDouble("default_price", Double.parseDouble(entity.getPrice()));// 原价格
					}
					bundle.putInt("productId", entity.getProductId());// 商品id
					ActivityUtils.startActivityForResult(context, PopActivty.class, bundle, REQUEST_PRICE);
				}
				
			}
		});
        
        edit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable("entity",entity);//实体类
				ActivityUtils.startActivityForResult(context, EditProductDetailsActivity.class, bundle, EDIT_REQUEST);				
			}
		});
        
        sold_out_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The int product id is turned into a String by joining it with an empty string.
				btnPutawayItem.clickBtnPutawayItem(entity.getProductId() + ""); //上架商品
			}
		});
        
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent webViewIntent = new Intent(context, WebViewActivity.class);
				webViewIntent.putExtra("title", "商品详情");
				// The goods_details_url format string is filled with the HTML5 base URL, the
				// product id, 0 and Constant.ID, in that order.
				webViewIntent.putExtra("url", context.getString(R.string.goods_details_url, Urls.HTML5_URL,
						entity.getProductId(), 0, Constant.ID));
				webViewIntent.putExtra("isShopPage", true);
				webViewIntent.putExtra("extra_key_shops_entity", ProductSalingInfoAdapter.getProduct(entity));
				context.startActivity(webViewIntent);
			}
		});
		return convertView;
	}
	
	/**
	 * Implemented by the host, which receives the product id as a String when the putaway button
	 * is tapped.
	 */
	public interface BtnPutawayItem{
		void clickBtnPutawayItem(String id); //上架商品
	}
	
}
