/*
 * Shows the personal, enterprise and shop certification statuses passed in through the intent, and
 * sends a tap on each row to that row's certification screen. Personal taps always fetch details
 * over Volley first. Enterprise and shop taps also fetch, unless the stored status is "-1": then
 * the enterprise page opens blank and the shop page is prefilled from a shop-detail request. One
 * loading dialog is shown before each request and dismissed in its callbacks, and a fetched status
 * that differs from the stored one rewrites the row. Two static flags record which flow was last
 * launched, so event bus messages can restart a flow or update the matching row.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetCertifiRequestBean;
import com.milavo.nsyb.data.dto.GetCompanyCertifiRequestBean;
import com.milavo.nsyb.data.dto.GetShopCertifiInfoRequestBean;
import com.milavo.nsyb.data.dto.GetShopInfoRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.CertifiInfoEntity;
import com.milavo.nsyb.entity.CompanyCertifiInfoEntity;
import com.milavo.nsyb.entity.MyCertifisEntity;
import com.milavo.nsyb.entity.ShopCertifiInfoEntity;
import com.milavo.nsyb.entity.ShopDetailEntity;
import com.milavo.nsyb.eventbus.event.ActionAfterCreateShopEvent;
import com.milavo.nsyb.eventbus.event.CertifiInfoAfterEditEntity;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class MyAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private View personalView;
    private View enterpriseView;
    private View shopView;
    private TextView personalStatusTv;
    private TextView enterpriseStatusTv;
    private TextView shopTv;
    /**
     * One loading dialog reused by every request: shown just before a request is enqueued and
     * dismissed in each response and error callback.
     */
    private MyProgressDialog dialog;
    /**
     * Status holder read from the launching intent. Its three status strings are overwritten in
     * place whenever a fetch returns a different value, so later taps and comparisons use the
     * latest known status.
     */
    private MyCertifisEntity myCertifisEntity;
    /**
     * Recreated on each enterprise or shop tap that finds no business ID; the button listeners
     * dismiss whichever instance the field holds when they run.
     */
    private CommonDialog commonDialog;

    //认证状态信息的键
    public static final String MY_CERTIFI_STATUS_INFO = "MY_CERTIFI_STATUS_INFO";

    //传递认证状态的参数
    public static final String TO_COMPANY = "-9";
    public static final String TO_SHOP = "-8";

    /**
     * Static, so they outlive this instance. toCompanyCertifi, toShopCertifi and the add-shop
     * dialog set them, a status event consumes one, and onStart clears both.
     */
    public static boolean TO_CERTIFI_COMPANY = false;
    public static boolean TO_CERTIFI_SHOP = false;

    /**
     * Action code compared in AfterCreateShop; an ActionAfterCreateShopEvent carrying it opens the
     * shop certification flow.
     */
    public static final int TO_SHOP_CERTIFI = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The left title button simply finishes this screen.
     */
    @Override
    protected void initTitleBar() {
        ((TitleBar)titleBar).setLeftText("返回");
        ((TitleBar)titleBar).setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TitleBar) titleBar).setTitle(R.string.my_authentication);
        ((TitleBar) titleBar).setBackgroundResource(R.color.title_green);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * TO_COMPANY and TO_SHOP act as commands that restart the matching flow. Any other value is
     * taken as a new status for whichever row's flag is set. For example, with TO_CERTIFI_COMPANY
     * true, an event carrying "0" turns the enterprise row to 待审核 and clears the flag. If neither
     * flag is set, the event is ignored.
     */
    @BusReceiver
    public void OnCertifiStatusChange(CertifiInfoAfterEditEntity entity) {
        if (TO_COMPANY.equals(entity.getCertifStatus()) || TO_SHOP.equals(entity.getCertifStatus())) {
            if (entity.getCertifStatus().equals(TO_COMPANY)) {
                toCompanyCertifi();
            } else if(entity.getCertifStatus().equals(TO_SHOP)) {
                toShopCertifi();
            }
        } else {
            // Company is checked first, so if both flags are true only the enterprise row changes
            // and the shop flag stays set.
            if (TO_CERTIFI_COMPANY) {
                myCertifisEntity.setComstatus(entity.getCertifStatus());
                initAuthView(myCertifisEntity.getComstatus(), enterpriseStatusTv);
                TO_CERTIFI_COMPANY = false;
            } else if (TO_CERTIFI_SHOP) {
                myCertifisEntity.setShopstatus(entity.getCertifStatus());
                initAuthView(myCertifisEntity.getShopstatus(), shopTv);
                TO_CERTIFI_SHOP = false;
            }
        }
    }

    /**
     * Only TO_SHOP_CERTIFI is handled; any other action value is ignored.
     */
    @BusReceiver
    public void AfterCreateShop(ActionAfterCreateShopEvent event) {
        switch (event.getAction()) {
            case TO_SHOP_CERTIFI:
                toShopCertifi();
                break;
        }
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_authentication;
    }


    /**
     * Both flags are cleared each time this screen starts, including on return from a child
     * screen. A status event therefore only updates a row if it arrives after a flow sets a flag
     * and before this screen is started again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TO_CERTIFI_COMPANY = false;
        TO_CERTIFI_SHOP = false;
    }

    @Override
    protected void initView() {
        // The loading dialog is created once here and reused for every request below.
        dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(this);
        dialog.setMyMessage(getString(R.string.loading));
        personalView = findViewById(R.id.myauth_layout_personal);
        enterpriseView = findViewById(R.id.myauth_layout_enterprise);
        shopView = findViewById(R.id.myauth_layout_shop);
        personalStatusTv = (TextView) findViewById(R.id.myauth_tv_personal_status);
        enterpriseStatusTv = (TextView) findViewById(R.id.myauth_tv_enterprise_status);
        shopTv = (TextView) findViewById(R.id.myauth_tv_shop_status);
        personalView.setOnClickListener(this);
        enterpriseView.setOnClickListener(this);
        shopView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //绑定数据
        myCertifisEntity = (MyCertifisEntity)getIntent().getSerializableExtra(MY_CERTIFI_STATUS_INFO);
        // Without the extra the entity stays null, and the three rows keep the text the layout
        // gives them.
        if (myCertifisEntity != null) {
            initAuthView(myCertifisEntity.getCpstatus(), personalStatusTv);
            initAuthView(myCertifisEntity.getComstatus(), enterpriseStatusTv);
            initAuthView(myCertifisEntity.getShopstatus(), shopTv);
        }
    }

    /**
     * Maps a status string to a label and color: "-1" shows black text, and "0", "1" and "2" share
     * the orange ARGB color. Any other value leaves the view's text and color as they were.
     */
    private void initAuthView(String authStatus, TextView statusTv) {
        if (authStatus.equals("-1")) {
            //未认证
            statusTv.setText("未提交认证");
            statusTv.setTextColor(Color.BLACK);
        }
        else if (authStatus.equals("0")) {
            //认证中
            statusTv.setText("待审核");
            statusTv.setTextColor(0xFFFF6C00);
        }
        else if (authStatus.equals("1")) {
            //认证通过
            statusTv.setText("已认证");
            statusTv.setTextColor(0xFFFF6C00);
        }
        else if (authStatus.equals("2")) {
            //认证失败
            statusTv.setText("被驳回");
            statusTv.setTextColor(0xFFFF6C00);
        }
    }

    /**
     * The personal row always fetches. The enterprise and shop rows run their flow only when
     * Constant.BUSINESS_ID is non-empty; otherwise a dialog asks the user to complete shop details
     * first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myauth_layout_personal:
                toCertifi(true);
                break;
            case R.id.myauth_layout_enterprise:
                if (!TextUtils.isEmpty(Constant.BUSINESS_ID)) {
                    toCompanyCertifi();
                } else {
                    commonDialog = new CommonDialog(this);
                    commonDialog.show();
                    commonDialog.setTitle("暂无商铺信息，请完善商铺信息");
                    commonDialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the enterprise flow as pending and clears the shop one, so a
                            // later status event is applied to the enterprise row rather than the
                            // shop row.
                            TO_CERTIFI_COMPANY = true;
                            TO_CERTIFI_SHOP = false;

                            Intent intent = new Intent(MyAuthenticationActivity.this, AddShopDetailsActivity.class);
                            startActivity(intent);
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.myauth_layout_shop:
                // Same gate and dialog as the enterprise row, but the positive button marks the
                // shop flow instead.
                if (!TextUtils.isEmpty(Constant.BUSINESS_ID)) {
                    toShopCertifi();
                } else {
                    commonDialog = new CommonDialog(this);
                    commonDialog.show();
                    commonDialog.setTitle("暂无商铺信息，请完善商铺信息");
                    commonDialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TO_CERTIFI_SHOP = true;
                            TO_CERTIFI_COMPANY = false;

                            Intent intent = new Intent(MyAuthenticationActivity.this, AddShopDetailsActivity.class);
                            startActivity(intent);
                            commonDialog.dismiss();
                        }
                    });
                    commonDialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Requests certification info for Constant.ID and always opens PersonalAuthenticationActivity
     * on a zero status code. A nonzero code shows the server message instead.
     */
    private void toCertifi(boolean isPerson) {
        //发送请求获取信息
        GetCertifiRequestBean requestBean = new GetCertifiRequestBean();
        requestBean.setUserId(Constant.ID);
        ResponseListener<CertifiInfoEntity> listener = new ResponseListener<CertifiInfoEntity>(){
            @Override
            public void onResponse(ResultBean<CertifiInfoEntity> result) {
                dialog.dismiss();
                if (result.getStatusCode() == 0) {
                    //跳转到相应的认证界面
                    CertifiInfoEntity info = result.getObject();
                    Intent intent = new Intent(MyAuthenticationActivity.this, PersonalAuthenticationActivity.class);
                    // Details are attached and cached in Constant.CERTIFI_INFO only when the
                    // returned type is "1"; otherwise the personal page opens with no extras.
                    if(info != null && !TextUtils.isEmpty(info.getType()) && info.getType().equals("1")){
                        Constant.CERTIFI_INFO = result.getObject();
                        // Example: a stored cpstatus of "-1" and a server status of "0" switch the
                        // personal row to 待审核 before the next page opens.
                        if(!result.getObject().getStatus().equals(myCertifisEntity.getCpstatus())){
                            myCertifisEntity.setCpstatus(result.getObject().getStatus());
                            initAuthView(myCertifisEntity.getCpstatus(), personalStatusTv);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CertifiInfoEntity", info);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                } else {
                    ToastUtil.showCenterShortToast(MyAuthenticationActivity.this, result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dialog.dismiss();
                // Unlike the enterprise and shop requests, a network error here also shows a
                // toast.
                showToast(getErrorMsg());
            }
        };

        MapRequest<CertifiInfoEntity> request = new MapRequest<CertifiInfoEntity>(requestBean, listener) {
            @Override
            protected TypeToken<ResultBean<CertifiInfoEntity>> getTypeToken() {
                return new TypeToken<ResultBean<CertifiInfoEntity>>(){};
            }
        };
        dialog.show();
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Sets the company flag before anything else, so a status event received while the company
     * page is open updates the enterprise row.
     */
    private void toCompanyCertifi() {
        TO_CERTIFI_COMPANY = true;
        // "-1" marks an unsubmitted certification, so nothing is fetched: a fresh entity with
        // status "-1" is passed to the page instead.
        if(myCertifisEntity.getComstatus().equals("-1")){
            Intent intent = new Intent(MyAuthenticationActivity.this, CompanyCertificationActivity.class);
            CompanyCertifiInfoEntity companyCertifiInfoEntity = new CompanyCertifiInfoEntity();
            companyCertifiInfoEntity.setStatus("-1");
            intent.putExtra("certifi_info", companyCertifiInfoEntity);
            startActivity(intent);
        }
        else {
            //发送请求获取信息
            GetCompanyCertifiRequestBean requestBean = new GetCompanyCertifiRequestBean();
            requestBean.setMemberId(Constant.ID);
            ResponseListener<CompanyCertifiInfoEntity> listener = new ResponseListener<CompanyCertifiInfoEntity>() {
                @Override
                public void onResponse(ResultBean<CompanyCertifiInfoEntity> result) {
                    dialog.dismiss();
                    if (result.getStatusCode() == 0) {
                        // The row is refreshed before the page opens, so returning here shows the
                        // server's status even if no event arrives.
                        if(!result.getObject().getStatus().equals(myCertifisEntity.getComstatus())){
                            myCertifisEntity.setComstatus(result.getObject().getStatus());
                            initAuthView(myCertifisEntity.getComstatus(), enterpriseStatusTv);
                        }
                        //跳转到相应的认证界面
                        Intent intent = new Intent(MyAuthenticationActivity.this, CompanyCertificationActivity.class);
                        intent.putExtra("certifi_info", result.getObject());
                        startActivity(intent);
                    } else {
                        ToastUtil.showCenterShortToast(MyAuthenticationActivity.this, result.getMsg());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only dismisses the dialog and defers to the base listener; no page is opened
                    // on a network error.
                    dialog.dismiss();
                    super.onErrorResponse(error);
                }
            };

            MapRequest<CompanyCertifiInfoEntity> request = new MapRequest<CompanyCertifiInfoEntity>(requestBean, listener) {
                @Override
                protected TypeToken<ResultBean<CompanyCertifiInfoEntity>> getTypeToken() {
                    return new TypeToken<ResultBean<CompanyCertifiInfoEntity>>() {
                    };
                }
            };
            dialog.show();
            VolleySingleton.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Sets the shop flag, then either prefills from shop details for an unsubmitted status or
     * fetches the existing shop certification.
     */
    private void toShopCertifi() {
        TO_CERTIFI_SHOP = true;
        // An unsubmitted shop takes the shop-detail request path, which builds a blank
        // certification carrying the shop's address.
        if(myCertifisEntity.getShopstatus().equals("-1")){
            getShopDetailInfo();
        }
        else {
                GetShopCertifiInfoRequestBean requestBean = new GetShopCertifiInfoRequestBean();
                requestBean.setMemberId(Constant.ID);
                ResponseListener<ShopCertifiInfoEntity> listener = new ResponseListener<ShopCertifiInfoEntity>() {
                    @Override
                    public void onResponse(ResultBean<ShopCertifiInfoEntity> result) {
                        dialog.dismiss();
                        if (result.getStatusCode() == 0) {
                            // Same refresh rule as the company flow: the shop row is rewritten
                            // only when the fetched status differs from the stored one.
                            if(!result.getObject().getStatus().equals(myCertifisEntity.getShopstatus())){
                                myCertifisEntity.setShopstatus(result.getObject().getStatus());
                                initAuthView(myCertifisEntity.getShopstatus(), shopTv);
                            }
                            //跳转到相应的认证界面
                            Intent intent = new Intent(MyAuthenticationActivity.this, RealShopCertifiActivity.class);
                            intent.putExtra("shop_certifi_info", result.getObject());
                            startActivity(intent);
                        } else {
                            ToastUtil.showCenterShortToast(MyAuthenticationActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        super.onErrorResponse(error);
                    }
                };

                MapRequest<ShopCertifiInfoEntity> request = new MapRequest<ShopCertifiInfoEntity>(requestBean, listener) {
                    @Override
                    protected TypeToken<ResultBean<ShopCertifiInfoEntity>> getTypeToken() {
                        return new TypeToken<ResultBean<ShopCertifiInfoEntity>>() {
                        };
                    }
                };
            dialog.show();
            VolleySingleton.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * 获取商铺详细信息
     */
    public void getShopDetailInfo() {
        // A zero status code with a non-null object opens the shop certification page as
        // uncertified, carrying the shop address. A nonzero code or null object only closes the
        // dialog.
        ResponseListener<ShopDetailEntity> shopInfoListener = new ResponseListener<ShopDetailEntity>() {
            @Override
            public void onResponse(ResultBean<ShopDetailEntity> result) {
                dialog.dismiss();
                if (result.getStatusCode() == 0 && result.getObject() != null) {
                    //获取到信息再打开商铺信息页面
                    Intent intent = new Intent(MyAuthenticationActivity.this, RealShopCertifiActivity.class);
                    ShopCertifiInfoEntity shopCertifiInfoEntity = new ShopCertifiInfoEntity();
                    shopCertifiInfoEntity.setStatus("-1");
                    ShopDetailEntity shop = result.getObject();
                    //直辖市处理
                    if (!TextUtils.isEmpty(shop.getProvince()) && shop.getCity().equals(shop.getProvince())) {
                        shop.setProvince("");
                    }
                    shopCertifiInfoEntity.setAddress(shop.getAddress());
                    intent.putExtra("shop_certifi_info", shopCertifiInfoEntity);
                    startActivity(intent);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request still opens the page, with an empty uncertified entity and no
                // address.
                super.onErrorResponse(error);
                dialog.dismiss();
                //获取失败直接打开未认证状态下的商铺信息页面
                Intent intent = new Intent(MyAuthenticationActivity.this, RealShopCertifiActivity.class);
                ShopCertifiInfoEntity shopCertifiInfoEntity = new ShopCertifiInfoEntity();
                shopCertifiInfoEntity.setStatus("-1");
                intent.putExtra("shop_certifi_info", shopCertifiInfoEntity);
                startActivity(intent);
            }
        };
        // The dialog is shown here because sendShopDetailInfoRequest only builds and enqueues the
        // request.
        dialog.show();
        sendShopDetailInfoRequest(shopInfoListener);
    }

    /**
     * Builds the shop-info request from Constant.ID and enqueues it. The caller shows the dialog
     * and the listener dismisses it.
     */
    private void sendShopDetailInfoRequest(ResponseListener<ShopDetailEntity> Listener) {
        GetShopInfoRequestBean reuestBean = new GetShopInfoRequestBean();
        reuestBean.setUserId(Constant.ID);
        MapRequest<ShopDetailEntity> shopDetail_request = new MapRequest<ShopDetailEntity>(reuestBean, Listener, true) {
            @Override
            protected TypeToken<ResultBean<ShopDetailEntity>> getTypeToken() {
                return new TypeToken<ResultBean<ShopDetailEntity>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(shopDetail_request);
    }

}
