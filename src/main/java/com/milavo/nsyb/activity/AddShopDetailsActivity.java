/*
 * First step of adding a shop. It collects the shop name, location, business model, detailed
 * address, market and categories, validates them, and hands them as Intent extras to
 * AddSecondShopActivity. Choosing a market clears the category state and requests that market's
 * categories, and the response passes the same list to both the main-category grid and the
 * secondary-category grid. Each Category carries two flags: mainIsSelected marks the single main
 * category and selected marks secondary ones, and the grid click handlers keep the two from
 * overlapping. Location picks arrive through the LocationListener callback and set the province,
 * city and area ids.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.CategoryAdapter;
import com.milavo.nsyb.adapter.MainCategoryAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.Category;
import com.milavo.nsyb.data.dto.GetGatedataReqBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.MarketInfo;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.popwindow.LocationWindow;
import com.milavo.nsyb.popwindow.MarketLocationListener;
import com.milavo.nsyb.popwindow.ShopMarketListLocationWindow;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.ExpandGridView;
import com.milavo.nsyb.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写商铺信息（第一步）
 */
public class AddShopDetailsActivity extends BaseActivity implements LocationListener,MarketLocationListener {

	private Context context;
	private MyProgressDialog dialog;
	private RelativeLayout rl_parent;
	/** 商铺名称 **/
	private EditText shop_name;
	/** 商铺所在地 **/
	private TextView shop_location;
	/** 商铺市场选择 **/
	private TextView market_location;
	/** 商铺经营模式 **/
	private RadioGroup rg_business_model;
	/** 商铺详细地址 **/
	private EditText shop_address;
	private LocationWindow mLocationWindow;
	private String originProvinceId;// 省ID
	private String originCityId;//市ID
	private String originAreaId;// 县ID
	private ExpandGridView mianClassify_gridView;// 商铺主业类目
	private ExpandGridView otherClassify_gridView;// 商铺副业类目
	private CategoryAdapter adapter;
	/**
	 * Categories shown in the secondary grid. The list is replaced on each market change and read
	 * again from the adapter at submit time.
	 */
	private List<Category> cateList = new ArrayList<Category>();
	private List<Category> mainCateList = new ArrayList<Category>();
	private ShopMarketListLocationWindow shopMarketListLocationWindow;
	/** 页面中选择的类目所对应的category ID **/
	private String categoryIds;
	/** 页面中选择的主分类id **/
	private String mainCategoryId;
	/** 商铺主营类别适配器 **/
	private MainCategoryAdapter mainCategoryAdapter;
	/** 市场id **/
	private String marketId;

	/**
	 * 页面中选择的主分类id,有所选的id，并有":0"显示该类目被选中
	 **/
	private String selectedMainCategoryId;
	/**
	 * 页面中选择的副营类目id,有所选的id，并有":1"显示该类目被选中
	 */
	private String selectedOtherCategoryId;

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
		bar.setRightText(R.string.next);
		// One shared click listener handles the title bar's next action, the location field and
		// the market field, dispatching on the view id.
		bar.setRightClickEvent(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_add_shop_detail;
	}

	@Override
	protected void initView() {
		rl_parent = (RelativeLayout) this.findViewById(R.id.rl_parent);
		shop_name = (EditText) this.findViewById(R.id.shop_name);
		shop_location = (TextView) this.findViewById(R.id.tv_shop_location);
		market_location = (TextView) this.findViewById(R.id.market_location);
		// Starts empty, and the submit check compares this text with the empty string to detect
		// that no market was chosen.
		market_location.setText("");
		rg_business_model = (RadioGroup) this.findViewById(R.id.rg_business_model);
		shop_address = (EditText) this.findViewById(R.id.shop_address);
		mianClassify_gridView = (ExpandGridView) findViewById(R.id.main_classify_gv);// 商铺主业类目
		otherClassify_gridView = (ExpandGridView) findViewById(R.id.other_classify_gv);// 商铺副业类目

		shop_location.setOnClickListener(listener);
		market_location.setOnClickListener(listener);
		dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(this);
		dialog.setMyMessage(getString(R.string.loading));
	}

	@Override
	protected void initData() {
		// Uses the grids looked up in initView, so initView must have run before this.
		context = this;
		// 副营类目GridView的适配
		adapter = new CategoryAdapter(getApplicationContext(), null);
		otherClassify_gridView.setAdapter(adapter);
		cateList = adapter.getData();
		otherClassify_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				setThirdCateChecked(position);
			}
		});
		// 主营类目GridView的适配
		mainCategoryAdapter = new MainCategoryAdapter(mContext, null);
		mianClassify_gridView.setAdapter(mainCategoryAdapter);
		mianClassify_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 主营类目被选中
				Category mainCategory = (Category) mainCategoryAdapter
						.getItem(position);
				// mainCategoryId drives the submit check, while selectedMainCategoryId is the same
				// id tagged ":0" for the categoryIds string.
				mainCategoryId = mainCategory.getCategoryId();
				// 对已选定的主营类别做标记（有":0"显示被选中）
				selectedMainCategoryId = mainCategory.getCategoryId() + ":0";
				if (mainCategory.isSelected()) {
					mainCategory.setMainIsSelected(true);
				} else {
					mainCategory.setMainIsSelected(true);
				}
				mainCategoryAdapter.notifyDataSetChanged();
				// 选定主营分类的操作
				mainCateList = mainCategoryAdapter.getData();
				// Walks the whole list. The main category loses any secondary selection, and every
				// other item flagged as main is cleared, so only the tapped category stays main.
				for (Category entity : mainCateList) {// 列表中只会有一个被选定
					if (entity.isMainIsSelected()) {
						if (entity.isSelected())
							entity.setSelected(false);
						if (!entity.getCategoryId().equals(mainCategoryId)) {
							entity.setMainIsSelected(false);
						}
					}
				}
				// The secondary grid is refreshed too, since item flags changed and
				// setThirdCateChecked checks isMainIsSelected.
				adapter.notifyDataSetChanged();
			}
		});

	}

	/** 副分类的选择 **/
	protected void setThirdCateChecked(int position) {
		Category optionCategory = (Category) adapter.getItem(position);
		// Taps on the current main category are ignored, and any other item toggles its secondary
		// selection.
		if (!optionCategory.isMainIsSelected()) {// 该分类不是已选的主营分类
			if (!optionCategory.isSelected()) {
				optionCategory.setSelected(true);
			} else
				optionCategory.setSelected(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 页面点击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_shop_location:// 商铺所在地
				// 所在地选择框
				SoftInputWindowUtils.closeSoftInputWindow(AddShopDetailsActivity.this);
				// Created on the first tap and reused afterwards; the market window below follows
				// the same pattern.
				if (mLocationWindow == null) {
					mLocationWindow = new LocationWindow(mContext, AddShopDetailsActivity.this);
				}
				mLocationWindow.showLocation();
				break;
			case R.id.market_location:// 选择市场
				SoftInputWindowUtils.closeSoftInputWindow(AddShopDetailsActivity.this);
				if (shopMarketListLocationWindow == null) {
					shopMarketListLocationWindow = new ShopMarketListLocationWindow(mContext, AddShopDetailsActivity.this);
				}
				shopMarketListLocationWindow.showMarket();
				break;
			// Submit path for the title bar action. Each check below stops at the first missing
			// value with a toast, before anything is sent.
			case R.id.titlebar_layout_right:
				String shopName = shop_name.getText().toString();

				String businessModel = null;
				// Personal maps to "0" and enterprise to "1". With no button checked,
				// businessModel stays null and is rejected below.
				int checkedRbId = rg_business_model.getCheckedRadioButtonId();
				if (checkedRbId == R.id.rg_business_model_personal) {
					businessModel = "0";
				} else if (checkedRbId == R.id.rg_business_model_enterprise) {
					businessModel = "1";
				}

				if (TextUtils.isEmpty(shopName)) {
					showToast("请输入商铺名称");
					return;
				}
				if (TextUtils.isEmpty(shop_location.getText().toString())) {
					showToast("请输入商铺所在地");
					return;
				}
				if (TextUtils.isEmpty(shop_address.getText().toString())) {
					showToast("请输入商铺地址");
					return;
				}
				if (ListUtils.isEmpty(businessModel)) {
					showToast("请选择经营模式");
					return;
				}
				if("".equals(market_location.getText().toString())){
					showToast("请选择所在市场");
					return;
				}

				if (TextUtils.isEmpty(mainCategoryId)) {
					showToast("请选择主营分类");
					return;
				}
				// 对已选的副营分类进行拼接赋值
				StringBuffer sbf = new StringBuffer();
				cateList = adapter.getData();
				// Example: three loaded categories with ids 5 and 7 selected as secondary give
				// "5:1,7:1,", and the substring below drops the final comma to get "5:1,7:1".
				for (Category entity : cateList) {// 列表中有多个被选定，所以需遍历
					if (entity.isSelected() && !entity.isMainIsSelected()) {
						String tempId = entity.getCategoryId();
						if (cateList.size() == 1) {
							sbf.append(tempId).append(":1");
						} else if (cateList.size() > 1) {
							sbf.append(tempId).append(":1").append(",");
						}
					}
				}
				String str = sbf.toString();
				if (!ListUtils.isEmpty(str)) {
					selectedOtherCategoryId = str.substring(0, str.length() - 1);// 去掉末尾的“，”
				} else {
					selectedOtherCategoryId = "";
				}
				// With main id 3 this yields "3:0,5:1,7:1", or just "3:0" when no secondary
				// category is selected.
				if ("".equals(selectedOtherCategoryId)) {
					// selectedOtherCategoryId 为空，不做拼接赋值
					categoryIds = selectedMainCategoryId;
				} else {
					// 取到选择的类目id,赋到商铺(类目拼接的规则：A:0,B:1)
					categoryIds = selectedMainCategoryId + "," + selectedOtherCategoryId;
				}
				// Keys must match the ones read in AddSecondShopActivity.initData. Location ids
				// are still null here if no location was ever picked.
				Intent intent = new Intent();
				intent.putExtra("shopsName", shopName);
				intent.putExtra("businessModel", businessModel);
				intent.putExtra("marketId", marketId);// 市场id
				intent.putExtra("level", "1");// 商铺等级，默认为1
				intent.putExtra("address", shop_address.getText().toString());
				intent.putExtra("categoryIds", categoryIds);
				intent.putExtra("originProvinceId", originProvinceId);
				intent.putExtra("originCityId", originCityId);
				intent.putExtra("originAreaId", originAreaId);
				intent.setClass(context, AddSecondShopActivity.class);
				startActivity(intent);
				break;
			}
		}
	};
	
	/**
	 * 获取一级分类目录listener
	 */
	ResponseListener<List<Category>> mCateTotalListener = new ResponseListener<List<Category>>() {

		@Override
		public void onResponse(ResultBean<List<Category>> result) {
			dialog.dismiss();
			// Status 0 is treated as success, and the main selection is reset because the whole
			// list is replaced.
			if (result.getStatusCode() == 0) {
				mainCategoryId = null;
				selectedMainCategoryId = null;
				List<Category> list = result.getObject();
				if (null != list) {
					cateList = list;
					adapter.setData(cateList);

					// Flags are cleared before the list reaches the main grid, so no item arrives
					// already marked as main.
					for (Category category : cateList) {
						category.setMainIsSelected(false);
					}
					mainCategoryAdapter.setData(cateList);
				} else {
					showToast("数据加载失败");
				}
			} else {
				// Concatenating with "" turns a null message into the text null instead of passing
				// null to showToast.
				showToast("" + result.getMsg());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			dialog.dismiss();
			showToast(getErrorMsg());
		}
	};

	// 获取一级分类目录
	private void getFirstCateData(String marketId) {
		GetGatedataReqBean reqBean = new GetGatedataReqBean();
		reqBean.setMarketId(marketId);
		// Constant.BUSINESS_ID is the value AddSecondShopActivity stores after a successful add.
		reqBean.setBusinessId(Constant.BUSINESS_ID);
		reqBean.setSortByCategory("2");

		MapRequest<List<Category>> request = new MapRequest<List<Category>>(reqBean, mCateTotalListener) {
			@Override
			protected TypeToken<ResultBean<List<Category>>> getTypeToken() {
				return new TypeToken<ResultBean<List<Category>>>() {};
			}
		};
		// Volley retry policy with a 30-second timeout and zero retries, so the 2.0 backoff
		// multiplier never takes effect.
		request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 2.0F));
		dialog.show();
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	@Override
	public View getParentView() {
		return shop_address;
	}

	@Override
	public void onGetLocationError(String msg) {
		showToast("" + msg);
		return;
	}

	@Override
	public void onSelectedLocation(int selectType, String location, CityDTO province, CityDTO city, CityDTO county) {
		// Any level passed as null is stored as "0". For example, a pick with only a province
		// leaves the city and area ids at "0".
		shop_location.setText(location);
		if (province == null) {
			originProvinceId = "0";
		} else {
			originProvinceId = province.areaID;
		}
		if (city == null) {
			originCityId = "0";
		} else {
			originCityId = city.areaID;
		}
		if (county == null) {
			originAreaId = "0";
		} else {
			originAreaId = county.areaID;
		}
	}

	@Override
	public void onSelectedUnit(ProductUnitEntity productUnit) {
	}

	@Override
	public void onSelectedMarket(MarketInfo marketInfo) {
		market_location.setText(marketInfo.getMarketName());
		marketId = marketInfo.getId();
		// Selection and both grids are emptied before the new request, so categories from the
		// previous market cannot be submitted while the reload is pending. A fresh list is
		// assigned rather than clearing the old one.
		mainCategoryId = null;
		selectedMainCategoryId = null;
		cateList = new ArrayList<Category>();
		adapter.setData(cateList);
		mainCategoryAdapter.setData(cateList);
		// 根据选择的市场ID对类目进行重新加载
		getFirstCateData(marketId);
	}

	@Override
	public void isFail() {
		showToast("选择市场失败");
	}
}
