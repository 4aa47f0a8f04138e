/*
 * Holds process-wide static state and the string keys shared across screens. It has mutable
 * session fields for the signed-in user and shop, key names for intents and preferences, asset
 * page URIs, and numeric menu codes. The mutable fields are plain statics, so any class can read
 * or overwrite them. Nothing here synchronizes them, and they return to their initial values when
 * the process restarts.
 */
package com.milavo.nsyb.app;

import com.milavo.nsyb.entity.CertifiInfoEntity;
import com.milavo.nsyb.entity.UserInfo;

/**
 *  常量类
 */
public class Constant {
    /**
     * Both objects start null until some other code assigns them, so readers must null-check them.
     */
    public static UserInfo USER_INFO;
    public static CertifiInfoEntity CERTIFI_INFO;
    /**
     * An empty ID means no user is signed in: BaseActivity.startUpCount reports isLogin "0" in
     * that case and falls back to the user id stored in preferences.
     */
    public static String ID = "";
    public static String SID = "";
    public static String BUSINESS_ID = "";
    public static String MARKET_ID = "";
    public static String SHOP_NAME = "";

    public static boolean isFirst = false;

    public static boolean mbDisplayFlg = false;

    public final static String WEBVIEW_URL = "webview_url";
    public final static String HANDLER = "handler";
    public final static String FLAG = "flag";
    public final static String SHARED_PREFERENCE_LOGIN = "login";

    public static String PAGE_SIZE  = "10";

    public static final  String PATH_LICENSE_AGREEMENT = "file:///android_asset/html/license_agreement.html";
    public static final  String PATH_LEGAL_STATEMENT = "file:///android_asset/html/legal_statement.html";
    public static final  String PATH_ERROR_VIEW = "file:///android_asset/html/network_anomaly.html";

    public static final String IS_NEED_TO_AUTOLOGIN = "is_need_to_autologin";
    public static boolean IS_FIRST_IN = false;
    public static final String IS_FIRST_CURRENT_LOGIN = "is_current_login";

    public static final String F_ADDRESSS = "f_address";
    public static final String F_DETAILED = "f_detailed";
    public static final String F_CITY = "f_city";
    public static final String F_AREA = "f_area";
    public static final String F_LNG = "f_lng";
    public static final String F_LAT = "f_lat";
    public static final String T_DETAILED = "t_detailed";
    public static final String T_ADDRESSS = "t_address";
    public static final String T_CITY = "t_city";
    public static final String T_AREA = "t_area";
    public static final String T_LNG = "t_lng";
    public static final String T_LAT = "t_lat";

    public static final String CITY = "location_city";
    public static final String BUILDING = "building";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String PHONE = "phone";
    public static final String NEW_DISTRICT = "new_district";

    public static final String PATH_ERROR_IMG="file:///android_asset/html/icon_failure_npdating.png";
    public static final String TITLE = "title";
    public static final String MD5_KEY="YOUR_MD5_KEY";

    //货源详情：分享功能
    public static final  String SHARE_GOODS_DETALS="share_goods_detail";

    public static final String EXTRA_KEY_SHOPS_ENTITY = "extra_key_shops_entity";
    public final static String INTENT = "intent";
    /**
     * These codes are non-final statics, so they are not constant expressions and cannot serve as
     * switch case labels; compare them with equality instead. Each code is distinct, from 1 to 7.
     */
    public static class MoreTyps {
        public static int PERSON_INFO = 1;//个人认证
        public static int ACCOUNT_AND_SECURITY = 2;//帐号与安全
        public static int CONTACT_US = 3;//联系我们
        public static int ABOUT_APP = 4;//关于我们
        public static int HELP_CENTER = 5;//帮助中心
        public static int SHARE = 6;//分享
        public static int BANKCARD = 7;//银行卡
    }

    //分享文案
    public static String SHARE_CONTENT  = "专为农批市场商户服务，实现一键网上开店，更新产品，管理订单，客源遍布全国！http://www.seller-app.example/nsy-sell/nsySell.html";

    public static final String UPDATE_PARAM_KEY = "max_force_update_version_code";
}
