/*
 * Checks the market home page on Home's source tab: the URL it loads for a guest and for a member,
 * and what each JsBridge method starts. The page's HTML is fetched to confirm it contains the
 * bridge call that the test then makes by hand. The single test runs in order. First a guest call
 * goes through login and resumes. Then each of the member's calls starts its screen at once.
 * Finally, clearing the login gates the next call again.
 */
package com.milavo.nsyb.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.ClassificationOfGoodsActivity;
import com.milavo.nsyb.activity.GoodsSearchResultActivity;
import com.milavo.nsyb.activity.GoodsSearchResultActivity2;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.IDeliveryGoodsDifferentCityEditActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.PlaceOfProductionGoodsActivity;
import com.milavo.nsyb.activity.PreciseSupplyActivity;
import com.milavo.nsyb.activity.ShopGoodsActivity;
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.entity.LocationEntity;
import com.milavo.nsyb.entity.ShopsInfo;
import com.milavo.nsyb.interfaces.impl.JsBridge;
import com.milavo.nsyb.util.componentcontrol.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.Scanner;

/** The market home page: its links call the JsBridge (the WebView runs no script here, so the test calls it). */
public class MarketPageTest extends AppTest {

    /**
     * Takes the next started intent, asserts its target class and returns it for further checks;
     * each call consumes one intent, so calls must follow the order in which screens were started.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void pageLinksOpenTheirScreensLoginGatedOnesResumeAfterLogin() throws Exception {
        // Empty IDs make the page URL carry businessId=0 and userId=0, the guest form; after login
        // userId becomes 1002.
        Constant.ID = "";
        Constant.BUSINESS_ID = "";
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        settle();
        home.findViewById(R.id.home_rb_source).performClick();
        settle();
        android.webkit.WebView web = (android.webkit.WebView) home.findViewById(R.id.source_web_main);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Urls.ORIGIN_GOOD_GOODS + "?businessId=0&userId=0", url);
        // Reads the whole page: the \A delimiter makes Scanner return everything up to the end of
        // input as a single token.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        String link = "marketId=1&provinceId=530000&cityId=&title=云南省";
        assertTrue(page.contains("JsBridge.method0('" + link + "')"));
        // The WebView runs no script, so the registered JsBridge object is taken from the shadow
        // and called directly, with the same argument the page contains.
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("JsBridge");

        // not logged in: the page's call opens login with the call's flag
        bridge.method0(link);
        // The place-of-origin screen is read only after login, because this gated call starts it
        // once Home receives the login's intent.
        loginAndResume(c, "method0");
        // the page is reloaded for the member
        assertEquals(Urls.ORIGIN_GOOD_GOODS + "?businessId=0&userId=1002", shadowOf(web).getLastLoadedUrl());
        // The query string is parsed into a LocationEntity: provinceId 530000 and the title come
        // from the link.
        LocationEntity origin = next(home, PlaceOfProductionGoodsActivity.class).getParcelableExtra("extra_key_shops_entity");
        assertEquals("530000", origin.provinceId);
        assertEquals("云南省", origin.title);

        // logged in: each call opens its screen at once
        bridge.method1("cateId=22&marketId=1&title=瓜果类");
        assertEquals("22", ((LocationEntity) next(home, GoodsSearchResultActivity2.class).getParcelableExtra("extra_key_shops_entity")).cateId);
        bridge.method5("marketId=1&productSign=1&title=当季热卖");
        assertEquals("1", ((LocationEntity) next(home, GoodsSearchResultActivity.class).getParcelableExtra("extra_key_shops_entity")).productSign);
        bridge.methodCate("marketId=1&cateId=2&title=水果");
        assertEquals("2", ((LocationEntity) next(home, ClassificationOfGoodsActivity.class).getParcelableExtra("extra_key_shops_entity")).cateId);
        bridge.jzhy("marketId=1&title=精准货源");
        next(home, PreciseSupplyActivity.class);
        bridge.method2("productId=201&businessId=2002&marketId=1&memberId=1003");
        assertEquals("2002", ((ShopsInfo) next(home, ShopGoodsActivity.class).getSerializableExtra("extra_key_shops_entity")).getBusinessId());
        bridge.goToShopList("{\"businessId\":\"2002\",\"shopsName\":\"李记水果行\"}");
        assertEquals("李记水果行", ((ShopsInfo) next(home, ShopGoodsActivity.class).getSerializableExtra("extra_key_shops_entity")).getShopsName());
        bridge.productInfo("productId=201");
        // Only the prefix is checked; further parameters follow the final &.
        assertTrue(next(home, WebViewActivity.class).getStringExtra("url").startsWith(Urls.HTML5_URL + "product/getProductByProdId?productId=201&"));
        bridge.cxhDetail("id=1");
        assertEquals(Urls.CAI_GOU_HUI_DETAIL_URL, next(home, WebViewActivity.class).getStringExtra("url"));
        bridge.method3("url=" + Urls.HTML5_URL + "school/index");
        assertEquals(Urls.HTML5_URL + "school/index", next(home, WebViewActivity.class).getStringExtra("url"));
        bridge.edit("memberAddressId=1");
        assertEquals("1", next(home, IDeliveryGoodsDifferentCityEditActivity.class).getStringExtra("flag"));
        // CALL_PHONE is granted before call, which is then expected to start a tel: URI built from
        // the mobile parameter.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.call("mobile=13600000004");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals("tel:13600000004", dial.getDataString());
        assertEquals("1002", bridge.getUserId());
        // encode followed by decode must return the JSON string unchanged.
        assertEquals("{\"a\":1}", bridge.decode(bridge.encode("{\"a\":1}")));
        bridge.toLogin();
        // The extra's default is true, so the check fails unless toLogin sets is_need_to_autologin
        // to false.
        assertFalse(next(home, LoginActivity.class).getBooleanExtra("is_need_to_autologin", true));
        // With login cleared, jzhy is gated again, and the flag it passes to login is method6.
        AppUtils.clearLoginInfo();
        bridge.jzhy("marketId=1&title=精准货源");
        loginAndResume(c, "method6");
        assertEquals("精准货源", ((LocationEntity) next(home, PreciseSupplyActivity.class).getParcelableExtra("extra_key_shops_entity")).title);
        c.pause().stop().destroy();
    }

    /** The call opened login with its flag; the buyer logs in, and login returns to Home (singleTask), which resumes the call. */
    private static void loginAndResume(ActivityController<HomeActivity> c, String flag) throws Exception {
        Intent toLogin = next(c.get(), LoginActivity.class);
        assertEquals(flag, toLogin.getStringExtra("flag"));
        Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_et_inputmobile)).setText("13900000002");
        ((EditText) login.findViewById(R.id.login_et_inputpwd)).setText("123456");
        login.findViewById(R.id.en_or_disable_bt).performClick();
        // Login completes asynchronously, so the wait is for it to start its next screen, which
        // must be Home.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // newIntent hands the login's Home intent to the existing Home rather than building a new
        // one.
        c.newIntent(next(login, HomeActivity.class));
    }
}
