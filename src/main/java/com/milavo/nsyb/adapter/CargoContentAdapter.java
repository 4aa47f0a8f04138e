/*
 * Lists goods by product name and displayed price, one row per product entry. Only the product
 * list drives the count, the items and the views; the head list and flag are stored alongside it.
 * setData swaps both lists and refreshes.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.GoodsDTO;

import java.util.ArrayList;
import java.util.List;

public class CargoContentAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsDTO> headData;
    private List<GoodsDTO.ProductListEntity> productListData;
    private boolean isHeadData = false;

    public CargoContentAdapter(Context context, List<GoodsDTO> headData, List<GoodsDTO.ProductListEntity> productListData, boolean isHeadData) {
        this.context = context;
        // Null lists become empty ones here so getCount and getItem work before any data arrives.
        this.headData = headData == null ? new ArrayList<GoodsDTO>() : headData;
        this.productListData = productListData == null ? new ArrayList<GoodsDTO.ProductListEntity>() : productListData;
        this.isHeadData = isHeadData;
    }

    /**
     * Keeps the given lists by reference without replacing nulls, so the caller's later changes to
     * them appear on the next redraw.
     */
    public void setData(List<GoodsDTO> headData, List<GoodsDTO.ProductListEntity> productListData) {
        this.headData = headData;
        this.productListData = productListData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productListData.size();
    }

    @Override
    public Object getItem(int i) {
        return productListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View itemView, ViewGroup viewGroup) {
        // Inflates item_cargo_content only for a new row; both text views are looked up and set on
        // every call, reused or not.
        if (itemView == null) {
            itemView = View.inflate(context, R.layout.item_cargo_content, null);
        }
        ((TextView) itemView.findViewById(R.id.shop_name)).setText(productListData.get(i).getProductName());
        ((TextView) itemView.findViewById(R.id.price)).setText(productListData.get(i).getShowedPrice());
        return itemView;
    }

    private class ViewHolder {
        private LinearLayout child_layout;
        private LinearLayout parent_layout;
        private CheckBox head_is_checked;
        private CheckBox is_checked;
        private ImageView shop_img;
        private TextView shop_name;
        private TextView price;
        private TextView amount_purchased;
        private TextView subtotal;
        private TextView time;
        private TextView buyer_name;

    }
}
