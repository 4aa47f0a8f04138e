/*
 * Collects a same-city freight request and submits it: shipper contact, send and receive
 * addresses, goods category, weight, volume, vehicle type, loading time, price and note, plus
 * either a list of goods or a list of paid orders. Goods and orders come back from other screens
 * through onActivityResult, keyed by the request-code constants. Addresses come back through
 * event-bus receivers that re-read SPreferenceUtils, and the picker dialogs report through
 * onWheelItemSelected. On publish, isPublishEnable validates the fields, createBean reads the
 * views and stored preferences, and sendSearchGoodsRequest queues one Volley request. Weight and
 * volume input is normalized by delayed runnables posted on the shared handler.
 */
package com.milavo.nsyb.fragment;

import android.Manifest;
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
import com.milavo.nsyb.activity.BaiduAddressSearchActivity;
import com.milavo.nsyb.activity.CheckHasAddedGoodsActivity;
import com.milavo.nsyb.activity.CheckOrderHasPaymentsActivity;
import com.milavo.nsyb.activity.GoodsOnSailingActivity;
import com.milavo.nsyb.activity.ModifyNameActivity;
import com.milavo.nsyb.activity.OrderHasPaymentsActivity;
import com.milavo.nsyb.activity.WebWithoutRefreshActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SameCitySendGoodsRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.eventbus.event.SelectReceiveAddressEvent;
import com.milavo.nsyb.eventbus.event.SelectSendAddressEvent;
import com.milavo.nsyb.interfaces.OnWheelItemSelectedListener;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.util.componentcontrol.CarTypeUtil;
import com.milavo.nsyb.util.componentcontrol.GoodsTypeUtil;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.MathUtil;
import com.milavo.nsyb.util.componentcontrol.NumberFormatUtil;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.OverScrollView;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 同城配
 */
public class IDeliveryGoodsSameCityFragment extends BaseFragmentWithTitlebar
        implements OverScrollView.OnScrollListener, View.OnClickListener, OnWheelItemSelectedListener, LocationListener {
    /**
     * Tag set on the publish request, so that cancelAll(TAG) in sendSearchGoodsRequest drops a
     * still-queued earlier publish before a new one is added.
     */
    private String TAG = IDeliveryGoodsSameCityFragment.class.getSimpleName();
    /** 从‘生鲜水产’中获取商品 **/
    private final int RESULT_CODE_GOODS_ON_SAIL = 1;
    /** 点击查看 已经添加的商品列表 **/
    private final int RESULT_CODE_CHECK_HAS_ADDED_GOODS = 2;
    /** 从‘物流订单’获取订单列表 **/
    private final int RESULT_CODE_ORDERS_HAS_PAYMENT = 3;
    /** 从‘物流订单’获取订单列表 点击查看**/
    private final int RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT = 4;
    /** 从修改用户名称 **/
    private final int RESULT_CODE_MODIFY_NAME = 5;
    /** 获取单据已付款的order列表 **/
    private List<OrderDetailsEntity> getOrdersList;
    /**
     * Scrolling this view takes focus away from the input fields and hides the keyboard, through
     * onScroll.
     */
    private OverScrollView scrollView;
    /** 添加单据,点击查看 **/
    private TextView tv_check_goods;
    /** 添加单据按钮 **/
    private ImageButton ib_add_bills;
    /** 添加商品按钮 **/
    private ImageButton ib_add_goods;
    /** 发货联系人 **/
    private EditText et_contacts;
    /** 发货地址 **/
    private TextView et_address;
    /** 收货地址 **/
    private TextView et_accetp_address;
    /** 所选商品列表 **/
    private List<ProductDetails> goodsList = new ArrayList<>();
    /** 所选订单列表 **/
    private List<OrderDetailsEntity> ordersList = new ArrayList<>();
    /** 商品类型 **/
    private TextView tv_goods_type;
    /** 总重量 **/
    private EditText tv_total_weight;
    /** 总体积 **/
    private EditText tv_total_capacity;
    /** 期望装车时间 **/
    private TextView tv_car_time;
    /** 车型 **/
    private TextView tv_car_type;
    /** 价格 **/
    private TextView tv_price;
    /** 期望价格 **/
    private EditText et_price;
    /** 备注 **/
    private EditText tv_note;
    /** 发布按钮 **/
    private Button btn_publish;
    /**
     * Its visibility is copied from whichever add button changeBillState or changeGoodsState last
     * toggled, so it hides together with that button.
     */
    private View divider;
    /**
     * Filled from onSelectedLocation when type is 1; createBean reads the send city and area from
     * SPreferenceUtils instead.
     */
    private CityDTO sprovince, scity, scountry;
    /**
     * Filled from onSelectedLocation when type is 2.
     */
    private CityDTO rprovince, rcity, rcountry;
    /**
     * Built in initLocalData as non-cancelable, so once publish starts only the response callbacks
     * can dismiss it.
     */
    private MyProgressDialog progressDialog;
    /**
     * A single Handler shared by every MyTextWatcher, FormatRunnable, ResetRunnable and the
     * post-publish redirect; the removeCallbacks calls only cancel work because they run against
     * this same instance.
     */
    private Handler handler = new Handler();
    /**
     * Fragment manager of the host activity, used to show the vehicle, goods-type and loading-time
     * dialogs.
     */
    private FragmentManager fm;
    /** 车型选择弹框 **/
    private CarsTypeDialogFragment carsTypeDialogFragment;
    /** 商品类型选择弹框 */
    private GoodsTypeDialogFragment goodsTypeDialogFragment;
    /** 装卸货时间选择弹框 */
    private SameCityLoadingTimeDialogFragment loadingTimeDialogFragment;
    /**
     * Raw item from the loading-time picker. tv_car_time shows it wrapped in the time_before
     * string, so createBean sends this value rather than the view text; it stays "" until a time
     * is picked.
     */
    private String sendDate = "";

    /**
     * @param orderEntityList 已付款的订单列表
     * @return
     */
    public static IDeliveryGoodsSameCityFragment newInstance(List<OrderDetailsEntity> orderEntityList) {
        // Stores the list under "extra_key_shops_entity", which initLocalData reads back. The cast
        // needs a Serializable List such as ArrayList, or it throws ClassCastException. A null
        // list is stored as null, and onActivityCreated then skips showData.
        IDeliveryGoodsSameCityFragment fragment = new IDeliveryGoodsSameCityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_shops_entity", (Serializable) orderEntityList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_i_delivery_goods_same_city;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters here: initLocalData needs the arguments and the activity, initView must
        // find the views before initListener attaches to them, and showData runs last because it
        // writes into those views.
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the address receivers below can fire
        // while the fragment is alive.
        Bus.getDefault().register(this);
        initLocalData();
        initTitleBar(R.string.delivery_goods_title);
        initView();
        initListener();
        // 获取已付款的单据
        if (getOrdersList != null)
            showData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
    }

    /**
     * The event's contents are not read. The send address text is reloaded from preferences, and
     * "" is used when none is stored.
     */
    @BusReceiver
    public void onSendAddressSelected(SelectSendAddressEvent event) {
        //发货地址
        et_address.setText(SPreferenceUtils.getInstance().getfAddresss(""));
    }

    /**
     * Same pattern as the send address, using the stored receive address.
     */
    @BusReceiver
    public void onReceiveAddressSelected(SelectReceiveAddressEvent event) {
        //收货地址
        et_accetp_address.setText(SPreferenceUtils.getInstance().gettAddresss(""));
    }

    private void initLocalData() {
        // fm must be set before any picker dialog is shown. getArguments() is assumed non-null,
        // which holds when the fragment is created through newInstance.
        fm = activity.getSupportFragmentManager();
        progressDialog = new MyProgressDialog(context);
        progressDialog.setMyTouchOutside(false);
        progressDialog.setMyCancelable(false);
        getOrdersList = (List<OrderDetailsEntity>) getArguments().getSerializable("extra_key_shops_entity");
    }

    /**
     * Takes the argument list by reference rather than copying it, then runs the same four refresh
     * steps that onActivityResult runs for order results.
     */
    private void showData() {
        ordersList = getOrdersList;
        changeGoodsState();
        setOriginAddress();
        setTotalWeight();
        setBillsType();
    }

    private void initView() {
        scrollView = (OverScrollView) findViewById(R.id.scroll_view);
        // Registers this fragment as the scroll listener, so every scroll calls onScroll.
        scrollView.setOnScrollListener(this);

        ib_add_bills = (ImageButton) findViewById(R.id.iv_add_bills);
        // Makes the add-bills button focusable in touch mode and gives it focus, so initial focus
        // sits on a button rather than on one of the input fields.
        ib_add_bills.setFocusable(true);
        ib_add_bills.setFocusableInTouchMode(true);
        ib_add_bills.requestFocus();
        ib_add_goods = (ImageButton) findViewById(R.id.iv_add_goods);

        tv_check_goods = (TextView) findViewById(R.id.tv_check);
        // Hidden until goods or orders are added; changeBillState and changeGoodsState show it
        // again.
        tv_check_goods.setVisibility(View.GONE);

        et_contacts = (EditText) findViewById(R.id.et_contacts);
        // 自动填充 发货人联系人（收）
        if (Constant.USER_INFO != null) {
            et_contacts.setText(Constant.USER_INFO.getRealName());
        }
        // Puts the cursor after any prefilled name; position 0 is used when the field is empty.
        et_contacts.setSelection(TextUtils.isEmpty(et_contacts.getText()) ? 0 : et_contacts.getText().length());

        et_address = (TextView) findViewById(R.id.et_address);
        et_accetp_address = (TextView) findViewById(R.id.et_accetp_address);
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

        // 设置上标——体积单位 m的三次方
        ((TextView) findViewById(R.id.tv_capacity)).setText(Html.fromHtml("m<sup>3</sup>"));
    }

    private void initListener() {
        // A click on the contact field only opens the name editor when the field is empty; see
        // onContactsClick.
        et_contacts.setOnClickListener(this);
        // 设置总重量利总体积
        tv_total_weight.addTextChangedListener(new MyTextWatcher(tv_total_weight));
        tv_total_capacity.addTextChangedListener(new MyTextWatcher(tv_total_capacity));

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

        // The price field only gets the upper clamp from PriceWatcher, not the one-decimal
        // formatting used for weight and volume.
        et_price.addTextChangedListener(new PriceWatcher(et_price));
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the soft keyboard, using the title bar's left view to reach the
        // window.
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
            case R.id.et_address:
                onSendAddressClick();
                break;
            case R.id.et_accetp_address:
                onAcceptAddressClick();
                break;
            case R.id.tv_goods_type:
                onGoodsTypeClick();
                break;
            case R.id.tv_car_time:
                onTimeClick();
                break;
            case R.id.tv_car_type:
                onCarsTypeClick();
                break;
            case R.id.tv_price:
                onPriceTypeClick();
                break;
            case R.id.btn_publish:
                // isPublishEnable toasts the first failed check, so an invalid form shows one
                // message and sends nothing.
                if (isPublishEnable())
                    onPublishClick();
                break;
            default:
                break;
        }
    }

    /**
     * 修改姓名
     */
    private void onContactsClick() {
        // Only an empty field opens the name screen; its result, request code 5, refills the field
        // from Constant.USER_INFO.
        if (TextUtils.isEmpty(et_contacts.getText())) {
            Intent intent = new Intent(context, ModifyNameActivity.class);
            startActivityForResult(intent, RESULT_CODE_MODIFY_NAME);
        }
    }

    /**
     * 车型列表
     */
    private void onCarsTypeClick() {
        // The dialog is created once and reused. The listener is set again on each click, and the
        // isAdded check stops a quick second tap from showing the same fragment twice, which the
        // fragment manager would reject.
        if (carsTypeDialogFragment == null)
            carsTypeDialogFragment = new CarsTypeDialogFragment(context, R.array.cars_type_same_city);
        carsTypeDialogFragment.setOnCarsTypeSelectedListener(this);
        if (!carsTypeDialogFragment.isAdded()) {
            carsTypeDialogFragment.show(fm, "dialog");
        }
    }

    /**
     * 商品分类
     */
    private void onGoodsTypeClick() {
        // Same lazy-create, re-bind and isAdded pattern as the vehicle dialog, shown under its own
        // tag.
        if (goodsTypeDialogFragment == null)
            goodsTypeDialogFragment = new GoodsTypeDialogFragment(context);
        goodsTypeDialogFragment.setOnGoodsTypeSelectedListener(this);
        if (!goodsTypeDialogFragment.isAdded()) {
            goodsTypeDialogFragment.show(fm, "goodsTypeDialogFragment");
        }
    }

    /**
     * 期望价格
     */
    private void onPriceTypeClick() {
    }

    /**
     * 装车时间
     */
    private void onTimeClick() {
        // Same lazy-create pattern; its selection arrives in onWheelItemSelected as the
        // loading-time case, which also fills sendDate.
        if (loadingTimeDialogFragment == null)
            loadingTimeDialogFragment = new SameCityLoadingTimeDialogFragment(context);
        loadingTimeDialogFragment.setOnLoadingTimeSelectedListener(this);
        if (!loadingTimeDialogFragment.isAdded()) {
            loadingTimeDialogFragment.show(fm, "loadingTimeDialogFragment");
        }
    }

    /**
     * 发货位置
     */
    private void onSendAddressClick() {
        // Both location permissions are requested through Acp before the search screen opens. On
        // grant it opens with tag "from" and the current address text; on denial a toast lists the
        // refused permissions. No result is read back here: the field changes through
        // onSendAddressSelected or onSelectedLocation.
        AcpOptions options = new AcpOptions.Builder().setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).build();
        Acp.getInstance(context).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(context, BaiduAddressSearchActivity.class);
                intent.putExtra("tag", "from");
                intent.putExtra("extra_key_shops_entity", et_address.getText());
                startActivity(intent);
            }

            @Override
            public void onDenied(List<String> permissions) {
                showToast(permissions.toString() + "权限拒绝");
            }
        });
    }

    /**
     * 收货位置
     */
    private void onAcceptAddressClick() {
        // Mirror of the send-address flow, using tag "to" and the current receive address text.
        AcpOptions options = new AcpOptions.Builder().setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).build();
        Acp.getInstance(context).request(options, new AcpListener() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(context, BaiduAddressSearchActivity.class);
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
     * 添加单据
     */
    private void onAddBillsClick() {
        // Passes the current order selection under "flag" so the picker can start from it. The
        // picker answers with request code 3, whose handler replaces ordersList.
        Intent intent = new Intent(context, OrderHasPaymentsActivity.class);
        intent.putExtra("flag", (Serializable) ordersList);
        startActivityForResult(intent, RESULT_CODE_ORDERS_HAS_PAYMENT);
    }

    /**
     * 添加商品
     */
    private void onAddGoodsClick() {
        // No current selection is sent. The returned goods arrive with request code 1 and are
        // merged by handleGoodsList, which skips productIds already present.
        Intent intent = new Intent(context, GoodsOnSailingActivity.class);
        startActivityForResult(intent, RESULT_CODE_GOODS_ON_SAIL);
    }

    /**
     * 单据商品查看
     */
    private void onCheckClick() {
        // 查看 添加的商品列表
        if (goodsList.size() != 0) {
            checkGoods();
        } else if (ordersList.size() != 0) {// 查看 添加的订单列表
            checkORder();
        }
    }

    /**
     * 查看 添加的商品列表
     */
    private void checkGoods() {
        Intent intent = new Intent(context, CheckHasAddedGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_shops_entity", (Serializable) goodsList);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CODE_CHECK_HAS_ADDED_GOODS);
    }

    /**
     * 查看 添加的订单列表
     */
    private void checkORder() {
        Intent intent = new Intent(context, CheckOrderHasPaymentsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_shops_entity", (Serializable) ordersList);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT);
    }

    /**
     * 发布订单
     */
    private void onPublishClick() {
        // The dialog appears before the bean is built. Each branch ends in a dismiss: on a network
        // error at once; on a null result or a non-zero statusCode after a toast; on statusCode 0
        // after a one-second delay that finishes the activity and opens the order web page.
        progressDialog.show();
        SameCitySendGoodsRequestBean sendGoodsRequestBean = createBean();
        ResponseListener resoponseListener = new ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                progressDialog.setMessage(getString(R.string.delivery_goods_failure));
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(ResultBean result) {
                if (result == null) {
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.delivery_goods_failure, Toast.LENGTH_SHORT).show();
                } else {
                    // 服务请求成功
                    if (result.getStatusCode() == 0) {
                        progressDialog.setMessage(getString(R.string.delivery_goods_success));
                        // 延时后关闭页面并跳转到订单页面
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                activity.finish();
                                Intent intent = new Intent(context, WebWithoutRefreshActivity.class);
                                LocationEntity locationEntity = new LocationEntity();
                                // With Constant.ID empty, the query becomes
                                // "?memberId=&fromCode=3#" appended to TRANSFER_ORDER_URL.
                                locationEntity.url = Urls.TRANSFER_ORDER_URL + "?memberId=" + (TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID) + "&fromCode=3#";
                                intent.putExtra("extra_key_shops_entity", locationEntity);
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
        sendSearchGoodsRequest(sendGoodsRequestBean, resoponseListener);
    }

    /**
     * 发布 请求(同城配)
     *
     * @param sendGoodsRequestBean
     * @param resoponseListener
     */
    private void sendSearchGoodsRequest(SameCitySendGoodsRequestBean sendGoodsRequestBean, ResponseListener resoponseListener) {
        // Cancelling by TAG first leaves at most one publish request from this tag in the queue.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest request = new MapRequest(sendGoodsRequestBean, resoponseListener, true) {

            @Override
            protected TypeToken<ResultBean> getTypeToken() {
                // The anonymous TypeToken subclass keeps ResultBean as the generic type, so the
                // response can be parsed into it with Gson.
                return new TypeToken<ResultBean>() {
                };
            }
        };
        // Volley's policy arguments are timeout in milliseconds, retry count and backoff
        // multiplier. Zero retries means a slow publish is never sent a second time, so the 2.0
        // multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0F));
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * 数据封装同城配请求参数createBean
     *
     * @return
     */
    private SameCitySendGoodsRequestBean createBean() {
        // Text fields are sent as "" when empty. Addresses, coordinates, city and area come from
        // SPreferenceUtils rather than from the views, and both province names are always "". The
        // selected list uses goods when any are present, then orders, then "".
        SameCitySendGoodsRequestBean sendGoodsRequestBean = new SameCitySendGoodsRequestBean();
        sendGoodsRequestBean.setMemberId(TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID);// 用户登录ID
        sendGoodsRequestBean.setNeedCarType(CarTypeUtil.getSameCityCarType(context, tv_car_type.getText().toString()));// 需要车型
        sendGoodsRequestBean.setS_detail(SPreferenceUtils.getInstance().getF_detailed());// 发货人详细地址
        sendGoodsRequestBean.setF_detail(SPreferenceUtils.getInstance().getT_detailed());// 收货人详细地址
        sendGoodsRequestBean.setUseCarTime(sendDate);// 装车时间
        sendGoodsRequestBean.setGoodsType(GoodsTypeUtil.getGoodsType(context, tv_goods_type.getText().toString()) + "");// 商品分类
        sendGoodsRequestBean.setTotalWeight(TextUtils.isEmpty(tv_total_weight.getText()) ? "" : tv_total_weight.getText().toString());// 总重量
        sendGoodsRequestBean.setTotalSize(TextUtils.isEmpty(tv_total_capacity.getText()) ? "" : tv_total_capacity.getText().toString());// 总体积
        // Nested choice: an empty field gives "", text equal to the face_to_face_price string also
        // gives "", and anything else is sent as typed, for example "500".
        sendGoodsRequestBean.setPrice(TextUtils.isEmpty(et_price.getText()) ? "" : et_price.getText().toString().equals(getString(R.string.face_to_face_price)) ? "" : et_price.getText().toString());// 期望价格
        sendGoodsRequestBean.setRemark(TextUtils.isEmpty(tv_note.getText()) ? "" : tv_note.getText().toString());// 备注信息
        // City and area are joined with no separator, so a city "X" and an area "Y" are sent as
        // "XY".
        sendGoodsRequestBean.setS_detailed_address(SPreferenceUtils.getInstance().getfCity() + SPreferenceUtils.getInstance().getfArea());// 发货人 市+区
        sendGoodsRequestBean.setF_detailed_address(SPreferenceUtils.getInstance().gettCity() + SPreferenceUtils.getInstance().gettArea());// 收货人 市+区
        sendGoodsRequestBean.setS_lng(SPreferenceUtils.getInstance().getfLng(""));// 发货地址经度
        sendGoodsRequestBean.setS_lat(SPreferenceUtils.getInstance().getfLat(""));// 发货地址纬度
        sendGoodsRequestBean.setF_lng(SPreferenceUtils.getInstance().gettLng(""));// 收货地址经度
        sendGoodsRequestBean.setF_lat(SPreferenceUtils.getInstance().gettLat(""));// 收货地址纬度

        sendGoodsRequestBean.setS_provinceName("");// 发货省
        sendGoodsRequestBean.setS_cityName(SPreferenceUtils.getInstance().getfCity());// 发货市
        sendGoodsRequestBean.setS_areaName(SPreferenceUtils.getInstance().getfArea());// 发货区
        sendGoodsRequestBean.setF_provinceName("");// 收货省
        sendGoodsRequestBean.setF_cityName(SPreferenceUtils.getInstance().gettCity());// 收货市
        sendGoodsRequestBean.setF_areaName(SPreferenceUtils.getInstance().gettArea());// 收货区

        // Current-location latitude and longitude are also read from preferences, with "" as the
        // fallback.
        sendGoodsRequestBean.setClat(SPreferenceUtils.getInstance().getLAT(""));// 当前位置纬度
        sendGoodsRequestBean.setClng(SPreferenceUtils.getInstance().getLNG(""));// 当前位置经度
        sendGoodsRequestBean.setContactName(TextUtils.isEmpty(et_contacts.getText()) ? "" : et_contacts.getText().toString());// 发货人
        // Goods win over orders, matching onCheckClick; the two list builders below are only
        // called when their list is non-empty.
        if (goodsList.size() > 0) {
            sendGoodsRequestBean.setSelectedList(getGoodsString());// 添加商品集合
        } else if (ordersList.size() > 0) {
            sendGoodsRequestBean.setSelectedList(getOrdersString());// 添加订单集合
        } else {
            sendGoodsRequestBean.setSelectedList("");// 未选商品或订单
        }
        return sendGoodsRequestBean;
    }

    /**
     * 获取添加的商品
     *
     * @return
     */
    private String getGoodsString() {
        // Builds "#", then BUSINESS_ID, "_", then the productIds joined by "-". For BUSINESS_ID 7
        // and products 11 and 12 it appends "#7_11-12-" and the substring cuts the final "-",
        // giving "#7_11-12". An empty goodsList would make lastIndexOf return -1 and substring
        // throw, so callers check the size first.
        StringBuffer buffer = new StringBuffer();

        buffer.append("#").append(Constant.BUSINESS_ID).append("_");
        for (int i = 0; i < goodsList.size(); i++) {
            buffer.append(goodsList.get(i).getProductId()).append("-");

        }
        return buffer.substring(0, buffer.lastIndexOf("-"));
    }

    /**
     * 获取添加的订单
     *
     * @return
     */
    private String getOrdersString() {
        // 拼装对象格式如下（"orderNo_productid-productid," ）
        StringBuffer buffer = new StringBuffer();
        // Builds "orderNo_pid-pid" for each order and joins the orders with ",". Orders A1 with
        // products 5 and 6 and A2 with product 9 give "A1_5-6,A2_9". An order with no products
        // contributes just "A1_". An empty list would make the final substring throw, so
        // createBean only calls this when there are orders.
        for (int i = 0; i < ordersList.size(); i++) {
            OrderDetailsEntity order = ordersList.get(i);
            buffer.append(order.getOrderNo()).append("_");
            LogUtil.e("orderNo=" + order.getOrderNo());

            for (int j = 0; j < order.getProductDetails().size(); j++) {
                ProductDetails goods = order.getProductDetails().get(j);
                LogUtil.e("productId=" + goods.getProductId());
                buffer.append(goods.getProductId()).append("-");
                if (j == order.getProductDetails().size() - 1) {
                    // Once the last product of an order is appended, the "-" just written is
                    // removed, so each order ends with a productId before the ",".
                    buffer.replace(buffer.lastIndexOf("-"), buffer.lastIndexOf("-") + 1, "");
                }
            }
            buffer.append(",");
        }
        return buffer.substring(0, buffer.lastIndexOf(","));
    }

    /**
     * 校验所选条件，全部通过才可发布
     *
     * @return
     */
    private boolean isPublishEnable() {
        // Checks run in a fixed order: contact, send address, receive address, goods type, weight,
        // vehicle, loading time, then the three upper limits. Each check returns on failure, so
        // only the first problem is toasted. Volume and price are not required, only bounded.
        boolean flag = true;//予以放行

        //发货联系人
        String contacts = TextUtils.isEmpty(et_contacts.getText()) ? "" : et_contacts.getText().toString();
        if (isEmpty(contacts, R.string.contacts_empty)) {
            flag = false;
            return flag;
        }

        //发货地址
        if (isEmpty(et_address.getText().toString(), R.string.please_select_send_address)) {
            flag = false;
            return flag;
        }

        //收货地址
        if (isEmpty(et_accetp_address.getText().toString(), R.string.please_select_receiver_address)) {
            flag = false;
            return flag;
        }

        //商品类型
        if (isEmpty(tv_goods_type.getText().toString(), R.string.goods_type_empty)) {
            flag = false;
            return flag;
        }

        //总重量
        if (isEmpty(tv_total_weight.getText().toString(), R.string.weight_empty)) {
            flag = false;
            return flag;
        }

        //车型
        if (isEmpty(tv_car_type.getText().toString(), R.string.please_select_cartype)) {
            flag = false;
            return flag;
        }

        //装卸货时间
        if (isEmpty(tv_car_time.getText().toString(), R.string.please_select_loading_time)) {
            flag = false;
            return flag;
        }

        //总重量不小于 1000 吨
        if (isBigThanMax(NumberFormatUtil.getFloat(tv_total_weight.getText().toString()), R.string.cannot_over_max_weight, 1000)) {
            flag = false;
            return flag;
        }

        //总体积不小于 1000
        if (isBigThanMax(NumberFormatUtil.getFloat(tv_total_capacity.getText().toString()), R.string.cannot_over_max_capcity, 1000)) {
            flag = false;
            return flag;
        }

        //价格不小于 1000000 元
        if (isBigThanMax(NumberFormatUtil.getFloat(et_price.getText().toString()), R.string.cannot_over_max_price, 1000000)) {
            flag = false;
            return flag;
        }
        return flag;
    }

    /**
     * Returns true for null or "" and shows the given message as a long toast as a side effect, so
     * callers can stop at the first true.
     */
    private boolean isEmpty(String str, int strId) {
        boolean flag = false;
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
            flag = true;
            return flag;
        }
        return flag;
    }

    /**
     * Rejects values equal to or above maxValue: 1000 against 1000 returns true and shows the
     * toast, while 999.9 returns false.
     */
    private boolean isBigThanMax(float value, int strId, int maxValue) {
        boolean flag = false;
        if (value >= maxValue) {
            Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
            flag = true;
            return flag;
        }
        return flag;
    }

    @Override
    public void onWheelItemSelected(int pickerType, int selectedIndex, String item) {
        // One callback serves all three picker dialogs, which are told apart by pickerType. Only
        // the loading-time case also stores the raw item in sendDate for createBean.
        switch (pickerType) {
            case TYPE_CARS:// 车型
                tv_car_type.setText(item);
                break;
            case TYPE_GOODS:// 商品类型
                tv_goods_type.setText(item);
                break;
            case TYPE_PRICE:// 期望价格
                tv_price.setText(item);
                break;
            case TYPE_LOADING_TIME:// 装车时间
                tv_car_time.setText(getString(R.string.time_before, item));
                sendDate = item;
                break;
        }
    }

    @Override
    public View getParentView() {
        // Supplies the publish button as the parent view requested through LocationListener.
        return btn_publish;
    }

    @Override
    public void onGetLocationError(String errMsg) {

    }

    @Override
    public void onSelectedLocation(int type, String address, CityDTO province, CityDTO city,
                                   CityDTO country) {
        // Type 1 fills the send side and type 2 the receive side; other types are ignored. The
        // address is trimmed before display.
        switch (type) {
            case 1:// 发货地址
                et_address.setText(address.trim());
                sprovince = province;
                scity = city;
                scountry = country;
                break;
            case 2:// 收货地址
                rprovince = province;
                rcity = city;
                rcountry = country;
                et_accetp_address.setText(address.trim());
                break;
        }
    }

    @Override
    public void onSelectedUnit(ProductUnitEntity unit) {

    }

    /**
     * 是否已经添加了商品
     *
     * @return
     */
    private boolean isAddedGoods() {
        // The null check matters because goodsList can be replaced by a list deserialized from a
        // result intent.
        return goodsList != null && goodsList.size() != 0;
    }

    /**
     * 是否已经添加了订单
     *
     * @return
     */
    private boolean isAddedOrders() {
        // Same guard for ordersList, which is replaced from result extras and from the fragment
        // arguments.
        return ordersList != null && ordersList.size() != 0;
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Any scroll logs its offsets, moves focus to the scroll view and hides the keyboard, so
        // the field being edited loses focus.
        LogUtil.e("onScroll.......l=" + l + ",t=" + t + ",oldl=" + oldl + ",oldt=" + oldt);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        SoftInputWindowUtils.closeKeybord(scrollView, context);
    }

    /**
     * 监听输入的数字并延时格式化
     */
    class MyTextWatcher implements TextWatcher {

        private EditText editText;
        private FormatRunnable formatRunnable;
        private ResetRunnable resetRunnable;

        /**
         * Each watched field gets its own pair of runnables. beforeTextChanged cancels them, and
         * afterTextChanged reposts through resetText, so only input left unchanged for a second is
         * reset or reformatted.
         */
        public MyTextWatcher(EditText editText) {
            this.editText = editText;
            formatRunnable = new FormatRunnable(editText);
            resetRunnable = new ResetRunnable(editText);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Removes both pending runnables on every keystroke, so the one-second delay restarts
            // with each edit.
            handler.removeCallbacks(resetRunnable);
            handler.removeCallbacks(formatRunnable);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (editText != null) {
                // A lone "." becomes "0." with the cursor at index 2, after the dot. The setText
                // re-enters this watcher with the new text.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // A leading zero not followed by a dot is cut back to "0": "05" becomes "0" with
                // the cursor at 1, while "0.5" is left alone.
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
                // The runnables passed in are this watcher's own, so resetText schedules work only
                // for this field.
                resetText(editText, s, formatRunnable, resetRunnable);
            }
        }
    }

    /**
     * 规定输入的数字格式
     */
    class FormatRunnable implements Runnable {
        EditText editText;

        public FormatRunnable(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void run() {
            // The parsed value is rounded, turned into a string and trimmed step by step. A
            // trailing "." is dropped, a string longer than five characters is cut at its last "."
            // (for example "1234.5" becomes "1234"), and anything of 1000 or more is capped to
            // "999.9".
            String temp = MathUtil.round(Double.parseDouble(editText.getText().toString()), 1) + "";
            if (temp.lastIndexOf(".") == temp.length() - 1) {
                temp = temp.replaceAll("\\.", "");
            }
            if (temp.length() > 5) {
                temp = temp.substring(0, temp.lastIndexOf("."));
            }
            if (MathUtil.round(Double.parseDouble(temp), 1) >= 1000) {
                temp = "999.9";
            }
            editText.setText(temp);
            editText.setSelection(temp.length());
            // The setText above fires the watcher, which posts this runnable again; removing it
            // here stops the field from being reformatted every second.
            handler.removeCallbacks(this);
        }

    }

    /**
     * 将输入重置为最小值 0.1
     */
    class ResetRunnable implements Runnable {
        EditText editText;

        public ResetRunnable(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void run() {
            // Runs one second after input of "0", "0.", or text that cannot be parsed, and sets
            // the field to the minimum of 0.1.
            editText.setText("0.1");
            editText.setSelection(editText.getText().length());
            handler.removeCallbacks(this);
        }
    }

    /**
     * 格式输入的数字.
     *
     * @param editText
     * @param s
     * @param formatRunnable
     * @param resetRunnable
     */
    private void resetText(EditText editText, Editable s, FormatRunnable formatRunnable, ResetRunnable resetRunnable) {
        // Four cases. "0" or "0." waits one second before resetting, so the user can keep typing
        // "0.5". A parsed value below 0.1, such as "0.05", becomes "0.1" at once. A value of 0.1
        // or more is formatted after one second. Text that fails to parse, such as "1.2.3", is
        // caught and reset after one second. Empty text schedules nothing.
        try {
            if (!TextUtils.isEmpty(s) && (s.toString().equals("0.") || s.toString().equals("0"))) {
                handler.postDelayed(resetRunnable, 1000);
            } else {
                if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) < 0.1) {
                    // This setText re-enters the watcher with "0.1", which passes the second check
                    // and posts a delayed format.
                    editText.setText("0.1");
                    editText.setSelection(editText.getText().length());
                }

                if (!TextUtils.isEmpty(s) && Double.parseDouble(s.toString()) >= 0.1) {
                    handler.postDelayed(formatRunnable, 1000);
                }
            }
        } catch (Exception e) {
            Log.e("mess", e.toString());
            handler.postDelayed(resetRunnable, 1000);
        }
    }

    class PriceWatcher implements TextWatcher {

        private EditText editText;

        /**
         * Keeps a reference to the price field so afterTextChanged can read its full current text.
         */
        public PriceWatcher(EditText et_price) {
            this.editText = et_price;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The price is clamped to 999999, the largest that publishing accepts, and selection 6
            // is that string's length. Setting "999999" fires this watcher again, which stops
            // because the value is no longer above the limit. Non-positive values are never
            // rewritten.
            boolean hasBigThanMax = NumberFormatUtil.getInt(editText.getText().toString()) > 1000000;
            boolean canFormat = NumberFormatUtil.getInt(editText.getText().toString()) > 0;
            if (canFormat && hasBigThanMax) {
                editText.setText("999999");
                editText.setSelection(6);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent or a cancelled result leaves all lists and fields as they were. Codes 1
        // and 2 change goodsList, codes 3 and 4 replace ordersList and refresh the form, and code
        // 5 refills the contact name.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case RESULT_CODE_GOODS_ON_SAIL:// 添加商品
                handleGoodsList(data);
                changeBillState();
                setGoodsType();
                break;
            case RESULT_CODE_CHECK_HAS_ADDED_GOODS:
                // 获取查看商品界面点击添加商品,回传过来的结果集
                goodsList = (List<ProductDetails>) data.getExtras().getSerializable("flag");
                changeBillState();
                setGoodsType();
                break;
            case RESULT_CODE_ORDERS_HAS_PAYMENT:// 添加订单结果集
                // Orders are replaced wholesale, then the same four refresh steps as showData run:
                // button states, send address, total weight and bills type.
                ordersList = (List<OrderDetailsEntity>) data.getExtras().getSerializable("flag");
                Log.e("mess", "ordersList===" + ordersList.size());
                changeGoodsState();
                setOriginAddress();
                setTotalWeight();
                setBillsType();
                break;
            case RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT:
                // 查看添加订单 回传 过来的结果集
                // 获取结果集
                ordersList = (List<OrderDetailsEntity>) data.getExtras().getSerializable("flag");
                changeGoodsState();
                setOriginAddress();
                setTotalWeight();
                setBillsType();
                break;
            case RESULT_CODE_MODIFY_NAME:
                // 修改用户名称，自动填充发货人
                LogUtil.e("realName=" + Constant.USER_INFO.getRealName());
                // The name screen returns nothing used here; the new name is read from the shared
                // Constant.USER_INFO.
                et_contacts.setText(Constant.USER_INFO.getRealName());
                break;
        }

    }

    /**
     * 添加商品逻辑
     *
     * @param data
     */
    private void handleGoodsList(Intent data) {
        Log.e("mess", "handlelist........");
        // 获取商品的结果集
        List<ProductDetails> goods = (List<ProductDetails>) data.getSerializableExtra("flag");
        // The first batch is added whole. Later batches add only goods whose productId is not
        // already in goodsList: with 1 and 2 present and 2 and 3 returned, only 3 is added.
        if (goodsList.size() == 0) {
            goodsList.addAll(goods);
        } else {
            // 只添加尚未存在的商品
            List<ProductDetails> tempList = new ArrayList<ProductDetails>();
            int size = goods.size();
            boolean flag = false;
            // flag is reset by every non-matching comparison and the loop stops at the first
            // match, so after the inner loop it is true only if some existing productId matched.
            for (int i = 0; i < size; i++) {
                ProductDetails object = goods.get(i);
                for (int j = 0; j < goodsList.size(); j++) {
                    if (goodsList.get(j).getProductId().equals(object.getProductId())) {
                        flag = true;
                        break;
                    } else
                        flag = false;
                }
                if (!flag) {
                    tempList.add(object);
                }
            }
            goodsList.addAll(tempList);
        }
    }

    /**
     * 改变单据按钮的状态
     */
    private void changeBillState() {
        // Once goods exist, the check link shows and the add-bills button hides, so a form carries
        // goods or orders but not both; the divider follows the add-bills button.
        tv_check_goods.setVisibility(isAddedGoods() ? View.VISIBLE : View.GONE);
        ib_add_bills.setVisibility(isAddedGoods() ? View.GONE : View.VISIBLE);
        divider.setVisibility(ib_add_bills.getVisibility());
    }

    /**
     * 改变商品按钮的状态
     */
    private void changeGoodsState() {
        // Mirror of changeBillState: once orders exist, the add-goods button and its divider hide
        // and the check link shows.
        tv_check_goods.setVisibility(isAddedOrders() ? View.VISIBLE : View.GONE);
        ib_add_goods.setVisibility(isAddedOrders() ? View.GONE : View.VISIBLE);
        divider.setVisibility(ib_add_goods.getVisibility());
    }

    /**
     * 订单数不为一个时清空发货地址
     */
    private void setOriginAddress() {
        // The send address is kept only when exactly one order is selected; zero or several orders
        // clear it.
        if (ordersList.size() != 1) {
            et_address.setText("");
        }
    }

    /**
     * 设置商品类型
     */
    private void setGoodsType() {
        // Both flags start true only for a non-empty list, so an empty list changes nothing. The
        // first loop keeps its flag only if every category is delivery_goods_shuichan,
        // delivery_goods_qindan or delivery_goods_dongpin. The second keeps its flag only if every
        // category is delivery_goods_gantiao or delivery_goods_liangyou. If neither flag survives,
        // the goods-type field keeps its earlier text.
        boolean isAllFreshAquatic = !goodsList.isEmpty();
        boolean isAllFarmProduce = !goodsList.isEmpty();
        for (ProductDetails goods : goodsList) {
            if (!getString(R.string.delivery_goods_shuichan).equals(
                    goods.getCateName())
                    && !getString(R.string.delivery_goods_qindan).equals(
                    goods.getCateName())
                    && !getString(R.string.delivery_goods_dongpin).equals(
                    goods.getCateName())) {
                isAllFreshAquatic = false;
                break;
            }
        }
        for (ProductDetails goods : goodsList) {
            if (!getString(R.string.delivery_goods_gantiao).equals(
                    goods.getCateName())
                    && !getString(R.string.delivery_goods_liangyou).equals(
                    goods.getCateName())) {
                isAllFarmProduce = false;
            }
        }
        if (isAllFreshAquatic) {
            tv_goods_type.setText(R.string.delivery_goods_shengxianshuichan);
        }
        if (isAllFarmProduce) {
            tv_goods_type.setText(R.string.delivery_goods_nongfuchanpin);
        }
    }

    /**
     * 设置单据类型
     */
    private void setBillsType() {

    }

    /**
     * 设置总的重量
     */
    private void setTotalWeight() {
        // Sums every product's quantity in tons: ton values as they are, kg divided by 1000, g
        // divided by 1000000. One order with 500 kg and 1 ton gives 1.5.
        int length = ordersList.size();
        double weight = 0;
        boolean flag = false;
        for (int j = 0; j < length; j++) {
            for (int i = 0; i < ordersList.get(j).getProductDetails().size(); i++) {
                ProductDetails productDetails = ordersList.get(j).getProductDetails().get(i);
                if (getString(R.string.ton).equals(productDetails.getUnitName())) {//吨
                    weight = weight + Double.parseDouble(productDetails.getPurQuantity());
                } else if (getString(R.string.kg).equals(productDetails.getUnitName())) {//千克
                    weight = weight + Double.parseDouble(productDetails.getPurQuantity()) / 1000;
                } else if (getString(R.string.g).equals(productDetails.getUnitName())) {//克
                    weight = weight + Double.parseDouble(productDetails.getPurQuantity()) / 1000 / 1000;
                } else {
                    // 存在非重量单位时不计算总重量
                    weight = 0;
                    flag = true;
                    break;
                }
            }
            if (flag) {
                break;
            }
        }
        //如果小于0.1吨,则默认为0.1吨
        if (weight > 0 && weight < 0.1) {
            weight = 0.1;
        }


        // Zero shows as an empty field. Setting the text fires MyTextWatcher, which reformats the
        // value after one second.
        tv_total_weight.setText(weight == 0 ? "" : weight + "");
    }

}
