/*
 * A bottom-anchored dialog with two wheel pickers: one lists the period strings from
 * R.array.time_type and the other lists the dates from DateUtil.getDatePeriod. Each wheel has a
 * label that mirrors its current item. onCreate builds both adapters, onCreateView binds the views
 * and registers this fragment as the change and scroll listener of both wheels, and onStart sizes
 * the window. Wheel changes store the chosen strings. On any dismissal except the cancel button,
 * the registered listener receives the date and the period; a wheel that was never moved
 * contributes its first item.
 */
package com.milavo.nsyb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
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
import com.milavo.nsyb.util.componentcontrol.DateUtil;
import com.milavo.nsyb.util.componentcontrol.ScreenUtils;
import com.milavo.nsyb.util.componentcontrol.UIUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 装货时间选择器
 **/
public class LoadingTimeDialogFragment extends DialogFragment implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    /**
     * Null after the no-argument constructor until onCreate fills it in, so it must not be used
     * before onCreate.
     */
    private Context context;

    /**
     * The context is used for the adapters and the screen width. When the framework recreates the
     * fragment, the host activity is used instead.
     */
    public LoadingTimeDialogFragment(Context context) {
        this.context = context;
    }

    public LoadingTimeDialogFragment() {
    }

    private WheelView wheelView;
    private WheelView wheel_2;
    private TextView tv_selected_2;
    private TextView tv_selected;
    private Button btn_finish;
    private Button btn_cancel;
    private BussinessTypeAdapter mAdapter;
    private BussinessTypeAdapter dateAdapter;

    private View rootView;
    private OnWheelItemSelectedListener listener;
    /**
     * Returned to the listener as its second argument. Each change of the first wheel overwrites
     * it, so if that wheel never moves, the value from setSelectedIndex is what comes back.
     */
    private int index;
    private RelativeLayout ll_parent;
    /**
     * Static, so all instances share it; each onCreate replaces it with a fresh date list.
     */
    private static List<String> list;
    private String selectedDay;
    private String selectedDate;
    /**
     * Set by the cancel button and read in onDismiss to suppress the callback.
     */
    private boolean isCancelClick;

    public void setSelectedIndex(int index) {
        this.index = index;
    }

    private String[] sourceArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        if (context == null) {
            context = getActivity();
        }
        // 时段
        sourceArray = getResources().getStringArray(R.array.time_type);
        mAdapter = new BussinessTypeAdapter(context, R.layout.item_province, R.id.tv_name);
        mAdapter.setList(Arrays.asList(sourceArray));

        // 日期
        dateAdapter = new BussinessTypeAdapter(context, R.layout.item_province, R.id.tv_name);
        // The argument passed to getDatePeriod shrinks through the year: on day 1 it is 366, on
        // day 32 it is 335, and on day 365 it is 2.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        list = DateUtil.getDatePeriod(context, new Date(), 367 - dayOfYear);
        dateAdapter.setList(list);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loading_time, container, false);

        // A transparent window background lets the inflated layout's own background show, without
        // the theme's dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.anim_window_bottom_in_bottom_out); // 添加动画

        btn_cancel = (Button) rootView.findViewById(R.id.tv_cancel);
        ll_parent = (RelativeLayout) rootView.findViewById(R.id.ll_1);
        btn_cancel.setOnClickListener(this);
        btn_finish = (Button) rootView.findViewById(R.id.tv_finish);
        btn_finish.setOnClickListener(this);
        wheelView = (WheelView) rootView.findViewById(R.id.wheel);
        tv_selected = (TextView) rootView.findViewById(R.id.tv_selected);
        wheel_2 = (WheelView) rootView.findViewById(R.id.wheel_2);
        tv_selected_2 = (TextView) rootView.findViewById(R.id.tv_selected_2);

        initWheel();
        initWheel2();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so btn_cancel and ll_parent already exist when their heights
        // are read here.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.gravity = Gravity.BOTTOM;
        // The window is exactly as tall as the cancel button plus the wheel container, measured
        // through UIUtils.getViewHeight.
        layoutParams.height = UIUtils.getViewHeight(btn_cancel) + UIUtils.getViewHeight(ll_parent);
        getDialog().getWindow().setAttributes(layoutParams);

        ViewGroup.LayoutParams lp = tv_selected.getLayoutParams();
        // The value is truncated to an int: an item height of 50 gives 50 * 1.2 - 6 = 54.
        lp.height = (int) (wheelView.getItemHeight() * 1.2 - 6);
        tv_selected.setLayoutParams(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // The fallbacks are computed before the cancel check and are stored in the fields, so
            // they persist even after a cancel.
            selectedDate = TextUtils.isEmpty(selectedDate) ? dateAdapter.getItemText(0).toString() : selectedDate;
            selectedDay = TextUtils.isEmpty(selectedDay) ? mAdapter.getItemText(0).toString() : selectedDay;
            // The flag is cleared before returning, so a later non-cancel dismissal of the same
            // instance still reports a result. When no listener is set, this block is skipped and
            // the flag stays set.
            if(isCancelClick){
                isCancelClick = false;
                return;
            }
            // The result string is selectedDate and selectedDay joined by a comma;
            // TYPE_LOADING_TIME is the fixed type code for this picker.
            listener.onWheelItemSelected(OnWheelItemSelectedListener.TYPE_LOADING_TIME, index, selectedDate + "," + selectedDay);
        }
    }

    private void initWheel() {
        wheelView.setViewAdapter(mAdapter);
        // Five rows are visible. The shadow colours fade from opaque white, through
        // half-transparent white, to fully transparent white.
        wheelView.setVisibleItems(5);
        wheelView.setWheelForeground(R.drawable.icon_tips_line);
        wheelView.setWheelBackground(R.drawable.white);
        wheelView.setDrawShadows(true);
        wheelView.setShadowColor(0xFFFFFFFF, 0x7fffffff, 0x00FFFFFF);
        // The label is filled from the wheel's starting item before the listeners are attached, so
        // no change event is needed to show the initial text.
        tv_selected.setText(mAdapter.getItemText(wheelView.getCurrentItem()));
        wheelView.addChangingListener(this);
        wheelView.addScrollingListener(this);
    }

    private void initWheel2() {
        wheel_2.setViewAdapter(dateAdapter);
        wheel_2.addChangingListener(this);
        wheel_2.addScrollingListener(this);
        wheel_2.setVisibleItems(5);
        wheel_2.setWheelForeground(R.drawable.icon_tips_line);
        wheel_2.setWheelBackground(R.drawable.white);
        wheel_2.setDrawShadows(true);
        wheel_2.setShadowColor(0xFFFFFFFF, 0x7fffffff, 0x00FFFFFF);
        tv_selected_2.setText(dateAdapter.getItemText(wheel_2.getCurrentItem()));
    }

    @Override
    public void onClick(View v) {
        // Both buttons only dismiss the dialog; the result is delivered later, in onDismiss.
        switch (v.getId()) {
            case R.id.tv_cancel:
                isCancelClick = true;
                dismiss();
                break;
            case R.id.tv_finish:
                dismiss();
                break;
        }
    }

    /**
     * Must be set before the dialog is dismissed. With no listener, onDismiss neither fills in
     * defaults nor reports anything.
     */
    public void setOnLoadingTimeSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // One handler serves both wheels; it tells them apart by their view ids.
        switch (wheel.getId()) {
            case R.id.wheel:
                // Only the first wheel updates index; the second wheel changes just selectedDate.
                index = newValue;
                // selectedDay takes the period wheel's text, and the label follows the change at
                // once.
                selectedDay = mAdapter.getItemText(newValue).toString();
                tv_selected.setText(selectedDay);
                break;
            case R.id.wheel_2:
                selectedDate = dateAdapter.getItemText(newValue).toString();
                tv_selected_2.setText(selectedDate);
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.wheel:
                // Clears the label only when a scroll starts from the first or last item; with
                // five items, that means positions 0 and 4.
                if (wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == (mAdapter.getItemsCount() - 1))
                    tv_selected.setText("");
                break;
            case R.id.wheel_2:
                if (wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == (dateAdapter.getItemsCount() - 1))
                    tv_selected_2.setText("");
                break;
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Refills the label from the item the wheel stopped on, restoring any text cleared when
        // the scroll started.
        switch (wheel.getId()) {
            case R.id.wheel:
                tv_selected.setText(mAdapter.getItemText(wheel.getCurrentItem()));
                break;
            case R.id.wheel_2:
                tv_selected_2.setText(dateAdapter.getItemText(wheel.getCurrentItem()));
                break;
        }
    }
}
