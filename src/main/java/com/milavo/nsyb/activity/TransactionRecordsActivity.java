/*
 * Lists transaction records in an expandable list whose groups stay open. initView looks up the
 * views and starts a request. querylistener then shows the empty image, or fills the adapter and
 * expands every group, or marks the loading layout as failed. A floating button scrolls back to
 * the first position. MyScroll shows or hides that button from the scroll state and direction,
 * sharing scrollFlag and lastVisibleItemPosition with the activity.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.ExpandableListviewAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.entity.TranRecords;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.ScreenUtils;
import com.milavo.nsyb.widget.LoadingLayout;
import com.milavo.nsyb.widget.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRecordsActivity extends BaseActivity implements View.OnClickListener{

	private ExpandableListView mListView;
	
	private ImageView imgBtn;
	
	private ExpandableListviewAdapter adapter;
	
	private String memberId;
	
	private LoadingLayout mllLoad;
	
	private ImageView mImgView;
	
	/**
	 * Sent as the count parameter of the records request.
	 */
	private static final String COUNT = "1";
	
	private static final String TAG = "TransactionRecordsActivity";
	//标记listview滚动状态
	private boolean scrollFlag = false;
	
    private Context mContext;
	
	//记录首行显示的position
	private int lastVisibleItemPosition = 0;
	
	/**
	 * LoadingLayout states used here: LOADING is set before the request, LOAD_FINISH after any
	 * success (empty or not), and LOAD_ERROR when the status is non-zero.
	 */
	public ResponseListener<List<TranRecords>> querylistener = new ResponseListener<List<TranRecords>>() {

		@Override
		public void onErrorResponse(VolleyError error) {
			super.onErrorResponse(error);
			LogUtil.d(error.toString());
			// Handled like a non-zero status by showing LOAD_ERROR, but it also dismisses the
			// progress dialog and shows a toast.
			dismissProgressDialog();
			mllLoad.setState(LoadingLayout.LOAD_ERROR);
			showToast(getErrorMsg());
		}

		@Override
		public void onResponse(ResultBean<List<TranRecords>> result) {
			
			if (result.getStatusCode() == 0) {
				
				List<TranRecords> listInfo = result.getObject();
				
				// An empty list, as judged by ListUtils.isEmpty, shows the no-records image
				// instead of building an adapter.
				if(ListUtils.isEmpty(listInfo)){
					mImgView.setVisibility(View.VISIBLE);
					mllLoad.setState(LoadingLayout.LOAD_FINISH);
				}else{
					mImgView.setVisibility(View.GONE);
					adapter = new ExpandableListviewAdapter(mContext, listInfo);
					mListView.setAdapter(adapter);
					mllLoad.setState(LoadingLayout.LOAD_FINISH);
					
					// Every group is expanded once after the adapter is set. Together with the
					// group click listener below returning true, the groups can never be
					// collapsed.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						mListView.expandGroup(i);
					}
					
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							
						}
					});
					mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {

							return true; // 这样设置才可以禁掉收缩，false为可以收缩，true 禁掉收缩，想能做到点击group没一个效果，必须同时做这个两个设置
						}
					});
				}
			}else{
				// A non-zero status only logs the server message and shows the error state, with
				// no toast.
				LogUtil.e(result.getMsg());
				mllLoad.setState(LoadingLayout.LOAD_ERROR);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_transaction_records_activity;
	}

	@Override
	protected void initTitleBar() {
		TitleBar titleBar = (TitleBar) this.titleBar;
		titleBar.setLeftText("返回");
		titleBar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitle("交易记录");
		titleBar.setBackgroundResource(R.color.title_green);
	}

	@Override
	public void initData() {
		memberId = SPreferenceUtils.getInstance().getUserId("");
	}

	@Override
	public void initView() {
		mListView = (ExpandableListView) findViewById(R.id.down_listvew);
		// Passing null removes the default expand/collapse arrow, which fits because groups never
		// collapse here.
		mListView.setGroupIndicator(null);
		mllLoad = (LoadingLayout) findViewById(R.id.load_layout);
		mImgView = (ImageView) findViewById(R.id.tv_no_show);
		imgBtn = (ImageView) findViewById(R.id.imageButton);
		// Must come after the findViewById calls above, since it immediately sets the state of
		// mllLoad and mImgView.
		getTransationRecords();
		imgBtn.setOnClickListener(this);
		mListView.setOnScrollListener(new MyScroll());
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.left_btn) {
			finish();
		}else if (view.getId() == R.id.imageButton) {
			// Jumps back to the first row; once scrolling settles at the top, MyScroll hides the
			// button again.
			setListViewPos(0);
		}
	}

	/**
	 * 获取交易记录
	 * 
	 */
	public void getTransationRecords() {
		
		// LOADING is set and the empty image hidden before queueing, so a repeated call clears the
		// result of an earlier empty response.
		mllLoad.setState(LoadingLayout.LOADING);
		mImgView.setVisibility(View.GONE);
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("businessId", Constant.BUSINESS_ID);
		param.put("count", COUNT);
		CustomGsonRequest<List<TranRecords>> recordsRequest = new CustomGsonRequest<List<TranRecords>>(
				Urls.TRANSATION_RECORES_NAME, param, querylistener) {

			// TypeToken指名泛型参数
			@Override
			protected TypeToken<ResultBean<List<TranRecords>>> getTypeToken() {
				return new TypeToken<ResultBean<List<TranRecords>>>() {
				};
			}
		};
		recordsRequest.setTag(TAG);
		VolleySingleton.getInstance().addToRequestQueue(recordsRequest);
	}
	
	private void setListViewPos(int pos) {
		
		// On API level 8 and above the scroll is animated; older levels jump directly with
		// setSelection.
		if (Build.VERSION.SDK_INT >= 8) {
			mListView.smoothScrollToPosition(pos);
		} else {
			mListView.setSelection(pos);
		}
	}
	
	// 没有交易记录
	public void noRecord() {
		// Builds a centered placeholder, adds it to the list's parent and registers it as the
		// list's empty view. It starts GONE, and the list shows it only while its adapter has no
		// items.
		TextView emptyView = new TextView(mContext);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("暂无交易记录");
		emptyView.setBackgroundResource(R.mipmap.icon_jilu_emptypage);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) mListView.getParent()).addView(emptyView);
		mListView.setEmptyView(emptyView);
	}
	/**
	 * scrollFlag is true only during a finger drag, so onScroll tracks direction for drags. Flings
	 * and the idle state rely on the position checks in onScrollStateChanged instead.
	 */
	public class MyScroll implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				scrollFlag = false;
				// 判断滚动到底部
				if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
					// Reaching the last item shows the button. The top check below runs after it,
					// so a list that shows both its first and last item at once ends with the
					// button hidden.
					imgBtn.setVisibility(View.VISIBLE);
				}

				// 判断滚动到顶部
				if (mListView.getFirstVisiblePosition() == 0) {
					imgBtn.setVisibility(View.GONE);
				}

				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				scrollFlag = true;
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				scrollFlag = false;
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (scrollFlag) {
				// Direction is tracked only when the bottom height reported by ScreenUtils reaches
				// the screen height; otherwise neither the button nor lastVisibleItemPosition
				// changes.
				int view_h = ScreenUtils.getScreenViewBottomHeight(mListView);
				if (view_h >= ScreenUtils.getScreenHeight(mContext)) {
					// 下滚
					if (firstVisibleItem > lastVisibleItemPosition) {
						// Moving the first visible item from 3 to 5 counts as scrolling down and
						// shows the button, 5 to 4 hides it, and an unchanged index leaves it as
						// it is.
						imgBtn.setVisibility(View.VISIBLE);
						// 上滚
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						imgBtn.setVisibility(View.GONE);
					}
					// Updated only inside the height check, so drags outside that condition do not
					// move the reference position.
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
			
		}
		
	}

}
