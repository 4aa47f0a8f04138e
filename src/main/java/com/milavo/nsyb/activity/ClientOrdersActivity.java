/*
 * Lists the orders that one client has placed at the current shop, with swipe-to-refresh and
 * load-more paging. The client id arrives in the starting intent under CLIENT_ID, and every load
 * goes through loadOrders, which builds a page request and queues it with Volley. The first load
 * and the reload button show a blocking progress dialog, while swipe refresh and load-more use the
 * RefreshLayout indicators; the reply handler resets whichever one was used. currentPage and
 * haveNextPage change only on successful, non-empty replies, and they decide which page onLoad
 * asks for next.
 */
package com.milavo.nsyb.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.OrderListAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.SearchOrderRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MyProgressDialog;
import com.milavo.nsyb.entity.GetOrderListResultEntity;
import com.milavo.nsyb.entity.OrderItemContainGoodsEntity;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.RefreshLayout;
import com.milavo.nsyb.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ClientOrdersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {

    private View contentView;
    private View exceptionView;
    private ImageView exceptionIv;
    private TextView exceptionTv;
    private Button exceptionBt;
    private MyProgressDialog dialog;

    private RefreshLayout clientOrdersRefresh;
    private ListView clientOrdersLv;
    private ImageView emptyImage;
    private OrderListAdapter clientOrdersAdapter;
    private List<OrderItemContainGoodsEntity> clientOrders;
    /**
     * Last page successfully shown: 0 before any data arrives, 1 after a refresh, then one higher
     * after each successful load-more.
     */
    private int currentPage = 0;
    /**
     * Starts false, so load-more requests nothing until a reply has reported a next page.
     */
    private boolean haveNextPage = false;

    public static final String CLIENT_ID = "clientId";
    private int clientId;

    @Override
    protected void initTitleBar() {
        TitleBar bar = (TitleBar) titleBar;
        bar.setLeftText(R.string.back);
        bar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientOrdersActivity.this.finish();
            }
            });
        bar.setTitle(R.string.client_orders);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_client_orders;
    }

    @Override
    protected void initView() {
        // One dialog instance is reused for every load that asks for it.
        dialog = (MyProgressDialog) DialogUtil.createLoadingDialog(this);
        dialog.setMyMessage(getString(R.string.loading));
        contentView = findViewById(R.id.orders_layout_maincontent);
        exceptionView = findViewById(R.id.orders_layout_exception);
        exceptionIv = (ImageView) findViewById(R.id.orders_iv_exception);
        exceptionTv = (TextView) findViewById(R.id.orders_tv_exception_desc);
        exceptionBt = (Button) findViewById(R.id.orders_bt_exception_reload);
        exceptionBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reload button repeats the initial load, dialog included.
                loadOrders(clientId, true, true);
            }
        });

        clientOrdersRefresh = (RefreshLayout) findViewById(R.id.clientorders_rf_content);
        clientOrdersLv = (ListView) findViewById(R.id.clientorders_lv_content);
        emptyImage = (ImageView) findViewById(R.id.clientorders_image_empty);
        // Tells the RefreshLayout which ListView to watch for load-more.
        clientOrdersRefresh.setChildView(clientOrdersLv);
        clientOrdersRefresh.setOnRefreshListener(this);
        clientOrdersRefresh.setOnLoadListener(this);

        // The adapter starts with this empty list; later replies reassign the clientOrders field
        // to the server's list and hand it to the adapter through setData or addAll.
        clientOrders = new ArrayList<OrderItemContainGoodsEntity>();
        clientOrdersAdapter = new OrderListAdapter(this, clientOrders);
        clientOrdersLv.setAdapter(clientOrdersAdapter);
        // While the adapter has no rows, the ListView shows emptyImage instead.
        clientOrdersLv.setEmptyView(emptyImage);
    }

    @Override
    protected void initData() {
        // Bundle.getInt returns 0 when the key is absent.
        clientId = getIntent().getExtras().getInt(CLIENT_ID);
        loadOrders(clientId, true, true);
    }

    /**
     * isRefresh chooses page 1 or the next page. When showDialog is true the progress dialog is
     * shown and dismissed; when false, the swipe and load indicators are reset instead.
     */
    private void loadOrders(int clientId, final boolean isRefresh, final boolean showDialog) {
        // The member id and the shop id must both be set; otherwise the user gets a prompt and no
        // request is sent.
        if (ListUtils.isEmpty(Constant.ID)) {
            ToastUtil.showCenterShortToast(this, "请登录账号");
        } else if (ListUtils.isEmpty(Constant.BUSINESS_ID)) {
            ToastUtil.showCenterShortToast(this, "请添加商铺");
        } else {
            // Closes the soft keyboard before each load.
            SoftInputWindowUtils.closeSoftInputWindow(this);
            SearchOrderRequestBean requestBean = new SearchOrderRequestBean();
            requestBean.setBusinessId(Constant.BUSINESS_ID);
            requestBean.setMemberId(String.valueOf(clientId));
            // Example: after a refresh currentPage is 1, so the next load-more asks for page 2,
            // and on success currentPage becomes 2.
            if (isRefresh) {
                requestBean.setPageNum(1);
            } else {
                requestBean.setPageNum(currentPage + 1);
            }
            ResponseListener<GetOrderListResultEntity> listener = new ResponseListener<GetOrderListResultEntity>() {

                @Override
                public void onResponse(ResultBean<GetOrderListResultEntity> result) {
                    if (showDialog)
                        dialog.dismiss();
                    if (result.getStatusCode() == 0) {
                        clientOrders = result.getObject().getRecordList();
                        // An empty page returns early, so currentPage and haveNextPage keep their
                        // values. Only a refresh clears the adapter; a load-more that returns
                        // nothing keeps the rows already shown.
                        if (null == clientOrders || 0 == clientOrders.size()) {
                            showToast("没有相关订单");
                            if (isRefresh)
                                clientOrdersAdapter.setData(new ArrayList<OrderItemContainGoodsEntity>());
                            if (!showDialog) {
                                if (clientOrdersRefresh.isRefreshing()) {
                                    clientOrdersRefresh.setRefreshing(false);
                                }
                                clientOrdersRefresh.setLoading(false);
                            }
                            return;
                        }
                        // Every non-empty reply, refresh or load-more, sets haveNextPage, and
                        // onLoad reads it.
                        haveNextPage = result.getObject().isHasNextPage();
                        if (isRefresh) {
                            currentPage = 1;
                        } else {
                            currentPage++;
                        }
                        // A refresh replaces the rows; a load-more appends the page to them.
                        if (isRefresh) {
                            clientOrdersAdapter.setData(clientOrders);
                        } else {
                            clientOrdersAdapter.addAll(clientOrders);
                        }
                    } else {
                        // A non-zero status shows the server's message and changes no paging
                        // state.
                        showToast(result.getMsg());
                    }
                    // Indicators are reset only for swipe and load-more calls, which pass
                    // showDialog as false.
                    if (!showDialog) {
                        if (clientOrdersRefresh.isRefreshing()) {
                            clientOrdersRefresh.setRefreshing(false);
                        }
                        clientOrdersRefresh.setLoading(false);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The dialog is dismissed first, so it closes on failure too; the toast text
                    // comes from the listener's getErrorMsg.
                    if (showDialog)
                        dialog.dismiss();
                    super.onErrorResponse(error);
                    showToast(getErrorMsg());
                    if (!showDialog) {
                        if (clientOrdersRefresh.isRefreshing()) {
                            clientOrdersRefresh.setRefreshing(false);
                        }
                        clientOrdersRefresh.setLoading(false);
                    }
                }
            };

            MapRequest<GetOrderListResultEntity> request = new MapRequest<GetOrderListResultEntity>(requestBean, listener, true) {
                @Override
                protected TypeToken<ResultBean<GetOrderListResultEntity>> getTypeToken() {
                    return new TypeToken<ResultBean<GetOrderListResultEntity>>() {
                    };
                }
            };

            // The dialog is shown only after its listener exists, right before queuing, so each
            // load that shows it has a handler that dismisses it on reply or error.
            if (showDialog)
                dialog.show();
            VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
        }
    }

    @Override
    public void onRefresh() {
        loadOrders(clientId, true, false);
    }

    @Override
    public void onLoad() {
        // With no next page, no request is made, so the loading indicator is reset here because no
        // reply will do it.
        if (haveNextPage) {
            loadOrders(clientId, false, false);
        } else {
            showToast("已经是最后一个了");
            clientOrdersRefresh.setLoading(false);
        }
    }

}
