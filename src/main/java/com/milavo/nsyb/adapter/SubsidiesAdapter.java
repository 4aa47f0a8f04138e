/*
 * Lists subsidy records as cards. Each card shows the date, shop, a state line, product count,
 * order total, a nested list of its products built with SubsidiesItemAdapter, and a details link
 * that opens SubdidiesInfoActivity. The adapter keeps its own copy of the records, which
 * notifyChanged replaces and addMoreItems extends. The state string given to the constructor
 * decides, for every row, whether the state line shows the subsidy amount or the reason.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.SubdidiesInfoActivity;
import com.milavo.nsyb.entity.SubsidiesInfo;

import java.util.ArrayList;
import java.util.List;

public class SubsidiesAdapter<T> extends BaseAdapter {

    private static final String TAG = SubsidiesAdapter.class.getSimpleName();

    private Context mContext;
    private List<SubsidiesInfo> mList;
    private String state;

    public SubsidiesAdapter(Context context, List<SubsidiesInfo> Lists, String state) {
        mContext = context;
        // Copying into a fresh ArrayList means later changes to the caller's list are not seen
        // here, and clear or addAll on mList never touch the caller's list.
        mList = new ArrayList<>();
        this.state = state;
        if(Lists != null) {
            mList.addAll(Lists);
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the display list with the given records
     */
    public void notifyChanged(List<SubsidiesInfo> list) {

        mList.clear();

        // A null or empty list leaves the display empty but still triggers a refresh.
        if(list != null && !list.isEmpty()) {
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Adds more item record to the end of the display list
     */
    public void addMoreItems(List<SubsidiesInfo> newItems) {

        // Null or empty input is ignored without a refresh, so an empty next page causes no
        // redraw.
        if(newItems != null && !newItems.isEmpty()) {
            mList.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemHolder holder;

        // Views are inflated and looked up once per new row, then reused through the tag on
        // recycled rows.
        if (convertView == null) {

            // Get itemView
            convertView = LayoutInflater.from(mContext).inflate(R.layout.subsidies_item, null);

            // Set itemHolder
            holder = new ItemHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_yes);
            holder.tvShop = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.tvSubsidiesState = (TextView) convertView.findViewById(R.id.audit_status);
            holder.tvOrderInfo = (TextView) convertView.findViewById(R.id.tv_details);
            holder.tvShopNum = (TextView) convertView.findViewById(R.id.tv_shop_num);
            holder.totalMoney = (TextView) convertView.findViewById(R.id.total_sum);
            holder.listView = (ListView) convertView.findViewById(R.id.shop_list_item);
            holder.ll_ishow = convertView.findViewById(R.id.ll_subsidies);
            // Set tag
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Load the record information
        final SubsidiesInfo record = mList.get(position);
        holder.tvDate.setText(record.getSubDate());
        holder.tvShop.setText(record.getShopName());
        // A new SubsidiesItemAdapter is created on every bind, so the nested list always shows
        // this record's products and never those of the recycled row.
        holder.listView.setAdapter(new SubsidiesItemAdapter(mContext, mList.get(position).getProductDetails()));

        // state 为 "1" 时显示补贴金额，否则显示原因
        if("1".equals(state)){
            // The seller subsidy amount string is parsed with Double.valueOf to fill the
            // format_amount pattern; an unparseable value throws NumberFormatException.
            holder.tvSubsidiesState.setText("补贴金额:" + mContext.getString(R.string.format_amount, Double.valueOf(record.getSellerSubAmount())));
        }else{
            holder.tvSubsidiesState.setText("原因:" + record.getSubReason());
            holder.ll_ishow.setVisibility(View.VISIBLE);
        }

        // The item count is set only when there are products. Otherwise the text is cleared.
        if(!record.getProductDetails().equals("") && !(record.getProductDetails().size() == 0)) {
            holder.tvShopNum.setText("共" + record.getProductDetails().size() + "件商品");
        } else {
            holder.tvShopNum.setText("");
        }
        // The order amount is parsed the same way as the subsidy amount before formatting.
        holder.totalMoney.setText("合计: " + mContext.getString(R.string.format_amount, Double.valueOf(record.getOrderAmount())));

        holder.tvOrderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The detail screen receives the order number, subsidy status and reason under the
                // keys "orderNo", "state" and "reson", and the receiver has to look up those exact
                // strings.
                intent.putExtra("orderNo", record.getOrderNo());
                intent.putExtra("state", record.getSubStatus());
                intent.putExtra("reson", record.getSubReason());
                intent.setClass(mContext, SubdidiesInfoActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches a card's child views so findViewById runs only once per inflated row.
     */
    static class ItemHolder {
        TextView tvDate;
        TextView tvShop;
        TextView tvSubsidiesState;
        TextView tvOrderInfo;
        TextView totalMoney;
        TextView tvShopNum;
        ListView listView;
        View ll_ishow;
    }
}
