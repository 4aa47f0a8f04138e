/*
 * Shows a PopupWindow of product units above a given view and fills its list from a network
 * request. getPopwindow builds the window once and reuses it, installs a fresh adapter, calls
 * getUnitListStatus to queue the request on the Volley singleton, and then shows the window; the
 * listener later pushes the returned units into the adapter. The popup and list view are shared
 * across calls, while the adapter is replaced on each call.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.UnitListAdapter;
import com.milavo.nsyb.data.dto.GetUnitlistRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.ProductUnitEntity;

import java.util.List;

/**
 * 选择规格集合
 * 
 */
public class AlterUnitCom {

	private Context context;
	private PopupWindow popwWindow = null;
	private UnitListAdapter adapter;
    private ListView listView;
	public AlterUnitCom(Context context) {
		super();
		this.context = context;
	}

	public void getUnitListStatus() {

		// Runs when the response arrives; only status code 0 with a non-empty list updates the
		// adapter, so any other result leaves the list as the adapter was created.
		ResponseListener<List<ProductUnitEntity>> Listener = new ResponseListener<List<ProductUnitEntity>>() {
			@Override
			public void onResponse(ResultBean<List<ProductUnitEntity>> response) {
				if (response.getStatusCode() == 0) {
					List<ProductUnitEntity> typeEntitys = response.getObject();
					if (typeEntitys == null || typeEntitys.size() == 0)
						return;
					// Reads the adapter field at response time, which holds the adapter installed
					// by the latest getPopwindow call.
					adapter.nodifyChanged(typeEntitys);

				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		};
		sendUnitListRequest(Listener);
	}

	private void sendUnitListRequest(
			ResponseListener<List<ProductUnitEntity>> Listener) {

		// The request bean is built with no fields set before it is wrapped in the MapRequest.
		final GetUnitlistRequestBean request = new GetUnitlistRequestBean();
		MapRequest<List<ProductUnitEntity>> unitListRequest = new MapRequest<List<ProductUnitEntity>>(
				request, Listener) {
			// Supplies the full generic type so Gson can parse the ResultBean wrapper with its
			// List<ProductUnitEntity> payload, which type erasure would otherwise lose.
			@Override
			protected TypeToken<ResultBean<List<ProductUnitEntity>>> getTypeToken() {
				return new TypeToken<ResultBean<List<ProductUnitEntity>>>() {
				};
			}
		};
		VolleySingleton.getInstance(context).addToRequestQueue(
				unitListRequest);

	}

	/**
	 * 在 v 的上方弹出单位列表
	 * */

	public void getPopwindow(View v) {
		
		
		adapter = new UnitListAdapter(context,null);
		
		View contentView = null;
		int contentH = 0;
		// Window setup runs only on the first call; later calls reuse the same window and list
		// view.
		if (popwWindow == null) {
			popwWindow = new PopupWindow();
			contentView = LayoutInflater.from(context).inflate(R.layout.unit_listview,null);
			listView = (ListView) contentView.findViewById(R.id.unit_list);
			// A fixed height of 400 pixels, which is also the offset used below to place the
			// window above v.
			contentH = 400;
			popwWindow.setContentView(contentView);
			popwWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popwWindow.setHeight(contentH);
			popwWindow.setFocusable(true);
			popwWindow.setOutsideTouchable(true);
			// A non-null background lets outside touches and Back dismiss the window on older
			// platform versions.
			popwWindow.setBackgroundDrawable(new BitmapDrawable());
			
		}
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});
		
		// The request is queued before the window appears, so the list stays empty until the
		// response arrives.
		getUnitListStatus();

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The y offset subtracts the window height from v's top on screen. With v at y=900 and a
		// height of 400, the window's top lands at 500, so its bottom meets v.
		popwWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]
				- popwWindow.getHeight());
	}
	
}
