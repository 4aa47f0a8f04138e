/*
 * Builds a bottom-anchored time picker from three kankan WheelView wheels, each fed by a
 * BussinessTypeAdapter string list. onCreate fills the adapters: seven dates from DateUtil with
 * the first two swapped for today/tomorrow labels, hours 00–23 and minutes 00–59. onCreateView
 * binds the views and moves the hour and minute wheels to the current time, and onStart sizes the
 * window and places the unit labels. Wheel callbacks keep the selectedDay/Hour/Minute fields and
 * the overlay TextViews in step, and after each scroll checkAndResetTime pulls a time earlier than
 * now back to now while today is shown. Finish maps the labels back to raw dates and hands a
 * "year-day HH:mm" string to the listener.
 */
package com.milavo.nsyb.fragment;

import android.content.Context;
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
import android.view.ViewTreeObserver;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Bottom-anchored dialog with day, hour and minute wheels; the day wheel covers seven days
 * starting today. Finish reports the chosen time through the listener with code
 * OnWheelItemSelectedListener.TYPE_LOADING_TIME, and cancel only dismisses.
 */
public class SameCityLoadingTimeDialogFragment extends DialogFragment implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    /**
     * Set only by the one-argument constructor; otherwise onCreate falls back to getActivity().
     * Used for strings, adapters and the screen width.
     */
    private Context context;

    /**
     * Snapshot of "now", first taken in onCreateView to position the wheels and renewed on every
     * checkAndResetTime call.
     */
    private Calendar currentCalendar;

    /**
     * The index is passed back as the second listener argument, but onChanged overwrites it with
     * the minute wheel position. Because initMinuteWheel moves that wheel after registering the
     * listener, a value set here is kept only when the current minute is 0 and the minute wheel is
     * never moved.
     */
    public void setSelectedIndex(int index) {
        this.index = index;
    }

    /**
     * 小时选择
     */
    private WheelView wheel_hour;
    /**
     * 分钟选择
     */
    private WheelView wheel_minute;
    /**
     * 日期选择
     */
    private WheelView wheel_day;
    /**
     * 取消按钮
     */
    private Button btn_cancel;
    /**
     * 完成按钮
     */
    private Button btn_finish;

    /**
     * Overlay showing the centred value of the day wheel; the hour and minute overlays below work
     * the same way. onScrollingStarted may blank it, and onScrollingFinished refills it.
     */
    private TextView tv_selected_day;

    private TextView tv_selected_hour;
    private TextView tv_hour_lable;

    private TextView tv_selected_minute;
    private TextView tv_minute_lable;

    private RelativeLayout ll_parent;
    private BussinessTypeAdapter dayAdapter;
    private BussinessTypeAdapter minuteAdapter;
    private BussinessTypeAdapter hourAdapter;

    private OnWheelItemSelectedListener listener;

    private boolean isCancelClick;

    private View rootView;

    /**
     * Static, so all instances share one list; each onCreate replaces it with a fresh seven-day
     * list.
     */
    private static List<String> list;

    /**
     * today/tomorrow hold the localized labels shown at day positions 0 and 1, and first/second
     * keep the raw date strings those labels replaced, so onClick can restore them.
     */
    String today = "";
    String tomorrow = "";
    String first = "";
    String second = "";

    /**
     * The no-argument constructor lets the framework recreate the fragment; context is then taken
     * from getActivity() in onCreate.
     */
    public SameCityLoadingTimeDialogFragment() {
    }

    public SameCityLoadingTimeDialogFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        if (context == null) {
            context = getActivity();
        }

        minuteAdapter = new BussinessTypeAdapter(context, R.layout.item_province, R.id.tv_name);
        minuteAdapter.setList(getMinutesList());

        dayAdapter = new BussinessTypeAdapter(context, R.layout.item_province, R.id.tv_name);
        // Positions 0 and 1 are read and overwritten below, so the period must yield at least two
        // entries.
        list = DateUtil.getDatePeriod(context, new Date(), 7);
        first = list.get(0);
        second = list.get(1);
        today = context.getString(R.string.time_today);
        tomorrow = context.getString(R.string.time_tomorrow);
        // The wheel shows the labels instead of the first two dates; onClick maps a selected label
        // back to first or second.
        list.set(0, today);
        list.set(1, tomorrow);
        dayAdapter.setList(list);

        hourAdapter = new BussinessTypeAdapter(context, R.layout.item_province, R.id.tv_name);
        hourAdapter.setList(getHourList());
    }

    /**
     * Zero-padded so position equals hour, e.g. position 9 is "09". setCurrentItem(hour) and
     * Integer.parseInt in checkAndResetTime rely on this one-to-one mapping.
     */
    private List<String> getHourList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add(String.format("%02d", i));
        }

        return list;
    }

    /**
     * Same mapping for minutes: position 5 is "05", and positions run 0–59 to match
     * Calendar.MINUTE.
     */
    private List<String> getMinutesList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(String.format("%02d", i));
        }

        return list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_same_city_loading_time, container, false);
        // A transparent window background lets the layout's own background show through; the style
        // slides the dialog in and out from the bottom.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.anim_window_bottom_in_bottom_out);
        btn_cancel = (Button) rootView.findViewById(R.id.tv_cancel);
        ll_parent = (RelativeLayout) rootView.findViewById(R.id.ll_1);
        btn_cancel.setOnClickListener(this);
        btn_finish = (Button) rootView.findViewById(R.id.tv_finish);
        btn_finish.setOnClickListener(this);

        wheel_day = (WheelView) rootView.findViewById(R.id.wheel_day);
        tv_selected_day = (TextView) rootView.findViewById(R.id.tv_selected_day);

        wheel_hour = (WheelView) rootView.findViewById(R.id.wheel_hour);
        tv_selected_hour = (TextView) rootView.findViewById(R.id.tv_selected_hour);
        tv_hour_lable = (TextView) rootView.findViewById(R.id.tv_hour_lable);

        wheel_minute = (WheelView) rootView.findViewById(R.id.wheel_minute);
        tv_selected_minute = (TextView) rootView.findViewById(R.id.tv_selected_minute);
        tv_minute_lable = (TextView) rootView.findViewById(R.id.tv_minute_lable);

        // Taken before the init calls, which read the hour and minute from it.
        currentCalendar = Calendar.getInstance();

        // Day wheel first; the hour and minute wheels then jump to the current time with their
        // listeners already attached, so onChanged fills the selection fields.
        initDayWheel();
        initHourWheel();
        initMinuteWheel();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full screen width, pinned to the bottom, and as tall as the cancel button plus the
        // ll_parent block, each measured by UIUtils.getViewHeight.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = UIUtils.getViewHeight(btn_cancel) + UIUtils.getViewHeight(ll_parent);
        getDialog().getWindow().setAttributes(layoutParams);

        ViewGroup.LayoutParams lp = tv_selected_minute.getLayoutParams();
        // Each overlay is 1.2 item heights minus 6 px tall, e.g. an item height of 50 gives 54.
        // All three overlays use the minute wheel's item height.
        lp.height = (int) (wheel_minute.getItemHeight() * 1.2 - 6);
        tv_selected_minute.setLayoutParams(lp);

        ViewGroup.LayoutParams lpHour = tv_selected_hour.getLayoutParams();
        lpHour.height = (int) (wheel_minute.getItemHeight() * 1.2 - 6);
        tv_selected_hour.setLayoutParams(lpHour);

        ViewGroup.LayoutParams layoutParams1 = tv_selected_day.getLayoutParams();
        layoutParams1.height = (int) (wheel_minute.getItemHeight() * 1.2 - 6);
        tv_selected_day.setLayoutParams(layoutParams1);

        ViewTreeObserver observer = tv_hour_lable.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the margins are set only once, after the
                // first layout pass when widths are known.
                tv_hour_lable.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_hour_lable.getLayoutParams();
                // Left margin is half the overlay width plus half the text width, placing the
                // label just right of the centred number. An overlay 100 px wide with text 20 px
                // wide gives 50 + 10 = 60.
                params.setMargins((int) (tv_selected_hour.getWidth() / 2 + tv_selected_hour.getPaint().measureText(tv_selected_hour.getText().toString()) / 2f), 0, 0, 0);
                tv_hour_lable.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) tv_minute_lable.getLayoutParams();
                params.setMargins((int) (tv_selected_minute.getWidth() / 2 + tv_selected_minute.getPaint().measureText(tv_selected_minute.getText().toString()) / 2f), 0, 0, 0);
                tv_minute_lable.setLayoutParams(params);
            }
        });
    }

    private void initDayWheel() {
        wheel_day.setViewAdapter(dayAdapter);
        wheel_day.addChangingListener(this);
        wheel_day.addScrollingListener(this);
        wheel_day.setVisibleItems(5);
        wheel_day.setWheelForeground(R.drawable.icon_tips_line);
        wheel_day.setWheelBackground(R.drawable.white);
        wheel_day.setDrawShadows(true);
        wheel_day.setShadowColor(-0x1, 0x7FFFFFFF, 0xFFFFFF);

        // The wheel starts at position 0, so the overlay shows the today label.
        tv_selected_day.setText(dayAdapter.getItemText(wheel_day.getCurrentItem()));
    }

    private void initHourWheel() {
        wheel_hour.setViewAdapter(hourAdapter);
        wheel_hour.addChangingListener(this);
        wheel_hour.addScrollingListener(this);
        wheel_hour.setVisibleItems(5);

        wheel_hour.setWheelForeground(R.drawable.icon_tips_line);
        wheel_hour.setWheelBackground(R.drawable.white);
        wheel_hour.setDrawShadows(true);
        wheel_hour.setShadowColor(-0x1, 0x7FFFFFFF, 0xFFFFFF);
        tv_selected_hour.setText(hourAdapter.getItemText(wheel_hour.getCurrentItem()));

        int hourNum = currentCalendar.get(Calendar.HOUR_OF_DAY);
        // The changing listener is already registered, so moving to the current hour reaches
        // onChanged and fills selectedHour. At hour 0 no change occurs, so selectedHour is also
        // set directly.
        wheel_hour.setCurrentItem(hourNum);
        selectedHour = hourAdapter.getItemText(hourNum).toString();
        tv_selected_hour.setText(hourAdapter.getItemText(hourNum));
    }

    /**
     * Listeners are added after the initial text but before setCurrentItem, so a non-zero current
     * minute goes through onChanged, which also writes index.
     */
    private void initMinuteWheel() {
        wheel_minute.setViewAdapter(minuteAdapter);
        wheel_minute.setVisibleItems(5);

        wheel_minute.setWheelForeground(R.drawable.icon_tips_line);
        wheel_minute.setWheelBackground(R.drawable.white);
        wheel_minute.setDrawShadows(true);
        wheel_minute.setShadowColor(-0x1, 0x7FFFFFFF, 0xFFFFFF);
        tv_selected_minute.setText(minuteAdapter.getItemText(wheel_minute.getCurrentItem()));
        wheel_minute.addChangingListener(this);
        wheel_minute.addScrollingListener(this);

        int minuteNum = currentCalendar.get(Calendar.MINUTE);
        wheel_minute.setCurrentItem(minuteNum);
        selectedMinute = minuteAdapter.getItemText(minuteNum).toString();
        tv_selected_minute.setText(minuteAdapter.getItemText(minuteNum));
    }

    @Override
    public void onClick(View v) {
        // Only the two button ids are handled; cancel just dismisses without calling the listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_finish:
                // With no listener nothing is reported, but the dialog is still dismissed below.
                if (listener != null) {
                    // An empty selectedDay means the day wheel never changed, so position 0 (the
                    // today label) is used. The label is then swapped for the raw date, e.g. the
                    // tomorrow label becomes second.
                    selectedDay = TextUtils.isEmpty(selectedDay) ? dayAdapter.getItemText(0).toString() : selectedDay;
                    if (today.equals(selectedDay)) {
                        selectedDay = first;
                    } else if (tomorrow.equals(selectedDay)) {
                        selectedDay = second;
                    }
                    selectedMinute = TextUtils.isEmpty(selectedMinute) ? minuteAdapter.getItemText(0).toString() : selectedMinute;
                    selectedHour = TextUtils.isEmpty(selectedHour) ? hourAdapter.getItemText(0).toString() : selectedHour;
                    // The year is taken from the chosen day, counted from today by the day wheel
                    // position, and is followed by "-", the day string, a space and "HH:mm", e.g.
                    // hour 9 and minute 5 end in "09:05".
                    Calendar dayCalendar = Calendar.getInstance();
                    // On the last day of a year, day position 1 rolls dayCalendar into the next
                    // year, so the reported year follows the chosen day.
                    dayCalendar.add(Calendar.DAY_OF_MONTH, wheel_day.getCurrentItem());
                    listener.onWheelItemSelected(OnWheelItemSelectedListener.TYPE_LOADING_TIME, index, "" + dayCalendar.get(Calendar.YEAR) + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute);
                }
                dismiss();
                break;
        }
    }

    public void setOnLoadingTimeSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    private String selectedDay;
    private String selectedHour;
    private String selectedMinute;
    private int index;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.wheel_day:
                selectedDay = dayAdapter.getItemText(newValue).toString();
                tv_selected_day.setText(selectedDay);
                break;
            case R.id.wheel_hour:
                selectedHour = hourAdapter.getItemText(newValue).toString();
                tv_selected_hour.setText(selectedHour);
                break;
            case R.id.wheel_minute:
                // The minute wheel position is written into index and is reported as the
                // listener's second argument.
                index = newValue;
                selectedMinute = minuteAdapter.getItemText(newValue).toString();
                tv_selected_minute.setText(selectedMinute);
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.wheel_day:
                if (wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == (dayAdapter.getItemsCount() - 1)) {
                    tv_selected_day.setText("");
                }
                break;
            case R.id.wheel_hour:
                if (wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == (hourAdapter.getItemsCount() - 1)) {
                    tv_selected_hour.setText("");
                }
                break;
            case R.id.wheel_minute:
                if (wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == (minuteAdapter.getItemsCount() - 1)) {
                    tv_selected_minute.setText("");
                }
                break;
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.wheel_day:
                tv_selected_day.setText(dayAdapter.getItemText(wheel.getCurrentItem()));
                checkAndResetTime();
                break;
            case R.id.wheel_hour:
                tv_selected_hour.setText(hourAdapter.getItemText(wheel.getCurrentItem()));
                checkAndResetTime();
                break;
            case R.id.wheel_minute:
                tv_selected_minute.setText(minuteAdapter.getItemText(wheel.getCurrentItem()));
                checkAndResetTime();
                break;
        }
    }

    /**
     * 选中今天且时间早于当前时间时，将时、分重置为当前时间
     */
    private void checkAndResetTime() {
        // Reads the clock again so the comparison uses the time of this scroll. selectedHour and
        // selectedMinute are set during init, so parseInt always sees a two-digit string.
        currentCalendar = Calendar.getInstance();
        int hour = Integer.parseInt(selectedHour);
        int minute = Integer.parseInt(selectedMinute);
        int calendarHour = currentCalendar.get(Calendar.HOUR_OF_DAY);
        int calendarMinute = currentCalendar.get(Calendar.MINUTE);

        // Compares the day overlay text, not selectedDay. The overlay still shows the label
        // because onScrollingFinished has just refilled it, while onClick may have replaced
        // selectedDay with a raw date.
        if (tv_selected_day.getText().toString().equals(context.getString(R.string.time_today))) {
            // With now at 14:30, a selection of 14:10 or 13:50 resets to 14:30, while 14:30 or
            // 15:00 is kept.
            if (hour < calendarHour || (hour == calendarHour && minute < calendarMinute)) {
                tv_selected_hour.setText(hourAdapter.getItemText(currentCalendar.get(Calendar.HOUR_OF_DAY)));
                tv_selected_minute.setText(minuteAdapter.getItemText(currentCalendar.get(Calendar.MINUTE)));

                int hourNum = currentCalendar.get(Calendar.HOUR_OF_DAY);
                // Moving the wheels goes through onChanged, so selectedHour, selectedMinute and
                // index follow the reset as well as the overlays.
                wheel_hour.setCurrentItem(hourNum);
                int minuteNum = currentCalendar.get(Calendar.MINUTE);
                wheel_minute.setCurrentItem(minuteNum);
            }
        }
    }
}
