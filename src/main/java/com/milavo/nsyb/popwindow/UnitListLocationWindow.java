/*
 * Shows a bottom popup holding a wheel of product units fetched from the server, and reports the
 * chosen unit to a LocationListener. showUnit guards against re-entry and builds the content view
 * once. getUnit then either requests the unit list or reuses the cached one, and updateUnit binds
 * a fresh adapter, positions the wheel and shows the popup. Reporting also happens on dismiss: the
 * dismiss listener calls onSetShopLocation, so any dismissal other than cancel or confirm reports
 * the wheel's current item. isCancelClick suppresses that one report.
 */
package com.milavo.nsyb.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.UnitAdapter;
import com.milavo.nsyb.data.dto.GetUnitlistRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.util.componentcontrol.ListUtils;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class UnitListLocationWindow {
    private final Context mContext;
    /**
     * Cached unit list. A non-empty cache skips the request on later shows, and each successful
     * fetch replaces it.
     */
    private List<ProductUnitEntity> unitList = new ArrayList<>();
    private  WheelView wheel_unit;
    private  View contentView;
    /**
     * Last unit reported to the listener, reset to null with each new list.
     */
    private ProductUnitEntity mUnit;
    /**
     * Wheel position of the last reported unit, used when the cache is reused. For example,
     * reporting item 2 means the next showUnit starts the wheel at item 2.
     */
    private int mLastUnitIndex;
    /**
     * Re-entry guard for showUnit. It is cleared on dismiss, on a non-zero status or on a request
     * error.
     */
    private boolean isShowingLocationWindow = false;
    private  PopupWindow mLocationPopupWindow;
    /**
     * Set by cancel, or by confirm after it has reported, before dismissing. onSetShopLocation,
     * run from onDismiss, clears it and skips reporting that one time.
     */
    private boolean isCancelClick = false;
    private LocationListener listener;
    public UnitListLocationWindow(Context context, LocationListener listener) {
        this.mContext = context;
        this.listener = listener;
    }
    public void showUnit() {
        if (!isShowingLocationWindow) {
            isShowingLocationWindow = true;
            showLocationWindow();
            getUnit();
        }
    }
    private void showLocationWindow() {
        // The view is inflated and wired only on the first show; later shows reuse the same view,
        // wheel and click listeners.
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            contentView = inflater.inflate(R.layout.popwindow_unit_list, null);
            wheel_unit = (WheelView) contentView.findViewById(R.id.wheel_view_unit);
            contentView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int unitItem = wheel_unit.getCurrentItem();
                    onSetShopLocation(unitItem);
                    if(mLocationPopupWindow!=null&&mLocationPopupWindow.isShowing()) {
                        // The choice was already reported above, so onDismiss must skip it.
                        isCancelClick = true;
                        mLocationPopupWindow.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(mLocationPopupWindow!=null&&mLocationPopupWindow.isShowing()) {
                        // Suppresses the report onDismiss would otherwise make, so cancel leaves
                        // the listener's last unit unchanged.
                        isCancelClick = true;
                        mLocationPopupWindow.dismiss();
                    }
                }
            });
            setWheelView(wheel_unit);
        }
    }

    /**
     * Styles the wheel with five visible rows and white shadows fading to transparent. It then
     * binds an empty adapter so the wheel has a data source before any list arrives.
     */
    private void setWheelView(WheelView wheelView) {
        // 设置可见条目数量
        wheelView.setVisibleItems(5);
        // 设置前景图片
        wheelView.setWheelForeground(R.drawable.icon_tips_line);
        // 设置背景
        wheelView.setWheelBackground(R.drawable.white);
        // 设置边框可见
        wheelView.setDrawShadows(true);
        // 设置边框色彩
        wheelView.setShadowColor(0xFFFFFFFF, 0x7fFFFFFF, 0x00FFFFFF);
        // 绑定数据源
        setViewAdapter(wheel_unit);
    }
    private void showUnitPopWindow() {
        if (mLocationPopupWindow == null) {
            // Created lazily on the first show and reused after that; the final true makes the
            // popup focusable.
            mLocationPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            mLocationPopupWindow.setFocusable(true);
            mLocationPopupWindow.setOutsideTouchable(false);
            mLocationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mLocationPopupWindow.setAnimationStyle(R.style.AnimBottom);
            mLocationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1.0f);
                    isShowingLocationWindow = false;
                    wheel_unit.removeScrollingListener(wheelScrollListener);
                    // The showing flag is cleared before the report is made. The report is
                    // skipped, and the flag consumed, when cancel or confirm set isCancelClick
                    // just before dismissing.
                    int unitItem = wheel_unit.getCurrentItem();
                    onSetShopLocation(unitItem);
                    wheel_unit.removeChangingListener(wheelChangedListener);
                }
            });
        }
        // Wheel listeners are added on each show and removed on dismiss, so repeated shows don't
        // stack them.
        if (!mLocationPopupWindow.isShowing()) {
            wheel_unit.addScrollingListener(wheelScrollListener);
            wheel_unit.addChangingListener(wheelChangedListener);
            setBackgroundAlpha(0.5f);
            mLocationPopupWindow.showAtLocation(listener.getParentView(), Gravity.BOTTOM, 0, 0);
        }
    }
    private void setBackgroundAlpha(float alpha) {
        // Dims the whole host window. The context given to the constructor must be an Activity, or
        // this cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
    private void setViewAdapter(WheelView wheelView) {
        WheelViewAdapter viewAdapter = new UnitAdapter(mContext, R.layout.item_select_location,
                R.id.tv_text, new ArrayList<ProductUnitEntity>());
        wheelView.setViewAdapter(viewAdapter);
    }
    /**
     * Builds a new adapter over the list and sets the position before showing, so the popup opens
     * on the chosen item.
     */
    private void updateUnit(List<ProductUnitEntity> list,int currentItem) {
        WheelViewAdapter viewAdapter = new UnitAdapter(mContext, R.layout.item_select_location,
                R.id.tv_text, list);
        wheel_unit.setViewAdapter(viewAdapter);
        wheel_unit.setCurrentItem(currentItem);
        showUnitPopWindow();
    }
    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };


    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int current = wheel.getCurrentItem();
            if (wheel == wheel_unit && unitList != null && current>=0 && current < unitList.size()) {

            }
        }
    };
    /**
     * Only an empty cache triggers a network request; otherwise the popup reopens at the last
     * reported index.
     */
    public void getUnit() {
        if (ListUtils.isEmpty(unitList)) {
            getUnitData();
        }else {
            updateUnit(unitList,mLastUnitIndex);
        }
    }

    /**
     * Called from both confirm and onDismiss, and isCancelClick decides which of the two reports.
     * With the flag set, it only clears the flag. Otherwise it reports the item at unitItem, or
     * the previous mUnit, possibly null, when the list is empty.
     */
    public void onSetShopLocation(int unitItem) {
        if (isCancelClick) {
            isCancelClick = false;
        }else {
            if (!ListUtils.isEmpty(unitList)) {
                mLastUnitIndex = unitItem;
                mUnit = unitList.get(unitItem);
            }
            listener.onSelectedUnit(mUnit);
        }
    }

    public void getUnitData() {
        ResponseListener<List<ProductUnitEntity>> listener = new ResponseListener<List<ProductUnitEntity>>() {
            @Override
            public void onResponse(ResultBean<List<ProductUnitEntity>> result) {
                // A non-zero status only clears the guard, so no popup appears and the listener
                // hears nothing.
                if (result.getStatusCode() == 0) {
                    unitList = result.getObject();
                    mLastUnitIndex = 0;
                    mUnit = null;
                    updateUnit(unitList,0);
                } else {
                    isShowingLocationWindow = false;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Clears the guard so a later showUnit can retry; the listener gets no callback
                // here.
                isShowingLocationWindow = false;
            }
        };
        sendUnitListRequest(listener);
    }

    private void sendUnitListRequest(ResponseListener<List<ProductUnitEntity>> Listener) {
        GetUnitlistRequestBean requestBean = new GetUnitlistRequestBean();
        // The anonymous subclass supplies the full generic type, so the response can be parsed
        // into a list of units.
        MapRequest<List<ProductUnitEntity>> request = new MapRequest<List<ProductUnitEntity>>(requestBean, Listener, true) {
            @Override
            protected TypeToken<ResultBean<List<ProductUnitEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<List<ProductUnitEntity>>>() {};
            }
        };
        // The request goes onto the shared Volley queue and its callbacks run later, so on this
        // path showUnit returns before the popup appears.
        VolleySingleton.getInstance().addToRequestQueue(request);
    }
}
