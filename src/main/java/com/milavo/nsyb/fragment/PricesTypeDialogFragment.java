/*
 * A bottom-docked dialog lets the user pick one entry from the R.array.prices_type string array on
 * a scrolling wheel and reports the choice when the dialog closes. onCreate loads the array into
 * the adapter. onCreateView inflates the layout, and initWheel binds the adapter and starts at the
 * preset index. onStart then sizes the window and the highlight label. The wheel callbacks keep
 * index, selectedString and the label in step with the current item, and onDismiss passes them to
 * the listener as TYPE_PRICE, with -1 in place of the index when the cancel button closed the
 * dialog.
 */
package com.milavo.nsyb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.BussinessTypeAdapter;
import com.milavo.nsyb.interfaces.OnWheelItemSelectedListener;
import com.milavo.nsyb.util.componentcontrol.ScreenUtils;
import com.milavo.nsyb.util.componentcontrol.UIUtils;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 种类参数DialogFragment
 * 
 */
public class PricesTypeDialogFragment extends DialogFragment implements View.OnClickListener,
		OnWheelChangedListener, OnWheelScrollListener
{

	private String[] sourceArray;
	private WheelView wheelView;
	/**
	 * Position reported on dismiss; set through setSelectedIndex before showing to choose the
	 * starting item, then overwritten by onChanged as the wheel moves.
	 */
	private int index;
	private TextView tv_selected;
	private Button btn_finish;
	private Button btn_cancel;
	private RelativeLayout ll_parent;
	private OnWheelItemSelectedListener listener;
	/**
	 * Text of the last item reached through onChanged; it stays empty until the wheel changes, and
	 * onDismiss substitutes the first item's text in that case.
	 */
	private String selectedString;
	private View rootView;
	private Context context;
	private BussinessTypeAdapter mAdapter;
	/**
	 * Set by the cancel button just before dismiss so onDismiss reports -1; cleared there so a
	 * later close is not taken as a cancel.
	 */
	private boolean isCancelClick;

	public void setSelectedIndex(int index)
	{
		this.index = index;
	}

	public PricesTypeDialogFragment()
	{
	}

	/**
	 * Keeps the given context; with the no-argument constructor, onCreate falls back to the
	 * hosting activity.
	 */
	public PricesTypeDialogFragment(Context context)
	{
		this.context = context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (context == null)
		{
			context = getActivity();
		}
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);

		// Filled in onCreate, before onCreateView, so initWheel finds the adapter already holding
		// the array.
		sourceArray = getResources().getStringArray(R.array.prices_type);
		mAdapter = new BussinessTypeAdapter(context, R.layout.item_province, R.id.tv_name);
		mAdapter.setList(Arrays.asList(sourceArray));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_cars_type, container, false);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		btn_cancel = (Button) rootView.findViewById(R.id.tv_cancel);
		ll_parent = (RelativeLayout) rootView.findViewById(R.id.ll_1);
		btn_cancel.setOnClickListener(this);
		btn_finish = (Button) rootView.findViewById(R.id.tv_finish);
		btn_finish.setOnClickListener(this);

		wheelView = (WheelView) rootView.findViewById(R.id.wheel);
		tv_selected = (TextView) rootView.findViewById(R.id.tv_selected);

		initWheel();
		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// 调整窗口宽高 设置位置
		WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
		layoutParams.width = ScreenUtils.getScreenWidth(context);
		layoutParams.gravity = Gravity.BOTTOM;
		// Window height is the sum of the cancel button's and the ll_1 layout's heights as
		// reported by UIUtils, with full screen width.
		layoutParams.height = UIUtils.getViewHeight(btn_cancel) + UIUtils.getViewHeight(ll_parent);
		getDialog().getWindow().setAttributes(layoutParams);

		Log.e("mess", "........" + wheelView.getItemHeight());
		ViewGroup.LayoutParams lp = tv_selected.getLayoutParams();
		// Label height is 1.2 wheel rows minus 6 px; e.g. a 50 px row gives 50 * 1.2 - 6 = 54 px.
		lp.height = (int) (wheelView.getItemHeight() * 1.2 - 6);
		tv_selected.setLayoutParams(lp);
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		if (listener != null)
		{
			// Without any wheel change selectedString is empty, so the first item's text is sent
			// together with whatever index holds.
			selectedString = TextUtils.isEmpty(selectedString) ? mAdapter.getItemText(0).toString() : selectedString;
			if (isCancelClick)
			{
				isCancelClick = false;
				listener.onWheelItemSelected(OnWheelItemSelectedListener.TYPE_PRICE, -1, selectedString);
			}
			else
			{
				listener.onWheelItemSelected(OnWheelItemSelectedListener.TYPE_PRICE, index, selectedString);
			}

		}
	}

	/**
	 * 初始化滚轮的值
	 */
	private void initWheel()
	{
		wheelView.setViewAdapter(mAdapter);
		wheelView.addChangingListener(this);
		wheelView.addScrollingListener(this);
		wheelView.setVisibleItems(5);
		wheelView.setWheelForeground(R.drawable.icon_tips_line);
		wheelView.setWheelBackground(R.drawable.white);
		wheelView.setDrawShadows(true);
		wheelView.setShadowColor(0xFFFFFFFF, 0x7FFFFFFF, 0x00FFFFFF);
		// Comes after setViewAdapter so the index refers to an item of the loaded array.
		wheelView.setCurrentItem(index);

		// Shows the starting item's text in the highlight label before any scroll happens.
		tv_selected.setText(mAdapter.getItemText(wheelView.getCurrentItem()));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_cancel:
				isCancelClick = true;
				dismiss();
				break;
			case R.id.tv_finish:
				dismiss();
				break;
			default:
				break;
		}
	}

	public void setOnPricesTypeSelectedListener(OnWheelItemSelectedListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		index = newValue;
		selectedString = mAdapter.getItemText(newValue).toString();
		Log.e("mess", "selected...." + selectedString);
		tv_selected.setText(selectedString);

	}

	@Override
	public void onScrollingStarted(WheelView wheel)
	{
		Log.e("mess", ".......onScrollingStarted.....");
		// At the first or last item the label is blanked when scrolling starts;
		// onScrollingFinished writes the current item's text back.
		if (wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == mAdapter.getItemsCount() - 1)
		{
			tv_selected.setText("");
		}
	}

	@Override
	public void onScrollingFinished(WheelView wheel)
	{
		Log.e("mess", ".......onScrollingFinished.....");
		tv_selected.setText(mAdapter.getItemText(wheel.getCurrentItem()));
	}
}
