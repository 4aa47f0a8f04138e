/*
 * Shows transaction records grouped by day in an ExpandableListView. Each group is a TranRecords
 * with a date header, and each child is one entry of that record's listTransPerDay list. The list
 * passed in is held and later cleared and refilled in place by notifyChanged, so the caller's list
 * object is changed too. Child rows turn the pay type code into a label and amount line, format
 * the discount and paid amounts through a string resource, and carry a collapsible detail section
 * toggled by two text buttons.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.TranRecords;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListviewAdapter extends BaseExpandableListAdapter{
	 /**
	  * Never null after construction, because a null argument is replaced by a new empty list.
	  */
	 private List<TranRecords> list;
	 private Context context;
	 private LinearLayout llContent ;
	 private TextView tvContent;
	 /**
	  * Pay type codes matched against each child's getPayType() in getChildView.
	  */
	 private static final String PAY_TYPE_WALLET="1";
	 private static final String PAY_TYPE_POS="2";
	 private static final String PAY_TYPE_CASH="3";

	 public ExpandableListviewAdapter(Context context, List<TranRecords> list) {
		super();
		this.context = context;
		this.list = list == null ? new ArrayList<TranRecords>() : list;
	}

	@Override
	public int getGroupCount() {
		return list == null?0:list.size()  ;
	}
	/**
	 * Clears, copies the new items if there are any, then refreshes, so null or an empty list
	 * leaves the adapter empty. Passing the same list object the adapter already holds also
	 * empties it, since it is cleared before the copy.
	 */
	public void notifyChanged(List<TranRecords> list) {
		this.list.clear();
		if (list != null && !list.isEmpty()) {
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose per-day list is null has zero children.
		return list.get(groupPosition).getListTransPerDay() == null?0:list.get(groupPosition).getListTransPerDay().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getListTransPerDay().get(childPosition);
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
		// Ids are the positions themselves, so they only stay stable while the list order does not
		// change.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TranRecords tranRecords = (TranRecords) getGroup(groupPosition);
		GroupHolder groupHolder;
		// A new view is inflated once and its date view is cached in a holder on the tag, so
		// reused views skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group, null);
			groupHolder = new GroupHolder();
			groupHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_group_date);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.tv_date.setText(tranRecords.getDate());
		return convertView;
	}

	public static class GroupHolder {
		public TextView  tv_date;
	}
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Looked up directly, so both positions must be in range and the group's per-day list must
		// be non-null.
		final TranRecords.listTransPerDay list_item = list
				.get(groupPosition).getListTransPerDay().get(childPosition);
		final ItemHolder itemHolder;		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.child, null);
			itemHolder = new ItemHolder();
			itemHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
			itemHolder.tv_trading_number = (TextView) convertView.findViewById(R.id.tv_trading_number);
			itemHolder.tv_pay_way = (TextView) convertView.findViewById(R.id.tv_pay_way);
			itemHolder.tv_bank_no = (TextView) convertView.findViewById(R.id.tv_bank_lsh);
			itemHolder.tv_create_date = (TextView) convertView.findViewById(R.id.tv_create_date);
			itemHolder.tv_sure_date = (TextView) convertView.findViewById(R.id.tv_sure_date);
			itemHolder.tv_pos_card = (TextView) convertView.findViewById(R.id.tv_pos_card);
			itemHolder.tv_payway_name = (TextView) convertView.findViewById(R.id.tv_payway_name);
			itemHolder.tv_pay_amount = (TextView) convertView.findViewById(R.id.tv_pay_amount);
			itemHolder.tv_sum = (TextView) convertView.findViewById(R.id.tv_sum);
			itemHolder.tv_real_paymentd = (TextView) convertView.findViewById(R.id.tv_real_paymentd);
			itemHolder.tv_query_info = (TextView) convertView.findViewById(R.id.tv_query_info);
			itemHolder.tv_up_info = (TextView) convertView.findViewById(R.id.tv_up_info);
			itemHolder.ll_show = (LinearLayout) convertView.findViewById(R.id.ll_show);
			itemHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_title_content);
			itemHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_recoder_show);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		// For example, "2" shows 线下刷卡, labels the amount POS刷卡: and shows the trade amount.
		final String pay  = list_item.getPayType();
		if (PAY_TYPE_WALLET.equals(pay)) {//1  余额支付
			itemHolder.tv_pay_way.setText("钱包余额");
			itemHolder.tv_payway_name.setText("余额抵扣:");
			itemHolder.tv_pay_amount.setText(list_item.getTradeAmount());
		}else if (PAY_TYPE_POS.equals(pay)) { //2 线下刷卡
			itemHolder.tv_pay_way.setText("线下刷卡");
			itemHolder.tv_payway_name.setText("POS刷卡:");
			itemHolder.tv_pay_amount.setText(list_item.getTradeAmount());
		}else if(PAY_TYPE_CASH.equals(pay))  //3 现金
		{
			itemHolder.tv_pay_way.setText("现金");
			itemHolder.tv_payway_name.setText("现金支付:");

			itemHolder.tv_pay_amount.setText(list_item.getTradeAmount());
		}
		itemHolder.tv_order_number.setText(list_item.getOrderNo());
		itemHolder.tv_bank_no.setText(list_item.getStatementId());
		itemHolder.tv_create_date.setText(list_item.getCreateTime());
		itemHolder.tv_sure_date.setText(list_item.getUpdatetime());
		// Double.valueOf needs numeric discount and pay strings; the parsed value fills the
		// format_amount string resource.
		itemHolder.tv_sum.setText(context.getString(R.string.format_amount,Double.valueOf(list_item.getDiscountAmount())));  //抵扣总额
		itemHolder.tv_real_paymentd.setText(context.getString(R.string.format_amount,Double.valueOf(list_item.getPayAmount()))); //实际付款
		itemHolder.ll_show.setVisibility(View.GONE);
		itemHolder.tv_query_info.setVisibility(View.VISIBLE);
		// Listeners are created again on each bind and capture this holder, so they act on the
		// views this row currently uses.
		itemHolder.tv_query_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The expand/collapse state lives only in the views and is reset to collapsed
				// on every bind.
				itemHolder.ll_show.setVisibility(View.VISIBLE);
				itemHolder.tv_query_info.setVisibility(View.GONE);
			}
		});

		itemHolder.tv_up_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemHolder.ll_show.setVisibility(View.GONE);
				itemHolder.tv_query_info.setVisibility(View.VISIBLE);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		
	}	
	
	/**
	 * Caches a child row's views, filled once for each newly inflated view in getChildView.
	 */
	public static class ItemHolder {
		public TextView tv_order_number;//订单号
		public TextView tv_trading_number;//交易流水号
		public TextView tv_pay_way;//付款方式
		public TextView tv_bank_no;//银行流水号
		public TextView tv_create_date;//交易日期
		public TextView tv_sure_date;//确认日期
		public TextView tv_pos_card;//pos刷卡
        public TextView tv_payway_name;
        public TextView tv_pay_amount;
		public TextView tv_sum;//抵扣总额
		public TextView tv_real_paymentd;//实际付款
		public TextView tv_query_info;//查看更多信息
		public TextView tv_up_info;//收起信息
		public LinearLayout ll_show;
		public TextView tv_content;
		public LinearLayout ll_content;
	}
}
