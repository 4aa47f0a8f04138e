/*
 * Bottom-aligned dialog with a wheel picker over the goods-type string array. It reports the
 * chosen index and text to a listener when the finish button is pressed. onCreate loads the array
 * into the adapter, onCreateView inflates the layout and initWheel binds the wheel at the preset
 * index, and onStart sizes the window. While the user scrolls, the wheel callbacks keep index,
 * selectedString and the highlighted label in step with the wheel.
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

/**<pre>
 * 功能说明：商品类型滚轮选择
 * </pre>
 */
public class GoodsTypeDialogFragment extends DialogFragment implements
    View.OnClickListener, OnWheelChangedListener,OnWheelScrollListener {

  private View rootView;
  private WheelView wheelView;
  private TextView tv_selected;
  private RelativeLayout ll_parent;
  private Button btn_cancel, btn_finish;
  private String[] sourceArray;
  private OnWheelItemSelectedListener listener;
  private String selectedString;
  private Context context;
  private int index;
  private BussinessTypeAdapter mAdapter;
  private boolean isCancelClick;
  /**
   * Preselects a row. It is only read in initWheel, so it must be called before the view is
   * created.
   */
  public void setSelectedIndex(int index) {
    this.index = index;
  }

  public GoodsTypeDialogFragment(Context context) {
    this.context = context;
  }

  /**
   * The no-argument constructor is what the framework uses when it recreates the fragment;
   * onCreate then falls back to the activity as context.
   */
  public GoodsTypeDialogFragment() {
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    if (context == null) {
      context = getActivity();
    }
    // The entries come from the goods_type string array resource.
    sourceArray = getResources().getStringArray(R.array.goods_type);
    mAdapter = new BussinessTypeAdapter(context, R.layout.item_province, R.id.tv_name);
    mAdapter.setList(Arrays.asList(sourceArray));
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_cars_type, container, false);
    // Slides in and out at the bottom. The transparent window background leaves only the layout's
    // own background visible.
    getDialog().getWindow().setWindowAnimations(R.style.anim_window_bottom_in_bottom_out);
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
  public void onStart() {
    super.onStart();
    WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
    // Full screen width, pinned to the bottom, with a height equal to the cancel button plus the
    // ll_parent block.
    layoutParams.width = ScreenUtils.getScreenWidth(context);
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.height =
        UIUtils.getViewHeight(btn_cancel) + UIUtils.getViewHeight(ll_parent);
    getDialog().getWindow().setAttributes(layoutParams);

    Log.e("mess","........"+wheelView.getItemHeight());
    ViewGroup.LayoutParams lp = tv_selected.getLayoutParams();
    // Sizes the selection label to 1.2 wheel rows minus 6 px; for a 50 px item height that gives
    // 54 px.
    lp.height = (int) (wheelView.getItemHeight()*1.2 -6);
    tv_selected.setLayoutParams(lp);
  }

  private void initWheel() {
    wheelView.setViewAdapter(mAdapter);
    wheelView.addChangingListener(this);
    wheelView.addScrollingListener(this);
    // Shows five rows at once, with the selected one in the middle.
    wheelView.setVisibleItems(5);
    wheelView.setWheelForeground(R.drawable.icon_tips_line);
    wheelView.setWheelBackground(R.drawable.white);
    wheelView.setDrawShadows(true);
    wheelView.setShadowColor(0xFFFFFFFF, 0x7FFFFFFF,0x00ffffff);
    wheelView.setCurrentItem(index);
    // onChanged fires only when the item changes, so the preset item's text is shown here
    // directly.
    tv_selected.setText(mAdapter.getItemText(wheelView.getCurrentItem()));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_cancel:
        dismiss();
        break;
      case R.id.tv_finish:
        if (listener != null) {
          // If the wheel was never moved, selectedString is still empty, so the first item's text
          // is used. index keeps its current value.
          selectedString =
              TextUtils.isEmpty(selectedString) ? mAdapter.getItemText(0).toString()
                  : selectedString;
          // TYPE_GOODS tells a shared listener which picker produced the result.
          listener.onWheelItemSelected(OnWheelItemSelectedListener.TYPE_GOODS, index, selectedString);
        }
        dismiss();
        break;
    }
  }

  public void setOnGoodsTypeSelectedListener(OnWheelItemSelectedListener listener) {
    this.listener = listener;
  }

  /**
   * <pre>滚轮的接口回调，当选择的选项发生变化的时候调用</pre>
   */
  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue) {
    // index and selectedString are always updated together, so finish reports a matching pair
    // after any change.
    index = newValue;
    selectedString = mAdapter.getItemText(newValue).toString();
    Log.e("mess","selected...."+selectedString);
    tv_selected.setText(selectedString);
  }

  /**
   * <pre>开始滑动时，若当前为首项或末项，清空选中的文字</pre>
   */
  @Override
  public void onScrollingStarted(WheelView wheel) {
    Log.e("mess",".......onScrollingStarted.....");
    if(wheel.getCurrentItem()==0||wheel.getCurrentItem()==mAdapter.getItemsCount()-1)
    tv_selected.setText("");
  }

  /**
   * <pre>滑动结束后显示当前选中项</pre>
   */
  @Override
  public void onScrollingFinished(WheelView wheel) {
    Log.e("mess",".......onScrollingFinished.....");
    tv_selected.setText(mAdapter.getItemText(wheel.getCurrentItem()));
  }
}
