/*
 * Runs a bottom popup with three linked wheels for picking a province, a city and a county,
 * loading each level from the server and reporting the choice to a LocationListener. showLocation
 * builds the views once, then getProvince either reuses the cached province list or requests it.
 * Each update method installs a fresh adapter and cascades to the next level through getCity and
 * getCounty, and updateCounty is what finally shows the popup. When a wheel stops scrolling, the
 * cascade runs again from that level down. Confirm or dismiss commits through onSetShopLocation,
 * gated by isCompleteOperation and isCancelClick.
 */
package com.milavo.nsyb.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.LocationAdapter;
import com.milavo.nsyb.data.dto.CityOrAreaRequestBean;
import com.milavo.nsyb.data.dto.ProvinceRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class GoodsLocationWindow
{
	public static final int TYPE_1 = 1;
	
	public static final int TYPE_2 = 2;
	
	/**
	 * Starting value of type, which is passed unchanged to onSelectedLocation because nothing
	 * shown here assigns type.
	 */
	public final int TYPE_DEFAULT = -1;
	/** 类型 */
	private int type = TYPE_DEFAULT;
	
	private final Context mContext;
	
	private WheelView wheel_province, wheel_city, wheel_county;
	
	private TextView tv_cancel, tv_confirm, tv_province_selected, tv_city_selected, tv_country_selected;
	
	private LocationListener listener;
	
	/**
	 * Province rows are replaced whole by each successful response, and a wheel position is used
	 * directly as an index into this list.
	 */
	private List<CityDTO> mProvinceList = new ArrayList<CityDTO>();
	
	/**
	 * After getCityData, index 0 is a synthetic "all" row copied from the first real city, so
	 * wheel positions still line up with list positions.
	 */
	private List<CityDTO> mCityList = new ArrayList<CityDTO>();
	
	/**
	 * Filled by getAreaData and may also start with a synthetic "all district" row; it is cleared
	 * whenever its parent city changes.
	 */
	private List<CityDTO> mCountyList = new ArrayList<CityDTO>();
	
	private View contentView;
	
	private PopupWindow mLocationPopupWindow;
	
	/**
	 * Last committed wheel positions, written by onSetShopLocation and reset to 0 whenever the
	 * matching list is reloaded or cleared; they become the starting positions on the next
	 * opening.
	 */
	private int mLastProvinceIndex, mLastCityIndex, mLastCountyIndex;
	
	/**
	 * Set before loading starts, so repeated showLocation calls cannot start a second load.
	 * updateCity, updateCounty, getCity and getCounty all do nothing while it is false, so
	 * responses that arrive after dismissal are dropped.
	 */
	private boolean isShowingLocationWindow = false;
	
	/**
	 * Set by the cancel button so that the commit attempted by the dismiss listener is discarded
	 * inside onSetShopLocation.
	 */
	private boolean isCancelClick = false;
	
	/** 完成全部操作，选择了市区 */
	private boolean isCompleteOperation;
	
	/** 省 */
	private CityDTO mProvince;
	/** 市 */
	private CityDTO mCity;
	/** 地区 */
	private CityDTO mCounty;
	
	public CityDTO getmProvince()
    {
        return mProvince;
    }

    public void setmProvince(CityDTO mProvince)
    {
        this.mProvince = mProvince;
    }

    public CityDTO getmCity()
    {
        return mCity;
    }

    public void setmCity(CityDTO mCity)
    {
        this.mCity = mCity;
    }

    public CityDTO getmCounty()
    {
        return mCounty;
    }

    public void setmCounty(CityDTO mCounty)
    {
        this.mCounty = mCounty;
    }

    /**
     * The listener supplies the parent view for showAtLocation and receives the result. The
     * context must be an Activity, because setBackgroundAlpha casts it.
     */
    public GoodsLocationWindow(Context context, LocationListener listener)
	{
		mContext = context;
		this.listener = listener;
	}
	
	/**
	 * 选择地区
	 */
	public void showLocation()
	{
	    if (!isShowingLocationWindow)
	    {
	        isShowingLocationWindow = true;
	        // The views must exist before getProvince runs, because updateProvince writes straight
	        // into the wheels and labels.
	        showLocationWindow();
	        getProvince();
	    }
	}
	
	private void setWheelView(WheelView wheelView)
	{
		// Five visible rows matches the divide-by-5 used when sizing the selection labels in the
		// update methods.
		wheelView.setVisibleItems(5);
		wheelView.setWheelForeground(R.drawable.icon_tips_line);
		wheelView.setWheelBackground(R.drawable.white);
		wheelView.setDrawShadows(true);
		wheelView.setShadowColor(0xFFFFFFFF, 0x7FFFFFFF, 0x00FFFFFF);
		setViewAdapter(wheel_province);
	}
	
	private void showLocationWindow()
	{
		// Inflated only once; later openings reuse the same views and click handlers, and only the
		// adapters are replaced.
		if (contentView == null)
		{
			contentView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_goods_location, null);
			wheel_province = (WheelView) contentView.findViewById(R.id.wheel_view_province);
			wheel_city = (WheelView) contentView.findViewById(R.id.wheel_view_city);
			wheel_county = (WheelView) contentView.findViewById(R.id.wheel_view_county);
			
			tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
			tv_cancel.setVisibility(View.VISIBLE);
			tv_cancel.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mLocationPopupWindow != null && mLocationPopupWindow.isShowing())
					{
						// The flag is raised before dismiss, so the dismiss listener's attempt to
						// commit is swallowed rather than reported.
						isCancelClick = true;
						mLocationPopupWindow.dismiss();
					}
				}
			});
			
			tv_confirm = (TextView) contentView.findViewById(R.id.tv_finish);
			tv_confirm.setVisibility(View.VISIBLE);
			tv_confirm.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Commits only after the county level has settled. The flag is then cleared so
					// the dismiss listener does not commit the same choice a second time.
					if (isCompleteOperation)
					{
						int provinceItem = wheel_province.getCurrentItem();
						int cityItem = wheel_city.getCurrentItem();
						int countyItem = wheel_county.getCurrentItem();
						onSetShopLocation(provinceItem, cityItem, countyItem);
						isCompleteOperation = false;
					}
					if (mLocationPopupWindow != null && mLocationPopupWindow.isShowing())
					{
						mLocationPopupWindow.dismiss();
					}
				}
			});
			
			tv_province_selected = (TextView) contentView.findViewById(R.id.tv_province_selected);
			tv_city_selected = (TextView) contentView.findViewById(R.id.tv_city_selected);
			tv_country_selected = (TextView) contentView.findViewById(R.id.tv_country_selected);
			
			setWheelView(wheel_province);
			setWheelView(wheel_city);
			setWheelView(wheel_county);
		}
	}
	
	private void showLocationPopWindow()
	{
		if (mLocationPopupWindow == null)
		{
			mLocationPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mLocationPopupWindow.setFocusable(true);
			mLocationPopupWindow.setOutsideTouchable(false);
			mLocationPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mLocationPopupWindow.setAnimationStyle(R.style.AnimBottom);
			
			// Undoes what showLocationPopWindow sets up: it restores the brightness, clears the
			// showing flag, detaches the wheel listeners and, if the selection is complete,
			// commits it.
			mLocationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					// 窗口消失，屏幕变亮
					setBackgroundAlpha(1f);
					isShowingLocationWindow = false;
					
					// The listeners are added again each time the popup is shown, so removing them
					// here stops duplicates from building up across openings.
					wheel_province.removeScrollingListener(wheelScrollListener);
					wheel_city.removeScrollingListener(wheelScrollListener);
					
					if (isCompleteOperation)
					{
						int provinceItem = wheel_province.getCurrentItem();
						int cityItem = wheel_city.getCurrentItem();
						int countyItem = wheel_county.getCurrentItem();
						onSetShopLocation(provinceItem, cityItem, countyItem);
					}
					// Reset here so that a cancel affects only the dismissal it caused.
					isCancelClick = false;
					wheel_province.removeChangingListener(wheelChangedListener);
					wheel_city.removeChangingListener(wheelChangedListener);
					wheel_county.removeChangingListener(wheelChangedListener);
					
					wheel_county.removeScrollingListener(wheelScrollListener);
				}
			});
		}
		
		// updateCounty calls this method after every county refresh, including while the popup is
		// already open. This check keeps the listeners from being registered twice and the
		// background from being dimmed again.
		if (!mLocationPopupWindow.isShowing())
		{
			wheel_province.addScrollingListener(wheelScrollListener);
			wheel_city.addScrollingListener(wheelScrollListener);
			
			wheel_province.addChangingListener(wheelChangedListener);
			wheel_city.addChangingListener(wheelChangedListener);
			wheel_county.addChangingListener(wheelChangedListener);
			
			wheel_county.addScrollingListener(wheelScrollListener);
			
			// Dims the activity window to half opacity while the popup is up; onDismiss sets it
			// back to 1.
			setBackgroundAlpha(0.5f);
			mLocationPopupWindow.showAtLocation(listener.getParentView(), Gravity.BOTTOM, 0, 0);
		}
	}
	
	/**
	 * 设置屏幕背景透明
	 */
	private void setBackgroundAlpha(float alpha)
	{
		// The cast throws if mContext is not an Activity.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = alpha;
		((Activity) mContext).getWindow().setAttributes(lp);
	}
	
	private void setViewAdapter(WheelView wheelView)
	{
		// Empty placeholder adapter, shown until server data arrives.
		WheelViewAdapter viewAdapter = new LocationAdapter(mContext, R.layout.item_select_location, R.id.tv_text,
				new ArrayList<CityDTO>());
		wheelView.setViewAdapter(viewAdapter);
	}
	
	private OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener()
	{
		@Override
		public void onChanged(final WheelView wheel, int oldValue, int newValue)
		{
			// Any wheel movement marks the selection incomplete, so confirm will not commit a
			// half-updated trio until the county level settles again.
			isCompleteOperation = false;
			// This only mirrors the current row into the matching label; loading the next level
			// happens in onScrollingFinished.
			switch (wheel.getId())
			{
				case R.id.wheel_view_province:
					tv_province_selected.setText(((LocationAdapter) wheel_province.getViewAdapter()).getItemText(wheel_province
							.getCurrentItem()));
					break;
				case R.id.wheel_view_city:
					tv_city_selected.setText(wheel_city.getViewAdapter().getItemsCount() > 0 ? ((LocationAdapter) wheel_city
							.getViewAdapter()).getItemText(wheel_city.getCurrentItem()) : "");
					break;
				case R.id.wheel_view_county:
					tv_country_selected.setText(wheel_county.getViewAdapter().getItemsCount() > 0 ? ((LocationAdapter) wheel_county
							.getViewAdapter()).getItemText(wheel_county.getCurrentItem()) : "");
					break;
			}
		}
	};
	
	private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener()
	{
		@Override
		public void onScrollingStarted(WheelView wheel)
		{
			switch (wheel.getId())
			{
				case R.id.wheel_view_province:
					// Blanks the label when a scroll starts from the first or last row of the
					// wheel.
					if (wheel.getViewAdapter() != null &&
							(wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == wheel.getViewAdapter().getItemsCount() - 1))
					{
						tv_province_selected.setText("");
					}
					break;
				case R.id.wheel_view_city:
					if (wheel.getViewAdapter() != null &&
							(wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == wheel.getViewAdapter().getItemsCount() - 1))
					{
						tv_city_selected.setText("");
					}
					break;
				case R.id.wheel_view_county:
					if (wheel.getViewAdapter() != null &&
							(wheel.getCurrentItem() == 0 || wheel.getCurrentItem() == wheel.getViewAdapter().getItemsCount() - 1))
					{
						tv_country_selected.setText("");
					}
					break;
			}
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel)
		{
			// When a wheel settles, the cascade runs from that level down: province leads to
			// getCity, city leads to getCounty, and county marks the selection complete.
			int current = wheel.getCurrentItem();
			if (wheel == wheel_province)
			{
				if (mProvinceList != null && current >= 0 && current < mProvinceList.size())
				{
					getCity(mProvinceList.get(current));
				}
				tv_province_selected.setText(((LocationAdapter) wheel.getViewAdapter()).getItemText(wheel.getCurrentItem()));
			}
			else
				if (wheel == wheel_city)
				{
					if (mCityList != null && current >= 0 && current < mCityList.size())
					{
						// 第一项是“全部”条目，按第一个真实城市加载地区
						if (current == 0)
						{
							// Example: with the list [all, A, B] and the wheel settled on 0,
							// counties are loaded for A.
							current = 1;
						}
						getCounty(mCityList.get(current));
					}
					tv_city_selected.setText(wheel.getViewAdapter().getItemsCount() > 0 ? ((LocationAdapter) wheel
							.getViewAdapter()).getItemText(wheel.getCurrentItem()) : "");
				}
				else
				{
					// Settling the county wheel is a second way to make the selection committable,
					// besides updateCounty finishing.
					isCompleteOperation = true;
					tv_country_selected.setText(wheel.getViewAdapter().getItemsCount() > 0 ? ((LocationAdapter) wheel
							.getViewAdapter()).getItemText(wheel.getCurrentItem()) : "");
				}
		}
	};
	
	/**
	 * Installs the province list, restores the given position, sizes the label to one row of the
	 * wheel, then cascades into getCity. currentItem must be a valid index into list.
	 */
	private void updateProvince(List<CityDTO> list, int currentItem)
	{
		LocationAdapter viewAdapter = new LocationAdapter(mContext, R.layout.item_select_location, R.id.tv_text,
				list);
		wheel_province.setViewAdapter(viewAdapter);
		wheel_province.setCurrentItem(currentItem);
		
		tv_province_selected.setText(viewAdapter.getItemText(wheel_province.getCurrentItem()));
		// Label height is a fifth of the wheel height, scaled by 1.2, minus 6. Example: a 500 px
		// wheel gives 500/5 = 100, then 100 * 1.2 - 6 = 114.
		int height = (int) ((UIUtils.getViewHeight(wheel_province) / 5) * 1.2 - 6);
		ViewGroup.LayoutParams lp = tv_province_selected.getLayoutParams();
		lp.height = height;
		tv_province_selected.setLayoutParams(lp);
		
		getCity(list.get(currentItem));
	}
	
	@SuppressWarnings("unchecked")
	private void updateCity(List<CityDTO> cityList, int currentItem)
	{
		if (isShowingLocationWindow)
		{
			LocationAdapter viewAdapter = new LocationAdapter(mContext, R.layout.item_select_location, R.id.tv_text,
					cityList);
			wheel_city.setViewAdapter(viewAdapter);
			wheel_city.setCurrentItem(currentItem);
			int height = (int) ((UIUtils.getViewHeight(wheel_city) / 5) * 1.2 - 6);
			ViewGroup.LayoutParams lp = tv_city_selected.getLayoutParams();
			lp.height = height;
			tv_city_selected.setLayoutParams(lp);
			
			tv_city_selected.setText(viewAdapter.getItemsCount() > 0 ? viewAdapter
					.getItemText(wheel_city.getCurrentItem()) : "");
			// An empty city list still ends in updateCounty with an empty list, because that call
			// is what shows the popup.
			if (!cityList.isEmpty())
				getCounty(cityList.get(currentItem));
			else
			{
				if (mCountyList == null)
				{
					mCountyList = Collections.emptyList();
				}
				else
				{
					mCountyList.clear();
				}
				// Drops any earlier county choice, so a commit will not report a county from
				// another city.
				mLastCountyIndex = 0;
				mCounty = null;
				updateCounty(mCountyList, 0);
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void updateCounty(List countyList, int currentItem)
	{
		if (isShowingLocationWindow)
		{
			LocationAdapter viewAdapter = new LocationAdapter(mContext, R.layout.item_select_location, R.id.tv_text,
					countyList);
			wheel_county.setViewAdapter(viewAdapter);
			wheel_county.setCurrentItem(currentItem);
			int height = (int) ((UIUtils.getViewHeight(wheel_county) / 5) * 1.2 - 6);
			ViewGroup.LayoutParams lp = tv_country_selected.getLayoutParams();
			lp.height = height;
			tv_country_selected.setLayoutParams(lp);
			
			LocationAdapter cityAdapter = ((LocationAdapter) wheel_city.getViewAdapter());
			// When the current city row is one of the "all" entries, the county wheel is emptied,
			// so a whole-city or whole-district pick reports no county label.
			if (cityAdapter.getItemsCount() > 0 &&
					(mContext.getString(R.string.location_all_city).equals(cityAdapter
							.getItemText(wheel_city.getCurrentItem())) || mContext
							.getString(R.string.location_all_district).equals(
									cityAdapter.getItemText(wheel_city.getCurrentItem()))))
				viewAdapter.clear();
			tv_country_selected.setText(viewAdapter.getItemsCount() > 0 ? viewAdapter.getItemText(wheel_county
					.getCurrentItem()) : "");
			// Reaching the end of the cascade makes the selection committable and shows the popup,
			// or keeps it showing.
			isCompleteOperation = true;
			showLocationPopWindow();
		}
	}
	
	/**
	 * On later openings the cached province list is reused at the last committed position, and no
	 * request is sent.
	 */
	public void getProvince()
	{
		if (!ListUtils.isEmpty(mProvinceList))
			updateProvince(mProvinceList, mLastProvinceIndex);
		else
			getProvinceData();
	}
	
	private void getCity(final CityDTO province)
	{
		if (isShowingLocationWindow)
		{
			// The cached city list is reused only when its first row belongs to this province. The
			// synthetic "all" row copies father, so the check works on it too. Otherwise both
			// lower levels are cleared and refetched.
			if (!ListUtils.isEmpty(mCityList) && province.areaID.equals(mCityList.get(0).father))
				updateCity(mCityList, mLastCityIndex);
			else
			{
				clearCity();
				clearCounty();
				getCityData(province.areaID);
			}
		}
	}
	
	private void getCounty(final CityDTO city)
	{
		if (isShowingLocationWindow)
		{
			// Same cache test as getCity, applied one level down.
			if (!ListUtils.isEmpty(mCountyList) && city.areaID.equals(mCountyList.get(0).father))
				updateCounty(mCountyList, mLastCountyIndex);
			else
			{
				clearCounty();
				getAreaData(city.areaID);
			}
		}
	}
	
	/** 清除当前市集合 */
	private void clearCity()
	{
		// Resets the position and the chosen city together, so nothing from the old province
		// survives the reload.
		mLastCityIndex = 0;
		mCity = null;
		if (mCityList != null && mCityList.size() != 0)
		{
			mCityList.clear();
		}
	}
	
	/** 清除当前 地区集合 */
	private void clearCounty()
	{
		mLastCountyIndex = 0;
		mCounty = null;
		if (mCountyList != null)
		{
			mCountyList.clear();
		}
	}
	
	private void onLocationRequestFailed()
	{
		// The showing flag is cleared only when no popup is visible, so showLocation can retry.
		// While the popup is open the flag stays set and the cascade keeps working.
		if (mLocationPopupWindow == null || !mLocationPopupWindow.isShowing())
		{
			isShowingLocationWindow = false;
		}
	}
	
	public void onSetShopLocation(int provinceItem, int cityItem, int countyItem)
	{
		// A cancel consumes the flag and reports nothing.
		if (isCancelClick)
		{
			isCancelClick = false;
		}
		else
		{
			// Builds the location text from each non-empty list's chosen entry using its toString.
			// A level with an empty list keeps its earlier selection field. Each index must be
			// within its list.
			StringBuffer sb = new StringBuffer();
			if (!ListUtils.isEmpty(mProvinceList))
			{
				sb.append(mProvinceList.get(provinceItem));
				mLastProvinceIndex = provinceItem;
				mProvince = mProvinceList.get(provinceItem);
			}
			if (!ListUtils.isEmpty(mCityList))
			{
				sb.append(mCityList.get(cityItem));
				mLastCityIndex = cityItem;
				mCity = mCityList.get(cityItem);
			}
			if (!ListUtils.isEmpty(mCountyList))
			{
				sb.append(mCountyList.get(countyItem));
				mLastCountyIndex = countyItem;
				mCounty = mCountyList.get(countyItem);
			}
			String location = sb.toString();
			listener.onSelectedLocation(type, location, mProvince, mCity, mCounty);
		}
	}
	
	public void getProvinceData()
	{
		ResponseListener<List<CityDTO>> listener = new ResponseListener<List<CityDTO>>()
		{
			
			@Override
			public void onResponse(ResultBean<List<CityDTO>> result)
			{
				// Status 0 counts as success. Any other status, and any network error, goes to
				// onLocationRequestFailed.
				if (result.getStatusCode() == 0)
				{
					if (result == null)
					{
						return;
					}
					mProvinceList = result.getObject();
					// A fresh province list invalidates the last committed position, so the wheel
					// starts at the first row.
					mLastProvinceIndex = 0;
					mProvince = null;
					updateProvince(mProvinceList, 0);
				}
				else
					onLocationRequestFailed();
			}
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				super.onErrorResponse(error);
				onLocationRequestFailed();
			}
		};
		sendProvinceListRequest(listener);
	}
	
	private void sendProvinceListRequest(ResponseListener<List<CityDTO>> Listener)
	{
		ProvinceRequestBean requestBean = new ProvinceRequestBean();
		// The anonymous TypeToken subclass captures the full generic type, so Gson can parse
		// ResultBean<List<CityDTO>>.
		MapRequest<List<CityDTO>> request = new MapRequest<List<CityDTO>>(requestBean, Listener)
		{
			@Override
			protected TypeToken<ResultBean<List<CityDTO>>> getTypeToken()
			{
				return new TypeToken<ResultBean<List<CityDTO>>>()
				{
				};
			}
			
		};
		// The request is only queued; the result arrives later through the listener callbacks.
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * 根据省份编号（father）获取其所有市级城市
	 */
	public void getCityData(final String father)
	{
		ResponseListener<List<CityDTO>> listener = new ResponseListener<List<CityDTO>>()
		{
			@Override
			public void onResponse(ResultBean<List<CityDTO>> result)
			{
				if (result.getStatusCode() == 0)
				{
					if (result == null)
					{
						return;
					}
					// The server list is replaced, and the list is then changed in place by
					// inserting the synthetic first row.
					mCityList = result.getObject();
					if (mCityList != null && mCityList.size() > 0)
					{
						CityDTO firstEntry = mCityList.get(0);
						CityDTO allEntry = new CityDTO();
						if (firstEntry != null)
						{
							// If the first row's area equals either district label string, the
							// synthetic row is titled "all district"; otherwise it is titled "all
							// city".
							if (mContext.getString(R.string.location_city_district).equals(firstEntry.area) ||
									mContext.getString(R.string.location_district_name).equals(
											firstEntry.area))
							{
								allEntry.area = mContext.getString(R.string.location_all_district);
							}
							else
							{
								allEntry.area = mContext.getString(R.string.location_all_city);
							}
							// Copies the ids of the first real row. Example: [A, B] becomes
							// [All(ids of A), A, B], so the father check in getCity still matches
							// and wheel row 1 is A.
							allEntry.id = firstEntry.id;
							allEntry.areaID = firstEntry.areaID;
							allEntry.areaType = firstEntry.areaType;
							allEntry.father = firstEntry.father;
							mCityList.add(0, allEntry);
						}
					}
					mLastCityIndex = 0;
					mCity = null;
					updateCity(mCityList, 0);
				}
				else
					onLocationRequestFailed();
			}
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				super.onErrorResponse(error);
				onLocationRequestFailed();
			}
		};
		sendCityOrAreaRequest(listener, father);
	}
	
	/**
	 * 根据城市编号获取其所有地区
	 */
	public void getAreaData(final String father)
	{
		ResponseListener<List<CityDTO>> listener = new ResponseListener<List<CityDTO>>()
		{
			@Override
			public void onResponse(ResultBean<List<CityDTO>> result)
			{
				if (result.getStatusCode() == 0)
				{
					if (result == null)
					{
						return;
					}
					mCountyList = result.getObject();
					// The county "all" row is added only when the city list does not start with an
					// "all district" row, so districts listed at city level do not get a second
					// "all" entry.
					if (mCountyList != null && mCountyList.size() > 0 && mCityList != null &&
							(mCityList.size() > 0 && !mContext.getString(R.string.location_all_district).equals(mCityList.get(0).area)))
					{
						CityDTO firstEntry = mCountyList.get(0);
						CityDTO allEntry = new CityDTO();
						if (firstEntry != null)
						{
							allEntry.area = mContext.getString(R.string.location_all_district);
							allEntry.father = firstEntry.father;
							allEntry.areaType = firstEntry.areaType;
							allEntry.areaID = firstEntry.areaID;
							allEntry.id = firstEntry.id;
							mCountyList.add(0, allEntry);
						}
					}
					mLastCountyIndex = 0;
					mCounty = null;
					updateCounty(mCountyList, 0);
				}
				else
					onLocationRequestFailed();
			}
			
			@Override
			public void onErrorResponse(VolleyError error)
			{
				super.onErrorResponse(error);
				onLocationRequestFailed();
			}
		};
		sendCityOrAreaRequest(listener, father);
	}
	
	private void sendCityOrAreaRequest(ResponseListener<List<CityDTO>> Listener, String father)
	{
		// One request type serves both levels: father carries the parent's areaID, which is a
		// province for cities and a city for counties.
		CityOrAreaRequestBean requestBean = new CityOrAreaRequestBean();
		requestBean.setFather(father);
		MapRequest<List<CityDTO>> request = new MapRequest<List<CityDTO>>(requestBean, Listener)
		{
			@Override
			protected TypeToken<ResultBean<List<CityDTO>>> getTypeToken()
			{
				return new TypeToken<ResultBean<List<CityDTO>>>()
				{
				};
			}
			
		};
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
	
}
