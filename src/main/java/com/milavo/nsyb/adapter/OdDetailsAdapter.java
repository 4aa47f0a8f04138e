/*
 * Lists the product lines of one order, showing the image, name, purchase quantity, unit price,
 * amount due and a subsidy marker for each. The adapter owns one list that notifyChanged refills
 * in place, and getView reuses row views through a ViewHolder stored in the view's tag.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.OrderItemBreedInfo;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情适配器
 */
public class OdDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<OrderItemBreedInfo> list;

	public OdDetailsAdapter(Context context, List<OrderItemBreedInfo> list) {
		this.context = context;
		// A null list is replaced by an empty one, so list is never null afterwards and getCount
		// returns 0 rather than throwing.
		this.list = list == null ? new ArrayList<OrderItemBreedInfo>() : list;
	}

	public void notifyChanged(List<OrderItemBreedInfo> orderList) {
		// Because the list is cleared first, a null or empty argument leaves the adapter with no
		// rows; otherwise the items are copied into the held list.
		list.clear();
		if (orderList != null && !orderList.isEmpty()) {
			list.addAll(orderList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		OrderItemBreedInfo entity = (OrderItemBreedInfo) getItem(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_breed_info, null);
			viewHolder.good_img = (SimpleDraweeView) convertView.findViewById(R.id.good_img);
			// The image hierarchy is configured once when the row is created, not on every rebind.
			FrescoHelper.setHierarchy(context, viewHolder.good_img);
			viewHolder.good_name = (TextView) convertView.findViewById(R.id.good_name);
			viewHolder.buy_amount = (TextView) convertView.findViewById(R.id.buy_amount);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_price_unit = (TextView) convertView.findViewById(R.id.tv_price_unit);
			viewHolder.total_small = (TextView) convertView.findViewById(R.id.total_m);
			viewHolder.img_logo = (ImageView) convertView.findViewById(R.id.iv_subsidies);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FrescoHelper.bindImage(viewHolder.good_img, entity.getImageUrl());

		viewHolder.good_name.setText(entity.getProductName());
		String format = context.getString(R.string.format_purchase_quantity, Double.valueOf(entity.getPurQuantity()), entity.getUnitName());
		viewHolder.buy_amount.setText(format);

		viewHolder.tv_price.setText(entity.getFormattedPrice());
		// The unit appears after a slash, so a unit "kg" shows "/kg" next to the price.
		viewHolder.tv_price_unit.setText("/" + entity.getUnitName());
		// The amount due is shown with "元" appended directly after it.
		viewHolder.total_small.setText(entity.getNeedToPayAmount() + "元");

		// Comparing from the literal keeps a null flag from throwing; only "1" shows the icon, and
		// any other value hides it, which also resets recycled rows.
		boolean isSubs = "1".equals(entity.getHasSellSub());
		if (isSubs) {
			viewHolder.img_logo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.img_logo.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		private SimpleDraweeView good_img;
		private TextView good_name;
		private TextView buy_amount;
		private TextView tv_price;
		private TextView tv_price_unit;
		private TextView total_small;
		private ImageView img_logo;
	}
}
