/*
 * Drives the seller's order flows through Robolectric: creating orders for a buyer found by QR
 * scan, by phone or from the client list, listing orders by state, changing an amount, calling and
 * cancelling, uploading a payment voucher and confirming receipt, adding products to an order, and
 * searching. sellerHome must run first in each test, since it logs in and sets homeController and
 * home, which the other instance helpers use. Screens the app opens are not started for the test:
 * started pulls the intent the app launched, the test builds that activity from it, and results
 * are handed back with receiveResult or newIntent. The static row, find, tab and started helpers
 * are shared with the purchase test.
 */
package com.milavo.nsyb.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.encoded.QRCodeEncoder;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.AddOrderProductInfoActivity;
import com.milavo.nsyb.activity.ClientActivity;
import com.milavo.nsyb.activity.ClientOrdersActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.NewOrderDetailActivity;
import com.milavo.nsyb.activity.OrderConfirmActivity;
import com.milavo.nsyb.activity.OrderDetailActivity;
import com.milavo.nsyb.activity.PopActivty;
import com.milavo.nsyb.activity.SearchOrderActivity;
import com.milavo.nsyb.activity.ServiceAlertActivity;
import com.milavo.nsyb.activity.UpdatePictureActivity;
import com.milavo.nsyb.activity.UpdateReferenceNumActivity;
import com.milavo.nsyb.adapter.OrderListAdapter;
import com.milavo.nsyb.data.dto.ClientInfoBean;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Sell orders. */
public class SellOrdersTest extends AppTest {

    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    /**
     * Logs in as the seller and keeps the controller in homeController, so later steps can deliver
     * new intents to the same home activity.
     */
    private void sellerHome() throws Exception {
        login("13800000001", "123456");
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
    }

    /**
     * Assumes the view with that id is a TextView; any other type fails with a ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of a list at position, scrolled to as a user would. */
    static View row(ListView list, int position) throws Exception {
        // ListView only keeps children for visible rows, so the row is scrolled into view before
        // it is read.
        list.setSelection(position);
        idleUntil(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
        // Children are indexed from the first visible row: with position 12 and first visible
        // position 10, child 2 is returned.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the pager tab with this title under root. */
    static void tab(View root, String title) {
        // Every matching TextView under root is clicked, since the walk goes on after a match.
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tab(((ViewGroup) root).getChildAt(i), title);
            }
        }
    }

    /** The position of the order in a list once it is there. */
    static int find(ListView list, long orderNo) throws Exception {
        // A one-element array lets the lambda store the position; -1 means the order has not been
        // found yet.
        int[] at = {-1};
        idleUntil(() -> {
            List<?> data = ((OrderListAdapter) list.getAdapter()).getData();
            // The loop does not stop at a match, so if the order number appears twice the last
            // position is kept.
            for (int i = 0; i < data.size(); i++) {
                if (((OrderItemContainGoodsEntity) data.get(i)).getOrderNo() == orderNo) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    /**
     * Set by openDetail to the intent that opened the detail screen; tests reuse it to open
     * OrderDetailActivity with the same extras and to hand the detail result back to home.
     */
    private Intent detailIntent;

    private NewOrderDetailActivity openDetail(ListView list, long orderNo, int button) throws Exception {
        row(list, find(list, orderNo)).findViewById(button).performClick();
        detailIntent = started(home, NewOrderDetailActivity.class);
        return Robolectric.buildActivity(NewOrderDetailActivity.class, detailIntent).setup().get();
    }

    /** The next activity that a started, of this class or action (others started before it are passed over). */
    static Intent started(Activity a, Object what) throws Exception {
        // A Class is matched by name against the intent's component; a String is taken as an
        // action and matched against intents that have no component.
        String name = what instanceof Class ? ((Class<?>) what).getName() : (String) what;
        Intent[] found = {null};
        idleUntil(() -> {
            // Each intent taken from the queue is consumed; non-matching ones are dropped, so a
            // later call cannot find them.
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                found[0] = name.equals(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void click(View v) {
        // performClick runs the listener even on a disabled view, so this check keeps the test
        // from pressing a button a user could not.
        assertTrue(v.isEnabled());
        v.performClick();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void popupClick(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
                .performClick();
    }

    /** Opens the add-buyer pop-up from opener, chooses "by phone" and searches that number; returns the dialog. */
    private static View searchByPhone(View opener, String phone) {
        opener.performClick();
        popupClick(R.id.btn_phone);
        // The root view of the phone field is the dialog's content, from which the other fields
        // and buttons are looked up.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edit_phone).getRootView();
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText(phone);
        dialog.findViewById(R.id.quickregister_tv_search).performClick();
        return dialog;
    }

    /** Adds the product at position to the new order with this quantity. */
    private static void addGoods(ListView goods, int position, int quantity) throws Exception {
        // The quantity starts at zero and each plus press adds one; pressing add with no quantity
        // is refused with a toast, as the last test checks.
        View row = row(goods, position);
        for (int i = 0; i < quantity; i++) {
            row.findViewById(R.id.item_createorder_ib_plus).performClick();
        }
        row.findViewById(R.id.item_createorder_bt_addorcancel).performClick();
    }

    private OrderConfirmActivity confirmScreen() throws Exception {
        // Needs at least one product in the order; with none a toast is shown instead and no
        // confirm screen starts.
        home.findViewById(R.id.createorder_tv_createorder).performClick();
        return Robolectric.buildActivity(OrderConfirmActivity.class, started(home, OrderConfirmActivity.class))
                .setup().get();
    }

    /** Sends the order and returns, as the app does, to the 待收款 list; returns its first row. */
    private View submit(OrderConfirmActivity confirm) throws Exception {
        confirm.findViewById(R.id.orderconfirm_tv_confirm).performClick();
        // The app finishes the confirm screen and starts HomeActivity; delivering that intent to
        // the existing home through newIntent stands for the return to the list.
        idleUntil(confirm::isFinishing);
        homeController.newIntent(started(confirm, HomeActivity.class));
        ListView waiting = (ListView) home.findViewById(R.id.waitconfim_lv_content);
        // Assumes the new order is the first row of the waiting list.
        idleUntil(() -> waiting.getAdapter().getCount() > 0);
        return row(waiting, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderForScannedBuyerShowsUnderWaitingPayment() throws Exception {
        sellerHome();
        ListView goods = (ListView) home.findViewById(R.id.createorder_lv_goods);
        idleUntil(() -> goods.getAdapter().getCount() == 2);
        addGoods(goods, 0, 2);
        addGoods(goods, 1, 1);
        // Two of the first product and one of the second: 2 × 3.50 + 1 × 2.80 = 9.80, with 3.50
        // following from the 7.00 left when the second product is cancelled.
        assertEquals("9.80元", text(home, R.id.createorder_tv_totalmoney));
        OrderConfirmActivity confirm = confirmScreen();
        confirm.findViewById(R.id.orderconfirm_layout_client).performClick();
        // Native graphics mode gives real bitmaps, which the QR image written here and read by the
        // capture activity needs.
        File qr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "buyer.png");
        QRCodeEncoder.createQRImage("1002", 300, 300, null, qr.getPath());
        // The image path and the camera and storage permissions are set before the scan option is
        // chosen and the capture activity is built.
        System.setProperty("nsyb.scan.image", qr.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        popupClick(R.id.btn_scan);
        // The scan screen is started for a result, so its intent comes from the for-result queue,
        // and its result code and data are passed back to the confirm screen.
        Intent scan = shadowOf(confirm).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        shadowOf(confirm).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The buyer text is filled in after the scan result is handled, so the test waits for it
        // before submitting.
        idleUntil(() -> text(confirm, R.id.orderconfirm_tv_clientinfo).equals("李买家 13900000002"));
        List<String> order = texts(submit(confirm));
        assertTrue(order.toString(), order.contains("买家姓名：李买家") && order.contains("9.80"));
        assertTrue(order.contains("本地菠菜") && order.contains("奶油生菜"));
    }

    @Test
    public void orderForNewBuyerByPhoneRegistersThem() throws Exception {
        sellerHome();
        ListView goods = (ListView) home.findViewById(R.id.createorder_lv_goods);
        idleUntil(() -> goods.getAdapter().getCount() == 2);
        // Three units of the first product: 3 × 3.50 = 10.50, the amount checked after submitting.
        addGoods(goods, 0, 3);
        OrderConfirmActivity confirm = confirmScreen();
        View dialog = searchByPhone(confirm.findViewById(R.id.orderconfirm_layout_client), "13900000009");
        // The name field becomes editable after the search for an unregistered number, so the new
        // buyer's name can be typed.
        idleUntil(() -> dialog.findViewById(R.id.edit_name).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("赵新客");
        dialog.findViewById(R.id.goods_btn_sure).performClick();
        idleUntil(() -> text(confirm, R.id.orderconfirm_tv_clientinfo).equals("赵新客 13900000009"));
        List<String> order = texts(submit(confirm));
        assertTrue(order.toString(), order.contains("买家姓名：赵新客") && order.contains("10.50"));
    }

    @Test
    public void cancellingAProductOnTheConfirmScreenLowersTheAmountReceived() throws Exception {
        sellerHome();
        ListView goods = (ListView) home.findViewById(R.id.createorder_lv_goods);
        idleUntil(() -> goods.getAdapter().getCount() == 2);
        addGoods(goods, 0, 2);
        addGoods(goods, 1, 1);
        OrderConfirmActivity confirm = confirmScreen();
        ListView content = (ListView) confirm.findViewById(R.id.orderconfirm_lv_ordercontent);
        // Row 1 of the confirm list is the second product; cancelling it leaves 9.80 − 2.80 =
        // 7.00.
        row(content, 1).findViewById(R.id.item_orderconfirm_bt_cancel).performClick();
        assertEquals("实收款：7.00元", text(confirm, R.id.orderconfirm_tv_paymoney));
    }

    @Test
    public void ordersListedByState() throws Exception {
        sellerHome();
        View pager = home.findViewById(R.id.order_tp_ordertype);
        tab(pager, "已收款");
        // Each state tab has its own list id; the 已收款 tab's list is waitpay_lv_content.
        ListView paid = (ListView) home.findViewById(R.id.waitpay_lv_content);
        List<String> order = texts(row(paid, find(paid, 17121500001L)));
        assertTrue(order.toString(), order.contains("买家姓名：李买家") && order.contains("260.00"));
        tab(pager, "待收款");
        ListView waiting = (ListView) home.findViewById(R.id.waitconfim_lv_content);
        // Receive-money on a waiting order opens an alert screen instead of taking payment in the
        // app.
        row(waiting, find(waiting, 17121600001L)).findViewById(R.id.item_orderlist_tv_receive_money).performClick();
        ServiceAlertActivity alert = Robolectric.buildActivity(ServiceAlertActivity.class,
                started(home, ServiceAlertActivity.class)).setup().get();
        assertEquals("请使用农商友智能POS机收款", text(alert, R.id.tv_alert_left));
        // Every order in the waiting list must have status "1".
        for (Object o : ((OrderListAdapter) waiting.getAdapter()).getData()) {
            assertEquals("1", ((OrderItemContainGoodsEntity) o).getOrderStatus());
        }
    }

    @Test
    public void changeAmountCallBuyerAndCancel() throws Exception {
        sellerHome();
        tab(home.findViewById(R.id.order_tp_ordertype), "待收款");
        ListView waiting = (ListView) home.findViewById(R.id.waitconfim_lv_content);
        NewOrderDetailActivity detail = openDetail(waiting, 17121500003L, R.id.item_orderlist_tv_detail);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("待收款"));
        detail.findViewById(R.id.orderdetail_tv_changemoney).performClick();
        // PopActivty is started for a result; the typed amount reaches the detail screen only
        // through receiveResult.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        PopActivty pop = Robolectric.buildActivity(PopActivty.class, edit).setup().get();
        ((EditText) pop.findViewById(R.id.et_number)).setText("36");
        pop.findViewById(R.id.bt_sure).performClick();
        shadowOf(detail).receiveResult(edit, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
        ListView lines = (ListView) detail.findViewById(R.id.orderdetail_lv_content);
        // The last row of the detail list shows the amount, here the entered 36 shown as 36.00.
        idleUntil(() -> texts(row(lines, lines.getCount() - 1)).contains("36.00"));

        // Granted before the call button is pressed; the confirm dialog then starts a dial intent
        // with the buyer's number as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.orderdetail_tv_call).performClick();
        dialogClick(R.id.bt_sure);
        assertEquals("tel:13900000002", shadowOf(detail).getNextStartedActivity().getData().toString());

        detail.findViewById(R.id.orderdetail_tv_cancelorder).performClick();
        dialogClick(R.id.bt_sure);
        idleUntil(detail::isFinishing);
        // The detail screen must end with RESULT_NEED_REFRESH, and the cancelled order must then
        // appear under 已关闭 with the changed amount.
        assertEquals(NewOrderDetailActivity.RESULT_NEED_REFRESH, shadowOf(detail).getResultCode());
        tab(home.findViewById(R.id.order_tp_ordertype), "已关闭");
        ListView closed = (ListView) home.findViewById(R.id.paid_lv_content);
        assertTrue(texts(row(closed, find(closed, 17121500003L))).contains("36.00"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paymentVoucherThenConfirmReceipt() throws Exception {
        sellerHome();
        tab(home.findViewById(R.id.order_tp_ordertype), "待收款");
        ListView waiting = (ListView) home.findViewById(R.id.waitconfim_lv_content);
        openDetail(waiting, 17121600003L, R.id.item_orderlist_tv_detail);
        // OrderDetailActivity is given the extras of the intent that opened
        // NewOrderDetailActivity, so it shows the same order.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(home, OrderDetailActivity.class).putExtras(detailIntent)).setup().get();
        assertEquals("待付款", text(detail, R.id.orderdetail_tv_status));
        detail.findViewById(R.id.orderdetail_bt_update_or_confirm).performClick();
        UpdatePictureActivity voucher = Robolectric.buildActivity(UpdatePictureActivity.class,
                started(detail, UpdatePictureActivity.class)).setup().get();
        voucher.findViewById(R.id.updatepicture_iv_add).performClick();
        // Choosing the gallery starts an ACTION_OPEN_DOCUMENT intent; the generated image's file
        // URI is returned to it as the picked photo.
        dialogClick(R.id.ll_gallery);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png");
        QRCodeEncoder.createQRImage("17121600003", 200, 200, null, photo.getPath());
        shadowOf(voucher).receiveResult(started(voucher, Intent.ACTION_OPEN_DOCUMENT), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The confirm button is only expected to enable once the picked image has been handled.
        idleUntil(() -> voucher.findViewById(R.id.updatepicture_bt_confirm).isEnabled());
        voucher.findViewById(R.id.updatepicture_bt_confirm).performClick();
        // Confirming the voucher starts HomeActivity, which is delivered to the existing home
        // through newIntent.
        homeController.newIntent(started(voucher, HomeActivity.class));

        tab(home.findViewById(R.id.order_tp_ordertype), "已收款");
        ListView paid = (ListView) home.findViewById(R.id.waitpay_lv_content);
        openDetail(paid, 17121600003L, R.id.item_orderlist_tv_detail);
        detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(home, OrderDetailActivity.class).putExtras(detailIntent)).setup().get();
        // After upload the order shows as under review; a second order, already reviewed, is then
        // confirmed as received.
        assertEquals("付款凭证审核中", text(detail, R.id.orderdetail_tv_status));
        // Built with no intent; its finish button must stay disabled until a reference number is
        // typed.
        UpdateReferenceNumActivity reference = Robolectric.buildActivity(UpdateReferenceNumActivity.class).setup().get();
        assertFalse(reference.findViewById(R.id.reference_bt_finish).isEnabled());
        ((EditText) reference.findViewById(R.id.reference_et_reference_num)).setText("HK20171216001");
        assertTrue(reference.findViewById(R.id.reference_bt_finish).isEnabled());

        openDetail(paid, 17121600002L, R.id.item_orderlist_tv_detail);
        OrderDetailActivity audited = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(home, OrderDetailActivity.class).putExtras(detailIntent)).setup().get();
        assertEquals("付款凭证已审核通过，请确认收款", text(audited, R.id.orderdetail_tv_status));
        audited.findViewById(R.id.orderdetail_bt_update_or_confirm).performClick();
        idleUntil(() -> text(audited, R.id.orderdetail_tv_status).equals("交易完成"));
    }

    @Test
    public void completeOrderWithBuyerAndTwoProducts() throws Exception {
        sellerHome();
        tab(home.findViewById(R.id.order_tp_ordertype), "待收款");
        ListView waiting = (ListView) home.findViewById(R.id.waitconfim_lv_content);
        // Opened through the row's add-product button rather than the detail button, and the buyer
        // is added by phone first.
        NewOrderDetailActivity detail = openDetail(waiting, 17121600001L, R.id.item_orderlist__bt_addproduct);
        View dialog = searchByPhone(detail.findViewById(R.id.orderdetail_tv_addClientInfo), "13900000002");
        idleUntil(() -> ((TextView) dialog.findViewById(R.id.edit_name)).getText().toString().equals("李买家"));
        dialog.findViewById(R.id.goods_btn_sure).performClick();

        ListView lines = (ListView) detail.findViewById(R.id.orderdetail_lv_content);
        // The add-product button sits in the last row of the detail list.
        row(lines, lines.getCount() - 1).findViewById(R.id.orderdetail_bt_addproduct).performClick();
        AddOrderProductInfoActivity add = Robolectric.buildActivity(AddOrderProductInfoActivity.class,
                started(detail, AddOrderProductInfoActivity.class)).setup().get();
        ListView goods = (ListView) add.findViewById(R.id.addproduct_lv_goods);
        idleUntil(() -> goods.getAdapter().getCount() == 2);
        for (int[] pick : new int[][]{{0, 6}, {1, 4}}) {
            View row = row(goods, pick[0]);
            for (int i = 0; i < pick[1]; i++) {
                row.findViewById(R.id.item_addproducts_ib_plus).performClick();
            }
            row.findViewById(R.id.item_addproducts_bt_addorcancel).performClick();
            // The confirm button must stay disabled after the first product and be enabled after
            // the second.
            assertEquals(pick[0] == 1, add.findViewById(R.id.addproduct_tv_confirm).isEnabled());
        }
        click(add.findViewById(R.id.addproduct_tv_confirm));
        click(detail.findViewById(R.id.titlebar_layout_right));
        idleUntil(detail::isFinishing);
        // Hands the detail's result code back to home with no data, as the system would once the
        // detail finishes; the row is then expected to show the added buyer.
        shadowOf(home).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);

        idleUntil(() -> texts(row(waiting, find(waiting, 17121600001L))).contains("买家姓名：李买家"));
        List<String> order = texts(row(waiting, find(waiting, 17121600001L)));
        assertTrue(order.toString(), order.contains("共2件商品"));
        // 6 × 3.50 = 21.00 and 4 × 2.80 = 11.20 for the two added products.
        assertTrue(order.contains("小计：21.00元") && order.contains("小计：11.20元") && order.contains("30.00"));
    }

    @Test
    public void buyerOrdersAndOrderSearch() throws Exception {
        sellerHome();
        tab(home.findViewById(R.id.order_tp_ordertype), "已收款");
        ListView paid = (ListView) home.findViewById(R.id.waitpay_lv_content);
        NewOrderDetailActivity detail = openDetail(paid, 17121500001L, R.id.item_orderlist_tv_detail);
        // Tapping the buyer info opens that buyer's own order list, which must contain this order.
        detail.findViewById(R.id.orderdetail_layout_buyerinfo).performClick();
        ClientOrdersActivity client = Robolectric.buildActivity(ClientOrdersActivity.class,
                started(detail, ClientOrdersActivity.class)).setup().get();
        ListView orders = (ListView) client.findViewById(R.id.clientorders_lv_content);
        assertTrue(texts(row(orders, find(orders, 17121500001L))).contains("买家姓名：李买家"));

        home.findViewById(R.id.order_iv_right).performClick();
        SearchOrderActivity search = Robolectric.buildActivity(SearchOrderActivity.class,
                started(home, SearchOrderActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("17121500001");
        search.findViewById(R.id.right_btn).performClick();
        ListView found = (ListView) search.findViewById(R.id.searchorder_lv_content);
        assertTrue(texts(row(found, find(found, 17121500001L))).contains("260.00"));
        // An exact order number must yield exactly one result.
        assertEquals(1, found.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("99999999");
        search.findViewById(R.id.right_btn).performClick();
        // An unmatched keyword must empty the results and show a toast.
        idleUntil(() -> found.getAdapter().getCount() == 0);
        assertEquals("没有相关订单", toast());
    }

    @Test
    public void orderNeedsGoodsAndQuantityBuyerPickedFromClientsNotSelf() throws Exception {
        sellerHome();
        ListView goods = (ListView) home.findViewById(R.id.createorder_lv_goods);
        idleUntil(() -> goods.getAdapter().getCount() == 2);
        home.findViewById(R.id.createorder_tv_createorder).performClick();
        // Creating an order with no products is refused with a toast.
        assertEquals("请选择至少一个商品", toast());
        row(goods, 1).findViewById(R.id.item_createorder_bt_addorcancel).performClick();
        assertEquals("请输入采购量", toast());
        addGoods(goods, 1, 1);
        OrderConfirmActivity confirm = confirmScreen();
        // Searching the seller's own number is refused: a toast appears and the dialog's confirm
        // button stays disabled.
        View dialog = searchByPhone(confirm.findViewById(R.id.orderconfirm_layout_client), "13800000001");
        assertEquals("不可以添加自身为客户", toast());
        assertFalse(dialog.findViewById(R.id.goods_btn_sure).isEnabled());
        dialog.findViewById(R.id.img_close).performClick();

        confirm.findViewById(R.id.orderconfirm_layout_client).performClick();
        popupClick(R.id.btn_choose_custom);
        Intent pick = started(confirm, ClientActivity.class);
        ClientActivity clients = Robolectric.buildActivity(ClientActivity.class, pick).setup().get();
        ListView list = (ListView) clients.findViewById(R.id.lv_bankcard);
        // Waits until the list holds rows besides its headers and footers.
        idleUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The search starts at position 1 and walks forward to the expected buyer's row; it has no
        // upper bound.
        int at = 1;
        while (!"李买家".equals(((ClientInfoBean) list.getItemAtPosition(at)).getRealName())) {
            at++;
        }
        // The position is passed as both position and id to the list's item click listener.
        list.performItemClick(row(list, at), at, at);
        // The chosen client reaches the confirm screen only as ClientActivity's result, passed
        // back here.
        shadowOf(confirm).receiveResult(pick, shadowOf(clients).getResultCode(), shadowOf(clients).getResultIntent());
        assertEquals("李买家 13900000002", text(confirm, R.id.orderconfirm_tv_clientinfo));
    }
}
