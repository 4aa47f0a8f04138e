/*
 * Tests publishing deliveries as a logged-in seller in four ways: from a paid order's detail, from
 * the same-city form, from the different-city form, and by editing the last of these from the
 * delivery list page. The helpers drive each screen by hand. A tap makes a start request, next()
 * takes that request from the activity's shadow, and open() builds the screen from it. Picker
 * results are returned to the form with receiveResult. Every publish is checked by waiting until
 * the backend's deliveries list ends with an entry sent through the expected path, then reading
 * that entry's fields.
 */
package com.milavo.nsyb.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.BaiduAddressSearchActivity;
import com.milavo.nsyb.activity.CheckOrderHasPaymentsActivity;
import com.milavo.nsyb.activity.GoodsOnSailingActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.IDeliveryGoodsActivity;
import com.milavo.nsyb.activity.IDeliveryGoodsChoiceActivity;
import com.milavo.nsyb.activity.IDeliveryGoodsDifferentCityActivity;
import com.milavo.nsyb.activity.IDeliveryGoodsDifferentCityEditActivity;
import com.milavo.nsyb.activity.IDeliveryGoodsSameCityActivity;
import com.milavo.nsyb.activity.NewOrderDetailActivity;
import com.milavo.nsyb.activity.OrderHasPaymentsActivity;
import com.milavo.nsyb.activity.WebWithoutRefreshActivity;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;
import com.milavo.nsyb.interfaces.impl.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

/** Deliveries, published for paid orders, same-city and different-city, and edited. */
public class DeliveryTest extends AppTest {

    @Before
    public void seller() throws Exception {
        // 13800000001 is the seller whose name, 张卖家, the published deliveries are expected to
        // carry.
        login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Unlike a waiting lookup, this returns at once the oldest start request not yet taken, or
     * null, without checking its type, so it must follow the tap whose request it wants.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reads the most recent popup from the application shadow; region() compares it with the popup
     * seen before a tap to find the new picker.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From Home's orders tab, a paid order's detail, and its delivery row tapped. */
    private static IDeliveryGoodsActivity deliverFromOrder(long orderNo) throws Exception {
        // A fresh Home is built, its order pager switched to the paid tab, and the list polled
        // until some row holds the wanted order number.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home.findViewById(R.id.order_tp_ordertype), "已收款");
        ListView paid = (ListView) home.findViewById(R.id.waitpay_lv_content);
        // Holds the matching row, or -1 while none is found; an array is used so the lambda can
        // write it.
        int[] at = {-1};
        idleUntil(() -> {
            for (int i = 0; i < paid.getAdapter().getCount(); i++) {
                at[0] = ((OrderItemContainGoodsEntity) paid.getAdapter().getItem(i)).getOrderNo() == orderNo ? i : at[0];
            }
            return at[0] >= 0;
        });
        // Scrolling to the row and settling makes it a laid-out child, so its child index is the
        // row minus the first visible position: row 7 with position 5 first visible is child 2.
        paid.setSelection(at[0]);
        settle();
        paid.getChildAt(at[0] - paid.getFirstVisiblePosition()).findViewById(R.id.item_orderlist_tv_detail).performClick();
        Intent[] detail = {null};
        // Each poll takes one start request and drops it unless it has the orderDetail extra, so
        // only the detail request is kept.
        idleUntil(() -> (detail[0] = next(home)) != null && detail[0].hasExtra("orderDetail"));
        NewOrderDetailActivity order = open(NewOrderDetailActivity.class, detail[0]);
        order.findViewById(R.id.rl_delivery_goods).performClick();
        return open(IDeliveryGoodsActivity.class, next(order));
    }

    /** Taps the pager tab with this title under root. */
    private static void tab(View root, String title) {
        // Walks every descendant depth first and clicks each TextView whose text equals title, so
        // two matching labels would both be clicked and no match does nothing.
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tab(((ViewGroup) root).getChildAt(i), title);
            }
        }
    }

    /** Adds a paid order through the add-order button and the paid-orders list. */
    private static void addOrder(Activity form, String orderNo) throws Exception {
        form.findViewById(R.id.iv_add_bills).performClick();
        Intent pick = next(form);
        OrderHasPaymentsActivity picker = open(OrderHasPaymentsActivity.class, pick);
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int row = 0;
        // The order must be in the list, since the scan stops only on a match.
        while (!orderNo.equals(((OrderDetailsEntity) list.getAdapter().getItem(row)).getOrderNo())) {
            row++;
        }
        list.setSelection(row);
        settle();
        // Uses the same row-to-child conversion as deliverFromOrder, passing the row as both
        // position and id.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        picker.findViewById(R.id.right_btn).performClick();
        // Hands the picker's result code and intent to the form as the answer to its own start
        // request, as the host would on return.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Adds the goods on sale at row through the add-goods button and the goods-on-sale list. */
    private static void addGoods(Activity form, int row) throws Exception {
        form.findViewById(R.id.iv_add_goods).performClick();
        Intent pick = next(form);
        GoodsOnSailingActivity picker = open(GoodsOnSailingActivity.class, pick);
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        // The row view comes from the adapter's getView instead of the laid-out children, so no
        // scrolling is needed whatever the row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        picker.findViewById(R.id.right_btn).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Turns the county wheel of the region picker that field opens and closes it. */
    private static void region(Activity a, int field, int county) throws Exception {
        // The popup shown before the tap is remembered so the wait below accepts only a newly
        // shown one.
        PopupWindow before = latestPopup();
        a.findViewById(field).performClick();
        // The county wheel must already hold more than county items, because setCurrentItem below
        // needs that index to exist.
        idleUntil(() -> latestPopup() != before && latestPopup().isShowing()
                && wheelIn(latestPopup(), R.id.wheel_view_county).getViewAdapter().getItemsCount() > county);
        wheelIn(latestPopup(), R.id.wheel_view_county).setCurrentItem(county);
        latestPopup().getContentView().findViewById(R.id.iv_close).performClick();
    }

    private static WheelView wheelIn(PopupWindow p, int id) {
        return (WheelView) p.getContentView().findViewById(id);
    }

    /** An address chosen in the address search screen: a region and a street. */
    private static void address(Activity form, int field, int county, String street) throws Exception {
        form.findViewById(field).performClick();
        BaiduAddressSearchActivity search = open(BaiduAddressSearchActivity.class, next(form));
        region(search, R.id.address_search_tv_area, county);
        ((EditText) search.findViewById(R.id.address_search_et_detail)).setText(street);
        search.findViewById(R.id.address_search_bt_confirm).performClick();
        settle();
    }

    /** Opens the wheel dialog of field, turns its wheel to item, and finishes it. */
    private static void wheel(FragmentActivity a, int field, String tag, int wheelId, int item) throws Exception {
        a.findViewById(field).performClick();
        settle();
        // The dialog fragment is looked up in the activity's manager first, then in each top-level
        // fragment's child manager; the first match is kept, and a tag found nowhere leaves f
        // null.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment child : a.getSupportFragmentManager().getFragments()) {
            f = f != null ? f : (DialogFragment) child.getChildFragmentManager().findFragmentByTag(tag);
        }
        Dialog d = f.getDialog();
        ((WheelView) d.findViewById(wheelId)).setCurrentItem(item);
        d.findViewById(R.id.tv_finish).performClick();
        settle();
    }

    /** Goods type, loading time and car type picked on a delivery form. */
    private static void pickTypes(FragmentActivity form, int timeWheel) throws Exception {
        // In the tests below, goods-type item 0 leads to a stored goodsType of 101 and item 2 to
        // 103, while car-type item 2 leads to carType 3.
        wheel(form, R.id.tv_goods_type, "goodsTypeDialogFragment", R.id.wheel, 0);
        // The loading-time wheel id depends on the form: wheel_day on the order and same-city
        // forms, wheel_2 on the different-city form.
        wheel(form, R.id.tv_car_time, "loadingTimeDialogFragment", timeWheel, 1);
        wheel(form, R.id.tv_car_type, "dialog", R.id.wheel, 2);
    }

    private static JsonObject lastDelivery() {
        // Takes the newest entry, so callers must first know the list is not empty.
        return backend.list("deliveries").get(backend.list("deliveries").size() - 1).getAsJsonObject();
    }

    /** Waits until the stand-in holds a delivery published through path, and returns it. */
    private static JsonObject stored(String path) throws Exception {
        // Checking the size first keeps lastDelivery from indexing -1, and the path check accepts
        // only a delivery sent through the expected endpoint.
        idleUntil(() -> backend.list("deliveries").size() > 0 && lastDelivery().get("path").getAsString().equals(path));
        return lastDelivery();
    }


    /** Waits out the success message; the form closes and the delivery list page opens. */
    private static Intent published(Activity form) throws Exception {
        idleUntil(() -> {
            // Each poll moves the main looper's clock 200 ms forward so delayed work can run; the
            // wait ends once the form is finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return form.isFinishing();
        });
        // Returns the start request made as the form closed; the tests expect it to open the web
        // delivery list page.
        return next(form);
    }

    @Test
    public void publishForTwoPaidOrders() throws Exception {
        // Order 17121500001 comes from Home's paid list and 17121500002 is added through the
        // picker, so the form holds two orders.
        IDeliveryGoodsActivity form = deliverFromOrder(17121500001L);
        addOrder(form, "17121500002");
        form.findViewById(R.id.tv_check).performClick();
        CheckOrderHasPaymentsActivity added = open(CheckOrderHasPaymentsActivity.class, next(form));
        assertEquals(2, ((ListView) added.findViewById(R.id.list_view)).getAdapter().getCount());
        address(form, R.id.et_address, 0, "江南市场A区12档");
        address(form, R.id.et_accetp_address, 1, "天河路2号");
        form.findViewById(R.id.tv_goods_weight_and_volumn).performClick();
        Dialog weight = ShadowDialog.getLatestDialog();
        ((EditText) weight.findViewById(R.id.et_weight)).setText("1.5");
        weight.findViewById(R.id.bt_sure).performClick();
        settle();
        pickTypes(form, R.id.wheel_day);
        assertEquals("1.5吨", text(form, R.id.tv_goods_weight_and_volumn));
        form.findViewById(R.id.right_btn).performClick();
        JsonObject d = stored("v30/deliver/add");
        assertEquals("张卖家", d.get("shipperName").getAsString());
        // Each address is checked as city, area and street joined; county index 0 yielded 白云区 and
        // index 1 yielded 天河区.
        assertEquals("广州市白云区江南市场A区12档", d.get("sCityName").getAsString()
                + d.get("sAreaName").getAsString() + d.get("sDetailedAddress").getAsString());
        assertEquals("广州市天河区天河路2号", d.get("eCityName").getAsString()
                + d.get("eAreaName").getAsString() + d.get("eDetailedAddress").getAsString());
        assertEquals("101", d.get("goodsType").getAsString());
        assertEquals("1.5", d.get("totalWeight").getAsString());
        assertEquals("3", d.get("carType").getAsString());
        assertTrue(d.get("sendDate").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // One entry per order, joined by commas: the order number, an underscore, then that
        // order's items.
        assertEquals("17121500001_3001-3003,17121500002_3002", d.get("selectedList").getAsString());
        // After publishing, the backend must show status 1 on the first product of the added
        // order.
        assertEquals("1", backend.find("orders", "orderNo", "17121500002").getAsJsonArray("productDetails")
                .get(0).getAsJsonObject().get("status").getAsString());
        assertTrue(published(form).getComponent().getClassName().endsWith("WebWithoutRefreshActivity"));
    }

    @Test
    public void publishSameCity() throws Exception {
        IDeliveryGoodsChoiceActivity choice = open(IDeliveryGoodsChoiceActivity.class, new Intent());
        choice.findViewById(R.id.tv_same_city).performClick();
        IDeliveryGoodsSameCityActivity form = open(IDeliveryGoodsSameCityActivity.class, next(choice));
        addOrder(form, "17121500004");
        // The form fills in 0.4 from the added order alone, before any weight is entered.
        assertEquals("0.4", text(form, R.id.tv_total_weight));
        address(form, R.id.et_address, 0, "江南市场A区12档");
        address(form, R.id.et_accetp_address, 1, "体育西路3号");
        pickTypes(form, R.id.wheel_day);
        form.findViewById(R.id.btn_publish).performClick();
        JsonObject d = stored("nst2/sameCityGoods/insert");
        assertEquals("张卖家", d.get("contactName").getAsString());
        assertEquals("广州市白云区江南市场A区12档", d.get("s_cityName").getAsString()
                + d.get("s_areaName").getAsString() + d.get("s_detail").getAsString());
        assertEquals("广州市天河区体育西路3号", d.get("f_cityName").getAsString()
                + d.get("f_areaName").getAsString() + d.get("f_detail").getAsString());
        assertEquals("0.4", d.get("totalWeight").getAsString());
        assertEquals("17121500004_3003", d.get("selectedList").getAsString());
    }

    @Test
    public void publishDifferentCityThenEditIt() throws Exception {
        IDeliveryGoodsChoiceActivity choice = open(IDeliveryGoodsChoiceActivity.class, new Intent());
        choice.findViewById(R.id.tv_different_city).performClick();
        IDeliveryGoodsDifferentCityActivity form = open(IDeliveryGoodsDifferentCityActivity.class, next(choice));
        addGoods(form, 0);
        ((EditText) form.findViewById(R.id.tv_total_weight)).setText("3");
        region(form, R.id.et_address, 0);
        ((EditText) form.findViewById(R.id.et_address_detail)).setText("江南市场A区12档");
        region(form, R.id.et_accetp_address, 0);
        ((EditText) form.findViewById(R.id.et_accept_address_detail)).setText("布吉农批B区");
        pickTypes(form, R.id.wheel_2);
        form.findViewById(R.id.btn_publish).performClick();
        JsonObject d = stored("v29/deliver/add");
        // County 0 on each picker gave different areas, 440111 for the start and 440303 for the
        // end, matching the regions the edit screen shows below.
        assertEquals("440111", d.get("s_areaId").getAsString());
        assertEquals("440303", d.get("f_areaId").getAsString());
        assertEquals("#2001_101", d.get("selectedList").getAsString());

        // the delivery list page's edit link calls the app's bridge
        WebWithoutRefreshActivity page = open(WebWithoutRefreshActivity.class, published(form));
        JsBridge bridge = (JsBridge) shadowOf((android.webkit.WebView) page.findViewById(R.id.source_web_main))
                .getJavascriptInterface("JsBridge");
        // Calls the bridge directly, as the page's edit link would, with the address id of the
        // delivery just stored.
        bridge.edit("memberAddressId=" + d.get("memberAddressId").getAsString());
        IDeliveryGoodsDifferentCityEditActivity edit = open(IDeliveryGoodsDifferentCityEditActivity.class, next(page));
        idleUntil(() -> text(edit, R.id.et_address_detail).length() > 0);
        // Items 4 to 8 of all texts under the decor view, in view order, are the start region, its
        // street, the end region, its street and the weight.
        assertEquals("[广东省广州市白云区, 江南市场A区12档, 广东省深圳市罗湖区, 布吉农批B区, 3]",
                texts(edit.getWindow().getDecorView()).subList(4, 9).toString());
        ((EditText) edit.findViewById(R.id.et_contacts)).setText("张师傅");
        ((EditText) edit.findViewById(R.id.tv_total_weight)).setText("2.5");
        wheel(edit, R.id.tv_goods_type, "goodsTypeDialogFragment", R.id.wheel, 2);
        edit.findViewById(R.id.btn_publish).performClick();
        // Waits until the backend has recorded the edit, found by the new contact name.
        idleUntil(() -> backend.find("deliveries", "contactName", "张师傅") != null);
        // d was taken from the backend's own list, so the edit shows through it: new weight and
        // goods type, same selectedList.
        assertEquals("2.5", d.get("totalWeight").getAsString());
        assertEquals("103", d.get("goodsType").getAsString());
        assertEquals("#2001_101", d.get("selectedList").getAsString());
    }

    @Test
    public void weightCorrectionLeavesTheVolumeAlone() throws Exception {
        IDeliveryGoodsActivity form = deliverFromOrder(17121500001L);
        form.findViewById(R.id.tv_goods_weight_and_volumn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText weight = (EditText) dialog.findViewById(R.id.et_weight);
        EditText volume = (EditText) dialog.findViewById(R.id.et_volumn);
        volume.setText("2");
        // The weight field turns the typed 05 into 0, and the volume typed before it must keep its
        // 2.
        weight.setText("05");
        assertEquals("0", weight.getText().toString());
        assertEquals("2", volume.getText().toString());
    }

    @Test
    public void emptyContactIsRefused() throws Exception {
        IDeliveryGoodsActivity form = deliverFromOrder(17121500001L);
        // The count taken beforehand shows that the refused publish stored no delivery.
        int before = backend.list("deliveries").size();
        ((EditText) form.findViewById(R.id.et_contacts)).setText("");
        form.findViewById(R.id.right_btn).performClick();
        settle();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.list("deliveries").size());
    }
}
