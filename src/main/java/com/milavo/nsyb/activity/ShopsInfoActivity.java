/*
 * Shows a shop's detail page, starting from a ShopInfoEntity passed in the launching intent. It
 * then fetches the latest data for that shop's business id and binds it into tag icons, text
 * fields and two grids. initData reads the extra and starts the fetch through getShopByBusinessId
 * and sendShopInfoRequest. On success the callback stores the returned entity in mShopInfoEntity
 * and calls bindData2View, which also builds the share text in stringBuilder. The views and
 * adapters created in initView must exist before bindData2View runs, and onCreate separately posts
 * a count request for the same shop.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.AddProductAdapter;
import com.milavo.nsyb.adapter.CommonAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetShopInfoByBusinessIdRequestBean2;
import com.milavo.nsyb.data.dto.PageCountRequestBean;
import com.milavo.nsyb.data.dto.RequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.SearchShopsEntity;
import com.milavo.nsyb.entity.ShopInfoEntity;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;
import com.milavo.nsyb.util.share.ShareUtil;
import com.milavo.nsyb.widget.TitleBar;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

public class ShopsInfoActivity extends BaseActivity {
	private final static String TAG = ShopsInfoActivity.class.getSimpleName();
	private ScrollView scroll_view;
	private ImageView iv_shop_tag_gold;
	private ImageView iv_shop_tag_qiye;
	private ImageView iv_shop_tag_jidi;
	private ImageView iv_shop_tag_hzs;
	private TextView tv_shop_name;
	private TextView tv_shop_location;
	private TextView tv_shop_address;
	private TextView tv_main_product;
	private GridView mainProductGv;
	private TextView tv_shops_desc;
	private TextView tv_business_model;
	private TextView tv_business_type;
	private GridView grid_view;
	private TextView tv_main;// 主营类别
	/**
	 * Holds the entity read from the intent until a successful fetch replaces it with the server's
	 * copy; pageCount and the call button read it.
	 */
	private ShopInfoEntity mShopInfoEntity;
	/**
	 * The same key is used by newIntent to write the entity and by initData to read it back with
	 * getSerializableExtra.
	 */
	private static final String EXTRA_KEY_SHOPS_ENTITY = "extra_key_shops_entity";
	private CommonAdapter<ShopInfoEntity.ShopCategory> mAdapter;
	private UMSocialService umSocialService = ShareUtil.getUmSocialService();
	/**
	 * Share text for the shop, created empty in onCreate and filled by bindData2View.
	 */
	private StringBuilder stringBuilder;
	
	private AddProductAdapter addProductAdapter;
	private List<String> addProducts;

	/**
	 * Callers must start this activity with the returned intent, since initData only sends the
	 * shop request when this extra is present.
	 */
	public static Intent newIntent(Context context,ShopInfoEntity entity) {
		Intent intent = new Intent(context, ShopsInfoActivity.class);
		intent.putExtra(EXTRA_KEY_SHOPS_ENTITY, entity);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stringBuilder = new StringBuilder();
		// pageCount dereferences mShopInfoEntity for its business id, so the entity must already
		// be set when this line runs.
		pageCount();
	}

	private void pageCount() {
		// The request carries the shop's business id and the member id from Constant.ID; the
		// listener below does nothing with the result.
		PageCountRequestBean pageCountRequestBean = new PageCountRequestBean();
		pageCountRequestBean.setBusinessId(mShopInfoEntity.getBusinessId());
		pageCountRequestBean.setMemberId(Constant.ID);
		ResponseListener<Object> responseListener = new ResponseListener<Object>() {

			@Override
			public void onResponse(ResultBean<Object> result) {
			}
		};
		
		MapRequest<Object> request = new MapRequest<Object>(pageCountRequestBean, responseListener,true) {

			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				// The anonymous TypeToken subclass keeps the full generic type ResultBean<Object>
				// at runtime, which Gson needs because of type erasure.
				return new TypeToken<ResultBean<Object>>() {	};
			}
		};

		VolleySingleton.getInstance().addToRequestQueue(request);

	}

	@Override
	protected void initTitleBar() {
		((TitleBar) titleBar).setLeftText("返回");
		((TitleBar) titleBar).setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TitleBar) titleBar).setTitle(R.string.shops_detail);
		TextView textView = ((TitleBar) titleBar).getRightTv();
		Drawable drawable = getResources().getDrawable(R.mipmap.icon_more_share_icon);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without bounds the share icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
		((TitleBar) titleBar).setRightText(R.string.more_share);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil.openShare(umSocialService, ShopsInfoActivity.this);
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_shops_info;
	}

	@Override
	protected void initView() {
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		iv_shop_tag_gold = (ImageView) findViewById(R.id.iv_shop_tag_gold);
		iv_shop_tag_qiye = (ImageView) findViewById(R.id.iv_shop_tag_qiye);
		iv_shop_tag_jidi = (ImageView) findViewById(R.id.iv_shop_tag_jidi);
		iv_shop_tag_hzs = (ImageView) findViewById(R.id.iv_shop_tag_hzs);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		findViewById(R.id.tv_call_boss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap does nothing until an entity is present; with a non-empty Constant.ID it
				// opens the call dialog for the shop's mobile, otherwise it sends the user to the
				// login screen.
				if (mShopInfoEntity != null) {
					if (!ListUtils.isEmpty(Constant.ID)) {
						AppUtils.showCallDialog(ShopsInfoActivity.this, mShopInfoEntity.getMobile(), mShopInfoEntity.getBusinessId());
					} else {
						Intent mIntent = new Intent(ShopsInfoActivity.this, com.milavo.nsyb.activity.LoginActivity.class);
						startActivity(mIntent);
					}
				}
			}
		});
		tv_shop_location = (TextView) findViewById(R.id.tv_shop_location);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
		tv_main_product = (TextView) findViewById(R.id.tv_main_product);
		
		//主要产品
		addProducts = new ArrayList<String>();
        //将集合和适配器绑定
        addProductAdapter = new AddProductAdapter(this, addProducts);
		// The product list starts empty; bindData2View later gives the adapter the split
		// main-product names through setData.
		mainProductGv = (GridView) findViewById(R.id.main_product_gv);
		
		mainProductGv.setAdapter(addProductAdapter);
		
		tv_shops_desc = (TextView) findViewById(R.id.tv_shops_desc);
		tv_business_model = (TextView) findViewById(R.id.tv_business_model);
		tv_business_type = (TextView) findViewById(R.id.tv_business_type);
		grid_view = (GridView) findViewById(R.id.grid_view);
		tv_shop_location.setOnClickListener(this);
		tv_main = (TextView) findViewById(R.id.tv_main);
		// Stays hidden unless bindData2View finds a checked main category.
		tv_main.setVisibility(View.GONE);
		// 经营类别
		mAdapter = new CommonAdapter<ShopInfoEntity.ShopCategory>(mContext, null, R.layout.item_shop_category) {

			// Each category cell shows its name in gray on a white bordered background; the
			// adapter starts with null data and receives the filtered list through notifyChanged.
			@Override
			public void convert(ViewHolder holder, ShopInfoEntity.ShopCategory entity) {
				TextView tv_cate_name = (TextView) holder.getView(R.id.tv_cate_name);
				tv_cate_name.setText(entity.getCateName());
				tv_cate_name.setTextColor(AppUtils.getColor(R.color.gray_777777));
				tv_cate_name.setBackgroundResource(R.drawable.white_with_divier_border_bg);
			}
		};
		grid_view.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
		// With no extra, no request is sent and the views keep their layout defaults.
		mShopInfoEntity = (ShopInfoEntity) getIntent().getSerializableExtra(EXTRA_KEY_SHOPS_ENTITY);
		if (mShopInfoEntity != null) {
			String businessId = mShopInfoEntity.getBusinessId();
			getShopByBusinessId(businessId);
		}
	}

	private void getShopByBusinessId(String businessId) {
		GetShopInfoByBusinessIdRequestBean2 getShopRequestBean = new GetShopInfoByBusinessIdRequestBean2();
		getShopRequestBean.setBusinessId(businessId);
		getShopRequestBean.setMemberId(Constant.ID);
		LogUtil.e("businessId=" + getShopRequestBean.businessId + ",url=" + getShopRequestBean.getRequestUrl());
		SimpleResponseListener<ShopInfoEntity> responseListener = new SimpleResponseListener<ShopInfoEntity>() {
			@Override
			public void onSuccess(ShopInfoEntity entity) {
				// A null entity on success leaves the previous entity and the views unchanged.
				if (entity != null) {
					mShopInfoEntity = entity;
					bindData2View(mShopInfoEntity);
				}
			}

			@Override
			public void onError(ErrorMsg msg) {
				LogUtil.e(msg.message);
				// On failure only the message is logged and a toast is shown; nothing already
				// bound is cleared.
				showToast(getString(R.string.network_un_available), Toast.LENGTH_LONG);
			}

		};
		sendShopInfoRequest(getShopRequestBean, responseListener);
	}

	private void sendShopInfoRequest(RequestBean requestBean, ResponseListener<ShopInfoEntity> responseListener) {
		MapRequest<ShopInfoEntity> request = new MapRequest<ShopInfoEntity>(requestBean, responseListener,true) {
			@Override
			protected TypeToken<ResultBean<ShopInfoEntity>> getTypeToken() {
				return new TypeToken<ResultBean<ShopInfoEntity>>() {};
			}
		};
		// The tag lets the Volley queue cancel every request carrying this activity's TAG in one
		// call.
		request.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	private void bindData2View(ShopInfoEntity entity) {
		// 店铺标签 "1":显示 其他:不显示
		iv_shop_tag_gold.setVisibility(!TextUtils.isEmpty(entity.getMemberGrade()) && "1".equals(entity.getMemberGrade()) ? View.VISIBLE : View.GONE);
		// Each tag icon is visible only when its status string is exactly "1"; null, empty or any
		// other value hides it.
		iv_shop_tag_jidi.setVisibility(!TextUtils.isEmpty(entity.getCbstatus()) && "1".equals(entity.getCbstatus()) ? View.VISIBLE : View.GONE);
		iv_shop_tag_qiye.setVisibility(!TextUtils.isEmpty(entity.getComstatus()) && "1".equals(entity.getComstatus()) ? View.VISIBLE : View.GONE);
		iv_shop_tag_hzs.setVisibility(!TextUtils.isEmpty(entity.getCcstatus()) && "1".equals(entity.getCcstatus()) ? View.VISIBLE : View.GONE);

		// The name line is added only while the builder is empty, so it heads the share text.
		if (TextUtils.isEmpty(stringBuilder)) {
			stringBuilder.append(entity.getShopsName() + "\n");
		}
		if (!TextUtils.isEmpty(entity.getMainProduct())) {
			stringBuilder.append(getString(R.string.format_main_product, entity.getMainProduct()) + "\n");
		}
		if (!TextUtils.isEmpty(getMainType(entity.getZyCategory()))) {
			stringBuilder.append(getString(R.string.format_cate_names, getMainType(entity.getZyCategory())) + "\n");
		}
		if (!TextUtils.isEmpty(entity.getShopsDesc())) {
			stringBuilder.append(entity.getShopsDesc());
		}
		// Example: name "A", main product "B", no checked main category and description "C" give
		// "A\n", then the formatted "B" line plus "\n", then "C". This becomes the share content,
		// with a link built from Urls.HTML5_URL and the business id.
		ShareUtil.initShare(umSocialService, this, null, R.mipmap.android_template, stringBuilder.toString(), getString(R.string.personal_shop_main_url, Urls.HTML5_URL, entity.getBusinessId()));

		// 店铺名称
		tv_shop_name.setText(entity.getShopsName());
		// 地址 省/市/区/县
		String location = entity.getProvince() + entity.getCity() + entity.getArea();
		// Province, city and area are joined with no separator, so "X", "Y", "Z" display as "XYZ".
		tv_shop_location.setText(location);
		// 详细地址
		tv_shop_address.setText(entity.getAddress());
		// 主营产品
		tv_main_product.setText(entity.getMainProduct());
		
		List<String> mainProducts = new ArrayList<>();
		
		// The text is split on commas, so "rice,corn" gives two grid items. An empty text still
		// yields one empty entry, because split returns at least one element.
		String[] strs = tv_main_product.getText().toString().split(",");
		for(String str:strs) {
			mainProducts.add(str);
		}
		if(mainProducts.size() > 0) {
			addProductAdapter.setData(mainProducts);
			addProductAdapter.setEditStatus(false);//不能编辑
			// Once the names are in the grid, which is set to non-editable, the raw comma text is
			// hidden.
			tv_main_product.setVisibility(View.GONE);
		}

		// 店铺描述
		tv_shops_desc.setText(entity.getShopsDesc());
		// 经营模式
		String businessModel = SearchShopsEntity.convertBusinessModel(entity.getBusinessModel());
		tv_business_model.setText(businessModel);
		// 经营类型
		String managementType = SearchShopsEntity.convertManagementType(entity.getManagementType());
		tv_business_type.setText(managementType);
		// 经营类目
		List<ShopInfoEntity.ShopCategory> allCategory = entity.getJyCategory() != null ? entity.getJyCategory() : new ArrayList<ShopInfoEntity.ShopCategory>();
		List<ShopInfoEntity.ShopCategory> list = new ArrayList<>();
		// 只保留选中的经营类目
		for (ShopInfoEntity.ShopCategory shopCtegory : allCategory) {
			// Only categories with isCheck equal to 1 are shown; any other value is dropped.
			if (shopCtegory.isCheck == 1) {
				list.add(shopCtegory);
			}
		}
		// 适配器设置展示经营类目
		mAdapter.notifyChanged(list);
		// 滚动到顶部
		scroll_view.smoothScrollTo(scroll_view.getScrollX(), 0);
		// 主营类目 同上
		if (entity.getZyCategory() != null) {
			// Every checked entry overwrites tv_main, so the last checked one is shown, while
			// getMainType returns the first. With none checked, tv_main keeps its earlier text and
			// visibility.
			for (ShopInfoEntity.ShopCategory mainCategoryEntity : entity.getZyCategory()) {
				if (mainCategoryEntity.isCheck == 1) {
					tv_main.setText(mainCategoryEntity.getCateName());
					tv_main.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 主营经营类目
	private String getMainType(List<ShopInfoEntity.ShopCategory> mainCategoryEntities) {
		// Returns the name of the first category whose isCheck is 1, or "" for a null list or when
		// none is checked. bindData2View calls it twice: once to test for a value and once to
		// format it.
		if (mainCategoryEntities == null) {
			return "";
		}
		for (ShopInfoEntity.ShopCategory mainCategoryEntity : mainCategoryEntities) {
			// 只获取选中的 主营经营类目
			if (mainCategoryEntity.getIsCheck() == 1) {
				return mainCategoryEntity.getCateName();
			}
		}
		return "";
	}
}
