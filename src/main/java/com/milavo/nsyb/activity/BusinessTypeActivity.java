/*
 * Lets the user pick either a management type or a business area from a list and returns the
 * choice to the calling screen. The "fromPage" intent extra chooses the mode: "type" builds four
 * fixed rows locally, while "area" fetches the rows from the server and puts a "全部" entry in front
 * of them. Tapping a row puts the matching entity into the result intent under MANAGEMENT_TYPE or
 * BUSINESS_AREA and closes the screen. The cancel layout, or a press that reaches the activity
 * itself, closes it without setting a result. Row positions are used directly as indexes into
 * typeList or mList, so rows must be built in the same order as those lists.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.GetBusinessAreaRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.BusinessAreaEntity;
import com.milavo.nsyb.entity.BusinessType;
import com.milavo.nsyb.entity.SearchShopsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择经营类型或经营区域的窗口
 *
 */
public class BusinessTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Result-intent key for the BusinessType chosen in "type" mode.
     */
    public static final String MANAGEMENT_TYPE = "management_type";
    /**
     * Backing list for "type" mode; list row i shows typeList.get(i).
     */
    private ArrayList<BusinessType> typeList = new ArrayList<>();
    private ListView lv_business;
    /**
     * Result-intent key for the BusinessAreaEntity chosen in "area" mode.
     */
    public static final String BUSINESS_AREA = "business_area";
    /**
     * Backing list for "area" mode; it stays empty until a successful server response replaces it.
     */
    private List<BusinessAreaEntity> mList = new ArrayList<>();
    private LinearLayout llyt_cancel;

    @Override
    protected void initTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_business_type;
    }

    @Override
    protected void initView() {
        lv_business = (ListView) findViewById(R.id.lv_type_business_choose);
        llyt_cancel = (LinearLayout) findViewById(R.id.llyt_cancel);
        llyt_cancel.setOnClickListener(this);
        // Starts from an empty list so the four fixed rows are never appended twice.
        if (typeList.size() != 0) {
            typeList.clear();
        }
        // The extra is null when absent; the literal-first equals checks then match neither mode,
        // and the list gets no adapter.
        fromPage = getIntent().getStringExtra("fromPage");
        if ("type".equals(fromPage)) {
            // The first row carries a null type id, while the other rows get their ids from
            // SearchShopsEntity.convertManagementTypeId.
            BusinessType businessType2 = new BusinessType();
            businessType2.setTypeName("全部");
            businessType2.setTypeId(null);
            typeList.add(businessType2);

            BusinessType businessType = new BusinessType();
            businessType.setTypeName("种养大户");
            businessType.setTypeId(SearchShopsEntity.convertManagementTypeId("种养大户"));
            typeList.add(businessType);


            BusinessType businessType1 = new BusinessType();
            businessType1.setTypeName("合作社");
            businessType1.setTypeId(SearchShopsEntity.convertManagementTypeId("合作社"));
            typeList.add(businessType1);

            BusinessType businessType3 = new BusinessType();
            businessType3.setTypeName("基地");
            businessType3.setTypeId(SearchShopsEntity.convertManagementTypeId("基地"));
            typeList.add(businessType3);


            //listview数据的配置
            ArrayList<HashMap<String, String>> mylistArray = new ArrayList<HashMap<String, String>>();
            // Each row map has the single key "type_id", bound to the type name, which
            // SimpleAdapter writes into tv_car_num_name.
            for (int i = 0; i < typeList.size(); i++) {
                HashMap<String, String> map1 = new HashMap<String, String>();
                map1.put("type_id", typeList.get(i).getTypeName());
                mylistArray.add(map1);
            }
            SimpleAdapter adapter = new SimpleAdapter(this,
                    mylistArray,// 数据来源
                    R.layout.item_business_type,

                    new String[] {"type_id"},

                    new int[] {R.id.tv_car_num_name});
            //添加并且显示
            lv_business.setAdapter(adapter);
        } else if ("area".equals(fromPage)) {
            // The request is asynchronous, so the ListView has no adapter and shows no rows until
            // the response arrives.
            getBusinessAreaFromServer();
        }
        // The click listener is attached in both modes, since rows may be attached later by the
        // network callback.
        lv_business.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llyt_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        // The mode is checked again because the same position means a typeList index in one mode
        // and an mList index in the other.
        if ("type".equals(fromPage)) {
            // The rows were built in typeList order, so position selects the matching entry.
            BusinessType businessType = typeList.get(position);
            intent.putExtra(MANAGEMENT_TYPE, businessType);
            setResult(RESULT_OK, intent);
        } else if ("area".equals(fromPage)) {
            BusinessAreaEntity b = mList.get(position);
            intent.putExtra(BUSINESS_AREA, b);
            setResult(RESULT_OK, intent);
        }
        // Finishes in every case; if neither mode matched, no result is set.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //如果我们的点击在TextView的外面的时候就 关闭Activity
            finish();
            flag = true;
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    private void getBusinessAreaFromServer() {
        GetBusinessAreaRequestBean bean = new GetBusinessAreaRequestBean();
        bean.setMarketId("3");

        ResponseListener<List<BusinessAreaEntity>> responseListener = new ResponseListener<List<BusinessAreaEntity>>() {
            @Override
            public void onResponse(ResultBean<List<BusinessAreaEntity>> response) {
                // Rows are rebuilt only for status 0 with a non-null payload; any other status
                // leaves the list unchanged.
                if (response.getStatusCode() == 0) {
                    if (response.getObject() != null) {
                        // The server list replaces mList and is then modified in place, so it must
                        // support add(0, ...).
                        mList = response.getObject();
                        // Inserted before the rows are built, so that row 0 is "全部" and every
                        // later position still indexes mList.
                        addBusinessAreaAllOption(mList);
                        //listview数据的配置
                        ArrayList<HashMap<String, String>> mylistArray = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < mList.size(); i++) {
                            HashMap<String, String> map1 = new HashMap<String, String>();
                            map1.put("type_id", mList.get(i).getCateName());
                            mylistArray.add(map1);
                        }
                        SimpleAdapter adapter = new SimpleAdapter(BusinessTypeActivity.this,
                                mylistArray,// 数据来源
                                R.layout.item_business_type,

                                new String[] {"type_id"},

                                new int[] {R.id.tv_car_num_name});

                        //添加并且显示
                        lv_business.setAdapter(adapter);
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // On a network or parse error only a toast is shown; mList and the rows stay as
                // they were.
                showToast(getErrorMsg());
            }
        };
        MapRequest<List<BusinessAreaEntity>> mRequest = new MapRequest<List<BusinessAreaEntity>>(bean, responseListener) {

            @Override
            protected TypeToken<ResultBean<List<BusinessAreaEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<List<BusinessAreaEntity>>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(mRequest);

    }

    /**
     * Inserts at index 0 and shifts every server entry down by one. For example, three areas from
     * the server become four rows, and tapping row 2 returns the server's second area.
     */
    private void addBusinessAreaAllOption(List<BusinessAreaEntity> list) {
        BusinessAreaEntity b = new BusinessAreaEntity();
        b.setCateName("全部");
        b.setCategoryId(null);
        list.add(0, b);
    }

    private final String type_id_name = "type_id";
    /**
     * Starts as "" and is overwritten from the intent in initView.
     */
    private String fromPage = "";
}
