/*
 * Edits a cross-city delivery posting. When the fragment is created with a non-empty address id,
 * it loads the saved posting, fills the form, and turns its item list into either a goods list or
 * a paid-orders list. Fields are then edited through dialog fragments, two location windows and
 * activities started for result, and onActivityResult merges or replaces the attached list and
 * toggles which add button is visible. Publishing validates the required fields, builds an
 * UpdateSendGoodsRequestBean from the form and the six area DTOs, and queues it on the shared
 * Volley queue. A text watcher and two delayed runnables on a shared handler normalize the weight
 * field.
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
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
import com.milavo.nsyb.activity.CheckOrderHasPaymentsActivity2;
import com.milavo.nsyb.activity.GoodsOnSailingActivity;
import com.milavo.nsyb.activity.ModifyNameActivity;
import com.milavo.nsyb.activity.OrderHasPaymentsActivity2;
import com.milavo.nsyb.activity.WebWithoutRefreshActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.GetDeliverInfoRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.UpdateSendGoodsRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.DeliveryGoodsInfoEntivity;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.eventbus.event.FinishEvent;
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
import com.milavo.nsyb.util.componentcontrol.NumberFormatUtil;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.MyScrollView;
import com.mcxiaoke.bus.Bus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IDeliveryGoodsDifferentCityEditFragment extends BaseFragmentWithTitlebar implements ScrollViewListener,
        View.OnClickListener, OnWheelItemSelectedListener, LocationListener {
    /**
     * Used as the Volley request tag. Both senders cancel every queued request carrying this tag
     * before adding their own, so a new load or publish supersedes one still pending under the
     * same tag.
     */
    private String TAG = IDeliveryGoodsDifferentCityEditFragment.class.getSimpleName();
    private ImageButton ib_add_bills, ib_add_goods;// 添加指定的单据
    private TextView tv_check_goods;// 查看添加的商品...查看票据..
    /**
     * The two address views typed as TextView are filled only from location window picks; the
     * detail fields are typed in by the user.
     */
    private EditText et_contacts, et_address_detail, et_accept_address_detail;
    private TextView et_address, et_accetp_address;
    private TextView tv_goods_type, tv_car_time, tv_car_type, tv_price;

    /**
     * Both windows are created lazily on first tap. The send window is built with 1 and the
     * receive window with 2, and onSelectedLocation uses that same number to route a pick back to
     * the right fields.
     */
    private LocationWindow sendlocationWindow;
    private LocationWindow receiverLocationWindow;
    private GoodsTypeDialogFragment goodsTypeDialogFragment;
    private CarsTypeDialogFragment carsTypeDialogFragment;
    /**
     * tv_note is an EditText despite its prefix; createBean sends its text as the remark.
     */
    private EditText et_price, tv_note;
    private Button btn_publish;
    /**
     * Only tv_total_weight gets a normalizing watcher. tv_total_capacity is sent exactly as typed.
     */
    private EditText tv_total_weight, tv_total_capacity;
    /**
     * Not cancelable by touch or back, so the user waits while the load or publish request runs;
     * each response path dismisses it.
     */
    private MyProgressDialog progressDialog;
    private MyScrollView scrollView;
    /**
     * The child fragment manager hosts the goods-type, car-type and loading-time dialogs.
     */
    private FragmentManager fm;
    private LoadingTimeDialogFragment loadingTimeDialogFragment;
    private final int RESULT_CODE_GOODS_ON_SAIL = 1;// 添加商品
    private final int RESULT_CODE_CHECK_HAS_ADDED_GOODS = 2;// 查看已经添加的商品
    private final int RESULT_CODE_ORDERS_HAS_PAYMENT = 3;// 添加运单确认付款
    private final int RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT = 4;// 查看已确认付款的运单
    private final int RESULT_CODE_MODIFY_NAME = 5;// 修改联系人姓名
    /**
     * s-prefixed DTOs describe the sending area and r-prefixed ones the receiving area. They are
     * set from the loaded posting in showData or from a location pick; createBean sends an empty
     * id for any that are still null.
     */
    private CityDTO sprovince, scity, scountry;
    private CityDTO rprovince, rcity, rcountry;
    /**
     * Created at field initialization, so it is bound to the looper of the thread that builds the
     * fragment. It runs the delayed weight runnables and the navigation that follows a successful
     * publish.
     */
    private Handler handler = new Handler();
    private View divider;
    /**
     * Comes from the "flag" argument. When it is non-empty, onActivityCreated loads the posting,
     * both requests carry it, and setTotalWeight leaves the weight field alone.
     */
    private String memberAddressId = "";
    private String clients = "";
    /**
     * sendDate and sendDateType are filled only by the loading-time dialog, which sends an item
     * such as "05-12,X": sendDate becomes "05-12" and sendDateType becomes "X". createBean
     * prefixes the current year to sendDate.
     */
    private String sendDate = "";
    private String sendDateType = "";

    /**
     * The flag value is the member address id. Passing null or an empty string gives a blank form
     * with no load.
     */
    public static IDeliveryGoodsDifferentCityEditFragment newInstance(String flag) {
        IDeliveryGoodsDifferentCityEditFragment fragment = new IDeliveryGoodsDifferentCityEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_i_delivery_goods_different_city;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters. initLocalData must run first because it creates the progress dialog
        // and reads memberAddressId, and initView must run before initListener and initData
        // because both use the views it looks up.
        super.onActivityCreated(savedInstanceState);
        initLocalData();
        initTitleBar(R.string.delivery_goods_title);
        initView();
        initListener();
        // Only an existing posting needs its data fetched; a new one starts empty.
        if (!TextUtils.isEmpty(memberAddressId)) {
            initData();
        }
    }

    private void initLocalData() {
        fm = getChildFragmentManager();
        progressDialog = new MyProgressDialog(context);
        progressDialog.setMyTouchOutside(false);
        progressDialog.setMyCancelable(false);
        // Arguments are read without a null check, so the fragment must be created through
        // newInstance.
        memberAddressId = getArguments().getString("flag");
    }

    /**
     * Shows the blocking dialog and requests the saved posting by memberAddressId. Status code 0
     * fills the form through showData; any other code shows the server message as a toast. The
     * dialog is dismissed on success, on a non-zero code and on a network error.
     */
    private void initData() {
        progressDialog.show();
        Log.e("mess", "...........initData............");
        GetDeliverInfoRequestBean bean = createBean2();
        ResponseListener<DeliveryGoodsInfoEntivity> responseListener = new ResponseListener<DeliveryGoodsInfoEntivity>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Log.e("mess", "--------onErrorResponse---------" + error.getMessage());
                progressDialog.setMessage(getErrorMsg());
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(ResultBean<DeliveryGoodsInfoEntivity> result) {
                Log.e("mess", "resultCode==========" + result.getStatusCode());
                if (result.getStatusCode() == 0) {
                    showData(result.getObject());
                } else {
                    progressDialog.setMessage(getString(R.string.loading_failure));
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

        };
        sendSearchGoodsRequest2(bean, responseListener);
    }

    private GetDeliverInfoRequestBean createBean2() {
        GetDeliverInfoRequestBean bean = new GetDeliverInfoRequestBean();
        bean.setMemberAddressId(memberAddressId);
        return bean;
    }

    /**
     * Drops any pending request with this fragment's tag, then queues a MapRequest for the load
     * bean. The anonymous TypeToken subclass keeps the full generic type at runtime, which lets
     * Gson parse the response object as DeliveryGoodsInfoEntivity instead of an untyped map.
     */
    private void sendSearchGoodsRequest2(GetDeliverInfoRequestBean bean, ResponseListener<DeliveryGoodsInfoEntivity> listener) {
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<DeliveryGoodsInfoEntivity> request = new MapRequest<DeliveryGoodsInfoEntivity>(bean, listener,true) {
            @Override
            protected TypeToken<ResultBean<DeliveryGoodsInfoEntivity>> getTypeToken() {
                return new TypeToken<ResultBean<DeliveryGoodsInfoEntivity>>() {
                };
            }
        };
        // Sets a 30 second timeout with zero retries, so the 2.0 backoff multiplier is never
        // applied.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 2.0f));
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * These lists hold what the user attached. The UI hides the other add button once one list has
     * entries, and onCheckClick and createBean both use goodsList when both lists are non-empty.
     */
    private List<ProductDetails> goodsList = new ArrayList<ProductDetails>();
    private List<OrderDetailsEntity> ordersList = new ArrayList<OrderDetailsEntity>();

    /**
     * The mode is decided from the first item only: an empty orderNo means products and a
     * non-empty one means orders. The method then fills every form field and rebuilds the six area
     * DTOs from the returned ids and names, so publishing without a new location pick resends the
     * loaded areas. It expects a non-null item list.
     */
    private void showData(DeliveryGoodsInfoEntivity entivity) {
        if (entivity.getProductDetailList().size() == 0) {// 说明没有添加任何商品或者单据
            ib_add_bills.setVisibility(View.VISIBLE);
            ib_add_goods.setVisibility(View.VISIBLE);
            tv_check_goods.setVisibility(View.GONE);
        } else if (entivity.getProductDetailList().size() > 0) {// 从已经添加的单据或者商品中获来的
            // In goods mode the bills button hides and the goods button stays; in orders mode it
            // is the other way round.
            ib_add_bills.setVisibility(TextUtils.isEmpty(entivity.getProductDetailList().get(0).getOrderNo()) ? View.GONE
                    : View.VISIBLE);
            ib_add_goods.setVisibility(TextUtils.isEmpty(entivity.getProductDetailList().get(0).getOrderNo()) ? View.VISIBLE
                    : View.GONE);
            divider.setVisibility(View.GONE);
            tv_check_goods.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(entivity.getProductDetailList().get(0).getOrderNo())) {// 对应的商品对象
                transferToGoods(entivity);
            } else {// 对应的单据对象
                transferToOrders(entivity);
            }
        }
        et_contacts.setText(entivity.getContactName());
        // Puts the cursor after the loaded name. The empty check avoids calling length() on a null
        // name.
        et_contacts.setSelection(TextUtils.isEmpty(entivity.getContactName()) ? 0 : entivity.getContactName().length());
        // Province, city and area are concatenated with no separator, the same way a location pick
        // is shown.
        et_address.setText(entivity.getS_province() + entivity.getS_city() + entivity.getS_area());
        et_address_detail.setText(entivity.getS_detailed_address());
        et_accetp_address.setText(entivity.getF_province() + entivity.getF_city() + entivity.getF_area());
        et_accept_address_detail.setText(entivity.getF_detailed_address());
        tv_goods_type.setText(GoodsTypeUtil.getGoods(context, entivity.getGoodsType() + ""));
        tv_total_weight.setText(entivity.getTotalWeight());
        tv_total_capacity.setText(entivity.getTotalSize());
        tv_car_time.setText(DateUtil.formatString(entivity.getSendDate(), "MM-dd", "yyyy-MM-dd")
                + DateTypeUtils.getDateType(context, entivity.getSendDateType() + ""));
        tv_car_type.setText(CarTypeUtil.getCar(context, entivity.getCarType() + ""));
        String price = "";
        // A missing price and a price whose numeric value is zero both leave the field empty; any
        // other value is formatted with the "0.0" pattern.
        if (!TextUtils.isEmpty(entivity.getPrice())) {
            if (NumberFormatUtil.getDouble(entivity.getPrice()) == 0) {
                price = "";
            } else {
                price = NumberFormatUtil.getAllText(entivity.getPrice(), "0.0");
            }
        }
        et_price.setText(price);
        tv_note.setText(entivity.getRemark());
        // Keeps the clients value of the loaded posting.
        clients = entivity.getClients();
        sprovince = new CityDTO();
        sprovince.areaID = entivity.getS_provinceId();
        sprovince.area = entivity.getS_province();
        scity = new CityDTO();
        scity.areaID = entivity.getS_cityId();
        scity.area = entivity.getS_city();
        scountry = new CityDTO();
        scountry.areaID = entivity.getS_areaId();
        scountry.area = entivity.getS_area();

        rprovince = new CityDTO();
        rprovince.areaID = entivity.getF_provinceId();
        rprovince.area = entivity.getF_province();
        rcity = new CityDTO();
        rcity.areaID = entivity.getF_cityId();
        rcity.area = entivity.getF_city();
        rcountry = new CityDTO();
        rcountry.areaID = entivity.getF_areaId();
        rcountry.area = entivity.getF_area();
    }

    /**
     * Appends one ProductDetails per returned item without clearing goodsList first. The picture
     * string is used for both the picture and the image URL, the price is parsed to a float, and
     * the numeric id and stock count are stored as strings.
     */
    private void transferToGoods(DeliveryGoodsInfoEntivity entivity) {
        for (DeliveryGoodsInfoEntivity.ProductDetailListBean productDetailsBean : entivity.getProductDetailList()) {
            ProductDetails productDetails = new ProductDetails();
            productDetails.setPicture(productDetailsBean.getPicture());
            productDetails.setImageUrl(productDetailsBean.getPicture());
            productDetails.setPrice(NumberFormatUtil.getFloat(productDetailsBean.getPrice()));
            productDetails.setProductId(productDetailsBean.getProductId() + "");
            productDetails.setProductName(productDetailsBean.getProductName());
            productDetails.setFormatedPrice(productDetailsBean.getShowedPrice());
            productDetails.setStockCount(productDetailsBean.getStockCount() + "");
            productDetails.setUnitName(productDetailsBean.getUnitName());
            goodsList.add(productDetails);
        }
    }

    /**
     * Builds one published, enabled OrderDetailsEntity per returned order. Each nested product is
     * marked published, enabled and checked with status "0", and is added to both the order's
     * product list and its selected list. This relies on both getters returning non-null lists;
     * the log line prints whether the product list is null.
     */
    private void transferToOrders(DeliveryGoodsInfoEntivity entivity) {
        for (DeliveryGoodsInfoEntivity.ProductDetailListBean productDetailListBean : entivity.getProductDetailList()) {
            OrderDetailsEntity orderDetailsEntity = new OrderDetailsEntity();
            orderDetailsEntity.setPublish(true);
            orderDetailsEntity.setBusinessId(productDetailListBean.getBusinessId());
            orderDetailsEntity.setBuyerName(productDetailListBean.getBuyerName());
            orderDetailsEntity.setCreateTime(productDetailListBean.getCreateTime());
            orderDetailsEntity.setMemberId(productDetailListBean.getMemberId());
            orderDetailsEntity.setOrderNo(productDetailListBean.getOrderNo());
            orderDetailsEntity.setShopName(productDetailListBean.getShopName());
            orderDetailsEntity.setStatus(productDetailListBean.getStatus() + "");
            orderDetailsEntity.setEnabled(true);
            for (DeliveryGoodsInfoEntivity.ProductDetailListBean.ProductDetailsBean bean : productDetailListBean.getProductDetails()) {
                ProductDetails productDetails = new ProductDetails();
                productDetails.setPublish(true);
                productDetails.setFormatedPrice(bean.getFormattedPrice());
                productDetails.setImageUrl(bean.getImageUrl());
                productDetails.setNeedToPayAmount(bean.getNeedToPayAmount() + "");
                productDetails.setOrderNo(bean.getOrderNo());
                productDetails.setPrice(NumberFormatUtil.getFloat(bean.getPrice()));
                productDetails.setProductId(bean.getProductId() + "");
                productDetails.setProductName(bean.getProductName());
                productDetails.setPurQuantity(bean.getPurQuantity() + "");
                productDetails.setStatus("0");
                productDetails.setUnitName(bean.getUnitName());
                productDetails.setEnabled(true);
                productDetails.setChecked(true);
                Log.e("mess", "isnull------------" + (orderDetailsEntity.getProductDetails() == null));
                // The product goes into both lists so that the order review screens see it as
                // already selected.
                orderDetailsEntity.getProductDetails().add(productDetails);
                orderDetailsEntity.getSelectedProduct().add(productDetails);
            }
            ordersList.add(orderDetailsEntity);
        }

    }

    private void initView() {
        scrollView = (MyScrollView) findViewById(R.id.scroll_view);
        scrollView.setScrollViewListener(this);
        ib_add_bills = (ImageButton) findViewById(R.id.iv_add_bills);
        // Makes the bills button focusable and gives it focus, so the screen opens with focus on
        // it rather than on one of the edit fields.
        ib_add_bills.setFocusable(true);
        ib_add_bills.setFocusableInTouchMode(true);
        ib_add_bills.requestFocus();
        ib_add_goods = (ImageButton) findViewById(R.id.iv_add_goods);
        tv_check_goods = (TextView) findViewById(R.id.tv_check);
        // The view-added link stays hidden until something is loaded or attached.
        tv_check_goods.setVisibility(View.GONE);
        et_contacts = (EditText) findViewById(R.id.et_contacts);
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
    }

    private void initListener() {
        et_contacts.setOnClickListener(this);
        // Built with a null EditText, so every callback of this watcher does nothing; only the
        // weight watcher normalizes input.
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
        // Moves focus to the tapped view and closes the keyboard before dispatching, so an edit
        // field loses focus before a dialog, window or activity opens.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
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
                // Validation shows a toast for the first missing required field and stops
                // publishing.
                if (isPublishEnable()) {
                    onPublishClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the name screen only when the contact field is empty. The result is handled under
     * RESULT_CODE_MODIFY_NAME, which fills the field from Constant.USER_INFO rather than from the
     * returned intent.
     */
    private void onContactsClick() {
        if (TextUtils.isEmpty(et_contacts.getText())) {
            Intent intent = new Intent(context, ModifyNameActivity.class);
            startActivityForResult(intent, RESULT_CODE_MODIFY_NAME);
        }
    }

    /**
     * The dialog is created once and reused, and its listener is set again on every tap. The
     * isAdded check keeps the same fragment instance from being shown a second time while it is
     * already added. A pick arrives in onWheelItemSelected as TYPE_CARS.
     */
    private void onCarsTypeClick() {
        if (carsTypeDialogFragment == null) {
            carsTypeDialogFragment = new CarsTypeDialogFragment(context);
        }
        carsTypeDialogFragment.setOnCarsTypeSelectedListener(this);
        if (!carsTypeDialogFragment.isAdded()) {
            carsTypeDialogFragment.show(fm, "dialog");
        }
    }

    private void onGoodsTypeClick() {
        if (goodsTypeDialogFragment == null) {
            goodsTypeDialogFragment = new GoodsTypeDialogFragment(context);
        }
        goodsTypeDialogFragment.setOnGoodsTypeSelectedListener(this);
        if (!goodsTypeDialogFragment.isAdded()) {
            goodsTypeDialogFragment.show(fm, "goodsTypeDialogFragment");
        }
    }

    private void onPriceTypeClick() {

    }

    /**
     * Same reuse pattern as the car dialog. The pick comes back as TYPE_LOADING_TIME with the date
     * and the date type joined by a comma.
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
     * Seeds the send window with rprovince, and also rcity unless AddressUtil.isSpcialCity reports
     * true for rprovince, in which case only the province is passed and the special flag is set. A
     * pick returns with from equal to 1.
     */
    private void onSendAddressClick() {
        if (null == sendlocationWindow) {
            sendlocationWindow = new LocationWindow(context, this, 1, 1);
        }
        if (AddressUtil.isSpcialCity(context, rprovince)) {
            sendlocationWindow.setProvinceDTO(rprovince);
            sendlocationWindow.setSpecialCity(true);
        } else {
            sendlocationWindow.setProvinceDTO(rprovince);
            sendlocationWindow.setCityDTO(rcity);
            sendlocationWindow.setSpecialCity(false);
        }
        sendlocationWindow.showLocation();
    }

    /**
     * Mirror of the send window: it is seeded from sprovince, and from scity unless the
     * special-city check holds. A pick returns with from equal to 2.
     */
    private void onAcceptAddressClick() {
        if (null == receiverLocationWindow) {
            receiverLocationWindow = new LocationWindow(context, this, 2, 1);
        }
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

    private void onAddBillsClick() {
        Intent intent = new Intent(context, OrderHasPaymentsActivity2.class);
        // Passes the current order list under "flag" so the picker can start from the existing
        // selection. Its result replaces ordersList rather than merging with it.
        intent.putExtra("flag", (Serializable) ordersList);
        startActivityForResult(intent, RESULT_CODE_ORDERS_HAS_PAYMENT);
    }

    private void onAddGoodsClick() {
        // The returned goods are merged by product id in handleGoodsList rather than replacing the
        // list.
        Intent intent = new Intent(context, GoodsOnSailingActivity.class);
        startActivityForResult(intent, RESULT_CODE_GOODS_ON_SAIL);
    }

    /**
     * Goods take precedence over orders. When both lists are empty the tap does nothing.
     */
    private void onCheckClick() {
        if (goodsList.size() != 0) {
            checkGoods();
        } else if (ordersList.size() != 0) {
            checkORder();
        }
    }

    private void checkGoods() {
        Intent intent = new Intent(context, CheckHasAddedGoodsActivity.class);
        Bundle bundle = new Bundle();
        // Both review screens receive their list under "extra_key_shops_entity" and return the
        // edited list under "flag".
        bundle.putSerializable("extra_key_shops_entity", (Serializable) goodsList);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CODE_CHECK_HAS_ADDED_GOODS);
    }

    private void checkORder() {
        Intent intent = new Intent(context, CheckOrderHasPaymentsActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_shops_entity", (Serializable) ordersList);
        intent.putExtras(bundle);
        startActivityForResult(intent, RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT);
    }

    /**
     * Shows the dialog, builds the request bean from the form and sends it. Status code 0 shows a
     * success message, then after 1000 ms dismisses the dialog, finishes the host activity, posts
     * FinishEvent on the bus and opens the transfer-order web page. Any other code dismisses the
     * dialog and shows the server message.
     */
    private void onPublishClick() {
        progressDialog.show();
        UpdateSendGoodsRequestBean sendGoodsRequestBean = createBean();
        ResponseListener responseListener = new ResponseListener() {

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
                if (result.getStatusCode() == 0) {
                    progressDialog.setMessage(getString(R.string.delivery_goods_success));
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // finish() only schedules the activity's end, so the fragment is still
                            // attached and can start the next screen a few lines below.
                            activity.finish();
                            Bus.getDefault().post(new FinishEvent());
                            Intent intent = new Intent(context, WebWithoutRefreshActivity.class);
                            LocationEntity entity = new LocationEntity();
                            // With Constant.ID equal to "42" the URL ends in
                            // "?memberId=42&fromCode=3#"; with an empty ID it ends in
                            // "?memberId=&fromCode=3#".
                            entity.url = Urls.TRANSFER_ORDER_URL + "?memberId="
                                    + (TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID) + "&fromCode=3#";
                            intent.putExtra("extra_key_shops_entity", entity);
                            IDeliveryGoodsDifferentCityEditFragment.this.startActivity(intent);
                        }
                    }, 1000);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        sendSearchGoodsRequest(sendGoodsRequestBean, responseListener);
    }

    /**
     * Same cancel-then-queue flow as the load request, but the response is parsed into a plain
     * ResultBean, because only its status code and message are read.
     */
    private void sendSearchGoodsRequest(UpdateSendGoodsRequestBean bean, ResponseListener listener) {
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest request = new MapRequest(bean, listener, true) {
            @Override
            protected TypeToken getTypeToken() {
                return new TypeToken<ResultBean>() {
                };
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 2.0f));
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Maps every form field into the request, turning empty text and null area DTOs into empty
     * strings. Goods type and car type go back from their displayed text to codes through the util
     * classes, and the attached items are serialized with the goods format or the orders format.
     */
    private UpdateSendGoodsRequestBean createBean() {
        UpdateSendGoodsRequestBean sendGoodsRequestBean = new UpdateSendGoodsRequestBean();
        sendGoodsRequestBean.setMemberAddressId(memberAddressId);
        // The clients value is always the literal "5" here.
        sendGoodsRequestBean.setClients("5");
        sendGoodsRequestBean.setMemberId(TextUtils.isEmpty(Constant.ID) ? "" : Constant.ID);
        sendGoodsRequestBean.setF_provinceId(rprovince == null ? "" : rprovince.areaID);
        sendGoodsRequestBean.setF_cityId(rcity == null ? "" : rcity.areaID);
        sendGoodsRequestBean.setF_areaId(rcountry == null ? "" : rcountry.areaID);
        sendGoodsRequestBean.setS_provinceId(sprovince == null ? "" : sprovince.areaID);
        sendGoodsRequestBean.setS_cityId(scity == null ? "" : scity.areaID);
        sendGoodsRequestBean.setS_areaId(scountry == null ? "" : scountry.areaID);
        sendGoodsRequestBean.setGoodsType(GoodsTypeUtil.getGoodsType(context, tv_goods_type.getText().toString()) + "");
        sendGoodsRequestBean.setTotalWeight(TextUtils.isEmpty(tv_total_weight.getText()) ? ""
                : tv_total_weight.getText().toString());
        sendGoodsRequestBean.setTotalSize(TextUtils.isEmpty(tv_total_capacity.getText()) ? ""
                : tv_total_capacity.getText().toString());
        // With sendDate "05-12" and current year Y the value sent is "Y-05-12"; an empty sendDate
        // is sent as "".
        sendGoodsRequestBean.setSendDate(TextUtils.isEmpty(sendDate) ? "" : Calendar.getInstance().get(Calendar.YEAR)
                + "-" + sendDate);
        sendGoodsRequestBean.setSendDateType(DateTypeUtils.getSendType(context, sendDateType) + "");
        sendGoodsRequestBean.setCarType(CarTypeUtil.getCarType(context, tv_car_type.getText().toString()) + "");
        // The face-to-face price text is sent as an empty price, the same as an empty field.
        sendGoodsRequestBean.setPrice(TextUtils.isEmpty(et_price.getText()) ? "" : (et_price.getText().toString()
                .equals(getString(R.string.face_to_face_price)) ? "" : et_price.getText().toString()));
        sendGoodsRequestBean.setRemark(TextUtils.isEmpty(tv_note.getText()) ? "" : tv_note.getText().toString());
        sendGoodsRequestBean.setContactName(TextUtils.isEmpty(et_contacts.getText()) ? "" : et_contacts.getText()
                .toString());
        sendGoodsRequestBean.setS_detailed_address(TextUtils.isEmpty(et_address_detail.getText()) ? ""
                : et_address_detail.getText().toString());
        sendGoodsRequestBean.setF_detailed_address(TextUtils.isEmpty(et_accept_address_detail.getText()) ? ""
                : et_accept_address_detail.getText().toString());
        // Goods are used when both lists have entries. With neither, the selection is sent as an
        // empty string.
        if (goodsList.size() > 0) {
            sendGoodsRequestBean.setSelectedList(getGoodsString());
        } else if (ordersList.size() > 0) {
            sendGoodsRequestBean.setSelectedList(getOrdersString());
        } else {
            sendGoodsRequestBean.setSelectedList("");
        }
        return sendGoodsRequestBean;
    }

    /**
     * Produces "#" plus the business id and "_" followed by the product ids joined by "-". With
     * business id "B" and products 3 and 7 the buffer holds "#B_3-7-", and the substring drops the
     * trailing dash to give "#B_3-7". The caller only calls this with a non-empty goodsList.
     */
    private String getGoodsString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("#").append(Constant.BUSINESS_ID).append("_");
        for (int i = 0; i < goodsList.size(); i++) {
            buffer.append(goodsList.get(i).getProductId()).append("-");
        }
        return buffer.substring(0, buffer.lastIndexOf("-"));
    }

    /**
     * Produces one "orderNo_id-id" block per order, joined by commas. Orders A with products 1 and
     * 2 and B with product 5 build "A_1-2," then "A_1-2,B_5,", and the final substring gives
     * "A_1-2,B_5". An order with no products becomes just "A_".
     */
    private String getOrdersString() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < ordersList.size(); i++) {
            OrderDetailsEntity entity = ordersList.get(i);
            Log.e("mess", "----order----no.----" + entity.getOrderNo());
            buffer.append(entity.getOrderNo()).append("_");
            for (int j = 0; j < entity.getProductDetails().size(); j++) {
                ProductDetails productDetails = entity.getProductDetails().get(j);
                buffer.append(productDetails.getProductId()).append("-");
                // After the last product of an order, the trailing dash of that order's block is
                // removed before the comma is appended.
                if (j == entity.getProductDetails().size() - 1) {
                    buffer.replace(buffer.lastIndexOf("-"), buffer.lastIndexOf("-") + 1, "");
                }
            }
            buffer.append(",");
        }
        return buffer.substring(0, buffer.lastIndexOf(","));
    }

    private boolean isPublishEnable() {
        // The OR chain stops at the first empty field, so at most one toast appears. Contacts,
        // send address, receive address, goods type and weight are required in that order; car
        // type, time, price and capacity are optional.
        boolean isEmpty = isEmpty(et_contacts.getText().toString(), R.string.contacts_empty)
                || isEmpty(et_address.getText().toString(), R.string.send_address_empty)
                || isEmpty(et_accetp_address.getText().toString(), R.string.accept_address_empty)
                || isEmpty(tv_goods_type.getText().toString(), R.string.goods_type_empty)
                || isEmpty(tv_total_weight.getText().toString(), R.string.weight_empty);
        return !isEmpty;
    }

    /**
     * Returns true and shows the given message as a long toast when the text is null or empty.
     */
    private boolean isEmpty(String text, int tipsId) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, tipsId, Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    @Override
    public void onWheelItemSelected(int type, int selectedIndex, String item) {
        switch (type) {
            case TYPE_CARS:
                tv_car_type.setText(item);
                break;
            case TYPE_GOODS:
                tv_goods_type.setText(item);
                break;
            case TYPE_PRICE:
                tv_price.setText(item);
                break;
            case TYPE_LOADING_TIME:
                tv_car_time.setText(item.replace(",", ""));
                sendDate = item.split(",")[0];
                sendDateType = item.split(",")[1];
                break;
        }
    }

    @Override
    public View getParentView() {
        // Supplies the publish button when LocationListener asks for a parent view.
        return btn_publish;
    }

    @Override
    public void onGetLocationError(String msg) {

    }

    @Override
    public void onSelectedLocation(int from, String location, CityDTO mProvince, CityDTO mCity, CityDTO mCounty) {
        switch (from) {
            case 1:
                et_address.setText(location.trim());
                sprovince = mProvince;
                scity = mCity;
                scountry = mCounty;
                break;
            case 2:
                rprovince = mProvince;
                rcity = mCity;
                rcountry = mCounty;
                et_accetp_address.setText(location.trim());
                break;
        }
    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {

    }

    private boolean isAddedGoods() {
        // The null checks cover lists replaced from result extras, since getSerializable returns
        // null when the key is absent.
        return goodsList != null && goodsList.size() != 0;
    }

    private boolean isAddedOrders() {
        return ordersList != null && ordersList.size() != 0;
    }

    @Override
    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        SoftInputWindowUtils.closeKeybord(scrollView, context);
    }

    /**
     * Normalizes the weight field as it is typed. With a null editText every callback does
     * nothing.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText editText;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * Cancels both pending weight runnables on every keystroke, so only the last edit's 1000
         * ms action runs. The contacts watcher has a null editText and leaves them pending.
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
                // A lone "." becomes "0." with the cursor after it. A leading zero followed by
                // anything other than a dot is cut back to "0", so "05" becomes "0" while "0.5" is
                // kept. Each setText call re-enters this watcher.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (editText != null) {
                // Schedules the delayed correction once the edit is complete; the pending
                // runnables were already cleared in beforeTextChanged.
                resetText(editText, s);
            }
        }
    }

    /**
     * Empty text schedules nothing. "0" or "0." schedules minWeightRunnable in 1000 ms. A parsed
     * value below 0.1, such as "0.05", is replaced at once by "0.1", and a value of 0.1 or more
     * schedules roundWeightRunnable. Text that does not parse, such as "1.2.3", falls into the
     * catch block and also schedules the minimum.
     */
    private void resetText(EditText editText, Editable s) {
        try {
            if (TextUtils.isEmpty(s) == false && (s.toString().equals("0.") || s.toString().equals("0"))) {
                handler.postDelayed(minWeightRunnable, 1000);
            } else {
                if (TextUtils.isEmpty(s) == false && Double.parseDouble(s.toString()) < 0.1) {
                    editText.setText("0.1");
                    editText.setSelection(editText.getText().length());
                }
                if (TextUtils.isEmpty(s) == false && Double.parseDouble(s.toString()) >= 0.1) {
                    handler.postDelayed(roundWeightRunnable, 1000);
                }
            }
        } catch (Exception e) {
            Log.e("mess", e.toString());
            handler.postDelayed(minWeightRunnable, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results without data. Every branch except the name branch
        // reads its list from the "flag" extra.
        if (data != null && resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case RESULT_CODE_GOODS_ON_SAIL:
                    // Newly picked goods are merged, while the goods review screen returns the
                    // whole list and replaces it.
                    handleGoodsList(data);
                    changeBillState();
                    setGoodsType();
                    break;
                case RESULT_CODE_CHECK_HAS_ADDED_GOODS:
                    goodsList = (List<ProductDetails>) data.getExtras().getSerializable("flag");
                    changeBillState();
                    setGoodsType();
                    break;
                case RESULT_CODE_ORDERS_HAS_PAYMENT:
                    ordersList = (List<OrderDetailsEntity>) data.getExtras().getSerializable("flag");
                    Log.e("mess", "ordersList===" + ordersList.size());
                    // After orders change, the goods button is hidden or shown and the weight is
                    // recomputed from the orders, except when editing an existing posting.
                    changeGoodsState();
                    setTotalWeight();
                    setBillsType();
                    break;
                case RESULT_CODE_CHECK_ORDERS_HAS_PAYMENT:
                    ordersList = (List<OrderDetailsEntity>) data.getExtras().getSerializable("flag");
                    changeGoodsState();
                    setTotalWeight();
                    setBillsType();
                    break;
                case RESULT_CODE_MODIFY_NAME:
                    // Fills the name from the global user info that the name screen is expected to
                    // update, not from the result intent.
                    et_contacts.setText(Constant.USER_INFO.getRealName());
                    break;
                default:
                    break;
            }
            Log.e("mess", "ordersize=" + ordersList.size() + ",goodsSize=" + goodsList.size());
        }
    }

    /**
     * The first batch is added whole. Later batches add only items whose productId is not already
     * in goodsList: with existing ids 1 and 2 and a returned 2 and 3, only 3 is added. isHasSame
     * is reset on each mismatch and the loop breaks on a match, so after the inner loop it tells
     * whether a match was found.
     */
    private void handleGoodsList(Intent data) {
        Log.e("mess", "handlelist........");
        List<ProductDetails> list = (List<ProductDetails>) data.getSerializableExtra("flag");
        if (goodsList.size() == 0) {
            goodsList.addAll(list);
        } else {
            List<ProductDetails> tempList = new ArrayList<ProductDetails>();

            int size = list.size();
            boolean isHasSame = false;

            for (int i = 0; i < size; i++) {
                ProductDetails productDetails = list.get(i);
                for (int j = 0; j < goodsList.size(); j++) {
                    if (goodsList.get(j).getProductId().equals(productDetails.getProductId())) {
                        isHasSame = true;
                        break;
                    } else {
                        isHasSame = false;
                    }
                }
                if (isHasSame == false) {

                    tempList.add(productDetails);
                }
            }

            goodsList.addAll(tempList);
        }
    }

    /**
     * Once goods are attached, the view-added link shows and the bills button hides; the divider
     * follows the bills button's visibility.
     */
    private void changeBillState() {
        tv_check_goods.setVisibility(isAddedGoods() ? View.VISIBLE : View.GONE);
        ib_add_bills.setVisibility(isAddedGoods() ? View.GONE : View.VISIBLE);
        divider.setVisibility(ib_add_bills.getVisibility());
    }

    /**
     * Mirror for orders: when ordersList has entries the goods button hides, and the divider
     * follows it.
     */
    private void changeGoodsState() {
        tv_check_goods.setVisibility(isAddedOrders() ? View.VISIBLE : View.GONE);
        ib_add_goods.setVisibility(isAddedOrders() ? View.GONE : View.VISIBLE);
        divider.setVisibility(ib_add_goods.getVisibility());
    }

    private void setOriginAddress() {
        if (ordersList.size() != 1) {
            et_address.setText("");
            et_address_detail.setText("");
        }
    }

    /**
     * Does nothing with no goods. isWater becomes true if any item's category is outside the
     * shuichan, qindan and dongpin strings; isArgricultrue becomes true if any item's category is
     * outside the gantiao and liangyou strings. A false flag sets the matching goods-type text,
     * and when both flags are false the second assignment wins.
     */
    private void setGoodsType() {
        if (goodsList.isEmpty()) {
            return;
        }
        boolean isArgricultrue = false;
        boolean isWater = false;
        for (ProductDetails productDetails : goodsList) {
            if (!getString(R.string.delivery_goods_shuichan).equals(productDetails.getCateName())
                    && !getString(R.string.delivery_goods_qindan).equals(productDetails.getCateName())
                    && !getString(R.string.delivery_goods_dongpin).equals(productDetails.getCateName())) {
                isWater = true;
                break;
            }
        }
        for (ProductDetails productDetails : goodsList) {
            if (getString(R.string.delivery_goods_gantiao).equals(productDetails.getCateName())
                    || getString(R.string.delivery_goods_liangyou).equals(productDetails.getCateName())) {

            } else {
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
     * Returns at once when editing an existing posting. Otherwise it sums purQuantity in tons,
     * dividing kg by 1000 and g by 1000000, so 2 ton plus 500 kg gives "2.5". The first item with
     * any other unit resets the sum to 0 and stops, which leaves the field empty. purQuantity must
     * parse as a number.
     */
    private void setTotalWeight() {
        if(TextUtils.isEmpty(memberAddressId)==false){
            return ;
        }
        int size = ordersList.size();
        double weight = 0;
        boolean hasUnknownUnit = false;
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < ordersList.get(i).getProductDetails().size(); j++) {
                ProductDetails productDetails = ordersList.get(i).getProductDetails().get(j);
                if (getString(R.string.ton).equals(productDetails.getUnitName())) {
                    weight += Double.parseDouble(productDetails.getPurQuantity());
                    continue;
                }
                if (getString(R.string.kg).equals(productDetails.getUnitName())) {
                    weight += Double.parseDouble(productDetails.getPurQuantity()) / 1000;
                    continue;
                }
                if (getString(R.string.g).equals(productDetails.getUnitName())) {
                    weight += Double.parseDouble(productDetails.getPurQuantity()) / 1000 / 1000;
                    continue;
                }
                weight = 0;
                hasUnknownUnit = true;
                break;
            }
            if (hasUnknownUnit) {
                break;
            }
        }
        // Small positive totals are raised to the minimum: 30 kg gives 0.03, which is shown as
        // 0.1.
        if (weight > 0 && weight < 0.1) {
            weight = 0.1;
        }
        // Setting the text fires the weight watcher, which schedules roundWeightRunnable for any
        // value of 0.1 or more.
        tv_total_weight.setText(weight == 0 ? "" : weight + "");
    }

    /**
     * Writes the 0.1 minimum and moves the cursor to the end. removeCallbacks drops any other
     * pending copy of this runnable, and the new text fires the watcher again.
     */
    private Runnable minWeightRunnable = new Runnable() {
        @Override
        public void run() {
            tv_total_weight.setText("0.1");
            tv_total_weight.setSelection(tv_total_weight.getText().length());
            handler.removeCallbacks(this);
        }
    };
    /**
     * Passes the current weight through MathUtil.round with 1. A string ending in "." loses its
     * dot, so "3." becomes "3". A string longer than 7 characters is cut at its last dot, so
     * "1234567.5" becomes "1234567". The result is written back with the cursor at the end.
     */
    private Runnable roundWeightRunnable = new Runnable() {

        @Override
        public void run() {
            String weight = MathUtil.round(Double.parseDouble(tv_total_weight.getText().toString()), 1) + "";
            if (weight.lastIndexOf(".") == weight.length() - 1) {
                weight = weight.replaceAll("\\.", "");
            }
            if (weight.length() > 7) {
                weight = weight.substring(0, weight.lastIndexOf("."));
            }
            tv_total_weight.setText(weight);
            tv_total_weight.setSelection(weight.length());
            handler.removeCallbacks(this);
        }
    };

}
