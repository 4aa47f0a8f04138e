/*
 * Binds a goods search row and routes its call button. convert sets the image, sold-out marker,
 * name with an optional certification badge, management-type icon, price with currency and unit
 * views, seller name, address and badge icons. It then attaches a fresh click listener that
 * captures the row's entity. A click shows the call dialog when Constant.ID is non-empty;
 * otherwise it hands the entity to the OnPhoneClickListener the caller set, if any.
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
import com.milavo.nsyb.entity.GoodGoodsEntity;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.UIUtils;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;

import java.util.List;

public class GoogGoodsAdapter extends CommonAdapter<GoodGoodsEntity> {

    /**
     * Optional; when it is unset, a call click while Constant.ID is empty does nothing.
     */
    private OnPhoneClickListener onPhoneClickListener;

    public GoogGoodsAdapter(Context mContext, List<GoodGoodsEntity> datas) {
        super(mContext, datas, R.layout.item_search_goods);
    }

    /**
     * Parses each HTML img source as a resource id and sets the drawable to its intrinsic bounds
     * so it is drawn at full size.
     */
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            int rId = Integer.parseInt(source);
            Drawable drawable = UIUtils.getResources().getDrawable(rId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };

    @Override
    public void convert(ViewHolder holder, final GoodGoodsEntity entity) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.iv_image);
        FrescoHelper.bindImage(simpleDraweeView, entity.getImageUrl());
        // The sold-out marker appears for zero or negative stock.
        holder.setVisible(R.id.iv_sell_out, entity.getStockCount() <= 0);
        holder.setText(R.id.tv_good_name, entity.getProductName());
        //商家认证认证标
        if (!TextUtils.isEmpty(entity.getCertifstatus())) {
            if (entity.getCertifstatus().equals("1")) {
                // src is a drawable resource id resolved by imageGetter
                String sText1 = "<img src=\"2130903327\" />" + TextUtils.htmlEncode("" + entity.getProductName());
                TextView nameTv = (TextView) holder.getView(R.id.tv_good_name);
                nameTv.setText(Html.fromHtml(sText1, imageGetter, null));
            }
        }
        holder.setVisible(R.id.iv_cxh_tag, entity.getPromotion() == 1);

        ImageView iv_type = (ImageView) holder.getView(R.id.iv_type);
        //管理类型：1：运营中心商家  2：合作社商家 3：基地商家
        if (1 == entity.getManagementType()) {
            iv_type.setImageResource(R.mipmap.icon_searchpage_zhongyang);
        } else if (2 == entity.getManagementType()) {
            iv_type.setImageResource(R.mipmap.icon_searchpage_hezuoshe);
        } else if (3 == entity.getManagementType()) {
            iv_type.setImageResource(R.mipmap.icon_searchpage_jidi);
        } else {
            // Any management type other than 1, 2 or 3 clears the icon, so a recycled row does not
            // keep another item's type image.
            iv_type.setImageBitmap(null);
        }
        holder.setText(R.id.tv_price, entity.getFormattedPrice());
        // The formatted price doubles as the negotiated marker. When it equals that word, the
        // currency and unit views are hidden; otherwise the unit reads "/" plus the unit name,
        // such as "/kg".
        if ("面议".equals(entity.getFormattedPrice())) {
            holder.setVisible(R.id.tv_price_currency, false);
            holder.setVisible(R.id.tv_price_unit, false);
        } else {
            holder.setVisible(R.id.tv_price_currency, true);
            holder.setText(R.id.tv_price_unit, "/" + entity.getUnitName());
            holder.setVisible(R.id.tv_price_unit, true);
        }
        // 商户名字
        holder.setText(R.id.tv_shop_name, entity.getShopsName());
        // The address view is hidden rather than shown blank when the origin is empty.
        if (TextUtils.isEmpty(entity.getOriginAddress())) {
            holder.setVisible(R.id.tv_address, false);
        } else {
            holder.setVisible(R.id.tv_address, true);
            holder.setText(R.id.tv_address, entity.getOriginAddress());
        }

        //店铺等级
        holder.setVisible(R.id.iv_shop_tag_gold, !TextUtils.isEmpty(entity.getMemberGrade()) && "1".equals(entity.getMemberGrade()));//金卡
        holder.setVisible(R.id.iv_shop_tag_jidi, !TextUtils.isEmpty(entity.getCbstatus()) && "1".equals(entity.getCbstatus()));//基地
        holder.setVisible(R.id.iv_shop_tag_qiye, !TextUtils.isEmpty(entity.getComstatus()) && "1".equals(entity.getComstatus()));//企业
        holder.setVisible(R.id.iv_shop_tag_hzs, !TextUtils.isEmpty(entity.getCcstatus()) && "1".equals(entity.getCcstatus()));//合作社

        // A new listener is attached on each bind and captures this row's final entity. The
        // Activity cast requires the adapter to be built with an Activity context.
        holder.setOnClickListener(R.id.ll_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ListUtils.isEmpty(Constant.ID)) {
                    AppUtils.showCallDialog((Activity) mContext, entity.getMobile(), entity.getBusinessId());
                } else {
                    if (onPhoneClickListener != null)
                        onPhoneClickListener.onPhoneClick(entity);
                }
            }
        });

    }

    public OnPhoneClickListener getOnPhoneClickListener() {
        return onPhoneClickListener;
    }

    /**
     * The owning screen sets this to handle calls attempted while Constant.ID is empty.
     */
    public void setOnPhoneClickListener(OnPhoneClickListener onPhoneClickListener) {
        this.onPhoneClickListener = onPhoneClickListener;
    }

    public interface OnPhoneClickListener {
        public void onPhoneClick(GoodGoodsEntity entity);
    }
}
