/*
 * A dialog for entering a quantity with at most two decimal places. On confirm it writes the
 * parsed number into itemEntity.count and passes the item to the registered listener. The field is
 * prefilled from itemEntity.stockCount on resume, and the keyboard opens with it. A text watcher
 * repairs leading zeros and dots, swaps input filters around the 1,000,000 mark, and keeps
 * lastValue, which the confirm button checks before accepting.
 */
package com.milavo.nsyb.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.milavo.nsyb.R;
import com.milavo.nsyb.entity.ItemEntity;
import com.milavo.nsyb.interfaces.OnConfirmClickListener;
import com.milavo.nsyb.util.KeyBoardUtils;
import com.milavo.nsyb.util.componentcontrol.NumberFormatUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.DecimalDigitsFilter;

public class CountDialogFragment extends DialogFragment implements View.OnClickListener {


	/**
	 * The largest count the confirm button accepts. LESS_MAX is the bound at which
	 * afterTextChanged swaps the two-decimal filter for a nine-character length filter.
	 */
	public static final double DEFAULT_MAX = 999999.99;
	public static final double LESS_MAX = 1000000.00;

	private final String TAG = CountDialogFragment.class.getSimpleName();
	private View rootView;
	private Button bt_sure;
	private Button bt_cancle;
	private EditText et_number;
	private ItemEntity itemEntity;
	//保存上一次输入的数字，超出最大值时不能点击确定
	private double lastValue;

	private OnConfirmClickListener confirmClickListener;

	public void setOnConfirmClickListener(OnConfirmClickListener  listener){
		confirmClickListener = listener;
	}

	public static CountDialogFragment newInstance(ItemEntity itemEntity) {

		CountDialogFragment fragment = new CountDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("flag", itemEntity);
		fragment.setArguments(bundle);
		return fragment;
	}


	public static CountDialogFragment newInstance() {

		return new CountDialogFragment();
	}

	public ItemEntity getItemEntity() {
		return itemEntity;
	}

	public void setItemEntity(ItemEntity itemEntity) {
		this.itemEntity = itemEntity;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
		// An item given through setItemEntity before onCreate wins over the "flag" argument.
		if (itemEntity == null && getArguments() != null) {
			itemEntity = (ItemEntity) getArguments().getSerializable("flag");
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		//设置背景为透明
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// The inflated view is kept for later calls. When reused, it is detached from its old
		// parent first, since a View can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_count_dialog, container, false);
			et_number = (EditText) rootView.findViewById(R.id.et_number);
			et_number.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
			et_number.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
			et_number.addTextChangedListener(new MyTextWatcher());
			bt_cancle = (Button) rootView.findViewById(R.id.bt_cancle);
			bt_sure = (Button) rootView.findViewById(R.id.bt_sure);
			bt_cancle.setOnClickListener(this);
			bt_sure.setOnClickListener(this);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		KeyBoardUtils.openKeybord(et_number, getContext());
		setEditFocus(et_number);
	}


	@Override
	public void onResume() {
		super.onResume();

		if (itemEntity != null) {
			// Setting the text runs MyTextWatcher, so lastValue follows the prefilled value.
			// selectAll lets the first keystroke replace it.
			et_number.setText(itemEntity.stockCount + "");
		}
		et_number.selectAll();
	}

	private void setEditFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The keyboard is closed for either button before the dialog goes away.
		KeyBoardUtils.closeKeybord(et_number, getContext());
		switch (v.getId()) {
			case R.id.bt_cancle:
				dismiss();
				break;
			case R.id.bt_sure:


				// These checks use lastValue from the watcher, not the text. Empty or unparsable
				// input gives 0 and is refused, and 1000000 exceeds DEFAULT_MAX and is refused.
				if(lastValue<=0){
					ToastUtil.showCenterShortToast(getContext(), R.string.please_input_purchase_count);
					return;
				}

				if(lastValue>DEFAULT_MAX){
					ToastUtil.showCenterShortToast(getContext(), R.string.purchase_count_cannot_bigger_than_max);
					return;
				}

				itemEntity.count = NumberFormatUtil.getDouble(et_number.getText().toString());
				// The dialog is dismissed before the listener gets the updated item.
				dismiss();
				if(confirmClickListener!=null){
					confirmClickListener.onConfirmClickListener(itemEntity);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		KeyBoardUtils.closeKeybord(et_number, getContext());

	}

	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// A lone "." becomes "0." with the cursor after it. setText runs the watcher again,
			// and "0." passes the next check because its second character is a dot.
			if (s.toString().trim().equals(".")) {
				s = "0" + s;
				et_number.setText(s);
				et_number.setSelection(2);
			}

			// A leading zero followed by anything but a dot is cut back to "0": "05" becomes "0",
			// while "0.5" stays.
			if (s.toString().startsWith("0")
					&& s.toString().trim().length() > 1) {
				if (!s.toString().substring(1, 2).equals(".")) {
					et_number.setText(s.subSequence(0, 1));
				}
			}

		}

		@Override
		public void afterTextChanged(Editable value) {

			try{

				// From 1,000,000 upward only a nine-character limit applies. The two-decimal
				// filter is restored once the value drops below that again.
				if(!value.toString().trim().equals("") && Double.parseDouble(value.toString())>=LESS_MAX){
					et_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
				} else {
					et_number.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
				}

				// Empty text sets lastValue to 0, so that input is refused.
				if(!value.toString().trim().equals("")){
					lastValue = Double.parseDouble(value.toString().trim());
				} else {
					lastValue = 0;
				}

			}catch (Exception e){
				// Any parse failure also sets lastValue to 0, so confirm is refused.
				lastValue = 0;
			}

		}
	}
}
