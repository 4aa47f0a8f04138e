/*
 * Shows the business's goods that are on sale: categories in a left list and products in a right
 * list, reloaded from the server on first data load and on each pull-to-refresh. getShopListInfo
 * builds a response listener, and sendGoodsListInfoRequest wraps it in a MapRequest and queues it
 * on the shared Volley queue. On success the listener replaces salingCategorylist and adds up the
 * products across categories. It then does one of three things: empties both adapters; merges all
 * products into salingProductList, sorted by price-update string with the newest first, and hides
 * the category list; or shows the categories with the first one selected. Both the success and the
 * error paths stop a running refresh spinner.
 */
package com.milavo.nsyb.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.GoodsSalingInfoAdapter;
import com.milavo.nsyb.adapter.ProductNameAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetProductListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 商品在售列表
 * 
 */
public class GoodsSalingActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The left list holds categories. The right list holds the products of the selected category,
	 * or of every category when they are merged.
	 */
	private ListView goods_saling_left_categate_lv, goods_saling_right_content_lv;// 左右两个，同在一起

	private RefreshLayout goodsSalingRefresh;// 下拉刷新
	private ImageView goodsSalingEmptyImage;// 空响应

	private ProductNameAdapter proSalingNameAdapter;// 商品在售名称的列表适配器
	private GoodsSalingInfoAdapter proSalingInfoAdapter;// 商品在售内容的列表适配器

	/**
	 * Replaced whole by each successful response; the item click listener indexes it by row
	 * position.
	 */
	private List<GoodsDTO> salingCategorylist = new ArrayList<GoodsDTO>();// 左侧（商品在售）分类列表

	/**
	 * Reused across refreshes: it is cleared and refilled only when products are merged, then
	 * handed to the right adapter.
	 */
	private List<GoodsDTO.ProductListEntity> salingProductList = new ArrayList<GoodsDTO.ProductListEntity>();

	@Override
	protected void initTitleBar() {

		View titleBarLeftLayout = titleBar.findViewById(R.id.titlebar_layout_left);
		TextView titleBarLeftTv = (TextView) titleBar.findViewById(R.id.titlebar_tv_left);
		titleBarLeftTv.setText(R.string.back);
		titleBarLeftLayout.setVisibility(View.VISIBLE);
		titleBarLeftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView titleTv = (TextView) titleBar.findViewById(R.id.title);
		titleTv.setText(R.string.saling_title);
		titleTv.setVisibility(View.VISIBLE);

		View titleBarRightLayout = titleBar.findViewById(R.id.titlebar_layout_right);
		titleBarRightLayout.setVisibility(View.VISIBLE);
		TextView titleBarRightTv = (TextView) titleBar.findViewById(R.id.titlebar_tv_right);
		titleBarRightTv.setVisibility(View.VISIBLE);
		titleBarRightTv.setText(R.string.finish);
		titleBarRightTv.setTextColor(getResources().getColor(R.color.white));
		// Clicks on the right title text go to this activity's onClick.
		titleBarRightTv.setOnClickListener(this);

		ImageView iconAdd = (ImageView) titleBar.findViewById(R.id.icon_add);
		iconAdd.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Calls super first so the base class still handles its own views.
		super.onClick(v);
		if (v.getId() == R.id.titlebar_tv_right) { // 完成
			showToast("完成点击事件");
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_goods_saling;
	}

	@Override
	protected void initView() {
		goods_saling_left_categate_lv = (ListView) findViewById(R.id.goods_saling_left_categate_lv);
		proSalingNameAdapter = new ProductNameAdapter(mContext, null);
		goods_saling_left_categate_lv.setAdapter(proSalingNameAdapter);

		goodsSalingRefresh = (RefreshLayout) findViewById(R.id.refresh_goods_saling);

		goods_saling_right_content_lv = (ListView) findViewById(R.id.goods_saling_right_content_lv);

		goodsSalingEmptyImage = (ImageView) findViewById(R.id.img_show_saling);
		// With this empty view set, the ListView shows goodsSalingEmptyImage whenever its adapter
		// reports no rows.
		goods_saling_right_content_lv.setEmptyView(goodsSalingEmptyImage);// 列表的空响应

		// 关联
		goodsSalingRefresh.setChildView(goods_saling_right_content_lv);
		// Both adapters start with null data; rows arrive only through setData once the request
		// answers.
		proSalingInfoAdapter = new GoodsSalingInfoAdapter(mContext, null);
		goods_saling_right_content_lv.setAdapter(proSalingInfoAdapter);

		// onRefresh then repeats the same request that initData sends.
		goodsSalingRefresh.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		getShopListInfo();
	}

	@Override
	public void onRefresh() {
		getShopListInfo();
	}

	public void getShopListInfo() { // 获取在售商品列表
		ResponseListener<List<GoodsDTO>> shopListListener = new ResponseListener<List<GoodsDTO>>() {

			@Override
			public void onResponse(ResultBean<List<GoodsDTO>> result) {
				// Only status code 0 counts as success; any other code shows the server's message
				// and leaves the lists unchanged.
				if (result.getStatusCode() == 0) {
					salingCategorylist = result.getObject();
					int totalGoodsNum = 0;
					for (GoodsDTO goodsDTO : salingCategorylist) {
						// Example: categories holding 3, 0 and 5 products give a total of 8.
						totalGoodsNum = totalGoodsNum + goodsDTO.getProductList().size();
					}
					// Categories that all hold no products are treated the same as an empty
					// category list.
					if (totalGoodsNum == 0) {//数量为0
						//置空，并设置空响应图片
						proSalingNameAdapter.setData(new ArrayList<GoodsDTO>());
						proSalingInfoAdapter.setData(new ArrayList<GoodsDTO.ProductListEntity>());
						goodsSalingEmptyImage.setVisibility(View.VISIBLE);
					} else {// 有数据
						goodsSalingEmptyImage.setVisibility(View.GONE);
						//只有1个分类或者总数不超过20个时，合并为单个列表并隐藏左侧分类
						if (salingCategorylist.size() == 1 || totalGoodsNum <= 20) {
							// Example: one category of 30 goods, or four categories totalling 20,
							// are merged; three categories totalling 21 keep the category column.
							// Clearing first stops a refresh from adding to the previous result.
							salingProductList.clear();
							for (GoodsDTO goodsDTO : salingCategorylist) {
								salingProductList.addAll(goodsDTO.getProductList());
								
							}
							// 按价格更新时间倒序排列
							final Comparator<GoodsDTO.ProductListEntity> cmp1 = new Comparator<GoodsDTO.ProductListEntity>() {
								@Override
								public int compare(GoodsDTO.ProductListEntity o1, GoodsDTO.ProductListEntity o2) {
									// The arguments are swapped so the larger string sorts first;
									// the order follows character order of the strings, not a
									// parsed time.
									return o2.getUpdatePriceTimeString().compareTo(o1.getUpdatePriceTimeString());
								}
							};
							Collections.sort(salingProductList, cmp1);
							
							goods_saling_left_categate_lv.setVisibility(View.GONE);
							proSalingInfoAdapter.setData(salingProductList);
						} else {// 需要显示
							// Checks row 0 so the highlighted category matches the products shown
							// on the right, which come from category 0.
							goods_saling_left_categate_lv.setItemChecked(0, true);
							goods_saling_left_categate_lv.setVisibility(View.VISIBLE);
							proSalingNameAdapter.setData(salingCategorylist);
							proSalingInfoAdapter.setData(salingCategorylist.get(0).getProductList());
							goods_saling_left_categate_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									// The position indexes salingCategorylist, which is the same
									// list handed to proSalingNameAdapter, so rows and categories
									// line up.
									proSalingInfoAdapter.setData(salingCategorylist.get(position).getProductList());
									proSalingInfoAdapter.notifyDataSetChanged();
								}
							});
						}
						
					}
				} else {
					showToast(result.getMsg());
				}
				// Stops the spinner only when a refresh is running, because initData also calls
				// this without one.
				if (goodsSalingRefresh.isRefreshing()) {
					goodsSalingRefresh.setRefreshing(false);
				}

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
				if (goodsSalingRefresh.isRefreshing()) {
					goodsSalingRefresh.setRefreshing(false);
				}
			}
		};
		sendGoodsListInfoRequest(shopListListener);
	}

	/**
	 * 发送获取在售商品列表的请求
	 * 
	 * @param goodsInfoListener
	 */
	private void sendGoodsListInfoRequest(ResponseListener<List<GoodsDTO>> goodsInfoListener) {
		GetProductListRequestBean request = new GetProductListRequestBean();
		request.setUserId(Constant.ID);
		request.setBusinessId(Constant.BUSINESS_ID);
		request.setOption("1");// 必传参数
		MapRequest<List<GoodsDTO>> goodsListInfo_request = new MapRequest<List<GoodsDTO>>(request,
				goodsInfoListener, true) {
			@Override
			protected TypeToken<ResultBean<List<GoodsDTO>>> getTypeToken() {
				// The anonymous TypeToken subclass keeps the full generic type
				// ResultBean<List<GoodsDTO>> at runtime, so Gson can build the nested list of
				// GoodsDTO.
				return new TypeToken<ResultBean<List<GoodsDTO>>>() {
				};
			}
		};
		// The request runs asynchronously; the listener's callbacks update the views later, after
		// this method has returned.
		VolleySingleton.getInstance().addToRequestQueue(goodsListInfo_request);
	}

}
