/*
 * Lets the user pick one string from a wheel in a full-width dialog at the bottom of the screen,
 * and reports it with its position. onCreate settles the row array, context and listener and
 * builds the adapter. onCreateView inflates the layout and runs initWheel, and onStart sizes the
 * window and the center label. Wheel callbacks keep index on the centered row, which the finish
 * button reports.
 */
package com.milavo.nsyb.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import com.milavo.nsyb.util.componentcontrol.ScreenUtils;
import com.milavo.nsyb.util.componentcontrol.UIUtils;

import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class BusinessTypeDialogFragment extends DialogFragment implements
        View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener
{

    private View rootView;
    private OnBussinessTypeSelectedListener listener;

    private TextView tv_selected;
    private WheelView wheelView;
    private BussinessTypeAdapter mAdapter;
    private String selectedString;
    private Context context;

    private RelativeLayout ll_parent;

    private Button btn_cancel, btn_finish;
    /**
     * Row labels: the constructor's array, or the business_type resource array when none was
     * given. The finish callback returns sourceArray[index], so wheel row i reports the string at
     * position i.
     */
    private String[] sourceArray;
    private int index;

    public void setSelectedIndex(int index)
    {
        this.index = index;
    }

    public BusinessTypeDialogFragment()
    {
    }

    public BusinessTypeDialogFragment(Context context)
    {
        this.context = context;
    }

    public BusinessTypeDialogFragment(Context context, String[] sourceArray)
    {
        this.context = context;
        this.sourceArray = sourceArray;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog);
        if (sourceArray == null)
        {
            // Reached whenever the array constructor was not used, for example after the
            // no-argument constructor; the resource array then supplies the rows.
            sourceArray = getResources().getStringArray(R.array.business_type);
        }
        if (context == null)
        {
            context = getActivity();
        }
        // Falls back to the parent fragment only when no listener was set and the parent
        // implements the interface; otherwise listener stays as it was.
        if (listener == null && getParentFragment() instanceof OnBussinessTypeSelectedListener)
        {
            listener = (OnBussinessTypeSelectedListener) getParentFragment();
        }
        mAdapter = new BussinessTypeAdapter(context,
                R.layout.item_province, R.id.tv_name);
        mAdapter.setList(Arrays.asList(sourceArray));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_business_type, container,
                false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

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
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(context);

        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = UIUtils.getViewHeight(btn_cancel)
                + UIUtils.getViewHeight(ll_parent);
        getDialog().getWindow().setAttributes(layoutParams);
        
        Log.e("mess","........"+wheelView.getItemHeight());
        //中心位置显示内容的高度取决于滚轮的高度
        ViewGroup.LayoutParams lp = tv_selected.getLayoutParams();
        // With wheel items 50 high, the label gets (int)(50 * 1.2 - 6) = 54.
        lp.height = (int) (wheelView.getItemHeight() * 1.2-6);
        tv_selected.setLayoutParams(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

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
        // index is 0 unless setSelectedIndex ran before the view was built; the label is filled
        // here because no wheel callback has fired yet.
        wheelView.setCurrentItem(index);
        tv_selected.setText(mAdapter.getItemText(wheelView.getCurrentItem()));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_finish:
                // Dismisses first, then reports the row index and its string: with the wheel on
                // row 1 of a three-entry array, the listener gets 1 and sourceArray[1]. listener
                // must be non-null by now.
                dismiss();
                listener.onBussinessTypeSelected(index, sourceArray[index]);
                break;

            default:
                break;
        }
    }

    public void setOnBussinessTypeSelectedListener(
            OnBussinessTypeSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        // Each wheel step updates index, which is what the finish button later reports.
        index = newValue;

        selectedString = mAdapter.getItemText(newValue).toString();
        Log.e("mess", "selected...." + selectedString);
        tv_selected.setText(selectedString);

    }

    @Override
    public void onScrollingStarted(WheelView wheel)
    {
        Log.e("mess", ".......onScrollingStarted.....");
        // 边缘设置值为空，只显示
        if (wheel.getCurrentItem() == 0
                || wheel.getCurrentItem() == mAdapter.getItemsCount() - 1)
        {
            // Only scrolls that start on the first or last row blank the label;
            // onScrollingFinished writes the settled row's text back.
            tv_selected.setText("");
        }

    }

    @Override
    public void onScrollingFinished(WheelView wheel)
    {
        Log.e("mess", ".......onScrollingFinished.....");
        tv_selected.setText(mAdapter.getItemText(wheel.getCurrentItem()));
    }

    public interface OnBussinessTypeSelectedListener
    {
        /**
         * position indexes sourceArray, and name is the string at that position.
         */
        void onBussinessTypeSelected(int position,String name);
    }

}
