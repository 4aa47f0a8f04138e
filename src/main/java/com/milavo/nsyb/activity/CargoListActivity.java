/*
 * Shows the goods the current business has on sale in a pull-to-refresh list. initData calls
 * getShopListInfo, which builds a listener and hands it to sendGoodsListInfoRequest; that method
 * queues a request built from Constant.ID and Constant.BUSINESS_ID. On success the listener
 * flattens every category's product list into salingProductList and gives both the categories and
 * the flat list to CargoContentAdapter. Both the success and the error path stop the refresh
 * indicator if it is showing. The title bar gets a back button, a title and a right-hand text
 * button.
 */
package com.milavo.nsyb.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.CargoContentAdapter;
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
import java.util.List;

/**
 * 货品列表界面
 *
 */
public class CargoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RefreshLayout refresh_cargo;
    private ListView cargo_content_lv;
    private CargoContentAdapter cargoContentAdapter;
    /**
     * Categories from the latest successful response; each entry holds its own product list.
     */
    private List<GoodsDTO> salingCategorylist = new ArrayList<GoodsDTO>();
    /**
     * Flat list of every category's products in category order; it is reused across responses
     * rather than replaced.
     */
    private List<GoodsDTO.ProductListEntity> salingProductList = new ArrayList<GoodsDTO.ProductListEntity>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_cargo_list;
    }

    @Override
    protected void initView() {
        refresh_cargo = (RefreshLayout) findViewById(R.id.refresh_cargo);
        cargo_content_lv = (ListView) findViewById(R.id.cargo_content_lv);
        refresh_cargo.setChildView(cargo_content_lv);
        // The adapter starts without data and is filled later through setData once a response
        // arrives.
        cargoContentAdapter = new CargoContentAdapter(mContext, null, null, false);

        cargo_content_lv.setAdapter(cargoContentAdapter);
        refresh_cargo.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        getShopListInfo();
    }

    @Override
    protected void initTitleBar() {
        View titlebar_left_layout = titleBar.findViewById(R.id.titlebar_layout_left);
        TextView titlebar_left_button = (TextView) titleBar.findViewById(R.id.titlebar_tv_left);
        titlebar_left_button.setText(R.string.back);
        titlebar_left_layout.setVisibility(View.VISIBLE);
        titlebar_left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) titleBar.findViewById(R.id.title);
        title.setText(R.string.cargo);
        title.setVisibility(View.VISIBLE);

        View titlebar_right_layout = titleBar.findViewById(R.id.titlebar_layout_right);
        titlebar_right_layout.setVisibility(View.VISIBLE);

        TextView titlebar_right_tv = (TextView) titleBar.findViewById(R.id.titlebar_tv_right);
        titlebar_right_tv.setVisibility(View.VISIBLE);
        titlebar_right_tv.setText(R.string.delete);
        titlebar_right_tv.setTextColor(getResources().getColor(R.color.white));
        // The right-hand text is routed to this activity's onClick, which matches it by the
        // titlebar_tv_right id.
        titlebar_right_tv.setOnClickListener(this);

        //隐藏titlebar右边的添加图标
        ImageView iconAdd = (ImageView) titleBar.findViewById(R.id.icon_add);
        iconAdd.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_tv_right:
                // The right-hand button currently only shows a toast.
                showToast("完成点击事件");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
    }


    //获取正在销售的商品列表
    public void getShopListInfo() {
        ResponseListener<List<GoodsDTO>> goodsNameInfoListListener = new ResponseListener<List<GoodsDTO>>() {
            @Override
            public void onResponse(ResultBean<List<GoodsDTO>> response) {
                if (response.getStatusCode() == 0) {
                    salingCategorylist = response.getObject();
                    // Products are counted first, and the adapter is updated only if at least one
                    // exists. For example, categories holding 0 and 3 products give 3, so the list
                    // is rebuilt. If every category is empty, the adapter keeps whatever it showed
                    // before.
                    int totalGoodsNum = 0;
                    for (GoodsDTO salingCategory : salingCategorylist) {
                        totalGoodsNum = totalGoodsNum + salingCategory.getProductList().size();
                    }
                    if (totalGoodsNum >= 1) {
                        // Cleared before refilling so that products do not pile up across repeated
                        // responses.
                        salingProductList.clear();
                        for (GoodsDTO salingCategory : salingCategorylist) {//拿出每个分类的所有商品信息
                            salingProductList.addAll(salingCategory.getProductList());
                        }
                        cargoContentAdapter.setData(salingCategorylist, salingProductList);
                    }
                } else {
                    showToast(response.getMsg());
                }
                // Runs after both success and non-zero status, so a pull-down spinner never stays
                // on after a server reply.
                if (refresh_cargo.isRefreshing()) {
                    refresh_cargo.setRefreshing(false);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
                // The error path also stops the spinner, mirroring onResponse.
                if (refresh_cargo.isRefreshing()) {
                    refresh_cargo.setRefreshing(false);
                }
            }
        };
        sendGoodsListInfoRequest(goodsNameInfoListListener);
    }

    private void sendGoodsListInfoRequest(ResponseListener<List<GoodsDTO>> listener) {
        GetProductListRequestBean requestBean = new GetProductListRequestBean();
        requestBean.setUserId(Constant.ID);
        requestBean.setBusinessId(Constant.BUSINESS_ID);
        requestBean.setOption("1");

        MapRequest<List<GoodsDTO>> request = new MapRequest<List<GoodsDTO>>(requestBean, listener, true) {
            @Override
            protected TypeToken<ResultBean<List<GoodsDTO>>> getTypeToken() {
                // The anonymous TypeToken keeps the generic type so the response parses into
                // ResultBean<List<GoodsDTO>>.
                return new TypeToken<ResultBean<List<GoodsDTO>>>() {
                };
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(request);
    }
}
