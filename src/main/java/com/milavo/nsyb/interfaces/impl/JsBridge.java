/*
 * Exposes Android actions to JavaScript in a WebView: each annotated method takes a parameter
 * string from the page and either returns a value directly or posts a task to the UI thread that
 * opens an activity, places a call or posts a bus event. Most navigation methods first record the
 * raw string in the shared paramsMap, then ask LoginUtil.isLogin with a per-method tag and
 * navigate only when it returns true. Other handlers parse the string themselves, with
 * StringUtil.getMap for key/value fields or Gson for a ShopsInfo object.
 */
package com.milavo.nsyb.interfaces.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.IDeliveryGoodsDifferentCityEditActivity;
import com.milavo.nsyb.activity.ShopGoodsActivity;
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.app.HtmlParamsEnum;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.ShopsInfo;
import com.milavo.nsyb.eventbus.event.OrderViewSwitchEvent;
import com.milavo.nsyb.interfaces.IJSBridge;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.LoginUtil;
import com.milavo.nsyb.util.componentcontrol.StringUtil;
import com.milavo.nsyb.util.security.DES3;
import com.milavo.nsyb.util.system.PhoneUtil;
import com.mcxiaoke.bus.Bus;

import java.util.HashMap;
import java.util.Map;

public class JsBridge implements IJSBridge {
	/**
	 * Must be an Activity, since every posted handler casts it to Activity to reach runOnUiThread;
	 * any other Context fails with ClassCastException on the first such call.
	 */
	private Context context;
	/**
	 * JS传给android端拼接好的参数 Key
	 */
	public static final String PARAMS_KEY = "params";

	/**
	 * 得到参数的map
	 * 
	 * @return
	 */
	public Map<String, String> getParamsMap() {
		// Returns the live field itself, so callers see later writes from the bridge methods.
		return paramsMap;
	}

	/**
	 * Holds one entry under PARAMS_KEY that each recording method overwrites; getParamsMap reads
	 * it back.
	 */
	private Map<String, String> paramsMap = new HashMap<String, String>();

	public JsBridge(Context context) {
		this.context = context;
	}

	@Override
	@JavascriptInterface
	public void jzhy(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The string is stored before the login check, so it stays available through
				// getParamsMap even when isLogin returns false and no navigation happens.
				paramsMap.put(PARAMS_KEY, params);
				// The tag passed here differs per bridge method; navigation to the Jzhy screen
				// happens only if isLogin returns true.
				if (LoginUtil.isLogin(context, "method6")) {
					ActivityUtils.jumpTOJzhyActivity(context, params);
				}
			}
		});
	}

	/**
	 * 根据产品ID弹出单品详情界面
	 * 
	 * @param params
	 */
	@Override
	@JavascriptInterface
	public void method0(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				paramsMap.put(PARAMS_KEY, params);
				// Same record-then-check pattern as jzhy, with its own tag, leading to the
				// place-of-production goods screen.
				if (LoginUtil.isLogin(context, "method0")) {
					ActivityUtils.jumpTOPlaceOfProductionGoodsActivity(context, params);
				}
			}
		});
	}

	/**
	 * 商品搜索跳到商品列表界面
	 * 
	 * @param params
	 */
	@Override
	@JavascriptInterface
	public void method1(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				paramsMap.put(PARAMS_KEY, params);
				if (LoginUtil.isLogin(context, "method1")) {
					ActivityUtils.jumpToGoodsSearchResultActivity2(context, params);
				}

			}
		});
	}

	/**
	 * 根据商店ID查看商店
	 * 
	 * @param params
	 */
	@Override
	@JavascriptInterface
	public void method2(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				paramsMap.put(PARAMS_KEY, params);
				if (LoginUtil.isLogin(context, "method2")) {
					ActivityUtils.jumpToShopGoodsActivity(context, params);
				}
			}
		});
	}

	/**
	 * 根据 农产品标准分类id 筛选商品
	 * 
	 * @param params
	 */
	@Override
	@JavascriptInterface
	public void method5(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				paramsMap.put(PARAMS_KEY, params);
				// Same pattern with tag "method5", but a different search-result jump than method1
				// uses.
				if (LoginUtil.isLogin(context, "method5")) {
					ActivityUtils.jumpToGoodsSearchResultActivity(context, params);
				}
			}
		});
	}

	/**
	 * 国家分类调用商品详情
	 * 
	 * @param params
	 */
	@Override
	@JavascriptInterface
	public void methodCate(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				paramsMap.put(PARAMS_KEY, params);
				if (LoginUtil.isLogin(context, "Cate")) {
					ActivityUtils.jumpToClassificationOfGoodsActivity(context, params);
				}
			}
		});
	}

	/**
	 * 跳到广告页面，参数 url 链接
	 */
	@Override
	@JavascriptInterface
	public void method3(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Unlike the record-then-check methods, this one neither stores params nor checks
				// login.
				Map<String, String> perMap = StringUtil.getMap(params);
				// A missing or empty url value skips the whole block, so nothing opens.
				if (!TextUtils.isEmpty(perMap.get(HtmlParamsEnum.url.name()))) {
					LocationEntity entity = new LocationEntity();
					entity.url = perMap.get(HtmlParamsEnum.url.name());
					Intent intent = new Intent(context, WebViewActivity.class);
					intent.putExtra("url", entity.url);
					intent.putExtra("extra_key_shops_entity", entity);
					// SINGLE_TOP reuses a WebViewActivity already at the top of the task instead
					// of stacking another copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 拨打电话
	 */
	@Override
	@JavascriptInterface
	public void call(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> perMap = StringUtil.getMap(params);
				// The mobile value goes through unchecked, so a missing key passes null to
				// callSomeBody.
				PhoneUtil.callSomeBody(context,
						perMap.get(HtmlParamsEnum.mobile.name()));
			}
		});

	}

	@Override
	@JavascriptInterface
	public void edit(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> perMap = StringUtil.getMap(params);
				Intent intent = new Intent(context,
						IDeliveryGoodsDifferentCityEditActivity.class);
				// The address id travels under the extra name "flag", which the edit screen must
				// read by that name.
				intent.putExtra("flag",
						perMap.get(HtmlParamsEnum.memberAddressId.name()));
				context.startActivity(intent);
			}
		});
	}

	@Override
	@JavascriptInterface
	public void goToShopList(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An empty or null string opens nothing; otherwise the whole string is parsed as a
				// ShopsInfo JSON object.
				if (!TextUtils.isEmpty(params)) {
					ShopsInfo info = new Gson().fromJson(params,
							ShopsInfo.class);
					Intent intent = new Intent(context, ShopGoodsActivity.class);
					intent.putExtra("extra_key_shops_entity", info);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
				}
			}
		});
	}

	@Override
	@JavascriptInterface
	public String encode(String str) {
		// Runs synchronously on the thread that calls the bridge and returns the result straight
		// to JavaScript, without posting to the UI thread.
		return DES3.encode(str);
	}

	@Override
	@JavascriptInterface
	public String decode(String str) {
		return DES3.decode(str);
	}

	@Override
	@JavascriptInterface
	public void productInfo(final String params) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				paramsMap.put(PARAMS_KEY, params);
				if (LoginUtil.isLogin(context, "goods_detail")) {
					ActivityUtils.jumpToGoodsDetail(context, params);
				}
			}
		});
	}

	@Override
	@JavascriptInterface
	public void getShareInfoList(final String params) {
		// Unlike the other recording methods, this writes paramsMap on the calling thread, without
		// a UI-thread post, and only logs the value.
		paramsMap.put(PARAMS_KEY, params);
		LogUtil.e(params);
	}

	@Override
	@JavascriptInterface
	public void cxhDetail(String params) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				paramsMap.put(PARAMS_KEY, params);
				if (LoginUtil.isLogin(context, "cai_gou_hui")) {
					ActivityUtils.jumpToCaiGouHui(context, params);
				}
			}
		});
	}

	@Override
	@JavascriptInterface
	public void onOrderSuccess(final String orderStatus) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				context.startActivity(new Intent(context, HomeActivity.class));
				// Opens HomeActivity and then posts the switch event; for example orderStatus "1"
				// gives second argument 0, while "2" or null gives 1.
				Bus.getDefault().post(new OrderViewSwitchEvent(1, "1".equals(orderStatus) ? 0 : 1, true));
			}
		});
	}

	@Override
	@JavascriptInterface
	public String getUserId() {
		// Returns the current Constant.ID to the page synchronously.
		return Constant.ID;
	}

	@Override
	@JavascriptInterface
	public void toLogin() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens the login flow without automatic login; no parameters are read.
				LoginUtil.jumpToLoginWithoutAutoLogin(context);
			}
		});
	}

	public static void main(String[] args) {
		// Standalone entry point, never called by the bridge methods, that prints DES3.encode
		// applied to a sample order JSON.
		System.out.println(DES3.encode("{\"memberId\":4116,\"businessId\":30890," +
				"\"marketId\":1,\"orderAmount\":1000,\"payAmount\":" +
				"1000,\"channel\":2,\"jProductDetails\":" +
				"[{\"price\":\"1000\",\"productId\":61116,\"" +
				"purQuantity\":\"1\",\"actType\":1}]}"));
	}
}
