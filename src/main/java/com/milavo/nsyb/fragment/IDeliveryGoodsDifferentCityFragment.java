/*
 * Lets a user publish a freight listing between two cities, with a contact name, send and receive
 * regions with detail addresses, goods type, weight, volume, loading time, vehicle type, price and
 * a note. The pickers (dialog fragments and two LocationWindow popups) report back through
 * onWheelItemSelected and onSelectedLocation, which write the chosen text to the views and keep
 * the region DTOs in fields. Either added goods or selected paid orders can be attached, each
 * through an activity started for a result; onActivityResult updates goodsList or ordersList and
 * then sets the add buttons, goods type, origin address and total weight from them. The weight
 * field is filtered by a text watcher that queues delayed corrections on one Handler. On publish,
 * required fields are checked, createBean copies the form into a request bean and a Volley request
 * is sent; a zero status code finishes the activity and opens a web page after one second.
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.CheckHasAddedGoodsActivity;
import com.milavo.nsyb.activity.CheckOrderHasPaymentsActivity;
import com.milavo.nsyb.activity.GoodsOnSailingActivity;
import com.milavo.nsyb.activity.ModifyNameActivity;
import com.milavo.nsyb.activity.OrderHasPaymentsActivity;
import com.milavo.nsyb.activity.WebWithoutRefreshActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SendGoodsRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.interfaces.OnWheelItemSelectedListener;
import com.milavo.nsyb.interfaces.ScrollViewListener;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.popwindow.LocationWindow;
import com.milavo.nsyb.util.componentcontrol.AddressUtil;
import com.milavo.nsyb.util.componentcontrol.CarTypeUtil;
import com.milavo.nsyb.util.componentcontrol.DateTypeUtils;
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.GoodsTypeUtil;
import com.milavo.nsyb.util.componentcontrol.MathUtil;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.MyScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the listener for its own scroll view, clicks, wheel pickers and location popups, so
 * every picker reports back into this one instance.
 */
public class IDeliveryGoodsDifferentCityFragment extends BaseFragmentWithTitlebar implements ScrollViewListener,
		View.OnClickListener, OnWheelItemSelectedListener, LocationListener {
	/**
	 * Also used as the Volley request tag, so cancelAll(TAG) drops only requests tagged with this
	 * class's simple name.
	 */
	private String											TAG								= IDeliveryGoodsDifferentCityFragment.class
																									.getSimpleName();
	/**
	 * These five values are request codes passed to startActivityForResult and matched in
	 * onActivityResult; they only need to differ from each other.
	 */
	private final int										RESULT_CODE_GOODS_ON_SAIL		= 1;
	private final int										RESULT_CODE_CHECK_HAS_ADDED_GOODS	= 2;
	private final int										RESULT_CODE_ORDERS_HAS_PAYMENT	= 3;
	private final int										RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT	= 4;
	private final int		RESULT_CODE_MODIFY_NAME			= 5;

	private MyScrollView									scrollView;
	private ImageButton										ib_add_bills, ib_add_goods;
	private TextView										tv_check_goods;
	private EditText										et_contacts;
	private TextView										et_address;
	private EditText										et_address_detail;
	private TextView										et_accetp_address;
	private EditText										et_accept_address_detail;
	private TextView										tv_goods_type,  tv_car_time,

	tv_car_type;
	private EditText										tv_total_capacity;

	private EditText										tv_total_weight;
	private TextView										tv_price;
	private EditText										et_price;
	private EditText										tv_note;
	private Button											btn_publish;

	private FragmentManager									fm;
	private LoadingTimeDialogFragment						loadingTimeDialogFragment;
	private CarsTypeDialogFragment							carsTypeDialogFragment;
	private GoodsTypeDialogFragment							goodsTypeDialogFragment;

	private LocationWindow									sendlocationWindow;
	private LocationWindow									receiverLocationWindow;

	/**
	 * Built with the fragment, so it posts to the looper of the thread that constructs it; it
	 * carries the delayed weight corrections and the one-second success delay.
	 */
	private Handler handler = new Handler();

	private MyProgressDialog								progressDialog;
	/**
	 * Orders handed in through newInstance; null when none were given, in which case showData is
	 * skipped.
	 */
	private List<OrderDetailsEntity> getOrdersList; //传回来的OrderList
	private View divider;
	private String sendDate = "";
	private String sendDateType = "";
	/**
	 * The s fields are the send side, filled by location type 1, and the r fields the receive
	 * side, type 2; createBean sends them as the S_ and F_ ids, and each address popup is preset
	 * from the other side's values.
	 */
	private CityDTO sprovince, scity, scountry, rprovince, rcity, rcountry;
	/**
	 * Queued one second after the weight reads "0" or "0.", or fails to parse, and replaces it
	 * with the minimum of 0.1.
	 */
	private Runnable minWeightRunnable = new Runnable() {

		@Override
		public void run() {
			tv_total_weight.setText("0.1");
			tv_total_weight.setSelection(tv_total_weight.getText().length());
			// Removing only this runnable leaves the rounding pass that the setText above just
			// queued through the watcher, so 0.1 goes through rounding once more a second later.
			handler.removeCallbacks(this);
		}
	};
	private Runnable roundWeightRunnable = new Runnable() {

		@Override
		public void run() {
			String current = MathUtil.round(Double.parseDouble(tv_total_weight
					.getText().toString()), 1)
					+ "";
			// A result ending in "." loses its dots, so "12." becomes "12".
			if (current.lastIndexOf(".") == current.length() - 1) {
				current = current.replaceAll("\\.", "");
			}
			// Text longer than seven characters keeps only the part before its last dot:
			// "1234567.8" becomes "1234567".
			if (current.length() > 7) {
				current = current.substring(0, current.lastIndexOf("."));
			}

			tv_total_weight.setText(current);
			tv_total_weight.setSelection(current.length());
			// The setText above fires the watcher, which queues this runnable again; removing it
			// here stops the rounding from repeating every second.
			handler.removeCallbacks(this);
		}
	};

	/**
	 * The list must be a Serializable implementation such as ArrayList because of the cast; null
	 * is accepted and leaves the form empty.
	 */
	public static IDeliveryGoodsDifferentCityFragment newInstance(List<OrderDetailsEntity> entity) {

		IDeliveryGoodsDifferentCityFragment fragment = new IDeliveryGoodsDifferentCityFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_key_shops_entity", (Serializable) entity);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_i_delivery_goods_different_city;
	}

	/**
	 * Order matters: initLocalData reads the arguments and the fragment manager, initView binds
	 * the views, and only after both can showData write into them.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initLocalData();
		initTitleBar(R.string.delivery_goods_title);
		initView();
		initListener();
		if(getOrdersList!=null){
			showData();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initLocalData() {
		fm = activity.getSupportFragmentManager();
		progressDialog = new MyProgressDialog(context);
		// With touch-outside and cancel both off, only the request callbacks close the progress
		// dialog.
		progressDialog.setMyTouchOutside(false);
		progressDialog.setMyCancelable(false);
		getOrdersList = (List<OrderDetailsEntity>) getArguments().getSerializable("extra_key_shops_entity");
	}

	//显示所有数据
	private void showData() {
		// Runs the same updates as a result from the order picker; the argument list itself
		// becomes ordersList rather than a copy.
		ordersList=getOrdersList;
		changeGoodsState();
		setOriginAddress();
		setTotalWeight();
		setBillsType();
	}


	/**
	 * 初始化页面
	 */
	private void initView() {
		scrollView = (MyScrollView) findViewById(R.id.scroll_view);
		scrollView.setScrollViewListener(this);
		ib_add_bills = (ImageButton) findViewById(R.id.iv_add_bills);
		// Giving the image button focus at start keeps the cursor out of the edit fields when the
		// page opens.
		ib_add_bills.setFocusable(true);
		ib_add_bills.setFocusableInTouchMode(true);
		ib_add_bills.requestFocus();
		ib_add_goods = (ImageButton) findViewById(R.id.iv_add_goods);
		tv_check_goods = (TextView) findViewById(R.id.tv_check);
		// Hidden until goods or orders are attached; changeBillState and changeGoodsState show it
		// again.
		tv_check_goods.setVisibility(View.GONE);
		et_contacts = (EditText) findViewById(R.id.et_contacts);
		et_contacts.setText(Constant.USER_INFO.getRealName());
		// Puts the cursor after the prefilled name, or at 0 when there is none.
		et_contacts.setSelection(TextUtils.isEmpty(et_contacts.getText())?0:et_contacts.getText().length());
		et_address = (TextView) findViewById(R.id.et_address);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		et_accetp_address = (TextView) findViewById(R.id.et_accetp_address);
		et_accept_address_detail = (EditText) findViewById(R.id.et_accept_address_detail);
		tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
		tv_total_weight = (EditText) findViewById(R.id.tv_total_weight);
		tv_total_capacity = (EditText) findViewById(R.id.tv_total_capacity);
		tv_car_time = (TextView) findViewById(R.id.tv_car_time);
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
		tv_price = (TextView) findViewById(R.id.tv_price);
		et_price = (EditText) findViewById(R.id.et_price);
		tv_note = (EditText) findViewById(R.id.tv_note);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		divider = findViewById(R.id.divider);
		// 设置体积单位（立方米）
		((TextView) findViewById(R.id.tv_capacity)).setText(Html.fromHtml("m<sup>3</sup>"));
	}

	private void initListener() {
		et_contacts.setOnClickListener(this);
		// Every callback of MyTextWatcher checks for a null EditText first, so this watcher has no
		// effect on the contacts field.
		et_contacts.addTextChangedListener(new MyTextWatcher(null));
		tv_total_weight.addTextChangedListener(new MyTextWatcher(tv_total_weight));
		ib_add_bills.setOnClickListener(this);
		ib_add_goods.setOnClickListener(this);
		tv_check_goods.setOnClickListener(this);
		et_address.setOnClickListener(this);
		et_accetp_address.setOnClickListener(this);
		tv_goods_type.setOnClickListener(this);
		tv_car_time.setOnClickListener(this);
		tv_car_type.setOnClickListener(this);
		tv_price.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click closes the soft keyboard first, before the matching handler runs.
		SoftInputWindowUtils.closeKeybord(tv_left, context);
		switch (v.getId()) {
		case R.id.iv_add_bills:
			onAddBillsClick();
			break;
		case R.id.iv_add_goods:
			onAddGoodsClick();
			break;
		case R.id.tv_check:
			onCheckClick();
			break;
		case R.id.et_contacts:
			onContactsClick();
			break;
		// 发货地点
		case R.id.et_address:
			onSendAddressClick();
			break;
		// 收货地点
		case R.id.et_accetp_address:
			onAcceptAddressClick();
			break;
		// 货物种类
		case R.id.tv_goods_type:
			onGoodsTypeClick();
			break;
		// 装车时间
		case R.id.tv_car_time:
			onTimeClick();
			break;
		// 车辆类型
		case R.id.tv_car_type:
			onCarsTypeClick();
			break;
		// 运费类型
		case R.id.tv_price:
			onPriceTypeClick();
			break;
		case R.id.btn_publish:
			// Publishing only starts once isPublishEnable finds every required field filled.
			if (isPublishEnable()) {
				onPublishClick();
			}
			break;
		default:
			break;
		}
	}

	private void onContactsClick() {
		// The name editor opens only while the field is empty; a filled field is edited in place.
		if (TextUtils.isEmpty(et_contacts.getText())) {
			Intent intent = new Intent(context, ModifyNameActivity.class);
			startActivityForResult(intent, RESULT_CODE_MODIFY_NAME);
		}
	}

	/**
	 * 车的类型
	 */
	private void onCarsTypeClick() {
		if (carsTypeDialogFragment == null) {
			carsTypeDialogFragment = new CarsTypeDialogFragment(context);
		}
		// The listener is set again on each open; the isAdded check keeps a second tap from
		// showing the dialog while it is already added.
		carsTypeDialogFragment.setOnCarsTypeSelectedListener(this);
		if (!carsTypeDialogFragment.isAdded()) {
			carsTypeDialogFragment.show(fm, "dialog");
		}
	}

	/**
	 * 货物种类
	 */
	private void onGoodsTypeClick() {
		if (goodsTypeDialogFragment == null) {
			goodsTypeDialogFragment = new GoodsTypeDialogFragment(context);
		}
		goodsTypeDialogFragment.setOnGoodsTypeSelectedListener(this);
		if (!goodsTypeDialogFragment.isAdded()) {
			goodsTypeDialogFragment.show(fm, "goodsTypeDialogFragment");
		}
	}

	/**
	 * 运费
	 */
	private void onPriceTypeClick() {
	}

	/**
	 * 时间
	 */
	private void onTimeClick() {
		if (loadingTimeDialogFragment == null) {
			loadingTimeDialogFragment = new LoadingTimeDialogFragment(context);
		}
		loadingTimeDialogFragment.setOnLoadingTimeSelectedListener(this);
		if (!loadingTimeDialogFragment.isAdded()) {
			loadingTimeDialogFragment.show(fm, "loadingTimeDialogFragment");
		}
	}

	/**
	 * 发货地
	 */
	private void onSendAddressClick() {
		if (sendlocationWindow == null) {
			sendlocationWindow = new LocationWindow(context, this, 1, 1);
		}
		// The send popup is preset from the receive-side province, and also its city unless
		// AddressUtil treats that province as a special city.
		if (AddressUtil.isSpcialCity(context, rprovince)) {
			sendlocationWindow.setProvinceDTO(rprovince);
			sendlocationWindow.setSpecialCity(true);
		} else {
			sendlocationWindow.setCityDTO(rcity);
			sendlocationWindow.setProvinceDTO(rprovince);
			sendlocationWindow.setSpecialCity(false);
		}
		sendlocationWindow.showLocation();
	}

	/**
	 * 收货地
	 */
	private void onAcceptAddressClick() {
		if (receiverLocationWindow == null) {
			receiverLocationWindow = new LocationWindow(context, this, 2, 1);
		}
		// Mirrors onSendAddressClick: the receive popup is preset from the send-side province and
		// city.
		if (AddressUtil.isSpcialCity(context, sprovince)) {
			receiverLocationWindow.setSpecialCity(true);
			receiverLocationWindow.setProvinceDTO(sprovince);
		} else {
			receiverLocationWindow.setCityDTO(scity);
			receiverLocationWindow.setProvinceDTO(sprovince);
			receiverLocationWindow.setSpecialCity(false);
		}
		receiverLocationWindow.showLocation();
	}

	/**
	 * 点击添加账单，跳转到选择账单的列表
	 */
	private void onAddBillsClick() {
		Intent intent = new Intent(context, OrderHasPaymentsActivity.class);
		// The current order list goes along under "flag", and the picker's result comes back under
		// the same key.
		intent.putExtra("flag", (Serializable) ordersList);
		startActivityForResult(intent, RESULT_CODE_ORDERS_HAS_PAYMENT);
	}

	/**
	 * 点击添加货物，跳转到选择货物的页面
	 */
	private void onAddGoodsClick() {
		Intent intent = new Intent(context, GoodsOnSailingActivity.class);
		startActivityForResult(intent, RESULT_CODE_GOODS_ON_SAIL);
	}

	/**
	 * 点击查询时查看是否有选择的货物
	 */
	private void onCheckClick() {
		// Goods take precedence: orders are shown only when no goods are attached, and with
		// neither the tap does nothing.
		if (goodsList.size() != 0) {
			checkGoods();
		}else if(ordersList.size() != 0){
			checkORder();
		}
		 
	}

	/**
	 * 查看所有货物
	 */
	private void checkGoods() {
		Intent intent = new Intent(context, CheckHasAddedGoodsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_key_shops_entity", (Serializable)goodsList);
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_CODE_CHECK_HAS_ADDED_GOODS);
	}

	/**
	 * 查看选中账单
	 */
	private void checkORder(){
		Intent intent = new Intent(context, CheckOrderHasPaymentsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("extra_key_shops_entity", (Serializable)ordersList);
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT);
	}
	/**
	 * 发布货物
	 */
	private void onPublishClick() {
		progressDialog.show();
		SendGoodsRequestBean bean = createBean();
		ResponseListener listener = new ResponseListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Log.e("mess", "onErrorResponse...............");
				progressDialog.setMessage(getString(R.string.delivery_goods_failure));
				progressDialog.dismiss();
			}

			@Override
			public void onResponse(ResultBean result) {
				Log.e("mess", "onresuponse...............");
				// Only status code 0 counts as success; any other code dismisses the dialog and
				// shows the server's message as a toast.
				if (result.getStatusCode() == 0) {
					progressDialog.setMessage(getString(R.string.delivery_goods_success));
					// After one second the dialog closes, this activity finishes and the order web
					// page opens with the member id and fromCode=3 in its URL.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							progressDialog.dismiss();
							activity.finish();
							Intent intent = new Intent(context, WebWithoutRefreshActivity.class);
							LocationEntity entity = new LocationEntity();
							entity.url = Urls.TRANSFER_ORDER_URL + "?memberId="
									+ (TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID) + "&fromCode=3#" ;
							intent.putExtra("extra_key_shops_entity", entity);
							startActivity(intent);
						}
					}, 1000);
				} else {
					progressDialog.dismiss();
					Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		sendSearchGoodsRequest(bean, listener);
	}

	/**
	 * 发送发布货物请求
	 */
	private void sendSearchGoodsRequest(SendGoodsRequestBean bean, ResponseListener listener) {
		// Any earlier publish request still queued under this tag is cancelled, so repeated taps
		// leave one request in flight.
		VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
		MapRequest request = new MapRequest(bean, listener, true) {
			@Override
			protected TypeToken<ResultBean> getTypeToken() {
				return new TypeToken<ResultBean>(){};
			}
		};
		// 30-second timeout with zero retries, so the backoff factor of 2 never comes into play.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2f));
		request.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	/**
	 * 创建发送货物请求实体类
	 */
	private SendGoodsRequestBean createBean() {
		SendGoodsRequestBean bean = new SendGoodsRequestBean();
		// Missing values are sent as empty strings rather than null throughout the bean.
		bean.setMemberId(TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID);
		bean.setF_provinceId(rprovince == null ? "" : rprovince.areaID);
		bean.setF_cityId(rcity == null ? "" : rcity.areaID);
		bean.setF_areaId(rcountry == null ? "" : rcountry.areaID);
		bean.setS_provinceId(sprovince == null ? "" : sprovince.areaID);
		bean.setS_cityId(scity == null ? "" : scity.areaID);
		bean.setS_areaId(scountry == null ? "" : scountry.areaID);
		// The goods type is sent as the code GoodsTypeUtil derives from the displayed text, not
		// the text itself.
		bean.setGoodsType(GoodsTypeUtil.getGoodsType(context, tv_goods_type.getText().toString()) + "");
		bean.setTotalWeight(TextUtils.isEmpty(tv_total_weight.getText()) ? "" : tv_total_weight.getText().toString());
		bean.setTotalSize(TextUtils.isEmpty(tv_total_capacity.getText()) ? "" : tv_total_capacity.getText().toString());
		// sendDate holds only the part of the time selection before the comma, as "MM-dd". The
		// year of that day and "-" are put in front of it: the picker runs from today into next
		// January, so a day before today's falls in the next year.
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR) + (sendDate.compareTo(new SimpleDateFormat(DateUtil.MM_DD).format(today.getTime())) < 0 ? 1 : 0);
		bean.setSendDate(TextUtils.isEmpty(sendDate) ? "" : year + "-" + sendDate);
		bean.setSendDateType(DateTypeUtils.getSendType(context, sendDateType) + "");
		bean.setCarType(CarTypeUtil.getCarType(context, tv_car_type.getText().toString()));
		// Both an empty price and the face-to-face price label are sent as an empty price.
		bean.setPrice(TextUtils.isEmpty(et_price.getText()) ? "" :
				et_price.getText().toString().
						equals(getString(R.string.face_to_face_price))?"":et_price.getText().toString());
		bean.setRemark(TextUtils.isEmpty(tv_note.getText()) ? "" : tv_note.getText().toString());
		bean.setContactName(TextUtils.isEmpty(et_contacts.getText()) ? "" : et_contacts.getText().toString());
		bean.setS_detailed_address(TextUtils.isEmpty(et_address_detail.getText())?"":et_address_detail.getText().toString());
		bean.setF_detailed_address(TextUtils.isEmpty(et_accept_address_detail.getText())?"":et_accept_address_detail.getText().toString());
		// Goods win over orders, as in onCheckClick; with neither attached the selection is an
		// empty string.
		if (goodsList.size() > 0) {
			bean.setSelectedList(getGoodsString());
		} else if (ordersList.size() > 0) {
			bean.setSelectedList(getOrdersString());
		} else {
			bean.setSelectedList("");
		}
		return bean;
	}

	/**
	 * 获得货物id集合
	 */
	private String getGoodsString(){
		// Builds "#", the business id, "_" and the product ids joined by "-": business id b with
		// ids 11 and 12 gives "#b_11-12".
		StringBuffer buffer = new StringBuffer();
		buffer.append("#").append(Constant.BUSINESS_ID).append("_");
		for(int i = 0;i < goodsList.size();i++){
			buffer.append(goodsList.get(i).getProductId()).append("-");
		}
		// Cutting at the last "-" drops the trailing separator; createBean calls this only when
		// goodsList is non-empty.
		return buffer.substring(0,buffer.lastIndexOf("-"));

	}

	/**
	 * 获得订单id集合
	 */
	private String getOrdersString(){
		// Builds one "orderNo_id-id" group per order, joined by ",": order A with products 1 and 2
		// and order B with product 3 gives "A_1-2,B_3".
		StringBuffer buffer = new StringBuffer();
		for(int i= 0;i<ordersList.size();i++){	//遍历订单
			OrderDetailsEntity entity = ordersList.get(i);
			buffer.append(entity.getOrderNo()).append("_");
			for(int j = 0;j < entity.getProductDetails().size();j++){	//遍历商品集合
				ProductDetails details = entity.getProductDetails().get(j);
				buffer.append(details.getProductId()).append("-");
				// After the last product the "-" just appended is removed; an order without
				// products leaves just "orderNo_".
				if(j == entity.getProductDetails().size() - 1){
					buffer.replace(buffer.lastIndexOf("-"),buffer.lastIndexOf("-")+1,"");
				}
			}
			buffer.append(",");
		}
		// Dropping everything from the last "," removes the trailing separator; createBean calls
		// this only when ordersList is non-empty.
		return buffer.substring(0,buffer.lastIndexOf(","));
	}

	/**
	 * 检查必填项，判断是否可以发布
	 */
	private boolean isPublishEnable() {
		// Fields are checked in this order and || stops at the first empty one, so only one toast
		// appears per tap; volume, time, vehicle, price and note are optional.
		return !(isEmpty(et_contacts.getText().toString(), R.string.contacts_empty)
				|| isEmpty(et_address.getText().toString(), R.string.send_address_empty)
				|| isEmpty(et_accetp_address.getText().toString(), R.string.accept_address_empty)
				|| isEmpty(tv_goods_type.getText().toString(), R.string.goods_type_empty)
				|| isEmpty(tv_total_weight.getText().toString(), R.string.weight_empty));
	}

	/**
	 * Whitespace-only text counts as filled, since TextUtils.isEmpty checks only for null or zero
	 * length.
	 */
	private boolean isEmpty(String text, int tipsId) {
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(context, tipsId, Toast.LENGTH_LONG).show();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 选择对应的列表回传数据
	 * @param selectedType
	 *            1、车辆类型2、货物种类3、运费类型4、时间
	 */
	@Override
	public void onWheelItemSelected(int selectedType, int index, String selectedString) {
		switch (selectedType) {
		case TYPE_CARS:
			tv_car_type.setText(selectedString);
			break;
		case TYPE_GOODS:
			tv_goods_type.setText(selectedString);
			break;
		case TYPE_PRICE:
			tv_price.setText(selectedString);
			break;
		case TYPE_LOADING_TIME:
			// The loading time arrives as "date,type": the field shows both parts joined without
			// the comma, while the parts are kept separately for createBean.
			tv_car_time.setText(selectedString.replace(",", ""));
			sendDate = selectedString.split(",")[0];
			sendDateType = selectedString.split(",")[1];
			break;
		}
	}

	@Override
	public View getParentView() {
		return btn_publish;
	}

	@Override
	public void onGetLocationError(String message) {

	}

	/**
	 * 选中地址的回调方法
	 */
	@Override
	public void onSelectedLocation(int type, String locationString, CityDTO pro, CityDTO city, CityDTO country) {
		// Types 1 and 2 match the third argument given when the send and receive popups were
		// built.
		switch (type) {
			case 1:
				et_address.setText(locationString.trim());
				sprovince = pro;
				scity = city;
				scountry = country;
				break;
			case 2:
				rprovince = pro;
				rcity = city;
				rcountry = country;
				et_accetp_address.setText(locationString.trim());
				break;
		}
	}

	@Override
	public void onSelectedUnit(ProductUnitEntity unit) {
	}

	// 添加的货物集合
	private List<ProductDetails> goodsList = new ArrayList<ProductDetails>();
	// 选中的订单集合
	private List<OrderDetailsEntity> ordersList = new ArrayList<OrderDetailsEntity>();

	//判断是否添加了货物
	private boolean isAddedGoods(){
		return goodsList !=null && goodsList.size() != 0;
	}

	//判断是否选中了订单
	private boolean isAddedOrders(){
		return ordersList != null && ordersList.size() != 0;
	}

	/**
	 * 滚动时让滚动视图获取焦点并关闭软键盘
	 */
	@Override
	public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
		SoftInputWindowUtils.closeKeybord(scrollView, context);
	}

	/**
	 * With a null EditText, as used for et_contacts, the watcher leaves the pending runnables
	 * alone.
	 */
	class MyTextWatcher implements TextWatcher {

		private EditText editText;

		public MyTextWatcher(EditText editText) {
			this.editText = editText;
		}

		/**
		 * Clearing both pending runnables on every edit debounces them: only the last edit's
		 * correction runs, one second after typing stops.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (editText != null) {
				handler.removeCallbacks(minWeightRunnable);
				handler.removeCallbacks(roundWeightRunnable);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (editText != null) {
				// A lone "." becomes "0." with the cursor after the dot; the setText re-enters
				// this watcher with the new text.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					editText.setText(s);
					editText.setSelection(2);
				}

				// A leading zero not followed by "." is cut back to "0", so "05" becomes "0"; the
				// nested watcher call for "0" then queues the 0.1 minimum.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1
						&& !s.toString().substring(1, 2).equals(".")) {
					editText.setText(s.subSequence(0, 1));
					editText.setSelection(1);
					return;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (editText != null) {
				resetText(editText, s);
			}
		}
	}

	/**
	 * Empty text queues nothing; "0" or "0." queue the 0.1 minimum; a number below 0.1 is set to
	 * 0.1 at once; a number of 0.1 or more queues the rounding pass; text that fails to parse
	 * lands in the catch and queues the minimum.
	 */
	private void resetText(EditText editText, Editable s) {
		try {
			if (!TextUtils.isEmpty(s) && (s.toString().equals("0.") || s.toString().equals("0"))) {
				handler.postDelayed(minWeightRunnable, 1000);
			} else {
				if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) < 0.1) {
					editText.setText("0.1");
					editText.setSelection(editText.getText().length());
				}

				if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) >= 0.1) {
					handler.postDelayed(roundWeightRunnable, 1000);
				}
				return;
			}
		} catch (Exception e) {
			Log.e("mess", e.toString());
			handler.postDelayed(minWeightRunnable, 1000);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data leave both lists and the form unchanged.
		if (data == null || resultCode == Activity.RESULT_CANCELED)
			return;
		switch (requestCode) {
		// Goods from the picker are merged into the list, while the check screen's returned list
		// replaces it, so removals made there take effect.
		case RESULT_CODE_GOODS_ON_SAIL:
			handleGoodsList(data);
			changeBillState();
			setGoodsType();
			break;
		case RESULT_CODE_CHECK_HAS_ADDED_GOODS:
			goodsList  = (List<ProductDetails>) data.getExtras().getSerializable("flag");
			changeBillState();
			setGoodsType();
			break;
		case RESULT_CODE_ORDERS_HAS_PAYMENT:
			// The returned order list replaces ordersList, and the origin, weight and buttons are
			// recomputed from it.
			ordersList  = (List<OrderDetailsEntity>) data.getExtras().getSerializable("flag");
			Log.e("mess","ordersList===" + ordersList.size());
			changeGoodsState();
			setOriginAddress();
			setTotalWeight();
			setBillsType();
			break;
			
		case RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT:
			ordersList  = (List<OrderDetailsEntity>) data.getExtras().getSerializable("flag");
			changeGoodsState();
			setOriginAddress();
			setTotalWeight();
			setBillsType();
			break;
		case RESULT_CODE_MODIFY_NAME:
			et_contacts.setText(Constant.USER_INFO.getRealName());
			break;
		}
		Log.e("mess", "ordersize=" + ordersList.size()+",goodsSize="+goodsList.size());
	}

	/**
	 * 处理返回的集合
	 */
	private void handleGoodsList(Intent data) {
		Log.e("mess","handlelist........");
		// Incoming goods are compared by productId against goodsList only, so an id already
		// attached is skipped but repeats within the incoming list are all added: attached {1,2}
		// with returned {2,3} gives {1,2,3}.
		List<ProductDetails> mlist = (List<ProductDetails>) data.getSerializableExtra("flag");
		if(goodsList.size() == 0){
			goodsList.addAll(mlist);
		}else{
			List<ProductDetails>  tempList = new ArrayList<ProductDetails>();
			//判断是否有重复的
			boolean isHasSame = false;
			for(int i = 0;i < mlist.size();i++){
				ProductDetails details = mlist.get(i);
				for(int j = 0;j < goodsList.size();j++){
					if(goodsList.get(j).getProductId().equals(details.getProductId())){
						isHasSame = true;
						break;
					}else{
						isHasSame = false;
					}
				}
				if(!isHasSame){	//没有重复的就添加到临时集合中
					tempList.add(details);
				}
			}
			goodsList.addAll(tempList); //添加临时集合数据
		}
	}

	/**
	 * 根据是否添加了货物，切换查看按钮和添加账单按钮
	 */
	private void changeBillState(){
		// Attaching goods shows the check link and hides the add-bills button; changeGoodsState
		// does the same for orders, so the two kinds are not offered together.
		tv_check_goods.setVisibility(isAddedGoods()?View.VISIBLE:View.GONE);
		//如果添加了，则隐藏添加按钮
		ib_add_bills.setVisibility(isAddedGoods()?View.GONE:View.VISIBLE);
		// The divider shares the visibility of the add-bills button.
		divider.setVisibility(ib_add_bills.getVisibility());
	}

	/**
	 * 根据是否选中了订单，切换查看按钮和添加货物按钮
	 */
	private void changeGoodsState(){
		tv_check_goods.setVisibility(isAddedOrders()?View.VISIBLE:View.GONE);
		//如果添加了，则隐藏添加按钮
		ib_add_goods.setVisibility(isAddedOrders()?View.GONE:View.VISIBLE);
		divider.setVisibility(ib_add_goods.getVisibility());
	}

	/**
	 * 如果不是一个订单，则发货地置空
	 */
	private void setOriginAddress(){
		// With zero or several orders the origin is cleared and must be picked again before
		// publishing; a single order leaves it untouched.
		if(ordersList.size() != 1){
			et_address.setText("");
			et_address_detail.setText("");
		}
	}


	/**
	 * 设置货物种类
	 */
	private void setGoodsType(){
		// Checks whether every item is delivery_goods_shuichan, delivery_goods_qindan or
		// delivery_goods_dongpin, and separately whether every item is delivery_goods_gantiao or
		// delivery_goods_liangyou. The goods type is set only in those cases; mixed lists keep the
		// current text, and so does an empty goodsList.
		if (goodsList.isEmpty()) {
			return;
		}
		// Becomes true once an item outside the first group is found; the first group's type is
		// applied only while it stays false.
		boolean isfreshWater = false;
		// Becomes true once an item outside the second group is found; the second type is applied
		// only while it stays false.
		boolean isArgricultrue = false;
		 
		for(ProductDetails entity:goodsList){
			if(getString(R.string.delivery_goods_shuichan).equals(entity.getCateName()) ||getString(R.string.delivery_goods_qindan).equals(entity.getCateName()) ||getString(R.string.delivery_goods_dongpin).equals(entity.getCateName())){ 
			}else{
				//如果不是水产、禽蛋、冻品
				isfreshWater = true;
				break;
			}
		}
		
		for(ProductDetails entity:goodsList){
			if(getString(R.string.delivery_goods_gantiao).equals(entity.getCateName()) ||getString(R.string.delivery_goods_liangyou).equals(entity.getCateName())){ 
			}else{
				//如果不是粮油干调
				isArgricultrue = true;
			}
		}
		
		if(!isfreshWater){
			tv_goods_type.setText(R.string.delivery_goods_shengxianshuichan);
		}
		if(!isArgricultrue){
			tv_goods_type.setText(R.string.delivery_goods_nongfuchanpin);
		}
	}

	/**
	 * 设置支付信息//取消
	 */
	private void setBillsType(){
	}

	/**
	 * 设置总重量，遇到不是吨、千克、克的单位时清零
	 */
	private void setTotalWeight() {
		// Quantities are converted to tons: t as is, kg divided by 1000, g by 1,000,000. Any other
		// unit zeroes the sum and stops both loops, leaving the field empty. Example: 500 kg plus
		// 2 t gives 2.5.
		int	size = ordersList.size();
		double totalWeight = 0;

		boolean isEnd = false;

		for (int i = 0; i < size; ) {
			int j = 0;
			while (j < ordersList.get(i).getProductDetails().size()) {
				ProductDetails details = ordersList.get(i).getProductDetails().get(j);
				if (getString(R.string.ton).equals(details.getUnitName())) {
					totalWeight += Double.parseDouble(details.getPurQuantity());
					j++;
					continue;
				}
				if (getString(R.string.kg).equals(details.getUnitName()))
				{
					totalWeight += Double.parseDouble(details.getPurQuantity()) / 1000;
					j++;
					continue;
				}
				if (getString(R.string.g).equals(details.getUnitName()))
				{
					totalWeight += Double.parseDouble(details.getPurQuantity()) / 1000 / 1000;
					j++;
					continue;
				}
				totalWeight = 0;
				isEnd = true;

				break;
			}
			if (isEnd) {
				break;
			}

			i++;
		}
		// A positive total under 0.1 is raised to the minimum: 50 kg gives 0.05, shown as 0.1.
		if (totalWeight > 0 && totalWeight < 0.1) {
			totalWeight = 0.1;
		}
		// A zero total shows as empty, so publishing asks for a weight; setting the text runs the
		// weight watcher, which queues the rounding pass for any total of 0.1 or more.
		tv_total_weight.setText(totalWeight == 0 ? "" : totalWeight + "");
	}
}
