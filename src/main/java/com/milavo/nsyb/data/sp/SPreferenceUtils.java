/*
 * Persists the signed-in user's session, profile, wallet and bank fields, guide flags, search
 * histories and two sets of location fields in one private SharedPreferences file, reached through
 * a single instance held by an enum. onCreate(Context) must run first: it opens the file into the
 * shared field, and until then the read and write methods throw NullPointerException on the null
 * handle. Each setter builds an edit and hands it to commit(), which applies it asynchronously on
 * Gingerbread and later. Most String getters return the caller's argument when the key is absent;
 * objects round-trip through GsonUtil and history lists through a delimited string.
 */
package com.milavo.nsyb.data.sp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.convert.GsonUtil;
import com.milavo.nsyb.data.dto.Wallet;
import com.milavo.nsyb.entity.BankInfo;
import com.milavo.nsyb.entity.Blance;
import com.milavo.nsyb.entity.UserInfo;
import com.milavo.nsyb.util.componentcontrol.ListUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 保存用户信息的的管理类
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SPreferenceUtils {
    /**
     * Separator between history entries. String.split treats it as a regex, but #, & and the comma
     * are literal outside a character class, so it splits on the exact three characters; an entry
     * that itself contains them comes back as several entries.
     */
    private static final String REGULAR_EX = "#&,";
    /**
     * Cap applied when saving a history: createRegularExStr keeps only the first ten entries of
     * the list and drops the rest.
     */
    private static final int MAX_HISTORY = 10;

    private static final String BANKINFO = "BANKINFO";
    private static final String FOCUSE_ALL_CATEGORY = "focuse_all_category";
    private static final String BLANCE = "blance";
    /**
     * Null until onCreate opens the file; all accessors read and write through this one handle.
     */
    private SharedPreferences share;

    /**
     * Key strings are what identify stored data on the device; changing any of them leaves values
     * saved under the old name unreadable.
     */
    public static final String PRODUCT_SEARCH_HISTORY = "product_search_history";
    public static final String HISTORY_ADDRESS = "history_address";
    public static final String ORDER_SEARCH_HISTORY = "order_search_history";
    public static final String PURCHASED_ORDER_SEARCH_HISTORY = "purchased_order_search_history";
    public static final String SHOP_SEARCH_HISTORY = "shop_search_history"; //店铺搜索
    public static final String SOURCE_OF_GOOD_GOODS_SEARCH_HISTORY = "source_of_good_goods_search_history";

    public static final String ID_CARD = "id_card";
    public static final String BANK_CARD = "bank_card";
    public static final String BAND_TYPE = "bank_type";
    public static final String MONEY = "money";
    public static final String SID = "sid";
    public static final String REAL_NAME = "real_name";

    /** 支付密码：只存上传的加盐 MD5，不存明文 */
    public static final String PAY_PWD = "pay";

    /**
     * Same string as the private DEVICE_KEY below, so both name one entry, the one setDevice_Token
     * and getDeviceToken use.
     */
    public static final String DEVICE_TOKEN = "device_token";

    public static final String HAS_FOCUS_CATEGORY = "has_focus_category";
    public static final String MARKET_INFO = "market_info";
    public static final String MOBILE = "mobile";
    public static final String NICK_NAME = "nick_name";
    public static final String SELECTED_INTEREST_CATE = "selected_interest_cate";
    public static final String SELECTED_TOP_CATEGORY = "selected_top_category";

    /**
     * Private, so the enum's field holds the only instance.
     */
    private SPreferenceUtils() {

    }

    /**
     * File name passed to getSharedPreferences with MODE_PRIVATE, so the file is private to the
     * app.
     */
    private static final String PREFERENCE_NAME = "user_info_pref";

    /**
     * Opens the file only if no handle exists yet, so later calls, with any Context, keep the
     * first handle. Call it before any read or write method.
     */
    public static void onCreate(Context mContext) {
        if (INSTANCE.SINGLETON.instance.share == null) {
            INSTANCE.SINGLETON.instance.share = mContext.getSharedPreferences(PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the same object whether or not onCreate has run; it does not open the file itself.
     */
    public static SPreferenceUtils getInstance() {
        return INSTANCE.SINGLETON.instance;
    }

    /**
     * Enum holder: the JVM creates SINGLETON, and with it the instance, once, on first use of the
     * enum, without explicit locking.
     */
    enum INSTANCE {
        SINGLETON;
        SPreferenceUtils instance = new SPreferenceUtils();
    }

    /**
     * Raw handle for reading keys this class has no method for; null before onCreate.
     */
    public SharedPreferences getSharedPreference() {
        return share;
    }

    /**
     * Below API 9, commit() writes synchronously. From API 9, apply() updates the in-memory copy
     * at once and writes to disk in the background, so reads right after a setter see the new
     * value but write failures are never reported. The class-level TargetApi annotation covers the
     * apply() call.
     */
    private void commit(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    // 标记是否引导过
    private static final String BE_GUIDED = "be_guided";

    /**
     * False until setGuided(true) has been saved.
     */
    public boolean isGuided() {
        return share.getBoolean(BE_GUIDED, false);
    }

    public void setGuided(boolean isGuided) {
        SharedPreferences.Editor editor = share.edit().putBoolean(BE_GUIDED, isGuided);
        commit(editor);
    }

    /**
     * Generic flag read for any key; absent keys read as false.
     */
    public boolean getBoolean(String key){
        return share.getBoolean(key, false);
    }

    /**
     * Only ever stores true for the key; a flag set here cannot be cleared through this method.
     */
    public void setBoolean(String key){
        SharedPreferences.Editor editor = share.edit().putBoolean(key, true);
        commit(editor);
    }

    private static final String ORDER_DETAIL_BE_GUIDED = "order_detail_be_guided";

    /**
     * Kept under its own key, independent of BE_GUIDED and the good-detail flag.
     */
    public boolean getOrderDetailBeGuided() {
        return share.getBoolean(ORDER_DETAIL_BE_GUIDED, false);
    }

    public void setOrderDetailBeGuided(boolean detailBeGuided) {
        SharedPreferences.Editor editor = share.edit().putBoolean(ORDER_DETAIL_BE_GUIDED, detailBeGuided);
        commit(editor);
    }

    private static final String GOOD_DETAIL_BE_GUIDED = "good_detail_be_guided";

    public boolean getGoodDetailBeGuided() {
        return share.getBoolean(GOOD_DETAIL_BE_GUIDED, false);
    }

    public void setGoodDetailBeGuided(boolean detailBeGuided) {
        SharedPreferences.Editor editor = share.edit().putBoolean(GOOD_DETAIL_BE_GUIDED, detailBeGuided);
        commit(editor);
    }

    public static final String USER_COUNT = "user_count";

    @SuppressWarnings("unused")
    public void setUserCount(String userCount) {
        SharedPreferences.Editor editor = share.edit().putString(USER_COUNT, userCount);
        commit(editor);
    }

    /**
     * The argument is the fallback returned when nothing has been saved, not a value to store; the
     * same holds for every getter here that takes a single String parameter.
     */
    public String getUserCount(String userCount) {
        return share.getString(USER_COUNT, userCount);
    }

    /** 登录密码：只存 LoginRequestBean.digest 的加盐 MD5，供自动登录，不存明文 */
    public static final String USER_PASSWORD = "user_password";

    @SuppressWarnings("unused")
    public void setUserPwd(String userPwd) {
        SharedPreferences.Editor editor = share.edit().putString(USER_PASSWORD, userPwd);
        commit(editor);
    }

    public String getUserPwd(String userPwd) {
        return share.getString(USER_PASSWORD, userPwd);
    }

    private static final String HASPWD = "HASPWD";

    @SuppressWarnings("unused")
    public void setHaspwd(String haspwd) {
        SharedPreferences.Editor editor = share.edit().putString(HASPWD, haspwd);
        commit(editor);
    }

    /**
     * Stored as a String, not a boolean, so callers compare the text they saved.
     */
    public String getHaspwd(String haspwd) {
        return share.getString(HASPWD, haspwd);
    }

    public static final String WALLET = "wallet";

    /**
     * Stores whatever GsonUtil.convertToString returns for the wallet; getWallet reads it back
     * with convertToBean.
     */
    @SuppressWarnings("unused")
    public void setWallet(Wallet wallet) {
        SharedPreferences.Editor editor = share.edit().putString(WALLET, GsonUtil.convertToString(wallet));
        commit(editor);
    }

    /**
     * An absent key passes null to convertToBean. Any exception there is swallowed, so a null
     * result means either nothing was saved or the data no longer parses as a Wallet.
     */
    public Wallet getWallet() {
        String string = share.getString(WALLET, null);
        Wallet wallet = null;
        try {
            wallet = GsonUtil.convertToBean(string, Wallet.class);
        } catch (Exception e) {
        }
        return wallet;
    }

    /**
     * The key is camelCase userId, unlike the snake_case keys around it; it must stay as is to
     * reach existing data.
     */
    public static final String USER_ID = "userId";

    @SuppressWarnings("unused")
    public void setUserId(String userId) {
        SharedPreferences.Editor editor = share.edit().putString(USER_ID, userId);
        commit(editor);
    }

    public String getUserId(String userId) {
        return share.getString(USER_ID, userId);
    }

    public static final String MARKET_ID = "market_id";

    public void setMarketId(String marketId) {
        SharedPreferences.Editor editor = share.edit().putString(MARKET_ID, marketId);
        commit(editor);
    }

    public String getMarketId(String marketId) {
        return share.getString(MARKET_ID, marketId);
    }

    public static final String BUSINESS_ID = "business_id";

    @SuppressWarnings("unused")
    public void setBusinessId(String businessId) {
        SharedPreferences.Editor editor = share.edit().putString(BUSINESS_ID, businessId);
        commit(editor);
    }

    public String getBusinessId(String businessId) {
        return share.getString(BUSINESS_ID, businessId);
    }

    public static final String SHOP_NAME = "shop_name";

    @SuppressWarnings("unused")
    public void setShopName(String shopName) {
        SharedPreferences.Editor editor = share.edit().putString(SHOP_NAME, shopName);
        commit(editor);
    }

    public String getShopName(String shopName) {
        return share.getString(SHOP_NAME, shopName);
    }

    /**
     * Key constant for the serialized UserInfo; setUserinfo and getUserinfo use the same GsonUtil
     * round trip as the wallet.
     */
    public static final String UESR_INFO = "user_info";

    public void setUserinfo(UserInfo userinfo) {
        SharedPreferences.Editor editor = share.edit().putString(UESR_INFO, GsonUtil.convertToString(userinfo));
        commit(editor);
    }

    /**
     * Same null-on-absence-or-parse-failure rule as getWallet.
     */
    public UserInfo getUserinfo() {
        String string = share.getString(UESR_INFO, null);
        UserInfo userInfo = null;
        try {
            userInfo = GsonUtil.convertToBean(string, UserInfo.class);
        } catch (Exception e) {
        }
        return userInfo;
    }

    private static final String SHOW = "SHOW";

    public void setShow(String show) {
        SharedPreferences.Editor editor = share.edit().putString(SHOW, show);
        commit(editor);
    }

    public String getShow(String show) {
        return share.getString(SHOW, show);
    }

    /**
     * The token is saved under the SID key, "sid", so getUserToken and any reader of SID see the
     * same value.
     */
    public void setUserToken(String sid) {
        SharedPreferences.Editor editor = share.edit().putString(SID, sid);
        commit(editor);
    }

    public String getUserToken(String sid) {
        return share.getString(SID, sid);
    }

    public void setPayPwd(String pay) {
        SharedPreferences.Editor editor = share.edit().putString(PAY_PWD, pay);
        commit(editor);
    }

    public String getPayPwd(String pay) {
        return share.getString(PAY_PWD, pay);
    }

    //是否有银行卡
    private static final String hasBankCards = "hasBankCards";

    public void setHasBankCards(String hasbankcard) {
        SharedPreferences.Editor editor = share.edit().putString(hasBankCards, hasbankcard);
        commit(editor);
    }

    public String getHasBankCards(String hasbankcard) {
        return share.getString(hasBankCards, hasbankcard);
    }


    public void setIdCard(String id_card) {
        SharedPreferences.Editor editor = share.edit().putString(ID_CARD, id_card);
        commit(editor);
    }

    public String getIdCard(String id_card) {
        return share.getString(ID_CARD, id_card);
    }

    //银行类型
    public void setBankType(String bank_type) {
        SharedPreferences.Editor editor = share.edit().putString(BAND_TYPE, bank_type);
        commit(editor);
    }

    public String getBankType(String bank_type) {
        return share.getString(BAND_TYPE, bank_type);
    }

    //银行卡号
    public void setBankCard(String bank_card) {
        SharedPreferences.Editor editor = share.edit().putString(BANK_CARD, bank_card);
        commit(editor);
    }

    public String getBankCard(String bank_card) {
        return share.getString(BANK_CARD, bank_card);
    }

    //余额
    public void setMoney(String money) {
        SharedPreferences.Editor editor = share.edit().putString(MONEY, money);
        commit(editor);
    }

    public String getMoney(String money) {
        return share.getString(MONEY, money);
    }

    /**
     * Selected bank serialized via GsonUtil under BANKINFO; getBankinfo returns null when absent
     * or unparsable.
     */
    public void setBankinfo(BankInfo bankinfo) {
        SharedPreferences.Editor editor = share.edit().putString(BANKINFO, GsonUtil.convertToString(bankinfo));
        commit(editor);
    }
    //选择的银行
    public BankInfo getBankinfo() {
        String string = share.getString(BANKINFO, null);
        BankInfo bankinfo = null;
        try {
            bankinfo = GsonUtil.convertToBean(string,
                    BankInfo.class);
        } catch (Exception e) {
        }
        return bankinfo;
    }

    /**
     * Balance object serialized under the key "blance"; getBLANCE follows the same null-on-failure
     * rule.
     */
    public void setBLANCE(Blance blance) {
        SharedPreferences.Editor editor = share.edit().putString(BLANCE, GsonUtil.convertToString(blance));
        commit(editor);
    }
    public Blance getBLANCE() {
        String string = share.getString(BLANCE, null);
        Blance blance = null;
        try {
            blance = GsonUtil.convertToBean(string,
                    Blance.class);
        } catch (Exception e) {
        }
        return blance;
    }

    /**
     * Returns its argument unchanged once the write is queued, so a caller can save and use the
     * name in one expression.
     */
    public String setRealName(String realname) {
        SharedPreferences.Editor editor = share.edit().putString(REAL_NAME, realname);
        commit(editor);
        return realname;
    }

    public String getRealName(String real_name) {
        return share.getString(REAL_NAME, real_name);
    }

    private static final String ShopAddress = "ShopAddress";

    public void setShopAddress(String address) {
        SharedPreferences.Editor editor = share.edit().putString(ShopAddress, address);
        commit(editor);
    }

    public String getShopAddress(String address) {
        return share.getString(ShopAddress, address);
    }

    /**
     * Flag stored per market by appending marketId to the key: marketId "12" gives
     * "focuse_all_category12", and a null marketId gives "focuse_all_categorynull".
     */
    public void setFocuseAllCategory(String marketId, boolean focused) {
        SharedPreferences.Editor editor = share.edit().putBoolean(FOCUSE_ALL_CATEGORY + marketId, focused);
        commit(editor);
    }

    /**
     * defaultFocused is returned for markets never saved.
     */
    public boolean getFocuseAllCategory(String marketId, boolean defaultFocused) {
        return share.getBoolean(FOCUSE_ALL_CATEGORY + marketId, defaultFocused);
    }

    /**
     * Joins up to MAX_HISTORY entries with REGULAR_EX: [a, b, c] becomes "a#&,b#&,c", and a
     * twelve-entry list keeps only its first ten. Returns null for a list ListUtils.isEmpty
     * reports empty. The setters pass that null to putString, which removes the key, so the
     * matching getter then returns null.
     */
    private String createRegularExStr(List<String> historys) {
        String regEx = null;
        if (!ListUtils.isEmpty(historys)) {
            StringBuilder builder = new StringBuilder();
            int length = Math.min(historys.size(), MAX_HISTORY);
            for (int i = 0; i < length; i++) {
                if (i != 0) {
                    builder.append(REGULAR_EX);
                }
                builder.append(historys.get(i));
            }
            regEx = builder.toString();
        }
        return regEx;
    }

    /**
     * Null when nothing is saved. Otherwise it splits the stored string back into entries: "a#&,b"
     * gives [a, b]. A list holding one empty entry is saved as "" and reads back as null, and
     * split drops trailing empty entries. Arrays.asList returns a fixed-size list, so add or
     * remove on it throws UnsupportedOperationException.
     */
    public List<String> getProductSearchHistory() {
        String string = share.getString(PRODUCT_SEARCH_HISTORY, null);
        return !TextUtils.isEmpty(string) ? Arrays.asList(string.split(REGULAR_EX)) : null;
    }

    /**
     * Saves the list in the order given; entries past the tenth are lost.
     */
    public void setProductSearchHistory(List<String> historys) {
        SharedPreferences.Editor editor = share.edit().putString(PRODUCT_SEARCH_HISTORY, createRegularExStr(historys));
        commit(editor);
    }

    //收货地址搜索历史
    public List<String> getAddressHistory() {
        // Same encoding and null rules as the product history, under HISTORY_ADDRESS.
        String string = share.getString(HISTORY_ADDRESS, null);
        return !TextUtils.isEmpty(string) ? Arrays.asList(string.split(REGULAR_EX)) : null;
    }

    public void setAddressHistory(List<String> historys) {
        SharedPreferences.Editor editor = share.edit().putString(HISTORY_ADDRESS, createRegularExStr(historys));
        commit(editor);
    }


    /**
     * Same format; order and purchased-order histories use separate keys, so they never mix.
     */
    public List<String> getOrderSearchHistory() {
        String string = share.getString(ORDER_SEARCH_HISTORY, null);
        return !TextUtils.isEmpty(string) ? Arrays.asList(string.split(REGULAR_EX)) : null;
    }

    public void setOrderSearchHistory(List<String> historys) {
        SharedPreferences.Editor editor = share.edit().putString(ORDER_SEARCH_HISTORY, createRegularExStr(historys));
        commit(editor);
    }


    public List<String> getPurchasedOrderSearchHistory() {
        String string = share.getString(PURCHASED_ORDER_SEARCH_HISTORY, null);
        return !TextUtils.isEmpty(string) ? Arrays.asList(string.split(REGULAR_EX)) : null;
    }

    public void setPurchasedOrderSearchHistory(List<String> historys) {
        SharedPreferences.Editor editor = share.edit().putString(PURCHASED_ORDER_SEARCH_HISTORY, createRegularExStr(historys));
        commit(editor);
    }

    public List<String> getShopSearchHistory() {
        String string = share.getString(SHOP_SEARCH_HISTORY, null);
        return !TextUtils.isEmpty(string) ? Arrays.asList(string.split(REGULAR_EX)) : null;
    }

    public void setShopSearchHistory(List<String> historys) {
        SharedPreferences.Editor editor = share.edit().putString(SHOP_SEARCH_HISTORY, createRegularExStr(historys));
        commit(editor);
    }

    /**
     * 選擇农批市场
     */
    public static final String SELECT_BUSINESS_TYPE = "select_business_type";
    public void setSelectBusinessType(String type) {
        SharedPreferences.Editor editor = share.edit().putString(SELECT_BUSINESS_TYPE, type);
        commit(editor);
    }

    public String getSelectBusinessType(String type){
        return share.getString(SELECT_BUSINESS_TYPE, type);
    }

    /**
     * 選擇市场地址
     */
    public static final String SELECT_BUSINESS_AREA = "select_business_area";
    public void setSelectBusinessArea(String businessArea) {
        SharedPreferences.Editor editor = share.edit().putString(SELECT_BUSINESS_AREA, businessArea);
        commit(editor);
    }

    public String getSelectBusinessArea(String businessArea){
        return share.getString(SELECT_BUSINESS_AREA, businessArea);
    }


    /**
     * 選擇市场地址ID
     */
    public static final String SELECT_BUSINESS_ID = "select_business_id";
    /**
     * Area ID kept under its own key, select_business_id, not under BUSINESS_ID.
     */
    public void setSelectBusinessAreaId(String businessAreaId) {
        SharedPreferences.Editor editor = share.edit().putString(SELECT_BUSINESS_ID, businessAreaId);
        commit(editor);
    }

    public String getSelectBusinessAreaId(String businessAreaId){
        return share.getString(SELECT_BUSINESS_ID, businessAreaId);
    }


    private static final String DEVICE_KEY = "device_token";
    @SuppressWarnings("unused")
    public void setDevice_Token(String device_token) {
        SharedPreferences.Editor editor = share.edit().putString(DEVICE_KEY, device_token);
        commit(editor);
    }
    /**
     * Returns an empty string, not null, when no token has been saved.
     */
    public String getDeviceToken(){
        return share.getString(DEVICE_KEY, "");
    }



    /**
     * The key is Constant.ID concatenated in front of the history key, so reads and writes meet
     * only while Constant.ID yields the same text.
     */
    public void setSourceOfGoodGoodsSearchHistory(List<String> historys) {
        SharedPreferences.Editor editor = share.edit().putString(Constant.ID + SOURCE_OF_GOOD_GOODS_SEARCH_HISTORY, createRegularExStr(historys));
        commit(editor);
    }

    public List<String> getSourceOfGoodGoodsSearchHistory() {
        String string = share.getString(Constant.ID + SOURCE_OF_GOOD_GOODS_SEARCH_HISTORY, null);
        return !TextUtils.isEmpty(string) ? Arrays.asList(string.split(REGULAR_EX)) : null;
    }





    /**
     * Two parallel sets of location keys, prefixed t_ and f_, plus unprefixed city, district, lat,
     * lng and building keys. Coordinates are stored as strings, so callers parse them.
     */
    private static final String T_LAT = "t_lat";
    private static final String T_LNG = "t_lng";
    private static final String F_ADDRESS = "f_address";
    private static final String F_LAT = "f_lat";
    private static final String F_LNG = "f_lng";
    private static final String LOCATION_CITY = "location_city";
    private static final String NEW_DISTRICT = "new_district";
    private static final String LAT = "lat";
    private static final String LNG = "lng";
    private static final String BUILDING = "building";
    private static final String F_AREA = "f_area";
    private static final String F_CITY = "f_city";
    private static final String T_CITY = "t_city";
    private static final String T_AREA = "t_area";


    public void settLat(String tLat) {
        SharedPreferences.Editor editor = share.edit().putString(T_LAT, tLat);
        commit(editor);
    }

    public String gettLat(String tLat) {
        return share.getString(T_LAT, tLat);
    }

    public void settLng(String tLng) {
        SharedPreferences.Editor editor = share.edit().putString(T_LNG, tLng);
        commit(editor);
    }

    public String gettLng(String tLng) {
        return share.getString(T_LNG, tLng);
    }
    public void setfAddresss(String fAddresss) {
        SharedPreferences.Editor editor = share.edit().putString(F_ADDRESS, fAddresss);
        commit(editor);
    }

    public String getfAddresss(String fAddresss) {
        return share.getString(F_ADDRESS, fAddresss);
    }

    public void setfLat(String fLat) {
        SharedPreferences.Editor editor = share.edit().putString(F_LAT, fLat);
        commit(editor);
    }

    public String getfLat(String fLat) {
        return share.getString(F_LAT, fLat);
    }
    public void setfLng(String fLng) {
        SharedPreferences.Editor editor = share.edit().putString(F_LNG, fLng);
        commit(editor);
    }
    public void setfArea(String fArea) {
        SharedPreferences.Editor editor = share.edit().putString(F_AREA, fArea);
        commit(editor);
    }
    /**
     * Unlike the parameterized getters, returns "" when unset.
     */
    public String getfArea() {
        return share.getString(F_AREA, "");
    }
    public void setfCity(String fCity) {
        SharedPreferences.Editor editor = share.edit().putString(F_CITY, fCity);
        commit(editor);
    }
    public String getfCity() {
        return share.getString(F_CITY, "");
    }
    public void settCity(String tCity) {
        SharedPreferences.Editor editor = share.edit().putString(T_CITY, tCity);
        commit(editor);
    }
    public String gettCity() {
        return share.getString(T_CITY, "");
    }
    public void settArea(String tArea) {
        SharedPreferences.Editor editor = share.edit().putString(T_AREA, tArea);
        commit(editor);
    }
    public String gettArea() {
        return share.getString(T_AREA, "");
    }
    /**
     * Declared apart from setfLng but reads the same F_LNG key.
     */
    public String getfLng(String fLng) {
        return share.getString(F_LNG, fLng);
    }
    /**
     * T_ADDRESS is declared further down; static constants can be used anywhere in the class
     * regardless of order.
     */
    public void settAddresss(String tAddresss) {
        SharedPreferences.Editor editor = share.edit().putString(T_ADDRESS, tAddresss);
        commit(editor);
    }

    public String gettAddresss(String tAddresss) {
        return share.getString(T_ADDRESS, tAddresss);
    }

    public void setCITY(String city) {
        SharedPreferences.Editor editor = share.edit().putString(LOCATION_CITY, city);
        commit(editor);
    }

    public String getCITY(String city) {
        return share.getString(LOCATION_CITY, city);
    }

    public void setNewDistrict(String newDistrict) {
        SharedPreferences.Editor editor = share.edit().putString(NEW_DISTRICT, newDistrict);
        commit(editor);
    }

    public String getNewDistrict(String newDistrict) {
        return share.getString(NEW_DISTRICT, newDistrict);
    }

    /**
     * LAT and LNG are separate from the t_ and f_ coordinate pairs and are read and written
     * independently.
     */
    public void setLAT(String lat){
        SharedPreferences.Editor editor = share.edit().putString(LAT, lat);
        commit(editor);
    }

    public String getLAT(String lat){
        return share.getString(LAT, lat);
    }


    public void setLNG(String lng){
        SharedPreferences.Editor editor = share.edit().putString(LNG, lng);
        commit(editor);
    }
    public String getLNG(String lng){
        return share.getString(LNG, lng);
    }
    public void setBUILDING(String building){
        SharedPreferences.Editor editor = share.edit().putString(BUILDING, building);
        commit(editor);
    }
    public String getBUILDING(String building){
        return share.getString(BUILDING, building);
    }

    private static final String T_ADDRESS = "t_address";
    private static final String F_DETAILED = "f_detailed";
    private static final String T_DETAILED = "t_detailed";

    public void setF_detailed(String f_detail){
        SharedPreferences.Editor editor = share.edit().putString(F_DETAILED, f_detail);
        commit(editor);
    }
    /**
     * Returns "" when no detail was saved.
     */
    public String getF_detailed(){
        return share.getString(F_DETAILED, "");
    }


    public void setT_detailed(String t_detail){
        SharedPreferences.Editor editor = share.edit().putString(T_DETAILED, t_detail);
        commit(editor);
    }
    public String getT_detailed(){
        return share.getString(T_DETAILED, "");
    }

}
