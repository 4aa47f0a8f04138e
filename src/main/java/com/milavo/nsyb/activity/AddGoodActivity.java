/*
 * Lets the user pick a product category from a three-level tree. On create it loads the top-level
 * list with Volley for the current market and business, shows it in the left list and auto-selects
 * the first entry. Each selection fills the right list with that entry's second-level categories,
 * and each of those rows holds a grid of third-level ones. Tapping a grid cell returns its name
 * and ID to the caller when the launch extras carry editFlag 1 or 2; otherwise it opens
 * AddProductDetailsActivity with the chosen Category. Leaving through back or the title bar sets
 * RESULT_OK with no data.
 */
package com.milavo.nsyb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.PagingBaseAdapter;
import com.milavo.nsyb.adapter.TopCategoryAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.Category;
import com.milavo.nsyb.data.dto.GetGatedataReqBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.widget.ExpandGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加信息时选择的商品分类页面
 */
public class AddGoodActivity extends BaseActivity {

    private ListView topListView;
    private Dialog loadingDialog;
    private ListView sub_list;
    private String userId;
    private Context context;
    private TopCategoryAdapter mTopCategoryAdapter;
    private SubCategoryAdapter mSubCategoryAdapter;
    private List<Category> mCateList;
    private String marketId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadingDialog is created in initView and marketId is set in initData, so both must
        // already have run inside super.onCreate before these lines.
        loadingDialog.show();
        getFirstCateData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_good;
    }

    @Override
    protected void initTitleBar() {
        View leftView = titleBar.findViewById(R.id.titlebar_layout_left);
        ((TextView) titleBar.findViewById(R.id.titlebar_tv_left)).setText(R.string.back);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sets RESULT_OK with no intent, as the back key does in onKeyDown, so a caller
                // cannot tell leaving from picking by the result code alone; only a pick carries
                // categoryName and categoryId.
                AddGoodActivity.this.setResult(RESULT_OK);
                finish();
            }
        });

        TextView title = (TextView) titleBar.findViewById(R.id.title);
        title.setText(R.string.select_product);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        loadingDialog = DialogUtil.createLoadingDialog(this);
        topListView = (ListView) findViewById(R.id.top_listView);
        sub_list = (ListView) findViewById(R.id.sub_list);
    }

    @Override
    protected void initData() {
        context = this;
        userId = Constant.ID;
        // Both IDs are copied from Constant once, when the screen starts, and the request uses
        // these copies.
        marketId = Constant.MARKET_ID;
        // Both adapters start empty: the top one is filled from the response, and the sub one on
        // each top-level selection.
        mTopCategoryAdapter = new TopCategoryAdapter(context, null);
        topListView.setAdapter(mTopCategoryAdapter);
        topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is checked against the adapter, but the item is read from mCateList,
                // so both must hold the same list; mCateTotalListener keeps this by feeding the
                // adapter from mCateList.
                if (position < topListView.getAdapter().getCount() && topListView.getAdapter().getItem(position) != null) {
                    // 选中的商品分类，并初始化与其关联的二级、三级分类
                    initData(mCateList.get(position));
                }
            }
        });
        mSubCategoryAdapter = new SubCategoryAdapter(context, null);
        sub_list.setAdapter(mSubCategoryAdapter);
    }

    /**
     * 获取一级商品分类
     */
    private void getFirstCateData() {
        GetGatedataReqBean reqBean = new GetGatedataReqBean();
        reqBean.setMarketId(marketId);
        reqBean.setBusinessId(Constant.BUSINESS_ID);
        MapRequest<List<Category>> request = new MapRequest<List<Category>>(reqBean, mCateTotalListener) {
            @Override
            protected TypeToken<ResultBean<List<Category>>> getTypeToken() {
                return new TypeToken<ResultBean<List<Category>>>() {
                };
            }
        };
        // A 20000 ms timeout with zero retries, so a slow server fails once after 20 seconds; the
        // backoff multiplier of 2 has no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 2));
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    ResponseListener<List<Category>> mCateTotalListener = new ResponseListener<List<Category>>() {

        @Override
        public void onResponse(ResultBean<List<Category>> result) {
            // Status code 0 means success; any other code shows the server message as a toast.
            if (result.getStatusCode() == 0) {
                List<Category> list = result.getObject();
                loadingDialog.dismiss();
                // A null object under a success code is reported as empty data; a non-null empty
                // list passes this check, and initCateData then leaves both lists blank.
                if (list != null) {
                    mCateList = list;
                    mTopCategoryAdapter.setData(mCateList);
                    initCateData(mCateList);
                } else {
                    loadingDialog.dismiss();
                    showToast("加载数据为空");
                }
            } else {
                loadingDialog.dismiss();
                showToast("" + result.getMsg());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // The dialog is dismissed on every path: success, null data, server error and network
            // error, so it never stays up after a reply.
            loadingDialog.dismiss();
            showToast(getErrorMsg());
        }
    };

    /**
     * 初始化第一次加载的商品分类数据
     *
     * @param topCategorys 一级分类
     */
    private void initCateData(List<Category> topCategorys) {
        if (topCategorys == null || topCategorys.isEmpty()) {
            return;
        }
        mTopCategoryAdapter.setData(topCategorys);
        int activePosition = 0;
        // Simulates a tap on row 0 so the first top-level category's children load with no user
        // action; a throwaway row view from getView is passed because performItemClick takes a
        // view.
        topListView.performItemClick(topListView.getAdapter().getView(activePosition, null, null),
                activePosition,
                topListView.getAdapter().getItemId(activePosition));
    }

    /**
     * 获取与一级商品分类关联的二级、三级分类数据
     *
     * @param topCategory 一级分类
     */
    public void initData(Category topCategory) {
        if (topCategory == null) {
            return;
        }
        // Second-level children come from the top-level object already in memory, so no request is
        // made per selection.
        List<Category> subCategoryList = topCategory.getSubCategory();
        mSubCategoryAdapter.notifyChanged(subCategoryList);
    }

    private class SubCategoryAdapter extends PagingBaseAdapter<Category> {

        public SubCategoryAdapter(Context context, List<Category> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_sub_category, null);
                holder.mTvName = (TextView) convertView.findViewById(R.id.tv_cate_name);
                holder.mGridView = (ExpandGridView) convertView.findViewById(R.id.grid_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Category category = mList.get(position);
            holder.mTvName.setText(category.getCateName());

            // 获取二级分类下的三级分类，没有时以“全部”代替
            List<Category> list = shouldAddThirdCategory(category);
            // A new third-level adapter and click listener are built on every getView call, even
            // for a recycled row, so the grid always matches the category at this position.
            final ThirdCategoryAdapter adapter = new ThirdCategoryAdapter(mContext, list);
            holder.mGridView.setAdapter(adapter);
            holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Category optionCategory = (Category) adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // The Serializable Category goes only into the bundle for the details page;
                    // the result intent carries just the name and ID.
                    bundle.putSerializable("category", optionCategory);
                    intent.putExtra("categoryName", optionCategory.getCateName());
                    intent.putExtra("categoryId", optionCategory.getCategoryId());
                    // editFlag 1 and 2 both return the pick to the caller; missing extras, or any
                    // other value including an absent key that getInt reads as 0, open the details
                    // page instead.
                    if (getIntent().getExtras() != null && getIntent().getExtras().getInt("editFlag") == 1) {
                        setResult(RESULT_OK, intent);
                        finish();
                    } else if (getIntent().getExtras() != null && getIntent().getExtras().getInt("editFlag") == 2) {
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ActivityUtils.startActivity(AddGoodActivity.this, AddProductDetailsActivity.class, bundle,
                                false);
                    }
                }
            });

            return convertView;
        }

        /**
         * 二级分类没有三级分类时，添加一个代表该二级分类本身的“全部”项
         */
        private List<Category> shouldAddThirdCategory(Category item) {
            List<Category> list = item.getSubCategory();
            // Example: a second-level category with ID 12 and no children yields one item named 全部
            // with ID 12 and level 2, so picking it selects the second-level category itself.
            if (list == null || list.isEmpty()) {
                // An empty list from the model is appended to in place, so the 全部 item is added
                // once and then found on later calls; a null list instead gets a fresh list on
                // every call.
                if (list == null) {
                    list = new ArrayList<>();
                }
                Category c = new Category();
                c.setCateName("全部");
                // Copies the parent's focus flag and ID so the extra item acts as the parent
                // category.
                c.setHasFocused(item.getHasFocused());
                c.setCategoryId(item.getCategoryId());
                c.setCurLevel(2);
                list.add(c);
            }

            return list;
        }

        private class ViewHolder {
            ExpandGridView mGridView;
            TextView mTvName;
        }

        public List<Category> getList() {
            return mList;
        }
    }

    private class ThirdCategoryAdapter extends PagingBaseAdapter<Category> {

        public ThirdCategoryAdapter(Context context, List<Category> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_third_category, null);
                holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Category item = mList.get(position);
            holder.mTvName.setText(item.getCateName());
            // Only the selected flag decides the cell background; both branches set it, so a
            // recycled cell never keeps the previous item's look.
            boolean isSelected = true == item.isSelected();
            if (isSelected) {
                convertView.setBackgroundResource(R.mipmap.icon_btn_selected);
            } else {
                convertView.setBackgroundResource(R.mipmap.icon_unselect_btn_normal);
            }
            return convertView;
        }

        public List<Category> getData() {
            return mList;
        }

        private class ViewHolder {
            TextView mTvName;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event is handled, so holding back does not run this again; it
        // sets RESULT_OK as the title-bar back does.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            AddGoodActivity.this.setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
