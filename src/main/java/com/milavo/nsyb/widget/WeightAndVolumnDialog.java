/*
 * Shows a centered dialog for entering a weight and a volume, prefilled from a previous
 * WeightAndVolumnEvent when one is given. The constructor does all setup through initView: window
 * style, layout, input filters, prefill, listeners and keyboard focus. The dialog is itself the
 * click listener for both buttons and the text watcher for both fields. On confirm it parses both
 * fields, treating a blank field as 0, then publishes the values on the default Bus and to the
 * optional UOnClickListener, and finally dismisses itself.
 */
package com.milavo.nsyb.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.eventbus.event.WeightAndVolumnEvent;
import com.milavo.nsyb.filter.InputFilterMinMax;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.DecimalDigitsFilter;
import com.mcxiaoke.bus.Bus;

/**
 * 选择重量和体积的控件
 */
public class WeightAndVolumnDialog extends Dialog implements android.view.View.OnClickListener, TextWatcher {

	/**
	 * This is optional and may stay null; setClickListener fills it.
	 */
	private UOnClickListener uOnClickListener;

	private EditText et_weight;// 重量
	private EditText et_volumn = null;// 体积

	private TextView bt_sure = null;

	private TextView bt_cancle;

	private Context context;
	/**
	 * The previous selection; when it is null both fields start empty.
	 */
	private WeightAndVolumnEvent event;

	/**
	 * @param context
	 * @param event   上一次选择的重量和体积
	 */
	public WeightAndVolumnDialog(Context context, WeightAndVolumnEvent event) {
		super(context);
		this.context = context;
		this.event = event;
		initView();
	}

	private void initView() {
		getWindow().setWindowAnimations(R.style.anim_window_bottom_in_bottom_out);

		// requestWindowFeature has to be called before setContentView, so the title is removed
		// before the layout is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		setContentView(R.layout.dialog_select_weight);

		et_weight = (EditText) this.findViewById(R.id.et_weight);
		et_weight.setFilters(new InputFilter[]{new DecimalDigitsFilter(2), new InputFilterMinMax(0.0F, 1000.0F)}); // 限制最大最小值
		et_volumn = (EditText) this.findViewById(R.id.et_volumn);
		// LengthFilter(3) caps the volume text at three characters, so "999" or "1.5" fit but
		// "12.5" is rejected.
		et_volumn.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

		if(event != null) {
			// A stored 0 is shown as an empty field rather than "0.0"; other values use
			// String.valueOf, so 2.5 appears as "2.5".
			et_weight.setText(event.getWeight() == 0 ? "" : String.valueOf(event.getWeight()));
			et_volumn.setText(event.getVolumn() == 0 ? "" : String.valueOf(event.getVolumn()));
		}
		bt_cancle = (TextView) this.findViewById(R.id.bt_cancle);
		bt_sure = (TextView) this.findViewById(R.id.bt_sure);

		bt_sure.setOnClickListener(this);
		bt_cancle.setOnClickListener(this);

		getWindow().setGravity(Gravity.CENTER);
		setCanceledOnTouchOutside(true);// 点击外面区域可关闭对话框

		et_weight.addTextChangedListener(this);
		et_volumn.addTextChangedListener(this);
		InputMethodManager imm = (InputMethodManager) et_weight.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is toggled, then focus goes to weight with the cursor after any
		// prefilled text.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		et_weight.requestFocus();
		et_weight.setSelection(et_weight.getText().length()); //设置光标在最后
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancle:
			dismiss();
			break;

		case R.id.bt_sure:

			double weight = 0;//重量
			double volumn = 0;//体积

			// Only when both fields are blank does the dialog refuse, keeping itself open.
			if ("".equals(et_weight.getText().toString().trim())
					&& "".equals(et_volumn.getText().toString().trim())) {// 两个都为空就是没输入

				ToastUtil.showShortToast(context, "请输入重量或体积");
				return;

			}
			// A blank field keeps its 0 default, so entering only a volume of 5 posts weight 0.0
			// and volume 5.0.
			if (!"".equals(et_weight.getText().toString().trim())) {
				try {
					weight = Double.parseDouble(et_weight.getText().toString().trim()) ;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(context, "重量格式输入错误");
					// Returning here leaves the dialog open, and nothing is posted.
					return;
				}
			}
			if (!"".equals(et_volumn.getText().toString().trim())) {
				try {
					volumn = Double.parseDouble(et_volumn.getText().toString().trim()) ;
				} catch (NumberFormatException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(context, "体积格式输入错误");
					return;
				}
			}
			// The result goes out as a WeightAndVolumnEvent on the default Bus, and to the click listener if one is set.
			Bus.getDefault().post(new WeightAndVolumnEvent(weight, volumn));
			if (uOnClickListener != null) {
				// The listener receives String.valueOf of the parsed doubles, so "5" arrives as
				// "5.0" and a blank field as "0.0".
				uOnClickListener.sureClick(String.valueOf(weight), String.valueOf(volumn));
			}
			dismiss();

			break;
		}

	}

	public interface UOnClickListener {

        void sureClick(String weight, String volumn);
    }

	public WeightAndVolumnDialog setClickListener(UOnClickListener uOnClickListener) {

		this.uOnClickListener = uOnClickListener;
		// Returning the dialog allows chaining, as in new WeightAndVolumnDialog(ctx,
		// ev).setClickListener(l).show().
		return WeightAndVolumnDialog.this;
	}

    /**
     * This holds the last non-blank value parsed in afterTextChanged from whichever field changed,
     * and is reset to 0 when parsing fails.
     */
    private double lastValue;
    public static final double LESS_MAX = 1000000;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    /**
     * One watcher serves both fields, and each correction is written into the field being edited. setText re-enters
     * this method, but "0." and "0" pass both checks unchanged, so it stops.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is chosen by comparing the changed text with the weight field's Editable by
        // identity; anything else is treated as volume.
        EditText target = s == et_weight.getText() ? et_weight : et_volumn;
        // A lone "." becomes "0.", with the cursor placed after both characters.
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            target.setText(s);
            target.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // A leading zero not followed by a dot is cut back to "0", so "05" becomes "0" while
            // "0.5" is kept.
            if (!s.toString().substring(1, 2).equals(".")) {
                target.setText(s.subSequence(0, 1));
            }
        }
    }
    @Override
    public void afterTextChanged(Editable value) {
        try {
            if (!value.toString().trim().equals("")) {
                // At 1000000 or more, the weight field gets the same filters initView set,
                // whichever field triggered the change.
                if (Double.parseDouble(value.toString()) >= LESS_MAX) {
                    et_weight.setFilters(new InputFilter[]{new DecimalDigitsFilter(2), new InputFilterMinMax(0.0F, 1000.0F)});
                }
            }
            if (!value.toString().trim().equals("")) {
                lastValue = Double.parseDouble(value.toString().trim());
            }
        } catch (Exception e) {
            // Any parse failure in either check lands here.
            lastValue = 0;
        }
    }
}
