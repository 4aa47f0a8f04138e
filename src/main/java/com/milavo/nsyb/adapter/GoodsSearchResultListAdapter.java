/*
 * Renders search-result rows for goods and wires up each row's phone button. convert fills the
 * image, name, price, seller, origin, update date and badge icons, and stores both the bound
 * entity and a click listener as tags on the phone view. getOnClickListener creates that listener
 * once per holder; at click time it reads the entity tag and either dials through call or opens
 * the login screen. The imageGetter resolves inline image sources in HTML names, and the price
 * field is scratch space rewritten on every bind.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.entity.GoodGoodsEntity;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.TextUtil;
import com.milavo.nsyb.util.componentcontrol.UIUtils;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;
import com.milavo.nsyb.util.system.PhoneUtil;

public class GoodsSearchResultListAdapter extends CommonAdapter<GoodGoodsEntity> {
    String price = "";

    public GoodsSearchResultListAdapter(Context mContext) {
        super(mContext, R.layout.item_goods_search_result);
    }

    /**
     * Html.fromHtml calls this for each img tag. The source must be an integer resource id, and
     * the bounds are set to the intrinsic size because a drawable with no bounds is drawn at zero
     * size.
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
    public void convert(ViewHolder holder, GoodGoodsEntity entity) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.iv_image);
        FrescoHelper.bindImage(simpleDraweeView, entity.getImageUrl());

        // The plain name is set first on every bind, so a recycled row that showed the badged HTML
        // name is reset when the current item is not certified.
        holder.setText(R.id.tv_goods_name, entity.getProductName());
        // Certified items get the badge image in front of the name. The name is HTML-escaped so
        // characters such as < or & stay literal text instead of markup.
        if (!TextUtils.isEmpty(entity.getCertifstatus())) {
            if (entity.getCertifstatus().equals("1")) {
                // src is a drawable resource id resolved by imageGetter
                String sText1 = "<img src=\"2130903327\" />" + TextUtils.htmlEncode("" + entity.getProductName());
                TextView nameTv = (TextView) holder.getView(R.id.tv_goods_name);
                nameTv.setText(Html.fromHtml(sText1, imageGetter, null));
            }
        }
        price = entity.getPrice() == 0
                ? mContext.getString(R.string.face_to_face_price)
                : mContext.getString(
                        R.string.yuan_per_kg, entity.getFormattedPrice(), entity.getUnitName());
        // A zero price colors the whole negotiated label. Otherwise the part before the currency
        // unit text is colored, and the unit through the end is drawn at size 12.
        if (entity.getPrice() == 0){
            //面议左边字体全是大
            holder.setText(R.id.tv_goods_price, TextUtil.setTextColor(mContext, price, 0, price.length(),
                    R.color.c_ffff6c00));
        }else{
            //非面议则/号得比价格小
            holder.setText(R.id.tv_goods_price, TextUtil.setTextColorAndSize(mContext, price, 0,
                    price.indexOf(mContext.getString(R.string.rmb_unit)), R.color.c_ffff6c00,
                    price.indexOf(mContext.getString(R.string.rmb_unit)), price.length(), 12));
        }

        holder.setText(R.id.tv_goods_person, entity.getShopsName());
        holder.setVisible(R.id.rl_1, !TextUtils.isEmpty(entity.getOriginAddress()));
        holder.setText(R.id.tv_goods_shop, entity.getOriginAddress());
        holder.setText(R.id.tv_goods_date, DateUtil.formatString(entity.getUpdatePriceTime(),"MM-dd"));
        // The entity tag is refreshed on every bind while the listener tag is reused, so the
        // single listener per holder always acts on the item currently bound.
        holder.setTag(R.id.tv_goods_phone, R.id.object, entity);
        holder.setTag(R.id.tv_goods_phone, R.id.clicklistener, getOnClickListener(holder));

        holder.setVisible(R.id.iv_cxh_tag,entity.getPromotion() == 1);

        //店铺等级
        holder.setVisible(R.id.iv_shop_tag_gold,!TextUtils.isEmpty(entity.getMemberGrade()) && "1".equals(entity.getMemberGrade()));
        holder.setVisible(R.id.iv_shop_tag_jidi,!TextUtils.isEmpty(entity.getCbstatus()) && "1".equals(entity.getCbstatus()));
        holder.setVisible(R.id.iv_shop_tag_qiye,!TextUtils.isEmpty(entity.getComstatus()) && "1".equals(entity.getComstatus()));
        holder.setVisible(R.id.iv_shop_tag_hzs,!TextUtils.isEmpty(entity.getCcstatus()) && "1".equals(entity.getCcstatus()));

        holder.setOnClickListener(R.id.tv_goods_phone,
                (View.OnClickListener) holder.getView(R.id.tv_goods_phone).getTag(R.id.clicklistener));
    }

    /**
     * Returns the listener already stored on the phone view and creates one only while that tag is
     * empty, so rebinding a recycled row allocates no new listener.
     */
    private View.OnClickListener getOnClickListener(ViewHolder viewHolder) {
        View.OnClickListener onClickListener = (View.OnClickListener) viewHolder.getView(R.id.tv_goods_phone)
                .getTag(R.id.clicklistener);
        if (onClickListener == null) {
            onClickListener = new PhoneClickListener(viewHolder);
        }
        return onClickListener;
    }

    private class PhoneClickListener implements View.OnClickListener {
        private ViewHolder viewHolder;

        public PhoneClickListener(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_goods_phone:
                    // When ListUtils reports Constant.ID as non-empty, the entity is read back
                    // from the view tag and dialed. Otherwise the login activity is started.
                    if (!ListUtils.isEmpty(Constant.ID)) {
                        call((GoodGoodsEntity) viewHolder.getView(R.id.tv_goods_phone).getTag(R.id.object));
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private void call(GoodGoodsEntity goodGoodsEntity) {
        PhoneUtil.callSomeBody(mContext,goodGoodsEntity.getMobile());
        //拨打电话后增加拨打记录
        AppUtils.toAddCallRecord(goodGoodsEntity.getBusinessId());
    }
}
