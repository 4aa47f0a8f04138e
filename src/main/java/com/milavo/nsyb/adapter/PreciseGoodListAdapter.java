/*
 * Fills the item_precise_good row layout as a SimpleBaseAdapter, taking each view from the holder
 * and setting it directly. Each getItemView call styles the price and sets the name, business,
 * date and area. It also hides the promotion tag, attaches a phone listener bound to that row's
 * entity and toggles four shop badges from their "1" flags. For certified items, the name is
 * rebuilt as HTML with an icon that imageGetter resolves from a numeric resource id.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.PreciseGoodEntity;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.TextUtil;
import com.milavo.nsyb.util.componentcontrol.UIUtils;

import java.util.List;

public class PreciseGoodListAdapter extends SimpleBaseAdapter<PreciseGoodEntity> {
    String price = "";

    public PreciseGoodListAdapter(Context context, List<PreciseGoodEntity> data) {
        super(context, data);

    }

    @Override
    public int getItemResource() {
        return R.layout.item_precise_good;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The entity is final so the anonymous phone listener below can capture it.
        final PreciseGoodEntity entity = data.get(position);

        SimpleDraweeView imageView = holder.getView(R.id.iv_image);
        FrescoHelper.bindImage(imageView, entity.getImageUrl());

        TextView priceTv = holder.getView(R.id.tv_goods_price);
        // An empty price or the exact text "0" gives the face-to-face text; otherwise yuan_per_kg
        // is filled with the price string and the unit name.
        price = (TextUtils.isEmpty(entity.getPrice()) || "0".equals(entity.getPrice())) ? context.getString(R.string.face_to_face_price) : context.getString(R.string.yuan_per_kg, entity.getPrice(), entity.getUnitName());
        if (!TextUtils.isEmpty(entity.getPrice()) && !"0".equals(entity.getPrice())) {
            // Characters before the first rmb_unit take the c_ffff6c00 colour and the rest take
            // size 12. For example, text of length 9 with rmb_unit at index 5 splits into 0–5 and
            // 5–9.
            Spannable span = TextUtil.setTextColorAndSize(context, price, 0, price.indexOf(context.getString(R.string.rmb_unit)), R.color.c_ffff6c00, price.indexOf(context.getString(R.string .rmb_unit)), price.length(), 12);
            priceTv.setText(span);
        } else {
            Spannable span = TextUtil.setTextColor(context, price, 0, price.length(), R.color.c_ffff6c00);
            priceTv.setText(span);
        }

        TextView goodsNameTv = holder.getView(R.id.tv_goods_name);
        goodsNameTv.setText(entity.getProductName());
        TextView goodsPersonTv = holder.getView(R.id.tv_goods_person);
        goodsPersonTv.setText(entity.getBusinessName());
        ImageView cxhTagIv = holder.getView(R.id.iv_cxh_tag);
        cxhTagIv.setVisibility(View.GONE);
        TextView goodsDateTv = holder.getView(R.id.tv_goods_date);
        goodsDateTv.setText(entity.getUpdateDate());
        TextView addressTv = holder.getView(R.id.tv_address);
        addressTv.setText(entity.getProduceArea());
        TextView phoneTv = holder.getView(R.id.tv_goods_phone);
        // A new listener is attached on each bind, so a reused row always calls with its current
        // entity rather than one captured for an earlier position. call only records the call
        // against businessId.
        phoneTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                call(entity);

            }
        });

        //如果是有质量安全认证图标，需要处理tv_goods_name
        if (!TextUtils.isEmpty(entity.getCertifstatus()) && entity.getCertifstatus().equals("1")) {
            // This overwrites the plain name set above only when certifstatus is "1";
            // Html.fromHtml asks imageGetter for the img source.
            String sText1 = "<img src=\"2130903327\" />" + TextUtils.htmlEncode(String.valueOf(entity.getProductName()));
            TextView nameTv = holder.getView(R.id.tv_goods_name);
            nameTv.setText(Html.fromHtml(sText1, imageGetter, null));
        }
        //添加图标信息
        ImageView goldIv = holder.getView(R.id.iv_shop_tag_gold);
        ImageView jidiIv = holder.getView(R.id.iv_shop_tag_jidi);
        ImageView qiyeIv = holder.getView(R.id.iv_shop_tag_qiye);
        ImageView hzsIv = holder.getView(R.id.iv_shop_tag_hzs);
        //金牌供应商
        goldIv.setVisibility(!TextUtils.isEmpty(entity.getMemberGrade()) && "1".equals(entity.getMemberGrade()) ? View.VISIBLE : View.GONE);
        //机构
        jidiIv.setVisibility(!TextUtils.isEmpty(entity.getCbstatus()) && "1".equals(entity.getCbstatus()) ? View.VISIBLE : View.GONE);
        //合作企业
        qiyeIv.setVisibility(!TextUtils.isEmpty(entity.getComstatus()) && "1".equals(entity.getComstatus()) ? View.VISIBLE : View.GONE);
        //合作商
        hzsIv.setVisibility(!TextUtils.isEmpty(entity.getCcstatus()) && "1".equals(entity.getCcstatus()) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    //图文混排img标签处理
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {

        public Drawable getDrawable(String source) {
            int rId = Integer.parseInt(source);
            Drawable drawable = UIUtils.getResources().getDrawable(rId);
            // Without bounds the drawable would draw at zero size; the intrinsic width and height
            // keep the icon at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    public void call(PreciseGoodEntity entity) {
        AppUtils.toAddCallRecord("" + entity.getBusinessId());
    }
}
