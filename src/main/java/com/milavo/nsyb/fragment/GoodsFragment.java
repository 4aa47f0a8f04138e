/*
 * Shows a seller's goods in three swipeable tabs: on sale (request option "1"), awaiting audit
 * ("2") and sold out ("3"), each with a category list on the left and a product list on the right.
 * When Constant.ID is set, getData builds the tab pages and then fires one list request per tab;
 * each response fills that tab's adapters, recounts its products and posts a GoodsEvent that
 * OnGetGoodsTitleEvent turns into the tab title with the count. Pull-to-refresh, a
 * GoodsRefreshEvent and a successful shelve or unshelve all re-run these loads. The shelve and
 * unshelve buttons in the product adapters call back here, which confirms in a dialog and then
 * sends an up/down request.
 */
package com.milavo.nsyb.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.adapter.ProductNameAdapter;
import com.milavo.nsyb.adapter.ProductSalingInfoAdapter;
import com.milavo.nsyb.adapter.ProductSoldOutInfoAdapter;
import com.milavo.nsyb.adapter.ProductWaitAuditInfoAdapter;
import com.milavo.nsyb.adapter.ViewPagerGoodsAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.data.dto.GetProductListRequestBean;
import com.milavo.nsyb.data.dto.ProUpDownRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.eventbus.event.GoodsEvent;
import com.milavo.nsyb.eventbus.event.GoodsRefreshEvent;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.UIUtils;
import com.milavo.nsyb.widget.RefreshLayout;
import com.milavo.nsyb.widget.TabPageIndicator;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Besides the pager and refresh callbacks, the fragment is passed as the button callback to the
 * on-sale and sold-out product adapters, so their row buttons end in clickBtnSoldOutItem and
 * clickBtnPutawayItem.
 */
public class GoodsFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, ViewPagerGoodsAdapter.OnPagerAppear,
		ProductSalingInfoAdapter.BtnSoldOutItem, ProductSoldOutInfoAdapter.BtnPutawayItem {

	/**
	 * Each tab index is used as the ViewPager position, as the slot in tabViews and tabTitles, and
	 * as the index carried by GoodsEvent to pick which title to update.
	 */
	public static final int TAB_INDEX_SALING = 0;
	public static final int TAB_INDEX_SOLD_OUT = 1;
	public static final int TAB_INDEX_WAIT_AUDIT = 2;

	private final String TAG = GoodsFragment.class.getSimpleName();
	private ViewPager viewPager;
	private View pageGoodsSaling, pageGoodsSoldOut, pageGoodsWaitAudit; // 三个标签分别对应的视图
	private ProductNameAdapter proSalingNameAdapter;
	private ProductNameAdapter proSoldOutNameAdapter;
	private ProductNameAdapter proWaitAuditNameAdapter;
	private ListView goods_saling_left_categate_lv, goods_sold_out_left_categate_lv,
			goods_wait_audit_left_categate_lv;
	private ListView goods_saling_right_content_lv, goods_sold_out_right_content_lv,
			goods_wait_audit_right_content_lv;

	private ProductSalingInfoAdapter proSalingInfoAdapter;
	private ProductSoldOutInfoAdapter proSoldOutInfoAdapter;
	private ProductWaitAuditInfoAdapter proWaitAuditInfoAdapter;
	private ImageView goodsSalingEmptyImage, goodsSoldOutEmptyImage,goodsWaitAuditEmptyImage;
	private TabPageIndicator indicator;
	private RefreshLayout goodsSalingRefresh, goodsSoldOutRefresh, goodsWaitAuditRefresh;
	private CommonDialog dialog;
	/**
	 * Sort keys are compared as strings, so "1" (awaiting audit) sorts ahead of "2" (failed
	 * audit).
	 */
	private static final String SORT_NUM_WAIT_AUDIT="1";  //待审核的排序
	private static final String SORT_NUM_WAIT_AUDIT_OUT="2";  //未通过审核的排序
	
	/**
	 * Each count is recomputed from a fresh response and feeds that tab's title; initView reads
	 * these fields, so a rebuild shows the last known counts, and 0 before any response.
	 */
	private int salingGoodsNum;//出售中商品总数量
	private int soldOutGoodsNum;//已下架商品总数量
	private int waitAuditGoodsNum = 0;//待审核商品总数量
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views and data are set up only after the host activity exists, because initIsLogin and
		// initView look up views and use the context.
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		//判断是否登录
		if (initIsLogin()) {
			// initView must run before initData: the response handlers write into the adapters,
			// list views and empty images that initView creates.
			initView();
			initData();
		}
	}
	@Override
	protected int getContentLayoutId() {
		return  R.layout.fragment_goods_new;
	}


	/**
	 * PagerNumber is a compile-time constant, so these array sizes can use it even though it is
	 * declared further down.
	 */
	private View[] tabViews = new View[PagerNumber];
	private ViewPagerGoodsAdapter viewPagerGoodsAdapter = null;
	private String[] tabTitles = new String[PagerNumber];
	/**
	 * These category lists are replaced by the list object from each successful response; the
	 * product lists below are reused, cleared and refilled only when a tab shows all its products
	 * flat.
	 */
	private List<GoodsDTO> salingCategorylist = new ArrayList<GoodsDTO>();//出售中
	private List<GoodsDTO> soldOutCategorylist = new ArrayList<GoodsDTO>();//已下架
	private List<GoodsDTO> waitAuditCategorylist = new ArrayList<GoodsDTO>();//待审核
	private List<GoodsDTO.ProductListEntity> salingProductList = new ArrayList<GoodsDTO.ProductListEntity>();//出售中
	private List<GoodsDTO.ProductListEntity> soldOutProductList = new ArrayList<GoodsDTO.ProductListEntity>();//已下架
	private List<GoodsDTO.ProductListEntity> waitAuditProductList = new ArrayList<GoodsDTO.ProductListEntity>();//待审核
	private final static int PagerNumber = 3;

	
	private LinearLayout load_not_login_container = null;
	private TextView load_not_login_retry_tv1 = null;
	private LinearLayout main_goods_ll = null;
	/**
	 * Returns whether Constant.ID is non-empty, switching between the goods layout and the
	 * not-logged-in layout; when logged out it also empties every list and resets all three titles
	 * to a zero count.
	 */
	private boolean initIsLogin() {
		load_not_login_container = (LinearLayout) findViewById(R.id.load_not_login_goods_container);
		load_not_login_retry_tv1 = (TextView) findViewById(R.id.load_not_login_retry_tv1);
		main_goods_ll = (LinearLayout) findViewById(R.id.main_goods_ll);
		load_not_login_retry_tv1.setOnClickListener(this);
		boolean isLogin = false;
		if (!ListUtils.isEmpty(Constant.ID)) {
			main_goods_ll.setVisibility(View.VISIBLE);
			load_not_login_container.setVisibility(View.GONE);
			isLogin = true;
		} else {
			main_goods_ll.setVisibility(View.GONE);
			load_not_login_container.setVisibility(View.VISIBLE);
			//清空品类
			if(null != salingCategorylist && null != proSalingNameAdapter){
				salingCategorylist.clear();
				proSalingNameAdapter.notifyDataSetChanged();
			}
			if(null != soldOutCategorylist && null != proSoldOutNameAdapter){
				soldOutCategorylist.clear();
				proSoldOutNameAdapter.notifyDataSetChanged();
			}
			if(null != waitAuditCategorylist && null != proWaitAuditNameAdapter){
				waitAuditCategorylist.clear();
				proWaitAuditNameAdapter.notifyDataSetChanged();
			}
			//清空商品
			if(null != salingProductList && null != proSalingInfoAdapter){
				salingProductList.clear();
				proSalingInfoAdapter.notifyDataSetChanged();
			}
			if(null != soldOutProductList && null != proSoldOutInfoAdapter){
				soldOutProductList.clear();
				proSoldOutInfoAdapter.notifyDataSetChanged();
			}
			if(null != waitAuditProductList && null != proWaitAuditInfoAdapter){
				waitAuditProductList.clear();
				proWaitAuditInfoAdapter.notifyDataSetChanged();
			}
			//重置标签
			if (null != viewPager && null != indicator) {
				// viewPagerGoodsAdapter is created in initView together with viewPager and
				// indicator, so checking those two is enough before calling it.
				viewPagerGoodsAdapter.updateTitle(TAB_INDEX_SALING, "出售中("+0+")");
				viewPagerGoodsAdapter.updateTitle(TAB_INDEX_SOLD_OUT, "已下架("+0+")");
				viewPagerGoodsAdapter.updateTitle(TAB_INDEX_WAIT_AUDIT, "待审核("+0+")");
				indicator.notifyDataSetChanged();
			}
		}
		return isLogin;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.load_not_login_retry_tv1:
				// The retry text on the not-logged-in layout opens the login screen; after login
				// the view is reloaded via getData when a GoodsRefreshEvent arrives.
				LoginActivity.startToLogin(context);
				break;
		}
	}
	
	private void initData() {
		// The three requests are independent and their responses may arrive in any order; each
		// response touches only its own tab's lists, adapters and count.
		loadSalingData();
		loadSoldOutData();
		loadWaitAuditData();
	}
	
	/*
	 * 初始化各子标签视图
	 */
	private void initView() {
		// Every call inflates fresh page views and, further down, new adapters, so a repeat
		// getData replaces the whole pager content.
		pageGoodsSaling = View.inflate(context, R.layout.goodspager1_saling, null);
		pageGoodsSoldOut = View.inflate(context, R.layout.goodspager2_sold_out, null);
		pageGoodsWaitAudit = View.inflate(context, R.layout.goodspager3_wait_audit, null);
		tabViews[TAB_INDEX_SALING] = pageGoodsSaling;
		tabViews[TAB_INDEX_SOLD_OUT] = pageGoodsSoldOut;
		tabViews[TAB_INDEX_WAIT_AUDIT] = pageGoodsWaitAudit;
		tabTitles[TAB_INDEX_SALING] = "出售中("+salingGoodsNum+")";
		tabTitles[TAB_INDEX_SOLD_OUT] = "已下架("+soldOutGoodsNum+")";
		tabTitles[TAB_INDEX_WAIT_AUDIT] = "待审核("+waitAuditGoodsNum+")";

		
		indicator = (TabPageIndicator) findViewById(R.id.goods_tp_goodstype);
		viewPager = (ViewPager) findViewById(R.id.goods_vp_goodscontent);
		// The adapter holds the title and view arrays, and updateTitle later changes a title in
		// place; the indicator must then be told via notifyDataSetChanged.
		viewPagerGoodsAdapter = new ViewPagerGoodsAdapter(tabTitles, tabViews,this);
		viewPager.setAdapter(viewPagerGoodsAdapter);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		indicator.setVisibility(View.VISIBLE);
		// 标记需要显示引导页面
		SharedPreferences prefer = context.getSharedPreferences(
				"share_goods_detail", 0);
		// Sets the "isFirstGuide" flag in the "share_goods_detail" preferences to true each time
		// the tabs are built.
		SharedPreferences.Editor editor = prefer.edit();
		editor.putBoolean("isFirstGuide", true);
		editor.commit();
		
		initPagerGoodsSaling();
		initPagerGoodsSoldOut();
		initPagerGoodsWaitAudit();
	}

	private void initPagerGoodsSaling() {
		/*
		 * 默认品类
		 */
		goods_saling_left_categate_lv = (ListView) pageGoodsSaling
				.findViewById(R.id.goods_saling_left_categate_lv);
		// Created with no data; getShopListInfo fills it through setData once the on-sale response
		// arrives.
		proSalingNameAdapter = new ProductNameAdapter(context, null);
		goods_saling_left_categate_lv.setAdapter(proSalingNameAdapter);
		/*
		 * 初始化默认商品（第一次加载）
		 */
		goodsSalingRefresh = (RefreshLayout) pageGoodsSaling
				.findViewById(R.id.refresh_goods_saling);
		goods_saling_right_content_lv = (ListView) pageGoodsSaling
				.findViewById(R.id.goods_saling_right_content_lv);
		goodsSalingEmptyImage = (ImageView) pageGoodsSaling.findViewById(R.id.img_show_saling);
		// The ListView shows this image on its own whenever the adapter reports no rows;
		// getShopListInfo also sets its visibility directly.
		goods_saling_right_content_lv.setEmptyView(goodsSalingEmptyImage);
		// The refresh layout is given the product list as its child view, the list whose pull
		// starts a refresh.
		goodsSalingRefresh.setChildView(goods_saling_right_content_lv);
		
		// Passing this lets each on-sale row's button call clickBtnSoldOutItem with its product
		// id.
		proSalingInfoAdapter = new ProductSalingInfoAdapter(getActivity(), null,this);
		goods_saling_right_content_lv.setAdapter(proSalingInfoAdapter);
		
		goodsSalingRefresh.setOnRefreshListener(this);
	}

	private void initPagerGoodsSoldOut() {
		/*
		 * 默认品类
		 */
		goods_sold_out_left_categate_lv = (ListView) pageGoodsSoldOut
				.findViewById(R.id.goods_sold_out_left_categate_lv);
		proSoldOutNameAdapter = new ProductNameAdapter(context, null);
		goods_sold_out_left_categate_lv.setAdapter(proSoldOutNameAdapter);
		
		/*
		 * 初始化默认商品（第一次加载）
		 */
		goodsSoldOutRefresh = (RefreshLayout) pageGoodsSoldOut
				.findViewById(R.id.refresh_goods_sold_out);
		goods_sold_out_right_content_lv = (ListView) pageGoodsSoldOut
				.findViewById(R.id.goods_sold_out_right_content_lv);
		goodsSoldOutEmptyImage = (ImageView) pageGoodsSoldOut.findViewById(R.id.img_show_sold_out);
		goods_sold_out_right_content_lv.setEmptyView(goodsSoldOutEmptyImage);
		goodsSoldOutRefresh.setChildView(goods_sold_out_right_content_lv);
		// Passing this lets each sold-out row's button call clickBtnPutawayItem with its product
		// id.
		proSoldOutInfoAdapter = new ProductSoldOutInfoAdapter(getActivity(), null,this);
		goods_sold_out_right_content_lv.setAdapter(proSoldOutInfoAdapter);
		
		goodsSoldOutRefresh.setOnRefreshListener(this);
	}
	
	private void initPagerGoodsWaitAudit() {
		/*
		 * 默认品类
		 */
		goods_wait_audit_left_categate_lv = (ListView) pageGoodsWaitAudit
				.findViewById(R.id.goods_wait_audit_left_categate_lv);
		proWaitAuditNameAdapter = new ProductNameAdapter(context, null);
		goods_wait_audit_left_categate_lv.setAdapter(proWaitAuditNameAdapter);
		/*
		 * 初始化默认商品（第一次加载）
		 */
		goodsWaitAuditRefresh = (RefreshLayout) pageGoodsWaitAudit
				.findViewById(R.id.refresh_goods_wait_audit);
		goods_wait_audit_right_content_lv = (ListView) pageGoodsWaitAudit
				.findViewById(R.id.goods_wait_audit_right_content_lv);
		goodsWaitAuditEmptyImage = (ImageView) pageGoodsWaitAudit.findViewById(R.id.img_show_wait_audit);
		goods_wait_audit_right_content_lv.setEmptyView(goodsWaitAuditEmptyImage);
		goodsWaitAuditRefresh.setChildView(goods_wait_audit_right_content_lv);
		// Unlike the other two tabs, this adapter gets no button callback.
		proWaitAuditInfoAdapter = new ProductWaitAuditInfoAdapter(getActivity(), null);
		goods_wait_audit_right_content_lv.setAdapter(proWaitAuditInfoAdapter);
		
		goodsWaitAuditRefresh.setOnRefreshListener(this);
	}
	
	/**
	 * 出售中数据
	 */
	public void loadSalingData() {
		// Option codes sent to the server: "1" on sale, "3" sold out, "2" awaiting audit; each
		// load passes its own tab's refresh layout so the response can stop that spinner.
		getShopListInfo("1",goodsSalingRefresh);
	}
	
	/**
	 * 已下架数据
	 */
	public void loadSoldOutData() {
		getShopListInfo("3",goodsSoldOutRefresh);
	}
	
	/**
	 * 待审核数据
	 */
	public void loadWaitAuditData() {
		getShopListInfo("2",goodsWaitAuditRefresh);
	}
	

	/**
	 * 根据viewpager当前的位置获取数据
	 */
	public void loadPageByPosition() {
		// Maps the visible tab to its option code; for example position 1 (TAB_INDEX_SOLD_OUT)
		// sends option "3".
		switch (viewPager.getCurrentItem()) {
		case TAB_INDEX_SALING:
			getShopListInfo("1",goodsSalingRefresh);
			break;
		case TAB_INDEX_SOLD_OUT:
			getShopListInfo("3",goodsSoldOutRefresh);
			break;
		case TAB_INDEX_WAIT_AUDIT:
			getShopListInfo("2",goodsWaitAuditRefresh);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	// 页面切换的回调方法
	@Override
	public void onAppeared(int whichPager) {
	}

	// 下拉刷新的回调方法
	@Override
	public void onRefresh() {
		// All three refresh layouts share this listener, so a pull on any tab reloads all three
		// tabs; each request then stops its own tab's spinner when it completes.
		if(!ListUtils.isEmpty(Constant.BUSINESS_ID))
		{
			showPager();
		} else {
			goodsSalingRefresh.setRefreshing(false);
			goodsSoldOutRefresh.setRefreshing(false);
			goodsWaitAuditRefresh.setRefreshing(false);
		}
	}
	

	/**
	 * 获取店铺商品信息
	 */
	public void getShopListInfo(final String option,final RefreshLayout refresh) {
		// The listener captures option and refresh, so a single response handler serves all three
		// tabs and branches on the option string.
		ResponseListener<List<GoodsDTO>> loadListener = new ResponseListener<List<GoodsDTO>>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
				// The spinner is stopped only if it is running, since first loads happen without a
				// pull.
				if (refresh.isRefreshing())
					refresh.setRefreshing(false);
			}

			@Override
			public void onResponse(ResultBean<List<GoodsDTO>> response) {
				// A status code of 0 marks success; any other code only shows the server message
				// and leaves the current lists as they are.
				if (response.getStatusCode() == 0) {
					int  totalGoodsNum = 0;//商品总数
					// The tab's total is the sum of product counts over all its categories, e.g.
					// categories with 12 and 9 products give 21.
					if(option.equals("1")){  //出售中
						salingCategorylist = response.getObject();
						for (GoodsDTO saling : salingCategorylist) {
							totalGoodsNum+=saling.getProductList().size();
						}
						salingGoodsNum = totalGoodsNum;
						// The title update goes through the event bus to OnGetGoodsTitleEvent
						// rather than straight to the adapter.
						Bus.getDefault().post(new GoodsEvent(TAB_INDEX_SALING, UIUtils.getString(R.string.saling_title)+"("+salingGoodsNum+")"));
					}else if(option.equals("2")){//待审核
						waitAuditCategorylist = response.getObject();
						for (GoodsDTO waitAudit : waitAuditCategorylist) {
							totalGoodsNum+=waitAudit.getProductList().size();
						}
						waitAuditGoodsNum = totalGoodsNum;
						Bus.getDefault().post(new GoodsEvent(TAB_INDEX_WAIT_AUDIT, UIUtils.getString(R.string.wait_audit_title)+"("+waitAuditGoodsNum+")"));
					}else if(option.equals("3")){//已下架
						soldOutCategorylist = response.getObject();
						for (GoodsDTO soldOut : soldOutCategorylist) {
							totalGoodsNum+=soldOut.getProductList().size();
						}
						soldOutGoodsNum = totalGoodsNum;
						Bus.getDefault().post(new GoodsEvent(TAB_INDEX_SOLD_OUT, UIUtils.getString(R.string.sold_out_title)+"("+soldOutGoodsNum+")"));
					}
					//如果商品总数为0 显示空图片
					if(totalGoodsNum == 0){
						// With no products the adapters get fresh empty lists, so stale rows from
						// an earlier load disappear, and the empty image is shown explicitly.
						if(option.equals("1")){
							proSalingNameAdapter.setData(new ArrayList<GoodsDTO>());
							proSalingInfoAdapter.setData(new ArrayList<GoodsDTO.ProductListEntity>());
							goodsSalingEmptyImage.setVisibility(View.VISIBLE); //显示空图片
						}else if(option.equals("2")){
							proWaitAuditNameAdapter.setData(new ArrayList<GoodsDTO>());
							proWaitAuditInfoAdapter.setData(new ArrayList<GoodsDTO.ProductListEntity>());
							goodsWaitAuditEmptyImage.setVisibility(View.VISIBLE); //显示空图片
						}else if(option.equals("3")){
							proSoldOutNameAdapter.setData(new ArrayList<GoodsDTO>());
							proSoldOutInfoAdapter.setData(new ArrayList<GoodsDTO.ProductListEntity>());
							goodsSoldOutEmptyImage.setVisibility(View.VISIBLE); //显示空图片
						}
					}else { //有商品时隐藏图片
						// Any product at all hides the tab's empty image.
						if(option.equals("1")){
							goodsSalingEmptyImage.setVisibility(View.GONE); 
						}else if(option.equals("2")){
							goodsWaitAuditEmptyImage.setVisibility(View.GONE);
						}else if(option.equals("3")){
							goodsSoldOutEmptyImage.setVisibility(View.GONE);
						}
					}
					
					// The flat list is used when there is exactly one category or at most 20
					// products in total; e.g. 2 categories with 12 and 9 products (21) show the
					// category column, while 1 category with 30 products or 3 categories with 20
					// in total show one flat list.
					if(option.equals("1")){ //出售中界面：需要根据分类添加数据
						//如果品类数量为1 或商品的总数量小于或等于20时，隐藏分类 显示全部数据
						if(salingCategorylist.size()==1 || 
								totalGoodsNum<=20){
							// All categories are merged into the reused flat list, which is
							// cleared first so repeated loads do not duplicate rows.
							salingProductList.clear();
							for (GoodsDTO saling : salingCategorylist) {
								salingProductList.addAll(saling.getProductList());
							}
							//根据更新时间降序排列
							Collections.sort(salingProductList,new Comparator<GoodsDTO.ProductListEntity>(){  
							    @Override  
							    public int compare(GoodsDTO.ProductListEntity o1, GoodsDTO.ProductListEntity o2) {  
							            // Compares the update-time strings lexicographically with
							            // o2 before o1, so the larger string comes first.
							            return o2.getUpdateTimeString().compareTo(o1.getUpdateTimeString());  
							        }  
							    });
							goods_saling_left_categate_lv.setVisibility(View.GONE);
							proSalingInfoAdapter.setData(salingProductList);  //显示所有商品
						}else{       //否则显示相对应的分类与商品
							// The first category is checked and its products are shown, matching
							// what the click listener would show for position 0.
							goods_saling_left_categate_lv
							.setItemChecked(0, true); 
							goods_saling_left_categate_lv.setVisibility(View.VISIBLE);
							proSalingNameAdapter.setData(salingCategorylist);
							proSalingInfoAdapter.setData(
									salingCategorylist.get(0)
											.getProductList());
							// The click handler reads salingCategorylist when clicked, so it
							// always indexes the list from the latest response, in the same order
							// as the name adapter.
							goods_saling_left_categate_lv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									proSalingInfoAdapter
											.setData(salingCategorylist
													.get(position).getProductList());
									proSalingInfoAdapter
									.notifyDataSetChanged();
								}
							});
							
						}
					}else if(option.equals("2")){ //待审核界面
						//如果品类数量为1 或商品的总数量小于或等于20时，隐藏分类 显示全部数据
						if(waitAuditCategorylist.size()==1 || 
								totalGoodsNum<=20){
							waitAuditProductList.clear();
							for (GoodsDTO waitAudit : waitAuditCategorylist) {
								waitAuditProductList.addAll(waitAudit.getProductList());
							}
							//根据更新时间降序排列
							Collections.sort(waitAuditProductList,new Comparator<GoodsDTO.ProductListEntity>(){  
							    @Override  
							    public int compare(GoodsDTO.ProductListEntity o1, GoodsDTO.ProductListEntity o2) {  
							            return o2.getUpdateTimeString().compareTo(o1.getUpdateTimeString());  
							        }  
							    });
							//根据状态设置排序号，未通过审核的放在后面
							for (GoodsDTO.ProductListEntity out : waitAuditProductList) {
								// Failed audits (state "2") get sort key "2" and pending ones
								// (state "1") get "1", so pending products come first.
								if(out.getState().equals("2")){
									out.setSortNum(SORT_NUM_WAIT_AUDIT_OUT);
								}else if(out.getState().equals("1")){
									out.setSortNum(SORT_NUM_WAIT_AUDIT);
								}
							}
							//按排序号二次排序
							Collections.sort(waitAuditProductList,new Comparator<GoodsDTO.ProductListEntity>(){  
							    @Override  
							    public int compare(GoodsDTO.ProductListEntity o1, GoodsDTO.ProductListEntity o2) {  
							            // Collections.sort is stable, so within each sort key the
							            // newest-first order from the first sort is kept.
							            return o1.getSortNum().compareTo(o2.getSortNum());  
							        }  
							    });
							goods_wait_audit_left_categate_lv.setVisibility(View.GONE);
							proWaitAuditInfoAdapter.setData(waitAuditProductList);  //显示所有商品
						}else{       //否则显示相对应的分类与商品
							goods_wait_audit_left_categate_lv
							.setItemChecked(0, true); 
							goods_wait_audit_left_categate_lv.setVisibility(View.VISIBLE);
							proWaitAuditNameAdapter.setData(waitAuditCategorylist);
							proWaitAuditInfoAdapter.setData(
									waitAuditCategorylist.get(0)
											.getProductList());
							goods_wait_audit_left_categate_lv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									proWaitAuditInfoAdapter
											.setData(waitAuditCategorylist
													.get(position).getProductList());
									proWaitAuditInfoAdapter
									.notifyDataSetChanged();
								}
							});
							
						}
					}else if(option.equals("3")){ //已下架界面
						//如果品类数量为1 或商品的总数量小于或等于20时，隐藏分类 显示全部数据
						if(soldOutCategorylist.size()==1 || 
								totalGoodsNum<=20){
							soldOutProductList.clear();
							for (GoodsDTO soldOut : soldOutCategorylist) {
								soldOutProductList.addAll(soldOut.getProductList());
							}
							//根据更新时间降序排列
							Collections.sort(soldOutProductList,new Comparator<GoodsDTO.ProductListEntity>(){  
							    @Override  
							    public int compare(GoodsDTO.ProductListEntity o1, GoodsDTO.ProductListEntity o2) {  
							            return o2.getUpdateTimeString().compareTo(o1.getUpdateTimeString());  
							        }  
							    });
							//根据库存和状态设置排序号
							for (GoodsDTO.ProductListEntity out : soldOutProductList) {
								// Stock "0" is checked first, so an out-of-stock product goes last
								// with key "3" whatever its state; otherwise state "4" gets "2"
								// and state "0" gets "1", e.g. keys 1, 2, 3 from top to bottom.
								if(out.getStockCount().equals("0")){  //排序为3,放在最后
									//设置sortNum是用于之后进行二次排序
									out.setSortNum("3");
								}else if(out.getState().equals("4")){ //排序为2，放在中间
									out.setSortNum("2");
								}else if(out.getState().equals("0")){
									out.setSortNum("1");
								}
								
							}
							//按排序号二次排序
							Collections.sort(soldOutProductList,new Comparator<GoodsDTO.ProductListEntity>(){  
							    @Override  
							    public int compare(GoodsDTO.ProductListEntity o1, GoodsDTO.ProductListEntity o2) {  
							            // A stable second sort, so within each group the products
							            // stay in descending update-time order.
							            return o1.getSortNum().compareTo(o2.getSortNum());
							        }  
							    });
							goods_sold_out_left_categate_lv.setVisibility(View.GONE);
							proSoldOutInfoAdapter.setData(soldOutProductList);  //显示所有商品
						}else{       //否则显示相对应的分类与商品
							goods_sold_out_left_categate_lv
							.setItemChecked(0, true); 
							goods_sold_out_left_categate_lv.setVisibility(View.VISIBLE);
							proSoldOutNameAdapter.setData(soldOutCategorylist);
							proSoldOutInfoAdapter.setData(
									soldOutCategorylist.get(0)
											.getProductList());
							goods_sold_out_left_categate_lv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									proSoldOutInfoAdapter
											.setData(soldOutCategorylist
													.get(position).getProductList());
									proSoldOutInfoAdapter
									.notifyDataSetChanged();
								}
							});
							
						}
					}

				} else {
					// Failure codes leave lists, counts and titles unchanged.
					showToast(response.getMsg());
				}
				// Runs for both success and failure codes, so the pull spinner is stopped whatever
				// the status.
				if (refresh.isRefreshing())
					refresh.setRefreshing(false);
			}

		};

		// The listener is built first and handed to the request, which calls back onResponse or
		// onErrorResponse later.
		sendGoodsListInfoRequest(loadListener,option);
	}
	
	/*
	 * 发送店铺货源信息请求
	 */
	private void sendGoodsListInfoRequest(ResponseListener<List<GoodsDTO>> listener,String option) {
		// When BUSINESS_ID is empty no request is queued, so neither listener method is called.
		if (!ListUtils.isEmpty(Constant.BUSINESS_ID)) {
			GetProductListRequestBean requestBean = new GetProductListRequestBean();
			requestBean.setUserId(Constant.ID);
			requestBean.setBusinessId(Constant.BUSINESS_ID);
			requestBean.setOption(option);
			
			MapRequest<List<GoodsDTO>> request = new MapRequest<List<GoodsDTO>>(requestBean,
					listener, true) {

				@Override
				protected TypeToken<ResultBean<List<GoodsDTO>>> getTypeToken() {
					// The anonymous TypeToken subclass keeps the full generic type
					// ResultBean<List<GoodsDTO>>, which Gson needs because type erasure would
					// otherwise lose the element type.
					return new TypeToken<ResultBean<List<GoodsDTO>>>() {
					};
				}
			};
			// The request goes into the shared Volley queue and is sent asynchronously; this
			// method returns at once.
			VolleySingleton.getInstance().addToRequestQueue(request);
		}
	}
	
	
	/**
	 * 刷新所有Pager的数据
	 */
	public void showPager() {
		//刷新各个列表
		loadSalingData();
		loadSoldOutData();
		loadWaitAuditData();
	}
	
	/**
	 * 刷新所有Pager的数据，并显示指定位置的Pager
	 */
	public void showPager(int index) {
		//刷新各个列表
		showPager();
		// The tab switches right away while the three reloads are still running.
		viewPager.setCurrentItem(index);
	}
	
	@Override
	protected boolean isRegisterEventBus() {
		// Returning true registers the fragment with the event bus, so the @BusReceiver methods
		// below receive events.
		return true;
	}
	
	@BusReceiver
	public void OnGetGoodsTitleEvent(GoodsEvent goodsEvent) {
		// Receives the title built in getShopListInfo, e.g. index 1 with the sold-out label plus
		// "(5)", and redraws the indicator so the new text shows.
		viewPagerGoodsAdapter.updateTitle(goodsEvent.getIndex(), goodsEvent.getTitle());
		indicator.notifyDataSetChanged();
	} 
	
	@BusReceiver
	public void onRefreshData(GoodsRefreshEvent goodsRefreshEvent) {
		// A refresh event re-checks the login state and, if logged in, rebuilds the pages and
		// reloads all three tabs.
		getData();
	}

	@Override
	public void clickBtnSoldOutItem(final String productId) {	
		// A new dialog is made per click and kept in the field, so the button listeners dismiss
		// the dialog most recently shown.
		dialog = new CommonDialog(context);
		dialog.show();
		dialog.setTitle("确认下架该商品吗");
		//确认按钮点击事件
		dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Up/down option "1" takes the product off sale; the dialog closes without waiting
				// for the server.
				excuteSoldOutOrPutawayFunction("1", productId);
				dialog.dismiss();
			}
		});
		
		//取消按钮点击事件
		dialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	@Override
	public void clickBtnPutawayItem(final String productId) {
		dialog = new CommonDialog(context);
		dialog.show();
		dialog.setTitle("确认上架该商品吗");
		//确认按钮点击事件
		dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Up/down option "2" puts the product back on sale.
				excuteSoldOutOrPutawayFunction("2", productId);
				dialog.dismiss();
			}
		});
		
		//取消按钮点击事件
		dialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 点击下架或上架按钮功能
	 * @param productId 商品id
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void excuteSoldOutOrPutawayFunction(final String option,String productId) {
		
		// The listener is raw because this request's result is only checked for its status code
		// and message.
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
			}
			@Override
			public void onResponse(ResultBean response) {
				// On success all three tabs are reloaded via showPager, so the product moves to
				// its new tab and every count and title is recomputed.
				if (response.getStatusCode() == 0) {
					if("1".equals(option)){
						showToast("下架成功");
					}else if ("2".equals(option)) {
						showToast("上架成功");
					}
					//重新加载数据
					showPager();  
					
				} else {
					if("1".equals(option)){
						showToast("下架失败");
					}else if ("2".equals(option)) {
						showToast("上架失败");
					}
				}
			}
		};
		
		sendUpDownRequest(listener,option, productId);
	}
	
	@SuppressWarnings("rawtypes")
	private void sendUpDownRequest(ResponseListener updownListener,String option, String productId) {
	
		// The request carries the user id, the product id and the up/down option; unlike the list
		// request it is sent without checking BUSINESS_ID.
		ProUpDownRequestBean requestBean = new ProUpDownRequestBean();
		requestBean.setUserId(Constant.ID);
		requestBean.setProductId(productId);
		requestBean.setOption(option);
		
		@SuppressWarnings("unchecked")
		MapRequest updown_request = new MapRequest(requestBean,
				updownListener, true) {

			@Override
			protected TypeToken<ResultBean> getTypeToken() {
				// A raw TypeToken of ResultBean is enough here, since only the status fields of
				// the response are read.
				return new TypeToken<ResultBean>() {
				};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(updown_request);
	}
	
	
}
