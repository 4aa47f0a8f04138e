/*
 * Binds each product record to a list row in convert: Fresco loads the image, a styled price
 * string is built, and the name, shop, promotion tag and MM-dd update date are filled in before
 * four shop badges are toggled. When certifstatus is "1", the plain name is replaced by an HTML
 * span whose img tag imageGetter turns into a drawable. The price field is scratch space that each
 * convert call rewrites before reading it. call dials the record's mobile number and then logs the
 * call against its businessId.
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
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.TextUtil;
import com.milavo.nsyb.util.componentcontrol.UIUtils;
import com.milavo.nsyb.util.system.PhoneUtil;

import java.util.ArrayList;

public class PlaceOfProductionGoodsListAdapter extends BaseQuickAdapter<GoodGoodsNewEntity.PageDTOEntity.RecordListEntity> {

	private Context mContext;
	String price = "";

	public PlaceOfProductionGoodsListAdapter(Context context) {
		super(R.layout.item_place_of_production_goods, new ArrayList<>());
		this.mContext = context;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void convert(BaseViewHolder baseViewHolder, final GoodGoodsNewEntity.PageDTOEntity.RecordListEntity entity) {
		SimpleDraweeView imageView = baseViewHolder.getView(R.id.iv_image);
		FrescoHelper.bindImage(imageView, entity.getImageUrl());
		// A price of exactly 0 shows the face-to-face text; any other value goes through
		// yuan_per_kg with the formatted price and the unit name.
		price = (entity.getPrice() == 0) ? mContext.getString(R.string.face_to_face_price) : mContext.getString(R.string.yuan_per_kg, entity.getFormattedPrice(), entity.getUnitName());
		if (entity.getPrice() == 0.0) {
			baseViewHolder.setText(R.id.tv_goods_price, TextUtil.setTextColor(mContext, price, 0, price.length(), R.color.c_ffff6c00));
		} else {
			// Splits at the first occurrence of the rmb_unit text: characters from 0 up to that
			// index take the c_ffff6c00 colour, and the rest take size 12. For example, a
			// 10-character string with rmb_unit at index 4 colours 0–4 and resizes 4–10.
			baseViewHolder.setText(R.id.tv_goods_price, TextUtil.setTextColorAndSize(mContext, price, 0, price.indexOf(mContext.getString(R.string.rmb_unit)), R.color.c_ffff6c00, price.indexOf(mContext.getString(R.string.rmb_unit)), price.length(), 12));
		}
		baseViewHolder.setText(R.id.tv_goods_name, entity.getProductName())
				.setText(R.id.tv_goods_person, entity.getShopsName())
				.setVisible(R.id.iv_cxh_tag, entity.getPromotion() == 1)
				.setText(R.id.tv_goods_date, DateUtil.formatString(entity.getUpdatePriceTime(), "MM-dd"))
				.setOnClickListener(R.id.tv_goods_phone, new OnItemChildClickListener());
		//如果是有质量安全认证图标，需要处理tv_goods_name
		if (!TextUtils.isEmpty(entity.getCertifstatus()) && entity.getCertifstatus().equals("1")) {
			// The name was already set plainly in the chain above, so this overwrite affects only
			// certified records, and a reused row that last showed a certified item gets its plain
			// name back.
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
			int rId = Integer.parseInt(source);
			Drawable drawable = UIUtils.getResources().getDrawable(rId);
			// Without bounds the drawable draws at zero size; the intrinsic width and height keep
			// the icon at its natural size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};


	public void call(GoodGoodsNewEntity.PageDTOEntity.RecordListEntity entity) {
		PhoneUtil.callSomeBody(mContext, entity.getMobile());
		AppUtils.toAddCallRecord("" + entity.getBusinessId());
	}
}
