/*
 * Lets the user pick one business area on a wheel in a full-width dialog at the bottom of the
 * screen, then reports the choice. onCreate turns the entities' category names into the adapter's
 * rows, onCreateView inflates the layout and calls initWheel, and onStart sizes the window and the
 * center label. Wheel callbacks keep index on the centered row. The finish button passes that
 * index, with the matching entity's name and category id, to the listener. The entity list goes
 * into the instance-state bundle so a recreated dialog can rebuild its rows.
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
import com.milavo.nsyb.entity.BusinessAreaEntity;
import com.milavo.nsyb.util.componentcontrol.ScreenUtils;
import com.milavo.nsyb.util.componentcontrol.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class BusinessAreaDialogFragment extends DialogFragment implements
        View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener
{

    private View rootView;
    private OnBussinessAreaSelectedListener listener;

    private TextView tv_selected;
    private WheelView wheelView;
    private BussinessTypeAdapter mAdapter;
    private String selectedString;
    private Context context;

    private RelativeLayout ll_parent;

    private Button btn_cancel, btn_finish;
    private String[] sourceArray;
    /**
     * Row the wheel starts on and, after each wheel change, the centered row; it is also the
     * position into businessAreaEntities that the finish button reports. Starts at 0 unless
     * setSelectedIndex runs before the view is built.
     */
    private int index;

    public void setSelectedIndex(int index)
    {
        this.index = index;
    }

    /** The system recreates the dialog through this one; onCreate then takes the list back. */
    public BusinessAreaDialogFragment()
    {
    }

    public BusinessAreaDialogFragment(Context context)
    {
        this.context = context;
    }

    private static final String KEY_BUSINESS_AREAS = "business_areas";

    private List<BusinessAreaEntity> businessAreaEntities;

    public BusinessAreaDialogFragment(Context context, List<BusinessAreaEntity> businessAreaEntities) {
        this.context = context;
        this.businessAreaEntities = businessAreaEntities;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog);
        // A dialog the system recreates keeps its list and takes the activity and the parent
        // fragment (every caller implements the listener) in place of the lost fields.
        if (savedInstanceState != null && businessAreaEntities == null) {
            businessAreaEntities = (List<BusinessAreaEntity>) savedInstanceState.getSerializable(KEY_BUSINESS_AREAS);
        }
        if (context == null) {
            context = getActivity();
        }
        if (listener == null && getParentFragment() instanceof OnBussinessAreaSelectedListener) {
            listener = (OnBussinessAreaSelectedListener) getParentFragment();
        }
        // The list must be non-null here, coming from the two-argument constructor or the bundle
        // above. Each entity adds its category name in list order, so three entities give a
        // three-row wheel whose rows line up with their list positions.
        if (sourceArray == null) {
            sourceArray = new String[businessAreaEntities.size() ];
            for (int i = 0; i < businessAreaEntities.size();i++) {
                sourceArray[i] = businessAreaEntities.get(i).getCateName();
            }
        }
        mAdapter = new BussinessTypeAdapter(context,
                R.layout.item_province, R.id.tv_name);
        mAdapter.setList(Arrays.asList(sourceArray));
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putSerializable takes a Serializable and the List
        // interface does not promise one; onCreate casts it back when the bundle is restored.
        outState.putSerializable(KEY_BUSINESS_AREAS, new ArrayList<BusinessAreaEntity>(businessAreaEntities));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_business_type, container,
                false);
        // A fully transparent background, so only the inflated layout's own drawing shows.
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
        // The window gets the full screen width at the bottom, and a height equal to the sum of
        // the heights UIUtils reports for the cancel button and ll_parent.
        layoutParams.height = UIUtils.getViewHeight(btn_cancel)
                + UIUtils.getViewHeight(ll_parent);
        getDialog().getWindow().setAttributes(layoutParams);
        
        Log.e("mess","........"+wheelView.getItemHeight());
        //中心位置显示内容的高度取决于滚轮的高度
        ViewGroup.LayoutParams lp = tv_selected.getLayoutParams();
        // For a wheel item 40 high this gives 40 * 1.2 - 6 = 42; the cast drops any fraction, so
        // 41 gives 43.2 and then 43.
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
        wheelView.setCurrentItem(index);
        // Shows the starting row's label at once, since no wheel callback has fired yet to fill
        // it.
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
                // Reads the entity at the wheel's last reported position: with the wheel on row 2,
                // the listener gets entity 2's category name and id. listener must be set before
                // this runs, either by the setter or from the parent fragment in onCreate.
                listener.onBussinessAreaSelected(index, businessAreaEntities.get(index).getCateName(), businessAreaEntities.get(index).getCategoryId());
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setOnBussinessAreaSelectedListener(
            OnBussinessAreaSelectedListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        // Fires for each step the wheel moves, keeping index and the center label on the row now
        // under the center.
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
            // With 5 rows, a scroll that begins on row 0 or row 4 blanks the label;
            // onScrollingFinished then writes the current row's text back.
            tv_selected.setText("");
        }

    }

    @Override
    public void onScrollingFinished(WheelView wheel)
    {
        Log.e("mess", ".......onScrollingFinished.....");
        tv_selected.setText(mAdapter.getItemText(wheel.getCurrentItem()));
    }

    public interface OnBussinessAreaSelectedListener
    {
        /**
         * position is the wheel row and the list index; name and categoryId come from the entity
         * at that index.
         */
        void onBussinessAreaSelected(int position, String name,String categoryId);
    }

}
