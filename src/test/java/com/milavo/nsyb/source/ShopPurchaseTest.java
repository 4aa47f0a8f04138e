/*
 * Walks a buyer from Home through nearby goods to a shop, sets counts on its rows and places an
 * order. It then checks what the backend stored and what Home lists afterwards. Other tests open a
 * shop and its profile from the market page, and check count rules and an order refused for goods
 * taken off sale. shopOf creates a static Home controller that closeHome destroys after each test.
 * The helpers are layered: row scrolls a position into view, count opens a row's dialog and fills
 * it through type, and add taps the row's button, each settling after its click.
 */
package com.milavo.nsyb.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.GoodsGoodActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.ShopActivity;
import com.milavo.nsyb.activity.ShopGoodsActivity;
import com.milavo.nsyb.activity.ShopsInfoActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Visit a shop, view its profile and buy from it. */
public class ShopPurchaseTest extends AppTest {

    /**
     * Set by shopOf and cleared by closeHome; it stays null in tests that never open Home.
     */
    private static ActivityController<HomeActivity> home;

    /** Home stays registered for the app's events while it lives: one Home, as on a device. */
    @After
    public void closeHome() {
        // Tests that never call shopOf leave the field null, so there is nothing to destroy.
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
    }

    static Activity started(Activity from, Class<? extends Activity> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // Builds and sets up the started screen from the captured intent, after checking its
        // class.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static View row(Activity shop, int position) {
        RecyclerView list = (RecyclerView) shop.findViewById(R.id.listView);
        // The RecyclerView binds holders only for laid-out positions, so it scrolls first and
        // idles the main looper; without that, findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the purchases list shown on Home's purchases page. */
    static List<String> waitingPayment(ViewPager pager) {
        // The child at the current item's index is read; when that child, its list or its adapter
        // is absent the result is empty, so a caller can keep waiting.
        View page = pager.getChildAt(pager.getCurrentItem());
        ListView list = page == null ? null : (ListView) page.findViewById(R.id.purchased_orders_lv_content);
        List<String> r = new java.util.ArrayList<String>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // All rows' texts are flattened into one list, so one order's fields follow one
            // another.
            r.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return r;
    }

    /** Types a count into a row's count dialog and confirms it. */
    static void count(Activity shop, int position, String count) throws Exception {
        row(shop, position).findViewById(R.id.item_createorder_tv_number).performClick();
        settle();
        type(shop, count);
    }

    /** Types a count into the open count dialog and confirms it. */
    static void type(Activity shop, String count) throws Exception {
        // The dialog is found by the tag "dialog" in the activity's fragment manager, so it must
        // be the one open under that tag.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) shop).getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_number)).setText(count);
        dialog.getDialog().findViewById(R.id.bt_sure).performClick();
        settle();
    }

    static void add(Activity shop, int position) throws Exception {
        row(shop, position).findViewById(R.id.item_createorder_bt_addorcancel).performClick();
        settle();
    }

    /** Home, reception page, nearby goods, the row of one product: its shop. */
    static Activity shopOf(String product) throws Exception {
        // Assigns the static field so closeHome can destroy this Home after the test.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        home.get().findViewById(R.id.home_rb_reception).performClick();
        settle();
        ((GridView) home.get().findViewById(R.id.reception_gv)).performItemClick(null, 0, 0);
        Activity goods = started(home.get(), GoodsGoodActivity.class);
        ListView list = (ListView) goods.findViewById(R.id.waitconfim_lv_content);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        int i = 0;
        // The product must be among the rows, since the scan stops only on a match.
        while (!texts(list.getAdapter().getView(i, null, list)).contains(product)) {
            i++;
        }
        list.performItemClick(null, i, i);
        Activity shop = started(goods, ShopActivity.class);
        RecyclerView rows = (RecyclerView) shop.findViewById(R.id.listView);
        // The shop is returned only once all four of its rows are loaded.
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        return shop;
    }

    @Test
    public void shopListsItsGoodsAndBuyingTwoMakesAnOrderOfTheBuyer() throws Exception {
        login("13900000002", "123456");
        Activity shop = shopOf("沙田柚");
        // the product the buyer came for comes first, then the shop's other goods on sale
        assertTrue(texts(row(shop, 0)).containsAll(java.util.Arrays.asList("沙田柚", "单价：6.0元/箱", "库存：150.0箱")));
        assertTrue(texts(row(shop, 3)).contains("云南冰糖橙"));
        // Count 2 on row 0 at 6.0 gives 12.00, and count 5 on 黑美人西瓜 at 3.2 gives 16.00; together
        // they make the 28.00 total below.
        count(shop, 0, "2");
        add(shop, 0);
        count(shop, 1, "5");
        add(shop, 1);
        assertTrue(texts(row(shop, 1)).contains("库存：595.0公斤"));
        TextView order = (TextView) shop.findViewById(R.id.createorder_tv_createorder);
        // The 2 matches the two rows added, not the 7 units.
        assertEquals("去下单(2)", order.getText().toString());
        assertEquals("合计：28.00元", ((TextView) shop.findViewById(R.id.createorder_tv_totalmoney)).getText().toString());

        // Existing orders are counted first, so the new one is found at index before, whatever
        // earlier tests stored.
        int before = backend.list("purchaseOrders").size();
        order.performClick();
        idleUntil(() -> backend.list("purchaseOrders").size() == before + 1);
        settle();
        JsonObject o = backend.list("purchaseOrders").get(before).getAsJsonObject();
        assertEquals(1002, o.get("memberId").getAsInt());
        assertEquals(2002, o.get("businessId").getAsInt());
        assertEquals("1", o.get("orderStatus").getAsString());
        // compareTo is used so that 28, 28.0 and 28.00 all match; equals on BigDecimal also
        // compares scale.
        assertEquals(0, o.get("orderAmount").getAsBigDecimal().compareTo(new java.math.BigDecimal("28")));
        assertEquals("[沙田柚, 黑美人西瓜]", "[" + o.getAsJsonArray("productDetails").get(0).getAsJsonObject().get("productName").getAsString()
                + ", " + o.getAsJsonArray("productDetails").get(1).getAsJsonObject().get("productName").getAsString() + "]");
        // Home shows the buyer's purchases awaiting payment, the new order among them
        ViewPager purchases = (ViewPager) home.get().findViewById(R.id.order_vp_purchased);
        idleUntil(() -> waitingPayment(purchases).contains("李记水果行"));
        // The first five texts belong to the first order row; index 1 is not checked.
        List<String> first = waitingPayment(purchases).subList(0, 5);
        assertEquals("李记水果行", first.get(0));
        assertEquals("[共2件商品, 实付款：, 28.00]", first.subList(2, 5).toString());
        // the success dialog leads back to Home
        DialogFragment done = (DialogFragment) ((FragmentActivity) shop).getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(texts(done.getView()).contains("下单成功！请在POS机上完成付款"));
        done.getView().findViewById(R.id.confirm).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        // the stand-in is shared by the tests of other areas
        backend.list("purchaseOrders").remove(o);
    }

    @Test
    public void shopPageFromTheMarketPageShowsItsProfile() throws Exception {
        Constant.ID = "1002";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Only Constant.ID is set and no login is made; the shop opens through the market page's
        // jump method with product 204 in the link.
        ActivityUtils.jumpToShopGoodsActivity(from, "productId=204&businessId=2002&marketId=1&memberId=1003");
        Activity shop = started(from, ShopGoodsActivity.class);
        RecyclerView rows = (RecyclerView) shop.findViewById(R.id.listView);
        idleUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertTrue(texts(row(shop, 0)).contains("云南冰糖橙"));
        // the shop's header comes by its own request
        idleUntil(() -> texts(shop.findViewById(R.id.ll_header_info)).contains("主营：西瓜,柚子,橙子"));

        shop.findViewById(R.id.ll_header_info).performClick();
        Activity info = started(shop, ShopsInfoActivity.class);
        // Waits for the location text before reading every text in the window.
        idleUntil(() -> ((TextView) info.findViewById(R.id.tv_shop_location)).getText().length() > 0);
        List<String> shown = texts(info.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("李记水果行", "广东省广州市天河区",
                "江南大道1号B区3档", "西瓜", "柚子", "云南、四川产地直采", "水果")));
        settle(); // the visit count's request shows nothing
        // Passes when the stored shop's browseCount is above zero; the ternary turns that into 1
        // or 0.
        assertEquals(1, backend.find("shops", "businessId", "2002").get("browseCount").getAsInt() > 0 ? 1 : 0);
    }

    @Test
    public void countAndStockRulesAndAnOrderOfGoodsNoLongerOnSaleIsRefused() throws Exception {
        login("13900000002", "123456");
        Activity shop = shopOf("8424西瓜");
        // With no count set, add is refused with the first toast; typing 0 in the dialog gives the
        // second toast.
        add(shop, 0);
        assertEquals("采购数量不能小于0", toast());
        count(shop, 0, "0");
        assertEquals("请输入采购数量", toast());
        // a count typed and then cleared is refused too: the dialog stays open
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) shop).getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.et_number)).setText("3");
        // type with an empty string replaces the 3 and confirms, which is refused and leaves the
        // dialog added.
        type(shop, "");
        assertTrue(dialog.isAdded());
        // the dialog stays open; more than the stock is cut to the stock
        type(shop, "1000");
        // 1000 was typed and the row shows 900.0.
        assertTrue(texts(row(shop, 0)).contains("900.0"));
        add(shop, 0);
        // meanwhile the seller takes the product off sale: the order is refused and none is made
        JsonObject p = backend.find("products", "productId", "202");
        // The stored product is changed directly so the order request finds it off sale; finally
        // sets state back to "3" even if an assertion fails, because other tests read this
        // product.
        p.addProperty("state", "0");
        try {
            int before = backend.list("purchaseOrders").size();
            shop.findViewById(R.id.createorder_tv_createorder).performClick();
            idleUntil(() -> "8424西瓜已下架".equals(toast()));
            // The order count is unchanged, so no order was stored.
            assertEquals(before, backend.list("purchaseOrders").size());
        } finally {
            p.addProperty("state", "3");
        }
    }
}
