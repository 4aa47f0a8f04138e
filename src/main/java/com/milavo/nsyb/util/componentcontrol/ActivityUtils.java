/*
 * Static helpers that build Intents and open screens, either directly from an Activity or Fragment
 * or from a query-like params string. Most jump methods turn params into a map through
 * StringUtil.getMap, copy selected keys (looked up by HtmlParamsEnum constant names) into an
 * entity stored under "extra_key_shops_entity", and start the target with
 * FLAG_ACTIVITY_SINGLE_TOP. The goods detail helpers instead format a URL from the
 * goods_details_url string resource and open WebViewActivity.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.ClassificationOfGoodsActivity;
import com.milavo.nsyb.activity.GoodsSearchResultActivity;
import com.milavo.nsyb.activity.GoodsSearchResultActivity2;
import com.milavo.nsyb.activity.PlaceOfProductionGoodsActivity;
import com.milavo.nsyb.activity.PreciseSupplyActivity;
import com.milavo.nsyb.activity.ShopGoodsActivity;
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.app.HtmlParamsEnum;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.entity.GoodGoodsNewEntity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.ShopsInfo;

import java.util.Map;

public class ActivityUtils {

	public static void startActivity(Activity activity, Class<?> cls,
			boolean finish) {
		// Delegates with a null bundle, so no extras are added.
		startActivity(activity, cls, null, finish);
	}

	public static void startActivity(Activity activity, Class<?> cls,
			Bundle bundle, boolean finish) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		activity.startActivity(intent);
		// Finishing after startActivity removes the caller from the back stack, so pressing Back
		// on the new screen skips it.
		if (finish)
			activity.finish();
	}

	public static void startActivityForResult(Activity activity,
			Class<?> cls, int requestCode) {
		Intent intent = new Intent(activity, cls);
		activity.startActivityForResult(intent, requestCode);
	}
	//用fragment触发intent并返回到fragment中onActivityResult()方法执行回调
	public static void startActivityForResultF(Fragment fragment,Activity activity,
			Class<?> cls, int requestCode) {
		Intent intent = new Intent(activity, cls);
		// The activity argument only serves as the Intent's context; the fragment must be attached
		// to an activity for its startActivityForResult to work.
		fragment.startActivityForResult(intent, requestCode);
	}
	//用fragment触发intent并返回到fragment中onActivityResult()方法执行回调
		public static void startActivityForResultF(Fragment fragment,Activity activity,
				Class<?> cls,Bundle bundle, int requestCode) {
			Intent intent = new Intent(activity, cls);
			if (bundle != null)
				intent.putExtras(bundle);
			fragment.startActivityForResult(intent, requestCode);
		}


	public static void startActivityForResult(Activity activity,
			Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}


	public static void finishActivityAndResultResult(Activity activity,
			Bundle b) {
		Intent intent = new Intent();
		// Unlike the launch helpers, this bundle is not null-checked, so callers pass one.
		intent.putExtras(b);
		// RESULT_OK and the bundle go back to whichever activity or fragment started this one for
		// a result, and then the activity closes.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	public static void reloadActivity(Activity mActivity) {
		// recreate() runs the activity through destroy and create again, so state not saved in
		// onSaveInstanceState is lost.
		mActivity.recreate();
	}

	public static void reloadActivity1(Activity mActivity) {
	}
	/**
	 * 打开 PreciseSupplyActivity
	 */
	public static void jumpTOJzhyActivity(Context context,String params) {
		// Keys missing from params leave the matching fields null; nothing is required, so the
		// screen opens even when params has none of the keys.
		Map<String, String> hashMap = StringUtil.getMap(params);
		LocationEntity entity = new LocationEntity();
		entity.marketId = hashMap.get(HtmlParamsEnum.marketId.name());
		entity.cateId = hashMap.get(HtmlParamsEnum.cateId.name());
		entity.title = hashMap.get(HtmlParamsEnum.title.name());
		Intent intent = new Intent(context,PreciseSupplyActivity.class);
		intent.putExtra("extra_key_shops_entity", entity);
		// With FLAG_ACTIVITY_SINGLE_TOP, an instance of the target already on top receives the
		// Intent in onNewIntent instead of a second copy being created.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	/**
	 * Same pattern as jumpTOJzhyActivity, but carries province and city ids for the
	 * place-of-production screen.
	 */
	public static void jumpTOPlaceOfProductionGoodsActivity(Context context,String params) {
		Map<String, String> hashMap = StringUtil.getMap(params);
		LocationEntity locationEntity = new LocationEntity();
		locationEntity.marketId = hashMap.get(HtmlParamsEnum.marketId.name());
		locationEntity.provinceId = hashMap.get(HtmlParamsEnum.provinceId.name());
		locationEntity.cityId = hashMap.get(HtmlParamsEnum.cityId.name());
		locationEntity.title = hashMap.get(HtmlParamsEnum.title.name());
		Intent intent = new Intent(context,PlaceOfProductionGoodsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_key_shops_entity", locationEntity);
        context.startActivity(intent);
	}

	public static void jumpToGoodsSearchResultActivity2(Context context,String params) {
		Map<String, String> hashMap = StringUtil.getMap(params);
		// cateId is required: a null or empty value returns without starting anything, so params
		// holding only marketId and title open no screen.
		if(TextUtils.isEmpty(hashMap.get(HtmlParamsEnum.cateId.name())))
			return;
		LocationEntity entity = new LocationEntity();
		entity.cateId = hashMap.get(HtmlParamsEnum.cateId.name());
		entity.marketId = hashMap.get(HtmlParamsEnum.marketId.name());
		entity.memberId = hashMap.get(HtmlParamsEnum.memberId.name());
		entity.title = hashMap.get(HtmlParamsEnum.title.name());
		Intent intent = new Intent(context,GoodsSearchResultActivity2.class);
		intent.putExtra("extra_key_shops_entity", entity);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public static void jumpToShopGoodsActivity(Context context,String params) {
		Map<String, String> hashMap = StringUtil.getMap(params);
		// productId is the required key here, while marketId, businessId and memberId may be null.
		// The extra is a ShopsInfo filled through setters rather than a LocationEntity, so the
		// receiving screen must read it as that type.
		if(TextUtils.isEmpty(hashMap.get(HtmlParamsEnum.productId.name())))
			return;
		ShopsInfo entity = new ShopsInfo();
		entity.setProductId(hashMap.get(HtmlParamsEnum.productId.name()));
		entity.setMarketID(hashMap.get(HtmlParamsEnum.marketId.name()));
		entity.setBusinessId(hashMap.get(HtmlParamsEnum.businessId.name()));
		entity.setMemberId(hashMap.get(HtmlParamsEnum.memberId.name()));
		Intent intent = new Intent(context,ShopGoodsActivity.class);
		intent.putExtra("extra_key_shops_entity", entity);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	
	public static void jumpToGoodsSearchResultActivity(Context context,String params) {
		Map<String, String> hashMap = StringUtil.getMap(params);
		// productSign gates this search; without it the call starts nothing.
		if(TextUtils.isEmpty(hashMap.get(HtmlParamsEnum.productSign.name())))
			return;
		LocationEntity entity = new LocationEntity();
		entity.marketId = hashMap.get(HtmlParamsEnum.marketId.name());
		entity.productSign = hashMap.get(HtmlParamsEnum.productSign.name());
		entity.title = hashMap.get(HtmlParamsEnum.title.name());
		
		Intent intent = new Intent(context,GoodsSearchResultActivity.class);
		intent.putExtra("extra_key_shops_entity", entity);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	public static void jumpToClassificationOfGoodsActivity(Context context,String params) {
		Map<String, String> hashMap = StringUtil.getMap(params);
		LocationEntity entity = new LocationEntity();
		entity.marketId = hashMap.get(HtmlParamsEnum.marketId.name());
		entity.cateId = hashMap.get(HtmlParamsEnum.cateId.name());
		entity.title = hashMap.get(HtmlParamsEnum.title.name());
		Intent intent = new Intent(context,ClassificationOfGoodsActivity.class);
		intent.putExtra("extra_key_shops_entity", entity);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the fixed CAI_GOU_HUI_DETAIL_URL page through WebViewActivity.createIntent, with an
	 * empty string as the second argument.
	 */
	public static void jumpToCaiGouHui(Context context,String params) {
		StringUtil.getMap(params);
		//采购汇主页
		Intent intent = WebViewActivity.createIntent(context,Urls.CAI_GOU_HUI_DETAIL_URL,"");
		context.startActivity(intent);
	}
	/**
	 * Values for the phone-mode argument of the goods_details_url format; only HAS_PHONE (3) makes
	 * the five-argument jumpToGoodsDetail append a shop mode.
	 */
	public static class PhoneMode {
		public static final int WITHOUT_PHONE = 0;
		public static final int HAS_PHONE = 3;
	}
	/**
	 * Shop-mode values inserted into active_goods_details_url when the phone mode is HAS_PHONE.
	 */
	public static class ShopMode {
		public static final int WITHOUT_SHOP = 0;
		public static final int HAS_SHOP = 1;
	}
	public static void jumpToGoodsDetail(Context context,String params) {
		Map<String, String> hashMap = StringUtil.getMap(params);
		
		Intent intent = new Intent(context, WebViewActivity.class);
		// The URL is formatted from goods_details_url with the HTML5 base, the productId from
		// params (null if absent), HAS_PHONE and Constant.ID, in that argument order.
		intent.putExtra("url",context.getString(R.string.goods_details_url, Urls.HTML5_URL,hashMap.get(HtmlParamsEnum.productId.name()),PhoneMode.HAS_PHONE,Constant.ID));
		intent.putExtra("isShopPage", true);
		context.startActivity(intent);
	}
	
	/**
	 * Builds the detail Intent without starting it, so the caller decides how to launch it; it
	 * always uses HAS_PHONE and, unlike the five-argument jumpToGoodsDetail, never appends a shop
	 * mode.
	 */
	public static Intent newGoodsDetailIntent(Context mActivity, String productId,GoodGoodsNewEntity.PageDTOEntity.RecordListEntity shopEntity) {
		Intent intent = new Intent(mActivity, WebViewActivity.class);
		intent.putExtra("title", "商品详情");
		intent.putExtra("url", mActivity.getString(R.string.goods_details_url,
				Urls.HTML5_URL, productId, PhoneMode.HAS_PHONE, Constant.ID));

		
		intent.putExtra("extra_key_shops_entity", shopEntity);
		intent.putExtra("isShopPage", true);
		return intent;
	}
	
	/**
	 * 带电话的商品详情地址会附加店铺模式
	 */
	public static void jumpToGoodsDetail(Context mActivity, String productId,GoodGoodsNewEntity.PageDTOEntity.RecordListEntity shopEntity, int phoneMode, int shopMode) {
		Intent intent = new Intent(mActivity, WebViewActivity.class);
		intent.putExtra("title", "商品详情");
		String url = mActivity.getString(R.string.goods_details_url,Urls.HTML5_URL, productId, phoneMode, Constant.ID) ;
		// Only HAS_PHONE wraps the base URL in active_goods_details_url together with shopMode.
		// For example, phoneMode 3 with shopMode 1 formats the base URL first and then feeds it
		// and 1 into the second template, while phoneMode 0 leaves the base URL unchanged.
		if(phoneMode == PhoneMode.HAS_PHONE) {
			url = mActivity.getString(R.string.active_goods_details_url, url,shopMode) ;
		}
		intent.putExtra("url",url);

		intent.putExtra("extra_key_shops_entity", shopEntity);
		intent.putExtra("isShopPage", true);
		mActivity.startActivity(intent);
	}
}
