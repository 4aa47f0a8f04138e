package com.milavo.nsyb.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.eventbus.event.SelectReceiveAddressEvent;
import com.milavo.nsyb.eventbus.event.SelectSendAddressEvent;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.popwindow.LocationWindow;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;

/**
 * 选择发货/收货地址
 * <p>
 * Started by the delivery fragments with "tag" ("from" = 发货地址, "to" = 收货地址) and the
 * address text they show under "extra_key_shops_entity". The chosen address is stored in
 * SPreferenceUtils (f* keys for "from", t* keys for "to"), then SelectSendAddressEvent or
 * SelectReceiveAddressEvent is posted; the fragments read the text back from the preferences.
 * The region comes from the province/city/county picker (LocationWindow), the street address is
 * typed in.
 */
public class BaiduAddressSearchActivity extends BaseActivity implements View.OnClickListener, LocationListener {

	private boolean isFrom;
	private TextView areaTv;
	private EditText detailEt;

	/** 所选地区的省市区文字、市名与区县名 */
	private String location = "";
	private String cityName = "";
	private String areaName = "";

	private LocationWindow locationWindow;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_baidu_address_search;
	}

	@Override
	protected void initTitleBar() {
		isFrom = !"to".equals(getIntent().getStringExtra("tag"));
		TitleBar bar = (TitleBar) titleBar;
		bar.setLeftText("返回");
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.setTitle(isFrom ? "发货地址" : "收货地址");
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected void initView() {
		areaTv = (TextView) findViewById(R.id.address_search_tv_area);
		detailEt = (EditText) findViewById(R.id.address_search_et_detail);
		areaTv.setOnClickListener(this);
		findViewById(R.id.address_search_bt_confirm).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		CharSequence current = getIntent().getCharSequenceExtra("extra_key_shops_entity");
		// An address chosen before is shown again, read from the same keys it was stored under.
		if (!TextUtils.isEmpty(current)) {
			SPreferenceUtils sp = SPreferenceUtils.getInstance();
			cityName = isFrom ? sp.getfCity() : sp.gettCity();
			areaName = isFrom ? sp.getfArea() : sp.gettArea();
			String detail = isFrom ? sp.getF_detailed() : sp.getT_detailed();
			String shown = current.toString();
			location = !TextUtils.isEmpty(detail) && shown.endsWith(detail)
					? shown.substring(0, shown.length() - detail.length()) : cityName + areaName;
			areaTv.setText(location);
			detailEt.setText(detail);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address_search_tv_area:
				if (locationWindow == null) {
					locationWindow = new LocationWindow(this, this, LocationWindow.TYPE_1, LocationWindow.FILTER_1);
				}
				locationWindow.showLocation();
				break;
			case R.id.address_search_bt_confirm:
				confirm();
				break;
		}
	}

	private void confirm() {
		String detail = detailEt.getText().toString().trim();
		if (TextUtils.isEmpty(location)) {
			showToast("请选择所在地区");
			return;
		}
		if (TextUtils.isEmpty(detail)) {
			showToast("请输入详细地址");
			return;
		}
		String address = location + detail;
		SPreferenceUtils sp = SPreferenceUtils.getInstance();
		// No map service is used, so no coordinates are known; they are stored empty.
		if (isFrom) {
			sp.setfAddresss(address);
			sp.setfCity(cityName);
			sp.setfArea(areaName);
			sp.setF_detailed(detail);
			sp.setfLat("");
			sp.setfLng("");
			Bus.getDefault().post(new SelectSendAddressEvent());
		} else {
			sp.settAddresss(address);
			sp.settCity(cityName);
			sp.settArea(areaName);
			sp.setT_detailed(detail);
			sp.settLat("");
			sp.settLng("");
			Bus.getDefault().post(new SelectReceiveAddressEvent());
		}
		finish();
	}

	@Override
	public void onSelectedLocation(int type, String location, CityDTO proviceCityDTO, CityDTO cityCityDTO, CityDTO countyCityDTO) {
		this.location = location.trim();
		cityName = cityCityDTO == null ? "" : cityCityDTO.area;
		areaName = countyCityDTO == null ? "" : countyCityDTO.area;
		areaTv.setText(this.location);
	}

	@Override
	public void onGetLocationError(String errorMsg) {
		showToast(errorMsg);
	}

	@Override
	public void onSelectedUnit(ProductUnitEntity unit) {
	}

	@Override
	public View getParentView() {
		return detailEt;
	}
}
