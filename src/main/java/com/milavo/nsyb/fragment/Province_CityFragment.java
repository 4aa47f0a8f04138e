/*
 * A bottom dialog half the screen tall shows three wheels for province, city and area, each fed by
 * its own ProvinceAdapter. onCreate creates the three empty adapters, and onCreateView inflates
 * the layout and styles all three wheels with this fragment as their scroll and change listener.
 * onActivityCreated then requests the province list through a MapRequest queued on
 * VolleySingleton. A successful province reply is stored in provinceList and set on
 * provinceAdapter, while request errors appear as a short toast. Cancel dismisses the dialog,
 * finish calls confirm, and a finished scroll on the province wheel calls onProvinceScrolling.
 */
package com.milavo.nsyb.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.ProvinceAdapter;
import com.milavo.nsyb.data.dto.GetAllProvinceRequestBean;
import com.milavo.nsyb.data.dto.GetCityListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.SimpleResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.GetAllProvinceEntity;
import com.milavo.nsyb.interfaces.OnSelectedFinishListener;
import com.milavo.nsyb.util.componentcontrol.ScreenUtils;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 选择省市的弹出窗
 * 
 */
public class Province_CityFragment extends DialogFragment implements
		View.OnClickListener, OnWheelScrollListener, OnWheelChangedListener {
	// 省
	private ProvinceAdapter provinceAdapter;
	// 市
	private ProvinceAdapter cityAdapter;
	// 区
	private ProvinceAdapter areaAdapter;
	// 省的数据
	private List<GetAllProvinceEntity> provinceList;
	// 市的数据
	private List<GetAllProvinceEntity> cityList;
	// 区的数据
	private List<GetAllProvinceEntity> cityListArea;
	/**
	 * Used for the adapters, the screen size and toasts; comes from the constructor, or from the
	 * host activity when none was given.
	 */
	private Context context;
	private TextView tv_cancel;
	private TextView tv_finish;
	private WheelView wheelView_province;
	private WheelView wheelView_city;
	private WheelView wheelView_area;
	private OnSelectedFinishListener onSelectedFinish;



	/**
	 * Keeps the given context; onCreate only falls back to getActivity while this is still null.
	 */
	public Province_CityFragment(Context context) {
		this.context = context;
	}

	public Province_CityFragment() {
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context == null) {
			context = getActivity();
		}
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Holo_Light_Dialog);

		// The adapters must exist before onCreateView, because initView hands them to the wheels.
		initLocalData();
	}

	/**
	 * 初始化本地数据
	 */
	private void initLocalData() {
		provinceAdapter = new ProvinceAdapter(context, R.layout.item_province,
				R.id.tv_name);
		cityAdapter = new ProvinceAdapter(context, R.layout.item_province,
				R.id.tv_name);
		areaAdapter = new ProvinceAdapter(context, R.layout.item_province,
				R.id.tv_name);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.layout_select_place_of_production, container, false);

		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		initView(rootView);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// 调整窗口宽高 设置位置
		WindowManager.LayoutParams layoutParams = getDialog().getWindow()
				.getAttributes();
		layoutParams.width = ScreenUtils.getScreenWidth(context);
		// Half the screen height; e.g. a 1920 px tall screen gives a 960 px dialog, docked at the
		// bottom at full width.
		layoutParams.height = ScreenUtils.getScreenHeight(context) / 2;
		layoutParams.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The province request is sent here, after onCreateView, so provinceAdapter is already
		// attached to its wheel when the reply fills it.
		super.onActivityCreated(savedInstanceState);

		// 获取省份数据
		getProvinceFromServer();
	}

	/**
	 * 初始化所有view
	 * 
	 * @param rootView
	 */
	private void initView(View rootView) {
		tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		tv_finish = (TextView) rootView.findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);

		wheelView_province = (WheelView) rootView
				.findViewById(R.id.wheel_province);
		wheelView_city = (WheelView) rootView.findViewById(R.id.wheel_city);
		wheelView_area = (WheelView) rootView.findViewById(R.id.wheel_area);
		// All three wheels get the same styling and listeners and differ only in adapter, so the
		// shared callbacks must tell them apart by view id.
		initWheel(wheelView_province, provinceAdapter);
		initWheel(wheelView_city, cityAdapter);
		initWheel(wheelView_area, areaAdapter);
	}

	/**
	 *
	 * @param wheelView
	 */
	private void initWheel(WheelView wheelView,
			ProvinceAdapter adapter) {
		wheelView.setVisibleItems(5);
		wheelView.setWheelForeground(R.drawable.icon_tips_line);
		wheelView.setWheelBackground(R.drawable.white);
		wheelView.setDrawShadows(true);
		wheelView.setShadowColor(0xFFFFFFFF, 0x7FFFFFFF, 0x00FFFFFF);
		wheelView.addScrollingListener(this);
		wheelView.addChangingListener(this);
		setViewAdapter(wheelView, adapter);
	}

	/**
	 * 设置Adapter
	 * 
	 * @param wheelView
	 * @param adapter
	 */
	private void setViewAdapter(WheelView wheelView,
			ProvinceAdapter adapter) {
		wheelView.setViewAdapter(adapter);
	}

	/**
	 * 获取省份数据
	 */
	private void getProvinceFromServer() {
		GetAllProvinceRequestBean requestBean = new GetAllProvinceRequestBean();
		SimpleResponseListener<List<GetAllProvinceEntity>> listener = new SimpleResponseListener<List<GetAllProvinceEntity>>() {

			@Override
			public void onSuccess(List<GetAllProvinceEntity> response) {
				// A null reply leaves provinceList and the adapter as they were.
				if (response != null) {
					provinceList = response;
					provinceAdapter.setEntityList(response);
					
				}
			}

			@Override
			public void onError(ErrorMsg error) {
				// The error text goes through showToast, which skips empty or null messages.
				showToast(error.message, Toast.LENGTH_SHORT);
			}
		};
		MapRequest<List<GetAllProvinceEntity>> request = new MapRequest<List<GetAllProvinceEntity>>(
				requestBean, listener) {
			// The anonymous TypeToken subclass carries the full generic type
			// ResultBean<List<GetAllProvinceEntity>>, which a plain Class object cannot hold past
			// erasure.
			@Override
			protected TypeToken<ResultBean<List<GetAllProvinceEntity>>> getTypeToken() {
				return new TypeToken<ResultBean<List<GetAllProvinceEntity>>>() {
				};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	/**
	 * 获取市地通过城市id
	 */
	private void getCityFromServer(String father) {
		GetCityListRequestBean requestBean = new GetCityListRequestBean();
		// The given parent id is sent as the request bean's father field.
		requestBean.setFather(father);
		SimpleResponseListener<List<GetAllProvinceEntity>> listener = new SimpleResponseListener<List<GetAllProvinceEntity>>() {

			@Override
			public void onSuccess(List<GetAllProvinceEntity> response) {
			}

			@Override
			public void onError(ErrorMsg error) {
				showToast(error.message, Toast.LENGTH_SHORT);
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
	public void onClick(View v) {
		// Cancel closes the dialog directly; finish goes through confirm instead of calling
		// dismiss here.
		switch (v.getId()) {
		case R.id.tv_cancel:
			dismiss();
			break;
		case R.id.tv_finish:
			confirm();
			break;
		default:
			break;
		}
	}

	/**
	 * 点击确定按钮时触发
	 */
	private void confirm() {

	}

	public void setOnSelectedFinishListener(
			OnSelectedFinishListener onSelectedFinish) {
		this.onSelectedFinish = onSelectedFinish;
	}

	public void showToast(String text, int duration) {
		// Empty or null text shows no toast.
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, duration).show();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Only the province wheel's finished scroll is handled; city and area wheels fall through
		// to default.
		switch (wheel.getId()) {
		case R.id.wheel_province:
			
			onProvinceScrolling();
			break;

		default:
			break;
		}
		
	}

	/**
	 * 当省份滚动完成时的处理
	 */
	private void onProvinceScrolling() {

	}
}
