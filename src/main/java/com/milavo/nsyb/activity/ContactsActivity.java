/*
 * Two-tab customer list: a ViewPager holds a buyer page and a supplier page, each with its own
 * RefreshLayout, ListView, adapter, page counter and has-next flag. loadBuyers and loadSupplier
 * send a paged contact-list request through the Volley queue; a refresh resets to page 1 and
 * replaces the adapter data, while a load-more advances the page and appends. Only the buyer tab
 * loads in initData; the supplier tab loads the first time it is selected, guarded by the
 * have-loaded flags. Tapping a buyer offers to call the number and logs the call to the server;
 * tapping a supplier fetches its detail and opens ContactDetailActivity. One loading dialog is
 * shared by the list and detail requests, and each of their callbacks dismisses it.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.BuyerContactsAdapter;
import com.milavo.nsyb.adapter.SupplierContactsAdapter;
import com.milavo.nsyb.adapter.ViewPagerAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddCallRecordRequestBean;
import com.milavo.nsyb.data.dto.GetContactDetailRequestBean;
import com.milavo.nsyb.data.dto.GetContactListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CallDialog;
import com.milavo.nsyb.entity.ContactDetailResult;
import com.milavo.nsyb.entity.ContactEntity;
import com.milavo.nsyb.entity.ContactsResultEntity;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.RegexUtils;
import com.milavo.nsyb.widget.RefreshLayout;
import com.milavo.nsyb.widget.TabPageIndicator;
import com.milavo.nsyb.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, ViewPagerAdapter.OnPagerAppear,
		SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

	/**
	 * Index order is fixed: 0 holds the buyer page and 1 the supplier page, matching tabTitles and
	 * the position switches in onPageSelected, onLoad and onRefresh. The size comes from
	 * PagerNumber, a static constant, so it is already set when this instance field is built even
	 * though it is declared below.
	 */
	private View[] tabViews = new View[PagerNumber];
	private String[] tabTitles = { "采购商", "供应商" };
	private TabPageIndicator titleIndicator;// 可以滚动的标题导航
	private ViewPager contentViewPager;// 内容页
	private View buyerView;// 采购商内容页
	private View supplierView;// 供应商内容页

	private View buyerEmptyView;// 采购商为空界面layout
	private TextView buyerToLoadTv;// 采购商加载
	private ListView buyerLv;// 采购商内容
	private BuyerContactsAdapter buyerAdapter;// 采购商适配器
	private List<ContactEntity> buyerContacts;// 采购商联系人列表
	private RefreshLayout buyerRefresh;//采购商垂直刷新控件
	/**
	 * Set true by either load callback, on success or error, and checked in onPageSelected so that
	 * returning to the tab does not request the first page again.
	 */
	private boolean buyersHaveLoaded;// 采购商信息是否已经请求加载

	private View supplierEmptyView;// 供应商为空界面layout
	private TextView supplierToLoadTv;// 供应商加载
	private ListView supplierLv;// 供应商内容
	private SupplierContactsAdapter supplierAdapter;// 供应商适配器
	private List<ContactEntity> supplierContacts;// 供应商联系人列表
	private RefreshLayout supplierRefresh;//供应商垂直刷新控件
	private boolean suppliersHaveLoaded;// 供应商信息是否已经请求加载
	/**
	 * Created in initView; shown before each list or detail request and dismissed in that
	 * request's callbacks.
	 */
	private Dialog dialog;

	private static final int PagerNumber = 2;
	/**
	 * Taken from the last non-empty response; onLoad asks for another page only while this is
	 * true.
	 */
	private boolean buyerHasNext;//采购商是否有下一页
	private boolean supplierHasNext;//供应商是否有下一页
	/**
	 * Holds the page most recently requested; a failed load-more steps it back so the next attempt
	 * asks for the same page again.
	 */
	private int buyerPageNum = 1;//采购商分页查询页码
	private int supplierPageNum = 1;//供应商分页查询页码
	@Override
	protected void initTitleBar() {
		TitleBar titleBar_ = (TitleBar) titleBar;
		titleBar_.setLeftText(R.string.back);
		titleBar_.setTitle(R.string.client);
		titleBar_.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_contacts;
	}

	@Override
	protected void initView() {
		titleIndicator = (TabPageIndicator) findViewById(R.id.contacts_tp_title);
		contentViewPager = (ViewPager) findViewById(R.id.contacts_vp_contents);
		// Pages are inflated without a parent; their inner views are looked up later in initBuyers
		// and initSuppliers, which must run after this.
		buyerView = View.inflate(this, R.layout.pager_contacts_buyers, null);
		supplierView = View
				.inflate(this, R.layout.pager_contacts_suppliers, null);
		tabViews[0] = buyerView;
		tabViews[1] = supplierView;
		contentViewPager.setAdapter(new ViewPagerAdapter(tabTitles, tabViews,
				this));
		titleIndicator.setViewPager(contentViewPager);
		// Page changes reach onPageSelected through the indicator, which drives the lazy first
		// load of the supplier tab.
		titleIndicator.setOnPageChangeListener(this);
		titleIndicator.setVisibility(View.VISIBLE);
		dialog = DialogUtil.createLoadingDialog(this);

	}

	@Override
	protected void initData() {
		// Both pages are wired before any request so the callbacks can reach their adapters and
		// refresh views; only the buyer tab, shown first, loads now.
		initBuyers();
		initSuppliers();
		loadBuyers(true);// 加载采购商数据列表
	}

	private void initBuyers() {
		buyerEmptyView = buyerView.findViewById(R.id.buyers_layout_null);
		buyerToLoadTv = (TextView) buyerEmptyView
				.findViewById(R.id.load_tv_contacts_is_null);
		buyerToLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBuyers(true);
			}
		});
		buyerRefresh = (RefreshLayout) buyerView
				.findViewById(R.id.buyers_rf_content);
		buyerLv = (ListView) buyerView.findViewById(R.id.buyers_lv_content);
		buyerRefresh.setChildView(buyerLv);
		// The adapter is built over this list; later updates go through the adapter's setData and
		// addAll.
		buyerContacts = new ArrayList<ContactEntity>();
		buyerAdapter = new BuyerContactsAdapter(this, buyerContacts);
		buyerLv.setAdapter(buyerAdapter);
		buyerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ContactEntity contact = (ContactEntity) buyerAdapter
						.getItem(position);

				// A number failing RegexUtils.checkMobile stops here with a toast, before any
				// permission check or dialog.
				if (!RegexUtils.checkMobile(contact.getMobile())) {
					ToastUtil.showCenterShortToast(ContactsActivity.this,
							"联系电话不正确");
					return;
				}
				if (ActivityCompat.checkSelfPermission(ContactsActivity.this,
						Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					final CallDialog callDialog = new CallDialog(
							ContactsActivity.this);
					callDialog.show();
					callDialog.setContent("确认拨打电话\n" + contact.getMobile());
					callDialog
							.setPositiveButtonListener(
									new CallDialog.PositiveButtonListener() {
										@Override
										public void OnPositiveButtonClickListener(
												Dialog dialog) {
											callDialog.dismiss();
											// The call record is queued before dialing and its
											// result is not awaited, so the call goes ahead
											// whatever the logging outcome.
											toAddCallRecord(contact
													.getMemberId());

											Intent intent = new Intent(
													Intent.ACTION_CALL,
													Uri.parse("tel:"
															+ contact.getMobile()));
											// Checked again right before ACTION_CALL, which needs
											// CALL_PHONE at the moment it is started.
											if (ActivityCompat
													.checkSelfPermission(
															ContactsActivity.this,
															Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
												startActivity(intent);

											}

										}
									})
							.setNegativeButtonListener(
									new CallDialog.NegativeButtonListener() {
										@Override
										public void OnNegativeButtonClickListener(
												Dialog dialog) {
											callDialog.dismiss();

										}
									});
				}

			}
		});
		// Both listeners point to this activity, so onRefresh and onLoad choose the list by the
		// pager's current item, not by which layout fired.
		buyerRefresh.setOnRefreshListener(this);
		buyerRefresh.setOnLoadListener(this);
	}

	/**
	 * 添加拨打电话记录
	 * @param memberId 采购商编号
	 */
	private void toAddCallRecord(String memberId) {
		// Sends one call record holding the current user's id from Constant.ID and the tapped
		// contact's member id; the response is ignored and errors go to the base listener's
		// handling.
		AddCallRecordRequestBean addCallRequestBean = new AddCallRecordRequestBean();
		addCallRequestBean.setSource("KHLXR");
		addCallRequestBean.setMemberId(Constant.ID);
		addCallRequestBean.setB_memberId(memberId);
		
		ResponseListener<Object> respListener = new ResponseListener<Object>() {

			@Override
			public void onResponse(ResultBean<Object> respBean) {
				
			}

			@Override
			public void onErrorResponse(VolleyError e) {
				super.onErrorResponse(e);
			}
		};
		MapRequest<Object> request = new MapRequest<Object>(addCallRequestBean, respListener) {

			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		// No loading dialog is shown for this request, so the call proceeds without waiting on it.
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	private void initSuppliers() {
		supplierEmptyView = supplierView.findViewById(R.id.suppliers_layout_null);
		supplierToLoadTv = (TextView) supplierEmptyView
				.findViewById(R.id.load_tv_contacts_is_null);
		supplierToLoadTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSupplier(true);
			}
		});
		supplierRefresh = (RefreshLayout) supplierView
				.findViewById(R.id.suppliers_rf_content);
		supplierLv = (ListView) supplierView.findViewById(R.id.suppliers_lv_content);
		supplierRefresh.setChildView(supplierLv);
		supplierContacts = new ArrayList<ContactEntity>();
		supplierAdapter = new SupplierContactsAdapter(this, supplierContacts);
		supplierLv.setAdapter(supplierAdapter);
		supplierLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final ContactEntity contactEntity = (ContactEntity) supplierAdapter
						.getItem(position);
				// A tap on a supplier whose business id is null or empty does nothing.
				if (contactEntity.getBusinessId() != null
						&& !"".equals(contactEntity.getBusinessId())) {
					showDetail(contactEntity.getBusinessId());
				}

			}
		});
		supplierRefresh.setOnRefreshListener(this);
		supplierRefresh.setOnLoadListener(this);
	}

	/** 联系人详情 */
	private void showDetail(String businessId) {
		// Shows the dialog, then queues a detail request; status code 0 opens
		// ContactDetailActivity with the result, any other code shows the server's message.
		GetContactDetailRequestBean requestBean = new GetContactDetailRequestBean();
		requestBean.setBusinessId(businessId);
		
		ResponseListener<ContactDetailResult> respListener = new ResponseListener<ContactDetailResult>() {

			@Override
			public void onResponse(ResultBean<ContactDetailResult> respBean) {
				dialog.dismiss();
				if (respBean.getStatusCode() == 0) {
					ContactDetailResult contactDetail = respBean.getObject();
					Intent intent = new Intent(ContactsActivity.this,
							ContactDetailActivity.class);
					// ContactDetailActivity.initData reads this same key back, so both must change
					// together.
					intent.putExtra("contactDetail", contactDetail);
					startActivity(intent);
				} else {
					showToast(respBean.getMsg());
				}
			}
			@Override
			public void onErrorResponse(VolleyError e) {
				super.onErrorResponse(e);
				dialog.dismiss();
				showToast(getErrorMsg());
			}
		};
		MapRequest<ContactDetailResult> request = new MapRequest<ContactDetailResult>(requestBean, respListener,true) {

			@Override
			protected TypeToken<ResultBean<ContactDetailResult>> getTypeToken() {
				return new TypeToken<ResultBean<ContactDetailResult>>() {
				};
			}
		};
		dialog.show();
		VolleySingleton.getInstance((getApplicationContext()))
				.addToRequestQueue(request);
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			// The flag is set here at once as well as in the callbacks, so swiping away and back
			// before the response arrives does not queue a second first-page request.
			if (!buyersHaveLoaded) {
				loadBuyers(true);// 加载采购商数据列表
				buyersHaveLoaded = true;
			}
			break;
		case 1:
			if (!suppliersHaveLoaded) {
				loadSupplier(true);// 加载供应商数据列表
				suppliersHaveLoaded = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onAppeared(int index) {

	}

	@Override
	public void onLoad() {
		// Example: on the buyer tab after page 2 with buyerHasNext true, this asks for page 3; if
		// the last response reported no next page, a toast shows and the loading state is cleared
		// so it does not stay active.
		switch (contentViewPager.getCurrentItem()) {
		case 0:
			if (buyerHasNext) {
				loadBuyers(false);
			}else{
				showToast("已经是最后一个了");
				buyerRefresh.setLoading(false);
			}
			break;
		case 1:
			if (supplierHasNext) {
				loadSupplier(false);
			}else{
				showToast("已经是最后一个了");
				supplierRefresh.setLoading(false);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A pull-down always restarts the current tab at page 1 and replaces its rows.
		switch (contentViewPager.getCurrentItem()) {
		case 0:
			loadBuyers(true);
			break;
		case 1:
			loadSupplier(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Builds the request for the current user; isRefresh true resets to page 1, false moves to the
	 * next page before sending, so the counter already names the requested page while it is in
	 * flight.
	 */
	private void loadBuyers(final boolean isRefresh) {
		GetContactListRequestBean requestBean = new GetContactListRequestBean();
		requestBean.setUserId(Constant.ID);
		if (isRefresh) {
			buyerPageNum = 1;
		} else {
			buyerPageNum++;
		}
		requestBean.setPageNum(String.valueOf(buyerPageNum));
		// The type value is the only request field that differs from loadSupplier.
		requestBean.setType("2");

		ResponseListener<ContactsResultEntity> respListener = new ResponseListener<ContactsResultEntity>() {

			@Override
			public void onResponse(ResultBean<ContactsResultEntity> respBean) {
				dialog.dismiss();
				buyersHaveLoaded = true;
				if (respBean.getStatusCode() == 0) {
					ContactsResultEntity contactsResultEntity = respBean.getObject();
					// A zero record count leaves the list, the empty view and the has-next flag as
					// they were and only shows a toast.
					if (contactsResultEntity.getRecordCount() > 0) {
						buyerHasNext = contactsResultEntity.isHasNextPage();
						if (isRefresh) {
							buyerAdapter
									.setData(contactsResultEntity.getRecordList());
						} else {
							buyerAdapter.addAll(contactsResultEntity
									.getRecordList());
						}
						// Hides the empty page and shows the list once rows exist; nothing in this
						// class shows the empty page again.
						buyerEmptyView.setVisibility(View.GONE);
						buyerRefresh.setVisibility(View.VISIBLE);
					} else {
						ToastUtil.showCenterShortToast(ContactsActivity.this,
								"暂无采购商客户");
					}
				} else {
					// A failed load-more undoes the increment: page 3 failing returns the counter
					// to 2, so the next onLoad asks for 3 again; a refresh already sits at 1.
					if (!isRefresh) {
						buyerPageNum--;
					}
					showToast(respBean.getMsg());
				}
				// Both indicators are cleared after any outcome so neither the pull-down spinner
				// nor the load-more state stays active.
				if (buyerRefresh.isRefreshing()) {
					buyerRefresh.setRefreshing(false);
				}
				buyerRefresh.setLoading(false);
			}
			@Override
			public void onErrorResponse(VolleyError e) {
				// Same cleanup as a non-zero status, and the flag is set too, so reselecting the
				// tab does not retry; a retry goes through the empty view's tap or a pull-down.
				super.onErrorResponse(e);
				dialog.dismiss();
				buyersHaveLoaded = true;
				if (!isRefresh) {
					buyerPageNum--;
				}
				showToast(getErrorMsg());
				if (buyerRefresh.isRefreshing()) {
					buyerRefresh.setRefreshing(false);
				}
				buyerRefresh.setLoading(false);
			}
		};
		MapRequest<ContactsResultEntity> request = new MapRequest<ContactsResultEntity>(requestBean, respListener,true) {

			@Override
			protected TypeToken<ResultBean<ContactsResultEntity>> getTypeToken() {
				return new TypeToken<ResultBean<ContactsResultEntity>>() {
				};
			}
		};
		// Shown just before queuing; both callbacks of the listener above dismiss it.
		dialog.show();
		VolleySingleton.getInstance((getApplicationContext()))
				.addToRequestQueue(request);
	}

	/**
	 * Mirrors loadBuyers for the supplier tab, with its own page counter, has-next flag, adapter
	 * and views; here the flag is set before the dialog is dismissed, which changes nothing since
	 * both happen before any branch.
	 */
	private void loadSupplier(final boolean isRefresh) {
		GetContactListRequestBean requestBean = new GetContactListRequestBean();
		requestBean.setUserId(Constant.ID);
		if (isRefresh) {
			supplierPageNum = 1;
		} else {
			supplierPageNum++;
		}
		requestBean.setPageNum(String.valueOf(supplierPageNum));
		requestBean.setType("1");
		
		ResponseListener<ContactsResultEntity> respListener = new ResponseListener<ContactsResultEntity>() {

			@Override
			public void onResponse(ResultBean<ContactsResultEntity> respBean) {
				suppliersHaveLoaded = true;
				dialog.dismiss();
				if (respBean.getStatusCode() == 0) {
					ContactsResultEntity contactsResultEntity = respBean.getObject();
					if (contactsResultEntity.getRecordCount() > 0) {
						supplierHasNext = contactsResultEntity.isHasNextPage();
						if (isRefresh) {
							supplierAdapter
									.setData(contactsResultEntity.getRecordList());
						} else {
							supplierAdapter.addAll(contactsResultEntity
									.getRecordList());
						}
						supplierEmptyView.setVisibility(View.GONE);
						supplierRefresh.setVisibility(View.VISIBLE);
					} else {
						ToastUtil.showCenterShortToast(ContactsActivity.this,
								"暂无供应商客户");
					}
				} else {
					// Same rollback as loadBuyers: the counter returns to the last page that was
					// requested before this load-more.
					if (!isRefresh) {
						supplierPageNum--;
					}
					showToast(respBean.getMsg());
				}
				if (supplierRefresh.isRefreshing()) {
					supplierRefresh.setRefreshing(false);
				}
				supplierRefresh.setLoading(false);
			}
			@Override
			public void onErrorResponse(VolleyError e) {
				super.onErrorResponse(e);
				suppliersHaveLoaded = true;
				dialog.dismiss();
				if (!isRefresh) {
					supplierPageNum--;
				}
				showToast(getErrorMsg());
				if (supplierRefresh.isRefreshing()) {
					supplierRefresh.setRefreshing(false);
				}
				supplierRefresh.setLoading(false);
			}
		};
		MapRequest<ContactsResultEntity> request = new MapRequest<ContactsResultEntity>(requestBean, respListener,true) {

			@Override
			protected TypeToken<ResultBean<ContactsResultEntity>> getTypeToken() {
				return new TypeToken<ResultBean<ContactsResultEntity>>() {
				};
			}
		};
		dialog.show();
		VolleySingleton.getInstance((getApplicationContext()))
				.addToRequestQueue(request);
	}

}
