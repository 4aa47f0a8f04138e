/*
 * Shows orders as expandable groups with their products as children, so the user can mark single
 * products, or whole orders through their headers, for removal. The order list comes from the
 * fragment arguments; initLocalData gives the adapter both the orders and, through getChildList,
 * each order's product list. Clicks write each product's delete flag. getCheckedCount decides
 * whether the confirmation dialog may open. delete prunes flagged products and emptied orders,
 * returns the remaining orders under "flag" and finishes the activity. Refresh and load-more only
 * stop their indicators.
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.CheckNewOrderHasPaymentAdapter;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.dialog.BaseMyDialog;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.interfaces.DialogCallback;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.widget.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Filename: CheckNewOrderHasPaymentsFragment.java
 * @Description: 作用:选择待付款订单中的商品
 */
public class CheckNewOrderHasPaymentsFragment extends BaseFragmentWithTitlebar implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private final String TAG = CheckNewOrderHasPaymentsFragment.class.getSimpleName();

    private ExpandableListView listView;
    private CheckNewOrderHasPaymentAdapter orderHasPaymentAdapter;
    private RefreshLayout refreshLayout;
    private List<OrderDetailsEntity> orderDetailsEntities;
    private BaseMyDialog dialogFragment;
    CheckBox checkBox;
    /**
     * Scratch reference reused by delete and getCheckedCount to hold the product list of the order
     * currently being examined.
     */
    List<ProductDetails> productDetailses;

    public static CheckNewOrderHasPaymentsFragment newInstance(List<OrderDetailsEntity> orderDetailsEntities) {
        CheckNewOrderHasPaymentsFragment fragment = new CheckNewOrderHasPaymentsFragment();
        Bundle data = new Bundle();
        data.putSerializable("extra_key_shops_entity", (Serializable) orderDetailsEntities);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_new_order_has_payment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLocalData();
        initTitleBar(R.string.cargo);
        initView();
        LogUtil.e(TAG);
    }

    private void initLocalData() {
        orderDetailsEntities = (List<OrderDetailsEntity>) getArguments().getSerializable("extra_key_shops_entity");
        orderHasPaymentAdapter = new CheckNewOrderHasPaymentAdapter(context);
        orderHasPaymentAdapter.setOrderDetailsEntityList(orderDetailsEntities);
        orderHasPaymentAdapter.setProductDetailsList(getChildList(orderDetailsEntities));
        dialogFragment = DialogUtil.getDialog(false, R.string.delivery_goods_delete_goods_confirm, 0);
        dialogFragment.setDialogCallback(new DialogCallback() {
            @Override
            public void positiveCallBack() {
                delete();
            }

            @Override
            public void negativeCallBack() {
                dialogFragment.dismiss();
            }
        });
    }

    //全部展开
    private void expandAll() {
        int count = orderHasPaymentAdapter.getGroupCount();
        for (int i = 0; i < count; i++) {
            if (!listView.isGroupExpanded(i)) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Builds one child list per order, in the same order, so child list k belongs to order k; an
     * empty input yields an empty result.
     */
    private List<List<ProductDetails>> getChildList(List<OrderDetailsEntity> orderDetailsEntities) {
        List<List<ProductDetails>> productDetailses = new ArrayList<>();
        for (int i = 0; i < orderDetailsEntities.size(); i++) {
            productDetailses.add(orderDetailsEntities.get(i).getProductDetails());
        }
        return productDetailses;
    }

    private void initView() {
        tv_right.setOnClickListener(this);
        tv_right.setText(R.string.delete);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
        listView = (ExpandableListView) findViewById(R.id.list_view);
        // Passing null removes the default expand/collapse indicator from group rows.
        listView.setGroupIndicator(null);
        listView.setAdapter(orderHasPaymentAdapter);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        refreshLayout.setChildView(listView);
        // Called after setAdapter because the group count comes from the adapter. Every order
        // starts expanded so its products are visible, since header taps are used for ticking
        // rather than expanding.
        expandAll();
    }

    //删除信息
    private void delete() {
        int groupCount = orderDetailsEntities.size();
        // Orders and their products are both walked from the end so removals do not shift entries
        // not yet visited. Example: order A holds [p1 flagged, p2] and order B holds [p3 flagged].
        // B loses p3 and, now empty, is removed; A keeps p2; the result holds only A.
        for (int i = groupCount - 1; i >= 0; i--) {
            productDetailses = orderDetailsEntities.get(i).getProductDetails();
            int size = productDetailses.size();
            for (int j = size - 1; j >= 0; j--) {
                if (productDetailses.get(j).isDelete()) {
                    productDetailses.remove(productDetailses.get(j));
                }
            }
            // An order left with no products is dropped from the result.
            if (productDetailses.size() <= 0) {
                orderDetailsEntities.remove(i);
            }
        }
        // Returns the pruned orders and closes the screen straight away.
        setForResult();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                if (getCheckedCount() <= 0) {
                    Toast.makeText(context, R.string.delivery_goods_not_selected_anyone, Toast.LENGTH_SHORT).show();
                } else {
                    dialogFragment.show(getChildFragmentManager(), "dialog");
                }
                break;
        }
    }

    //获得选中的数目
    private int getCheckedCount() {
        // Returns as soon as one marked order or product is found, so the result is only ever 0 or
        // 1; onClick needs only to know whether anything is marked.
        int count = 0;
        int size = orderDetailsEntities.size();
        for (int i = 0; i < size; i++) {
            // An order marked through isDeleteAll counts even when none of its products is
            // flagged.
            if (orderDetailsEntities.get(i).isDeleteAll()) {
                count++;
                break;
            }
            // Orders whose product list is null are skipped in this check.
            if (orderDetailsEntities.get(i).getProductDetails() != null) {
                productDetailses = orderDetailsEntities.get(i).getProductDetails();
                int num = productDetailses.size();
                for (int j = 0; j < num; j++) {
                    if (productDetailses.get(j).isDelete()) {
                        count++;
                        return count;
                    }
                }
            }
        }
        return count;
    }

    private void setForResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", (Serializable) orderDetailsEntities);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * checkAll and checkNone give every product in the list the same flag; onGroupClick picks
     * between them from the header checkbox state.
     */
    private void checkAll(List<ProductDetails> productDetailses) {
        for (ProductDetails info : productDetailses) {
            info.setDelete(true);
        }
    }

    private void checkNone(List<ProductDetails> productDetailses) {
        for (ProductDetails info : productDetailses) {
            info.setDelete(false);
        }
    }

    @Override
    public void onLoad() {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        ProductDetails productDetails = orderHasPaymentAdapter.getChild(groupPosition, childPosition);
        checkBox = (CheckBox) v.findViewById(R.id.is_checked);
        // The checkbox is toggled first and its new state copied to the product; the adapter is
        // then notified so all rows redraw from the flags.
        checkBox.toggle();
        productDetails.setDelete(checkBox.isChecked());
        orderHasPaymentAdapter.notifyDataSetChanged();
        // Returning false leaves the click to the list's default handling.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        OrderDetailsEntity orderDetailsEntity = orderHasPaymentAdapter.getGroup(groupPosition);
        checkBox = (CheckBox) v.findViewById(R.id.head_is_checked);
        checkBox.toggle();
        if (checkBox.isChecked()) {
            // Example: ticking a header over three products sets all three flags to true, and
            // unticking it clears all three.
            checkAll(orderDetailsEntity.getProductDetails());
        } else {
            checkNone(orderDetailsEntity.getProductDetails());
        }
        orderHasPaymentAdapter.notifyDataSetChanged();
        // Returning true consumes the click, so tapping a header ticks the order instead of
        // collapsing or expanding it.
        return true;
    }
}
