/*
 * Binds each product in the list to the shared item_product_info row, driving the row's status
 * strip and buttons from the product's state string. The row shows the first picture, or a
 * placeholder, plus name, update date, stock and a two-decimal price. State "1" shows a
 * waiting-for-audit strip with a look button, and state "2" shows a failed-audit strip with the
 * first non-empty audit message. Other states hide the strip. The edit button and the status strip
 * both open EditProductDetailsActivity for a result with EDIT_REQUEST, and tapping the row opens
 * the product page in WebViewActivity.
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
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ProductWaitAuditInfoAdapter extends SimpleBaseAdapter<GoodsDTO.ProductListEntity> {
	/**
	 * Kept as an Activity because it is passed to ActivityUtils.startActivityForResult and also
	 * starts WebViewActivity.
	 */
	private Activity context;
	/**
	 * Same value, 200, as ProductSoldOutInfoAdapter.EDIT_REQUEST; it is sent by both the edit
	 * button and the status strip.
	 */
	public static final int EDIT_REQUEST = 200;//修改商品请求码

	public ProductWaitAuditInfoAdapter(Activity context, List<GoodsDTO.ProductListEntity> data) {
		super(context, data);
		this.context = context;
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
            Glide.with(context).load(picturesList.get(0).getImgHost() + picturesList.get(0).getUrl170()).centerCrop().placeholder(R.mipmap.placeholder).crossFade().into(shop_img);
        } else {
            // Cancels any Glide load still pending on a recycled ImageView before the placeholder
            // is set, so a stale picture cannot land later.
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
        
        // The badge shows only when the stock count string is exactly "0".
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
        // Each branch hides the price/stock button; the two audit states also hide the putaway
        // button and relabel the edit button.
        if (entity.getState().equals("1")) {
			ll_status.setVisibility(View.VISIBLE);
			goods_status.setVisibility(View.VISIBLE);
			status_describle.setVisibility(View.GONE);
			alter_btn.setVisibility(View.GONE);
			goods_status.setText(R.string.wait_audit_txt);
			edit_btn.setText(R.string.look_btn); //查看
			sold_out_btn.setVisibility(View.GONE);
		} else if (entity.getState().equals("2")) {
			ll_status.setVisibility(View.VISIBLE);
			goods_status.setVisibility(View.VISIBLE);
			status_describle.setVisibility(View.VISIBLE);
			alter_btn.setVisibility(View.GONE);
			goods_status.setText(R.string.audit_no_pass);
			edit_btn.setText(R.string.edit); //编辑
			sold_out_btn.setVisibility(View.GONE);
			// Reads audit entries 0 and 1, so state "2" items need at least two entries; if both
			// are empty, no reason text is shown.
			if ("".equals(entity.getAuditInfos().get(0)) && "".equals(entity.getAuditInfos().get(1))) {
				status_describle.setVisibility(View.GONE);
			} else {
				status_describle.setVisibility(View.VISIBLE);
				int size = entity.getAuditInfos().size();
				
				for (int i = 0; i < size; i++) {
					// Entry 0 wins when it is non-empty; otherwise entry 1 is used, trimmed and
					// put in parentheses, e.g. "", " blurry photo " gives "(blurry photo)".
					if (!entity.getAuditInfos().get(0).equals(""))//不为空
					{
						status_describle.setText("(" + entity.getAuditInfos().get(0).trim() + ")");
					} else if (entity.getAuditInfos().get(0).equals("") && !entity.getAuditInfos().get(1).equals(""))// 第一条为空且第二条不为空
					{
						status_describle.setText("(" + entity.getAuditInfos().get(1).trim() + ")");
					}
				}
			}
			
		} else {
			ll_status.setVisibility(View.GONE);
			alter_btn.setVisibility(View.GONE);
		}
            
        edit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putSerializable("entity",entity);//实体类
				ActivityUtils.startActivityForResult(context, EditProductDetailsActivity.class, bundle, EDIT_REQUEST);				
			}
		});
        
        // Tapping the status strip opens the same editor, with the same bundle and request code as
        // the edit button.
        ll_status.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//跳转详情
				Bundle bundle=new Bundle();
				bundle.putSerializable("entity",entity);//实体类
				ActivityUtils.startActivityForResult(context, EditProductDetailsActivity.class, bundle, EDIT_REQUEST);				
			}
		});
        
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent webViewIntent = new Intent(context, WebViewActivity.class);
				webViewIntent.putExtra("title", "商品详情");
				webViewIntent.putExtra("url", context.getString(R.string.goods_details_url, Urls.HTML5_URL,
						entity.getProductId(), 0, Constant.ID));
				webViewIntent.putExtra("isShopPage", true);
				webViewIntent.putExtra("extra_key_shops_entity", ProductSalingInfoAdapter.getProduct(entity));
				context.startActivity(webViewIntent);
			}
		});
		return convertView;
	}
	
}
