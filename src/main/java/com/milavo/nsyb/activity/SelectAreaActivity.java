/*
 * Lets the user pick a province, then a city, then a district from two lists, and returns the
 * choice to the caller through setResult. Provinces load into the left list with a leading "全部"
 * entry. Picking a province loads its cities on the right. Picking a city moves the cities to the
 * left and loads that city's districts on the right. The flags rightClick and upTo record which
 * level each list shows and decide whether a district tap reads cityListArea or mList; "台湾省",
 * "香港特别行政区", "澳门特别行政区" and "全部" end the pick at province level, and tv_up goes back to the
 * provinces.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.AddressRightAdapter;
import com.milavo.nsyb.adapter.SelectAreaAdapter;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetAllProvinceRequestBean;
import com.milavo.nsyb.data.dto.GetCityListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.GetAllProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */
public class SelectAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * lv_left shows provinces, or the chosen province's cities once a city has been tapped;
	 * lv_right shows cities or districts.
	 */
	private ListView lv_left,lv_right;

	/**
	 * Provinces from the server with the "全部" entry at index 0, so its indexes match lv_left
	 * positions at the province level.
	 */
	private List<GetAllProvinceEntity> provinceList;
	/**
	 * Cities of the chosen province, read by index both while it backs lv_right and, after a city
	 * tap, while it backs lv_left.
	 */
	private List<GetAllProvinceEntity> cityList;
	/**
	 * Districts of the city tapped in lv_right.
	 */
	private List<GetAllProvinceEntity> cityListArea;
	/**
	 * Districts of the city tapped in lv_left while the left list shows cities.
	 */
	private List<GetAllProvinceEntity> mList;

	private String proviceID,cityID,areaID;
	/**
	 * Set once a city has been tapped in lv_right, meaning the right list now holds districts;
	 * tv_up clears it.
	 */
	private boolean rightClick;

	private SelectAreaAdapter areaAdapter;
	private AddressRightAdapter rightAdapter;

	private TextView tv_show,tv_up;
	private String province,city,area;
	/**
	 * positonProvice keeps the lv_left index of the last province that loaded cities, so tv_up can
	 * restore that selection and reload its cities.
	 */
	private int positonCity,positonProvice;
	/**
	 * True when the last city was picked from lv_left, so district taps read mList instead of
	 * cityListArea.
	 */
	private boolean upTo;

	private LinearLayout llyt_cancel;
	private ImageView iv_close;
	
	/**
	 * Starts every list and string empty, so taps and text joins that come before any response
	 * meet no null.
	 */
	public SelectAreaActivity() {
		provinceList = new ArrayList<>();
		cityList = new ArrayList<>();
		cityListArea = new ArrayList<>();
		mList = new ArrayList<>();

		proviceID = "";
		cityID = "";
		areaID = "";
		rightClick = false;

		province = "";
		city = "";
		area = "";

		positonCity = 0;
		positonProvice = 0;

		upTo = false;
	}

	@Override
	protected void initTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_select_area;
	}

	@Override
	protected void initView() {
		tv_up = (TextView) findViewById(R.id.tv_up);
		tv_show = (TextView) findViewById(R.id.tv_address_show);
		lv_left = (ListView) findViewById(R.id.lv_left);
		lv_right = (ListView) findViewById(R.id.lv_right);
		lv_left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		llyt_cancel = (LinearLayout) findViewById(R.id.llyt_cancel);

		llyt_cancel.setOnClickListener(this);

		lv_left.setOnItemClickListener(this);
		lv_right.setOnItemClickListener(this);
		tv_up.setOnClickListener(this);

		// Provinces are requested as soon as the views are wired; the left list stays empty until
		// the response arrives.
		getProvinceFromServer();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llyt_cancel:
			finish();
			break;
		case R.id.tv_up:
			// Goes back one level: the provinces return to the left list with the earlier province
			// selected, and its cities are fetched again. The flags are reset before the fetch so
			// getCityFromServer captures rightClick as false and stores the reply in cityList.
			tv_up.setVisibility(View.GONE);
			rightClick = false;
			upTo = false;

			areaAdapter = new SelectAreaAdapter(SelectAreaActivity.this,provinceList);
			areaAdapter.setSelectedPosition(positonProvice);
			lv_left.setAdapter(areaAdapter);
			areaAdapter.notifyDataSetInvalidated();

			getCityFromServer(provinceList.get(positonProvice).getAreaID());
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		
	}

	private void getProvinceFromServer() {
		GetAllProvinceRequestBean requestBean = new GetAllProvinceRequestBean();
		
		SimpleResponseListener<List<GetAllProvinceEntity>> listener = new SimpleResponseListener<List<GetAllProvinceEntity>>(){

			@Override
			public void onSuccess(List<GetAllProvinceEntity> object) {

				// A null body leaves provinceList as it was and attaches no adapter.
				if (null != object) {
					provinceList = object;
					
					// Inserted before the adapter is built, so position 0 is "全部" and each server
					// entry shifts down by one.
					addProvinceAllOption(provinceList);
					areaAdapter = new SelectAreaAdapter(SelectAreaActivity.this,provinceList);
					lv_left.setAdapter(areaAdapter);
				}
			}

			@Override
			public void onError(ErrorMsg msg) {
				// Failures only show a toast; the lists keep their contents.
				showToast(msg.message, 0);
			}
			
		};

		MapRequest<List<GetAllProvinceEntity>> request = new MapRequest<List<GetAllProvinceEntity>>(
				requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<List<GetAllProvinceEntity>>> getTypeToken() {

				return new TypeToken<ResultBean<List<GetAllProvinceEntity>>>() {
				};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * 设置第一个选项显示为全部
	 * @param provinces
	 */
	private void addProvinceAllOption(
			List<GetAllProvinceEntity> provinces) {
		// The entry carries only its name; onItemClick recognises it by that name and returns
		// without loading cities.
		GetAllProvinceEntity entity = new GetAllProvinceEntity();
		entity.setArea("全部");
		provinces.add(0, entity);
	}

	/**
	 * 从后台拿市
	 * @param areaId
	 */
	private void getCityFromServer(String areaId) {
		// Requests the children of areaId, which serves both for a province's cities and for a
		// city's districts.
		GetCityListRequestBean requestBean = new GetCityListRequestBean();
		requestBean.setFather(areaId);
		// Level at send time: true means the reply is districts for cityListArea, false means
		// cities for cityList.
		final boolean forArea = rightClick;
		
		SimpleResponseListener<List<GetAllProvinceEntity>> listener = new SimpleResponseListener<List<GetAllProvinceEntity>>(){

			@Override
			public void onSuccess(List<GetAllProvinceEntity> object) {
				if (null != object && forArea == rightClick) {

					// A response is dropped if rightClick changed after the request was sent.
					if (rightClick) {
						cityListArea = object;

						rightAdapter = new AddressRightAdapter(SelectAreaActivity.this,cityListArea);
					} else {
						cityList = object;

						rightAdapter = new AddressRightAdapter(SelectAreaActivity.this,cityList);
					}
					rightAdapter.notifyDataSetChanged();
					// A new adapter is attached each time so the right list switches to the fresh
					// data.
					lv_right.setAdapter(rightAdapter);
				}
			}

			@Override
			public void onError(ErrorMsg msg) {
				showToast(msg.message, 0);
			}
			
		};

		MapRequest<List<GetAllProvinceEntity>> request = new MapRequest<List<GetAllProvinceEntity>>(
				requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<List<GetAllProvinceEntity>>> getTypeToken() {

				return new TypeToken<ResultBean<List<GetAllProvinceEntity>>>() {
				};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	private void getCityLeftFromServer(String areaId) {

		// Fetches districts for a city tapped in the left list; unlike getCityFromServer it reads
		// the status code itself through a raw ResponseListener.
		GetCityListRequestBean requestBean = new GetCityListRequestBean();
		requestBean.setFather(areaId);
		
		ResponseListener<List<GetAllProvinceEntity>> listener = new ResponseListener<List<GetAllProvinceEntity>>(){

			@Override
			public void onResponse(
					ResultBean<List<GetAllProvinceEntity>> response) {
				// Status code 0 means success; a null object then changes nothing.
				if (response.getStatusCode() == 0) {
					if (null != response.getObject()) {

						// The response is kept only in upTo mode; otherwise the current right
						// adapter is just attached again. A non-zero status code empties the
						// districts in upTo mode, without a message.
						if (upTo) {
							mList = response.getObject();

							rightAdapter = new AddressRightAdapter(SelectAreaActivity.this,mList);
						}

						rightAdapter.notifyDataSetChanged();
						lv_right.setAdapter(rightAdapter);

					}
				} else if (upTo) {
					mList = new ArrayList<>();
					rightAdapter = new AddressRightAdapter(SelectAreaActivity.this,mList);
					lv_right.setAdapter(rightAdapter);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// Network failures show a toast and leave the right list unchanged.
				showToast(getErrorMsg());
			}
			
		};

		MapRequest<List<GetAllProvinceEntity>> request = new MapRequest<List<GetAllProvinceEntity>>(
				requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<List<GetAllProvinceEntity>>> getTypeToken() {

				return new TypeToken<ResultBean<List<GetAllProvinceEntity>>>() {
				};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == lv_left) {

			// Marks the tapped row in whichever list lv_left shows, provinces or cities.
			areaAdapter.setSelectedPosition(position);
			areaAdapter.notifyDataSetInvalidated();

			tv_up.setVisibility(View.GONE);

			// upTo copies rightClick: once districts are showing, the left list holds cities, so a
			// left tap picks a city.
			if (rightClick) {
				upTo = true;
			} else {
				upTo = false;
			}
			if (upTo) {// 当前所点击项的右边
				tv_up.setVisibility(View.VISIBLE);
				// The request is only queued here; the statements below run first, so the right
				// list shows the previous mList, empty on the first such tap, until the reply
				// replaces it.
				getCityLeftFromServer(cityList.get(position).getAreaID());

				cityID = cityList.get(position).getAreaID();
				city = cityList.get(position).getArea();

				rightAdapter = new AddressRightAdapter(SelectAreaActivity.this,mList);
				lv_right.setAdapter(rightAdapter);
				rightAdapter.notifyDataSetInvalidated();

				// Example: province "广东省" and city "广州市" show as "广东省广州市".
				tv_show.setText(province + city);
			} else {
				// Example: tapping "全部" at position 0 returns at once through initFromAndTo, while
				// tapping an ordinary province at position 5 fetches its cities and stores 5 in
				// positonProvice.
				proviceID = provinceList.get(position).getAreaID();
				province = provinceList.get(position).getArea();
				if("台湾省".equals(province)){
					initFromAndTo();
				}else if("香港特别行政区".equals(province)){
					initFromAndTo();
				}else if("澳门特别行政区".equals(province)){
					initFromAndTo();
				}else if("全部".equals(province)){
					initFromAndTo();
				}else{
					getCityFromServer(provinceList.get(position).getAreaID());
					positonProvice = position;
					tv_show.setText(province);
				}
			}
		} else if (parent == lv_right) {

			if (rightClick) {// 点击已经是市级了
				// A district tap ends the pick; the district comes from mList if its city was
				// chosen on the left, otherwise from cityListArea.
				Intent intent = new Intent();
				intent.putExtra("proviceId", proviceID);
				intent.putExtra("cityId", cityID);
				
				String ares = "";
				if (upTo) {// 点击区级
					intent.putExtra("areaId", mList.get(position).getAreaID());
					ares = removeAllSpace(mList.get(position).getArea().trim());
				} else {
					intent.putExtra("areaId", cityListArea.get(position)
							.getAreaID());
					ares = removeAllSpace(cityListArea.get(position).getArea().trim());
				}

				// When the city entry is named "县", the address is the province plus the district,
				// skipping the city name.
				if ("县".equals(city)) {
					intent.putExtra("address", province + ares);
				} else {
					intent.putExtra("address", province + city + ares);
				}

				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Set before the fetch so the reply is stored as districts in cityListArea.
				rightClick = true;
				getCityFromServer(cityList.get(position).getAreaID());

				cityID = cityList.get(position).getAreaID();
				city = cityList.get(position).getArea();

				rightAdapter.notifyDataSetChanged();

				tv_up.setVisibility(View.VISIBLE);
				// The cities move to the left list with the tapped city selected, so later left
				// taps index cityList.
				areaAdapter = new SelectAreaAdapter(SelectAreaActivity.this,cityList);
				lv_left.setAdapter(areaAdapter);
				areaAdapter.setSelectedPosition(position);
				areaAdapter.notifyDataSetChanged();

				// Item clicks arrive on the UI thread, so this runnable runs at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_show.setText(province + city);
					}
				});
			}
		}

	}
	
	/**
	 * 去除空格
	 * @param before
	 * @return
	 */
	private String removeAllSpace(String before){
		// Removes only U+0020 spaces; tabs and full-width spaces stay.
		return before.replace(" ", "");
	}

	/**
	 * 台湾省，香港特别行政区，澳门特别行政区返回选择的数据
	 */
	private void initFromAndTo() {
		// Ends the pick at province level with empty city and area IDs and the province name as
		// the address.
		Intent intent = new Intent();
		intent.putExtra("proviceId", proviceID);
		intent.putExtra("cityId", "");
		intent.putExtra("areaId", "");
		intent.putExtra("address", province);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that no child view consumed closes the picker without setting a result.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}
}
