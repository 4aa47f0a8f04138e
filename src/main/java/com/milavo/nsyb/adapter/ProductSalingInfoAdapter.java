/*
 * Shows a seller's own products, each row with its first picture, name, update date, stock, price
 * and action buttons. The alter button opens PopActivty for a price or stock change, and edit
 * opens EditProductDetailsActivity with the whole entity; both use startActivityForResult on the
 * host Activity with the request codes defined here. Sold-out clicks go to the BtnSoldOutItem
 * callback with the product id as text. A tap on the row opens WebViewActivity on the product's
 * detail page, passing a RecordListEntity built by getProduct.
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
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.NumberFormatUtil;

import java.text.DecimalFormat;
import java.util.List;

public class ProductSalingInfoAdapter extends SimpleBaseAdapter<GoodsDTO.ProductListEntity> {
    /**
     * These request codes go with startActivityForResult, so the host Activity's result handler
     * can tell edit, price and stock results apart.
     */
    public static final int EDIT_REQUEST = 200;
    public static final int REQUEST_PRICE = 201;
    public static final int REQUEST_STOCK = 202;

    private Activity context;

    private BtnSoldOutItem btnSoldOutItem = null;

    /**
     * Receives the product id as text when the sold-out button is pressed; the adapter does
     * nothing else with that click.
     */
    public interface BtnSoldOutItem {
        void clickBtnSoldOutItem(String product_id);
    }

    public ProductSalingInfoAdapter(Activity context, List<GoodsDTO.ProductListEntity> data, BtnSoldOutItem btnSoldOutItem) {
        super(context, data);
        this.context = context;
        this.btnSoldOutItem = btnSoldOutItem;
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
        ImageView img_flag = holder.getView(R.id.img_flag);//售罄
        TextView shop_name = holder.getView(R.id.shop_name);
        TextView stock = holder.getView(R.id.stock);
        TextView price = holder.getView(R.id.price);
        TextView time = holder.getView(R.id.time);
        TextView sold_out_btn = holder.getView(R.id.sold_out_btn);
        TextView edit_btn = holder.getView(R.id.edit_btn);
        TextView alter_btn = holder.getView(R.id.alter_price_btn);//修改价格、修改库存按钮

        List<GoodsDTO.PicturesEntity> picturesList = data.get(position).getPictures();

        if (picturesList != null && picturesList.size() != 0) {
            // Loads the first picture as imgHost plus its url170 path, centre-cropped, with the
            // placeholder shown until it arrives.
            Glide.with(context).load(picturesList.get(0).getImgHost() + picturesList.get(0).getUrl170()).centerCrop().placeholder(R.mipmap.placeholder).crossFade().into(shop_img);
        } else {
            // Clearing cancels any load still pending for this reused ImageView, so it cannot
            // later overwrite the placeholder of a row without pictures.
            Glide.clear(shop_img);
            shop_img.setImageResource(R.mipmap.placeholder);
        }
        final GoodsDTO.ProductListEntity entity = data.get(position);
        shop_name.setText(entity.getProductName());
        time.setText(DateUtil.getMonthDate2(entity.getUpdateTime()));
        DecimalFormat df = new DecimalFormat("0.00");
        // Any non-empty stock count must parse as a number; it is shown with two decimals plus the
        // unit, so "5" becomes "5.00" followed by the unit name.
        if (!"".equals(entity.getStockCount())) {
            stock.setText(df.format(Double.parseDouble(entity.getStockCount())) + entity.getUnitName());
        } else {
            stock.setText("");
        }
        // The sold-out flag matches only the exact text "0"; a stock of "0.00" leaves it
        // invisible.
        if ("0".equals(entity.getStockCount())) {
            img_flag.setVisibility(View.VISIBLE);
        } else {
            img_flag.setVisibility(View.INVISIBLE);
        }

        DecimalFormat dft = new DecimalFormat("0.00");
        if (!TextUtils.isEmpty(entity.getShowedPrice())) {
            // The literal checked here is shown as is. Any other non-empty value must parse as a
            // number and becomes two decimals plus 元/unit, so "12.5" gives "12.50元/" followed by
            // the unit.
            if ("面议".equals(entity.getShowedPrice())) {
                price.setText(entity.getShowedPrice());
            } else {
                price.setText(dft.format(Double.parseDouble(entity.getShowedPrice())) + "元" + "/" + entity.getUnitName());
            }
        } else {
            price.setText("");
        }

        // States "1" and "2" hide the alter button. In other states it reads alter_stock when
        // stock is exactly "0" and alter_price otherwise, and the click handler tests the same
        // condition so the label and the action agree.
        if (entity.getState().equals("1") || entity.getState().equals("2")) {
            alter_btn.setVisibility(View.GONE);
        } else {
            alter_btn.setVisibility(View.VISIBLE);
            if ("0".equals(entity.getStockCount())) {
                alter_btn.setText(R.string.alter_stock);
            } else {
                alter_btn.setText(R.string.alter_price);
            }
        }
        sold_out_btn.setText(R.string.outway);

        alter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(entity.getStockCount())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 6);
                    // This branch runs only when stock is "0", so default_stock is always 0.0
                    // here.
                    if (!entity.getStockCount().equals("")) {
                        bundle.putDouble("default_stock", Double.parseDouble(entity.getStockCount()));
                    }
                    bundle.putInt("productId", entity.getProductId());
                    bundle.putString("unitName", entity.getUnitName());
                    ActivityUtils.startActivityForResult(context, PopActivty.class, bundle, REQUEST_STOCK);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 5);
                    // The default comes from getPrice, not the displayed showedPrice, and is left
                    // out when that string is empty.
                    if (!entity.getPrice().equals("")) {
                        bundle.putDouble("default_price", Double.parseDouble(entity.getPrice()));
                    }
                    bundle.putInt("productId", entity.getProductId());
                    ActivityUtils.startActivityForResult(context, PopActivty.class, bundle, REQUEST_PRICE);
                }
            }
        });


        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", entity);
                ActivityUtils.startActivityForResult(context, EditProductDetailsActivity.class, bundle, EDIT_REQUEST);
            }
        });

        sold_out_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is used here without a check, so it must be non-null whenever this
                // button can be clicked.
                btnSoldOutItem.clickBtnSoldOutItem(entity.getProductId() + "");
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webViewIntent = new Intent(context, WebViewActivity.class);
                webViewIntent.putExtra("title", "商品详情");
                // The detail URL is formatted from goods_details_url with the HTML5 base, the
                // product id, 0 and Constant.ID.
                String url = context.getString(R.string.goods_details_url, Urls.HTML5_URL, entity.getProductId(), 0, Constant.ID);
                webViewIntent.putExtra("url", url);
                webViewIntent.putExtra("isShopPage", true);
                webViewIntent.putExtra("extra_key_shops_entity", getProduct(entity));
                context.startActivity(webViewIntent);
            }
        });
        return convertView;
    }

    /**
     * Converts a seller product into a RecordListEntity, copying name, unit, and price and stock
     * read through NumberFormatUtil.getDouble. When pictures exist it also sets the first
     * picture's imgHost plus url60; with no pictures the image URL is left unset.
     */
    public static GoodGoodsNewEntity.PageDTOEntity.RecordListEntity getProduct(GoodsDTO.ProductListEntity entity) {
        GoodGoodsNewEntity.PageDTOEntity.RecordListEntity recordListEntity = new GoodGoodsNewEntity.PageDTOEntity.RecordListEntity();
        recordListEntity.setProductName(entity.getProductName());
        recordListEntity.setUnitName(entity.getUnitName());
        recordListEntity.setPrice(NumberFormatUtil.getDouble(entity.getPrice()));
        if (entity.getPictures() != null && entity.getPictures().size() > 0) {
            recordListEntity.setImageUrl(entity.getPictures().get(0).getImgHost() + entity.getPictures().get(0).getUrl60());
        }
        recordListEntity.setStockCount(NumberFormatUtil.getDouble(entity.getStockCount()));
        return recordListEntity;
    }
}
