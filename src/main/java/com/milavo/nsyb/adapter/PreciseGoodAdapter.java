/*
 * Binds PreciseGoodEntity items to rows in convert: a Fresco image, a styled price, the name,
 * business name, raw update date, production area and four shop badges. The price arrives as a
 * string, so an empty value or the exact text "0" counts as no price. Certified items get an
 * inline icon before the HTML-escaped name, supplied by imageGetter. call only records the call
 * against businessId.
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
import com.milavo.nsyb.entity.PreciseGoodEntity;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.TextUtil;
import com.milavo.nsyb.util.componentcontrol.UIUtils;

import java.util.ArrayList;

public class PreciseGoodAdapter extends BaseQuickAdapter<PreciseGoodEntity> {

    private Context mContext;
    String price = "";

    public PreciseGoodAdapter(Context context) {
        super(R.layout.item_precise_good, new ArrayList<>());
        this.mContext = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void convert(BaseViewHolder baseViewHolder, PreciseGoodEntity entity) {
        SimpleDraweeView imageView = baseViewHolder.getView(R.id.iv_image);
        FrescoHelper.bindImage(imageView, entity.getImageUrl());
        // Only the exact string "0" selects the face-to-face text; "0.0" or "0.00" counts as a
        // real price and is formatted with yuan_per_kg.
        price = (TextUtils.isEmpty(entity.getPrice()) || "0".equals(entity.getPrice())) ? mContext.getString(R.string.face_to_face_price) : mContext.getString(R.string.yuan_per_kg, entity.getPrice(), entity.getUnitName());
        if (!TextUtils.isEmpty(entity.getPrice()) && !"0".equals(entity.getPrice())) {
            // This condition mirrors the one above, so this branch runs only for text built by
            // yuan_per_kg: characters before the first rmb_unit take the c_ffff6c00 colour and the
            // rest take size 12.
            baseViewHolder.setText(R.id.tv_goods_price, TextUtil.setTextColorAndSize(mContext, price, 0, price.indexOf(mContext.getString(R.string.rmb_unit)), R.color.c_ffff6c00, price.indexOf(mContext.getString(R.string.rmb_unit)), price.length(), 12));
        } else {
            baseViewHolder.setText(R.id.tv_goods_price, TextUtil.setTextColor(mContext, price, 0, price.length(), R.color.c_ffff6c00));
        }
        baseViewHolder.setText(R.id.tv_goods_name, entity.getProductName())
                .setText(R.id.tv_goods_person, entity.getBusinessName())
                .setVisible(R.id.iv_cxh_tag, false)
                .setText(R.id.tv_goods_date, entity.getUpdateDate())
                .setText(R.id.tv_address, entity.getProduceArea())
                .setOnClickListener(R.id.tv_goods_phone, new OnItemChildClickListener());
        //如果是有质量安全认证图标，需要处理tv_goods_name
        if (!TextUtils.isEmpty(entity.getCertifstatus()) && entity.getCertifstatus().equals("1")) {
            // imageGetter parses the img source as a numeric resource id. The name is HTML-escaped
            // so characters such as < or & show as text and are not read as markup.
            String sText1 = "<img src=\"2130903327\" />" + TextUtils.htmlEncode(String.valueOf(entity.getProductName()));
            TextView nameTv = baseViewHolder.getView(R.id.tv_goods_name);
            nameTv.setText(Html.fromHtml(sText1, imageGetter, null));
        }
        //添加图标信息 金牌供应商
        baseViewHolder.setVisible(R.id.iv_shop_tag_gold, !TextUtils.isEmpty(entity.getMemberGrade()) && "1".equals(entity.getMemberGrade()));
        //添加图标信息 机构
        baseViewHolder.setVisible(R.id.iv_shop_tag_jidi, !TextUtils.isEmpty(entity.getCbstatus()) && "1".equals(entity.getCbstatus()));
        //添加图标信息 合作企业
        baseViewHolder.setVisible(R.id.iv_shop_tag_qiye, !TextUtils.isEmpty(entity.getComstatus()) && "1".equals(entity.getComstatus()));
        //添加图标信息  合作商
        baseViewHolder.setVisible(R.id.iv_shop_tag_hzs, !TextUtils.isEmpty(entity.getCcstatus()) && "1".equals(entity.getCcstatus()));
    }

    //图文混排img标签处理
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {

        public Drawable getDrawable(String source) {
            // A source that is not an integer throws NumberFormatException here, so img tags may
            // only carry numeric ids.
            int rId = Integer.parseInt(source);
            Drawable drawable = UIUtils.getResources().getDrawable(rId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    public void call(PreciseGoodEntity entity) {
        AppUtils.toAddCallRecord("" + entity.getBusinessId());
    }
}
