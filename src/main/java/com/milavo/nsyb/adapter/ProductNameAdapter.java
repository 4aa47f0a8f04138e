/*
 * Lists product categories, each row showing the category name and, in parentheses, how many
 * products it holds; for example, a category with 3 products shows "(3)".
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GoodsDTO;

import java.util.List;

public class ProductNameAdapter extends SimpleBaseAdapter<GoodsDTO> {
    private Context context;

    public ProductNameAdapter(Context context, List<GoodsDTO> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_product_name;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        GoodsDTO entity = data.get(position);
        TextView item_name = holder.getView(R.id.item_name);
        TextView item_num = holder.getView(R.id.item_num);
        item_name.setText(data.get(position).getCateName());
        // The count is the size of the category's product list, so that list must be non-null for
        // every item.
        item_num.setText("(" + entity.getProductList().size() + ")");

        return convertView;
    }

}
