/*
 * Shows an editable list of product names in which a null entry at the end stands for the "add
 * product" row. Tapping that row opens an InputStringDialog, and an accepted name replaces the
 * row. Deleting a name brings the add row back if the list was full. setEditStatus adds or strips
 * the trailing null and decides whether delete icons appear.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.dialog.InputStringDialog;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddProductAdapter extends SimpleBaseAdapter<String> {
    /**
     * Controls delete-icon visibility and whether setEditStatus keeps a trailing add row.
     */
    private boolean isEditable = true;
    /**
     * Limit on list entries. The add row counts toward it when deciding whether to append one.
     */
    private static final int MAX_NUM = 20;

    public AddProductAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_add_product;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        // Views are looked up on convertView directly; the holder argument is not used.
        TextView productNameTv = (TextView) convertView.findViewById(R.id.create_shop_tv_add_product);
        ImageView deleteIv =(ImageView)convertView.findViewById(R.id.create_shop_iv_delete_product);
        String productName = getItem(position);
        if (productName != null) {
            productNameTv.setText(productName);
            deleteIv.setVisibility(View.VISIBLE);
            // Names show a delete icon only in edit mode.
            if (!isEditable) {
                deleteIv.setVisibility(View.GONE);
            }

            productNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position);
                    // After removal, an add row is appended only if the list now ends with a name,
                    // which happens when it was full with no add row. For example, deleting one of
                    // 20 names leaves 19 names, and a null is then appended.
                    if (data.get(data.size() - 1) != null) {
                        data.add(null);
                    }
                }
            });
        } else {
            productNameTv.setText(R.string.add_product);
            deleteIv.setVisibility(View.GONE);
            productNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    InputStringDialog dialog = new InputStringDialog(context);
                    dialog.setClickListener(new InputStringDialog.UOnClickListener() {
                        @Override
                        public void sureClick(String et_mainProductData) {
                            // Empty input and names already in the list are ignored silently; only
                            // a name containing a comma gets a toast.
                            if (!TextUtils.isEmpty(et_mainProductData) && !data.contains(et_mainProductData)) {
                                if (et_mainProductData.contains(",")) {
                                    ToastUtil.showCenterShortToast(context,"商品名称不能包含逗号");
                                } else {
                                    // The add row at this position is replaced by the new name,
                                    // and a new add row is appended only while under MAX_NUM entries.
                                    remove(position);
                                    addData(et_mainProductData);
                                    // For example, 18 names plus the add row become 19 names;
                                    // since 19 < 20, a new add row makes 20 entries. Starting from
                                    // 19 names, the result is 20 names and no add row.
                                    if (data.size() < MAX_NUM) {
                                        addData(null);
                                    }
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            });

        }
        return convertView;
    }

    /**
     * 设置编辑状态
     * @param isEditable 是否可编辑
     */
    public void setEditStatus(boolean isEditable) {
        if (isEditable) {
            this.isEditable = true;
            if (data == null) {
                data = new ArrayList<>();
            }
            // In edit mode, a null add row is appended if the list is empty. It is also appended
            // if the list has fewer than MAX_NUM entries and doesn't already end with one, so a
            // list of 20 names gets none.
            if (data.size() == 0||(data.size() > 0 && data.size() < MAX_NUM && data.get(data.size() - 1 ) != null)) {
                data.add(null);
            }
        } else {
            this.isEditable = false;
            // Leaving edit mode removes only a trailing null, so the names themselves are
            // untouched.
            if (data != null && data.size() > 0 && data.get(data.size() - 1 ) == null) {
                data.remove(data.size() - 1);
            }
        }
        // Redraws rows so the icon visibility and add-row state match the new mode.
        notifyDataSetChanged();
    }
}
