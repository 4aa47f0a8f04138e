/*
 * Builds the "more" tab: a grid of six menu entries under a header that shows the user's name and
 * a QR code link, and it assembles the text used for sharing the user's shop. Entries that need a
 * logged-in user open LoginActivity with an action code when `Constant.ID` is empty. When an
 * ActionAfterLoginEvent arrives, its code is matched against the same codes to open the intended
 * screen. Share text is kept in `stringBuilder` and is filled in by the shop-detail response,
 * which also prepares the share controller. That response opens the share dialog only when the
 * request was made for the post-login share.
 */
package com.milavo.nsyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.AboutActivity;
import com.milavo.nsyb.activity.AccountSecurityActivity;
import com.milavo.nsyb.activity.ContactUsActivity;
import com.milavo.nsyb.activity.IdentityQRCodeActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.ModifyNameActivity;
import com.milavo.nsyb.activity.PersonalInfoActivity;
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.adapter.MoreGVAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.data.dto.GetCertifiRequestBean;
import com.milavo.nsyb.data.dto.GetShopInfoRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.CertifiInfoEntity;
import com.milavo.nsyb.entity.MoreType;
import com.milavo.nsyb.entity.ShopDetailEntity;
import com.milavo.nsyb.eventbus.event.ActionAfterLoginEvent;
import com.milavo.nsyb.eventbus.event.GoodsRefreshEvent;
import com.milavo.nsyb.eventbus.event.ModifyUserInfoEvent;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.share.ShareUtil;
import com.milavo.nsyb.widget.GridViewWithHeaderAndFooter;
import com.milavo.nsyb.widget.OverScrollView;
import com.milavo.nsyb.widget.OverScrollWarpLayout;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/*更多板块*/
public class MoreFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = MoreFragment.class.getSimpleName();
    private GridViewWithHeaderAndFooter more_gv = null;
    private MoreGVAdapter moreGVAdapter = null;
    /**
     * Holds the menu entries in display order; onItemClick reads the entry at the clicked position
     * and acts on its type, not its label.
     */
    private List<MoreType> moreTypeDtas = null;

    private TextView name_tv = null;

    /*请求码*/
    public static final int MODIFY_NAME = 137;
    public static final int CERTIFI_REQUEST = 150;
    public static final int CERTIFI_SUBMIT_SUC = 151;
    public static final int MODIFY_SUC = 173;
    private OverScrollWarpLayout overScrollWarpLayout;
    /**
     * These action codes go to LoginActivity as the "action_code" extra and come back in
     * AfterLogin, so each must stay distinct from the others.
     */
    private static final int TO_ACCOUNT_AFTER_LOGIN = 11;//账户安全的登录
    private static final int TO_SHARE_AFTER_LOGIN = 12;
    private static final int IDENTITY_QR_CODE = 13;//启动身份二维码
    private static final int SHARE = 14;
    private static final int TO_PERSON_INFO_AFTER_LOGIN = 16;//个人资料登录
    private TextView tv_qr_code;
    /**
     * Share text: the first line is the shop name, then optional product and category lines, then
     * the description; an empty builder means no shop data has arrived yet.
     */
    private StringBuilder stringBuilder = new StringBuilder();

    /**
     * Controller set up by every successful shop-detail response, so the share dialog can be
     * opened later without another fetch.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData only queues a network request, so running it before initView does not touch any
        // views.
        initData();
        initView();

        /*获取商铺信息*/
        if (!TextUtils.isEmpty(Constant.ID)) {
            getShopDetailInfo(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged out shows the login prompt; with user info, the real name or a prompt to set it;
        // with an ID but no user info, the label keeps its previous text.
        if (TextUtils.isEmpty(Constant.ID))
            name_tv.setText("登录/注册");
        else if(Constant.USER_INFO != null) {
            String realName = Constant.USER_INFO.getRealName();
            name_tv.setText(TextUtils.isEmpty(realName) ? "设置姓名" : realName);
        } else if(Constant.USER_INFO != null && TextUtils.isEmpty(Constant.USER_INFO.getRealName())) {
            name_tv.setText("未设置");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*SSO 授权回调处理*/
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_more;
    }

    public void initData() {
        // The certification request needs a user id, so it is sent only for a logged-in user.
        if (Constant.ID != null && !"".equals(Constant.ID)) {
            getCertificationFromServer();
        }
    }

    public void initView() {
        OverScrollView overScrollView = (OverScrollView) findViewById(R.id.overscroll);
        overScrollWarpLayout = overScrollView.getmContentLayout();
        more_gv = (GridViewWithHeaderAndFooter) findViewById(R.id.more_gv);
        // 头view
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.more_head_view, more_gv, false);
        name_tv = (TextView) headView.findViewById(R.id.name_tv);

        more_gv.addHeaderView(headView);

        // List order sets grid order; each entry's type constant drives the click handling, so
        // reordering entries changes only their position.
        moreTypeDtas = new ArrayList<>();
        moreTypeDtas.add(new MoreType(R.drawable.selector_person_info, "个人资料", Constant.MoreTyps.PERSON_INFO));
        moreTypeDtas.add(new MoreType(R.drawable.selector_account, "账户安全", Constant.MoreTyps.ACCOUNT_AND_SECURITY));
        moreTypeDtas.add(new MoreType(R.drawable.selector_contact_us, "联系我们", Constant.MoreTyps.CONTACT_US));
        moreTypeDtas.add(new MoreType(R.drawable.selector_about_us, "关于农商友", Constant.MoreTyps.ABOUT_APP));
        moreTypeDtas.add(new MoreType(R.drawable.selector_help_center, "帮助中心", Constant.MoreTyps.HELP_CENTER));
        moreTypeDtas.add(new MoreType(R.drawable.selector_share, "分享", Constant.MoreTyps.SHARE));
        moreGVAdapter = new MoreGVAdapter(getActivity(), moreTypeDtas);
        more_gv.setAdapter(moreGVAdapter);

        name_tv.setOnClickListener(this);
        more_gv.setOnItemClickListener(this);
        headView.findViewById(R.id.iv_head).setOnClickListener(this);
        tv_qr_code = (TextView) headView.findViewById(R.id.tv_qr_code);
        tv_qr_code.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // The avatar and the name label behave the same: logged in opens name editing, otherwise
        // login starts with no action code for AfterLogin to act on.
        switch (v.getId()) {
            case R.id.iv_head:
            case R.id.name_tv:
                if (Constant.ID != null && !"".equals(Constant.ID)) {
                    Intent intent = new Intent(context, ModifyNameActivity.class);
                    startActivity(intent);
                } else {
                    LoginActivity.startToLogin(context);
                }
                break;
            case R.id.tv_qr_code:
                if (TextUtils.isEmpty(Constant.ID)){
                    toLoginWithAction(IDENTITY_QR_CODE);
                } else {
                    goToFor(context, IdentityQRCodeActivity.class);
                }
                break;
        }
    }

    private void share(){
        // Empty text means no shop-detail response has filled the builder yet, so the user is
        // asked to complete the shop info instead. Otherwise the share URL is built from HTML5_URL
        // and BUSINESS_ID.
        if(TextUtils.isEmpty(stringBuilder.toString())){
            ToastUtil.showCenterShortToast(context,R.string.please_complete_shop_info);
        }else{
            UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
            ShareUtil.initShare(mController, context, null, R.mipmap.android_template, stringBuilder.toString(), getString(R.string.personal_shop_main_url, Urls.HTML5_URL, Constant.BUSINESS_ID));
            ShareUtil.openShare(mController, context);
        }
    }



    /*获取商铺认证信息*/
    public void getCertificationFromServer() {
        GetCertifiRequestBean certifiRequestBean = new GetCertifiRequestBean();
        certifiRequestBean.setUserId(Constant.ID);
        ResponseListener<CertifiInfoEntity> listener = new ResponseListener<CertifiInfoEntity>() {
            @Override
            public void onResponse(ResultBean<CertifiInfoEntity> result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }
        };

        // The anonymous subclass supplies a TypeToken so the generic ResultBean<CertifiInfoEntity>
        // type survives erasure for Gson parsing.
        MapRequest<CertifiInfoEntity> certifiInfoRequest = new MapRequest<CertifiInfoEntity>(certifiRequestBean, listener) {
            @Override
            protected TypeToken<ResultBean<CertifiInfoEntity>> getTypeToken() {
                return new TypeToken<ResultBean<CertifiInfoEntity>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(certifiInfoRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Personal info, account security and share need a login and otherwise pass their own
        // action code to the login screen; the other entries open directly.
        int type = moreTypeDtas.get(position).getType();
        if (Constant.MoreTyps.PERSON_INFO == type) {
            if (Constant.ID != null && !"".equals(Constant.ID)) {
                goToFor(context, PersonalInfoActivity.class);
            } else {
                toLoginWithAction(TO_PERSON_INFO_AFTER_LOGIN);
            }
        } else if (Constant.MoreTyps.ACCOUNT_AND_SECURITY == type) {
            if (Constant.ID != null && !"".equals(Constant.ID)) {
                goToFor(context, AccountSecurityActivity.class);
            } else {
                toLoginWithAction(TO_ACCOUNT_AFTER_LOGIN);
            }
        } else if (Constant.MoreTyps.CONTACT_US == type) {
            goToFor(context, ContactUsActivity.class);
        } else if (Constant.MoreTyps.ABOUT_APP == type) {
            goToFor(context, AboutActivity.class);
        } else if (Constant.MoreTyps.HELP_CENTER == type) {
            Intent intent = new Intent(context, WebViewActivity.class);
            // WebViewActivity reads the page address and its title from these extras.
            intent.putExtra("url", Urls.HELP_CENTER);
            intent.putExtra("title", "帮助中心");
            startActivity(intent);
        } else if (Constant.MoreTyps.SHARE == type) {
            if(TextUtils.isEmpty(Constant.ID)){
                toLoginWithAction(SHARE);
            }else{
                share();
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true subscribes this fragment, so the @BusReceiver methods below receive
        // events.
        return true;
    }

    @BusReceiver
    public void AfterModifyName(ModifyUserInfoEvent userInfo) {
        // The null check covers events that arrive before initView has created the label or before
        // user info is loaded.
        if (name_tv != null && Constant.USER_INFO != null) {
            name_tv.setText(Constant.USER_INFO.getRealName());
        }
    }

    @BusReceiver
    public void AfterLogin(ActionAfterLoginEvent event) {
        // SHARE does not call share() directly; it rebuilds the text and fetches shop detail with
        // the dialog enabled, because the text may be empty just after login.
        switch (event.getAction()){
            case TO_ACCOUNT_AFTER_LOGIN:
                goToFor(context, AccountSecurityActivity.class);
                break;
            case IDENTITY_QR_CODE:
                goToFor(context, IdentityQRCodeActivity.class);
                break;
            case TO_PERSON_INFO_AFTER_LOGIN:
                goToFor(context, PersonalInfoActivity.class);
                break;
            case SHARE:
                handleEvent();
                break;
            default:
                break;
        }
    }

    @BusReceiver
    public void onHandleLogin(GoodsRefreshEvent event) {
        // Clearing first removes the old name line, so the response takes the shop name from the
        // server instead of keeping the stale one.
        stringBuilder.delete(0, stringBuilder.length());
        getShopDetailInfo(false);
    }

    private void handleEvent(){
        // Seeds the builder with Constant.SHOP_NAME as the first line. For example, "Old\nMain:
        // rice\n" becomes "Farm\n" when SHOP_NAME is "Farm", and the response keeps that line.
        if(!TextUtils.isEmpty(stringBuilder)){
            stringBuilder.delete(0, stringBuilder.length());
        }
        stringBuilder.append(Constant.SHOP_NAME + "\n");
        getShopDetailInfo(true);
    }



    private void toLoginWithAction(int actionCode) {
        Intent intent = new Intent(context,LoginActivity.class);
        intent.putExtra("action_code", actionCode);
        // Uses the context's startActivity rather than the fragment's, so no result comes back to
        // onActivityResult; the follow-up arrives through ActionAfterLoginEvent.
        context.startActivity(intent);
    }
    /**
     * Get shop information
     *
     * @param isShowDialog 是否显示分享弹窗
     */
    public void getShopDetailInfo(final boolean isShowDialog) {
        ResponseListener<ShopDetailEntity> shopInfoListener = new ResponseListener<ShopDetailEntity>() {
            @Override
            public void onResponse(ResultBean<ShopDetailEntity> result) {
                if(result.getStatusCode() == 0 && result.getObject() != null){
                    // 名称：只留第一行（名称），另一回复已加的产品、类别、简介不再重复
                    stringBuilder.setLength(stringBuilder.indexOf("\n") + 1);
                    // The builder is empty only when no name line survived, for example after a
                    // GoodsRefreshEvent, so the server's shop name is used then.
                    if (TextUtils.isEmpty(stringBuilder)){
                        stringBuilder.append(result.getObject().getShopsName() + "\n");
                    }
                    // 产品
                    if (!TextUtils.isEmpty(result.getObject().getMainProduct())){
                        stringBuilder.append(getString(R.string.format_main_product, result.getObject().getMainProduct()) + "\n");
                    }
                    // 类别
                    if (!TextUtils.isEmpty(getMainType(result.getObject().getZyCategory()))){
                        stringBuilder.append(getString(R.string.format_cate_names, getMainType(result.getObject().getZyCategory())) + "\n");
                    }
                    // 简介
                    if (!TextUtils.isEmpty(result.getObject().getShopsDesc())){
                        stringBuilder.append(result.getObject().getShopsDesc());
                    }
                    // Runs on every successful response, so the controller always carries the
                    // latest text even when the dialog stays closed.
                    ShareUtil.initShare(mController, context, null, R.mipmap.android_template, stringBuilder.toString(), getString(R.string.personal_shop_main_url, Urls.HTML5_URL, Constant.BUSINESS_ID));
                    if (isShowDialog) {
                        // The dialog opens only for the fetch started by handleEvent after a share
                        // login.
                        ShareUtil.openShare(mController, context);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A response with a nonzero status or a null object changes nothing; only a
                // network error shows a toast.
                showToast(getErrorMsg());
            }
        };
        sendShopDetailInfoRequest(shopInfoListener);
    }
    private void sendShopDetailInfoRequest(ResponseListener<ShopDetailEntity> Listener) {
        GetShopInfoRequestBean reuestBean = new GetShopInfoRequestBean();
        reuestBean.setUserId(Constant.ID);
        // The anonymous subclass supplies the TypeToken so the generic result type can be parsed
        // despite erasure.
        MapRequest<ShopDetailEntity> shopDetail_request = new MapRequest<ShopDetailEntity>(reuestBean, Listener, true) {

            @Override
            protected TypeToken<ResultBean<ShopDetailEntity>> getTypeToken() {
                return new TypeToken<ResultBean<ShopDetailEntity>>() {
                };
            }

        };
        VolleySingleton.getInstance().addToRequestQueue(shopDetail_request);
    }

    private String getMainType(List<ShopDetailEntity.MainCategoryEntity> mainCategoryEntities){
        // Returns the name of the first entry whose isCheck is "1", or "" if none is. For example,
        // [("0","Fruit"),("1","Grain")] gives "Grain". The list and each isCheck must be non-null,
        // since both are dereferenced.
        String cateName = "";
        for (ShopDetailEntity.MainCategoryEntity main:mainCategoryEntities) {
            if (main.getIsCheck().equals("1")) {
                cateName = main.getCateName();
                break;
            }
        }
        return cateName;
    }
}
