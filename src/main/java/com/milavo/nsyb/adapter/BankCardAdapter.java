/*
 * Backs a list of bank cards with its own copy of the card data, showing each card's masked number
 * and a bank label. The mutators remove, add, addMoreItems and notifyChanged change that copy and
 * then call notifyDataSetChanged so the list redraws. getView reads the same copy, binding views
 * cached in an ItemHolder stored as the row view's tag.
 */
package com.milavo.nsyb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.BankInfo;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter<T> extends BaseAdapter {

	private Context mContext;

	/**
	 * Owned copy of the cards, created by the constructor, so adding or removing entries in the
	 * caller's list afterwards does not change what the adapter shows.
	 */
	private List<BankInfo> mList;

	public BankCardAdapter(Context context, List<BankInfo> list) {
		this.mContext = context;
		mList = new ArrayList<BankInfo>();
		if (list != null) {
			mList.addAll(list);
		}
	}

	/**
	 * Removes by index, so an out-of-range position throws from the list before any refresh
	 * happens.
	 */
	public void remove(int position) {
		mList.remove(position);
		notifyDataSetChanged();
	}

	public void add(BankInfo general) {
		mList.add(general);
		notifyDataSetChanged();
	}

	/**
	 * Null or empty input is ignored and triggers no refresh.
	 */
	public void addMoreItems(List<BankInfo> newItems) {
		if (newItems != null && !newItems.isEmpty()) {
			mList.addAll(newItems);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all contents; null or empty input leaves the adapter empty but still refreshes, so
	 * it also works as a clear.
	 */
	public void notifyChanged(List<BankInfo> list) {
		mList.clear();
		if (list != null && !list.isEmpty()) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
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
	 * Caches the two text views of a row so reused rows skip findViewById.
	 */
	static class ItemHolder {
		TextView tv_card_bank;
		TextView tv_card_number;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		// Inflates a new row only when no recycled view is given and tags it with its holder;
		// reused rows get the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_card_item, null);
			holder = new ItemHolder();
			holder.tv_card_bank = (TextView) convertView.findViewById(R.id.tv_card_bank);
			holder.tv_card_number = (TextView) convertView.findViewById(R.id.tv_card_number);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		BankInfo bankInfo = mList.get(position);
		// Masks all but the tail. 16 digits keep the last four, and 17 to 20 digits keep the last
		// (length minus 16), e.g. a 19-digit number ending 123 shows "**** **** **** **** 123".
		// Other lengths clear the text.
		if (bankInfo.getBankCardNo().length() == 16) {
			String number = "**** **** **** " + bankInfo.getBankCardNo().substring(
					bankInfo.getBankCardNo().length() - 4, bankInfo.getBankCardNo().length());
			holder.tv_card_number.setText(number);
		} else if (bankInfo.getBankCardNo().length() == 17) {
			String number = "**** **** **** **** " + bankInfo.getBankCardNo().substring(
					bankInfo.getBankCardNo().length() - 1, bankInfo.getBankCardNo().length());
			holder.tv_card_number.setText(number);
		} else if (bankInfo.getBankCardNo().length() == 18) {
			String number = "**** **** **** **** " + bankInfo.getBankCardNo().substring(
					bankInfo.getBankCardNo().length() - 2, bankInfo.getBankCardNo().length());
			holder.tv_card_number.setText(number);
		} else if (bankInfo.getBankCardNo().length() == 19) {
			String number = "**** **** **** **** " + bankInfo.getBankCardNo().substring(
					bankInfo.getBankCardNo().length() - 3, bankInfo.getBankCardNo().length());
			holder.tv_card_number.setText(number);
		} else if (bankInfo.getBankCardNo().length() == 20) {
			String number = "**** **** **** **** " + bankInfo.getBankCardNo().substring(
					bankInfo.getBankCardNo().length() - 4, bankInfo.getBankCardNo().length());
			holder.tv_card_number.setText(number);
		} else {
			holder.tv_card_number.setText("");
		}

		// Prefers the card type as the label and falls back to the deposit bank name when the type
		// is null or empty.
		if (!TextUtils.isEmpty(bankInfo.getCardType())) {
			holder.tv_card_bank.setText(bankInfo.getCardType());
		} else {
			holder.tv_card_bank.setText(bankInfo.getDepositBankName());
		}

		return convertView;
	}

}
