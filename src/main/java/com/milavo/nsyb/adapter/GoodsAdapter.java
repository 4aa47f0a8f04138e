/*
 * Binds shop product rows for a BaseQuickAdapter list, covering name, origin address, promotion
 * tag, sold-out mark, stock, price, purchase count, date, image and an add/cancel button.
 * Certified products get an inline icon before the name through Html.fromHtml and imageGetter,
 * which turns the img src into a drawable resource. The button is enabled only when the formatted
 * price differs from the face-to-face text and stock plus purchase count is positive. Its
 * background and padding are set again on every bind. Taps on the count and the button go through
 * the library's item-child click listener.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ShopProductEntity;
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.PixelFormat;
import com.milavo.nsyb.util.componentcontrol.UIUtils;

import java.util.ArrayList;

public class GoodsAdapter extends BaseQuickAdapter<ShopProductEntity> {

    /**
     * Set only by the one-argument constructor, and convert reads it, so rows can only be bound
     * when that constructor was used.
     */
    private Context context;

    public GoodsAdapter() {
        super(R.layout.item_shops_product, new ArrayList<ShopProductEntity>());
    }

    public GoodsAdapter(Context context) {
        super(R.layout.item_shops_product, new ArrayList<ShopProductEntity>());
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder holder, ShopProductEntity item) {
        StringBuilder sb = new StringBuilder();
        // Province, city and area are joined with no separator and empty parts are skipped. When
        // all three are empty the address view is hidden.
        if (!TextUtils.isEmpty(item.getOriginProvinceNam())) {
            sb.append(item.getOriginProvinceNam());
        }
        if (!TextUtils.isEmpty(item.getOriginCityName())) {
            sb.append(item.getOriginCityName());
        }
        if (!TextUtils.isEmpty(item.getOriginAreaName())) {
            sb.append(item.getOriginAreaName());
        }
        final String address = sb.toString();

        // If the formatted price equals the face-to-face text it is shown as is; otherwise price
        // and unit fill deliver_goods_price.
        holder.setText(R.id.tv_product_name, item.getProductName())
                .setVisible(R.id.ll_order, false)
                .setText(R.id.tv_address, address)
                .setVisible(R.id.tv_address, !TextUtils.isEmpty(address))
                .setVisible(R.id.iv_cxh_tag, item.getPromotion() == 1)
                .setText(R.id.item_createorder_bt_addorcancel, item.getBtnString())
                .setVisible(R.id.iv_sell_out, item.getStockCount() <= 0)
                .setText(R.id.tv_stock, context.getString(R.string.deliver_goods_store_count, item.getStockCount(), item.getUnitName()))
                .setText(R.id.tv_price, context.getString(R.string.face_to_face_price).equals(item.getFormattedPrice())
                        ? item.getFormattedPrice() : context.getString(R.string.deliver_goods_price, item.getPrice(), item.getUnitName()))
                .setText(R.id.item_createorder_tv_number, "" + item.getPurchaseCount())
                .setText(R.id.tv_date, DateUtil.formatString(item.getCreateTime(), "MM-dd", "yyyy-MM-dd"));
        // For certification status "1", the plain name set above is replaced with HTML: an img tag
        // whose src is a numeric resource id, followed by the HTML-escaped name.
        if (!TextUtils.isEmpty(item.getCertifstatus()) && item.getCertifstatus().equals("1")) {
            String divIcon = "<img src=\"2130903327\" />";
            String sText1 = "" + divIcon + "" + TextUtils.htmlEncode("" + item.getProductName()) + "";
            TextView nameTv = (TextView) holder.getView(R.id.tv_product_name);
            nameTv.setText(Html.fromHtml(sText1, imageGetter, null));
        }
        // add_to_orderl_bg is used only when the button text is the add-to-order string and stock
        // + purchase count > 0. For example, stock 0 with count 2 still gets it, while every other
        // case gets cancel_bg.
        holder.getView(R.id.item_createorder_bt_addorcancel).setBackgroundDrawable(context.getString(R.string.add_to_order).equals(item.getBtnString()) ?
                item.getStockCount() + item.getPurchaseCount() > 0 ? context.getResources().getDrawable(R.drawable.add_to_orderl_bg) : context.getResources().getDrawable(R.drawable.cancel_bg) : context.getResources().getDrawable(R.drawable.cancel_bg));
        // This flag is true when the button must be disabled: a face-to-face price, or stock +
        // purchase count <= 0.
        final boolean disabled = mContext.getString(R.string.face_to_face_price).equals(item.getFormattedPrice()) || item.getPurchaseCount() + item.getStockCount() <= 0;
        LogUtil.e("item=" + item.toString() + ",enabled=" + !disabled);

        holder.getView(R.id.item_createorder_bt_addorcancel).setEnabled(!disabled);

        // A disabled button is forced back to cancel_bg even if it was given add_to_orderl_bg
        // above, for example a face-to-face price with stock 5.
        if (!holder.getView(R.id.item_createorder_bt_addorcancel).isEnabled())
            holder.setBackgroundRes(R.id.item_createorder_bt_addorcancel, R.drawable.cancel_bg);

        // Padding is applied after the background is set, since setting a background can replace
        // the view's padding.
        holder.getView(R.id.item_createorder_bt_addorcancel).setPadding(0, PixelFormat.formatDipToPx(context, 8), 0, PixelFormat.formatDipToPx(context, 8));
        //加载商品图片
        SimpleDraweeView simpleDraweeView = holder.getView(R.id.iv_image);
        FrescoHelper.bindImage(simpleDraweeView, item.getUrlOrg());

        // Both views use the library's item-child click listener, so taps reach the adapter's
        // item-child click callback rather than a handler here.
        holder.setOnClickListener(R.id.item_createorder_tv_number, new OnItemChildClickListener())
                .setOnClickListener(R.id.item_createorder_bt_addorcancel, new OnItemChildClickListener());
    }

    /**
     * Parses the src attribute as an int resource id and sizes the drawable to its intrinsic width
     * and height. A non-numeric src makes Integer.parseInt throw NumberFormatException.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {//Html.ImageGetter用于解析Html代码里的图片
        public Drawable getDrawable(String source) {
            int rId = Integer.parseInt(source);// 获取图片资源ID
            Drawable drawable = UIUtils.getResources().getDrawable(rId);// 转换成drawable
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());// 设置图片宽高
            return drawable;
        }
    };

}
