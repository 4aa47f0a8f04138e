/*
 * Drives the seller's Goods tab end to end against the in-process backend: listing products by
 * status, taking them off and back on sale, changing price and stock, editing, deleting and
 * publishing products, plus the on-sale pickers used by other screens. Most tests log in, build
 * HomeActivity and wait until the three tab titles show their counts, then work through real
 * views. Screens one activity starts are found with started and built with next; finished screens
 * hand their outcome back with result or backHome. resetProducts restores shop 2001's products
 * from seed.json before and after every test, so each test can start from two products per status
 * whatever ran before.
 */
package com.milavo.nsyb.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.*;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.Category;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.fragment.GoodsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import javax.imageio.ImageIO;
import kankan.wheel.widget.WheelView;

/** My goods, tried from the Goods tab as the seller 13800000001 (shop 2001). */
@SuppressWarnings("unchecked")
public class GoodsTest extends AppTest {

    /**
     * Resource ids of the three product lists, one per status tab; names and row take one of
     * these.
     */
    static final int SALING = R.id.goods_saling_right_content_lv;
    static final int SOLD_OUT = R.id.goods_sold_out_right_content_lv;
    static final int WAIT_AUDIT = R.id.goods_wait_audit_right_content_lv;

    /**
     * Set by openGoods or the logged-out test; closeHome tears the activity down only when one was
     * built.
     */
    ActivityController<HomeActivity> homeCtl;
    HomeActivity home;

    @After
    public void closeHome() {
        if (homeCtl != null) {
            homeCtl.pause().stop().destroy();
        }
    }

    /** Puts the shop's products back as seeded, before and after each test. */
    @Before
    @After
    public void resetProducts() throws Exception {
        // Edits the backend's live products array; the loop walks a deep copy so removals do not
        // touch the array being walked. Only business 2001's entries are dropped and re-added, so
        // other shops' products keep any changes.
        JsonArray products = backend.list("products");
        for (JsonElement p : products.deepCopy()) {
            if ("2001".equals(p.getAsJsonObject().get("businessId").getAsString())) {
                products.remove(p);
            }
        }
        // The seed is read afresh from the backend's classpath resource each time, so products a
        // test changed or deleted come back with their seeded values.
        JsonArray seed = new JsonParser().parse(new InputStreamReader(BackendServer.class.getResourceAsStream("seed.json"),
                "UTF-8")).getAsJsonObject().getAsJsonArray("products");
        for (JsonElement p : seed) {
            if ("2001".equals(p.getAsJsonObject().get("businessId").getAsString())) {
                products.add(p);
            }
        }
    }

    /** Logs the seller in, starts the app and opens the Goods tab; returns once the lists are loaded. */
    void openGoods() throws Exception {
        login("13800000001", "123456");
        homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeCtl.get();
        home.findViewById(R.id.home_rb_goods).performClick();
        // The titles carry counts, so waiting for two, two and two means all three lists have
        // loaded the seeded products.
        awaitTitles("在售(2)", "已下架(2)", "待审核(2)");
    }

    void awaitTitles(String... titles) throws Exception {
        // Compares the tab strip's texts, in order, with the expected titles and keeps idling
        // until they match.
        idleUntil(() -> texts(home.findViewById(R.id.goods_tp_goodstype)).equals(Arrays.asList(titles)));
    }

    /** The product names a list shows, in order. */
    List<String> names(int listId) {
        ListView lv = (ListView) home.findViewById(listId);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each adapter item is read as a GoodsDTO.ProductListEntity, so this only suits the
            // goods lists.
            out.add(((GoodsDTO.ProductListEntity) lv.getAdapter().getItem(i)).getProductName());
        }
        return out;
    }

    /** The row of the named product, as the list shows it. */
    View row(int listId, String name) {
        ListView lv = (ListView) home.findViewById(listId);
        // Builds a fresh view from the adapter at the product's position rather than finding an
        // on-screen child, so it reflects the data at call time; tests fetch the row again after
        // each change.
        return lv.getAdapter().getView(names(listId).indexOf(name), null, lv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static void confirm() {
        // Clicks the sure button of the most recently shown dialog, the confirmation that the
        // tested actions raise.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
    }

    static void tap(AdapterView<?> list, int position) {
        // Passing a freshly built row view with the position as both position and id fires the
        // list's item-click listener as a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Starts the screen that from started, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the actual started intent so its extras reach the new screen, then runs the full
        // lifecycle with setup.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The next intent from started for that class. */
    static Intent started(Activity from, Class<?> type) {
        // Consumes queued intents in start order until one targets type; intents with no
        // component, or for other classes, are skipped and lost from the queue. If none match, the
        // test fails naming the class.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** Hands Home (singleTask) the intent that from started it with. */
    void backHome(Activity from) {
        // newIntent hands the intent to the existing Home instance, the way a singleTask activity
        // receives it instead of a new copy being created.
        homeCtl.newIntent(started(from, HomeActivity.class));
    }

    /** Hands to the result that a screen it started for a result finished with. */
    static void result(Activity to, Activity from) {
        // The screen must already be finishing; its result code and result intent are delivered to
        // the caller, matched by the intent that started it.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps button of from, types value into the number screen it opens, and confirms. */
    static PopActivty number(Activity from, View button, String value) {
        // The button must start PopActivty; the value goes into et_number and the sure button
        // submits it. The returned screen is what callers check for finishing or pass to backHome
        // or result.
        button.performClick();
        PopActivty pop = next(from, PopActivty.class);
        ((EditText) pop.findViewById(R.id.et_number)).setText(value);
        pop.findViewById(R.id.bt_sure).performClick();
        return pop;
    }

    @Test
    public void browseMyGoodsByStatus() throws Exception {
        openGoods();
        assertEquals(Arrays.asList("奶油生菜", "本地菠菜"), names(SALING));
        // A product with zero stock shows the flag image and its price button is labelled for
        // restocking instead of changing the price.
        View sold = row(SALING, "奶油生菜");
        assertEquals("0.00公斤", text(sold, R.id.stock));
        assertEquals(View.VISIBLE, sold.findViewById(R.id.img_flag).getVisibility());
        assertEquals("补库存", text(sold, R.id.alter_price_btn));
        assertEquals("3.50元/公斤", text(row(SALING, "本地菠菜"), R.id.price));
        assertEquals(Arrays.asList("黄心土豆", "白萝卜"), names(SOLD_OUT));
        assertEquals("上架", text(row(SOLD_OUT, "黄心土豆"), R.id.sold_out_btn));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.goods_tp_goodstype)).getChildAt(0);
        // Selects the wait-audit tab by its index among the children of the tab strip's first
        // child, then lets the looper settle before reading that list.
        tabs.getChildAt(GoodsFragment.TAB_INDEX_WAIT_AUDIT).performClick();
        settle();
        assertEquals(Arrays.asList("赣南脐橙", "麒麟西瓜"), names(WAIT_AUDIT));
        assertEquals("审核中", text(row(WAIT_AUDIT, "赣南脐橙"), R.id.shop_status));
        View refused = row(WAIT_AUDIT, "麒麟西瓜");
        // A refused product shows its refusal reason in brackets and, having no price, the
        // on-request label in the price field.
        assertEquals("审核未通过", text(refused, R.id.shop_status));
        assertEquals("(图片不清晰)", text(refused, R.id.status_describle));
        assertEquals("面议", text(refused, R.id.price));
    }

    @Test
    public void takeOffSaleAndPutBack() throws Exception {
        openGoods();
        // Each move goes through the confirmation dialog and the server; afterwards one count
        // drops by one and the other rises by one.
        row(SALING, "本地菠菜").findViewById(R.id.sold_out_btn).performClick();
        confirm();
        awaitToast("下架成功");
        awaitTitles("在售(1)", "已下架(3)", "待审核(2)");
        assertTrue(names(SOLD_OUT).contains("本地菠菜"));

        row(SOLD_OUT, "本地菠菜").findViewById(R.id.sold_out_btn).performClick();
        confirm();
        awaitToast("上架成功");
        awaitTitles("在售(2)", "已下架(2)", "待审核(2)");
        assertTrue(names(SALING).contains("本地菠菜"));
    }

    @Test
    public void takeOffRefusedByTheServerShowsFailure() throws Exception {
        openGoods();
        View row = row(SALING, "本地菠菜");
        // Product 101 is deleted from the backend after its row was built, so the off-sale request
        // names a product the server no longer has and the app shows the failure toast.
        backend.list("products").remove(backend.find("products", "productId", "101")); // removed meanwhile
        row.findViewById(R.id.sold_out_btn).performClick();
        confirm();
        awaitToast("下架失败");
    }

    @Test
    public void changePriceAndStock() throws Exception {
        openGoods();
        // One button changes the price for a stocked product and the stock for one at zero: 4.2
        // becomes 4.20 per kilogram here, and 50 becomes stock 50.00 below.
        PopActivty pop = number(home, row(SALING, "本地菠菜").findViewById(R.id.alter_price_btn), "4.2");
        awaitToast("修改价格成功");
        // The number screen returns to Home through a new intent, so backHome hands that intent
        // over before waiting for the row to change.
        backHome(pop);
        idleUntil(() -> "4.20元/公斤".equals(text(row(SALING, "本地菠菜"), R.id.price)));

        pop = number(home, row(SALING, "奶油生菜").findViewById(R.id.alter_price_btn), "50");
        awaitToast("修改库存成功");
        backHome(pop);
        idleUntil(() -> "50.00公斤".equals(text(row(SALING, "奶油生菜"), R.id.stock)));
        // Once stock is above zero the same button is labelled for a price change again.
        assertEquals("改价", text(row(SALING, "奶油生菜"), R.id.alter_price_btn));
    }

    @Test
    public void priceOverTheLimitIsRefusedByTheApp() throws Exception {
        openGoods();
        // 1000000 is above the 999999.99 limit, so the number screen shows the limit toast, stays
        // open, and the backend price keeps its seeded 3.5.
        PopActivty pop = number(home, row(SALING, "本地菠菜").findViewById(R.id.alter_price_btn), "1000000");
        settle();
        assertEquals("输入数字不能大于999999.99", toast());
        assertFalse(pop.isFinishing());
        assertEquals("3.5", backend.find("products", "productId", "101").get("price").getAsString());
    }

    @Test
    public void editAndDeleteProduct() throws Exception {
        openGoods();
        row(SALING, "本地菠菜").findViewById(R.id.edit_btn).performClick();
        EditProductDetailsActivity edit = next(home, EditProductDetailsActivity.class);
        // For an on-sale product the title-bar right area is hidden; for the sold-out product
        // below, the title bar's right text is the delete control.
        assertEquals(View.GONE, edit.findViewById(R.id.titlebar_layout_right).getVisibility());
        assertEquals("广东省广州市白云区", text(edit, R.id.product_area));
        ((EditText) edit.findViewById(R.id.product_name)).setText("精品菠菜");
        edit.findViewById(R.id.save_btn).performClick();
        confirm();
        awaitToast("编辑商品保存成功");
        // Saving an edit returns to Home by a new intent; the renamed row then replaces the old
        // name in the on-sale list.
        backHome(edit);
        idleUntil(() -> names(SALING).contains("精品菠菜"));
        assertFalse(names(SALING).contains("本地菠菜"));

        row(SOLD_OUT, "黄心土豆").findViewById(R.id.edit_btn).performClick();
        edit = next(home, EditProductDetailsActivity.class);
        edit.findViewById(R.id.titlebar_tv_right).performClick();
        confirm();
        awaitToast("删除产品成功");
        // Deletion returns through an activity result instead, so result delivers it; then only
        // the sold-out count falls, from two to one, and product 103 is gone from the backend.
        result(home, edit);
        awaitTitles("在售(2)", "已下架(1)", "待审核(2)");
        assertEquals(Arrays.asList("白萝卜"), names(SOLD_OUT));
        assertNull(backend.find("products", "productId", "103"));
    }

    /** The phone's gallery (the media store): one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Must be set before the provider is queried; publishNewProduct fills it with a temporary
         * PNG.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{picture.getPath(), "Camera"});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Waits for a new pop-up, turns its wheel (if any) to item and confirms. */
    static void pick(PopupWindow before, int wheel, int item) throws Exception {
        // Waits for a popup other than before that is showing, since just after the click the
        // latest popup can still be the previous one. A wheel of 0 means there is no wheel to
        // turn.
        idleUntil(() -> popup() != before && popup().isShowing());
        if (wheel != 0) {
            ((WheelView) popup().getContentView().findViewById(wheel)).setCurrentItem(item);
        }
        // Closing with iv_close commits the wheel's current choice, as the labels asserted after
        // each pick show.
        popup().getContentView().findViewById(R.id.iv_close).performClick();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void publishNewProduct() throws Exception {
        // A 64 by 48 PNG in a temp file is the one picture the provider returns; the provider is
        // registered under authority media, and storage and camera permissions are granted before
        // the picker runs.
        Gallery.picture = File.createTempFile("spinach", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", Gallery.picture);
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openGoods();
        home.findViewById(R.id.home_title_right).performClick();
        AddGoodActivity cates = next(home, AddGoodActivity.class);
        ListView sub = (ListView) cates.findViewById(R.id.sub_list);
        // The sub-category list holds two groups; the first grid item of the first group is the
        // category the details screen then names.
        idleUntil(() -> sub.getAdapter().getCount() == 2);
        tap((AdapterView<?>) sub.getAdapter().getView(0, null, sub).findViewById(R.id.grid_view), 0);
        AddProductDetailsActivity add = next(cates, AddProductDetailsActivity.class);
        assertEquals("菠菜", text(add, R.id.product_cate_name));

        GridView images = (GridView) add.findViewById(R.id.image_gridview);
        // Tapping the first image cell opens the picker; choosing item 1 and handing the finished
        // picker's result back uploads the picture, and the image grid grows to two cells.
        images.getAdapter().getView(0, null, images).findViewById(R.id.img).performClick();
        ImageGoodsSelectActivity gallery = next(add, ImageGoodsSelectActivity.class);
        tap((AdapterView<?>) gallery.findViewById(R.id.image_select_gv), 1);
        result(add, gallery);
        awaitToast("上传图片成功");
        assertEquals(2, images.getAdapter().getCount());

        ((EditText) add.findViewById(R.id.product_name)).setText("高山菠菜");
        add.findViewById(R.id.rl_choice_adress).performClick();
        // The address popup has no wheel, so its preset choice is confirmed as is; in the unit
        // popup item 1 is the unit asserted next.
        pick(popup(), 0, 0);
        assertEquals("广东省广州市白云区", text(add, R.id.product_area));
        add.findViewById(R.id.Rl_clickUnit).performClick();
        pick(popup(), R.id.wheel_view_unit, 1);
        assertEquals("公斤", text(add, R.id.unit));
        // Stock and price each come from a number screen started for a result, so every finished
        // PopActivty's result is handed back to the form.
        result(add, number(add, add.findViewById(R.id.stockSum), "80"));
        result(add, number(add, add.findViewById(R.id.priceNum), "6.5"));
        // ticking "price on request" and unticking it gives the chosen price back
        add.findViewById(R.id.is_checked).performClick();
        // While ticked the price shows 0.00; unticking restores the earlier 6.5, formatted as
        // 6.50.
        assertEquals("0.00", text(add, R.id.priceNum));
        add.findViewById(R.id.is_checked).performClick();
        assertEquals("6.50", text(add, R.id.priceNum));
        add.findViewById(R.id.putaway_btn).performClick();
        confirm();
        awaitToast("新增商品上架成功");
        backHome(add);
        // A new product lands in the wait-audit list, whose count goes from two to three, showing
        // 80 and 6.5 as 80.00 and 6.50 per kilogram.
        awaitTitles("在售(2)", "已下架(2)", "待审核(3)");
        View row = row(WAIT_AUDIT, "高山菠菜");
        assertEquals("80.00公斤", text(row, R.id.stock));
        assertEquals("6.50元/公斤", text(row, R.id.price));
        assertEquals("审核中", text(row, R.id.shop_status));
    }

    @Test
    public void publishAsksForAPictureFirst() throws Exception {
        login("13800000001", "123456");
        Category spinach = new Category();
        spinach.setCategoryId("111");
        spinach.setCateName("菠菜");
        // Opens the details screen directly with a Category extra, bypassing the category screens;
        // without a picture, put-away only shows a toast and raises no CommonDialog confirmation.
        AddProductDetailsActivity add = Robolectric.buildActivity(AddProductDetailsActivity.class,
                new Intent().putExtra("category", spinach)).setup().get();
        ((EditText) add.findViewById(R.id.product_name)).setText("高山菠菜");
        add.findViewById(R.id.putaway_btn).performClick();
        assertEquals("请选择图片", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonDialog);
    }

    @Test
    public void onSaleListsAndStockPickers() throws Exception {
        login("13800000001", "123456");
        // GoodsSalingActivity and CargoListActivity each load the seller's two on-sale products on
        // their own.
        GoodsSalingActivity saling = Robolectric.buildActivity(GoodsSalingActivity.class).setup().get();
        ListView salingList = (ListView) saling.findViewById(R.id.goods_saling_right_content_lv);
        idleUntil(() -> salingList.getAdapter().getCount() == 2);
        CargoListActivity cargo = Robolectric.buildActivity(CargoListActivity.class).setup().get();
        ListView cargoList = (ListView) cargo.findViewById(R.id.cargo_content_lv);
        idleUntil(() -> cargoList.getAdapter().getCount() == 2);
        assertEquals("本地菠菜", text(cargoList.getAdapter().getView(0, null, cargoList), R.id.shop_name));

        // a delivery form picks goods on sale, then reviews the added ones and drops one
        Activity picker = Robolectric.buildActivity(GoodsOnSailingActivity.class).setup().get();
        ListView onSale = (ListView) picker.findViewById(R.id.list_view);
        // The null check lets idleUntil poll before the list has been given an adapter.
        idleUntil(() -> onSale.getAdapter() != null && onSale.getAdapter().getCount() == 2);
        tap(onSale, 0);
        picker.findViewById(R.id.right_btn).performClick();
        // The picker returns its choice as a serializable list under the flag extra; tapping row 0
        // and then the right button yields just that product.
        List<ProductDetails> picked = (List<ProductDetails>) shadowOf(picker).getResultIntent().getSerializableExtra("flag");
        assertEquals(1, picked.size());
        assertEquals("本地菠菜", picked.get(0).getProductName());

        // The second on-sale item is added to give the review screen a two-item list, passed under
        // extra_key_shops_entity.
        picked.add((ProductDetails) onSale.getAdapter().getItem(1));
        FragmentActivity added = Robolectric.buildActivity(CheckHasAddedGoodsActivity.class,
                new Intent().putExtra("extra_key_shops_entity", (Serializable) picked)).setup().get();
        tap((ListView) added.findViewById(R.id.list_view), 0);
        added.findViewById(R.id.right_btn).performClick();
        settle();
        ((DialogFragment) added.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.mOK).performClick();
        added.findViewById(R.id.left_btn).performClick();
        List<ProductDetails> kept = (List<ProductDetails>) shadowOf(added).getResultIntent().getSerializableExtra("flag");
        assertEquals(1, kept.size());
        assertEquals("奶油生菜", kept.get(0).getProductName());
    }

    @Test
    public void loggedOutGoodsTabAsksToLogIn() throws Exception {
        // Blank ids mean no one is logged in, so the Goods tab shows its not-logged-in view and
        // the add button starts LoginActivity with ADD_GOODS_FLAG as both key and value.
        Constant.ID = "";
        Constant.BUSINESS_ID = "";
        homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeCtl.get();
        home.findViewById(R.id.home_rb_goods).performClick();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.load_not_login_goods_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.main_goods_ll).getVisibility());
        home.findViewById(R.id.home_title_right).performClick();
        assertEquals(HomeActivity.ADD_GOODS_FLAG,
                started(home, LoginActivity.class).getStringExtra(HomeActivity.ADD_GOODS_FLAG));
    }
}
