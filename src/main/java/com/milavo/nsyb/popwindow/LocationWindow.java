/*
 * Drives a bottom popup with three linked wheels for picking a province, a city and a county,
 * loading each level on demand and reporting the choice to a LocationListener. Data flows province
 * to city to county: each level's list comes from an ACache entry or, on a miss, from a network
 * request whose successful result is cached, and each loaded level starts loading the next level
 * for its current item. The popup is first shown once the county wheel has been filled, and
 * isCompleteOperation marks that the three wheels agree. The choice is reported when the popup
 * closes through the close button or any other dismissal, but not after cancel.
 */
package com.milavo.nsyb.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.CityAdapter;
import com.milavo.nsyb.data.dto.CityOrAreaRequestBean;
import com.milavo.nsyb.data.dto.NewProvinceRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.util.cache.ACache;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class LocationWindow {

    /**
     * Used to inflate views, build adapters and open the cache; it is also cast to Activity to dim
     * the window, so it must be an Activity.
     */
    private final Context mContext;

    /**
     * Filter values sent with the province request; the value is also appended to every cache key,
     * so the two filters keep separate caches.
     */
    public static final int FILTER_0 = 0;
    public static final int FILTER_1 = 1;

    /**
     * Type values are not interpreted here; the one given to the constructor is handed back in
     * onSelectedLocation so a caller can tell popups apart.
     */
    public static final int TYPE_DEFAULT = -1;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    /**
     * Cache key prefixes: the constructor appends the filter, and the city and district keys also
     * append the parent areaID, e.g. filter 0 and parent "12" give "cache_city012".
     */
    private final String CACHE_PROVINCE = "cache_province";
    private final String CACHE_CITY = "cache_city";
    private final String CACHE_DISTRICT = "cache_district";
    private String key_province;
    private String key_city;
    private String key_district;

    /**
     * Wheel positions of the last reported selection; they are restored when a held list is reused
     * and reset to 0 whenever that level is reloaded.
     */
    private int mLastProvinceIndex;
    private int mLastCityIndex;
    private int mLastCountyIndex;

    /**
     * Entries of the last reported selection passed to onSelectedLocation; a level that is
     * reloaded or left empty resets its entry to null.
     */
    private CityDTO mProvince;
    private CityDTO mCity;
    private CityDTO mCounty;

    /**
     * 弹出的wheelview的data
     */
    private List<CityDTO> mProvinceList = new ArrayList<>();
    /**
     * Each list holds the children of the currently selected parent; getCity and getCounty compare
     * the first entry's father with the parent's areaID to decide whether the held list can be
     * reused.
     */
    private List<CityDTO> mCityList = new ArrayList<>();
    private List<CityDTO> mCountyList = new ArrayList<>();

    /**
     * Created lazily when the first full load finishes and reused after that.
     */
    private PopupWindow mLocationPopupWindow;
    private WheelView wheel_province;
    private WheelView wheel_city, wheel_county;

    /**
     * True only after updateCounty has filled all three wheels for the current selection; a wheel
     * change clears it until the chain reloads, and only while it is true does closing report a
     * selection.
     */
    private boolean isCompleteOperation;

    private View contentView;

    /**
     * Set from showLocation until the popup is dismissed or a load fails before it appeared; it
     * blocks a second showLocation, and the loaders check it to drop responses that arrive after
     * dismissal.
     */
    private boolean isShowingLocationWindow = false;
    private boolean isCancelClick = false;//标记是否为点击取消按钮的动作

    private int type = TYPE_DEFAULT;
    private int filter = FILTER_0;


    /**
     * Chooses which entry is removed from loaded lists: when true, the province equal to
     * provinceDTO is dropped from the province list; when false, cityDTO is dropped from
     * provinceDTO's city list.
     */
    private boolean isSpecialCity;
    private CityDTO cityDTO;
    private CityDTO provinceDTO;

    private LocationListener listener;
    private ACache cache;

    /**
     * Only stored; changeProvince and changeCity read these values, so a change takes effect when
     * lists are next loaded.
     */
    public void setSpecialCity(boolean isSpecialCity) {
        this.isSpecialCity = isSpecialCity;
        LogUtil.e("isSpecial=" + isSpecialCity);
    }

    public void setCityDTO(CityDTO cityDTO) {
        this.cityDTO = cityDTO;
        LogUtil.e("city=" + (cityDTO != null ? cityDTO.area : ""));
    }

    public void setProvinceDTO(CityDTO provinceDTO) {
        this.provinceDTO = provinceDTO;
        LogUtil.e("province=" + (provinceDTO != null ? provinceDTO.area : ""));
    }

    /**
     * Same as the three-argument constructor with TYPE_DEFAULT.
     */
    public LocationWindow(Context context, LocationListener listener) {
        this(context, listener, TYPE_DEFAULT);
    }

    /**
     * @param listener 弹窗监听器
     * @param type     弹窗类型
     */
    public LocationWindow(Context context, LocationListener listener,
                          int type) {
        this(context, listener, type, FILTER_0);
    }

    /**
     * @param listener 弹窗监听器
     * @param type     弹窗类型
     * @param filter   省份请求的过滤条件，同时用于区分缓存
     */
    public LocationWindow(Context context, LocationListener listener,
                          int type, int filter) {
        this.mContext = context;
        this.filter = filter;
        this.listener = listener;
        this.type = type;

        // Keys are fixed here, so the filter cannot change after construction; filter 1 gives
        // "cache_province1".
        cache = ACache.get(mContext);
        key_province = CACHE_PROVINCE + filter;
        key_city = CACHE_CITY + filter;
        key_district = CACHE_DISTRICT + filter;
    }

    /**
     * Does nothing while a popup is already in progress; otherwise it prepares the views and
     * starts the province load, whose chain later shows the popup.
     */
    public void showLocation() {
        if (!isShowingLocationWindow) {
            isShowingLocationWindow = true;
            showLocationWindow();
            getProvince();
        }
    }

    /**
     * Inflates the layout and wires the wheels and buttons only once; later calls reuse
     * contentView.
     */
    private void showLocationWindow() {
        if (contentView == null) {
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.popwindow_shop_address, null);

            wheel_province = (WheelView) contentView
                    .findViewById(R.id.wheel_view_province);
            wheel_city = (WheelView) contentView
                    .findViewById(R.id.wheel_view_city);
            wheel_county = (WheelView) contentView
                    .findViewById(R.id.wheel_view_county);

            contentView.findViewById(R.id.iv_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only a fully loaded set of wheels is reported; otherwise the close
                            // button just dismisses without a callback.
                            if (isCompleteOperation) {
                                int provinceItem = wheel_province
                                        .getCurrentItem();
                                int cityItem = wheel_city
                                        .getCurrentItem();
                                int countyItem = wheel_county
                                        .getCurrentItem();
                                onSetShopLocation(provinceItem, cityItem, countyItem);
                                // Already reported here, so the dismiss listener does not report again.
                                isCompleteOperation = false;
                            }

                            if (mLocationPopupWindow != null
                                    && mLocationPopupWindow.isShowing()) {
                                mLocationPopupWindow.dismiss();
                            }

                        }
                    });

            contentView.findViewById(R.id.cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mLocationPopupWindow != null && mLocationPopupWindow.isShowing()) {
                                // The flag is set before dismiss, so onSetShopLocation, which the
                                // dismiss listener may call, returns without reporting.
                                isCancelClick = true;
                                mLocationPopupWindow.dismiss();
                            }
                        }
                    });

            setWheelView(wheel_province);
            setWheelView(wheel_city);
            setWheelView(wheel_county);
        }
    }

    private void setWheelView(WheelView wheelView) {
        wheelView.setVisibleItems(5);
        wheelView.setWheelForeground(R.drawable.icon_tips_line);
        wheelView.setWheelBackground(R.drawable.white);
        wheelView.setDrawShadows(true);
        // The shadow fades from opaque white through half-transparent white to fully transparent
        // white.
        wheelView.setShadowColor(Color.WHITE, 0x7fffffff,
                0x00ffffff);

        setViewAdapter(wheel_province);
    }

    /**
     * Builds the focusable popup once, then shows it at the bottom of the listener's parent view
     * unless it is already showing.
     */
    private void showLocationPopWindow() {

        if (mLocationPopupWindow == null) {

            mLocationPopupWindow = new PopupWindow(contentView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);

            mLocationPopupWindow.setFocusable(true);
            mLocationPopupWindow.setOutsideTouchable(false);
            mLocationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mLocationPopupWindow
                    .setAnimationStyle(R.style.AnimBottom);
            mLocationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 使背景变成不透明
                    setBackgroundAlpha(1f);

                    isShowingLocationWindow = false;
                    // Scroll and change listeners are removed here and added again on each show,
                    // so a wheel never holds two copies.
                    wheel_province.removeScrollingListener(wheelScrollListener);
                    wheel_city.removeScrollingListener(wheelScrollListener);

                    // Reports the selection when the popup closes by any route other than the
                    // close button, which already reported and cleared the flag; a cancel click is
                    // filtered inside onSetShopLocation.
                    if (isCompleteOperation) {
                        int provinceItem = wheel_province.getCurrentItem();
                        int cityItem = wheel_city.getCurrentItem();
                        int countyItem = wheel_county.getCurrentItem();
                        onSetShopLocation(provinceItem, cityItem, countyItem);
                    }
                    // Cleared here so a later dismissal is not taken for a cancel, even when
                    // onSetShopLocation did not run.
                    isCancelClick = false;

                    wheel_province.removeChangingListener(wheelChangedListener);
                    wheel_city.removeChangingListener(wheelChangedListener);
                }
            });
        }

        if (!mLocationPopupWindow.isShowing()) {
            wheel_province.addScrollingListener(wheelScrollListener);
            wheel_city.addScrollingListener(wheelScrollListener);
            wheel_province.addChangingListener(wheelChangedListener);
            wheel_city.addChangingListener(wheelChangedListener);
            // Dims the activity behind the popup to half opacity; onDismiss restores it to 1.
            setBackgroundAlpha(0.5f);
            mLocationPopupWindow.showAtLocation(listener.getParentView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // The cast throws ClassCastException unless mContext is an Activity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Installs an adapter over an empty list so the wheel has something to draw before data
     * arrives.
     */
    private void setViewAdapter(WheelView wheelView) {
        WheelViewAdapter viewAdapter = new CityAdapter<>(mContext, R.layout.item_select_location, R.id.tv_text, new ArrayList<>());
        wheelView.setViewAdapter(viewAdapter);
    }

    /**
     * Requires index to be a valid position in list, because list.get(index) is passed to getCity,
     * which continues the chain to the city wheel.
     */
    private void updateProvince(List<CityDTO> list, int index) {
        LogUtil.e("updateProvince");
        WheelViewAdapter viewAdapter = new CityAdapter<>(mContext, R.layout.item_select_location, R.id.tv_text, list);
        wheel_province.setViewAdapter(viewAdapter);
        wheel_province.setCurrentItem(index);

        getCity(list.get(index));
    }

    /**
     * Ignores results that arrive after the popup was dismissed.
     */
    private void updateCity(List<CityDTO> list, int index) {
        if (!isShowingLocationWindow) {
            return;
        }
        WheelViewAdapter viewAdapter = new CityAdapter<>(mContext, R.layout.item_select_location, R.id.tv_text, list);
        wheel_city.setViewAdapter(viewAdapter);
        wheel_city.setCurrentItem(index);

        // A province with no cities still ends the chain: the county list is emptied and
        // updateCounty runs with it, so the popup shows and the selection is marked complete.
        if (!list.isEmpty()) {
            getCounty(list.get(index));
        } else {
            if (mCountyList == null) {
                mCountyList = Collections.emptyList();
            } else {
                mCountyList.clear();
            }
            mLastCountyIndex = 0;
            mCounty = null;
            updateCounty(mCountyList, 0);
        }
    }

    /**
     * Last step of every load chain: fills the county wheel, marks the three wheels as consistent
     * and shows the popup if it is not yet visible.
     */
    private void updateCounty(List list, int index) {
        if (!isShowingLocationWindow) {
            return;
        }
        WheelViewAdapter viewAdapter = new CityAdapter<>(mContext, R.layout.item_select_location, R.id.tv_text, list);
        wheel_county.setViewAdapter(viewAdapter);
        wheel_county.setCurrentItem(index);
        isCompleteOperation = true;

        showLocationPopWindow();
    }

    /**
     * Registered on the province and city wheels only; any movement invalidates the selection
     * until the dependent wheels are reloaded.
     */
    private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            isCompleteOperation = false;

        }
    };

    /**
     * 滚动事件监听
     */
    private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

            int index = wheel.getCurrentItem();
            if (wheel == wheel_province) {
                if (mProvinceList != null && index >= 0
                        && index < mProvinceList.size()) {
                    getCity(mProvinceList.get(index));
                }

            } else if (wheel == wheel_city) {
                if (mCityList != null && index >= 0
                        && index < mCityList.size()) {
                    getCounty(mCityList.get(index));
                }
            }
        }
    };

    /**
     * The first call fetches from cache or network. When a province list is already held, it is
     * replaced by the cached copy if one exists, filtered again and shown at the last reported
     * position.
     */
    public void getProvince() {
        if (ListUtils.isEmpty(mProvinceList)) {
            getProvinceData();
        } else {
            ResultBean<List<CityDTO>> result = ((ResultBean<List<CityDTO>>) cache.getAsObject(key_province));
            if (result != null) {
                mProvinceList = result.getObject();
            }
            changeProvince();
            updateProvince(mProvinceList, mLastProvinceIndex);
        }
    }

    /**
     * Reuses the held city list when its first entry's father equals this province's areaID,
     * reloading it from cache when possible and restoring the last city position; otherwise both
     * lower levels are cleared and cities are fetched anew at position 0.
     */
    private void getCity(final CityDTO dto) {
        if (!isShowingLocationWindow) {
            return;
        }
        if (!ListUtils.isEmpty(mCityList) && dto.areaID.equals(mCityList.get(0).father)) {
            ResultBean<List<CityDTO>> result = ((ResultBean<List<CityDTO>>) cache.getAsObject(key_city + dto.areaID));
            if (result != null) {
                mCityList = result.getObject();
            }
            changeCity(dto.areaID);
            updateCity(mCityList, mLastCityIndex);
        } else {
            clearCity();
            clearCounty();
            getCityData(dto.areaID);
        }
    }

    /**
     * Same reuse test as getCity, but the held county list is used as it is, without a cache read.
     */
    private void getCounty(final CityDTO dto) {
        if (!isShowingLocationWindow) {
            return;
        }
        if (!ListUtils.isEmpty(mCountyList)
                && dto.areaID.equals(mCountyList.get(0).father)) {
            updateCounty(mCountyList, mLastCountyIndex);
        } else {
            clearCounty();
            getAreaData(dto.areaID);
        }
    }

    /**
     * Resets the city level so a reload starts at position 0 with nothing selected; clear()
     * empties the list in place.
     */
    private void clearCity() {
        mLastCityIndex = 0;
        mCity = null;
        if (mCityList != null && mCityList.size() != 0) {
            mCityList.clear();
        }
    }

    /**
     * If the popup never appeared, drops the in-progress flag so showLocation can start again; if
     * it is already visible, it stays open with the wheels loaded earlier.
     */
    private void onLoadFailed() {
        if (mLocationPopupWindow == null || !mLocationPopupWindow.isShowing()) {
            isShowingLocationWindow = false;
        }
    }

    private void clearCounty() {
        mLastCountyIndex = 0;
        mCounty = null;
        if (mCountyList != null) {
            mCountyList.clear();
        }
    }

    /**
     * 设置商铺所在地点
     */
    public void onSetShopLocation(int provinceItem, int cityItem,
                                  int areaItem) {

        // A cancel click reaches here through the dismiss listener; the flag is consumed and
        // nothing is reported.
        if (isCancelClick) {
            isCancelClick = false;
            return;
        }

        StringBuffer sb = new StringBuffer();

        // Each non-empty level appends the string form of its selected CityDTO and records that
        // index and entry for the next opening, e.g. wheels at 2, 0, 1 store those three indices.
        // An empty level keeps its entry, which its reload already set to null.
        if (!ListUtils.isEmpty(mProvinceList)) {
            sb.append(mProvinceList.get(provinceItem));
            mLastProvinceIndex = provinceItem;
            mProvince = mProvinceList.get(provinceItem);
        }

        if (!ListUtils.isEmpty(mCityList)) {
            sb.append(mCityList.get(cityItem));
            mLastCityIndex = cityItem;
            mCity = mCityList.get(cityItem);
        }

        if (!ListUtils.isEmpty(mCountyList)) {
            sb.append(mCountyList.get(areaItem));
            mLastCountyIndex = areaItem;
            mCounty = mCountyList.get(areaItem);
        }

        String location = sb.toString();
        // The location is the selected entries' strings joined with no separator; type is the
        // value given to the constructor.
        listener.onSelectedLocation(type, location, mProvince, mCity, mCounty);

    }

    /**
     * When isSpecialCity is set, removes the one province whose areaID matches provinceDTO; the
     * break stops iteration right after the removal, before the iterator's next() could throw
     * ConcurrentModificationException.
     */
    private void changeProvince() {
        if (provinceDTO != null && isSpecialCity) {
            Iterator<CityDTO> iterator = mProvinceList.iterator();
            while (iterator.hasNext()) {
                CityDTO dto = iterator.next();
                if (dto.areaID.equals(provinceDTO.areaID)) {
                    mProvinceList.remove(dto);
                    break;
                }
            }
        }
    }

    /**
     * Only a cache miss goes to the network; both paths end in handleProvince, which starts the
     * city load.
     */
    public void getProvinceData() {
        LogUtil.e("getProvinceData");
        ResultBean<List<CityDTO>> result = (ResultBean<List<CityDTO>>) cache.getAsObject(key_province);
        if (result != null) {
            handleProvince(result);
        } else {
            ResponseListener<List<CityDTO>> Listener = new ResponseListener<List<CityDTO>>() {
                @Override
                public void onResponse(ResultBean<List<CityDTO>> result) {
                    // A null result or a non-zero status stops the chain there and the popup
                    // stays hidden.
                    if (result != null && result.getStatusCode() == 0) {
                        // 缓存7天
                        cache.put(key_province, result, 604800);
                        handleProvince(result);
                    } else {
                        onLoadFailed();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    // A failed request ends the chain here, so a popup that was not yet shown
                    // never appears.
                    onLoadFailed();
                }
            };
            sendProvinceListRequest(Listener);
        }
    }

    /**
     * A fresh list resets the province to position 0 and clears the reported province, then
     * continues the chain.
     */
    private void handleProvince(ResultBean<List<CityDTO>> result) {
        mProvinceList = result.getObject();
        changeProvince();
        mLastProvinceIndex = 0;
        mProvince = null;
        updateProvince(mProvinceList, 0);
    }

    /**
     * The filter is sent with the request as well as being part of the cache key.
     */
    private void sendProvinceListRequest(ResponseListener<List<CityDTO>> Listener) {
        NewProvinceRequestBean requestBean = new NewProvinceRequestBean();
        requestBean.setFilter(filter);
        MapRequest<List<CityDTO>> request = new MapRequest<List<CityDTO>>(
                requestBean, Listener, true) {
            @Override
            protected TypeToken<ResultBean<List<CityDTO>>> getTypeToken() {
                return new TypeToken<ResultBean<List<CityDTO>>>() {
                };
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Only when cityDTO and provinceDTO are set, isSpecialCity is false and the loaded cities
     * belong to provinceDTO (cityID is their parent areaID) is the city matching cityDTO's areaID
     * removed; the break again avoids iterating after removal.
     */
    private void changeCity(String cityID) {
        if (cityDTO != null) {
            if (provinceDTO != null && !isSpecialCity &&
                    provinceDTO.areaID.equals(cityID)) {
                Iterator<CityDTO> iterator = mCityList.iterator();
                while (iterator.hasNext()) {
                    CityDTO dto = iterator.next();
                    if (dto.areaID.equals(cityDTO.areaID)) {
                        mCityList.remove(dto);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Cities of the province father: cache entry key_city + father first, else a request whose
     * successful result is cached for 604800 seconds (seven days); both paths end in handleCity.
     */
    public void getCityData(final String father) {
        ResultBean<List<CityDTO>> result = (ResultBean<List<CityDTO>>) cache.getAsObject(key_city + father);
        if (result != null) {
            handleCity(father, result);
        } else {
            ResponseListener<List<CityDTO>> Listener = new ResponseListener<List<CityDTO>>() {
                @Override
                public void onResponse(ResultBean<List<CityDTO>> result) {
                    if (result != null && result.getStatusCode() == 0) {
                        cache.put(key_city + father, result, 604800);
                        handleCity(father, result);
                    } else {
                        onLoadFailed();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    onLoadFailed();
                }
            };
            sendCityOrAreaRequest(Listener, father);
        }
    }

    /**
     * Applies the cityDTO exclusion to the new list and starts at position 0.
     */
    private void handleCity(String father, ResultBean<List<CityDTO>> result) {
        mCityList = result.getObject();
        changeCity(father);
        mLastCityIndex = 0;
        mCity = null;
        updateCity(mCityList, 0);
    }

    /**
     * Counties are not filtered; the list is shown from position 0.
     */
    private void handleArea(ResultBean<List<CityDTO>> result) {
        mCountyList = result.getObject();
        mLastCountyIndex = 0;
        mCounty = null;
        updateCounty(mCountyList, 0);
    }

    /**
     * Same cache-then-network pattern as getCityData under key_district + father, ending in
     * handleArea.
     */
    public void getAreaData(final String father) {
        ResultBean<List<CityDTO>> result = (ResultBean<List<CityDTO>>) cache.getAsObject(key_district + father);
        if (result != null) {
            handleArea(result);
        } else {
            ResponseListener<List<CityDTO>> Listener = new ResponseListener<List<CityDTO>>() {
                @Override
                public void onResponse(ResultBean<List<CityDTO>> result) {
                    if (result != null && result.getStatusCode() == 0) {
                        cache.put(key_district + father, result, 604800);
                        handleArea(result);
                    } else {
                        onLoadFailed();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    onLoadFailed();
                }
            };
            sendCityOrAreaRequest(Listener, father);
        }
    }


    /**
     * Shared by the city and county loads: the request carries only the parent areaID, and the
     * listener decides which cache key and handler apply.
     */
    private void sendCityOrAreaRequest(ResponseListener<List<CityDTO>> Listener, String father) {
        CityOrAreaRequestBean requestBean = new CityOrAreaRequestBean();
        requestBean.setFather(father);
        MapRequest<List<CityDTO>> request = new MapRequest<List<CityDTO>>(
                requestBean, Listener) {
            @Override
            protected TypeToken<ResultBean<List<CityDTO>>> getTypeToken() {
                return new TypeToken<ResultBean<List<CityDTO>>>() {
                };
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(request);
    }

}
