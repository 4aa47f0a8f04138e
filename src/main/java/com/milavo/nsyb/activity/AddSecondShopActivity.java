/*
 * Second step of adding a shop. It reads the fields gathered by the first step from the launching
 * Intent. It adds the main products and the description entered on this screen, then sends
 * everything as one add-shop request through the Volley queue when the title bar's complete action
 * is tapped. A loading dialog is shown just before the request is queued, and both the success and
 * error callbacks dismiss it. On success the returned business id is stored in
 * Constant.BUSINESS_ID, static flags decide the next screen, and each branch posts an event on the
 * default Bus.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.AddProductAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddShopRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.BusinessEntity;
import com.milavo.nsyb.eventbus.event.ActionAfterLoginEvent;
import com.milavo.nsyb.eventbus.event.AfterAddShopEvent;
import com.milavo.nsyb.eventbus.event.CertifiInfoAfterEditEntity;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.widget.ExpandGridView;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写商铺信息（第二步)
 */
public class AddSecondShopActivity extends BaseActivity {

	private Context context;
	private MyProgressDialog dialog;
	/** 商铺名称 **/
	private String shopsName;
	/** 完成后是否跳转到精准供应页面 */
	public static boolean TO_PRECISE_VIEW;
	/** 经营模式 **/
	private String businessModel;
	/** 所属市场ID **/
	private String marketId;
	/** 商铺等级 **/
	private String level;
	/** 地址 **/
	private String address;
	/** 类目ID：为（n:0,n1:1,n2:1） **/
	private String categoryIds;
	/** 主营产品 **/
	private ExpandGridView main_product_gridView;
	private AddProductAdapter addProductAdapter;
	/**
	 * Backing list for the product grid. It is seeded with a single null placeholder at its end,
	 * which sendAddShopDetailRequest leaves out when joining products.
	 */
	private List<String> addProducts;
	/** 介绍 **/
	private EditText shop_introduct;
	/** 省ID **/
	private String originProvinceId;
	/** 市ID **/
	private String originCityId;
	/** 县Id **/
	private String originAreaId;
	/** 用户ID **/
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void initTitleBar() {

		View leftView = titleBar.findViewById(R.id.titlebar_layout_left);
		TextView backBtn = (TextView) titleBar.findViewById(R.id.titlebar_tv_left);
		backBtn.setText(R.string.back);
		leftView.setVisibility(View.VISIBLE);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title = (TextView) titleBar.findViewById(R.id.title);
		title.setText(R.string.add_shop_info);
		title.setVisibility(View.VISIBLE);

		TitleBar bar = (TitleBar) titleBar;
		bar.setRightText(R.string.complete);
		bar.setRightClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 完成添加商铺
				getAddShopDetailInfo();
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_add_shop_detail_second;
	}

	@Override
	protected void initView() {
		dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(this);
		dialog.setMyMessage(getString(R.string.all));
		
		main_product_gridView = (ExpandGridView) findViewById(R.id.main_product_gridView);
		addProducts = new ArrayList<String>();
		// 末尾添加一个null占位，提交时不计入
		addProducts.add(null);
		addProductAdapter = new AddProductAdapter(this, addProducts);
		main_product_gridView.setAdapter(addProductAdapter);

		shop_introduct = (EditText) findViewById(R.id.shop_introduct);
		shop_introduct.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// The hint is cleared on focus and is not restored when focus leaves.
					shop_introduct.setHint("");
				}
			}
		});
	}

	@Override
	protected void initData() {
		userId = Constant.ID;
		
		// Requires the extras written by AddShopDetailsActivity, because getExtras() returns null
		// when the Intent carries none. A missing key yields a null field, which is sent as is.
		shopsName = this.getIntent().getExtras().getString("shopsName");
		businessModel = this.getIntent().getExtras().getString("businessModel");
		marketId = this.getIntent().getExtras().getString("marketId");
		// Also stored in the static Constant.MARKET_ID, which is shared beyond this activity.
		Constant.MARKET_ID = marketId;
		level = this.getIntent().getExtras().getString("level");
		address = this.getIntent().getExtras().getString("address");
		categoryIds = this.getIntent().getExtras().getString("categoryIds");
		originProvinceId = this.getIntent().getExtras().getString("originProvinceId");
		originCityId = this.getIntent().getExtras().getString("originCityId");
		originAreaId = this.getIntent().getExtras().getString("originAreaId");
	}

	/**
	 * 完成添加商铺页面
	 */
	private void getAddShopDetailInfo() {

		ResponseListener<BusinessEntity> listener = new SimpleResponseListener<BusinessEntity>() {
			@Override
			public void onSuccess(BusinessEntity object) {
				// Dismissed in both callbacks because sendAddShopDetailRequest shows the dialog
				// just before queuing the request.
				dialog.dismiss();
				onAddShopsSuccess(object);
			}

			@Override
			public void onError(SimpleResponseListener.ErrorMsg msg) {
				dialog.dismiss();
				showToast(msg.message);
			}

		};

		sendAddShopDetailRequest(listener);
	}

	private void onAddShopsSuccess(BusinessEntity entity) {
		showToast("新增商铺成功");
		// Stored globally, and AddShopDetailsActivity sends Constant.BUSINESS_ID when it loads
		// categories.
		Constant.BUSINESS_ID = entity.getBusinessId();
		// TO_PRECISE_VIEW is a public static flag that is read first and reset to false here, so
		// it routes only one completed add. After it, the two MyAuthenticationActivity flags are
		// checked in order, and HomeActivity is the fallback.
		if (TO_PRECISE_VIEW) {
			TO_PRECISE_VIEW = false;
			Bus.getDefault().post(new AfterAddShopEvent());
			startActivity(new Intent(this, PreciseSupplyActivity.class));

		} else if (MyAuthenticationActivity.TO_CERTIFI_COMPANY) {
			startActivity(new Intent(this, MyAuthenticationActivity.class));
			CertifiInfoAfterEditEntity cerEntity = new CertifiInfoAfterEditEntity();
			cerEntity.setCertifStatus("-9");// 企业认证
			Bus.getDefault().post(cerEntity);
		} else if (MyAuthenticationActivity.TO_CERTIFI_SHOP) {
			startActivity(new Intent(this, MyAuthenticationActivity.class));
			CertifiInfoAfterEditEntity cerEntity = new CertifiInfoAfterEditEntity();
			cerEntity.setCertifStatus("-8");// 商铺认证
			Bus.getDefault().post(cerEntity);
		} else {
			startActivity(new Intent(this, HomeActivity.class));
			Bus.getDefault().post(new ActionAfterLoginEvent(-1));
		}
	}

	private void sendAddShopDetailRequest(ResponseListener<BusinessEntity> listener) {

		AddShopRequestBean requestBean = new AddShopRequestBean();
		// 店铺名
		requestBean.setShopsName(shopsName);
		// 经营模式
		requestBean.setBusinessModel(businessModel);
		// 用户id
		requestBean.setUserId(userId);
		// 主营产品
		List<String> products = addProductAdapter.getData();
		// The adapter data is expected to keep its trailing null, so two or more entries mean at
		// least one real product. Example: ["a","b",null] loops i=0..1, builds "a,b,", and
		// deleteCharAt trims it to "a,b". When only the placeholder is present, no main product is
		// set.
		if (products != null && products.size() > 1) {// 最后一个为null，不计入
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < products.size()-1; i++){
				sb.append(products.get(i)).append(",");
			}
			sb.deleteCharAt(sb.length()-1);
			requestBean.setMainProduct(sb.toString());
		}

		requestBean.setMarketId(marketId);
		requestBean.setLevel(level);
		// The description is read at submit time, so an untouched field sends an empty string
		// rather than null.
		requestBean.setShopsDesc(shop_introduct.getText().toString());
		requestBean.setCategoryIds(categoryIds);
		requestBean.setAddress(address);
		requestBean.setProvinceId(originProvinceId);
		requestBean.setCityId(originCityId);
		requestBean.setAreaId(originAreaId);

		MapRequest<BusinessEntity> addshop_request = new MapRequest<BusinessEntity>(requestBean, listener, true) {

			// The anonymous TypeToken subclass keeps the full generic type
			// ResultBean<BusinessEntity> available to Gson at runtime, which erasure would
			// otherwise lose.
			@Override
			protected TypeToken<ResultBean<BusinessEntity>> getTypeToken() {
				return new TypeToken<ResultBean<BusinessEntity>>() {};
			}
		};

		dialog.show();
		VolleySingleton.getInstance().addToRequestQueue(addshop_request);
	}

}
