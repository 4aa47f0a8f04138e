/*
 * Binds one search-result product row from a PreciseGoodEntity into the item_search_goods layout
 * through the inherited CommonAdapter ViewHolder, and sends taps on the call area either to a call
 * dialog or to a listener the host supplies. convert fills the image, name, date, management-type
 * icon, price with currency and unit, shop name, origin and four shop tags. Rows are recycled, so
 * each branch sets visibility explicitly in both directions. The name is first set as plain text.
 * When the certification status is "1", it is then replaced by an HTML version with a leading
 * inline image, which the imageGetter field resolves.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.entity.PreciseGoodEntity;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.UIUtils;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

public class SearchPreciseGoodAdapter extends CommonAdapter<PreciseGoodEntity> {

    private OnPhoneClickListener onPhoneClickListener;

    public SearchPreciseGoodAdapter(Context context, List<PreciseGoodEntity> datas) {
        super(context, datas, R.layout.item_search_goods);
    }

    @Override
    public void convert(ViewHolder holder, final PreciseGoodEntity entity) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.iv_image);
        FrescoHelper.bindImage(simpleDraweeView, entity.getImageUrl());

        // The sold-out marker is always hidden.
        holder.setVisible(R.id.iv_sell_out, false);
        holder.setText(R.id.tv_good_name, entity.getProductName());
        holder.setText(R.id.tv_goods_date, entity.getUpdateDate());
        if (!TextUtils.isEmpty(entity.getCertifstatus())) {
            // This overwrites the plain name set above. The product name is HTML-escaped so that
            // characters such as < or & stay literal text instead of being parsed as markup by
            // Html.fromHtml.
            if (entity.getCertifstatus().equals("1")) {
                // 在商品名前插入认证标识图片，src 为图片资源 ID
                String sText1  = "<img src=\"2130903327\" />" + TextUtils.htmlEncode(String.valueOf(entity.getProductName()));
                TextView nameTv = (TextView) holder.getView(R.id.tv_good_name);
                // Html.fromHtml passes the src attribute string to imageGetter, which turns it
                // back into a drawable.
                nameTv.setText(Html.fromHtml(sText1,imageGetter,null));
            }

        }
        holder.setVisible(R.id.iv_cxh_tag, false);
        ImageView iv_type = (ImageView) holder.getView(R.id.iv_type);
        // An empty type clears the icon so a recycled row does not keep the previous item's icon.
        // Any value other than "1", "2" or "3" leaves whatever icon the view already had.
        if (TextUtils.isEmpty(entity.getManagementType())) {
            iv_type.setImageBitmap(null);
        }else if("1".equals(entity.getManagementType())){
            iv_type.setImageResource(R.mipmap.icon_searchpage_zhongyang);
        }else if("2".equals(entity.getManagementType())){
            iv_type.setImageResource(R.mipmap.icon_searchpage_hezuoshe);
        }else if("3".equals(entity.getManagementType())){
            iv_type.setImageResource(R.mipmap.icon_searchpage_jidi);
        }

        holder.setText(R.id.tv_price, entity.getPrice());
        // A price equal to "面议" is shown as-is, with the currency sign and unit suffix hidden. Any
        // other price shows both, and the unit is rendered as "/" plus the unit name, so a unit
        // name "kg" gives "/kg".
        if ("面议".equals(entity.getPrice())) {
            holder.setVisible(R.id.tv_price_currency, false);
            holder.setVisible(R.id.tv_price_unit, false);
        } else {
            holder.setVisible(R.id.tv_price_currency, true);
            holder.setText(R.id.tv_price_unit, "/" + entity.getUnitName());
            holder.setVisible(R.id.tv_price_unit, true);
        }

        holder.setText(R.id.tv_shop_name, entity.getBusinessName());
        if (TextUtils.isEmpty(entity.getProduceArea())) {
            holder.setVisible(R.id.tv_address, false);
        } else {
            holder.setVisible(R.id.tv_address, true);
            holder.setText(R.id.tv_address, entity.getProduceArea());
        }

        // Each tag is visible only when its status field is exactly "1". Null, empty or any other
        // value hides it.
        holder.setVisible(R.id.iv_shop_tag_gold, !TextUtils.isEmpty(entity.getMemberGrade())&&"1".equals(entity.getMemberGrade()));
        holder.setVisible(R.id.iv_shop_tag_jidi, !TextUtils.isEmpty(entity.getCbstatus())&&"1".equals(entity.getCbstatus()));
        holder.setVisible(R.id.iv_shop_tag_qiye, !TextUtils.isEmpty(entity.getComstatus())&&"1".equals(entity.getComstatus()));
        holder.setVisible(R.id.iv_shop_tag_hzs, !TextUtils.isEmpty(entity.getCcstatus())&&"1".equals(entity.getCcstatus()));

        holder.setOnClickListener(R.id.ll_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ListUtils.isEmpty reports Constant.ID as not empty, the call dialog opens
                // directly with the seller's mobile and business ID, and mContext must be an
                // Activity for the cast. Otherwise the tap goes to onPhoneClickListener, and
                // nothing happens if no listener was set.
                if (!ListUtils.isEmpty(Constant.ID)) {

                    AppUtils.showCallDialog((Activity) mContext, entity.getMobile(), entity.getBusinessId());

                } else {
                    if (onPhoneClickListener != null)
                        onPhoneClickListener.onPhoneClick(entity);
                }

            }
        });


    }

    /**
     * Callback for call taps made while Constant.ID is empty; it receives the tapped row's entity.
     */
    public interface OnPhoneClickListener {
        void onPhoneClick(PreciseGoodEntity entity);
    }

    public OnPhoneClickListener getOnPhoneClickListener() {
        return onPhoneClickListener;
    }

    public void setOnPhoneClickListener(OnPhoneClickListener onPhoneClickListener) {
        this.onPhoneClickListener = onPhoneClickListener;
    }

    /**
     * Parses each img src as a decimal resource ID and returns that drawable with bounds set to
     * its intrinsic size, since the Html image span draws using the drawable's bounds. A
     * non-numeric src throws NumberFormatException.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            int rId=Integer.parseInt(source);
            Drawable drawable= UIUtils.getResources().getDrawable(rId);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            return drawable;

        }
    };
}
