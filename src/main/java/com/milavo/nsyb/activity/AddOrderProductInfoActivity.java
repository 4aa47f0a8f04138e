/*
 * Lets the user pick products until their total covers a real-pay amount from the launching
 * intent, then posts the picked products on the event bus and finishes. initData reads that amount
 * and an optional map of already-chosen products, wires the category list, the confirm button and
 * the adapter callback, and then calls loadData to fetch categories with their products over
 * Volley. The adapter callback and the two bus receivers keep productsTotalMoney in step with each
 * product's addToOrder flag and total, then redraw the confirm state and the orange difference
 * text. The right-hand goods list holds the same product objects as categorys, so edits made
 * through it are seen when confirm scans every category.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.androidadvance.topsnackbar.TSnackbar;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.AddOrderGoodsAdapter;
import com.milavo.nsyb.adapter.CreateOrderCategoryAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetProductListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.eventbus.event.ProductNumChangeEvent;
import com.milavo.nsyb.eventbus.event.ProductUnitPriceChangeEvent;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.TextUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;
import com.milavo.nsyb.widget.RefreshLayout;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddOrderProductInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	private RefreshLayout createOrderGoodsRefresh;
	private ListView createOrderCatelogyLv;// 左边listview商品类别
	private CreateOrderCategoryAdapter categoryAdapter;// 左边listview商品类别Adapter
	private ListView createOrderGoodsLv;// 右边listview商品
	private AddOrderGoodsAdapter goodsAdapter;// 右边listview商品Adapter

	/**
	 * Categories from the last successful load, replaced wholesale by each response; confirm and
	 * countAndSetDifPrice scan this list for flagged products.
	 */
	private List<GoodsDTO> categorys = new ArrayList<GoodsDTO>();
	/**
	 * Products the right-hand adapter shows, either one merged list across categories or the
	 * chosen category's own list; bus event positions index into it.
	 */
	private List<GoodsDTO.ProductListEntity> goods = new ArrayList<GoodsDTO.ProductListEntity>();

	public static final String REAL_PAY_MONEY = "real_pay_money";
	public static final String SELECTED_PRODUCT_IDS = "selected_product_ids";

	private TextView realpayTv, differenceTv, confirmTv;
	private ImageView createOrderEmptyImage;

	/**
	 * Amount the selected total must reach; stays 0 when the intent carries no REAL_PAY_MONEY.
	 */
	private double realPayMoney;
	/**
	 * Null when the intent has no SELECTED_PRODUCT_IDS, in which case no product starts selected.
	 */
	private HashMap<Integer, ArrayList<Double>> selectProductIds;// ArrayList第一个元素表示数量，第二个元素表示单价

	private int preSelectCatePositon = -1;

	@Override
	protected void initTitleBar() {
		TitleBar titleBar = (TitleBar) this.titleBar;
		titleBar.setLeftText(R.string.back);
		titleBar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitle(R.string.add_product_info_title);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_add_order_product_info;
	}

	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}

	@Override
	protected void initView() {

		createOrderCatelogyLv = (ListView) findViewById(R.id.addproduct_lv_catelogy);
		categoryAdapter = new CreateOrderCategoryAdapter(this, categorys);
		createOrderCatelogyLv.setAdapter(categoryAdapter);

		createOrderGoodsRefresh = (RefreshLayout) findViewById(R.id.addproduct_refresh_goods);
		createOrderGoodsLv = (ListView) findViewById(R.id.addproduct_lv_goods);
		createOrderEmptyImage = (ImageView) findViewById(R.id.addproduct_image_empty);
		createOrderGoodsLv.setEmptyView(createOrderEmptyImage);
		createOrderGoodsRefresh.setChildView(createOrderGoodsLv);
		goodsAdapter = new AddOrderGoodsAdapter(this, goods);
		createOrderGoodsLv.setAdapter(goodsAdapter);
		createOrderGoodsRefresh.setOnRefreshListener(this);

		realpayTv = (TextView) findViewById(R.id.addproduct_tv_realpay);
		differenceTv = (TextView) findViewById(R.id.addproduct_tv_difference);
		confirmTv = (TextView) findViewById(R.id.addproduct_tv_confirm);
		// Confirm starts disabled and is enabled only once the selected total reaches
		// realPayMoney.
		StyleControl.setButtonStatus(confirmTv, false);
	}

	/**
	 * Shows a long top snackbar with the warning text in orange on a light background, and inserts
	 * an extra icon view at child index 1 of the snackbar layout; tapping the icon or the action
	 * dismisses it.
	 */
	private void showWarnings() {
		final TSnackbar snackbar = TSnackbar.make(findViewById(R.id.addproduct_layout_main), "Snacking Left & Right", TSnackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		snackbarView.setBackgroundColor(Color.parseColor("#FFE3CF"));
		TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.parseColor("#FF6C00"));
		textView.setText(R.string.add_product_warn);
		snackbar.setAction("", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});

		TSnackbar.SnackbarLayout snackbarLayout = (TSnackbar.SnackbarLayout) snackbarView;
		View add_view = LayoutInflater.from(snackbarView.getContext()).inflate(R.layout.layout_snackbar_icon, null);
		add_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				snackbar.dismiss();
			}
		});
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER_VERTICAL;
		snackbarLayout.addView(add_view, 1, p);
		snackbar.show();
	}

	@Override
	protected void initData() {
		// Needs the views found in initView, because the branches below write into realpayTv and
		// differenceTv.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(REAL_PAY_MONEY)) {
			realPayMoney = getIntent().getExtras().getDouble(REAL_PAY_MONEY);
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(SELECTED_PRODUCT_IDS)) {
			// The map is keyed by product id with [quantity, unit price] values; it is applied to
			// matching products only after a successful load.
			selectProductIds = (HashMap<Integer, ArrayList<Double>>) getIntent().getExtras().getSerializable(SELECTED_PRODUCT_IDS);
		} else {
			// With no preselection nothing is chosen yet, so the difference is 0 minus the
			// real-pay amount; for 100 it shows the formatted -100.
			String diffPriceStr = MathUtil.fmtMicrometer(String.valueOf(0 - realPayMoney));
			String diffDesc = String.format(getString(R.string.add_product_info_difference), diffPriceStr);
			// Styles the span that starts at character 12 and is as long as the number, so the
			// string resource must place the formatted number at offset 12.
			Spannable diffDescSp = TextUtil.setTextColorAndSize(this, diffDesc, 12, 12 + diffPriceStr.length(), R.color.warn_orange, 18);
			differenceTv.setText(diffDescSp);
		}
		realpayTv.setText(String.format((String) getText(R.string.add_product_info_realpay), realPayMoney));

		createOrderCatelogyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switches goods to the tapped category's own list, so later bus events carrying
				// row positions edit that category's product objects.
				goods = categorys.get(position).getProductList();
				goodsAdapter.setData(goods);
			}
		});

		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collects flagged products across every category, not only the visible list, so
				// selections made under other categories are kept.
				List<GoodsDTO.ProductListEntity> goodsEntitys = new ArrayList<GoodsDTO.ProductListEntity>();
				for (GoodsDTO category : categorys) {
					for (GoodsDTO.ProductListEntity good : category.getProductList()) {
						if (good.isAddToOrder()) {
							goodsEntitys.add(good);
						}
					}
				}
				if (goodsEntitys.isEmpty()) {
					showToast("请选择至少一个商品");
				} else {
					Intent intent = new Intent(AddOrderProductInfoActivity.this, OrderConfirmActivity.class);
					Bundle bundle = new Bundle();
					bundle.putDouble("totalMoney", productsTotalMoney);
					bundle.putSerializable("goodsEntitys", (Serializable) goodsEntitys);
					intent.putExtras(bundle);
					Bus.getDefault().post(goodsEntitys);
					finish();
				}
			}
		});

		// Applies a money delta from the adapter or from the bus receivers: it adds on isAdd and
		// subtracts otherwise, then compares the result with realPayMoney. Example: real pay 100
		// and total 80, adding a product worth 30 gives 110 and a difference of 10, so confirm is
		// enabled; removing it returns to -20 and disables confirm again.
		AddOrderGoodsAdapter.CreateOrderEventListener listener = new AddOrderGoodsAdapter.CreateOrderEventListener() {
			@Override
			public void onClickAddToOrderBt(boolean isAdd, double money) {
				if (isAdd) {
					productsTotalMoney = MathUtil.add(productsTotalMoney, money);
				} else {
					productsTotalMoney = MathUtil.sub(productsTotalMoney, money);
				}
				double diffPrice = productsTotalMoney - realPayMoney;
				if (diffPrice >= 0) {
					StyleControl.setButtonStatus(confirmTv, true);
				} else {
					StyleControl.setButtonStatus(confirmTv, false);
				}
				String diffPriceStr = MathUtil.fmtMicrometer(String.valueOf(diffPrice));
				String diffDesc = String.format(getString(R.string.add_product_info_difference), diffPriceStr);
				Spannable diffDescSp = TextUtil.setTextColorAndSize(AddOrderProductInfoActivity.this, diffDesc, 12, 12 + diffPriceStr.length(), R.color.warn_orange, 18);
				differenceTv.setText(diffDescSp);
			}
		};
		goodsAdapter.setCreateOrderEventListener(listener);

		loadData();

		showWarnings();
	}

	// 计算已选商品的总金额，并显示与实付金额的差价
	private void countAndSetDifPrice() {
		// Rebuilds the total from scratch instead of applying deltas, so it also picks up totals
		// set from the preselection map; the display steps below match the adapter callback.
		double totalGoodsMoney = 0;
		for (GoodsDTO cate : categorys) {
			for (GoodsDTO.ProductListEntity entity : cate.getProductList()) {
				if (entity.isAddToOrder()) {
					totalGoodsMoney += entity.getTotalMoney();
				}
			}
		}
		productsTotalMoney = totalGoodsMoney;

		if (productsTotalMoney - realPayMoney >= 0) {
			StyleControl.setButtonStatus(confirmTv, true);
		} else {
			StyleControl.setButtonStatus(confirmTv, false);
		}
		String diffPriceStr = MathUtil.fmtMicrometer(String.valueOf(productsTotalMoney - realPayMoney));
		String diffDesc = String.format(getString(R.string.add_product_info_difference), diffPriceStr);
		Spannable diffDescSp = TextUtil.setTextColorAndSize(AddOrderProductInfoActivity.this, diffDesc, 12, 12 + diffPriceStr.length(), R.color.warn_orange, 18);
		differenceTv.setText(diffDescSp);
	}

	/**
	 * Pull-to-refresh does not refetch anything; it only clears the refreshing and loading
	 * indicators.
	 */
	@Override
	public void onRefresh() {
		if (createOrderGoodsRefresh.isRefreshing()) {
			createOrderGoodsRefresh.setRefreshing(false);
		}
		createOrderGoodsRefresh.setLoading(false);
	}

	/**
	 * Running sum of totalMoney over products flagged addToOrder; reset after each successful load
	 * and adjusted by deltas in between.
	 */
	private double productsTotalMoney;

	public void loadData() {
		// Sends no request when Constant.BUSINESS_ID is empty, so lists and indicators stay as
		// they are.
		if (!ListUtils.isEmpty(Constant.BUSINESS_ID)) {
			GetProductListRequestBean requestBean = new GetProductListRequestBean();
			requestBean.setUserId(Constant.ID);
			requestBean.setBusinessId(Constant.BUSINESS_ID);
			requestBean.setOption("5");

			ResponseListener<List<GoodsDTO>> getCategoryAndGoodsListener = new ResponseListener<List<GoodsDTO>>() {
				@Override
				public void onResponse(ResultBean<List<GoodsDTO>> resultBean) {
					// Only status code 0 is handled as success; any other code shows the server
					// message.
					if (resultBean.getStatusCode() == 0) {
						// The response list replaces categorys; the category adapter receives it
						// only in the multi-category branch below.
						categorys = resultBean.getObject();

						int totalGoodsNum = 0;
						for (GoodsDTO entity : categorys) {
							totalGoodsNum += entity.getProductList().size();

							// Preselected products are flagged and given the stored quantity and
							// unit price; for example [3.0, 12.5] gives quantity 3, price "12.5"
							// and total 37.5.
							if (selectProductIds != null) {
								for (GoodsDTO.ProductListEntity product : entity.getProductList()) {
									if (selectProductIds.containsKey(product.getProductId())) {
										product.setAddToOrder(true);
										double amount = selectProductIds.get(product.getProductId()).get(0);
										double unitPrice = selectProductIds.get(product.getProductId()).get(1);
										product.setTotalMoney(amount * unitPrice);
										product.setPurchaseQuantity(amount);
										product.setPrice(String.valueOf(unitPrice));
									}
								}
							}
						}
						// Reset here; when products exist, countAndSetDifPrice recomputes it from
						// the flags just applied, and with no products it stays 0.
						productsTotalMoney = 0;

						if (totalGoodsNum == 0) {
							categoryAdapter.setData(new ArrayList<GoodsDTO>());
							goodsAdapter.setData(new ArrayList<GoodsDTO.ProductListEntity>());
							createOrderEmptyImage.setVisibility(View.VISIBLE);
						} else {
							countAndSetDifPrice();
							createOrderEmptyImage.setVisibility(View.GONE);
							// A single category or at most ten products shows one merged list with
							// the category column hidden. Three categories holding 4, 3 and 2
							// products (9) are merged, while 4, 4 and 3 (11) use the two-pane
							// view.
							if (categorys.size() == 1 || totalGoodsNum <= 10) {
								goods.clear();
								for (GoodsDTO category : categorys) {
									goods.addAll(category.getProductList());
								}
								createOrderCatelogyLv.setVisibility(View.GONE);
								goodsAdapter.setData(goods);
							} else {
								// In the two-pane view the first category is checked and its
								// product list is shown, and goods refers to that same list.
								createOrderCatelogyLv.setItemChecked(0, true);
								categoryAdapter.notifyDataSetChanged();
								createOrderCatelogyLv.setVisibility(View.VISIBLE);
								categoryAdapter.setData(categorys);

								goods = categorys.get(0).getProductList();
								goodsAdapter.setData(categorys.get(0).getProductList());
							}

						}

					} else {
						showToast(resultBean.getMsg());
					}
					// The indicators are cleared after both success and failure statuses.
					if (createOrderGoodsRefresh.isRefreshing()) {
						createOrderGoodsRefresh.setRefreshing(false);
					}
					createOrderGoodsRefresh.setLoading(false);
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					showToast(getErrorMsg());
					if (createOrderGoodsRefresh.isRefreshing()) {
						createOrderGoodsRefresh.setRefreshing(false);
					}
					createOrderGoodsRefresh.setLoading(false);
				}
			};

			MapRequest<List<GoodsDTO>> request = new MapRequest<List<GoodsDTO>>(requestBean, getCategoryAndGoodsListener, true) {
				@Override
				protected TypeToken<ResultBean<List<GoodsDTO>>> getTypeToken() {
					// The anonymous subclass keeps the full generic type so Gson can parse the
					// nested ResultBean<List<GoodsDTO>>.
					return new TypeToken<ResultBean<List<GoodsDTO>>>() {
					};
				}
			};
			VolleySingleton.getInstance().addToRequestQueue(request);
		}
	}

	@BusReceiver
	public void OnGoodNumChange(ProductNumChangeEvent product) {
		// The event position indexes goods, the list the adapter currently shows, so it must match
		// the visible rows.
		GoodsDTO.ProductListEntity goodsEntity = goods.get(product.getPosition());
		double preTotalMoney = goodsEntity.getTotalMoney();
		// A zero quantity is refused only for products already in the order; unselected products
		// may be set to 0.
		if (goodsEntity.isAddToOrder() && product.getAmount() == 0) {
			ToastUtil.showCenterShortToast(mContext, "采购量不能为0");
		} else {
			goodsEntity.setPurchaseQuantity(product.getAmount());
			// Recomputes the total as quantity times the stored price string, for example 4 ×
			// "2.5" = 10.
			double newTotalMoney = MathUtil.mulBig(product.getAmount(), Double.parseDouble(goodsEntity.getPrice()));
			goodsEntity.setTotalMoney(newTotalMoney);
			goodsAdapter.setData(goods);
			// For a selected product only the change is passed on as an add: an old total of 6 and
			// a new total of 10 give a delta of 4, and a drop gives a negative delta that the add
			// subtracts.
			if (goodsEntity.isAddToOrder()) {
				double subMoney = MathUtil.sub(newTotalMoney, preTotalMoney);
				goodsAdapter.getCreateOrderEventListener().onClickAddToOrderBt(true, subMoney);
			}
		}
	}

	@BusReceiver
	public void OnGoodPriceChange(ProductUnitPriceChangeEvent product) {
		GoodsDTO.ProductListEntity goodsEntity = goods.get(product.getPosition());
		double preTotalMoney = goodsEntity.getTotalMoney();
		// A zero unit price is refused whether or not the product is selected.
		if (product.getPrice() == 0) {
			ToastUtil.showCenterShortToast(mContext, "单价不能为0");
		} else {
			goodsEntity.setPrice(String.valueOf(product.getPrice()));
			// The new total uses the product's current quantity, for example quantity 3 at 12.5
			// gives 37.5.
			double newTotalMoney = MathUtil.mulBig(goodsEntity.getPurchaseQuantity(), product.getPrice());
			goodsEntity.setTotalMoney(newTotalMoney);
			goodsAdapter.setData(goods);
			if (goodsEntity.isAddToOrder()) {
				double subMoney = MathUtil.sub(newTotalMoney, preTotalMoney);
				goodsAdapter.getCreateOrderEventListener().onClickAddToOrderBt(true, subMoney);
			}
		}
	}

}
