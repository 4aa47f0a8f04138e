/*
 * Shows orders with their products, lets the user mark whole orders or single products for
 * deletion, and returns the trimmed list to the calling activity. initLocalData reads the list
 * from the arguments, keeps only checked products whose status is "0", and gives the list to the
 * outer adapter. Tapping a row toggles its header checkbox, which sets deleteAll on the order and
 * the delete flag on each of its products. The right title-bar button, labelled delete, checks for
 * marks and asks for confirmation; delete then removes the marked entries and finishes the
 * activity.
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.CheckOrderHasPaymentAdapter;
import com.milavo.nsyb.adapter.CheckOrderPaymentInnerAdapter;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.dialog.BaseMyDialog;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.interfaces.DialogCallback;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;

import java.io.Serializable;
import java.util.List;

public class CheckOrderHasPaymentsFragment extends BaseFragmentWithTitlebar implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, View.OnClickListener, AdapterView.OnItemClickListener {


    private final String TAG = CheckOrderHasPaymentsFragment.class.getSimpleName();

    private ProgressActivity progressActivity;
    private ListView listView;
    private RefreshLayout refreshLayout;
    private CheckOrderHasPaymentAdapter orderHasPaymentAdapter;
    private List<OrderDetailsEntity> orderDetailsEntities;
    private int page = 0;
    private boolean isHasNextPage;
    private BaseMyDialog dialogFragment;
    /**
     * These are scratch fields overwritten by delete, getCheckedCount and onItemClick. checkAll
     * and checkNone read child_listview, so they only work after onItemClick has set it.
     */
    List<ProductDetails> productDetailses;
    ListView child_listview;
    CheckBox checkBox;
    RelativeLayout rl_checkbox;
    List<ProductDetails> selectedList;


    /**
     * Stores the list under the key that initLocalData reads. The cast needs a Serializable list,
     * such as an ArrayList, or it throws ClassCastException.
     */
    public static CheckOrderHasPaymentsFragment newInstance(List<OrderDetailsEntity> orderDetailsEntities) {

        CheckOrderHasPaymentsFragment fragment = new CheckOrderHasPaymentsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_key_shops_entity", (Serializable) orderDetailsEntities);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_order_has_payment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLocalData must run before initView, because initView attaches the adapter created
        // there.
        initLocalData();
        initTitleBar(R.string.cargo);
        initView();

    }

    private void initLocalData() {

        Bundle bundle = getArguments();
        orderDetailsEntities = (List<OrderDetailsEntity>) bundle.getSerializable("extra_key_shops_entity");
        handleList();
        orderHasPaymentAdapter = new CheckOrderHasPaymentAdapter(context);
        orderHasPaymentAdapter.notifyChanged(orderDetailsEntities);
        // The dialog is built once and reused. Its positive button runs delete, which ends the
        // activity, and its negative button only dismisses it.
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


    /**
     * 处理集合
     */
    private void handleList() {

        // Products are scanned from the end, so each removal leaves the indexes still to visit
        // unchanged. Example: [checked "0", unchecked "0", checked "1"] keeps only the first. An
        // order whose products all fail stays in the list with an empty product list.
        for (OrderDetailsEntity details : orderDetailsEntities) {
            //只保留已选中且状态为"0"的商品
            for (int i = details.getProductDetails().size() - 1; i >= 0; i--) {
                if (details.getProductDetails().get(i).isChecked()
                        && details.getProductDetails().get(i).getStatus().equals("0")) {

                } else {
                    details.getProductDetails().remove(details.getProductDetails().get(i));
                }
            }
        }

    }

    private void initView() {

        tv_right.setOnClickListener(this);
        tv_right.setText(R.string.delete);

        progressActivity = (ProgressActivity) findViewById(R.id.progress_activity);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(orderHasPaymentAdapter);
        listView.setOnItemClickListener(this);

        refreshLayout.setChildView(listView);

    }



    /**
     * Runs only from the dialog's positive button. It walks the orders from the end, removing
     * those with deleteAll set and, in the rest, each product with its delete flag set. Example:
     * [A deleteAll, B with p1 marked and p2 not] leaves [B with p2]. An order emptied this way is
     * kept.
     */
    private void delete() {
        int count = orderDetailsEntities.size();
        for (int i = count - 1; i >= 0; i--) {

            if (orderDetailsEntities.get(i).isDeleteAll()) {
                orderDetailsEntities.remove(orderDetailsEntities.get(i));

            } else {
                if (orderDetailsEntities.get(i).getProductDetails() != null) {

                    productDetailses = orderDetailsEntities.get(i).getProductDetails();
                    int size = productDetailses.size();
                    for (int j = size - 1; j >= 0; j--) {

                        if (productDetailses.get(j).isDelete()) {
                            productDetailses.remove(productDetailses.get(j));

                        }
                    }
                }
            }
        }
        setForResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                // getCheckedCount yields 0 or 1 here, so the dialog opens once anything is marked,
                // and a toast shows otherwise.
                if (getCheckedCount() > 0) {
                    dialogFragment.show(getChildFragmentManager(), "dialog");
                } else {
                    Toast.makeText(context, R.string.delivery_goods_not_selected_anyone, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Returns 1 at the first order with deleteAll set or the first product with its delete flag
     * set, and returns 0 if there is none. It stops there rather than totalling. Example: [A
     * unmarked, B with p2 marked] returns 1 on reaching p2.
     */
    private int getCheckedCount() {

        int count = orderDetailsEntities.size();
        int ckecked = 0;
        for (int i = 0; i < count; i++) {
            if (orderDetailsEntities.get(i).isDeleteAll()) {
                return ++ckecked;

            } else {
                if (orderDetailsEntities.get(i).getProductDetails() != null) {

                    productDetailses = orderDetailsEntities.get(i).getProductDetails();
                    int size = productDetailses.size();
                    for (int j = 0; j < size; j++) {

                        if (productDetailses.get(j).isDelete()) {

                            return ++ckecked;
                        }
                    }
                }

            }
        }

        return ckecked;
    }

    /**
     * 设置成功结果返回
     */
    private void setForResult() {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the edited list back from the result extras under "flag".
        bundle.putSerializable("flag", (Serializable) orderDetailsEntities);
        resultIntent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row must hold a head_is_checked checkbox and an inner ListView with id listView.
        // Toggling the checkbox keeps it in step with the order's deleteAll flag.
        checkBox = (CheckBox) view.findViewById(R.id.head_is_checked);
        child_listview = (ListView) view.findViewById(R.id.listView);
        checkBox.toggle();
        // Checked marks the order and all its products and empties selectedProduct. Unchecked
        // clears the marks and adds every product to selectedProduct.
        if (checkBox.isChecked()) {
            orderHasPaymentAdapter.getItem(position).setDeleteAll(true);
            checkAll(orderHasPaymentAdapter.getItem(position).getProductDetails());
            orderHasPaymentAdapter.getItem(position).getSelectedProduct().removeAll(orderHasPaymentAdapter.getItem(position).getProductDetails());
            orderHasPaymentAdapter.getItem(position).getSelectedProduct().clear();

        } else {
            orderHasPaymentAdapter.getItem(position).setDeleteAll(false);
            checkNone(orderHasPaymentAdapter.getItem(position).getProductDetails());
            orderHasPaymentAdapter.getItem(position).getSelectedProduct().addAll(orderHasPaymentAdapter.getItem(position).getProductDetails());

        }
    }

    /**
     * Refreshes the tapped row's inner list after flagging. child_listview must carry a
     * CheckOrderPaymentInnerAdapter, or the cast fails.
     */
    private void checkAll(List<ProductDetails> list) {
        for (ProductDetails details : list) {
            details.setDelete(true);
        }
        ((CheckOrderPaymentInnerAdapter) child_listview.getAdapter()).notifyDataSetChanged();
    }

    private void checkNone(List<ProductDetails> list) {
        for (ProductDetails details : list) {
            details.setDelete(false);
        }
        ((CheckOrderPaymentInnerAdapter) child_listview.getAdapter()).notifyDataSetChanged();
    }



    @Override
    public void onLoad() {

        // The list arrives whole and nothing is fetched, so load-more and refresh only stop their
        // indicators at once.
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {

        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

}
