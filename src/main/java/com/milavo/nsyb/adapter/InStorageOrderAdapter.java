/*
 * Fills in-storage order rows with the order number, the in-store time, the unit price, the
 * quantity with its unit, the supplier name and a computed total. Two buttons per row start
 * AddGoodActivity and EditProductDetailsActivity with bare intents, so neither screen receives any
 * data from the row.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.AddGoodActivity;
import com.milavo.nsyb.activity.EditProductDetailsActivity;
import com.milavo.nsyb.entity.InStorageOrderEntity;
import com.milavo.nsyb.entity.ShopInfoListEntity;

import java.util.List;

public class InStorageOrderAdapter extends SimpleBaseAdapter<InStorageOrderEntity> {

    public InStorageOrderAdapter(Context context, List<InStorageOrderEntity> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_in_storage;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tv_orderNo = (TextView)holder.getView(R.id.item_in_storage_tv_orderNo);
        TextView tv_date = (TextView)holder.getView(R.id.item_in_storage_tv_date);
        TextView tv_price = (TextView)holder.getView(R.id.item_in_storage_tv_price);
        TextView tv_number = (TextView)holder.getView(R.id.item_in_storage_tv_number);
        TextView tv_supplier_name = (TextView)holder.getView(R.id.item_in_storage_tv_supplier_name);
        TextView tv_totalmoney = (TextView)holder.getView(R.id.item_in_storage_tv_totalmoney);
        Button bt_new_add = (Button)holder.getView(R.id.item_in_storage_bt_new_add);
        Button bt_add_instorage = (Button)holder.getView(R.id.item_in_storage_bt_add_instorage);
        
        final InStorageOrderEntity entity = data.get(position);
        // String.valueOf turns the order number into text whatever its numeric type.
        tv_orderNo.setText(String.valueOf(entity.getInStoreNo()));
        tv_date.setText(entity.getInstoreTime());
        // The price label uses a fixed yuan-per-ton text, whereas the quantity on the next line
        // uses the entity's own unit.
        tv_price.setText("单价：" + entity.getPrice() + "元/吨");
        tv_number.setText("数量：" + entity.getWeigh() + entity.getUnit());
        tv_supplier_name.setText("供应商姓名：" + entity.getSupplierName());
        // Multiplication binds tighter than string concatenation, so the product is computed
        // before it is joined to the text. A price of 2500 and a weigh of 3 give 7500, shown with
        // a decimal point if either value is floating point.
        tv_totalmoney.setText("合计：" + entity.getPrice() * entity.getWeigh() + "元");
        
        bt_new_add.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The intent is started from the adapter's context, which comes from the base
                // class.
                Intent intent = new Intent(context, AddGoodActivity.class);
                context.startActivity(intent);
            }
        });
        bt_add_instorage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ShopInfoListEntity shopInfo = new ShopInfoListEntity();
                Intent intent = new Intent(context, EditProductDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
