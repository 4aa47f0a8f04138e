/*
 * Binds each order row: the buyer name, the creation time, a header checkbox and a nested list of
 * that order's products. convert stores the order as a tag on the nested ListView. It gives each
 * ListView one click listener and reuses that ListView's inner adapter. Before the products are
 * shown, the order's product list is trimmed in place. A tap on a product toggles its delete flag,
 * then recomputes the header checkbox and the order's deleteAll flag, and rebinds every row. The
 * listView, paymentInnerAdapter and productDetailsList fields are overwritten on every convert
 * call, so they always describe the row bound most recently.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.ViewHolder;
import com.milavo.nsyb.widget.CustomListView;

import java.util.List;

public class CheckOrderHasPaymentAdapter extends CommonAdapter<OrderDetailsEntity> {

    CustomListView listView;
    CheckOrderPaymentInnerAdapter paymentInnerAdapter;

    List<ProductDetails> productDetailsList;

    RelativeLayout rl_checkbox;

    public CheckOrderHasPaymentAdapter(Context context, List datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public CheckOrderHasPaymentAdapter(Context context) {
        super(context, R.layout.item_order_payment);
    }

    /**
     * Returns the inner adapter of whichever row convert bound last, not of any particular order.
     */
    public CheckOrderPaymentInnerAdapter getPaymentInnerAdapter() {
        return paymentInnerAdapter;
    }

    @Override
    public void convert(ViewHolder holder, OrderDetailsEntity item) {

        // The header checkbox mirrors deleteAll, which the item listener updates, so its state
        // survives row recycling.
        holder.setChecked(R.id.head_is_checked, item.isDeleteAll());

        // The click listener reads the order back from this tag to set deleteAll.
        holder.setTag(R.id.head_is_checked, item);

        holder.setText(R.id.buyer_name, mContext.getString(R.string.delivery_goods_buyer_name, item.getBuyerName()));
        holder.setText(R.id.time, item.getCreateTime());

        listView = holder.getView(R.id.listView);
        // The order is read from this tag when the row is clicked, so a recycled ListView acts on
        // the order it currently shows.
        holder.setTag(R.id.listView, R.id.key_1 , item);

        // A ListView keeps its listener across recycling, so a listener is built only the first
        // time that view is bound.
        if (listView.getTag(R.id.clicklistener) == null){
            holder.setTag(R.id.listView, R.id.clicklistener, new MyOnItemClickListener(holder));
            listView.setOnItemClickListener((MyOnItemClickListener)listView.getTag(R.id.clicklistener));
        }

        paymentInnerAdapter = (CheckOrderPaymentInnerAdapter)listView.getAdapter();
        if (paymentInnerAdapter == null){
            paymentInnerAdapter = new CheckOrderPaymentInnerAdapter(mContext);
        }

        listView.setAdapter(paymentInnerAdapter);

        // The product list is read back from the tag just set, so it is the current item's own
        // list, and handleList changes that list in place.
        productDetailsList = ((OrderDetailsEntity)listView.getTag(R.id.key_1)).getProductDetails();

        handleList(productDetailsList);

        paymentInnerAdapter.notifyChanged(productDetailsList);

    }

    // 只显示状态为等于0的
    private void handleList(List<ProductDetails> list){
        if (list == null || list.size() == 0)
            return;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!list.get(i).getStatus().equals("0"))
                list.remove(list.get(i));

        }
    }


    /**
     * Built per ListView around the holder that first bound it, and it resolves the order at click
     * time through the ListView's tag. The click position indexes the filtered product list.
     */
    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        private CheckBox checkBox;
        private SparseArray<Boolean> sparseArray;
        private OrderDetailsEntity orderDetailsEntity;
        private ViewHolder viewHolder;

        private CheckBox checkAll;

        private ListView listView;

        public MyOnItemClickListener(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;

            listView = viewHolder.getView(R.id.listView);

            checkAll = viewHolder.getView(R.id.head_is_checked);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Log.e("mess" , "child----onItemClick=" + position);

            checkBox = (CheckBox) view.findViewById(R.id.is_checked);

            // The row's checkbox is toggled by hand, and the result is pushed to the ListView's
            // checked state.
            checkBox.setChecked(!checkBox.isChecked());
            listView.setItemChecked(position, checkBox.isChecked());

            orderDetailsEntity = (OrderDetailsEntity)listView.getTag(R.id.key_1);

            //  当前是选中状态
            if (checkBox.isChecked()){
                orderDetailsEntity.getProductDetails().get(position).setDelete(true);// 选中：true
                orderDetailsEntity.getSelectedProduct().remove(orderDetailsEntity.getProductDetails().get(position));// 在选中删除的集合中移除
            }else{
                orderDetailsEntity.getProductDetails().get(position).setDelete(false);
                orderDetailsEntity.getSelectedProduct().add(orderDetailsEntity.getProductDetails().get(position));// 在选中删除的集合中添加
            }


            // 选中的数量等于商品的总数量
            if (getCheckedCount(orderDetailsEntity.getProductDetails()) == listView.getAdapter().getCount()){
                viewHolder.setChecked(R.id.head_is_checked, true);

                ((OrderDetailsEntity)checkAll.getTag()).setDeleteAll(true);
                // Rebinds all outer rows, so the header checkbox is read again from deleteAll.
                CheckOrderHasPaymentAdapter.this.notifyDataSetChanged();

            }else{
                viewHolder.setChecked(R.id.head_is_checked, false);

                ((OrderDetailsEntity)checkAll.getTag()).setDeleteAll(false);

                CheckOrderHasPaymentAdapter.this.notifyDataSetChanged();

            }


        }
    }

    /**
     * Counts the products whose delete flag is set. An empty list gives 0.
     */
    private int getCheckedCount(List<ProductDetails> list){
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isDelete())
                count ++;
        }
        return count;
    }
}
