/*
 * A quantity dialog with minus and plus buttons that step by UNIT, an edit field, and confirm and
 * cancel buttons. mValue holds the current value: the buttons change it through changeQuantity,
 * and typing changes it through afterTextChanged. Confirm checks mValue against the inclusive
 * range mMin..mMax and passes it to ConfirmValueListener. The field accepts at most two decimals
 * through DecimalDigitsFilter, and onTextChanged fixes a leading "." or a leading "0".
 */
package com.milavo.nsyb.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.MathUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;

/**
 * 输入数值对话框
 */
public class InputValueDialog extends SuperDialog implements View.OnClickListener, TextWatcher {

	/** 加一单位*/
	public static final int UNIT = 1;

	private static final String TAG = InputValueDialog.class.getSimpleName();

	/** 上下文 */
	private Context mContext;

	/** 数量输入框 */
	private EditText mEtQuantity;

	/** 减按钮 */
	private ImageButton mIbReduce;

	/** 加按钮 */
	private ImageButton mIbAdd;

	/** 取消按钮 */
	private Button mBtNegative;

	/** 确定按钮 */
	private Button mBtPositive;

	private ConfirmValueListener mListener;

	/**当前数量*/
	public double mValue;  //当前值
	
	/** 起订量*/
	public double mMin;  //最小值

	/**
	 * 最大值
	 * */
	public double mMax;  //最大值

	/**
	 * The values are only stored here; initView shows mValue once the views exist.
	 */
	public InputValueDialog(Context context, double value, double min,double max, ConfirmValueListener listener) {
		super(context);
		this.mContext = context;
		this.mValue = value;
		this.mMin = min;
		this.mMax = max;
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_input_value);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mIbReduce = (ImageButton) findViewById(R.id.ib_reduce);
		mEtQuantity = (EditText) findViewById(R.id.et_purchased);
		mIbAdd = (ImageButton) findViewById(R.id.ib_add);
		mBtPositive = (Button) findViewById(R.id.bt_positive);
		mBtNegative = (Button) findViewById(R.id.bt_negative);
		mIbReduce.setOnClickListener(this);
		mEtQuantity.addTextChangedListener(this);
		mEtQuantity.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
		mIbAdd.setOnClickListener(this);
		mBtPositive.setOnClickListener(this);
		mBtNegative.setOnClickListener(this);
		// The resulting setText fires afterTextChanged, which finds the parsed text equal to
		// mValue and changes nothing.
		changeQuantity(mValue);
		showSoftKeyBord();   //显示软键盘
	}

	/*
	 * 自动显示输入键盘
	 */
	private void showSoftKeyBord() {

		try {
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_reduce: {
				double reduce = MathUtil.sub(mValue,UNIT);
				// The step is refused when the result would fall below mMin. For example, with
				// mValue 1.5 and mMin 1, a step down gives 0.5, which shows the toast and leaves
				// the value unchanged.
				if (!isTooSmall(mMin, reduce)) {
					changeQuantity(reduce);
				}else{
					ToastUtil.showLongToast(mContext, "输入要大于零");
				}
			}
			break;

			case R.id.ib_add: {
				double add = MathUtil.add(mValue,UNIT);
				// The step is refused above mMax. For example, with mValue 9.5 and mMax 10, a step
				// up gives 10.5, which is rejected.
				if (!isTooLarge(mMax,add)) {
					changeQuantity(add);
				}else{
					ToastUtil.showLongToast(mContext, "输入不能超过" + mMax);
				}
			}
			break;

			case R.id.bt_negative:
				dismiss();
				break;

			case R.id.bt_positive:

				// Typing enforces only the maximum, so a typed value below mMin can reach mValue
				// and is caught here. For example, with a range of 1 to 10, a typed 0.5 shows the
				// range toast.
				if (inAvailableRange(mMax, mMin, mValue)) {
					confirmValue();
					dismiss();
				} else{
					ToastUtil.showLongToast(mContext, "可输入范围：" + mMin + "-" + mMax);
				}
			break;


			default:
				break;
		}
	}

	/**
	 *
	 * 确认输入值
	 * */
	private void confirmValue() {
		mListener.onInputValueChange(mValue);
	}

	/**
	 * 判断输入的值是否在可用范围
	 */
	private boolean inAvailableRange(double max, double min, double value) {
		// Both bounds are inclusive, so values equal to min or max pass.
		return !(value > max || value < min);
	}



	/**
	 * 判断是否超过上限
	 *
	 */
	public static boolean isTooLarge(double max, double change) {
		return change > max;
	}

	/**
	 *
	 * 判断是否超过下限
	 *
	 */
	public static boolean isTooSmall(double min, double change) {
		return change < min;
	}

	/**
	 * 设置数量显示并监听触发监听器
	 * @param change 设置的数值
	 */
	private void changeQuantity(double change) {
		mValue = change;
		// mValue is set before setText, so the afterTextChanged that setText triggers sees an
		// equal value. String.valueOf gives "5.0" for 5, so the text shows one decimal.
		mEtQuantity.setText(String.valueOf(change));
		// 文本留在最后一位
		mEtQuantity.setSelection(String.valueOf(change).length());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// A lone "." becomes "0." with the cursor after it. The resulting setText passes the next
		// check, because character 1 is the dot.
		if(s.toString().trim().equals(".")){
			s = "0" + s;
			mEtQuantity.setText(s);
			mEtQuantity.setSelection(2);
		}


		// Text such as "05", a zero followed by something other than a dot, is cut back to "0" and
		// a toast asks for a decimal point.
		if(s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")){
			mEtQuantity.setText(s.subSequence(0, 1));
			mEtQuantity.setSelection(1);

			ToastUtil.showLongToast(mContext,"以0开头，后面请输小数点");
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

		// EditText输入发生变化
		try {
				String str = s.toString().trim();
				// An unparseable text, such as an empty field, goes to the catch block and sets
				// mValue to 0.
				double quantity = Double.parseDouble(str);

				if (mValue != quantity) {
					// A typed value above mMax is clamped. For example, with mMax 100, typing 150
					// resets the field to "100.0" and mValue to 100.
					if (isTooLarge(mMax, quantity)) {
						ToastUtil.showLongToast(mContext, "输入不能超过" + mMax);
						changeQuantity(mMax);
					} else {
						mValue = quantity;
					}
				}
		} catch (Exception e) {
			mValue = 0;
			LogUtil.e(e.getMessage() + "  content:" + s.toString());
		}


	}


	/**
	 * 确认输入值回调监听器
	 */
	public interface ConfirmValueListener {

		/**
		 * 输入值有改动回调方法
		 * @param newValue 新的值
		 */
		void onInputValueChange(double newValue);
	}

}
