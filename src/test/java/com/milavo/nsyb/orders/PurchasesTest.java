/*
 * Drives the buyer's purchase screens through Robolectric, reusing the row, find, tab and started
 * helpers from the sell-order tests. The purchase pager holds one ListView per order state, so
 * listWith walks the whole view tree with collect and keeps only the lists whose adapter data
 * contains an order, checked with has. The single test checks two waiting orders and opens one in
 * the detail screen. It cancels that order through the confirm dialog, then expects it in a
 * separate list under the 已关闭 tab, with the cancel button hidden.
 */
package com.milavo.nsyb.orders;

import static com.milavo.nsyb.orders.SellOrdersTest.find;
import static com.milavo.nsyb.orders.SellOrdersTest.row;
import static com.milavo.nsyb.orders.SellOrdersTest.started;
import static com.milavo.nsyb.orders.SellOrdersTest.tab;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.PurchasedOrderDetailActivity;
import com.milavo.nsyb.adapter.OrderListAdapter;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** My purchases. */
public class PurchasesTest extends AppTest {

    /** The purchase list (one per state page) that holds the order. */
    private static ListView listWith(View pager, long orderNo) throws Exception {
        // Found lists are held in this captured list because the lambda cannot reassign a local
        // variable.
        List<ListView> lists = new ArrayList<ListView>();
        idleUntil(() -> {
            // Cleared first so that, if the condition is evaluated more than once, lists found on
            // an earlier pass are not counted twice.
            lists.clear();
            collect(pager, lists);
            // Several pages may be built at once; only the lists whose data holds the order
            // remain, and the first of them is returned.
            lists.removeIf(l -> !has(l, orderNo));
            return !lists.isEmpty();
        });
        return lists.get(0);
    }

    private static void collect(View v, List<ListView> out) {
        // A matching list is not searched further; any other ViewGroup is walked child by child,
        // so the lists on every page under pager are gathered.
        if (v.getId() == R.id.purchased_orders_lv_content) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static boolean has(ListView list, long orderNo) {
        // Reads the adapter's data rather than the visible rows, so an order scrolled out of view
        // still counts.
        for (OrderItemContainGoodsEntity o : ((OrderListAdapter) list.getAdapter()).getData()) {
            if (o.getOrderNo() == orderNo) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void browseSeeAndCancelPurchase() throws Exception {
        login("13900000002", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.order_tv_purchase).performClick();
        View pager = home.findViewById(R.id.order_vp_purchased);
        ListView waiting = listWith(pager, 17121600101L);
        List<String> first = texts(row(waiting, find(waiting, 17121600101L)));
        assertTrue(first.toString(), first.contains("张记蔬菜行") && first.contains("实付款：") && first.contains("35.00"));
        List<String> second = texts(row(waiting, find(waiting, 17121600102L)));
        assertTrue(second.toString(), second.contains("21.00") && second.contains("共2件商品"));

        // The second order is the one cancelled; its detail screen is built from the intent the
        // home activity started.
        row(waiting, find(waiting, 17121600102L)).findViewById(R.id.item_orderlist_tv_detail).performClick();
        PurchasedOrderDetailActivity detail = Robolectric.buildActivity(PurchasedOrderDetailActivity.class,
                started(home, PurchasedOrderDetailActivity.class)).setup().get();
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("待付款") && shown.contains("张记蔬菜行"));
        assertTrue(shown.contains("奶油生菜") && shown.contains("小计：14.00元") && shown.contains("小计：7.00元"));
        ListView lines = (ListView) detail.findViewById(R.id.orderdetail_lv_content);
        // The last row of the detail list holds the order total: 14.00 + 7.00 = 21.00.
        assertTrue(texts(row(lines, lines.getCount() - 1)).contains("合计：21.00元"));

        detail.findViewById(R.id.orderdetail_tv_cancelorder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
        idleUntil(detail::isFinishing);
        // Cancelling removes the order from the waiting list found earlier, while the other
        // waiting order must stay there.
        idleUntil(() -> !has(waiting, 17121600102L));
        assertTrue(has(waiting, 17121600101L));
        tab(home.findViewById(R.id.order_tp_purchased), "已关闭");
        ListView closed = listWith(pager, 17121600102L);
        // The cancelled order turns up in another page's list, one that does not hold the
        // still-waiting order.
        assertNotSame(waiting, closed);
        assertFalse(has(closed, 17121600101L));
        row(closed, find(closed, 17121600102L)).findViewById(R.id.item_orderlist_tv_detail).performClick();
        detail = Robolectric.buildActivity(PurchasedOrderDetailActivity.class,
                started(home, PurchasedOrderDetailActivity.class)).setup().get();
        assertTrue(texts(detail.getWindow().getDecorView()).contains("订单已取消"));
        assertFalse(detail.findViewById(R.id.orderdetail_tv_cancelorder).isShown());
    }
}
