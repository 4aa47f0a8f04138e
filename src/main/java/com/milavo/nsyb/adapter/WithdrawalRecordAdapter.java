/*
 * Renders withdrawal records, typed as BankInfo or a subclass of it, into item_withdrawal_record
 * rows showing the bank name, card type, card number, amount and creation time. notifyChanged
 * replaces the list for a first page, and addMoreItems appends later pages to that same list.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.BankInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录列表适配器，每行显示开户行、卡类型、卡号、提现金额和时间
 */
public class WithdrawalRecordAdapter<T extends BankInfo> extends SimpleBaseAdapter<T> {

	public WithdrawalRecordAdapter(Context context, List<T> data) {
		super(context, data);
	}

	@Override
	public int getItemResource() {
		return R.layout.item_withdrawal_record;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		T item = data.get(position);
		TextView tv_bank_name = holder.getView(R.id.tv_bank_name);
		TextView tv_card_type = holder.getView(R.id.tv_card_type);
		TextView tv_card_no = holder.getView(R.id.tv_card_no);
		tv_bank_name.setText(item.getDepositBankName());
		tv_card_type.setText(item.getCardType());
		tv_card_no.setText(item.getBankCardNo());
		TextView tv_money = holder.getView(R.id.tv_money);
		TextView tv_time = holder.getView(R.id.tv_time);
		// The amount goes through the format_amount string resource, so that resource decides how
		// it is laid out.
		tv_money.setText(context.getString(R.string.format_amount, item.getAmount()));
		tv_time.setText(item.getCreateTime());
		return convertView;
	}

	/**
	 * 替换全部记录并刷新（第一页）
	 */
	public void notifyChanged(List<T> list) {
		data = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	/**
	 * 追加一页记录并刷新
	 */
	public void addMoreItems(List<T> list) {
		if (list != null) {
			// A null page adds nothing, but the list still refreshes.
			data.addAll(list);
		}
		notifyDataSetChanged();
	}
}
