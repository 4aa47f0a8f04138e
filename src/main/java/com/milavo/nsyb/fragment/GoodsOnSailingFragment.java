/*
 * Lets the user pick on-sale products, grouped by category, and hands the picks back to the host
 * activity when they tap finish. On start it shows the refresh spinner and fetches the categories
 * through Volley. The response either shows an empty page or fills the left category list and the
 * right product list. Each pick is stored twice: as a checked flag on the product model, and in a
 * per-category list in listMap whose key is the category position as a string; productDetailsList
 * points at the current category's list. Row taps and the select-all box keep both in step, and
 * check_all_box_state stops code-driven changes to the box from running checkAll or checkNone.
 */
package com.milavo.nsyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.GoodsOnSailAdapter;
import com.milavo.nsyb.adapter.GoodsTypeAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.data.dto.GetProductListRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.ProductDTO;
import com.milavo.nsyb.entity.ProductDetails;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.http.HttpUtil;
import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsOnSailingFragment extends BaseFragmentWithTitlebar
        implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener,View.OnClickListener ,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Used both as the Volley tag and as the cancel key, so each new fetch first drops any
     * unfinished request from this fragment.
     */
    private final String TAG = GoodsOnSailingFragment.class.getSimpleName();

    private GoodsTypeAdapter goodsTypeAdapter;
    private GoodsOnSailAdapter goodsOnSailAdapter;

    private ListView goods_listView;
    private CheckBox cb_check_all;

    private RefreshLayout refreshLayout;
    private ProgressActivity progressActivity;
    private ListView goods_type_listview;
    /**
     * Points at the same list object that listMap holds for the current index, so adding to it,
     * removing from it or clearing it also changes the map entry.
     */
    List<ProductDetails> productDetailsList;
    CheckBox checkBox;

    /**
     * Flags that tell onCheckedChanged the select-all box is being set from code. SKIP_CHECK_ALL
     * stops checkAll from running, SKIP_CHECK_NONE stops checkNone from running, and DEFAULT lets
     * the user's own tap act.
     */
    private final int CHECK_BOX_STATE_DEFAULT = 0, CHECK_BOX_STATE_1 = 1, CHECK_BOX_STATE_2 = 2,
    CHECK_BOX_STATE_SKIP_CHECK_ALL = 3,CHECK_BOX_STATE_SKIP_CHECK_NONE = 4;

    /**
     * Passed to HttpUtil.handleError; nothing here changes it, so it stays 1.
     */
    private int page = 1;
    private boolean isHasNextPage = true;
    /**
     * Picked products per category, keyed by position string ("0", "1", ...); entries are created
     * lazily by getProductDetailsListByIndex.
     */
    Map<String, List<ProductDetails>> listMap = new HashMap<String, List<ProductDetails>>();
    /**
     * Position of the category now shown; it picks which listMap entry checkAll and
     * initTabSelected use.
     */
    private int index = 0;
    /**
     * Starts at 0, which equals CHECK_BOX_STATE_DEFAULT, so a user tap on select-all acts until
     * code sets a skip flag.
     */
    private int check_all_box_state;

    public static GoodsOnSailingFragment newInstance() {
        return new GoodsOnSailingFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_saling;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitleBar(R.string.saling_title);
        // The adapters must exist before initView attaches them to the lists, and initTab needs
        // the views that initView looks up.
        initLocalData();
        initView();

        initTab();

    }

    private void initLocalData() {
        goodsTypeAdapter = new GoodsTypeAdapter( context);
        goodsOnSailAdapter = new GoodsOnSailAdapter( context );


    }

    private void initView() {
        tv_right.setText(R.string.finish);
        tv_right.setOnClickListener(this);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);

        progressActivity = (ProgressActivity) findViewById(R.id.progress_activity);

        goods_type_listview = (ListView)findViewById(R.id.goods_saling_left_categate_lv);
        goods_type_listview.setOnItemClickListener( this);
        goods_type_listview.setVisibility(View.GONE);
        goods_type_listview.setAdapter( goodsTypeAdapter );

        goods_listView = (ListView) findViewById(R.id.list_view);
        goods_listView.setAdapter(goodsOnSailAdapter);
        goods_listView.setOnItemClickListener( this);

        refreshLayout.setChildView(goods_listView);
        // Turns off the pull gesture; onRefresh and onLoad only reset the indicators, so data is
        // fetched only from initTab.
        refreshLayout.setEnabled(false);
        cb_check_all = (CheckBox)findViewById( R.id.cb_check_all );
        // Stays hidden until a non-empty response arrives in initTabSelected.
        cb_check_all.setVisibility(View.GONE);
        cb_check_all.setOnCheckedChangeListener(this);
    }

    private void initTab() {
        if (refreshLayout != null) {
            // Posted so the spinner is set after the layout is attached; setting it directly at
            // this point may not show it.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }

        getTabDAta();
    }

    private void getTabDAta() {
        GetProductListRequestBean requestBean = createRequestBean();
        ResponseListener<List<ProductDTO>> responseListener = new ResponseListener<List<ProductDTO>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse( error );
                // Lets HttpUtil show the error state in progressActivity and stop refreshLayout,
                // using the current page.
                HttpUtil.handleError(context,progressActivity,getErrorMsg(), R.mipmap.icon_emptypage_zhidan,page,refreshLayout);

            }

            @Override
            public void onResponse(ResultBean<List<ProductDTO>> result) {

                HttpUtil.controlRefreshState(refreshLayout);
                // A null result and an empty category list are treated alike: empty page, with
                // both the select-all box and the category list hidden.
                if (result == null || ListUtils.isEmpty(result.getObject())) {
                    progressActivity.showEmpty(context.getResources().getDrawable(R.mipmap.icon_emptypage_zhidan),null,null);
                    cb_check_all.setVisibility(View.GONE);
                    goods_type_listview.setVisibility(View.GONE);
                } else {
                    goodsTypeAdapter.notifyChanged(result.getObject());
                    initTabSelected(result.getObject());
                    progressActivity.showContent();
                }
                refreshLayout.setRefreshing(false);
            }
        };

        sendSearchGoodsRequest(requestBean, responseListener );
    }

    private GetProductListRequestBean createRequestBean() {

        GetProductListRequestBean requestBean = new GetProductListRequestBean();
        requestBean.setOption("1");
        // An empty business or user ID is sent as "" rather than null.
        requestBean.setBusinessId((TextUtils.isEmpty(Constant.BUSINESS_ID))?"":Constant.BUSINESS_ID);
        requestBean.setUserId( (TextUtils.isEmpty(Constant.ID))?"":Constant.ID );

        return requestBean;

    }

    private void sendSearchGoodsRequest(GetProductListRequestBean requestBean, ResponseListener<List<ProductDTO>> responseListener) {
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);
        MapRequest<List<ProductDTO>> request = new MapRequest<List<ProductDTO>>(requestBean, responseListener, true) {
            @Override
            protected TypeToken<ResultBean<List<ProductDTO>>> getTypeToken() {
                return new TypeToken<ResultBean<List<ProductDTO>>>() {
                };
            }
        };
        // Times out after 30 seconds with zero retries, so the 2.0 backoff multiplier never comes
        // into play.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,
                0,
                2.0F));
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }


    private void initTabSelected(List<ProductDTO> data) {

        // Re-binds productDetailsList to the entry for the current index, creating it if it does
        // not exist yet.
        productDetailsList = getProductDetailsListByIndex(""+index);

        int size = data.size();
        //定义所有商品数量
        int productSize = 0;
        int i = 0 ;
        //获取所用的商品
        for(ProductDTO productDTO : data){
            productSize += productDTO.getProductList().size();
            i++;
        }

        Log.e("mess","map--size----"+listMap.size());
        // The category list is shown only when there is more than one category and more than 20
        // products in all. Example: sizes 5, 8 and 6 give 19, so the list is hidden and all 19 are
        // appended to the first category's product list; sizes 15 and 10 give 25, so the list is
        // shown.
        if( !(size > 1 ) ||  !(productSize > 20 )){
            goods_type_listview.setVisibility(View.GONE);

            //获取第一个种类的所有商品
            ProductDTO productDTO = data.get(0);

            //实现合并
            for(int j = 1 ; j < data.size(); j++){
                // This changes the first ProductDTO's own product list, so later reads of
                // data.get(0) see the merged rows.
                productDTO.getProductList().addAll( data.get(j).getProductList() );
            }

        } else {
            goods_type_listview.setVisibility( View.VISIBLE );
        }

        // Highlights the first category, matching the doRefresh call below, which shows
        // data.get(0).
        goods_type_listview.setItemChecked( 0, true);
        //显示全选按钮
        cb_check_all.setVisibility( View.VISIBLE );

        doRefresh(data.get( 0 ));
    }

    private List<ProductDetails> getProductDetailsListByIndex(String str) {
        List<ProductDetails> list;
        list = listMap.get(str);
        Log.e("mess","--------isNull------"+(list==null));
        if(list == null){
            list = new ArrayList<ProductDetails>();
            listMap.put(str,list);
        }

        return list;
    }


    private void doRefresh(ProductDTO productDTO) {
        handleListViewPosition();

        goodsOnSailAdapter.notifyChanged(productDTO.getProductList());
            // Select-all is checked when every shown row is checked; with no rows this is 0 == 0,
            // so it ends up checked. Its listener fires only when the state actually changes, and
            // then acts according to check_all_box_state.
            cb_check_all.setChecked( (siezeOfChecked()) == (goodsOnSailAdapter.getCount()));

    }

    private void handleListViewPosition() {
        goods_listView.setSelection(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                setForResult();

                break;
        }
    }

    private void setForResult() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // The returned ArrayList is passed under the key "flag"; the host activity receives it in
        // onActivityResult.
        bundle.putSerializable("flag", (Serializable) getCheckedList());

        intent.putExtras( bundle );
        activity.setResult( Activity.RESULT_OK, intent );
        activity.finish();
    }

    private List<ProductDetails> getCheckedList(){
        List<ProductDetails> listEntities = new ArrayList<ProductDetails>();

        // With categories shown, picks from every category count. With the list hidden, all
        // products were merged into position 0, so only the current list is used.
        if(goods_type_listview.getVisibility() == View.VISIBLE){
            for(String ss : listMap.keySet()){
                listEntities.addAll(listMap.get(ss));
            }

        } else {
            if(productDetailsList!= null){
                listEntities.addAll(productDetailsList);
            }
        }

        // The same product can still appear more than once here.
        return filterRepeatedProduct(listEntities);
    }

    /**
     *过滤重复的产品
     * @param products
     * @return
     */
    private List<ProductDetails> filterRepeatedProduct(List<ProductDetails> products) {
        List<ProductDetails> nProducts = new ArrayList<>();

                // Keeps the first product seen for each productId, in input order. Example: ids A,
                // B, A give A, B. The nested scan costs time quadratic in the number of picks.
                for (int i = 0; i < products.size(); i++) {
                    boolean containTheProduct=false;
                    for (int j = 0; j < nProducts.size(); j++) {
                        if (nProducts.get(j).getProductId().equals(products.get(i).getProductId())) {
                            containTheProduct=true;
                        }
                    }
                    if(!containTheProduct){
                        nProducts.add(products.get(i));
                    }
                }

        return nProducts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.goods_saling_left_categate_lv:
                // Select-all may be unchecked by doRefresh below; this flag stops that from
                // running checkNone and clearing the new category's picks.
                check_all_box_state = CHECK_BOX_STATE_SKIP_CHECK_NONE;
                goods_type_listview.setItemChecked(position,true);
                // Set before doRefresh, so any select-all callback fired by doRefresh acts on
                // the new category.
                index = position;
                productDetailsList = getProductDetailsListByIndex("" + position);
                doRefresh(goodsTypeAdapter.getItem(position));
                check_all_box_state = CHECK_BOX_STATE_DEFAULT;
                Log.e("mess","list-------"+productDetailsList);
                break;
            case R.id.list_view:
                Log.e("mess","list-------"+productDetailsList);
                checkBox = (CheckBox) view.findViewById(R.id.cb_check);


                // The new state is the opposite of the tapped row's on-screen checkbox, so that
                // box must show the model's current flag.
                goodsOnSailAdapter.getItem(position).setChecked( !(checkBox.isChecked()) );
                //更新列表界面
                goodsOnSailAdapter.notifyDataSetChanged();

                //选中后集合添加该数据,未选中改变集合
                if( goodsOnSailAdapter.getItem(position).isChecked()){
                    productDetailsList.add(goodsOnSailAdapter.getItem(position));
                } else {
                    // remove relies on ProductDetails equality to find the same model instance
                    // added earlier.
                    productDetailsList.remove(goodsOnSailAdapter.getItem(position));
                }

                // Brings select-all in line with the rows. The skip flags make its callback ignore
                // the change, so checkAll does not re-add every row and checkNone does not wipe
                // the list the user just edited.
                if(  (goodsOnSailAdapter.getCount()) == (siezeOfChecked())  && !(cb_check_all.isChecked())){
                        check_all_box_state = CHECK_BOX_STATE_SKIP_CHECK_ALL;
                    cb_check_all.setChecked(true);
                } else {
                    if(cb_check_all.isChecked()){
                        check_all_box_state = CHECK_BOX_STATE_SKIP_CHECK_NONE;
                        cb_check_all.setChecked(false);
                    }

                }

                // Reset so later user taps on select-all work normally.
                check_all_box_state = CHECK_BOX_STATE_DEFAULT;

                break;
        }
    }

    /**
     * Counts the rows whose model is flagged as checked; doRefresh and onItemClick compare this
     * count with getCount to decide the select-all state.
     */
    private int siezeOfChecked( ){
        int i = 0;
        int size = goodsOnSailAdapter.getCount();
        for( int j = 0; j< size; j++){
            if(goodsOnSailAdapter.getItem(j).isChecked()){
                i++;
            }
        }

        return i;
    }

    @Override
    public void onLoad() {
        // There is no paging here: load and refresh just stop both indicators.
        refreshLayout.setRefreshing( false );
        refreshLayout.setLoading( false );
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing( false );
        refreshLayout.setLoading( false );
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_check_all:

                // A skip flag returns at once, so neither the list update nor the size log below
                // runs.
                if (isChecked) {
                    if (check_all_box_state != CHECK_BOX_STATE_SKIP_CHECK_ALL) {
                        Log.e("mess", "-------onCheckedChanged-------" + isChecked);
                        checkAll();
                    } else {
                        return;
                    }

                } else {
                    if (check_all_box_state != CHECK_BOX_STATE_SKIP_CHECK_NONE) {
                        checkNone();
                        Log.e("mess", "-------onCheckedChanged-------" + isChecked);

                    } else {
                        return;
                    }
                }

                break;
        }

                // Reached after checkAll or checkNone, and also for any other checkbox that
                // reports to this listener.
                Log.e("mess","size="+productDetailsList.size());

    }


    /**
     * Adds every shown row to the current category's list unless it is already there.
     */
    private void checkAll(){
        for (int i = 0; i < goodsOnSailAdapter.getCount() ; i++) {
            goodsOnSailAdapter.getItem(i).setChecked(true);
            // Looks up the entry by the current index, so rows are added to the category now
            // shown; contains uses equality, so a row already present is not added again.
            List<ProductDetails> checkedList = getProductDetailsListByIndex(""+index);
            if (!checkedList.contains(goodsOnSailAdapter.getItem(i))) {
                checkedList.add(goodsOnSailAdapter.getItem(i));
            }
        }
        goodsOnSailAdapter.notifyDataSetChanged();

        for(String s : listMap.keySet()){
            Log.e("mess","------key-----"+s+","+listMap.get(s)+",size="+listMap.get(s).size());

        }

    }

    private void checkNone(){
        for (int i = 0 ;i<goodsOnSailAdapter.getCount(); i++) {
            goodsOnSailAdapter.getItem(i).setChecked(false);
        }
             goodsOnSailAdapter.notifyDataSetChanged();
             // Clears the shared map entry too, so the current category's picks are gone from
             // getCheckedList as well.
             productDetailsList.clear();
    }
}
