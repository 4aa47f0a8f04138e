/*
 * Binds each order row, which holds a nested CustomListView of its products where a tap toggles a
 * product's selection. convert sets the header checkbox from the products' checked and status
 * values, stores the order in view tags, attaches one click listener per row view, and feeds the
 * products to an inner OrderPaymentInnerAdapter reused per nested list. On each click the listener
 * reads the order back from the nested list's tag, updates the product and the order's selected
 * products, and then recomputes the header and the select-all flag.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.util.Log;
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

public class OrderHasPaymentAdapter extends CommonAdapter<OrderDetailsEntity> {
	CustomListView listView;
	/**
	 * This field is overwritten on every convert call, so it holds the inner adapter of the row
	 * bound most recently.
	 */
	OrderPaymentInnerAdapter paymentInnerAdapter;
	RelativeLayout rl_checkbox;

	public OrderHasPaymentAdapter(Context context, List datas, int layoutId) {
		super(context, datas, layoutId);
	}

	public OrderHasPaymentAdapter(Context context) {
		super(context, R.layout.item_order_payment);
	}

	public OrderPaymentInnerAdapter getPaymentInnerAdapter() {
		return paymentInnerAdapter;
	}

	@Override
	public void convert(ViewHolder holder, OrderDetailsEntity order) {
		//计算 父类item状态
		if (getCheckedCount(order.getProductDetails()) > 0) {

			//item全部选中
			holder.setChecked(R.id.head_is_checked, order.getProductDetails().size() == getCheckedCount(order.getProductDetails()) + getDisabledCount(order.getProductDetails()));

		} else {
			//item全部未选中
			holder.setChecked(R.id.head_is_checked, false);
		}
		

		//有没有全部可选
		holder.getView(R.id.head_is_checked).setEnabled(isEnabled(order));

		holder.setTag(R.id.head_is_checked, order);
		holder.setText(R.id.buyer_name, mContext.getString(R.string.delivery_goods_buyer_name, order.getBuyerName()));
		holder.setText(R.id.time, order.getCreateTime());
        
        //-listView 设置清单状态
        listView = (CustomListView) holder.getView(R.id.listView);
        // The nested list carries its current order under key_1; the click listener reads it from
        // there on every click, so a recycled row acts on the order it now shows.
        holder.setTag(R.id.listView, R.id.key_1, order);

        //-listView子条目绑定onItemClickListener
        if(listView.getTag(R.id.clicklistener)==null){
        	// The listener is created only once per row view, marked by the clicklistener tag, and
        	// stays valid across recycling because it looks up the order at click time.
        	holder.setTag(R.id.listView, R.id.clicklistener, new MyOnItemClickListener(holder));
        	listView.setOnItemClickListener((MyOnItemClickListener) listView.getTag(R.id.clicklistener));
        	
        }
        
		// The nested list's existing adapter is reused when present; a new one is created only for
		// a fresh row view.
		paymentInnerAdapter = (OrderPaymentInnerAdapter) listView.getAdapter();
		
		if (paymentInnerAdapter == null) {
			paymentInnerAdapter = new OrderPaymentInnerAdapter(mContext);
		}
		listView.setAdapter(paymentInnerAdapter);

		paymentInnerAdapter.notifyChanged(((OrderDetailsEntity) listView.getTag(R.id.key_1)).getProductDetails());
	}

	/**
	 * convert checks the header only when this count is above zero and checked plus disabled
	 * equals the size; for example, 4 products with 1 disabled need 3 checked.
	 */
	private int getCheckedCount(List<ProductDetails> data) {
		int checkedcount = 0;
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).isChecked()) {
				checkedcount++;
			}
		}
		Log.e("mess", "checkedcount-------------" + checkedcount);

		return checkedcount;
	}

	private int getDisabledCount(List<ProductDetails> data) {
		int disabledCount = 0;
		for (int i = 0; i < data.size(); i++) {
			if (!data.get(i).getStatus().equals("0")) {
				disabledCount++;
			}
		}
		Log.e("mess", "----enabled---" + disabledCount);
		return disabledCount;
	}

	/*
	 * 是否存在可选的item
	 */
	private boolean isEnabled(OrderDetailsEntity order) {
		// Besides returning whether any product is selectable, this stores that result on the
		// order through setEnabled; for example, 3 products that all have a non-"0" status give
		// false.
		int disabledCount = 0;
		for (ProductDetails detail : order.getProductDetails()) {
			if (!detail.getStatus().equals("0")) {
				disabledCount++;
			}
		}
		boolean allDisabled = order.getProductDetails().size() == disabledCount;
		order.setEnabled(!allDisabled);
		return !allDisabled;
	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        
		private ViewHolder viewHolder;
		private ListView listView;
		private CheckBox checkBox;
		private CheckBox checkAll;
		private OrderDetailsEntity orderDetailsEntity;

		public MyOnItemClickListener(ViewHolder viewHolder) {
			this.viewHolder = viewHolder;
			listView = (ListView) viewHolder.getView(R.id.listView);
			checkAll = (CheckBox) viewHolder.getView(R.id.head_is_checked);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			checkBox = (CheckBox) view.findViewById(R.id.is_checked);
			
			// A product whose status is not "0" gets its checkbox disabled and unchecked, and the
			// click changes no selection state.
			if(!((OrderPaymentInnerAdapter)listView.getAdapter()).getItem(position).getStatus().equals("0")){
				checkBox.setClickable(false);
				checkBox.setChecked(false);
				checkBox.setEnabled(false);
				return ;
			}
			
			// The toggled checkbox state drives both the product's checked flag and whether the
			// product is in the order's selected products.
			checkBox.setChecked(!checkBox.isChecked());

			listView.setItemChecked(position, checkBox.isChecked());

			orderDetailsEntity = (OrderDetailsEntity) listView.getTag(R.id.key_1);

			if (checkBox.isChecked()) {
				orderDetailsEntity.getProductDetails().get(position).setChecked(true);
				orderDetailsEntity.getSelectedProduct().add(orderDetailsEntity.getProductDetails().get(position));
			} else {
				orderDetailsEntity.getProductDetails().get(position).setChecked(false);
				orderDetailsEntity.getSelectedProduct().remove(orderDetailsEntity.getProductDetails().get(position));
			}

			 // The header is checked only when every selectable row is checked: with 4 rows and 1
			 // disabled, the third checked product makes 3 equal 4 - 1, so select-all becomes
			 // true, and unchecking any product then sets it false.
			 if(getCheckedCount(orderDetailsEntity.getProductDetails())==listView.getAdapter().getCount()-
			 getDisabledCount(orderDetailsEntity.getProductDetails()))
			 {
				 viewHolder.setChecked(R.id.head_is_checked,true);
				 orderDetailsEntity.setSelectAll(true);
				 checkAll.setChecked(true);
			 }
			 else {
				 viewHolder.setChecked(R.id.head_is_checked,false);
				 orderDetailsEntity.setSelectAll(false);
				 checkAll.setChecked(false);
			 }

			Log.e("mess", "child----onItemClick=" + position + ",size=" + checkBox.isEnabled());
		}
	}
}
