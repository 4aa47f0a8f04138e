/*
 * Acts as the app's main screen. A bottom radio group and a separate source image button drive a
 * non-swipeable pager of five fragments, indexed 0 orders, 1 goods, 2 source, 3 reception and 4
 * more, and setTitleBar reshapes the shared title bar for each index. Other screens steer it three
 * ways: string flags in onNewIntent, request and result codes in onActivityResult, and event-bus
 * messages in the @BusReceiver methods. Each of these looks up the target fragment by that same
 * index through the adapter and calls into it. The static Constant.ID and Constant.BUSINESS_ID
 * values decide whether add-goods flows open the editor, a login screen or a prompt to set up a
 * shop.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.HomeMainPagerAdapter;
import com.milavo.nsyb.adapter.ProductSalingInfoAdapter;
import com.milavo.nsyb.adapter.ProductSoldOutInfoAdapter;
import com.milavo.nsyb.adapter.ProductWaitAuditInfoAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.eventbus.event.AddGoodsEvent;
import com.milavo.nsyb.eventbus.event.OrderViewSwitchEvent;
import com.milavo.nsyb.eventbus.event.ShopManageEvent;
import com.milavo.nsyb.eventbus.event.TestEvent;
import com.milavo.nsyb.fragment.GoodsFragment;
import com.milavo.nsyb.fragment.MoreFragment;
import com.milavo.nsyb.fragment.OrderFragment;
import com.milavo.nsyb.fragment.ReceptionFragment;
import com.milavo.nsyb.fragment.SourceFragment;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.share.ShareUtil;
import com.milavo.nsyb.util.umeng.UmengUtil;
import com.milavo.nsyb.util.update.UpdateManager;
import com.milavo.nsyb.widget.CustomViewPager;
import com.milavo.nsyb.widget.HomeTitleBar;
import com.milavo.nsyb.widget.LazyViewPager;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.socialize.controller.UMSocialService;

public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	
	/**
	 * Sent to LoginActivity as both the extra key and its value when an add-goods tap happens with
	 * no Constant.ID.
	 */
	public static final String ADD_GOODS_FLAG = "add_goods_flag";

	private RadioGroup home_rg = null;
	private CustomViewPager home_vp = null;
	private HomeMainPagerAdapter homeMainPagerAdapter = null;
	private RadioButton home_rb_order, home_rb_goods, home_rb_reception;
	private String businiesId = "";

	private RadioButton home_rb_more = null;
	private ImageView home_rb_source = null;

	/** 发布商品 */
	public static final int ADD_GOOD_REQUEST = 104;
	/** 添加/完善店铺 */
	public static final int ADD_SHOP_REQUEST = 105;
	/**网点物流订单详情*/
	public static final int REQUEST_ORDER_DETAIL = 301;
	
	private Context context;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long exitTime;
	private int maxForceVersionCode;
	private int currentVersion;
	private boolean isWarnUpdae;
	/**
	 * Created in onCreate and used in onStart, which runs after it, so it is set before
	 * checkUpdate is called.
	 */
	private UpdateManager updateManager;
	
	/**
	 * Holds whichever shop prompt was built last; the button listeners dismiss the instance this
	 * field refers to when clicked.
	 */
	private CommonDialog dialog;

	/**
	 * Handed to ShareUtil.onActivityResult so share results returning to this activity reach the
	 * share service.
	 */
	final UMSocialService mController = ShareUtil.getUmSocialService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateManager = new UpdateManager(this);
		
		/* 开启推送服务 */
		UmengUtil.trunOnPush(this);
		// Kept for the dialog and login intent built in onClick; the event-bus handlers use the
		// base class's mContext instead.
		context = this;
		home_rg = (RadioGroup) findViewById(R.id.home_rg);
		home_rb_source = (ImageView) findViewById(R.id.home_rb_source);
		home_vp = (CustomViewPager) findViewById(R.id.home_vp);
		home_rb_order = (RadioButton) findViewById(R.id.home_rb_order);
		home_rb_goods = (RadioButton) findViewById(R.id.home_rb_goods);
		home_rb_reception = (RadioButton) findViewById(R.id.home_rb_reception);
		home_rb_more = (RadioButton) findViewById(R.id.home_rb_more);

		homeMainPagerAdapter = new HomeMainPagerAdapter(getSupportFragmentManager());
		/**禁止滑动*/
		home_vp.setPagingEnabled(false);
		home_vp.setAdapter(homeMainPagerAdapter);
		// Keeps the tab buttons in step when the page changes from code; page 2 has no radio
		// button, so selecting it leaves the group untouched here.
		home_vp.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					home_rb_order.setChecked(true);
				} else if (1 == position) {
					home_rb_goods.setChecked(true);
				} else if (3 == position) {
					home_rb_reception.setChecked(true);
				} else if (4 == position) {
					home_rb_more.setChecked(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Registered before the intent check below so that home_rg.check fires onCheckedChanged,
		// which moves the pager and sets the title for the goods page.
		home_rg.setOnCheckedChangeListener(this);
		home_rb_source.setOnClickListener(this);
		// A "flag" extra equal to the string "1" at launch opens the goods tab; in onNewIntent, by
		// contrast, flag "1" edits an order price.
		if(null != getIntent().getExtras()){
			if("1".equals(getIntent().getExtras().get("flag"))){
				home_rg.check(R.id.home_rb_goods);
			}
		}
		
		startUpCount();
	}
	
	@Override
	protected boolean isRegisterEventBus() {
		return true;
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs every time the activity comes to the foreground, not only at first launch.
		updateManager.checkUpdate();
	}
	
	
	/**双击退出*/
	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit: a press at 10000 stores that time and toasts, a press
		// at 11500 gives a difference of 1500 and calls AppUtils.exitApp, while one at 12500 gives
		// 2500 and toasts again.
		if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, R.string.exit_tips, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
       } else {
            AppUtils.exitApp(HomeActivity.this);
       }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Routes on the "flag" string extra and does nothing when the intent is null or the flag
		// fails the ListUtils.isEmpty check. Each branch fetches its fragment by pager index (0
		// orders, 1 goods, 2 source, 3 reception) and casts it, so reordering the adapter's pages
		// would break these casts.
		if(null != intent && !ListUtils.isEmpty(intent.getStringExtra("flag")) ){
			String flag = intent.getStringExtra("flag");
			// Flags "666" and "2" go through the goods radio button as well as the pager; "2" also
			// passes the "position" extra, defaulting to 0, to choose the goods sub-page.
			if(flag.equals("666")){
				home_rg.check(R.id.home_rb_goods);
				home_vp.setCurrentItem(1);
				GoodsFragment goodsFragment = (GoodsFragment) homeMainPagerAdapter.getItem(1);
				goodsFragment.showPager();
			}else if(flag.equals("2")){	
				home_rg.check(R.id.home_rb_goods);
				home_vp.setCurrentItem(1);
				GoodsFragment goodsFragment = (GoodsFragment) homeMainPagerAdapter.getItem(1);
				int pagePosition = intent.getIntExtra("position", 0);
				goodsFragment.showPager(pagePosition);
			}else if(flag.equals(PopActivty.RESULT_PRICE)){	
				home_vp.setCurrentItem(1);
				GoodsFragment goodsFragment = (GoodsFragment) homeMainPagerAdapter.getItem(1);
				goodsFragment.showPager();
			}
			else if(flag.equals(PopActivty.RESULT_STOCK)){
				home_vp.setCurrentItem(1);
				GoodsFragment goodsFragment = (GoodsFragment) homeMainPagerAdapter.getItem(1);
				goodsFragment.showPager();
			}
			else if(flag.equals(EditProductDetailsActivity.RESULT_EDIT)){
				home_vp.setCurrentItem(1);
				GoodsFragment goodsFragment = (GoodsFragment) homeMainPagerAdapter.getItem(1);
				goodsFragment.showPager();
			}
			/*网点订单主动发起新的订单*/
			else if(flag.equals("100")){
				home_vp.setCurrentItem(0);
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);
				orderFragment.loadCreateOrderPageData();
				orderFragment.showSellOrderPager(1);
			}else if(flag.equals("101")){
				home_vp.setCurrentItem(0);
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);
				orderFragment.loadCreateOrderPageData();
			}
			/*退回*/
			else if(flag.equals("11")){		
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);
				orderFragment.loadCurrentView();
			}
			/*价格协商*/
			else if(flag.equals("1")){
				// Both extras default to 0 when absent, giving price 0.0 and position 0.
				double price = intent.getDoubleExtra("last_price", 0);
				int position = intent.getIntExtra("position", 0);
				
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);
				orderFragment.editSellOrderPrice(price,position);
			}
			else if (flag.equals("5")) {
				
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);
				orderFragment.loadCurrentView();
			}
			else if (flag.equals("151")) {
				ReceptionFragment receptionFragment = (ReceptionFragment) homeMainPagerAdapter.getItem(3);
				receptionFragment.getUserMsg();
			}
			else if ("method0".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.methed0();
			}
			else if ("method1".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.methed1();
			}
			else if ("method2".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.methed2();
			}
			else if ("method3".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.methed3();
			}else if ("method5".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.methed5();
			}else if ("method6".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.methed6();
			}else if ("Cate".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.methodCate();
			}else if ("cai_gou_hui".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.caigouhui();
			}else if ("goods_detail".equals(flag)) {
				SourceFragment changeSourceFragment = (SourceFragment) homeMainPagerAdapter.getItem(2);
				changeSourceFragment.goodsDetail();
			}
			
			
		}
	}

	@Override
	protected void initTitleBar() {
		// The title bar's right-hand button reports to this activity's onClick under
		// R.id.home_title_right; starting with setTitleBar(0) hides the bar to match page 0.
		titleBar = new HomeTitleBar(this);
		((HomeTitleBar) titleBar).setOnClickRightBtListener(this);
		setTitleBar(0);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		// Copies Constant.BUSINESS_ID as it is when initData runs; the later checks in this class
		// read Constant.BUSINESS_ID directly.
		businiesId=Constant.BUSINESS_ID;
				
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Index 2 is never produced here because the source page is opened by the image button; an
		// unknown id falls back to page 0.
		int index = 0;
		switch (checkedId) {
		case R.id.home_rb_order:
			index = 0;
			break;
		case R.id.home_rb_goods:
			index = 1;
			break;
		case R.id.home_rb_reception:
			index = 3;
			((ReceptionFragment) homeMainPagerAdapter.getItem(3)).getUserMsg();
			break;
		case R.id.home_rb_more:
			index = 4;
			break;
		default:
			break;
		}
		home_vp.setCurrentItem(index);
		
		setTitleBar(index);
		// Any radio selection drops the source button's highlight, which onClick sets when page 2
		// opens.
		home_rb_source.setImageResource(R.mipmap.icon_bottom_good);
	}

	/**
	 * 设置Title内容
	 * @param item
	 */
	private void setTitleBar(int item) {
		// Looks up the title text and both side areas inside titleBar by id; the switch then sets
		// visibility and text for page index item, and any other value leaves the bar unchanged.
		TextView titleTv = (TextView)titleBar.findViewById(R.id.title);
		View rightView = titleBar.findViewById(R.id.home_title_right);
		View leftView = titleBar.findViewById(R.id.home_iv_left);
		
		switch (item) {
		case 0:/**订单*/
			titleBar.setVisibility(View.GONE);
			break;
		case 1:/**商品*/
			titleBar.setVisibility(View.VISIBLE);
			titleTv.setText(R.string.goods_store);
			/**左侧按钮*/
			leftView.setVisibility(View.GONE);
			/**右侧发布按钮*/
			rightView.setVisibility(View.VISIBLE);
			/**右侧文字按钮*/
			TextView rightTv = (TextView) rightView.findViewById(R.id.home_tv_right);
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(R.string.release_goods);
			/**右侧搜索*/
			ImageView searchRight = (ImageView)rightView.findViewById(R.id.home_iv_right);
			searchRight.setVisibility(View.GONE);
			break;
		case 2:
			titleBar.setVisibility(View.VISIBLE);
			titleTv.setText(R.string.source);
			/**左侧按钮*/
			leftView.setVisibility(View.GONE);
			/**右侧发布按钮*/
			rightView.setVisibility(View.VISIBLE);
			/**右侧文字按钮*/
			TextView rightTvSearch = (TextView) rightView.findViewById(R.id.home_tv_right);
			// INVISIBLE rather than GONE keeps the text button's space while the search icon is
			// shown in its place.
			rightTvSearch.setVisibility(View.INVISIBLE);
			/**右侧搜索*/
			ImageView searchRight2 = (ImageView)rightView.findViewById(R.id.home_iv_right);
			searchRight2.setImageResource(R.mipmap.icon_searchpage_searchicon);
			searchRight2.setVisibility(View.VISIBLE);
			break;
		case 3:
			// Page 3 hides the whole right area, so its text and search views are left as they
			// were.
			titleBar.setVisibility(View.VISIBLE);
			titleTv.setText(R.string.reception);
			/**左侧按钮*/
			leftView.setVisibility(View.GONE);
			/**右侧发布按钮*/
			rightView.setVisibility(View.GONE);
			break;
		case 4:
			// Page 4 reuses the text button as a settings entry, which onClick routes to
			// SettingActivity.
			titleBar.setVisibility(View.VISIBLE);
			titleTv.setText(R.string.more);
			/**左侧按钮*/
			leftView.setVisibility(View.GONE);
			/**右侧发布按钮*/
			rightView.setVisibility(View.VISIBLE);
			/**右侧文字按钮*/
			TextView rightSettingTv = (TextView) rightView.findViewById(R.id.home_tv_right);
			rightSettingTv.setVisibility(View.VISIBLE);
			rightSettingTv.setText(R.string.menu_settings);
			/**右侧搜索*/
			ImageView searchSetting = (ImageView)rightView.findViewById(R.id.home_iv_right);
			searchSetting.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.home_rb_source:

			// Runs only while the group reports a checked button. The four buttons are unchecked
			// by hand because the source tab is an ImageView outside the RadioGroup, and the page
			// and title are then set directly.
			if (-1 != home_rg.getCheckedRadioButtonId()) {
				home_rb_order.setChecked(false);
				home_rb_goods.setChecked(false);
				home_rb_reception.setChecked(false);
				home_rb_more.setChecked(false);
				home_vp.setCurrentItem(2);
				setTitleBar(2);
				home_rb_source.setImageResource(R.mipmap.icon_bottom_good_highlight);
			}

			break;
		/******************** title_right点击事件 **********************/
		case R.id.home_title_right:
			// 发布
			if (home_vp.getCurrentItem() == 0) {
			} else if (home_vp.getCurrentItem() == 1) {
				// Publishing needs a non-empty Constant.ID, otherwise LoginActivity opens. It also
				// needs a non-empty Constant.BUSINESS_ID, otherwise a dialog offers
				// AddShopDetailsActivity.
				if(!"".equals(Constant.ID)){
					//判断商家id
					if(!"".equals(Constant.BUSINESS_ID)){
						Intent intent = new Intent(this, AddGoodActivity.class);
						startActivityForResult(intent, ADD_GOOD_REQUEST);
					}else{
						dialog = new CommonDialog(context);
						dialog.show();
			        	dialog.setTitle("暂无商铺信息，请完善商铺信息");
			        	dialog.setPositiveButtonOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick (View view )
							{
								Intent intent = new Intent(HomeActivity.this, AddShopDetailsActivity.class);
								startActivity(intent);
								dialog.dismiss();
							}
						});
			        	dialog.setNegativeButtonOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick (View v )
							{
								dialog.dismiss();
							}
						});
					}
				}else{
					Intent intent=new Intent(context, LoginActivity.class);
					intent.putExtra(ADD_GOODS_FLAG, ADD_GOODS_FLAG);
					context.startActivity(intent);
				}
				
			} else if (home_vp.getCurrentItem() == 2) {
				goToFor(this,SearchGoodsActivity.class);
			} else if (home_vp.getCurrentItem() == 4) {
				// 高级设置
				goToFor(this,SettingActivity.class);
			}
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded before any branch, so share callbacks are seen for every request code.
		ShareUtil.onActivityResult(mController, requestCode, resultCode, data);
		
		// Price, stock and edit results from the product adapters all return to page 1 and refresh
		// it through showPager; other result codes are ignored.
		if (requestCode == ProductSalingInfoAdapter.REQUEST_PRICE || requestCode == ProductSoldOutInfoAdapter.REQUEST_PRICE) {
			switch (resultCode) {
			case RESULT_OK:
				home_vp.setCurrentItem(1);
				GoodsFragment goodsFragment = (GoodsFragment) homeMainPagerAdapter.getItem(1);
				goodsFragment.showPager();
				break;
			}
		}else if (requestCode == ProductSalingInfoAdapter.REQUEST_STOCK || requestCode == ProductSoldOutInfoAdapter.REQUEST_STOCK) {
			switch (resultCode) {
			case RESULT_OK:
				home_vp.setCurrentItem(1);
				GoodsFragment goodsFragment = (GoodsFragment) homeMainPagerAdapter.getItem(1);
				goodsFragment.showPager();
				break;
			}
		}else if (requestCode == ProductSalingInfoAdapter.EDIT_REQUEST || requestCode == ProductSoldOutInfoAdapter.EDIT_REQUEST || requestCode == ProductWaitAuditInfoAdapter.EDIT_REQUEST) {
			switch (resultCode) {
			case RESULT_OK:
				home_vp.setCurrentItem(1);
				GoodsFragment goodsFragment = (GoodsFragment) homeMainPagerAdapter.getItem(1);
				goodsFragment.showPager();
				break;
			}
		}/**创建订单结果码*/
		else if (requestCode == OrderConfirmActivity.REQUEST_CODE) {
			switch (resultCode) {
			// On success the order page reloads and switches to sell-order tab 1; on cancel it
			// only reloads.
			case OrderConfirmActivity.CREATE_SUC:
				home_vp.setCurrentItem(0);//切换主页卡
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);
				orderFragment.loadCreateOrderPageData();
				orderFragment.showSellOrderPager(1);//切换卖家订单列表选项卡
				break;
			case OrderConfirmActivity.CREATE_CANCEL:
				home_vp.setCurrentItem(0);//切换主页卡
				OrderFragment orderFragment2 = (OrderFragment) homeMainPagerAdapter.getItem(0);
				orderFragment2.loadCreateOrderPageData();
				break;
			}
		}/**退货*/
		else if (requestCode == UpdatePictureActivity.UPDATE_ORDER_IMG) {
			switch (resultCode) {
			case UpdatePictureActivity.UPDATE_OK:
				
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);				
				orderFragment.loadCurrentView();
				break;
			}
		}/**价格协商结果码*/
		else if (requestCode == 14) {
			switch (resultCode) {
			case 1:
				double price = data.getDoubleExtra("last_price", 0);
				int position = data.getIntExtra("position",0);
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);
				orderFragment.editSellOrderPrice(price, position);
				break;
			}
		}/**订单详情页*/
		else if (requestCode == REQUEST_ORDER_DETAIL) {
			switch (resultCode) {
			// Only result code 5 from the order detail screen reloads the current order view.
			case 5:
				
				OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);				
				orderFragment.loadCurrentView();
				break;
			}
		}
		/**认证结果码*/
		else if (requestCode == MoreFragment.CERTIFI_REQUEST) {
			switch (resultCode) {
			case MoreFragment.CERTIFI_SUBMIT_SUC:
				
				// A successful certification submit makes the more fragment at index 4 re-read
				// certification from the server.
				MoreFragment moreFragment = (MoreFragment) homeMainPagerAdapter.getItem(4);
				//服务器获取认证
				moreFragment.getCertificationFromServer();
				break;
			}
		}
	}
	

	@BusReceiver
    public void OnGetTestEvent(TestEvent testEvent) {
		LogUtil.e("收到事件："+testEvent.toString());
    }
	
	@BusReceiver
	public void OnOrderViewChange(OrderViewSwitchEvent event) {
		// Moves to page 0 first, then passes the order type and page index from the event to the
		// order fragment.
		home_vp.setCurrentItem(0);// 切换主页卡
		OrderFragment orderFragment = (OrderFragment) homeMainPagerAdapter.getItem(0);
		orderFragment.switchView(event.getOrderType(), event.getPageIndex());
	}

	/**
	 * Shows the same shop-setup prompt as enterAddGood, but only when Constant.ID passes the
	 * non-empty check and Constant.BUSINESS_ID fails it.
	 */
	private void initDialog() {
		if(!ListUtils.isEmpty(Constant.ID)){
			//判断商家id
			if(ListUtils.isEmpty(Constant.BUSINESS_ID)){
				dialog = new CommonDialog(context);
				dialog.show();
	        	dialog.setTitle("暂无商铺信息，请完善商铺信息");
	        	dialog.setPositiveButtonOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick (View view )
					{
						Intent intent = new Intent(HomeActivity.this.context, AddShopDetailsActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
	        	dialog.setNegativeButtonOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick (View v )
					{
						dialog.dismiss();
					}
				});
			}
		}
	}

	@BusReceiver
	public void OnAddGoodsEvent(AddGoodsEvent addGoodsEvent) {
		enterAddGood();
	}
	
	@BusReceiver
	public void OnGetShopManageEvent(ShopManageEvent shopManageEvent) {
		// An empty Constant.BUSINESS_ID opens the shop creation screen; any other value opens the
		// edit screen.
		if("".equals(Constant.BUSINESS_ID)){
			Intent intent = new Intent(mContext, AddShopDetailsActivity.class);
			mContext.startActivity(intent);
		}else{
			Intent intent = new Intent(mContext, AlterShopDetailsActivity.class);
			mContext.startActivity(intent);
		}
    }
	@BusReceiver
    public void OnGetAddGoodsEvent(TestEvent testEvent) {
		enterAddGood();
    }
	
	/**
	 * Unlike the title-bar path, this checks only Constant.BUSINESS_ID, not Constant.ID, and
	 * starts AddGoodActivity with startActivity, so no ADD_GOOD_REQUEST result comes back to
	 * onActivityResult.
	 */
	private void enterAddGood() {
		if(!"".equals(Constant.BUSINESS_ID)){
			Intent intent = new Intent(mContext, AddGoodActivity.class);
			mContext.startActivity(intent);
		}else{
			// Built with the base class's mContext rather than the context field set in onCreate.
			dialog = new CommonDialog(mContext);
			dialog.show();
        	dialog.setTitle("暂无商铺信息，请完善商铺信息");
        	dialog.setPositiveButtonOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View view )
				{
					Intent intent = new Intent(HomeActivity.this.mContext, AddShopDetailsActivity.class);
					HomeActivity.this.mContext.startActivity(intent);
					dialog.dismiss();
				}
			});
        	dialog.setNegativeButtonOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View v )
				{
					dialog.dismiss();
				}
			});
		}
	}
}
