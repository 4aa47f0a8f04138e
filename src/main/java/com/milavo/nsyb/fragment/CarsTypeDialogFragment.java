/*
 * Presents a bottom-anchored dialog with a scrolling wheel of strings from a string-array
 * resource, and reports the chosen row to a registered listener. onCreate loads the array into the
 * adapter. onCreateView inflates the layout and wires the wheel through initWheel. onStart sizes
 * the window once the views exist. Wheel change events keep index and selectedString in step; the
 * finish button hands them to the listener and dismisses, while cancel only dismisses.
 * setSelectedIndex must be called before the view is created for it to choose the starting row.
 */
package com.milavo.nsyb.fragment;

import android.content.Context;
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

public class CarsTypeDialogFragment extends DialogFragment implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    private View rootView;
    private WheelView wheelView;
    private RelativeLayout ll_parent;
    private Button btn_cancel;
    private Button btn_finish;
    private TextView tv_selected;
    private BussinessTypeAdapter mAdapter;
    /**
     * Optional: when no constructor supplies it, onCreate falls back to the hosting activity, so
     * it is set from onCreate onward.
     */
    private Context context;
    private String[] sourceArray;
    private String selectedString;
    private OnWheelItemSelectedListener listener;
    /**
     * Current wheel position: seeded by setSelectedIndex, overwritten by every onChanged call, and
     * sent to the listener on finish.
     */
    private int index;
    private boolean isCancelClick;
    /**
     * A string-array resource id; zero, which the first two constructors leave in place, selects
     * the default cars_type array.
     */
    private int carsType;

    /**
     * Takes effect on the wheel only if called before onCreateView, because initWheel reads index
     * once when the view is built.
     */
    public void setSelectedIndex(int index){
        this.index=index;
    }

    public CarsTypeDialogFragment() {
    }

    public CarsTypeDialogFragment(Context context) {
        this.context = context;
    }

    public CarsTypeDialogFragment(Context context,int carsType) {
        this(context);
        this.carsType=carsType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, for the untitled theme to
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        if (context == null) {
            context = getActivity();
        }
        // Example: carsType 0 loads R.array.cars_type; any other value is passed straight to
        // getStringArray as a resource id and must name a string array.
        sourceArray = (carsType==0?getResources().getStringArray(R.array.cars_type):getResources().getStringArray(carsType));
        mAdapter = new BussinessTypeAdapter(context,R.layout.item_province,R.id.tv_name);
        mAdapter.setList(Arrays.asList(sourceArray));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setWindowAnimations(R.style.anim_window_bottom_in_bottom_out);
        rootView = inflater.inflate(R.layout.fragment_cars_type, container, false);
        // A ColorDrawable of colour 0 is fully transparent, so only the inflated layout paints a
        // background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        btn_cancel = (Button) rootView.findViewById(R.id.tv_cancel);
        ll_parent = (RelativeLayout) rootView.findViewById(R.id.ll_1);
        btn_cancel.setOnClickListener(this);
        btn_finish = (Button) rootView.findViewById(R.id.tv_finish);
        btn_finish.setOnClickListener(this);
        wheelView = (WheelView) rootView.findViewById(R.id.wheel);
        tv_selected = (TextView) rootView.findViewById(R.id.tv_selected);
        // Runs after every view lookup, since initWheel writes to both wheelView and tv_selected.
        initWheel();
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart because the dialog window exists and is attached by then.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.gravity = Gravity.BOTTOM;
        // The window height is the cancel button's height plus the wheel container's height, as
        // measured by UIUtils, so the window fits its content.
        layoutParams.height = UIUtils.getViewHeight(btn_cancel) + UIUtils.getViewHeight(ll_parent);
        getDialog().getWindow().setAttributes(layoutParams);
        Log.e("mess","........"+wheelView.getItemHeight());
        ViewGroup.LayoutParams lp = tv_selected.getLayoutParams();
        // Example: an item height of 40 px gives 40 * 1.2 - 6 = 42.0, truncated to 42, so the
        // highlight label is slightly taller than one wheel row.
        lp.height = (int) (wheelView.getItemHeight() * 1.2-6);
        tv_selected.setLayoutParams(lp);
    }


    //滑得选择的实现
    private void initWheel() {
        wheelView.setViewAdapter(mAdapter);
        wheelView.addChangingListener(this);       /** setting listeners */
        wheelView.addScrollingListener(this);
        wheelView.setVisibleItems(5);   /** 显示多行 */
        wheelView.setWheelForeground(R.drawable.icon_tips_line);
        wheelView.setWheelBackground(R.drawable.white);
        wheelView.setDrawShadows(true);   //绘制阴影
        wheelView.setShadowColor(0XFFFFFFFF, 0X7FFFFFFF, 0X00FFFFFF);
        wheelView.setCurrentItem(index);
        // Fills the label with the starting row's text before any scroll, since onChanged fires
        // only when the position changes.
        tv_selected.setText(mAdapter.getItemText(wheelView.getCurrentItem()));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
              dismiss();
                break;
            case R.id.tv_finish:
                if (listener != null) {
                    // If no change event has fired, selectedString is empty and the text of row 0
                    // is reported, while index is sent unchanged. The first argument is always
                    // TYPE_CARS.
                    selectedString = TextUtils.isEmpty(selectedString) ? mAdapter.getItemText(0).toString() : selectedString;
                    listener.onWheelItemSelected(OnWheelItemSelectedListener.TYPE_CARS, index, selectedString);
                }
                dismiss();
                break;
        }
    }

    // 选择车的类型
    public void setOnCarsTypeSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Updating index and selectedString together here lets the finish button report a matching
        // pair.
        index = newValue;
        selectedString = mAdapter.getItemText(newValue).toString();
        Log.e("mess","selected...."+selectedString);
        tv_selected.setText(selectedString);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        Log.e("mess",".......onScrollingStarted.....");
        // At the first or last row the label is blanked while scrolling; onScrollingFinished puts
        // the current row's text back.
        if(wheel.getCurrentItem()==0||wheel.getCurrentItem()==mAdapter.getItemsCount()-1){
            tv_selected.setText("");
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        Log.e("mess",".......onScrollingFinished.....");
        tv_selected.setText(mAdapter.getItemText(wheel.getCurrentItem()));
    }
}
