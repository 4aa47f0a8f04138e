/*
 * Binds one on-sale product per list row: it picks a thumbnail source, fills the name and stock
 * text, and builds a price label whose highlighted span depends on whether a price is set. It also
 * copies the product's checked flag onto the row's checkbox. CommonAdapter calls convert once for
 * each row.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.TextUtil;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

@SuppressWarnings("rawtypes")
public class GoodsOnSailAdapter extends CommonAdapter<ProductDetails>{
    /**
     * Holds the label of the row bound most recently; every convert call overwrites it before
     * reading it.
     */
    String price ;

	public GoodsOnSailAdapter(Context mContext) {
		super(mContext, R.layout.item_on_sail_goods);
	}

	public GoodsOnSailAdapter(Context context, List<ProductDetails> datas,int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, ProductDetails entity) {
	    SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.iv_image);

	    // Uses the first picture's host plus its 120 size path when there is one. Otherwise it
	    // falls back to the single picture string, and if that is empty too it still binds an
	    // empty URL rather than skipping the call.
	    if (entity.getPictures() != null && entity.getPictures().size() > 0){
	            FrescoHelper.bindImage(simpleDraweeView,entity.getPictures().get(0).getImgHost()+entity.getPictures().get(0).getUrl120());
	    } else if (!TextUtils.isEmpty(entity.getPicture())) {
	        FrescoHelper.bindImage(simpleDraweeView,entity.getPicture());
	    } else {
	        FrescoHelper.bindImage(simpleDraweeView,"");
	    }

        Log.e("mess", "--url=" + Urls.IMAGE_URL + entity.getUrl120());
		holder.setText(R.id.tv_goods_name, entity.getProductName());
		holder.setText(R.id.tv_goods_price, mContext.getString(R.string.deliver_goods_store_count,
				entity.getStockCount(), entity.getUnitName()));
		   price = entity.getPrice() == 0
	                ? mContext.getString(R.string.face_to_face_price)
	                : mContext.getString(
	                  R.string.deliver_goods_price, entity.getPrice(), entity.getUnitName());     
		// A zero price colors the whole negotiated label. Otherwise coloring starts at character 3
		// and stops where the currency unit text first appears.
		if (entity.getPrice() == 0) {
            holder.setText(R.id.tv_goods_person, TextUtil.setTextColor(mContext, price, 0, price.length(),
                            R.color.c_ffff6c00));
        } else {
            holder.setText(R.id.tv_goods_person, TextUtil.setTextColor(mContext, price, 3,
                    price.indexOf(mContext.getString(R.string.rmb_unit)), R.color.c_ffff6c00));
        }
		holder.setChecked(R.id.cb_check, entity.isChecked());
		
	}
}
