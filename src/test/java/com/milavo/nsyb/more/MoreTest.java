/*
 * Exercises the More page and the screens reached from it against the shared backend: contacts
 * derived from orders, help and agreement pages, complaints, contact-us calls, sharing and cache
 * clearing. Screens are opened the way the app starts them: next pops the next started intent and
 * checks its target, open builds the screen from that intent, and tapMore clicks a grid item by
 * its label. The call tests first delete the call record they will look for, so waiting for it to
 * reappear shows the app posted a new one.
 */
package com.milavo.nsyb.more;

import static com.milavo.nsyb.wallet.WalletTest.drainStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.AboutActivity;
import com.milavo.nsyb.activity.ComplaintsSuggestionsActivity;
import com.milavo.nsyb.activity.ContactDetailActivity;
import com.milavo.nsyb.activity.ContactUsActivity;
import com.milavo.nsyb.activity.ContactsActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.SettingActivity;
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.dialog.TextDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** Contacts, help and agreements, contact us and complaints, share, clear the cache. */
public class MoreTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Builds the activity from the given intent and runs setup, so the screen sees the extras
        // its caller added.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity a, Class<?> type) {
        // Pops the next started intent and fails unless its component is type.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Home on its More page. */
    private static HomeActivity more() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_rb_more).performClick();
        settle();
        return home;
    }

    /** Taps the More grid's item whose label is name (the header takes the first row). */
    private static void tapMore(HomeActivity home, String name) {
        // Builds each item's view to read its texts; positions before numColumns are skipped
        // because the header fills the first row. A label not found fails the test with that
        // label.
        GridView grid = (GridView) home.findViewById(R.id.more_gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (i >= grid.getNumColumns() && texts(item).contains(name)) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    private static void callGranted() {
        // Grants the phone-call permission to the application so the call flows can go on to start
        // a dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void contactsListBuyersAndSuppliersFromOrdersCallOneAndOpenADetail() throws Exception {
        callGranted();
        login("13800000001", "123456");
        drainStarted();
        ContactsActivity seller = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        final ListView buyers = (ListView) seller.findViewById(R.id.buyers_lv_content);
        // The buyers list loads asynchronously, so the test waits for at least one row.
        idleUntil(() -> buyers.getAdapter().getCount() > 0);
        // earlier tests may have sold to other buyers: pick 李买家's row
        int at = 0;
        while (!"李买家".equals(((TextView) buyers.getAdapter().getView(at, null, buyers)
                .findViewById(R.id.itembuyer_tv_name)).getText().toString())) {
            at++;
        }
        View row = buyers.getAdapter().getView(at, null, buyers);
        // The KHLXR record is removed first, so waiting for one afterwards proves this tap posted
        // a new record.
        backend.list("callRecords").remove(backend.find("callRecords", "source", "KHLXR"));
        buyers.performItemClick(row, at, at);
        Dialog call = ShadowDialog.getLatestDialog();
        // The confirmation text ends with the buyer's number, and confirming starts a tel URI with
        // it.
        assertEquals("确认拨打电话\n13900000002", ((TextView) call.findViewById(R.id.tv_content)).getText().toString());
        call.findViewById(R.id.bt_sure).performClick();
        assertEquals("tel:13900000002", shadowOf(seller).getNextStartedActivity().getData().toString());
        idleUntil(() -> backend.find("callRecords", "source", "KHLXR") != null);
        JsonObject record = backend.find("callRecords", "source", "KHLXR");
        // The record links the calling member to the called one, here member 1001 to member 1002.
        assertEquals("1001>1002", record.get("memberId").getAsString() + ">" + record.get("b_memberId").getAsString());

        // As the buyer there are no buyer contacts, hence the empty toast; the second page lists
        // the single seller it bought from.
        login("13900000002", "123456");

        drainStarted();
        ContactsActivity buyer = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        settle();
        assertEquals("暂无采购商客户", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        ((ViewPager) buyer.findViewById(R.id.contacts_vp_contents)).setCurrentItem(1);
        final ListView suppliers = (ListView) buyer.findViewById(R.id.suppliers_lv_content);
        idleUntil(() -> suppliers.getAdapter().getCount() == 1);
        suppliers.performItemClick(suppliers.getAdapter().getView(0, null, suppliers), 0, 0);
        // The detail screen is started asynchronously, so the test waits until an intent is queued
        // before taking it.
        idleUntil(() -> shadowOf(buyer).peekNextStartedActivity() != null);
        ContactDetailActivity detail = open(ContactDetailActivity.class, next(buyer, ContactDetailActivity.class));
        assertEquals("张记蔬菜行", ((TextView) detail.findViewById(R.id.contactdetail_tv_shopname)).getText().toString());
        assertEquals("13800000001", ((TextView) detail.findViewById(R.id.contactdetail_tv_mobile)).getText().toString());
        assertEquals("蔬菜", ((TextView) detail.findViewById(R.id.contactdetail_tv_main_catelogy)).getText().toString());
    }

    @Test
    public void helpLegalStatementAndBothAgreementsOpenTheirPages() throws Exception {
        HomeActivity home = more();
        tapMore(home, "帮助中心");
        WebViewActivity help = open(WebViewActivity.class, next(home, WebViewActivity.class));
        // Checks the URL the WebView loaded and also fetches that URL over the network to confirm
        // the page carries its title.
        assertEquals(Urls.HELP_CENTER, shadowOf((WebView) help.findViewById(R.id.web_view_main)).getLastLoadedUrl());
        try (Scanner page = new Scanner(new URL(Urls.HELP_CENTER).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<title>帮助中心</title>"));
        }

        tapMore(home, "关于农商友");
        AboutActivity about = open(AboutActivity.class, next(home, AboutActivity.class));
        // Each About row pairs its label with the URL its WebView must load; the legal statement
        // uses AboutActivity's own path, and its asset file is then checked for its heading.
        String[][] rows = {{"法律声明", AboutActivity.PATH_LEGAL_STATEMENT},
                {"软件许可协议", Urls.LICENSE_SOFTWARE_AGREEMENT}, {"用户服务协议", Urls.LICENSE_USER_SERVICE_AGREEMENT}};
        int[] ids = {R.id.ll_legal_statement, R.id.ll_license_agreement, R.id.ll_user_agreement};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(rows[i][0], ((TextView) about.findViewById(ids[i])).getText().toString());
            about.findViewById(ids[i]).performClick();
            WebViewActivity web = open(WebViewActivity.class, next(about, WebViewActivity.class));
            assertEquals(rows[i][1], shadowOf((WebView) web.findViewById(R.id.web_view_main)).getLastLoadedUrl());
        }
        try (InputStream in = about.getAssets().open("html/legal_statement.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("法律声明"));
        }

        // WebActivity (no caller in the app) shows the page its entity names
        com.milavo.nsyb.entity.LocationEntity page = new com.milavo.nsyb.entity.LocationEntity();
        // The page travels as a LocationEntity extra whose url field is what gets loaded.
        page.url = Urls.LICENSE_USER_SERVICE_AGREEMENT;
        Activity web = open(com.milavo.nsyb.activity.WebActivity.class,
                new Intent().putExtra("extra_key_shops_entity", page));
        assertEquals(page.url, shadowOf((WebView) web.findViewById(R.id.source_web_main)).getLastLoadedUrl());
    }

    @Test
    public void aComplaintIsStoredAndTheSuccessDialogClosesTheScreenAnEmptyOneIsRefused() throws Exception {
        login("13800000001", "123456");
        drainStarted();
        HomeActivity home = more();
        tapMore(home, "关于农商友");
        AboutActivity about = open(AboutActivity.class, next(home, AboutActivity.class));
        about.findViewById(R.id.ll_complaints_suggestions).performClick();
        ComplaintsSuggestionsActivity c = open(ComplaintsSuggestionsActivity.class,
                next(about, ComplaintsSuggestionsActivity.class));
        // The number of complaints stored before this test is also the index the new complaint
        // will have.
        int stored = backend.list("complaints").size();

        // An empty submit shows the empty-content message on screen and stores nothing.
        c.findViewById(R.id.login_bt_suggestions).performClick();
        settle();
        assertTrue(texts(c.getWindow().getDecorView()).contains("投诉建议内容不能为空"));
        assertEquals(stored, backend.list("complaints").size());

        ((EditText) c.findViewById(R.id.et_suggestions)).setText("   ");
        // Whitespace alone leaves the submit button disabled.
        assertTrue(!c.findViewById(R.id.login_bt_suggestions).isEnabled());
        ((EditText) c.findViewById(R.id.et_suggestions)).setText("希望增加按市场筛选买家");
        c.findViewById(R.id.login_bt_suggestions).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TextDialog); // not the progress dialog shown at once
        JsonObject complaint = backend.list("complaints").get(stored).getAsJsonObject();
        // The stored complaint pairs the logged-in member's mobile with the typed text.
        assertEquals("13800000001:希望增加按市场筛选买家",
                complaint.get("member").getAsString() + ":" + complaint.get("content").getAsString());
        // Confirming the success dialog finishes the complaints screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void contactUsCallsTheServicePhoneAndRecordsTheCall() throws Exception {
        callGranted();
        login("13800000001", "123456");
        drainStarted();
        HomeActivity home = more();
        tapMore(home, "联系我们");
        ContactUsActivity us = open(ContactUsActivity.class, next(home, ContactUsActivity.class));
        // ContactUsComplaintsActivity (no caller in the app) opens the same screen
        Activity both = Robolectric.buildActivity(com.milavo.nsyb.activity.ContactUsComplaintsActivity.class).setup().get();
        both.findViewById(R.id.ll_contact_custom).performClick();
        next(both, ContactUsActivity.class);
        // Source 6 is the record this contact-us call leaves; it is removed first so its
        // reappearance proves a new post, made for member 1001.
        backend.list("callRecords").remove(backend.find("callRecords", "source", "6"));
        us.findViewById(R.id.contact_us_layout_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        // The service number confirmed in the dialog is dialled as a tel URI.
        assertEquals("tel:400-000-0000", shadowOf(us).getNextStartedActivity().getData().toString());
        idleUntil(() -> backend.find("callRecords", "source", "6") != null);
        assertEquals("1001", backend.find("callRecords", "source", "6").get("memberId").getAsString());
    }

    private static String sharedText(HomeActivity home) throws Exception {
        // The share intent is started only after an asynchronous step, so the test waits for it;
        // the chooser wraps a send intent whose text is returned.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareAsksToLogInFirstThenOffersTheShopTextAndLink() throws Exception {
        // With no id the share item opens login first; after logging in there, Home starts the
        // chooser without a second tap, and a later tap shares the same text.
        com.milavo.nsyb.app.Constant.ID = "";
        HomeActivity home = more();
        tapMore(home, "分享");
        Intent toLogin = next(home, com.milavo.nsyb.activity.LoginActivity.class);
        Activity login = open(com.milavo.nsyb.activity.LoginActivity.class, toLogin);
        ((EditText) login.findViewById(R.id.login_et_inputmobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_inputpwd)).setText("123456");
        login.findViewById(R.id.en_or_disable_bt).performClick();
        // The expected text joins shop name, main products, main category and description with
        // line breaks, then appends the HTML5 shop URL for business 2001 with no separator.
        String text = "张记蔬菜行\n主营：菠菜,生菜,土豆\n主营品类：蔬菜\n自家基地直供，每日新鲜到货" + Urls.HTML5_URL + "shop/index?businessId=2001";
        assertEquals(text, sharedText(home));
        settle();
        tapMore(home, "分享");
        assertEquals(text, sharedText(home));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolderAndShowsTheNewSize() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // 2048 bytes written into the cache directory make the displayed size nonzero before
        // clearing.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img.tmp"))) {
            out.write(new byte[2048]);
        }
        HomeActivity home = more();
        home.findViewById(R.id.home_title_right).performClick();
        SettingActivity setting = open(SettingActivity.class, next(home, SettingActivity.class));
        TextView size = (TextView) setting.findViewById(R.id.setting_tv_cache_size);
        assertTrue(size.getText().toString(), !size.getText().toString().equals("0B"));
        setting.findViewById(R.id.setting_layout_remove_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        // Advances the main looper by 600 ms so delayed work after clearing runs before the label
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("0B", size.getText().toString());
        // Afterwards the cache folder is empty, the size label reads 0B and the success toast is
        // the latest one.
        assertEquals(0, cache.listFiles().length);
        assertEquals("清除缓存成功", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
