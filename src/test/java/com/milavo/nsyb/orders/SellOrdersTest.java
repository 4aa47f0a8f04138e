package com.milavo.nsyb.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.encoded.QRCodeEncoder;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.NewOrderDetailActivity;
import com.milavo.nsyb.activity.OrderConfirmActivity;
import com.milavo.nsyb.activity.PopActivty;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** J29–J33: sell orders. */
public class SellOrdersTest extends AppTest {

    private ActivityController<HomeActivity> homeController;
    private HomeActivity home;

    private void sellerHome() throws Exception {
        login("13800000001", "123456");
        homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeController.get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of a list at position, scrolled to as a user would. */
    static View row(ListView list, int position) throws Exception {
        list.setSelection(position);
        idleUntil(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the pager tab with this title under root. */
    static void tab(View root, String title) {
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
        int[] at = {-1};
        idleUntil(() -> {
            List<?> data = ((com.milavo.nsyb.adapter.OrderListAdapter) list.getAdapter()).getData();
            for (int i = 0; i < data.size(); i++) {
                if (((OrderItemContainGoodsEntity) data.get(i)).getOrderNo() == orderNo) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        return at[0];
    }

    private NewOrderDetailActivity openDetail(ListView list, long orderNo, int button) throws Exception {
        row(list, find(list, orderNo)).findViewById(button).performClick();
        return Robolectric.buildActivity(NewOrderDetailActivity.class, started(home, NewOrderDetailActivity.class))
                .setup().get();
    }

    /** The next activity that a started, of class cls (others started before it are passed over). */
    static Intent started(Activity a, Class<?> cls) throws Exception {
        Intent[] found = {null};
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                found[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static void popupClick(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
                .performClick();
    }

    /** Adds the product at position to the new order with this quantity. */
    private static void addGoods(ListView goods, int position, int quantity) throws Exception {
        View row = row(goods, position);
        for (int i = 0; i < quantity; i++) {
            row.findViewById(R.id.item_createorder_ib_plus).performClick();
        }
        row.findViewById(R.id.item_createorder_bt_addorcancel).performClick();
    }

    private OrderConfirmActivity confirmScreen() throws Exception {
        home.findViewById(R.id.createorder_tv_createorder).performClick();
        return Robolectric.buildActivity(OrderConfirmActivity.class, started(home, OrderConfirmActivity.class))
                .setup().get();
    }

    /** Sends the order and returns, as the app does, to the 待收款 list; returns its first row. */
    private View submit(OrderConfirmActivity confirm) throws Exception {
        confirm.findViewById(R.id.orderconfirm_tv_confirm).performClick();
        idleUntil(confirm::isFinishing);
        homeController.newIntent(started(confirm, HomeActivity.class));
        ListView waiting = (ListView) home.findViewById(R.id.waitconfim_lv_content);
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
        assertEquals("9.80元", text(home, R.id.createorder_tv_totalmoney));
        OrderConfirmActivity confirm = confirmScreen();
        confirm.findViewById(R.id.orderconfirm_layout_client).performClick();
        File qr = new File(RuntimeEnvironment.getApplication().getCacheDir(), "buyer.png");
        QRCodeEncoder.createQRImage("1002", 300, 300, null, qr.getPath());
        System.setProperty("nsyb.scan.image", qr.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        popupClick(R.id.btn_scan);
        Intent scan = shadowOf(confirm).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        shadowOf(confirm).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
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
        addGoods(goods, 0, 3);
        OrderConfirmActivity confirm = confirmScreen();
        confirm.findViewById(R.id.orderconfirm_layout_client).performClick();
        popupClick(R.id.btn_phone);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.edit_phone).getRootView();
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText("13900000009");
        dialog.findViewById(R.id.quickregister_tv_search).performClick();
        idleUntil(() -> dialog.findViewById(R.id.edit_name).isEnabled());
        ((EditText) dialog.findViewById(R.id.edit_name)).setText("赵新客");
        dialog.findViewById(R.id.goods_btn_sure).performClick();
        idleUntil(() -> text(confirm, R.id.orderconfirm_tv_clientinfo).equals("赵新客 13900000009"));
        List<String> order = texts(submit(confirm));
        assertTrue(order.toString(), order.contains("买家姓名：赵新客") && order.contains("10.50"));
    }

    @Test
    public void ordersListedByState() throws Exception {
        sellerHome();
        View pager = home.findViewById(R.id.order_tp_ordertype);
        tab(pager, "已收款");
        ListView paid = (ListView) home.findViewById(R.id.waitpay_lv_content);
        List<String> order = texts(row(paid, find(paid, 17121500001L)));
        assertTrue(order.toString(), order.contains("买家姓名：李买家") && order.contains("260.00"));
        tab(pager, "待收款");
        ListView waiting = (ListView) home.findViewById(R.id.waitconfim_lv_content);
        find(waiting, 17121600003L);
        for (Object o : ((com.milavo.nsyb.adapter.OrderListAdapter) waiting.getAdapter()).getData()) {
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
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        PopActivty pop = Robolectric.buildActivity(PopActivty.class, edit).setup().get();
        ((EditText) pop.findViewById(R.id.et_number)).setText("36");
        pop.findViewById(R.id.bt_sure).performClick();
        shadowOf(detail).receiveResult(edit, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
        idleUntil(() -> texts(detail.getWindow().getDecorView()).contains("36.00"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.orderdetail_tv_call).performClick();
        dialogClick(R.id.bt_sure);
        assertEquals("tel:13900000002", shadowOf(detail).getNextStartedActivity().getData().toString());

        detail.findViewById(R.id.orderdetail_tv_cancelorder).performClick();
        dialogClick(R.id.bt_sure);
        idleUntil(detail::isFinishing);
        assertEquals(NewOrderDetailActivity.RESULT_NEED_REFRESH, shadowOf(detail).getResultCode());
        tab(home.findViewById(R.id.order_tp_ordertype), "已关闭");
        ListView closed = (ListView) home.findViewById(R.id.paid_lv_content);
        assertTrue(texts(row(closed, find(closed, 17121500003L))).contains("36.00"));
    }
}
