/*
 * Runs a four-tab seller order screen inside a given root view. The first tab fetches products
 * grouped by category, keeps a running total of the items added to an order, and hands the
 * selection to the order confirmation screen. The other three tabs each page through an order list
 * filtered by a server status code. initView must run before anything else: it inflates the pages,
 * connects the ViewPager and tab indicator, registers the per-tab refresh and exception views, and
 * then loads tab 0. Per-tab state sits in parallel arrays indexed by tab position: content and
 * exception views, refresh layouts, adapters, page counters, has-next flags and loaded flags.
 * Volley requests report back by switching a tab between its content and its error view, or by
 * showing a toast.
 */
package com.milavo.nsyb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.OrderConfirmActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.GetProductListRequestBean;
import com.milavo.nsyb.data.dto.GetSellerOrderListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.GetOrderListResultEntity;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.entity.GoodsEntity;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.MathUtil;
import com.milavo.nsyb.widget.RefreshLayout;
import com.milavo.nsyb.widget.TabPageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the reload button, page changes, pull-to-refresh and load-more for all four tabs. Every
 * callback picks its target tab from viewPager.getCurrentItem().
 */
public class SellOrdersAdapter implements View.OnClickListener,ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener,ViewPagerAdapter.OnPagerAppear{
	/**
	 * tab的数量
	 */
	private static final int PagerNumber = 4;
	/**
	 * 制单
	 */
	private View pageCreateOrder;
	/**
	 * 待收款
	 */
	private View pageWaitConfirm;
	/**
	 * 已收款
	 */
	private View pageWaitPay;
	/**
	 * Inflated from orderpager4_paid but placed at CLOSE_INDEX, which is the tab titled 已关闭.
	 * Likewise, pageWaitPay holds the RECEIVED_INDEX tab.
	 */
	private View pagePaid;
	private Context context;
	/**
	 * tab的view视图
	 */
	private View[] tabViews = new View[PagerNumber];
	/**
	 * 申明PagerNumber（4）个tab
	 */
	private final int CREATE_ORDER_INDEX = 0,WAIT_RECEIVE_INDEX=1,RECEIVED_INDEX=2,CLOSE_INDEX=3;

	/********************		公用		******************************/
	private Toast mToast;
	/**
	 * One progress dialog shared by all tabs. It is shown only for loads that have no refresh
	 * widget, and dismissed in both callbacks under the same condition.
	 */
	private MyProgressDialog dialog;
	// viewpager当前页面的副标题
	private String[] tabTitles = new String[] {"制单","待收款","已收款","已关闭"};
	// 四个view的内容
	private View[] contentViews = new View[PagerNumber];
	// 四个view的异常视图
	private View[] exceptionViews = new View[PagerNumber];
	/**
	 * Filled per tab by initExceptionViewsByPageIndex. switchViewByState writes the failure image
	 * and text into them.
	 */
	private ImageView[] exceptionIvs = new ImageView[PagerNumber];
	private TextView[] exceptionTvs = new TextView[PagerNumber];
	private Button[] exceptionBts = new Button[PagerNumber];
	// 四个view刷新控件
	private RefreshLayout[] refreshLayouts = new RefreshLayout[PagerNumber];
	/*************		创建订单			*********************/
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	private ListView createOrderCatelogyLv,createOrderGoodsLv;
	private View createOrderLv;
	private CreateOrderCategoryAdapter categoryAdapter;
	private CreateOrderGoodsAdapter goodsAdapter;
	//商品分类集合
	private List<GoodsDTO> categorys = new ArrayList<GoodsDTO>();
	//商品集合
	private List<GoodsDTO.ProductListEntity> goods = new ArrayList<GoodsDTO.ProductListEntity>();
	// 当前选中添加到订单的商品
	private Map<Integer, GoodsEntity> orderGoodsMap = new HashMap<Integer, GoodsEntity>();
	// 创建订单总金额
	private double createOrderTotalMoney;
	private TextView totalMoneyTv,confirmTv;
	private View createOrderEmptyImage;
	private RefreshLayout createOrderGoodsRefresh;
	private ListView hotGoodsLv;
	private RefreshLayout hotGoodsRefresh;
	private ListView inStorageOrdersLv;
	private RefreshLayout inStorageOrdersRefresh;
	private EditText inputSupplierMobileEt;
	private TextView searchSupplierHotGoodsBt;
	/************	待收款，已收款，已关闭	***************/
	private ListView waitConfirmLv, waitPayLv,paidLv;
	private RefreshLayout waitConfirmRefresh,waitPayRefresh,paidRefresh;
	//待收款、已收款、已关闭订单列表的适配器
	private OrderListAdapter waitConfirmAdapter, waitPayAdapter,paidAdapter;
	private List<OrderItemContainGoodsEntity>waitConfirmOrders = new ArrayList<OrderItemContainGoodsEntity>(),waitPayOrders = new ArrayList<OrderItemContainGoodsEntity>(),paidOrders = new ArrayList<OrderItemContainGoodsEntity>();
	private View waitConfirmEmptyImage,waitPayEmptyImage,paidEmptyImage;
	// 全部模块四个view的适配器
	private OrderListAdapter[] adapters = new OrderListAdapter[PagerNumber];
	// 第一次进入刷新
	private boolean[] isHaveLoadeds = new boolean[PagerNumber];
	// 当前页数
	private int[] currentPages = new int[PagerNumber];
	// 是否拥有下一页
	private boolean[] isHaveNexts = new boolean[PagerNumber];
	// 创建订单时，先前点击位置
	private int preSelectCatePositon = -1;


	/**
	 * States passed to switchViewByState. Any other value leaves the tab's views unchanged.
	 */
	private final int LOAD_OK = 0;
	private final int SERVER_BUSY = 2;
	private final int NO_CONECTTION = 3;
	private View view;

	/**
	 * Only stores references. viewPager, the adapters and the dialog stay null until initView
	 * runs, so initView must be called before any other method.
	 */
	public SellOrdersAdapter(Context context, Toast mToast,View view) {
		super();
		this.context = context;
		this.mToast = mToast;
		this.view = view;
	}

	/*
		动作：清理交易管理缓存数据
		1 供需相关界面缓存的状态复位，下次重新加载
		2 清除商品列表缓存
		3 清除订单列表缓存
		*/
	public void clearDataWhenLoginOut(){
		//商品界面状态复位

			for (int i =0;i< PagerNumber;i++){
				// Clearing the loaded flags makes onPageSelected fetch each tab again the first
				// time it is selected after the next login.
				isHaveLoadeds[i] = false;
				isHaveLoadeds[i] = false;
			}

			//商品数据缓存清理
			if (null != categorys && null != categoryAdapter){
				// The adapters are null until initView has run, so each block is skipped if logout
				// happens before the screen was built.
				categorys.clear();
				categoryAdapter.notifyDataSetChanged();
			}
			if (null != goods && null != goodsAdapter){
				goods.clear();
				goodsAdapter.notifyDataSetChanged();
			}
			//订单数据缓存清理
			if (null != waitConfirmOrders && null != waitConfirmAdapter){
				waitConfirmOrders.clear();
				waitConfirmAdapter.setData(waitConfirmOrders);
			}
			if (null != waitPayOrders && null != waitPayAdapter){
				waitPayOrders.clear();
				waitPayAdapter.setData(waitPayOrders);
			}
			if (null != paidOrders && null != paidAdapter){
				paidOrders.clear();
				paidAdapter.setData(paidOrders);
			}
	}




	@Override
	public void onClick(View v) {
		// One reload button id is shared by all four exception views. The tab to reload comes from
		// the current page, and a null refresh layout means the progress dialog is used.
		switch (v.getId()) {
		case R.id.orders_bt_exception_reload:
			// 根据当前是第几个view加载数据
			if (viewPager.getCurrentItem() == CREATE_ORDER_INDEX) {
				loadCreateOrderPageData(false);
			} else {
				loadOrderList(viewPager.getCurrentItem(), null,
						true);
			}
			break;
		case R.id.load_not_login_retry_tv1:
			// Opens the login screen through LoginActivity.startToLogin with the stored context.
			LoginActivity.startToLogin(context);
			break;
		default:
			break;
		}
	}

	public void initView(){
		// Must be created before any load, because loadCreateOrderPageData(false) below calls
		// dialog.show().
		dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(context);
		dialog.setMyMessage(context.getString(R.string.loading));
		// 获得页面视图
		pageCreateOrder = View.inflate(context, R.layout.orderpager1_create_order, null);
		pageWaitConfirm = View.inflate(context, R.layout.orderpager2_wait_confirm, null);
		pageWaitPay = View.inflate(context, R.layout.orderpager3_wait_pay, null);
		pagePaid = View.inflate(context, R.layout.orderpager4_paid, null);

		// This order ties the index constants to the pages and to tabTitles, so all three must
		// change together.
		tabViews[CREATE_ORDER_INDEX] = pageCreateOrder;
		tabViews[WAIT_RECEIVE_INDEX] = pageWaitConfirm;
		tabViews[RECEIVED_INDEX] = pageWaitPay;
		tabViews[CLOSE_INDEX] = pagePaid;

		indicator = (TabPageIndicator) view.findViewById(R.id.order_tp_ordertype);
		viewPager = (ViewPager) view.findViewById(R.id.order_vp_ordercontent);
		// This object is passed as the OnPagerAppear callback, but its onAppeared does nothing.
		viewPager.setAdapter(new ViewPagerAdapter(tabTitles, tabViews,this));
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		indicator.setVisibility(View.VISIBLE);

		// 初始化四个页面
		initPagerCreateOrder();
		// Has to follow initPagerCreateOrder, which creates the list, button and goods adapter
		// that these listeners attach to.
		initPagerCreateOrderEvent();
		initPagerWaitConfirm();
		initPagerWaitPay();
		initPagerPaid();
		// Tab 0 is loaded directly on the next line, and isHaveLoadeds[0] is left false. As a
		// result, the first later selection of tab 0 through onPageSelected fetches its data
		// again.
		indicator.setCurrentItem(CREATE_ORDER_INDEX);
		// 手动加载第一个view的数据
		loadCreateOrderPageData(false);

	}

	/**
	 * 初始化viewpager每个标签的异常视图
	 * @param index
	 */
	private void initExceptionViewsByPageIndex(int index) {
		// Every page layout must contain these same ids. Each lookup is scoped to that page's
		// root, so the ids do not clash, but a missing id would make the setOnClickListener call
		// fail.
		contentViews[index] = tabViews[index].findViewById(R.id.orders_layout_maincontent);
		exceptionViews[index] = tabViews[index].findViewById(R.id.orders_layout_exception);
		exceptionIvs[index] = (ImageView) tabViews[index].findViewById(R.id.orders_iv_exception);
		exceptionTvs[index] = (TextView) tabViews[index].findViewById(R.id.orders_tv_exception_desc);
		exceptionBts[index] = (Button) tabViews[index].findViewById(R.id.orders_bt_exception_reload);
		exceptionBts[index].setOnClickListener(this);
	}

	/**
	 * 初始化制单页面
	 */
	private void initPagerCreateOrder() {
		initExceptionViewsByPageIndex(CREATE_ORDER_INDEX);
		// 商品类别
		createOrderCatelogyLv = (ListView) pageCreateOrder.findViewById(R.id.createorder_lv_catelogy);
		categoryAdapter = new CreateOrderCategoryAdapter(context, categorys);
		createOrderCatelogyLv.setAdapter(categoryAdapter);

		createOrderGoodsRefresh = (RefreshLayout) pageCreateOrder.findViewById(R.id.createorder_refresh_goods);
		// onLoad uses this entry to stop the load-more indicator on tab 0, which has no paging.
		refreshLayouts[CREATE_ORDER_INDEX] = createOrderGoodsRefresh;

		// 商品
		createOrderGoodsLv = (ListView) pageCreateOrder.findViewById(R.id.createorder_lv_goods);
		createOrderEmptyImage = pageCreateOrder.findViewById(R.id.createorder_image_empty);
		createOrderGoodsLv.setEmptyView(createOrderEmptyImage);

		createOrderGoodsRefresh.setChildView(createOrderGoodsLv);
		goodsAdapter = new CreateOrderGoodsAdapter(context, goods);
		// Tab 0 shows goodsAdapter instead of an OrderListAdapter, so loadOrderList must never run
		// with index 0, which getStatusByIndex also maps to -1.
		adapters[CREATE_ORDER_INDEX] = null;
		createOrderGoodsLv.setAdapter(goodsAdapter);

		// Refresh and load events from this layout reach onRefresh and onLoad, which route them by
		// current page.
		createOrderGoodsRefresh.setOnRefreshListener(this);
		createOrderGoodsRefresh.setOnLoadListener(this);

		// 置订单金额,确认订单
		totalMoneyTv = (TextView) pageCreateOrder.findViewById(R.id.createorder_tv_totalmoney);
		confirmTv = (TextView) pageCreateOrder.findViewById(R.id.createorder_tv_createorder);

	}

	private void initPagerCreateOrderEvent() {
		createOrderCatelogyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Points the goods field at the tapped category's own product list. This keeps the
				// positions passed to editPrice aligned with the visible rows.
				goods = categorys.get(position).getProductList();
				goodsAdapter.setData(goods);
			}
		});

		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scans every category, not only the visible one, and collects goods whose
				// isAddToOrder flag is set.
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
					Intent intent = new Intent(context, OrderConfirmActivity.class);
					Bundle bundle = new Bundle();
					// Passes the running total kept by the add-to-order listener. It is not
					// recomputed from the collected goods.
					bundle.putDouble("totalMoney", createOrderTotalMoney);
					// The cast works because ArrayList implements Serializable.
					bundle.putSerializable("goodsEntitys", (Serializable) goodsEntitys);
					intent.putExtras(bundle);
					((Activity) context).startActivityForResult(intent, OrderConfirmActivity.REQUEST_CODE);
				}
			}
		});

		// 当点击添加到订单的按钮时，更改创建订单金额并显示
		CreateOrderGoodsAdapter.CreateOrderEventListener listener = new CreateOrderGoodsAdapter.CreateOrderEventListener() {

			@Override
			public void onClickAddToOrderBt(boolean isAdd,double money) {
				// editPrice also calls this with isAdd true and a signed difference, so money can
				// be negative. For example, a total of 30 plus a change of -4 gives 26.
				if (isAdd) {
					createOrderTotalMoney = MathUtil.add(createOrderTotalMoney,money);
				} else {
					createOrderTotalMoney = MathUtil.sub(createOrderTotalMoney, money);
				}
				// The formatted total is shown with a 元 suffix.
				String totalMoneyStr =  MathUtil.fmtMicrometer(String.valueOf(createOrderTotalMoney));
				totalMoneyTv.setText(totalMoneyStr+"元");
			}
		};
		goodsAdapter.setCreateOrderEventListener(listener);
	}

	private void initPagerWaitConfirm() {
		// Same wiring as tab 0, except that an OrderListAdapter is registered in adapters so
		// loadOrderList can fill it.
		initExceptionViewsByPageIndex(WAIT_RECEIVE_INDEX);

		waitConfirmRefresh = (RefreshLayout) pageWaitConfirm.findViewById(R.id.waitconfim_rf_content);
		refreshLayouts[WAIT_RECEIVE_INDEX] = waitConfirmRefresh;
		waitConfirmLv = (ListView) pageWaitConfirm.findViewById(R.id.waitconfim_lv_content);
		waitConfirmEmptyImage = pageWaitConfirm.findViewById(R.id.waitconfirm_image_empty);
		waitConfirmLv.setEmptyView(waitConfirmEmptyImage);

		waitConfirmRefresh.setChildView(waitConfirmLv);
		waitConfirmAdapter = new OrderListAdapter(context, waitConfirmOrders);
		adapters[WAIT_RECEIVE_INDEX] = waitConfirmAdapter;
		waitConfirmLv.setAdapter(waitConfirmAdapter);

		waitConfirmRefresh.setOnRefreshListener(this);
		waitConfirmRefresh.setOnLoadListener(this);
	}

	private void initPagerWaitPay() {
		// Wires the RECEIVED_INDEX tab, whose fields carry the waitPay names.
		initExceptionViewsByPageIndex(RECEIVED_INDEX);

		waitPayRefresh = (RefreshLayout) pageWaitPay.findViewById(R.id.waitpay_rf_content);
		refreshLayouts[RECEIVED_INDEX] = waitPayRefresh;
		waitPayLv = (ListView) pageWaitPay.findViewById(R.id.waitpay_lv_content);
		waitPayEmptyImage = pageWaitPay.findViewById(R.id.waitpay_image_empty);
		waitPayLv.setEmptyView(waitPayEmptyImage);

		waitPayRefresh.setChildView(waitPayLv);
		waitPayAdapter = new OrderListAdapter(context, waitPayOrders);
		adapters[RECEIVED_INDEX] = waitPayAdapter;
		waitPayLv.setAdapter(waitPayAdapter);

		waitPayRefresh.setOnRefreshListener(this);
		waitPayRefresh.setOnLoadListener(this);

	}

	private void initPagerPaid() {
		// Wires the CLOSE_INDEX tab, whose fields carry the paid names.
		initExceptionViewsByPageIndex(CLOSE_INDEX);

		paidRefresh = (RefreshLayout) pagePaid.findViewById(R.id.paid_rf_content);
		refreshLayouts[CLOSE_INDEX] = paidRefresh;
		paidLv = (ListView) pagePaid.findViewById(R.id.paid_lv_content);
		paidEmptyImage = pagePaid.findViewById(R.id.paid_image_empty);
		paidLv.setEmptyView(paidEmptyImage);

		paidRefresh.setChildView(paidLv);
		paidAdapter = new OrderListAdapter(context, paidOrders);
		adapters[CLOSE_INDEX] = paidAdapter;
		paidLv.setAdapter(paidAdapter);

		paidRefresh.setOnRefreshListener(this);
		paidRefresh.setOnLoadListener(this);

	}

	/**
	 * 根据订单状态得到viewPager的index
	 *
	 * @param status
	 * @return
	 */
	public int getIndexByStatus(int status) {
		// Maps server order status 1 to tab 1, 3 to tab 2 and 8 to tab 3. Any other status returns
		// -1, which callers must check before indexing the per-tab arrays.
		if (status == 1) {
			return WAIT_RECEIVE_INDEX;
		} else if (status == 3) {
			return RECEIVED_INDEX;
		} else if (status == 8) {
			return CLOSE_INDEX;
		}
		return -1;
	}

	/**
	 * 根据viewpager index 得到订单状态
	 *
	 * @param index
	 * @return
	 */
	public int getStatusByIndex(int index) {
		// Inverse of getIndexByStatus. Index 0 and any unknown index return -1.
		switch (index) {
		case WAIT_RECEIVE_INDEX:
			return 1;
		case RECEIVED_INDEX:
			return 3;
		case CLOSE_INDEX:
			return 8;
		default:
			break;
		}
		return -1;
	}

	/**
	 * viewpager的view已经滑出时的回调函数
	 */
	@Override
	public void onAppeared(int index) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int selectPosition) {
		// Only the first selection of each tab fetches data. Later visits show the cached list
		// until a pull-to-refresh, a reload, or showPager.
		if (!isHaveLoadeds[selectPosition]) {
			loadCurrentView();
			isHaveLoadeds[selectPosition] = true;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 加载当前view视图
	 */
	public void loadCurrentView() {
		// Non-refresh load: tab 0 uses the dialog variant, and the order tabs request page 1 with
		// the progress dialog.
		if (viewPager.getCurrentItem() == CREATE_ORDER_INDEX) {
			loadCreateOrderPageData(false);
		} else {
			loadOrderList(viewPager.getCurrentItem(), null, true);
		}
	}

	/**
	 * 加载“制单”页面数据
	 */
	public void loadCreateOrderPageData() {
		// Passing true means a refresh widget is active. No dialog is shown, and errors become a
		// toast instead of the exception view.
		loadCreateOrderPageData(true);
	}

	/**
	 * 加载“创建订单”页面商品数据
	 *
	 * @param showRefresh
	 */
	public void loadCreateOrderPageData(final boolean showRefresh) {
		// With an empty business id, nothing is requested and neither the dialog nor any callback
		// runs.
		if (!ListUtils.isEmpty(Constant.BUSINESS_ID)) {
			GetProductListRequestBean requestBean = new GetProductListRequestBean();
			requestBean.setUserId(Constant.ID);
			requestBean.setBusinessId(Constant.BUSINESS_ID);
			requestBean.setOption("4");

			ResponseListener<List<GoodsDTO>> getCategoryAndGoodsListener = new ResponseListener<List<GoodsDTO>>() {
				@Override
				public void onResponse(ResultBean<List<GoodsDTO>> result) {
					// Mirrors the condition under which the dialog was shown before queuing.
					if (!showRefresh) {
						dialog.dismiss();
					}
					// The content view is shown even when the status code is nonzero. In that case
					// the server message is toasted over the existing lists.
					switchViewByState(CREATE_ORDER_INDEX, LOAD_OK);
					if (result.getStatusCode() == 0) {
						// Replaces the category list with the server's list. The category adapter
						// keeps showing the old list until setData is called below.
						categorys = result.getObject();
						// 商品总数量
						int totalGoodsNum = 0;
						for (GoodsDTO entity : categorys) {
							totalGoodsNum += entity.getProductList().size();
						}
						if (totalGoodsNum == 0) {
							categoryAdapter.setData(new ArrayList<GoodsDTO>());
							goodsAdapter
									.setData(new ArrayList<GoodsDTO.ProductListEntity>());
							createOrderEmptyImage.setVisibility(View.VISIBLE);
						} else {
							createOrderEmptyImage.setVisibility(View.GONE);

							// 只有一个类别或商品不超过20个时，不显示类别，只显示商品
							if (categorys.size() == 1
									|| (totalGoodsNum <= 20 && categorys.size() > 1)) {
								goods.clear();
								for (GoodsDTO category : categorys) {
									goods.addAll(category.getProductList());
								}
								createOrderCatelogyLv.setVisibility(View.GONE);
								goodsAdapter.setData(goods);
							} else {
								// 默认选中第一个类别
								createOrderCatelogyLv.setItemChecked(0, true);
								categoryAdapter.notifyDataSetChanged();
								createOrderCatelogyLv
										.setVisibility(View.VISIBLE);
								categoryAdapter.setData(categorys);
								// The first category's list becomes goods, so editPrice and later
								// clicks index the rows that are actually shown.
								GoodsDTO category = categorys.get(0);
								goods = category.getProductList();
								goodsAdapter.setData(categorys.get(0)
										.getProductList());
							}
						}
						// 重置金额
						createOrderTotalMoney = 0;
						totalMoneyTv.setText("0.00"+"元");
					} else {
						showToast(result.getMsg());
					}
					// In refresh mode, stops both the pull spinner and the load-more indicator.
					if (showRefresh) {
						if (createOrderGoodsRefresh.isRefreshing()) {
							createOrderGoodsRefresh.setRefreshing(false);
						}
						createOrderGoodsRefresh.setLoading(false);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					if (!showRefresh) {
						dialog.dismiss();
					}
					// getErrorMsg is read only after this super call.
					super.onErrorResponse(error);
					if (showRefresh) {
						if (createOrderGoodsRefresh.isRefreshing()) {
							createOrderGoodsRefresh.setRefreshing(false);
						}
						createOrderGoodsRefresh.setLoading(false);
						ToastUtil.showCenterShortToast(context, getErrorMsg());
					} else {
						// Without a refresh widget, the tab shows the exception view: the
						// no-connection text for NoConnectionError and the server-busy text for
						// any other VolleyError.
						if (error instanceof NoConnectionError) {
							switchViewByState(CREATE_ORDER_INDEX, NO_CONECTTION);
						} else {
							switchViewByState(CREATE_ORDER_INDEX, SERVER_BUSY);
						}
					}
				}
			};

			MapRequest<List<GoodsDTO>> request = new MapRequest<List<GoodsDTO>>(
					requestBean,
					getCategoryAndGoodsListener, true) {
				@Override
				protected TypeToken<ResultBean<List<GoodsDTO>>> getTypeToken() {
					return new TypeToken<ResultBean<List<GoodsDTO>>>() {
					};
				}
			};
			if (!showRefresh) {
				dialog.show();
			}
			VolleySingleton.getInstance().addToRequestQueue(request);
		}
	}

	/**
	 * 加载订单列表，待收款，已收款
	 *
	 * @param index
	 * @param refresh
	 *            当refresh为null时不显示刷新，则需要显示进度加载条
	 */
	private void loadOrderList(final int index, final RefreshLayout refresh,
			final boolean isRefresh) {
		if (!ListUtils.isEmpty(Constant.BUSINESS_ID)) {
			GetSellerOrderListRequestBean requestBean = new GetSellerOrderListRequestBean();
			requestBean.setMarketId(Constant.MARKET_ID);
			requestBean.setBusinessId(Constant.BUSINESS_ID);
			// The tab index decides which status the server filters on.
			requestBean.setOrderStatus(getStatusByIndex(index));
			if (isRefresh) {
				// A refresh always restarts at page 1. Load-more asks for the next page but does
				// not advance currentPages until a successful response, so a failed load-more
				// retries the same page.
				requestBean.setPageNum(1);
				currentPages[index] = 1;
			} else {
				requestBean.setPageNum(currentPages[index] + 1);
			}

			ResponseListener<GetOrderListResultEntity> listener =
					new ResponseListener<GetOrderListResultEntity>() {
				@Override
				public void onResponse(ResultBean<GetOrderListResultEntity> result) {
					// A null refresh means this load opened the progress dialog.
					if (refresh == null) {
						dialog.dismiss();
					}
					if (result.getStatusCode() == 0) {
						// Only a zero status code switches the tab to its content view. Otherwise
						// the server message is toasted and the current view stays.
						switchViewByState(index, LOAD_OK);
						GetOrderListResultEntity entity = result.getObject();
						// With no records, the list is emptied and the method returns early.
						// currentPages and isHaveNexts keep their values from the previous load.
						if (entity.getRecordCount() == 0) {
							adapters[index].setData(new ArrayList<OrderItemContainGoodsEntity>());
							if (refresh != null) {
								if (refresh.isRefreshing()) {
									refresh.setRefreshing(false);
								}
								refresh.setLoading(false);
							}
							return;
						}
						// Takes the page number and has-next flag from the server. For example,
						// loading page 2 with hasNextPage false makes the next onLoad toast and
						// stop instead of requesting page 3.
						currentPages[index] = entity.getCurrentPage();
						isHaveNexts[index] = entity.isHasNextPage();
						if (isRefresh) {
							// A refresh replaces the adapter's data, while load-more appends to
							// it.
							adapters[index].setData(entity.getRecordList());
						} else {
							adapters[index].addAll(entity.getRecordList());
						}
					} else {
						showToast(result.getMsg());
					}
					if (refresh != null) {
						if (refresh.isRefreshing()) {
							refresh.setRefreshing(false);
						}
						refresh.setLoading(false);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					if (refresh == null) {
						dialog.dismiss();
					}
					// Indicators are stopped before the error is handled, so the spinner ends even
					// on failure.
					if (refresh != null) {
						if (refresh.isRefreshing()) {
							refresh.setRefreshing(false);
						}
						refresh.setLoading(false);
					}
					super.onErrorResponse(error);
					// With a refresh widget, the error is only toasted and the current list stays
					// visible.
					if (refresh != null) {
						ToastUtil.showCenterShortToast(context, getErrorMsg());
					} else {
						if (error instanceof NoConnectionError) {
							switchViewByState(index, NO_CONECTTION);
						} else {
							switchViewByState(index, SERVER_BUSY);
						}
					}
				}
			};
			MapRequest<GetOrderListResultEntity> request = new MapRequest<GetOrderListResultEntity>(
					requestBean,
					listener, true) {
				@Override
				protected TypeToken<ResultBean<GetOrderListResultEntity>> getTypeToken() {
					// Anonymous subclass so Gson receives the full
					// ResultBean<GetOrderListResultEntity> type.
					return new TypeToken<ResultBean<GetOrderListResultEntity>>() {
					};
				}
			};

			if (refresh == null) {
				dialog.show();
			}
			// Queued on the shared Volley queue. Volley delivers both callbacks on the main
			// thread, so they may touch views directly.
			VolleySingleton.getInstance(context.getApplicationContext()).addToRequestQueue(request);
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh on any tab reloads the current page's data from the start.
		int index = viewPager.getCurrentItem();
		if (index == CREATE_ORDER_INDEX) {
			loadCreateOrderPageData(true);
		} else {
			loadOrderList(index, refreshLayouts[index], true);
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		int index = viewPager.getCurrentItem();
		// Tab 0 has no paging, so load-more there always toasts and stops. The same happens on an
		// order tab whose isHaveNexts is false, which is the initial value before any successful
		// load.
		if (index != CREATE_ORDER_INDEX && isHaveNexts[index]) {
			loadOrderList(index, refreshLayouts[index], false);
		} else {
			showToast("已经是最后一个了");
			refreshLayouts[index].setLoading(false);
		}
	}

	/**
	 * 显示第几页，1代表待收款，2代表已收款
	 *
	 * @param position
	 */
	public void showPager(final int position) {
		// loadCurrentView then reloads the selected tab regardless of its isHaveLoadeds flag.
		viewPager.setCurrentItem(position);
		loadCurrentView();

	}
	/**
	 * 编辑商品价格
	 */
	public void editPrice(double number,int editGoodsPosition) {
		// The position indexes the goods field, which is the list currently displayed.
		GoodsDTO.ProductListEntity goodsEntity = goods.get(editGoodsPosition);
		// For example, at a price of 2.5 and quantity 4 the old line total is 10. Changing the
		// quantity to 6 gives 15, so an item already in the order adds 5 to the running total.
		double preTotalMoney = goodsEntity.getTotalMoney();
		// 得到该item的金额，并把总金额减去该item金额，再加上修改过的金额，
		goodsEntity.setPurchaseQuantity(number);
		// getPrice returns a String, and parseDouble throws NumberFormatException if it is not
		// numeric.
		double newTotalMoney = MathUtil.mulBig(number,Double.parseDouble(goodsEntity.getPrice()));

		goodsEntity.setTotalMoney(newTotalMoney);
		goodsAdapter.setData(goods);
		// 如果该商品已经被添加到订单，则金额要改变
		if (goodsEntity.isAddToOrder()) {

			// Only the difference is applied, routed through the same listener the add button
			// uses, so the total label updates too.
			double subMoney =MathUtil.sub(newTotalMoney,preTotalMoney);
			goodsAdapter.getCreateOrderEventListener().onClickAddToOrderBt(true,subMoney);
		}
	}
	/**
	 * ToastUtil.show returns the toast to keep, and it is stored so the next message reuses it.
	 */
	protected void showToast(String message) {
		Toast toast = ToastUtil.createCustomLayout(context, message);
		mToast = ToastUtil.show(mToast, toast);
	}

	/**
	 * The index must be 0 to 3, and that tab's views must already be set up by
	 * initExceptionViewsByPageIndex.
	 */
	private void switchViewByState(int index, int state) {
		switch (state) {
			case LOAD_OK:
				contentViews[index].setVisibility(View.VISIBLE);
				exceptionViews[index].setVisibility(View.GONE);
				break;
			case SERVER_BUSY:
				contentViews[index].setVisibility(View.GONE);
				exceptionViews[index].setVisibility(View.VISIBLE);
				exceptionIvs[index].setImageResource(R.mipmap.icon_common_fail);
				exceptionTvs[index].setText(R.string.server_busy);
				break;
			case NO_CONECTTION:
				contentViews[index].setVisibility(View.GONE);
				exceptionViews[index].setVisibility(View.VISIBLE);
				exceptionIvs[index].setImageResource(R.mipmap.icon_common_fail);
				exceptionTvs[index].setText(R.string.no_connection);
				break;
			default:
				break;
		}
	}

}
