/*
 * Tests shop creation, viewing, sharing and editing, and the pickers on the goods search screen. A
 * buyer with no shop is sent from the goods tab through two creation screens, and the seller's
 * existing shop 2001 is viewed, shared and edited. Screens are built by hand with open, and their
 * start intents are taken from the application-wide queue by next. restore puts the shops list and
 * the buyer's businessId back afterwards and, when a test saved one, the seller's shop snapshot.
 */
package com.milavo.nsyb.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.*;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.entity.GetAllProvinceEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Create my shop; view, edit and share it; business type and area pickers. */
public class ShopTest extends AppTest {

    /**
     * Controllers built by this test instance, destroyed in restore so that none reacts to a later
     * test's events.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();
    /**
     * Deep copy of the seller's shop, taken only by the edit test; when null, restore leaves the
     * seller's shop alone.
     */
    private JsonObject sellerShop;

    /** Leaves the stand-in as seeded: the buyer has no shop, the seller's shop is unchanged. */
    @After
    public void restore() {
        // Destroyed in the order they were built.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        // Iterates over a copy so that removing from the real list does not disturb the loop;
        // remove matches by equality, so the copied element finds its original.
        for (JsonElement e : backend.list("shops").deepCopy()) {
            if (e.getAsJsonObject().get("userId").getAsString().equals("1002")) {
                backend.list("shops").remove(e);
            }
        }
        backend.find("members", "memberId", "1002").addProperty("businessId", "");
        if (sellerShop != null) {
            // Puts the snapshot back at index 0, so this depends on the seller's shop being the
            // first entry of the shops list.
            backend.list("shops").set(0, sellerShop);
        }
    }

    /**
     * Builds, creates, starts and resumes the activity; a null intent gives it a default launch
     * intent.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The next started activity of that class (stale screens of other tests may start others). */
    private static Intent next(Class<?> type) {
        Intent i;
        // Started activities of other classes are taken from the queue and dropped on the way; if
        // none of the wanted class remains, the assertion error names it.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a pop-up other than before to show, and taps one of its buttons. */
    private static void popup(final PopupWindow before, int button) throws Exception {
        // Comparing with before skips a pop-up that was already shown, so the tap goes to the
        // newly opened one.
        idleUntil(() -> latestPopup() != before && latestPopup().isShowing());
        latestPopup().getContentView().findViewById(button).performClick();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void click(AdapterView<?> list, int position) {
        // A fresh row view is built from the adapter for the position, and the position is also
        // passed as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Adds a main product through the grid's add row and its input dialog. */
    private static void addProduct(Activity a, int gridId, String name) {
        GridView grid = (GridView) a.findViewById(gridId);
        // The add row is the adapter's last item, after the products already listed.
        int last = grid.getAdapter().getCount() - 1;
        grid.getAdapter().getView(last, null, grid).findViewById(R.id.create_shop_tv_add_product).performClick();
        // Tapping the add row shows an input dialog; the latest dialog is that one.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_main_product_name)).setText(name);
        input.findViewById(R.id.bt_sure).performClick();
    }

    /** Logged in without a shop: publishing on the goods tab prompts to complete the shop first. */
    private AddShopDetailsActivity openAddShop(HomeActivity home) throws Exception {
        // Logs in as the buyer, whose member record has an empty businessId, so the app treats the
        // user as having no shop.
        login("13900000002", "123456");
        assertEquals("", Constant.BUSINESS_ID);
        home.findViewById(R.id.home_rb_goods).performClick();
        home.findViewById(R.id.home_title_right).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Publishing on the goods tab without a shop shows this prompt dialog; confirming it
        // starts the shop creation screen.
        assertEquals("暂无商铺信息，请完善商铺信息", ((TextView) prompt.findViewById(R.id.tv_title)).getText());
        prompt.findViewById(R.id.bt_sure).performClick();
        return open(AddShopDetailsActivity.class, next(AddShopDetailsActivity.class));
    }

    @Test
    public void buyerCreatesShopInTwoStepsFromGoodsTab() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        AddShopDetailsActivity first = openAddShop(home);
        ((EditText) first.findViewById(R.id.shop_name)).setText("陈记干货行");
        first.findViewById(R.id.tv_shop_location).performClick();
        // Closing the location pop-up fills in the location the assertion expects.
        popup(null, R.id.iv_close);
        assertEquals("广东省广州市白云区", text(first, R.id.tv_shop_location));
        ((EditText) first.findViewById(R.id.shop_address)).setText("江南市场B区3档");
        first.findViewById(R.id.rg_business_model_enterprise).performClick();
        first.findViewById(R.id.market_location).performClick();
        // The location pop-up is passed as before, so the wait skips it and picks the market
        // pop-up.
        popup(latestPopup(), R.id.iv_close);
        assertEquals("江南农批市场", text(first, R.id.market_location));
        final GridView main = (GridView) first.findViewById(R.id.main_classify_gv);
        // Categories load asynchronously; all five main categories must be in the grid before one
        // can be clicked.
        idleUntil(() -> main.getAdapter().getCount() == 5);
        click(main, 1);
        click((GridView) first.findViewById(R.id.other_classify_gv), 0);
        first.findViewById(R.id.titlebar_layout_right).performClick();

        AddSecondShopActivity second = open(AddSecondShopActivity.class, next(AddSecondShopActivity.class));
        addProduct(second, R.id.main_product_gridView, "橙子");
        ((EditText) second.findViewById(R.id.shop_introduct)).setText("产地直供");
        second.findViewById(R.id.titlebar_layout_right).performClick();
        // Constant.BUSINESS_ID starts empty and is set once the second screen's save succeeds,
        // which marks the end of the creation.
        idleUntil(() -> !"".equals(Constant.BUSINESS_ID));

        assertEquals("新增商铺成功", toast());
        JsonObject shop = backend.need("shops", "businessId", Constant.BUSINESS_ID, "no shop");
        assertEquals("1002", shop.get("userId").getAsString());
        // Five saved fields are joined with "|" so one comparison checks them all: name, business
        // model 1 from the enterprise radio button, category ids, the one added product, and the
        // area id.
        assertEquals("陈记干货行|1|2:0,1:1|橙子|440111", shop.get("shopsName").getAsString() + "|"
                + shop.get("businessModel").getAsString() + "|" + shop.get("categoryIds").getAsString() + "|"
                + shop.get("mainProduct").getAsString() + "|" + shop.get("areaId").getAsString());
        // The buyer's member record now points at the new shop, so restore must clear it again.
        assertEquals(Constant.BUSINESS_ID, backend.find("members", "memberId", "1002").get("businessId").getAsString());
        // After creation the app returns to the home page; this consumes that start before the
        // publish tap below.
        next(HomeActivity.class);
        // with a shop, publishing goods now opens the goods form
        home.findViewById(R.id.home_title_right).performClick();
        // With BUSINESS_ID set, the same title button now opens the goods form instead of the
        // prompt.
        next(AddGoodActivity.class);
    }

    @Test
    public void createShopChecksNameThenLocation() throws Exception {
        AddShopDetailsActivity first = openAddShop(open(HomeActivity.class, null));
        first.findViewById(R.id.titlebar_layout_right).performClick();
        assertEquals("请输入商铺名称", toast());
        ((EditText) first.findViewById(R.id.shop_name)).setText("陈记干货行");
        first.findViewById(R.id.tv_shop_location).performClick();
        popup(null, R.id.cancel);
        assertEquals("", text(first, R.id.tv_shop_location));
        first.findViewById(R.id.titlebar_layout_right).performClick();
        assertEquals("请输入商铺所在地", toast());
    }

    @Test
    public void sellerViewsSharesAndEditsShop() throws Exception {
        // Snapshot taken before any edit so restore can put the seller's shop back unchanged.
        sellerShop = backend.need("shops", "businessId", "2001", "no shop").deepCopy();
        HomeActivity home = open(HomeActivity.class, null);
        // LoginActivity asked to manage the shop: after login Home opens the shop screen
        Constant.USER_INFO = null;
        // The shop_01 extra marks a login made to manage the shop, after which the app opens the
        // shop screen for the seller.
        LoginActivity login = open(LoginActivity.class,
                new Intent(home, LoginActivity.class).putExtra("shop_01", "shop_01"));
        ((EditText) login.findViewById(R.id.login_et_inputmobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_inputpwd)).setText("123456");
        login.findViewById(R.id.en_or_disable_bt).performClick();
        // USER_INFO was cleared above, so it becoming non-null shows the login finished.
        idleUntil(() -> Constant.USER_INFO != null);
        final AlterShopDetailsActivity shop = open(AlterShopDetailsActivity.class, next(AlterShopDetailsActivity.class));
        // The shop details load asynchronously; the name appearing means the other fields are
        // filled too.
        idleUntil(() -> text(shop, R.id.tv_shop_name).equals("张记蔬菜行"));
        assertEquals("广东省广州市白云区|江南农批市场|个人经营|蔬菜", text(shop, R.id.tv_shop_location) + "|"
                + text(shop, R.id.et_where_location) + "|" + text(shop, R.id.tv_business_model) + "|"
                + text(shop, R.id.main_category_selected));

        shop.findViewById(R.id.shop_share).performClick();
        // Sharing starts a chooser, and the text to share is in the intent wrapped inside it.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("张记蔬菜行\n主营商品：菠菜,生菜,土豆\n主营分类：蔬菜\n"));
        // The shared text ends with the shop's page name, which contains its business id 2001.
        assertTrue(shared, shared.endsWith("shop2001.html"));

        // The title bar's right text first switches the screen to editing; the same button later
        // saves.
        shop.findViewById(R.id.titlebar_tv_right).performClick();
        final EditText address = (EditText) shop.findViewById(R.id.et_shop_address);
        final GridView main = (GridView) shop.findViewById(R.id.main_classify_gv);
        // Editing fields are filled asynchronously, so the test waits for the address and all five
        // main categories before typing.
        idleUntil(() -> address.getText().length() > 0 && main.getAdapter().getCount() == 5);
        address.setText("江南大道1号A区15档");
        addProduct(shop, R.id.main_product_gv, "白菜");
        ((EditText) shop.findViewById(R.id.et_shops_desc)).setText("新到白菜");
        shop.findViewById(R.id.titlebar_tv_right).performClick();
        // After saving, the view mode shows the new address, which marks that the save round trip
        // is done.
        idleUntil(() -> text(shop, R.id.tv_shop_address).equals("江南大道1号A区15档"));
        assertEquals("修改商铺成功", toast());
        assertEquals("新到白菜", text(shop, R.id.tv_shops_desc));
        JsonObject saved = backend.need("shops", "businessId", "2001", "no shop");
        // The added product is appended after the three the seller already had.
        assertEquals("菠菜,生菜,土豆,白菜", saved.get("mainProduct").getAsString());
        assertEquals("1:0,2:1", saved.get("categoryIds").getAsString());
    }

    /** Starts the picker that the search screen asked for a result. */
    private <T extends Activity> T pick(Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        // Builds the picker from the intent the search screen started for result, as the system
        // would.
        return open(type, shadowOf(from).getNextStartedActivityForResult().intent);
    }

    private static void answer(Activity from, Activity picker) {
        // The picker must have finished itself after the click before its result can be handed
        // back.
        assertTrue(picker.isFinishing());
        // Passes the picker's own start intent together with its result code and data, so the
        // search screen's result handling sees a normal reply.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    private static String areaAt(ListView list, int position) {
        // Returns null while the list has no adapter yet, so idleUntil can poll before the areas
        // have loaded.
        return list.getAdapter() == null ? null : ((GetAllProvinceEntity) list.getAdapter().getItem(position)).getArea();
    }

    @Test
    public void nearbyGoodsFilterPicksTypeScopeAndPlace() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        home.findViewById(R.id.home_rb_reception).performClick();
        // The first reception tile opens the nearby goods screen, whose search button leads to the
        // three picker rows.
        click((GridView) home.findViewById(R.id.reception_gv), 0);
        GoodsGoodActivity goods = open(GoodsGoodActivity.class, next(GoodsGoodActivity.class));
        goods.findViewById(R.id.tv_type_search).performClick();

        BusinessTypeActivity type = pick(goods, R.id.rlyt_business_type, BusinessTypeActivity.class);
        ListView rows = (ListView) type.findViewById(R.id.lv_type_business_choose);
        // The business type list is filled at once with four rows; the third row is picked.
        assertEquals(4, rows.getAdapter().getCount());
        click(rows, 2);
        answer(goods, type);
        assertEquals("合作社", text(goods, R.id.tv_business_type));

        // The same picker activity is reused for the business scope, whose six rows load
        // asynchronously.
        type = pick(goods, R.id.rlyt_business_area, BusinessTypeActivity.class);
        final ListView scopes = (ListView) type.findViewById(R.id.lv_type_business_choose);
        idleUntil(() -> scopes.getAdapter() != null && scopes.getAdapter().getCount() == 6);
        click(scopes, 1);
        answer(goods, type);
        assertEquals("蔬菜", text(goods, R.id.tv_business_area));

        SelectAreaActivity area = pick(goods, R.id.rlyt_product_address, SelectAreaActivity.class);
        final ListView left = (ListView) area.findViewById(R.id.lv_left);
        final ListView right = (ListView) area.findViewById(R.id.lv_right);
        // Left list: provinces. Choosing one loads its cities into the right list, and choosing a
        // city replaces them with its districts.
        idleUntil(() -> "广东省".equals(areaAt(left, 1)));
        click(left, 1);
        idleUntil(() -> "广州市".equals(areaAt(right, 0)));
        click(right, 0);
        idleUntil(() -> "白云区".equals(areaAt(right, 0)));
        // Index 1 of the district list, the second district.
        click(right, 1);
        answer(goods, area);
        assertEquals("广东省广州市天河区", text(goods, R.id.tv_from_address));
        // The area id travels in the picker's result intent next to the display text.
        assertEquals("440106", shadowOf(area).getResultIntent().getStringExtra("areaId"));
    }

    @Test
    public void areaPickerEndsAtRegionWithoutCities() throws Exception {
        SelectAreaActivity area = open(SelectAreaActivity.class, null);
        final ListView left = (ListView) area.findViewById(R.id.lv_left);
        // The region at index 4 of the left list has no cities, so selecting it ends the picker at
        // once.
        idleUntil(() -> "香港特别行政区".equals(areaAt(left, 4)));
        click(left, 4);
        assertTrue(area.isFinishing());
        Intent result = shadowOf(area).getResultIntent();
        // The city id comes back as an empty string, which makes the joined value end with "|".
        assertEquals("香港特别行政区|810000|", result.getStringExtra("address") + "|"
                + result.getStringExtra("proviceId") + "|" + result.getStringExtra("cityId"));
    }
}
