/*
 * Shows orders as expandable groups, with their products as child rows that carry checkboxes for
 * choosing what to pay. Group rows come from orderDetailsEntityList and child rows from
 * productDetailsList, matched by index, so both lists must be filled in the same order. The
 * setters replace a list and the add methods append to it. Each group header's checkbox state
 * comes from the order entity's own product list, while each child checkbox mirrors its product's
 * checked flag. Products whose status is anything other than "0" count as disabled and are shown
 * unchecked and unclickable.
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

public class NewOrderHasPaymentAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Both lists start empty, so the count methods and add methods work before any setter is
	 * called.
	 */
	private List<OrderDetailsEntity> orderDetailsEntityList =new ArrayList<OrderDetailsEntity>();
	private List<List<ProductDetails>> productDetailsList =new ArrayList<List<ProductDetails>>();

	public NewOrderHasPaymentAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears the list held now, then keeps the caller's list by reference, so later
	 * addOrderDetailsList calls append into that same caller-owned object.
	 */
	public void setOrderDetailsEntityList(List<OrderDetailsEntity> data) {
		this.orderDetailsEntityList.clear();
		this.orderDetailsEntityList = data;
		this.notifyDataSetChanged();
	}

	/**
	 * Follows the same pattern as the order setter: it clears the held outer list, then adopts the
	 * caller's list, whose index i must hold the products of group i.
	 */
	public void setProductDetailsList(List<List<ProductDetails>> data) {
		this.productDetailsList.clear();
		this.productDetailsList = data;
		this.notifyDataSetChanged();
	}

	public void addOrderDetailsList(List<OrderDetailsEntity> data) {
		this.orderDetailsEntityList.addAll(data);
		notifyDataSetChanged();
	}

	public void addProductList(List<List<ProductDetails>> data) {
		this.productDetailsList.addAll(data);
		notifyDataSetChanged();
	}
	
	@Override
	public int getGroupCount() {
		return orderDetailsEntityList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Out-of-range groups report no children, which covers groups whose product list has not
		// been supplied yet; for example, three orders with two product lists give 0 for group 2.
		if(groupPosition<0 ||groupPosition>=productDetailsList.size()){
			return 0;
		}
		return productDetailsList.get(groupPosition).size();
	}

	@Override
	public OrderDetailsEntity getGroup(int groupPosition) {
		return orderDetailsEntityList.get(groupPosition);
	}

	@Override
	public ProductDetails getChild(int groupPosition, int childPosition) {
		// There is no bounds check here, so positions must stay within what getChildrenCount
		// reported.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderOder viewholder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_new_order_payment, parent, false);
			viewholder = new ViewHolderOder();
			viewholder.head_is_checked = (CheckBox) convertView.findViewById(R.id.head_is_checked);
			viewholder.buyer_name = (TextView) convertView.findViewById(R.id.buyer_name);
			viewholder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewholder);
		} else {
			viewholder =(ViewHolderOder) convertView.getTag();
		}
		OrderDetailsEntity entity = getGroup(groupPosition);
		viewholder.time.setText(entity.getCreateTime());
		viewholder.buyer_name.setText(context.getString(R.string.delivery_goods_buyer_name, entity.getBuyerName()));
		
		// The header checkbox is enabled only when at least one product is selectable, meaning the
		// size exceeds the disabled count.
		if(entity.getProductDetails().size()> getDisabledCount(entity.getProductDetails())){
			viewholder.head_is_checked.setEnabled(true);
		}else{
			viewholder.head_is_checked.setEnabled(false);
		}
		if (entity.getProductDetails().size()> getDisabledCount(entity.getProductDetails())) {
			// With 5 products of which 2 are disabled, the header is checked only when 3 are
			// checked, since 3 + 2 equals 5; with 2 checked, 2 + 2 = 4 and it stays unchecked.
			if (entity.getProductDetails().size()< getCheckedCount(entity.getProductDetails()) || entity.getProductDetails().size() != getCheckedCount(entity.getProductDetails()) + getDisabledCount(entity.getProductDetails())) {
				viewholder.head_is_checked.setChecked(false);
			} else {
				viewholder.head_is_checked.setChecked(true);
			}
		} else {
			// An order with no selectable products always shows an unchecked header.
			viewholder.head_is_checked.setChecked(false);
		}
		return convertView;
	}

	static class ViewHolderOder {
		TextView buyer_name;
		CheckBox head_is_checked;
		TextView time;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderProduct viewholder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_inner_payment, parent, false);
			viewholder = new ViewHolderProduct();
			viewholder.amount_purchased = (TextView) convertView.findViewById(R.id.amount_purchased);
			viewholder.is_checked = (CheckBox) convertView.findViewById(R.id.is_checked);
			viewholder.iv_image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
			viewholder.price = (TextView) convertView.findViewById(R.id.price);
			viewholder.rl_child_checkbox = (RelativeLayout) convertView.findViewById(R.id.rl_child_checkbox);
			viewholder.subtotal = (TextView) convertView.findViewById(R.id.subtotal);
			viewholder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolderProduct) convertView.getTag();
		}
		
		final ProductDetails entity = getChild(groupPosition, childPosition);

		FrescoHelper.bindImage(viewholder.iv_image,entity.getImageUrl());
		viewholder.shop_name.setText(entity.getProductName());
		viewholder.amount_purchased.setText(context.getString(R.string.delivery_goods_buy_count, entity.getPurQuantity(),entity.getUnitName()));
		viewholder.price.setText(context.getString(R.string.deliver_goods_price,Float.valueOf(entity.getPrice()),entity.getUnitName()));
		viewholder.subtotal.setText(context.getString(R.string.delivery_goods_total, entity.getNeedToPayAmount()));

		// Status "0" marks a selectable product; getStatus must not return null here, or equals
		// throws.
		viewholder.is_checked.setEnabled(entity.getStatus().equals("0"));

		if (entity.getStatus().equals("0")) {
			viewholder.is_checked.setChecked(entity.isChecked());
		} else {
			// Non-selectable products show unchecked even if their checked flag is set, so a
			// recycled view never keeps an old tick.
			viewholder.is_checked.setChecked(false);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Counts products whose checked flag is set, whatever their status; getGroupView combines it
	 * with getDisabledCount to set the header.
	 */
	private int getCheckedCount(List<ProductDetails> data) {
		int checkedcount = 0;
		for (ProductDetails detail : data) {
			if (detail.isChecked()) {
				checkedcount++;
			}
		}
		return checkedcount;
	}

	/**
	 * Counts products whose status is not "0", the same rule getChildView uses to disable a child
	 * checkbox.
	 */
	private int getDisabledCount(List<ProductDetails> data) {
		int disabledCount = 0;
		for (ProductDetails detail : data) {
			if (!detail.getStatus().equals("0")) { 
				disabledCount++;
			}
		}
		return disabledCount;
	}

	static class ViewHolderProduct {
		TextView amount_purchased;
		CheckBox is_checked;
		SimpleDraweeView iv_image;
		TextView price;
		RelativeLayout rl_child_checkbox;
		TextView subtotal;
		TextView shop_name;
	}
}
