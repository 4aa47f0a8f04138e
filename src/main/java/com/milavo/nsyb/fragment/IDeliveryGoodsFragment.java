/*
 * Lets a shipper fill in a delivery form (contact, from and to addresses, goods type, weight and
 * volume, loading time, car type, price, note) and publish it to the server through Volley.
 * onActivityCreated reads an optional list of transport orders from the arguments and sets up
 * views and listeners. If that list was passed it becomes the selected orders; otherwise two
 * background requests decide whether the add-orders and add-goods buttons are shown. Address and
 * weight values arrive through event-bus receivers, and picked goods or orders come back through
 * onActivityResult. Goods and orders exclude each other on screen: adding one hides the button for
 * the other. Publishing runs the field checks in a fixed order, then the same-city check, builds a
 * SendGoodRequestBean from the views and stored preferences, and sends it.
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.BaiduAddressSearchActivity;
import com.milavo.nsyb.activity.CheckHasAddedGoodsActivity;
import com.milavo.nsyb.activity.CheckOrderHasPaymentsActivity;
import com.milavo.nsyb.activity.GoodsOnSailingActivity;
import com.milavo.nsyb.activity.ModifyNameActivity;
import com.milavo.nsyb.activity.OrderHasPaymentsActivity;
import com.milavo.nsyb.activity.WebWithoutRefreshActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.GetProductListRequestBean;
import com.milavo.nsyb.data.dto.OrderDeliverListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SendGoodRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.OrderEntity;
import com.milavo.nsyb.entity.ProductDTO;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.eventbus.event.SelectReceiveAddressEvent;
import com.milavo.nsyb.eventbus.event.SelectSendAddressEvent;
import com.milavo.nsyb.eventbus.event.WeightAndVolumnEvent;
import com.milavo.nsyb.interfaces.OnWheelItemSelectedListener;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.util.componentcontrol.CarTypeUtil;
import com.milavo.nsyb.util.componentcontrol.GoodsTypeUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.MathUtil;
import com.milavo.nsyb.util.componentcontrol.NumberFormatUtil;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.OverScrollView;
import com.milavo.nsyb.widget.WeightAndVolumnDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler, scroll listener, wheel-dialog listener and location listener, so
 * the dialogs and the scroll view report back into this fragment's fields.
 */
public class IDeliveryGoodsFragment extends BaseFragmentWithTitlebar implements OverScrollView.OnScrollListener, View.OnClickListener, OnWheelItemSelectedListener, LocationListener {
    /**
     * Tag set on the publish and goods-list requests; each cancelAll(TAG) before sending drops any
     * still-pending request carrying this tag, and untagged requests are not affected.
     */
    private String TAG = IDeliveryGoodsFragment.class.getSimpleName();

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct or one screen's result would be handled as another's.
     */
    private final int RESULT_CODE_GOODS_ON_SAIL = 1;//在售货源
    private final int RESULT_CODE_CHECK_HAS_ADDED_GOODS = 2;//检查已添加的货源
    private final int RESULT_CODE_ORDERS_HAS_PAYMENT = 3;//有支付凭证的订单
    private final int RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT = 4;//检查有支付凭证的订单
    private final int RESULT_CODE_MODIFY_NAME = 5;//修改姓名


    private OverScrollView scrollView;//ScrollView
    private ImageButton ib_add_bills;//运输单
    private ImageButton ib_add_goods;//货源
    private TextView tv_check_goods;//检查运输单,货源
    private EditText et_contacts;//备注联系人
    private TextView et_address;//从那里
    private TextView et_accetp_address;//到哪里
    private TextView tv_goods_type;//货物类型
    private TextView tv_goods_weight_and_volumn;//货物重量及体积
    private TextView tv_car_time;//用车时间
    private TextView tv_car_type;//用车类型
    private TextView tv_price;//价格
    private EditText et_price;//价格
    private EditText tv_note;//备注框
    private TextView tv_note_input_num;//备注输入个数
    private TextView btn_publish;//发布
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; it runs the
     * one-second delay after a successful publish and the delayed runnables of MyTextWatcher.
     */
    private Handler handler = new Handler();
    /**
     * The three dialog fragments are created on first use and reused, and their listener is set
     * again before each show.
     */
    private SameCityLoadingTimeDialogFragment loadingTimeDialogFragment;//用车时间
    private CarsTypeDialogFragment carsTypeDialogFragment;//用车类型
    private GoodsTypeDialogFragment goodsTypeDialogFragment;//货物类型

    /**
     * Null until the weight dialog posts an event or setTotalWeight creates one; isPublishEnable
     * checks for null before the limit checks read its weight and volume.
     */
    private WeightAndVolumnEvent weightAndVolumnEvent;//重量体积
    private View divider;//分割符

    private FragmentManager fm;

    /**
     * The list passed to newInstance, or null when none was passed; that null test chooses between
     * showData and the two server checks.
     */
    private List<OrderDetailsEntity> getOrdersList;
    /**
     * Raw value from the loading-time wheel; tv_car_time shows it inside the time_before format,
     * while this raw value is what createBean sends.
     */
    private String sendDate = "";//用车时间

    private MyProgressDialog progressDialog;

    /**
     * Goods picked on the sale screen; when non-empty it is used for the selected list ahead of
     * ordersList.
     */
    private List<ProductDetails> goodsList = new ArrayList<>();//已经添加的货源对象
    private List<OrderDetailsEntity> ordersList = new ArrayList<>();//已经添加的运输单

    /**
     * Filled by onSelectedLocation only; createBean reads city, area and coordinates from
     * SPreferenceUtils, not from these fields.
     */
    private CityDTO sprovince, scity, scountry, rprovince, rcity, rcountry;

    /**
     * Set from the top of the visible frame on every layout pass and used as the threshold for
     * deciding whether the keyboard is open.
     */
    private int statusBarHeight;//顶部状态栏的高度
    /**
     * Stays 0 until the first layout pass with the keyboard open, then keeps that first measured
     * height.
     */
    private int keyboardHeight;//软键盘的高度

    private boolean isShowKeyboard = false;//是否已打开软键盘

    /**
     * 创建实例
     *
     * @param orderDetailsEntityList 运输单集合
     */
    public static IDeliveryGoodsFragment newInstance(List<OrderDetailsEntity> orderDetailsEntityList) {
        // Casting the list to Serializable succeeds only if the runtime list type implements it
        // (ArrayList does); other list types throw ClassCastException here.
        IDeliveryGoodsFragment i_delivery_goods_fragment = new IDeliveryGoodsFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_key_shops_entity", (Serializable) orderDetailsEntityList);
        i_delivery_goods_fragment.setArguments(args);
        return i_delivery_goods_fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_i_delivery_good;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Steps must run in this order: initLocalData loads the argument list, initView finds the
        // views, and initListener and showData both use those views.
        super.onActivityCreated(savedInstanceState);
        initLocalData();
        initTitleBar(R.string.delivery_goods_title);
        initView();
        initListener();
        //判断是否有运输单
        if (getOrdersList != null) {//有
            showData();
        } else {//无
            initAddOrderImage();
            initAddGoodImage();
        }


    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @SuppressWarnings("unused")
    @BusReceiver
    public void onSendAddressSelected(SelectSendAddressEvent event) {
        // The event's own fields are not read; the text is whatever send address is stored in
        // preferences at this moment, empty by default.
        et_address.setText(SPreferenceUtils.getInstance().getfAddresss(""));
    }

    @SuppressWarnings("unused")
    @BusReceiver
    public void onReceiveAddressSelected(SelectReceiveAddressEvent event) {
        // Like the send-address receiver, this ignores the event's fields and shows the stored
        // receive address.
        et_accetp_address.setText(SPreferenceUtils.getInstance().gettAddresss(""));
    }

    @SuppressWarnings("unused")
    @BusReceiver
    public void onReceiveWeightAndVolumn(WeightAndVolumnEvent event) {
        // The event object is kept and used later for the dialog's starting values, the checks in
        // isPublishEnable and the weight and size in createBean.
        weightAndVolumnEvent = event;
        tv_goods_weight_and_volumn.setText(weightAndVolumnEvent.getDesc());
    }

    private void initLocalData() {
        // The host activity's support fragment manager is used to show the three picker dialogs.
        fm = activity.getSupportFragmentManager();

        progressDialog = new MyProgressDialog(context);
        // The progress dialog can't be closed by touch or back, so it stays until a publish
        // response arrives.
        progressDialog.setMyTouchOutside(false);
        progressDialog.setMyCancelable(false);

        //数据集合
        getOrdersList = (List<OrderDetailsEntity>) getArguments().getSerializable("extra_key_shops_entity");
    }

    /**
     * 显示数据
     */
    private void showData() {
        // Assigns the same list object, not a copy, so changes made by the caller to that list
        // show up in ordersList.
        ordersList = getOrdersList;
        //显示运输单与货源状态
        changeGoodsState();
        //设置发货地址
        setOriginAddress();
        setBillsType();
    }

    private void initView() {
        scrollView = (OverScrollView) findViewById(R.id.scroll_view);
        //软键盘显示监听
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        ib_add_bills = (ImageButton) findViewById(R.id.iv_add_bills);

        // The add-orders button takes focus on start, so no EditText holds focus when the screen
        // opens.
        ib_add_bills.setFocusable(true); // 设置获取焦点
        ib_add_bills.setFocusableInTouchMode(true); // 设置触摸获取焦点
        ib_add_bills.requestFocus(); // 焦点获取
        ib_add_goods = (ImageButton) findViewById(R.id.iv_add_goods);
        tv_check_goods = (TextView) findViewById(R.id.tv_check);
        // The check link stays hidden until goods or orders are added; changeBillState and
        // changeGoodsState show it again.
        tv_check_goods.setVisibility(View.GONE);
        et_contacts = (EditText) findViewById(R.id.et_contacts);
        // The contact field starts with the logged-in user's real name when user info is loaded;
        // the cursor goes to its end, or to 0 when empty.
        if (Constant.USER_INFO != null) {
            et_contacts.setText(Constant.USER_INFO.getRealName());
        }
        et_contacts.setSelection(TextUtils.isEmpty(et_contacts.getText()) ? 0 : et_contacts.getText().length());
        et_address = (TextView) findViewById(R.id.et_address);
        et_accetp_address = (TextView) findViewById(R.id.et_accetp_address);
        tv_goods_type = (TextView) findViewById(R.id.tv_goods_type);
        tv_goods_weight_and_volumn = (TextView) findViewById(R.id.tv_goods_weight_and_volumn);
        tv_car_time = (TextView) findViewById(R.id.tv_car_time);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        // Default car type is the first entry of cars_type, while the car-type dialog lists
        // cars_type_same_city.
        tv_car_type.setText(getResources().getStringArray(R.array.cars_type)[0]);
        tv_price = (TextView) findViewById(R.id.tv_price);
        et_price = (EditText) findViewById(R.id.et_price);
        tv_note = (EditText) findViewById(R.id.tv_note);
        tv_note_input_num = (TextView) findViewById(R.id.tv_note_input_num);
        // The note counter starts at "0" and is then updated by TextNumWatcher.
        tv_note_input_num.setText(String.format(getString(R.string.delivery_goods_note_input_num), "0"));
        // The publish button is the title bar's right button, relabelled here.
        btn_publish = (TextView) findViewById(R.id.right_btn);
        btn_publish.setText(R.string.delivery_goods_publish);

        divider = findViewById(R.id.divider);
    }


    private void initListener() {
        et_contacts.setOnClickListener(this);
        ib_add_bills.setOnClickListener(this);
        ib_add_goods.setOnClickListener(this);
        tv_check_goods.setOnClickListener(this);
        et_address.setOnClickListener(this);
        et_accetp_address.setOnClickListener(this);
        tv_goods_type.setOnClickListener(this);
        tv_goods_weight_and_volumn.setOnClickListener(this);
        tv_car_time.setOnClickListener(this);
        tv_car_type.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        // Keeps the note length counter in step with the note text.
        tv_note.addTextChangedListener(new TextNumWatcher());
        btn_publish.setOnClickListener(this);

        //限制价格
        et_price.addTextChangedListener(new PriceWatcher(et_price));
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the keyboard, using tv_left from the base class as the window
        // token source.
        SoftInputWindowUtils.closeKeybord(tv_left, context);//关闭键盘
        switch (v.getId()) {
            // isPublishEnable shows its own toast for the first check that fails, so nothing more
            // is shown when it returns false.
            case R.id.right_btn://发布
                if (isPublishEnable()) {
                    //同城并没有选择区域
                    if (isSameCityAndNoSelectArea()) {
                        Toast.makeText(context, R.string.same_city_must_select_area, Toast.LENGTH_LONG).show();
                    } else {
                        onPublishClick();
                    }
                }
                break;
            case R.id.iv_add_bills://运输单
                onAddBillsClick();
                break;
            case R.id.iv_add_goods://货源
                onAddGoodsClick();
                break;
            case R.id.tv_check://检查
                onCheckClick();
                break;
            case R.id.et_contacts://备注联系人
                onContactsClick();
                break;
            case R.id.et_address://从哪里
                onSendAddressClick();
                break;
            case R.id.et_accetp_address://到哪里
                onAcceptAddressClick();
                break;
            case R.id.tv_goods_type://货物类型
                onGoodsTypeClick();
                break;
            case R.id.tv_goods_weight_and_volumn:
                // A new dialog is built on each click and given the current event, which is null
                // before the first selection.
                new WeightAndVolumnDialog(context, weightAndVolumnEvent).show();
                break;
            case R.id.tv_car_time://用车时间
                onTimeClick();
                break;
            case R.id.tv_car_type://用车类型
                onCarsTypeClick();
                break;
            case R.id.tv_price://价格
                onPriceTypeClick();
                break;
        }
    }

    /**
     * 备注联系人
     */
    private void onContactsClick() {
        // A name editor opens only when the contact field is empty; with text present the click
        // does nothing more and the field is edited in place.
        if (TextUtils.isEmpty(et_contacts.getText())) {
            Intent intent = new Intent(context, ModifyNameActivity.class);
            startActivityForResult(intent, RESULT_CODE_MODIFY_NAME);
        }
    }

    /**
     * 设置用车类型
     */
    private void onCarsTypeClick() {
        // The dialog is built once with the same-city car-type array and reused on later clicks.
        if (carsTypeDialogFragment == null) {
            carsTypeDialogFragment = new CarsTypeDialogFragment(context, R.array.cars_type_same_city);
        }
        carsTypeDialogFragment.setOnCarsTypeSelectedListener(this);
        // isAdded keeps a second quick tap from showing a dialog that is already attached, which
        // would make the fragment manager throw.
        if (!carsTypeDialogFragment.isAdded()) {
            carsTypeDialogFragment.show(fm, "dialog");
        }
    }

    /**
     * 选择货物类型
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
     * 选择价格
     */
    private void onPriceTypeClick() {
    }

    /**
     * 选择用车时间
     */
    private void onTimeClick() {
        if (loadingTimeDialogFragment == null) {
            loadingTimeDialogFragment = new SameCityLoadingTimeDialogFragment(context);
        }
        loadingTimeDialogFragment.setOnLoadingTimeSelectedListener(this);
        if (!loadingTimeDialogFragment.isAdded()) {
            loadingTimeDialogFragment.show(fm, "loadingTimeDialogFragment");
        }
    }

    /**
     * 选择搜索地址
     */
    private void onSendAddressClick() {
        // Both location permissions are requested through Acp first; only after they are granted
        // does the address search open, with tag "from" and the current send-address text.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION")
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(IDeliveryGoodsFragment.this.context, BaiduAddressSearchActivity.class);
                intent.putExtra("tag", "from");
                intent.putExtra("extra_key_shops_entity", et_address.getText());
                startActivity(intent);
            }

            @Override
            public void onDenied(List<String> permissions) {
                // On denial the toast lists the denied permission names and nothing else happens.
                showToast(permissions.toString() + "权限拒绝");
            }
        });


    }

    /**
     * 选择到达地址
     */
    private void onAcceptAddressClick() {
        // Same permission step as the send address, but the search opens with tag "to" and the
        // current receive-address text.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setPermissions("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION")
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(IDeliveryGoodsFragment.this.context, BaiduAddressSearchActivity.class);
                intent.putExtra("tag", "to");
                intent.putExtra("extra_key_shops_entity", et_accetp_address.getText());
                startActivity(intent);
            }

            @Override
            public void onDenied(List<String> permissions) {
                showToast(permissions.toString() + "权限拒绝");
            }
        });
    }

    /**
     * 运输单
     */
    private void onAddBillsClick() {
        // The current orders list goes under "flag"; the picked list comes back under the same key
        // and replaces ordersList in onActivityResult.
        Intent intent = new Intent(context, OrderHasPaymentsActivity.class);
        intent.putExtra("flag", (Serializable) ordersList);
        startActivityForResult(intent, RESULT_CODE_ORDERS_HAS_PAYMENT);
    }

    /**
     * 货源
     */
    private void onAddGoodsClick() {
        // No current selection is passed; returned goods are merged into goodsList by
        // handleGoodsList.
        Intent intent = new Intent(context, GoodsOnSailingActivity.class);
        startActivityForResult(intent, RESULT_CODE_GOODS_ON_SAIL);
    }

    /**
     * 点击检查按钮
     */
    private void onCheckClick() {
        // Goods take precedence over orders; with both lists empty the click does nothing.
        if (goodsList.size() != 0) {//说明有货源
            checkGoods();
        } else if (ordersList.size() != 0) {//说明有运输单
            checkORder();
        }
    }

    /**
     * 查看已添加货源
     */
    private void checkGoods() {
        Intent intent = new Intent(context, CheckHasAddedGoodsActivity.class);
        Bundle bundle = new Bundle();
        // The whole goods list is handed to the check screen, which returns the edited list that
        // replaces goodsList.
        bundle.putSerializable("extra_key_shops_entity", (Serializable) goodsList);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CODE_CHECK_HAS_ADDED_GOODS);
    }

    /**
     * 查看运输单详情
     */
    private void checkORder() {
        Intent intent = new Intent(context, CheckOrderHasPaymentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_shops_entity", (Serializable) ordersList);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT);
    }

    /**
     * 发布
     */
    private void onPublishClick() {
        // The blocking progress dialog stays up until the request succeeds, fails or returns a
        // non-zero status.
        progressDialog.show();
        SendGoodRequestBean sendGoodRequestBean = createBean();
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On a network error the message is set and the dialog dismissed at once, so no
                // failure toast is shown on this path.
                progressDialog.setMessage(getString(R.string.delivery_goods_failure));
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(ResultBean result) {
                if (result == null) {
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.delivery_goods_failure, Toast.LENGTH_SHORT).show();
                } else {
                    // Status 0 counts as success; any other status dismisses the dialog and shows
                    // the server's message.
                    if (result.getStatusCode() == 0) {
                        progressDialog.setMessage(getString(R.string.delivery_goods_success));
                        // After a one-second pause that keeps the success message visible, the
                        // dialog closes, the host activity finishes and the web page opens.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                IDeliveryGoodsFragment.this.activity.finish();
                                //跳转到货源管理
                                Intent intent = new Intent(context, WebWithoutRefreshActivity.class);
                                LocationEntity entity = new LocationEntity();
                                // The page URL gets the member id appended, e.g. ID "42" gives
                                // TRANSFER_ORDER_URL + "?memberId=42"; an empty ID gives
                                // "?memberId=".
                                entity.url = Urls.TRANSFER_ORDER_URL + "?memberId=" + (TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID);
                                intent.putExtra("extra_key_shops_entity", entity);
                                startActivity(intent);
                            }
                        }, 1000);
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        sendSearchGoodsRequest(sendGoodRequestBean, responseListener);
    }

    private void sendSearchGoodsRequest(SendGoodRequestBean searchGoodsRequestBean, ResponseListener responseListener) {
        // Pending requests tagged with TAG are cancelled first, so a slow goods-list check can't
        // answer after the publish has been sent.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest stringRequest = new MapRequest(searchGoodsRequestBean, responseListener, true) {

            @Override
            protected TypeToken<ResultBean> getTypeToken() {
                return new TypeToken<ResultBean>() {
                };
            }
        };
        // Volley policy of a 30-second timeout and zero retries; the backoff multiplier of 2 has
        // no effect with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
        stringRequest.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * 发布请求对象
     */
    private SendGoodRequestBean createBean() {
        // The shipper mobile is the stored account name, default empty.
        String mobile = SPreferenceUtils.getInstance().getUserCount("");
        SendGoodRequestBean sendGoodsRequestBean = new SendGoodRequestBean();
        sendGoodsRequestBean.setMemberId(TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID);
        // The shown car-type label is turned into the request's code by CarTypeUtil.
        sendGoodsRequestBean.setNeedCarType(CarTypeUtil.getSendCarType(context, tv_car_type.getText().toString()));
        sendGoodsRequestBean.setShipperMobile(mobile);
        // The request's s_ fields carry the stored from-side (f) values and its f_ fields the
        // to-side (t) values; the addresses and coordinates below follow the same mapping.
        sendGoodsRequestBean.setS_detail(SPreferenceUtils.getInstance().getF_detailed());
        sendGoodsRequestBean.setF_detail(SPreferenceUtils.getInstance().getT_detailed());
        sendGoodsRequestBean.setUseCarTime(sendDate);
        sendGoodsRequestBean.setGoodsType(GoodsTypeUtil.getGoodsType(context, tv_goods_type.getText().toString()) + "");
        // A weight or volume of 0 is sent as an empty string; the event is non-null here because
        // isWeightAndVolumnEmpty passed.
        sendGoodsRequestBean.setTotalWeight(weightAndVolumnEvent.getWeight() == 0 ? "" : String.valueOf(weightAndVolumnEvent.getWeight()));
        sendGoodsRequestBean.setTotalSize(weightAndVolumnEvent.getVolumn() == 0 ? "" : String.valueOf(weightAndVolumnEvent.getVolumn()));
        // An empty price or the face-to-face label is sent as an empty string; any other text is
        // sent as typed.
        sendGoodsRequestBean.setPrice(TextUtils.isEmpty(et_price.getText()) ? "" : (et_price.getText().toString().equals(getString(R.string.face_to_face_price)) ? "" : et_price.getText().toString()));
        sendGoodsRequestBean.setRemark(TextUtils.isEmpty(tv_note.getText()) ? "" : tv_note.getText().toString());

        //设置发货地址
        sendGoodsRequestBean.setS_detailed_address("/" + SPreferenceUtils.getInstance().getfCity() + "/" + SPreferenceUtils.getInstance().getfArea());
        //设置收货地址
        sendGoodsRequestBean.setF_detailed_address("/" + SPreferenceUtils.getInstance().gettCity() + "/" + SPreferenceUtils.getInstance().gettArea());

        sendGoodsRequestBean.setS_lng(SPreferenceUtils.getInstance().getfLng(""));
        sendGoodsRequestBean.setS_lat(SPreferenceUtils.getInstance().getfLat(""));
        sendGoodsRequestBean.setF_lng(SPreferenceUtils.getInstance().gettLng(""));
        sendGoodsRequestBean.setF_lat(SPreferenceUtils.getInstance().gettLat(""));

        sendGoodsRequestBean.setS_provinceName("");
        sendGoodsRequestBean.setS_cityName(SPreferenceUtils.getInstance().getfCity());
        sendGoodsRequestBean.setS_areaName(SPreferenceUtils.getInstance().getfArea());
        sendGoodsRequestBean.setF_provinceName("");
        sendGoodsRequestBean.setF_cityName(SPreferenceUtils.getInstance().gettCity());
        sendGoodsRequestBean.setF_areaName(SPreferenceUtils.getInstance().gettArea());
        //当前定位
        sendGoodsRequestBean.setClat(SPreferenceUtils.getInstance().getLAT(""));//经纬度
        sendGoodsRequestBean.setClng(SPreferenceUtils.getInstance().getLNG(""));

        sendGoodsRequestBean.setContactName(TextUtils.isEmpty(et_contacts.getText()) ? "" : et_contacts.getText().toString());//备注联系人

        // Goods win over orders when both are present; with neither the selected list is empty.
        if (goodsList.size() > 0) {
            sendGoodsRequestBean.setSelectedList(getGoodsString());
        } else if (ordersList.size() > 0) {
            sendGoodsRequestBean.setSelectedList(getOrdersString());
        } else {
            sendGoodsRequestBean.setSelectedList("");
        }

        return sendGoodsRequestBean;
    }

    //获取没有运输单的货源集合字符串
    private String getGoodsString() {
        // Builds "#" + BUSINESS_ID + "_" + product ids joined by "-", e.g. business "7" with
        // products 11 and 12 gives "#7_11-12". Callers only use it when goodsList is non-empty.
        StringBuffer sBuffer = new StringBuffer();
        //businessId 前缀拼接
        sBuffer.append("#").append(Constant.BUSINESS_ID).append("_");
        for (int i = 0; i < goodsList.size(); i++) {//对于单个货源
            ProductDetails productDetails = goodsList.get(i);
            sBuffer.append(productDetails.getProductId()).append("-");
        }
        //去掉最后一个"-"
        return sBuffer.substring(0, sBuffer.lastIndexOf("-"));
    }


    //获取有运输单货源的集合字符串
    private String getOrdersString() {
        // Builds one segment per order, order number + "_" + product ids joined by "-", with
        // segments joined by ",", e.g. order A with products 1 and 2 and order B with product 3
        // gives "A_1-2,B_3".
        StringBuffer sBuffer = new StringBuffer();

        for (int i = 0; i < ordersList.size(); i++) {//对于单个运输单
            OrderDetailsEntity orderDetailsEntity = ordersList.get(i);
            //订单号加上标识
            sBuffer.append(orderDetailsEntity.getOrderNo()).append("_");
            LogUtil.e("orderNo=" + orderDetailsEntity.getOrderNo());

            for (int j = 0; j < orderDetailsEntity.getProductDetails().size(); j++) {//对于单个运输单的商品对象
                ProductDetails productDetails = orderDetailsEntity.getProductDetails().get(j);
                LogUtil.e("productId=" + productDetails.getProductId());
                sBuffer.append(productDetails.getProductId()).append("-");

                //最后一个,修正
                if (j == orderDetailsEntity.getProductDetails().size() - 1) {
                    // After the last product of an order the dash just written is removed, so a
                    // segment ends with a product id and not with "-".
                    sBuffer.replace(sBuffer.lastIndexOf("-"), sBuffer.lastIndexOf("-") + 1, "");
                }
            }
            // An order with no products still adds its "A_" prefix, giving a segment such as "A_,"
            // before the final trim.
            sBuffer.append(",");
        }
        //去掉最后一个","
        return sBuffer.substring(0, sBuffer.lastIndexOf(","));

    }


    private boolean isPublishEnable() {
        boolean b = false;
        // The checks are joined with ||, so they stop at the first failure and only that check
        // shows a toast. The weight/volume check comes before the limit checks, so those never
        // read a null event.
        b = isEmpty(TextUtils.isEmpty(et_contacts.getText()) ? "" : et_contacts.getText().toString(), R.string.contacts_empty) ||
                isEmpty(et_address.getText().toString(), R.string.please_select_send_address) ||
                isEmpty(et_accetp_address.getText().toString(), R.string.please_select_receiver_address) ||
                isEmpty(tv_goods_type.getText().toString(), R.string.goods_type_empty) ||
                isWeightAndVolumnEmpty(R.string.weight_and_volumn_empty) ||
                isEmpty(tv_car_time.getText().toString(), R.string.please_select_loading_time) ||
                isBigThanMax(NumberFormatUtil.getFloat(String.valueOf(weightAndVolumnEvent.getWeight())), R.string.cannot_over_max_weight, 1000) ||
                isBigThanMax(NumberFormatUtil.getFloat(String.valueOf(weightAndVolumnEvent.getVolumn())), R.string.cannot_over_max_capcity, 1000) ||
                isBigThanMax(NumberFormatUtil.getFloat(et_price.getText().toString()), R.string.cannot_over_max_price, 1000000);
        return !b;
    }

    /**
     * 同城并且没有选中县级区域
     */
    private boolean isSameCityAndNoSelectArea() {
        String fCity = SPreferenceUtils.getInstance().getfCity();
        String tCity = SPreferenceUtils.getInstance().gettCity();
        String fArea = SPreferenceUtils.getInstance().getfArea();
        String tArea = SPreferenceUtils.getInstance().gettArea();
        // True when from and to cities are equal and either area is empty, e.g. both city X with
        // from area empty and to area Y; publishing is then refused with a toast.
        return (fCity.equals(tCity)) && (TextUtils.isEmpty(fArea) || (TextUtils.isEmpty(tArea)));
    }

    private boolean isWeightAndVolumnEmpty(int tipsId) {
        boolean b = false;
        // Counts as empty when no event exists or both values are 0; one non-zero value is enough
        // to pass.
        if (weightAndVolumnEvent == null || (weightAndVolumnEvent.getWeight() == 0 && weightAndVolumnEvent.getVolumn() == 0)) {
            b = true;
            Toast.makeText(context, R.string.weight_and_volumn_empty, Toast.LENGTH_LONG).show();
        }
        return b;
    }

    private boolean isEmpty(String text, int tipsId) {
        boolean b = false;
        if (TextUtils.isEmpty(text)) {
            b = true;
            Toast.makeText(context, tipsId, Toast.LENGTH_LONG).show();
        }
        return b;
    }

    /**
     * Shows the given tip and returns true when value >= max, so a value equal to the limit fails.
     */
    private boolean isBigThanMax(float value, int tips, int max) {
        boolean b = false;
        if (value >= max) {
            b = true;
            Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
        }
        return b;
    }

    @Override
    public void onWheelItemSelected(int tag, int position, String value) {
        // The tag tells which wheel dialog reported; unknown tags are ignored.
        switch (tag) {
            case TYPE_CARS://用车类型
                tv_car_type.setText(value);
                break;
            case TYPE_GOODS://货物类型
                tv_goods_type.setText(value);
                break;
            case TYPE_PRICE://价格
                tv_price.setText(value);
                break;
            case TYPE_LOADING_TIME://用车时间
                // The label shows the value inside the time_before text, while sendDate keeps the
                // bare value for the request.
                tv_car_time.setText(getString(R.string.time_before, value));
                sendDate = value;
                break;
        }
    }

    @Override
    public View getParentView() {
        // Returns the publish button as the parent view asked for by LocationListener.
        return btn_publish;
    }

    @Override
    public void onGetLocationError(String msg) {

    }

    @Override
    public void onSelectedLocation(int flag, String address, CityDTO pCity, CityDTO cCity, CityDTO wCity) {
        // Flag 1 fills the send address and its three city levels, flag 2 the receive address;
        // other flags change nothing.
        switch (flag) {
            case 1://发货地址
                et_address.setText(address.trim());
                sprovince = pCity;
                scity = cCity;
                scountry = wCity;
                break;
            case 2://收货地址
                rprovince = pCity;
                rcity = cCity;
                rcountry = wCity;
                et_accetp_address.setText(address.trim());
                break;
        }
    }

    @Override
    public void onSelectedUnit(ProductUnitEntity unit) {

    }

    /**
     * 是否添加了货源
     */
    private boolean isAddedGoods() {
        // True only for a non-null, non-empty goods list.
        return goodsList != null && goodsList.size() != 0 ? true : false;
    }

    /**
     * 是否添加了运输单
     */
    private boolean isAddedOrders() {
        // True only for a non-null, non-empty orders list.
        return ordersList != null && ordersList.size() != 0 ? true : false;
    }


    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Each scroll moves focus to the scroll view and hides the keyboard, so scrolling ends
        // text input.
        LogUtil.e("onScroll.......l=" + l + ",t=" + t + ",oldl=" + oldl + ",oldt=" + oldt);
        scrollView.setFocusable(true); // 设置获取焦点
        scrollView.setFocusableInTouchMode(true); // 设置触摸获取焦点
        scrollView.requestFocus(); // 焦点获取
        SoftInputWindowUtils.closeKeybord(scrollView, context);///关闭输入键盘
    }


    /**
     * 数值输入格式处理
     */
    class MyTextWatcher implements TextWatcher {
        private EditText editText;

        private RoundTextRunnable roundRunnable;
        private MinTextRunnable minRunnable;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
            roundRunnable = new RoundTextRunnable(editText);
            minRunnable = new MinTextRunnable(editText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Pending runnables are removed before every change, so only the runnable posted after
            // the last edit runs, one second after typing stops.
            handler.removeCallbacks(minRunnable);
            handler.removeCallbacks(roundRunnable);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editText != null) {
                //开头是"."
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                //预防首位是0的方法
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText != null) {
                resetText(editText, s, roundRunnable, minRunnable);
            }
        }
    }

    /**
     * 输入值校验：最小为0.1，否则延时四舍五入保留一位小数
     */
    private void resetText(EditText editText, Editable s, RoundTextRunnable roundRunnable, MinTextRunnable minRunnable) {
        // "0" or "0." gets "0.1" after one second; other values below 0.1, e.g. "0.05", become
        // "0.1" at once; values of 0.1 or more are rounded after one second; text that fails to
        // parse also gets "0.1" later.
        try {
            //预防首位是0的方法2
            if (!TextUtils.isEmpty(s) && (s.toString().equals("0.") || s.toString().equals("0"))) {
                handler.postDelayed(minRunnable, 1000);
            } else {
                //判断是否小于0.1，是的话给一个设置0.1
                if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) < 0.1) {
                    editText.setText("0.1");
                    editText.setSelection(editText.getText().length());
                }

                if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) >= 0.1) {
                    handler.postDelayed(roundRunnable, 1000);
                }
            }
        } catch (Exception e) {
            Log.e("mess", e.toString());
            handler.postDelayed(minRunnable, 1000);
        }
    }

    class RoundTextRunnable implements Runnable {
        EditText editText;

        public RoundTextRunnable(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void run() {
            // The text is parsed and rounded with MathUtil.round(…, 1), then shaped: a trailing
            // "." is removed and a result longer than five characters is cut at its last ".", e.g.
            // "1234.5" becomes "1234".
            String str = "" + MathUtil.round(Double.parseDouble(editText.getText().toString()), 1);
            if (str.lastIndexOf(".") == str.length() - 1) {
                str = str.replaceAll("\\.", "");
            }
            if (str.length() > 5) {
                str = str.substring(0, str.lastIndexOf("."));
            }
            // Values that round to 1000 or more are replaced by "999.9".
            if (MathUtil.round(Double.parseDouble(str), 1) >= 1000) {
                str = "999.9";
            }

            editText.setText(str);
            editText.setSelection(str.length());
            handler.removeCallbacks(this);
        }
    }

    class MinTextRunnable implements Runnable {
        EditText editText;

        public MinTextRunnable(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void run() {
            // Forces the minimum 0.1 and puts the cursor at the end; the resulting text change
            // goes through the watcher again.
            editText.setText("0.1");
            editText.setSelection(editText.getText().length());
            handler.removeCallbacks(this);
        }
    }

    /**
     * 跳转之后的回调方法
     *
     * @param requestCode 请求码，判断是哪个Activity发回的
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //没有数据直接返回
        if (data == null || resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case RESULT_CODE_GOODS_ON_SAIL://在售货源
                // Returned goods are merged without duplicates, then the add-orders button is
                // hidden while goods exist.
                handleGoodsList(data);
                changeBillState();
                break;
            case RESULT_CODE_CHECK_HAS_ADDED_GOODS://检查返回回来的
                // The check screen returns the full edited list under "flag", which replaces
                // goodsList.
                goodsList = (List<ProductDetails>) data.getExtras().getSerializable("flag");
                changeBillState();
                break;
            case RESULT_CODE_ORDERS_HAS_PAYMENT://运输单
                // The picked orders replace ordersList outright; the add-goods button is then
                // hidden while orders exist, and the send address is cleared unless exactly one
                // order is selected.
                ordersList = (List<OrderDetailsEntity>) data.getExtras().getSerializable("flag");
                Log.e("mess", "ordersList===" + ordersList.size());
                //显示货源运输单状态
                changeGoodsState();
                //设置发货地址
                setOriginAddress();
                setBillsType();
                break;
            case RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT://检查返回运输单
                ordersList = (List<OrderDetailsEntity>) data.getExtras().getSerializable("flag");
                //显示货源运输单状态
                changeGoodsState();
                //设置发货地址
                setOriginAddress();
                setBillsType();
                break;
            case RESULT_CODE_MODIFY_NAME: //修改姓名
                // The name is read again from Constant.USER_INFO after the name editor returns.
                LogUtil.e("realName=" + Constant.USER_INFO.getRealName());
                et_contacts.setText(Constant.USER_INFO.getRealName());
                break;
        }
    }


    private void handleGoodsList(Intent data) {
        Log.e("mess", "handlelist........");
        // Returned goods are read from the intent extra "flag".
        List<ProductDetails> list = (List<ProductDetails>) data.getSerializableExtra("flag");
        //第一次添加货源
        if (goodsList.size() == 0) {
            goodsList.addAll(list);
        } else {
            List<ProductDetails> tempList = new ArrayList<>();//临时新增的货源集合
            int size = list.size();
            boolean isHasSame = false;//是否有相同元素
            // Each returned item is added only if no existing item has the same product id, e.g.
            // existing 1,2 and returned 2,3 give 1,2,3. Items are not compared with one another,
            // so a repeated id in the returned list is added twice.
            for (int i = 0; i < size; i++) {//对于集合中所有元素（返回的货源）
                ProductDetails productDetails = list.get(i);
                for (int j = 0; j < goodsList.size(); j++) {//对于已经添加的货源集合（当前集合）
                    if (goodsList.get(j).getProductId().equals(productDetails.getProductId())) {//如果有相同元素，则直接把isHasSame置为true之后break
                        isHasSame = true;
                        break;
                    } else {
                        isHasSame = false;
                    }
                }
                //如果集合中的元素在当前没有，则把这个元素加入新添加集合，
                if (!isHasSame) {
                    tempList.add(productDetails);
                }
            }

            //直接把新添加集合全部加入
            goodsList.addAll(tempList);
        }
    }

    private void changeBillState() {
        // With goods present the check link shows and the add-orders button hides; the divider
        // follows the add-orders button.
        tv_check_goods.setVisibility(isAddedGoods() ? View.VISIBLE : View.GONE);
        ib_add_bills.setVisibility(isAddedGoods() ? View.GONE : View.VISIBLE);
        divider.setVisibility(ib_add_bills.getVisibility());
    }

    private void changeGoodsState() {
        // Mirror of changeBillState for orders: the add-goods button hides and the divider follows
        // it.
        tv_check_goods.setVisibility(isAddedOrders() ? View.VISIBLE : View.GONE);
        ib_add_goods.setVisibility(isAddedOrders() ? View.GONE : View.VISIBLE);
        divider.setVisibility(ib_add_goods.getVisibility());
    }

    /**
     * 设置发货地址
     */
    private void setOriginAddress() {
        // With zero or several orders the send address is cleared; with exactly one it is kept.
        if (ordersList.size() != 1) {
            et_address.setText("");
        }

    }

    /**
     * 判断货源类型
     */
    private void setGoodsType() {
        // isWater becomes true when any item's category is outside the first three names, and
        // isArgricultrue when any is outside the last two. The label is set when every item falls
        // in a group; the second test is applied last, so an empty goodsList ends with the
        // nongfuchanpin label.
        boolean isArgricultrue = false;
        boolean isWater = false;
        for (ProductDetails productDetails : goodsList) {
            if (!getString(R.string.delivery_goods_shuichan).equals(productDetails.getCateName()) &&
                    !getString(R.string.delivery_goods_qindan).equals(productDetails.getCateName()) &&
                    !getString(R.string.delivery_goods_dongpin).equals(productDetails.getCateName())) {
                isWater = true;
                break;
            }
        }

        for (ProductDetails productDetails : goodsList) {
            if (!getString(R.string.delivery_goods_gantiao).equals(productDetails.getCateName()) &&
                    !getString(R.string.delivery_goods_liangyou).equals(productDetails.getCateName())) {
                isArgricultrue = true;
            }

        }

        if (!isWater) {
            tv_goods_type.setText(R.string.delivery_goods_shengxianshuichan);
        }

        if (!isArgricultrue) {
            tv_goods_type.setText(R.string.delivery_goods_nongfuchanpin);
        }

    }


    private void setBillsType() {
    }

    /**
     * 计算重量
     */
    private void setTotalWeight() {
        // Sums quantities in tons: ton as is, kg divided by 1000, g by 1000000, e.g. 500 kg and
        // 200000 g give 0.5 + 0.2 = 0.7.
        int size = ordersList.size();
        boolean hasUnknownUnit = false;
        double totalWeight = 0;
        outer:
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < ordersList.get(i).getProductDetails().size(); j++) {
                ProductDetails productDetails = ordersList.get(i).getProductDetails().get(j);
                if (getString(R.string.ton).equals(productDetails.getUnitName())) {
                    totalWeight += Double.parseDouble(productDetails.getPurQuantity());
                } else if (getString(R.string.kg).equals(productDetails.getUnitName())) {
                    totalWeight += Double.parseDouble(productDetails.getPurQuantity()) / 1000;
                } else if (getString(R.string.g).equals(productDetails.getUnitName())) {
                    totalWeight += (Double.parseDouble(productDetails.getPurQuantity()) / 1000) / 1000;
                } else {
                    // Any other unit resets the total to 0 and leaves both loops, so one unknown
                    // unit makes the whole weight 0.
                    hasUnknownUnit = true;
                    totalWeight = 0;
                }

                if (hasUnknownUnit) {
                    break outer;
                }
            }
        }

        // A positive total under 0.1 is raised to 0.1, e.g. 50 kg gives 0.05 and then 0.1; a total
        // of 0 stays 0.
        if (totalWeight > 0 && totalWeight < 0.1) {
            totalWeight = 0.1;
        }
        if (weightAndVolumnEvent == null) {
            weightAndVolumnEvent = new WeightAndVolumnEvent();
        }
        weightAndVolumnEvent.setWeight(totalWeight);
        tv_goods_weight_and_volumn.setText(weightAndVolumnEvent.getDesc());
    }

    private void initAddOrderImage() {
        // Asks for the first page of ten orders for this business; the add-orders button and
        // divider show only if records come back, and on error their visibility is left as it was.
        OrderDeliverListRequestBean requestBean = new OrderDeliverListRequestBean();
        requestBean.setBusinessId(TextUtils.isEmpty(Constant.BUSINESS_ID) ? "" : Constant.BUSINESS_ID);
        requestBean.setPageNum("1");
        requestBean.setPageSize("10");

        ResponseListener<OrderEntity> responseListener
                = new ResponseListener<OrderEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(ResultBean<OrderEntity> result) {
                if (result == null || result.getObject() == null || ListUtils.isEmpty(result.getObject().getRecordList())) {
                    ib_add_bills.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    ib_add_bills.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        };
        // This request is not given TAG, so the cancelAll(TAG) in initAddGoodImage, which runs
        // right after, does not cancel it.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<OrderEntity> stringRequest = new MapRequest<OrderEntity>(requestBean, responseListener, true) {

            @Override
            protected TypeToken<ResultBean<OrderEntity>> getTypeToken() {
                return new TypeToken<ResultBean<OrderEntity>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);


    }

    private void initAddGoodImage() {
        GetProductListRequestBean requestBean = new GetProductListRequestBean();
        // Asks for the product list with option "1"; the add-goods button shows only for a
        // non-empty result.
        requestBean.setOption("1");
        requestBean.setBusinessId(TextUtils.isEmpty(Constant.BUSINESS_ID) ? "" : Constant.BUSINESS_ID);
        requestBean.setUserId(TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID);

        ResponseListener<List<ProductDTO>> responseListener = new ResponseListener<List<ProductDTO>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(ResultBean<List<ProductDTO>> result) {
                if (result == null || ListUtils.isEmpty(result.getObject())) {
                    ib_add_goods.setVisibility(View.GONE);
                    // Both startup requests set the divider, so whichever answer arrives last
                    // decides its visibility.
                    divider.setVisibility(View.GONE);
                } else {
                    ib_add_goods.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
            }
        };
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<List<ProductDTO>> stringRequest = new MapRequest<List<ProductDTO>>(requestBean, responseListener, true) {

            @Override
            protected TypeToken<ResultBean<List<ProductDTO>>> getTypeToken() {
                return new TypeToken<ResultBean<List<ProductDTO>>>() {
                };
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
        stringRequest.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }


    //软键盘显示、隐藏监听
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The visible frame gives the status bar height as its top; the difference between the
            // root height and the visible height grows when the keyboard covers the window.
            Rect r = new Rect();
            scrollView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
            int screenHeight = scrollView.getRootView().getHeight();

            //软件盘的高度
            int heightDiff = screenHeight - (r.bottom - r.top);

            // Example: root 1920, frame 72 to 1100 gives a difference of 1920 - 1028 = 892, which
            // is above 72, so the keyboard is open and keyboardHeight becomes 820 the first time.
            if (keyboardHeight == 0 && heightDiff > statusBarHeight) {//第一次获取
                keyboardHeight = heightDiff - statusBarHeight;
            }


            if (isShowKeyboard) {//打开了键盘
                //判断键盘是不是关闭了
                if (heightDiff <= statusBarHeight) {
                    isShowKeyboard = false;
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            } else {//关闭了键盘
                //判断键盘是不是打开了
                if (heightDiff > statusBarHeight) {
                    isShowKeyboard = true;
                    // On opening, the view scrolls down by the measured difference, e.g. 892
                    // pixels in the example above.
                    scrollView.scrollTo(0, heightDiff);
                }
            }
        }
    };


    //限制价格
    class PriceWatcher implements TextWatcher {
        private EditText editText;

        public PriceWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Prices above 1000000 are replaced with 999999, with the cursor at the end.
            if (NumberFormatUtil.getInt(editText.getText().toString()) > 0 && NumberFormatUtil.getInt(editText.getText().toString()) > 1000000) {
                // setText runs this watcher again, and 999999 is under the limit, so the
                // replacement happens once.
                editText.setText("999999");
                editText.setSelection("999999".length());
            }
        }
    }

    /*发布货源备注框，输入个数判断*/
    class TextNumWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is only the number of characters just changed; afterTextChanged then replaces
            // it with the full length, so the total is what stays on screen.
            tv_note_input_num.setText(String.format(getString(R.string.delivery_goods_note_input_num), String.valueOf(count)));
        }

        @Override
        public void afterTextChanged(Editable s) {
            tv_note_input_num.setText(String.format(getString(R.string.delivery_goods_note_input_num), String.valueOf(s.toString().length())));
        }
    }
}
