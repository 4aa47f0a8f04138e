/*
 * Shows a bottom popup holding a wheel of markets fetched from the server, and reports the user's
 * pick to a MarketLocationListener. showMarket guards against re-entry and builds the content view
 * once. getMarket then either requests the market list or reuses the cached one, and both paths
 * end in updateMarket, which binds a fresh adapter, positions the wheel and shows the popup.
 * Confirm reports the wheel's current item through onSetShopLocation before dismissing, while
 * cancel dismisses without reporting. The dismiss listener restores the window dim and resets the
 * showing and cancel flags.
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
import com.milavo.nsyb.adapter.MarketAdapter;
import com.milavo.nsyb.data.dto.GetMarketsRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.MarketInfo;
import com.milavo.nsyb.util.componentcontrol.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class ShopMarketListLocationWindow {
    private final Context mContext;
    /**
     * Cached market list. Once it is non-empty, later shows reuse it instead of making a request,
     * and each successful fetch replaces it.
     */
    private List<MarketInfo> marketList = new ArrayList<>();
    private  WheelView wheel_market;
    private  View contentView;
    /**
     * Last market reported to the listener. It is reset to null when a new list arrives, so a pick
     * from an older list is not carried over.
     */
    private MarketInfo marketInfo;

    /**
     * Wheel position of the last confirmed pick, used to reopen the wheel there. For example,
     * confirming item 3 stores 3, so the next showMarket with a cached list starts the wheel at
     * item 3; a fresh fetch resets it to 0.
     */
    private int mLastMarketIndex;
    /**
     * Guards showMarket against re-entry. The popup's dismiss listener or a failed fetch clears it.
     */
    private boolean isShowingLocationWindow = false;
    private  PopupWindow mLocationPopupWindow;
    /**
     * Set by the cancel button and cleared when the popup is dismissed. onSetShopLocation skips
     * reporting while it is set.
     */
    private boolean isCancelClick = false;
    private MarketLocationListener listener;
    public ShopMarketListLocationWindow(Context context, MarketLocationListener listener) {
        this.mContext = context;
        this.listener = listener;
    }
    /**
     * Only a call made while the flag is clear does any work. Later calls return at once until the
     * popup is dismissed, the fetch fails or the fetch returns a non-zero status.
     */
    public void showMarket() {
        if (!isShowingLocationWindow) {
            isShowingLocationWindow = true;
            showLocationWindow();
            getMarket();
        }
    }
    private void showLocationWindow() {
        // The view is inflated and wired only on the first show; later shows reuse the same view,
        // wheel and click listeners.
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            contentView = inflater.inflate(R.layout.popwindow_unit_list, null);
            wheel_market = (WheelView) contentView.findViewById(R.id.wheel_view_unit);
            contentView.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm reads the wheel position and reports it before dismissing, so the
                    // dismiss listener has no reporting of its own to do.
                    int marketItem = wheel_market.getCurrentItem();
                    onSetShopLocation(marketItem);
                    if(mLocationPopupWindow!=null&&mLocationPopupWindow.isShowing()) {
                        mLocationPopupWindow.dismiss();
                    }
                }
            });
            contentView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(mLocationPopupWindow!=null&&mLocationPopupWindow.isShowing()) {
                        isCancelClick = true;
                        mLocationPopupWindow.dismiss();
                    }
                }
            });
            setWheelView(wheel_market);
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
        setViewAdapter(wheel_market);
    }
    private void showMarketPopWindow() {
        if (mLocationPopupWindow == null) {
            // Created lazily on the first show and reused after that; the final true makes the
            // popup focusable.
            mLocationPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
            mLocationPopupWindow.setFocusable(true);
            mLocationPopupWindow.setOutsideTouchable(false);
            mLocationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mLocationPopupWindow.setAnimationStyle(R.style.AnimBottom);
            // Undoes everything the show path sets up: the dim, the showing flag, the cancel flag
            // and the wheel listeners.
            mLocationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1.0f);
                    isShowingLocationWindow = false;
                    isCancelClick = false;
                    wheel_market.removeScrollingListener(wheelScrollListener);
                    wheel_market.removeChangingListener(wheelChangedListener);
                }
            });
        }
        // Wheel listeners are added on each show and removed in the dismiss listener, so repeated
        // shows don't stack them.
        if (!mLocationPopupWindow.isShowing()) {
            wheel_market.addScrollingListener(wheelScrollListener);
            wheel_market.addChangingListener(wheelChangedListener);
            setBackgroundAlpha(0.5f);
            // Anchored to the bottom of the listener's parent view, using the animation style set
            // above.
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
        WheelViewAdapter viewAdapter = new MarketAdapter(mContext, R.layout.item_select_location,
                R.id.tv_text, new ArrayList<MarketInfo>());
        wheelView.setViewAdapter(viewAdapter);
    }
    /**
     * Each update builds a new adapter over the given list, sets the position and only then shows
     * the popup. The popup therefore opens on the chosen item.
     */
    private void updateMarket(List<MarketInfo> list,int currentItem) {
        WheelViewAdapter viewAdapter = new MarketAdapter(mContext, R.layout.item_select_location,
                R.id.tv_text, list);
        wheel_market.setViewAdapter(viewAdapter);
        wheel_market.setCurrentItem(currentItem);
        showMarketPopWindow();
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
            if (wheel == wheel_market && marketList != null && current>=0 && current < marketList.size()) {

            }
        }
    };
    /**
     * Only an empty cache triggers a network request; otherwise the popup reopens at the last
     * confirmed index.
     */
    public void getMarket() {
        if (ListUtils.isEmpty(marketList)) {
            getMarketInfoList();
        }else {
            updateMarket(marketList,mLastMarketIndex);
        }
    }

    /**
     * Assumes marketItem is a valid index into marketList. With an empty list, the previous
     * marketInfo, possibly null, is still reported.
     */
    public void onSetShopLocation(int marketItem) {
        if (isCancelClick) {
            isCancelClick = false;
        }else {
            if (!ListUtils.isEmpty(marketList)) {
                // Index and item are updated together, so mLastMarketIndex keeps pointing at
                // marketInfo within marketList.
                mLastMarketIndex = marketItem;
                marketInfo = marketList.get(marketItem);
            }
            listener.onSelectedMarket(marketInfo);
        }
    }

    public void getMarketInfoList() {
        GetMarketsRequestBean requestBean = new GetMarketsRequestBean();
        ResponseListener<Map<String, List<MarketInfo>>> marketInfoListener = new ResponseListener<Map<String, List<MarketInfo>>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Clearing the flag lets a later showMarket try again, and the listener is told of
                // the failure.
                isShowingLocationWindow = false;
                listener.isFail();
            }
            @Override
            public void onResponse(ResultBean<Map<String, List<MarketInfo>>> result) {
                // Any non-zero status only clears the showing flag, so no popup appears.
                if (result.getStatusCode() == 0) {
                    // Takes the list stored under the listOpenMarkets key of the response map,
                    // replacing the cache.
                    marketList = result.getObject().get("listOpenMarkets");
                    mLastMarketIndex = 0;
                    marketInfo = null;
                    updateMarket(marketList,0);
                } else {
                    isShowingLocationWindow = false;
                }
            }
        };
        // The anonymous subclass supplies the full generic type, so the response can be parsed
        // into a map of market lists.
        MapRequest<Map<String, List<MarketInfo>>> request = new MapRequest<Map<String, List<MarketInfo>>>(requestBean, marketInfoListener) {
            @Override
            protected TypeToken<ResultBean<Map<String, List<MarketInfo>>>> getTypeToken() {
                return new TypeToken<ResultBean<Map<String, List<MarketInfo>>>>() {};
            }
        };

        // The request goes onto the shared Volley queue and its callbacks run later, so on this
        // path showMarket returns before the popup appears.
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

}
