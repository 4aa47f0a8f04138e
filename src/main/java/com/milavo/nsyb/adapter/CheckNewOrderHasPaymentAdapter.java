/*
 * Drives an expandable list of orders, where each group shows buyer, time and a header check box
 * and its children are that order's products. Orders and product lists sit in two parallel lists
 * matched by index, so group i reads its children from the i-th product list, and callers set or
 * add both in step. Child rows bind image, name, count, unit price, subtotal and a check box from
 * each product's delete flag.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.OrderDetailsEntity;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

public class CheckNewOrderHasPaymentAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Group data; index i lines up with index i of productDetailsList.
	 */
	private List<OrderDetailsEntity> orderDetailsEntityList = new ArrayList<>();
	private List<List<ProductDetails>> productDetailsList = new ArrayList<>();

	public CheckNewOrderHasPaymentAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears the list held before, which after an earlier call is the caller's own list, then
	 * keeps the new one by reference, so later adds append to the caller's list.
	 */
	public void setOrderDetailsEntityList(
			List<OrderDetailsEntity> orderDetailsEntityList) {
		this.orderDetailsEntityList.clear();
		this.orderDetailsEntityList = orderDetailsEntityList;
		notifyDataSetChanged();
	}

	/**
	 * Same clear-then-keep rule as the order setter, applied to the per-order product lists.
	 */
	public void setProductDetailsList(
			List<List<ProductDetails>> productDetailsList) {
		this.productDetailsList.clear();
		this.productDetailsList = productDetailsList;
		notifyDataSetChanged();
	}

	/**
	 * Appends orders to the current list; pair each call with addProductList so the indices stay
	 * matched.
	 */
	public void addOrderDetailsList(List<OrderDetailsEntity> list) {
		orderDetailsEntityList.addAll(list);
		notifyDataSetChanged();
	}

	public void addProductList(List<List<ProductDetails>> list) {
		productDetailsList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return orderDetailsEntityList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Indices outside the product lists give 0 children, so an order without a matching
		// product list shows as an empty group.
		return (groupPosition >= 0 && groupPosition < productDetailsList.size()) ? productDetailsList
				.get(groupPosition).size() : 0;
	}

	@Override
	public OrderDetailsEntity getGroup(int groupPosition) {
		return orderDetailsEntityList.get(groupPosition);
				
	}

	@Override
	public ProductDetails getChild(int groupPosition, int childPosition) {
		// No range check here, so it is only valid for indices within getChildrenCount.
		return productDetailsList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Group rows are inflated once and cache their three views in a ViewHolderOder on the view
		// tag; reused rows take it back from the tag.
		ViewHolderOder holder = null;// 用于储存该组的UI
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_new_order_payment,
					parent, false);
			holder = new ViewHolderOder();
			holder.head_is_checked = (CheckBox) convertView
					.findViewById(R.id.head_is_checked);
			holder.buyer_name = (TextView) convertView
					.findViewById(R.id.buyer_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderOder) convertView.getTag();
		}

		OrderDetailsEntity groupItem = getGroup(groupPosition);

		holder.time.setText(groupItem.getCreateTime());
		holder.buyer_name.setText(context.getString(
				R.string.delivery_goods_buyer_name, groupItem.getBuyerName()));
		// Checked only when every product in the order's own getProductDetails list has its delete
		// flag set: 3 of 3 checks it, 2 of 3 leaves it clear, and an empty list gives 0 == 0 and
		// is checked. This reads the order's list, not productDetailsList.
		holder.head_is_checked.setChecked(groupItem.getProductDetails().size() ==
				getDelete(groupItem.getProductDetails()));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderProduct holder = null;// 用于储存该子项的UI
		// Child rows follow the same inflate-once, holder-on-tag pattern as group rows.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_order_inner_payment,
					parent, false);
			holder = new ViewHolderProduct();
			holder.amount_purchased = (TextView) convertView.findViewById(R.id.amount_purchased);
			holder.is_checked = (CheckBox) convertView.findViewById(R.id.is_checked);
			holder.iv_image = (SimpleDraweeView)convertView.findViewById(R.id.iv_image);
			holder.price = (TextView)convertView.findViewById(R.id.price);
			holder.rl_child_checkbox = (RelativeLayout)convertView.findViewById(R.id.rl_child_checkbox);
			holder.subtotal = (TextView)convertView.findViewById(R.id.subtotal);
			holder.shop_name = (TextView)convertView.findViewById(R.id.shop_name);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolderProduct) convertView.getTag();
		}

		ProductDetails subItem = getChild(groupPosition, childPosition);

		FrescoHelper.bindImage(holder.iv_image, subItem.getImageUrl());
		holder.shop_name.setText(subItem.getProductName());
		holder.amount_purchased.setText(context.getString(
				R.string.delivery_goods_buy_count, subItem.getPurQuantity(), subItem.getUnitName()));
		holder.price.setText(context.getString(R.string.deliver_goods_price,
				subItem.getPrice(), subItem.getUnitName()));
		holder.subtotal.setText(context.getString(R.string.delivery_goods_total,
				subItem.getNeedToPayAmount()));
		holder.is_checked.setChecked(subItem.isDelete());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets clicks on product rows reach the list's child click listener.
		return true;
	}
	
	
	static class ViewHolderProduct {
		TextView amount_purchased;
		CheckBox is_checked;
		SimpleDraweeView iv_image;
		RelativeLayout rl_child_checkbox;
		TextView price;
		TextView subtotal;
		TextView shop_name;

	}

	static class ViewHolderOder {
		TextView buyer_name;
		TextView time;
		CheckBox head_is_checked;
	}


	/**
	 * Counts products whose delete flag is set; an empty list gives 0.
	 */
	private int getDelete(List<ProductDetails> list) {
		int count = 0;
		for (ProductDetails p : list) {
			if (p.isDelete()) {
				count ++;
			}
		}
		return count;
	}


}
