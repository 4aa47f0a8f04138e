/*
 * Shows the order screen with two tabs, orders the user sells and orders the user bought, each
 * backed by an adapter that fills its own LinearLayout. isShowSellOrder picks the visible tab.
 * switchMainView reapplies the tab styling and visibility, and hides both panels behind a login
 * prompt when Constant.ID is empty. A GoodsRefreshEvent from the bus, and the first call at
 * startup, reload or clear both adapters depending on login. The QR code and search buttons need a
 * login; without one they open the login screen with an action code, and the matching
 * ActionAfterLoginEvent finishes the navigation.
 */
package com.milavo.nsyb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.IdentityQRCodeActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.SearchOrderActivity;
import com.milavo.nsyb.adapter.PurchasedOrdersAdapter;
import com.milavo.nsyb.adapter.SellOrdersAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.eventbus.event.ActionAfterLoginEvent;
import com.milavo.nsyb.eventbus.event.GoodsRefreshEvent;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.mcxiaoke.bus.annotation.BusReceiver;

public class OrderFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Action codes sent to LoginActivity as "action_code" and matched in AfterLogin, so the two
     * must stay distinct.
     */
    public static final int TO_QRCODE_AFTER_LOGIN = 21;
    public static final int TO_SEARCH_ORDER_AFTER_LOGIN = 22;

    private ImageView qrCodeIv;//二维码图标
    private ImageView searchOrderIv;//搜索按钮
    private TextView sellOrderTv;//我发布的订单按钮
    private TextView purchasedOrderTv;//我购买的订单按钮
    /**
     * true shows the sell tab. switchMainView and loadCurrentView read it, and it is forwarded to
     * the search screen as "is_search_sell_order".
     */
    private boolean isShowSellOrder = true;//是否显示我发布的订单的标记

    private SellOrdersAdapter sellOrdersAdapter;
    private PurchasedOrdersAdapter purchasedOrdersAdapter;

    private LinearLayout load_not_login_container = null;
    private TextView load_not_login_retry_tv1 = null;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initEvent();
        // Called with null so startup runs the same login-dependent setup as a refresh event; the
        // parameter is never read.
        onRefreshData(null);
    }

    private LinearLayout sellOrderView = null;
    private LinearLayout purchasedOrdersView = null;

    /**
     * Title: initView<br>
     * Description: 初始化布局View
     */
    private void initView() {
        qrCodeIv = (ImageView) findViewById(R.id.order_iv_left);
        searchOrderIv = (ImageView) findViewById(R.id.order_iv_right);
        sellOrderTv = (TextView) findViewById(R.id.order_tv_sale);
        purchasedOrderTv = (TextView) findViewById(R.id.order_tv_purchase);
        sellOrderView = (LinearLayout) findViewById(R.id.main_order_ll);
        // Each adapter receives its container and fills it itself; the fragment only toggles the
        // containers' visibility.
        sellOrdersAdapter = new SellOrdersAdapter(context, mToast, sellOrderView);
        purchasedOrdersView = (LinearLayout) findViewById(R.id.order_layout_purchased);
        purchasedOrdersAdapter = new PurchasedOrdersAdapter(context, mToast, purchasedOrdersView);
        //加载未登录时的View
        load_not_login_container = (LinearLayout) findViewById(R.id.load_not_login_order_container);
        load_not_login_retry_tv1 = (TextView) findViewById(R.id.load_not_login_retry_tv1);
    }

    /**
     * initEvent:<br>
     * 初始化事件监听<br>
     */
    private void initEvent() {
        qrCodeIv.setOnClickListener(this);
        searchOrderIv.setOnClickListener(this);
        sellOrderTv.setOnClickListener(this);
        purchasedOrderTv.setOnClickListener(this);

        load_not_login_retry_tv1.setOnClickListener(this);

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Title: onRefreshData<br>
     * Description: 处理数据刷新事件
     *
     * @param goodsRefreshEvent
     */
    @BusReceiver
    public void onRefreshData(GoodsRefreshEvent goodsRefreshEvent) {
        // Switches the view first, so the login prompt or the chosen tab is in place before the
        // adapters reload or clear.
        switchMainView();
        if (!ListUtils.isEmpty(Constant.ID)) {
            sellOrdersAdapter.initView();
            purchasedOrdersAdapter.initView();
        } else {
            sellOrdersAdapter.clearDataWhenLoginOut();
            purchasedOrdersAdapter.clearDataWhenLoginOut();
        }
    }


    private void switchMainView() {
        // Hidden here and shown again at the end only when logged out. That check runs last, so it
        // overrides the visibility set by the tab branch.
        load_not_login_container.setVisibility(View.GONE);
        //点击我发布的订单按钮
        if (isShowSellOrder) {
            sellOrderTv
                    .setBackgroundResource(R.drawable.left_selected);
            sellOrderTv.setTextColor(getResources().getColorStateList(
                    R.color.title_green));
            purchasedOrderTv
                    .setBackgroundResource(R.drawable.right_unselected);
            purchasedOrderTv.setTextColor(getResources().getColorStateList(
                    R.color.white_text));
            sellOrderView.setVisibility(View.VISIBLE);
            purchasedOrdersView.setVisibility(View.GONE);
        } else {//点击获取主页内容为我购买的订单
            sellOrderTv
                    .setBackgroundResource(R.drawable.left_unselected);
            sellOrderTv.setTextColor(getResources().getColorStateList(
                    R.color.white_text));
            purchasedOrderTv
                    .setBackgroundResource(R.drawable.right_selected);
            purchasedOrderTv.setTextColor(getResources().getColorStateList(
                    R.color.title_green));
            sellOrderView.setVisibility(View.GONE);
            purchasedOrdersView.setVisibility(View.VISIBLE);
        }
        //判断是否登录，如果未登录显示立即登录界面，否则显示内容
        if (ListUtils.isEmpty(Constant.ID)) {
            load_not_login_container.setVisibility(View.VISIBLE);
            sellOrderView.setVisibility(View.GONE);
            purchasedOrdersView.setVisibility(View.GONE);
        }
    }

    @BusReceiver
    public void AfterLogin(ActionAfterLoginEvent event) {
        // Only the two codes above navigate; any other code is ignored. The search screen gets the
        // tab that is showing when the event arrives.
        switch (event.getAction()) {
            case TO_QRCODE_AFTER_LOGIN:
                Intent qrCodeIntent = new Intent(context, IdentityQRCodeActivity.class);
                startActivity(qrCodeIntent);
                break;
            case TO_SEARCH_ORDER_AFTER_LOGIN:
                Intent intent = new Intent(context, SearchOrderActivity.class);
                intent.putExtra("is_search_sell_order", isShowSellOrder);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.load_not_login_retry_tv1:
                LoginActivity.startToLogin(context);
                break;
            case R.id.order_iv_left:
                if ((Constant.ID == null || "".equals(Constant.ID))) {
                    // Logged out: the QR screen waits until TO_QRCODE_AFTER_LOGIN comes back
                    // through AfterLogin.
                    toLoginWithAction(TO_QRCODE_AFTER_LOGIN);
                } else {
                    Intent qrCodeIntent = new Intent(context, IdentityQRCodeActivity.class);
                    startActivity(qrCodeIntent);
                }
                break;
            case R.id.order_iv_right:
                if ((Constant.ID == null || "".equals(Constant.ID))) {
                    toLoginWithAction(TO_SEARCH_ORDER_AFTER_LOGIN);
                } else {
                    intent = new Intent(context, SearchOrderActivity.class);
                    intent.putExtra("is_search_sell_order", isShowSellOrder);
                    context.startActivity(intent);
                }
                break;
            case R.id.order_tv_sale:
                // Switching tabs only restyles the buttons and swaps panels; no data is reloaded.
                isShowSellOrder = true;
                switchMainView();
                break;
            case R.id.order_tv_purchase:
                isShowSellOrder = false;
                switchMainView();
                break;
        }
    }

    /**
     * The code rides along as "action_code"; AfterLogin acts on the same codes when an
     * ActionAfterLoginEvent arrives.
     */
    private void toLoginWithAction(int actionCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("action_code", actionCode);
        context.startActivity(intent);
    }

    /**
     * orderType 0 selects the sell tab and 1 the purchased tab, and that adapter is then asked to
     * show the page. Any other value keeps the current tab and reloads it. Example: switchView(1,
     * 2) hides the sell panel and calls purchasedOrdersAdapter.showPager(2).
     */
    public void switchView(int orderType, int page) {
        if (orderType == 0) {
            isShowSellOrder = true;
            switchMainView();
            sellOrdersAdapter.showPager(page);
        } else if (orderType == 1) {
            isShowSellOrder = false;
            switchMainView();
            purchasedOrdersAdapter.showPager(page);
        } else {
            loadCurrentView();
        }
    }

    public void loadCurrentView() {
        // Only the visible tab's adapter reloads.
        if (isShowSellOrder) {
            sellOrdersAdapter.loadCurrentView();
        } else {
            purchasedOrdersAdapter.loadCurrentView();
        }
    }

    public void loadCreateOrderPageData() {
        sellOrdersAdapter.loadCreateOrderPageData();
    }

    /**
     * Forwards to the sell adapter whichever tab is visible, and does not switch tabs.
     */
    public void showSellOrderPager(int position) {
        sellOrdersAdapter.showPager(position);
    }

    /**
     * Also goes straight to the sell adapter. Example: editSellOrderPrice(12.5, 3) calls
     * sellOrdersAdapter.editPrice(12.5, 3).
     */
    public void editSellOrderPrice(double number, int editGoodsPosition) {
        sellOrdersAdapter.editPrice(number, editGoodsPosition);
    }
}
