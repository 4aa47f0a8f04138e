/*
 * Lets the user pick delivered products from paid orders that are fetched page by page, then
 * returns the picked products to the calling activity. Products chosen earlier arrive as a
 * serialized list under "flag". After each page loads, they are merged into the adapter's groups,
 * so their objects and the checked flags they hold replace the server's copies. Refresh, load-more
 * and both network callbacks share one page counter, and each new request cancels the one before
 * it. Child and group clicks flip checked flags, and the finish button trims each group to its
 * checked, enabled products and hands them back under "flag".
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.NewOrderHasPaymentAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.OrderDeliverListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.OrderEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.http.HttpUtil;
import com.milavo.nsyb.widget.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewOrderHasPaymentsFragment extends BaseFragmentWithTitlebar implements
        View.OnClickListener,
        ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {
    /**
     * Also used as the Volley request tag, so cancelAll(TAG) cancels only requests tagged with
     * this class's simple name.
     */
    private final String TAG = NewOrderHasPaymentsFragment.class.getSimpleName();
    private NewOrderHasPaymentAdapter orderHasPaymentAdapter;
    private ExpandableListView listView;
    /**
     * Orders chosen earlier. handleAdapter removes each order once it is merged, so the list
     * shrinks as pages load and no order is merged twice.
     */
    private List<OrderDetailsEntity> includeList;
    private RefreshLayout refreshLayout;
    private OrderDetailsEntity orderDetailsEntity;
    private ProductDetails productDetails;
    CheckBox checkBox;
    /**
     * Stays 0 only until the first onRefresh sets it to 1. onLoad increments it before the
     * request, the callbacks roll it back on failure or on an empty page, and a good response
     * overwrites it with the server's currentPage.
     */
    private int page = 0;
    /**
     * Filled by onCompleteClick and returned under "flag"; it is only ever appended to.
     */
    private List<OrderDetailsEntity> list = new ArrayList<>();

    /**
     * The list is cast to Serializable, so it must be an implementation such as ArrayList or the
     * cast throws ClassCastException. The key "flag" is the one initLocalData reads back.
     */
    public static NewOrderHasPaymentsFragment newInstance(List<OrderDetailsEntity> includeList) {
        NewOrderHasPaymentsFragment orderHasPaymentsFragment = new NewOrderHasPaymentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", (Serializable) includeList);
        orderHasPaymentsFragment.setArguments(bundle);
        return orderHasPaymentsFragment;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_new_order_has_payment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: initLocalData creates the adapter that initView attaches, and doRefresh
        // needs the list and refresh layout that initView looks up.
        super.onActivityCreated(savedInstanceState);
        initLocalData();
        initTitleBar(R.string.delivery_goods_has_payment);
        initView();
        doRefresh();
    }

    private void initLocalData() {
        orderHasPaymentAdapter = new NewOrderHasPaymentAdapter(context);
        includeList = (List<OrderDetailsEntity>) getArguments().getSerializable("flag");
    }

    private void initView() {
        tv_right.setOnClickListener(this);
        tv_right.setText(R.string.finish);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView = (ExpandableListView) findViewById(R.id.list_view);
        listView.setAdapter(orderHasPaymentAdapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        listView.setGroupIndicator(null);
        refreshLayout.setChildView(listView);
    }

    /**
     * Scrolls to the top, shows the spinner and loads page 1. The spinner call is posted to the
     * view's queue so it runs after the layout pass, while onRefresh starts the request at once.
     */
    private void doRefresh() {
        handleListViewPosition();
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
            onRefresh();
        }
    }

    /***
     * 使ListView指向列表首位
     */
    private void handleListViewPosition() {
        listView.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                setForResult();
                break;
        }
    }

    /**
     * onCompleteClick must run first because it fills list from the adapter's groups. The activity
     * then receives RESULT_OK with list under "flag" and is finished.
     */
    private void setForResult() {
        onCompleteClick();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", (Serializable) list);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 全选
     *
     * @param list
     */
    private void checkAll(List<ProductDetails> list) {
        for (ProductDetails productDetails : list) {
            productDetails.setChecked(true);
        }
    }

    /**
     * 全部不选
     *
     * @param list
     */
    private void checkNone(List<ProductDetails> list) {
        for (ProductDetails productDetails : list) {
            productDetails.setChecked(false);
        }
    }

    /**
     * 点击完成之后的操作
     */

    private void onCompleteClick() {
        // Products are walked from the end, so removing index j does not shift the ones not yet
        // visited. Example: a group holds p0 checked and enabled, p1 unchecked, p2 checked but
        // disabled; the count is 2, j=2 removes p2, j=1 removes p1, and the group is added with
        // only p0. A group whose only checked products are disabled still passes the count and is
        // added with an empty product list. The removals edit the adapter's own product lists in
        // place.
        int size = orderHasPaymentAdapter.getGroupCount();
        for (int i = 0; i < size; i++) {
            int j;
            OrderDetailsEntity productDetailsEntity = orderHasPaymentAdapter.getGroup(i);
            if (getCheckedCount(productDetailsEntity) > 0) {
                for (j = productDetailsEntity.getProductDetails().size() - 1; j >= 0; j--) {
                    if (!productDetailsEntity.getProductDetails().get(j).isChecked() ||
                            !productDetailsEntity.getProductDetails().get(j).isEnabled()) {
                        productDetailsEntity.getProductDetails().remove(j);
                    }
                }
                list.add(productDetailsEntity);
            }
        }
    }

    /**
     * 全部展开
     */
    private void expandAll() {
        // Runs after every successful load, so newly added groups also show opened.
        int size = orderHasPaymentAdapter.getGroupCount();
        for (int i = 0; i < size; i++) {
            if (!listView.isGroupExpanded(i)) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * For each adapter group, looks for a passed-in order with the same order number. For each
     * product in that group, the passed-in product with the same product id takes its slot at k
     * and is removed from the passed-in order, so it is used at most once. The matched order is
     * then dropped from includeList, so later pages or refreshes never merge it again. Example:
     * group "A" holds p1 and p2, and includeList holds "A" with p1; p1's slot now holds the
     * passed-in object, p2 stays, and includeList loses "A".
     */
    private void handleAdapter() {
        int size = orderHasPaymentAdapter.getGroupCount();
        for (int i = 0; i < size; i++) {
            OrderDetailsEntity orderDetailsEntity = orderHasPaymentAdapter.getGroup(i);
            int size2 = includeList.size();
            for (int j = size2 - 1; j >= 0; j--) {
                LogUtil.e("j===" + j + ",size2=" + size2);
                OrderDetailsEntity orderDetailsEntity2 = includeList.get(j);
                if (orderDetailsEntity.getOrderNo().equals(orderDetailsEntity2.getOrderNo())) {
                    for (int k = 0; k < orderDetailsEntity.getProductDetails().size(); k++) {
                        ProductDetails productDetails = orderDetailsEntity.getProductDetails().get(k);
                        for (int l = orderDetailsEntity2.getProductDetails().size() - 1; l >= 0; l--) {
                            ProductDetails productDetails2 = orderDetailsEntity2.getProductDetails().get(l);
                            if (productDetails.getProductId().equals(productDetails2.getProductId())) {
                                orderDetailsEntity.getProductDetails().set(k, productDetails2);
                                orderDetailsEntity2.getProductDetails().remove(l);
                                break;
                            }
                        }
                    }
                    includeList.remove(j);
                    orderHasPaymentAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    private int getCheckedCount(OrderDetailsEntity orderDetailsEntity) {
        int nums = 0;
        for (ProductDetails productDetails : orderDetailsEntity.getProductDetails()) {
            if (productDetails.isChecked()) {
                nums++;
            }
        }
        return nums;
    }

    /**
     * Counts products whose status is anything but "0". onChildClick lets only status "0" toggle,
     * so this is the number of products that cannot be picked.
     */
    private int getDisabledCount(OrderDetailsEntity orderDetailsEntity) {
        int nums = 0;
        for (int i = 0; i < orderDetailsEntity.getProductDetails().size(); i++) {
            ProductDetails productDetails = orderDetailsEntity.getProductDetails().get(i);
            if (!productDetails.getStatus().equals("0")) {
                nums++;
            }
        }
        return nums;
    }


    @Override
    public void onLoad() {
        // Increments before the request because createRequestBean2 reads page when it builds the
        // request.
        page++;
        initData();
    }

    @Override
    public void onRefresh() {
        // A page-1 response replaces the adapter's data instead of appending to it.
        page = 1;
        initData();
    }

    private void initData() {
        OrderDeliverListRequestBean requestBean = createRequestBean2();
        ResponseListener<OrderEntity> responseListener = new ResponseListener<OrderEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                HttpUtil.controlRefreshState(refreshLayout);
                refreshLayout.setLoading(false);
                // Undoes onLoad's increment so the next load asks for the same page again; page 1
                // is left as is.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onResponse(ResultBean<OrderEntity> result) {
                HttpUtil.controlRefreshState(refreshLayout);
                if (result != null && result.getObject() != null && !(ListUtils.isEmpty(result.getObject().getRecordList()))) {
                    // The server's currentPage, not the local counter, decides below whether the
                    // data is replaced or appended.
                    page = result.getObject().getCurrentPage();
                    if (page == 1) {
                        orderHasPaymentAdapter.setOrderDetailsEntityList(result.getObject().getRecordList());
                        orderHasPaymentAdapter.setProductDetailsList(getChildList(result.getObject().getRecordList()));
                    } else {
                        orderHasPaymentAdapter.addOrderDetailsList(result.getObject().getRecordList());
                        orderHasPaymentAdapter.addProductList(getChildList(result.getObject().getRecordList()));
                    }
                    // Merging runs after every non-empty page, because any new page may contain
                    // orders that were passed in.
                    handleAdapter();
                    expandAll();
                } else {
                    // An empty or missing result on a later page means there is no more data: show
                    // a toast and step back one page. On page 1 nothing is cleared, so the old
                    // rows stay.
                    if (page != 1) {
                        Toast.makeText(context, R.string.last_page, Toast.LENGTH_SHORT)
                                .show();
                        page--;
                    }
                }
                // Runs in both branches, so the load-more indicator always stops.
                refreshLayout.setLoading(false);
            }
        };
        sendSearchGoodsRequest2(requestBean, responseListener);
    }

    private void sendSearchGoodsRequest2(OrderDeliverListRequestBean bean, ResponseListener<OrderEntity> listener) {
        // Cancelling by tag first means a refresh replaces a load that is still in flight, and
        // vice versa; Volley does not deliver responses for cancelled requests.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<OrderEntity> request = new MapRequest<OrderEntity>(bean, listener, true) {
            @Override
            protected TypeToken<ResultBean<OrderEntity>> getTypeToken() {
                return new TypeToken<ResultBean<OrderEntity>>() {
                };
            }


        };
        // 30-second timeout with zero retries. The 2.0 backoff multiplier only matters when
        // retries happen.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                2.0F));
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    private OrderDeliverListRequestBean createRequestBean2() {
        OrderDeliverListRequestBean requestBean = new OrderDeliverListRequestBean();
        // TextUtils.isEmpty is also true for null, so a null business id is sent as "".
        requestBean.setBusinessId(TextUtils.isEmpty(Constant.BUSINESS_ID) ? "" : Constant.BUSINESS_ID);
        requestBean.setPageNum(page + "");
        requestBean.setPageSize("10");
        return requestBean;
    }

    /**
     * One entry per order, in group order, so child list i belongs to group i.
     */
    private List<List<ProductDetails>> getChildList(List<OrderDetailsEntity> list) {
        List<List<ProductDetails>> listList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            listList.add(list.get(i).getProductDetails());
        }
        return listList;
    }

    /**
     * Only products with status "0" toggle. The row's checkbox is flipped, its new state is copied
     * into the product, and the list is redrawn. Returning false leaves the click unconsumed.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        LogUtil.e("onChildClick.........");
        productDetails = orderHasPaymentAdapter.getChild(groupPosition, childPosition);
        checkBox = (CheckBox) view.findViewById(R.id.is_checked);
        if (productDetails.getStatus().equals("0")) {
            checkBox.toggle();
            productDetails.setChecked(checkBox.isChecked());
            orderHasPaymentAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Acts only if at least one product can be picked. It flips the header checkbox and checks or
     * unchecks every product in the group, disabled ones included; onCompleteClick drops the
     * disabled ones later. Returning true consumes the click, so the group does not expand or
     * collapse.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        LogUtil.e("onGroupClick.........");
        orderDetailsEntity = orderHasPaymentAdapter.getGroup(groupPosition);
        if (orderDetailsEntity.getProductDetails().size() != getDisabledCount(orderDetailsEntity)) {
            checkBox = (CheckBox) view.findViewById(R.id.head_is_checked);
            checkBox.toggle();
            if (checkBox.isChecked()) {
                checkAll(orderDetailsEntity.getProductDetails());
            } else {
                checkNone(orderDetailsEntity.getProductDetails());
            }
            orderHasPaymentAdapter.notifyDataSetChanged();
        }
        return true;
    }
}
