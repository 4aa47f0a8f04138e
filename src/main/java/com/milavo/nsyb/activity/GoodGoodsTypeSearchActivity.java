/*
 * Filter screen for the goods search, marked @Deprecated. An origin picked in SelectAreaActivity
 * comes back through onActivityResult and is kept in the address and id fields. Business type and
 * area are read from SPreferenceUtils in onResume, after BusinessTypeActivity has been opened in
 * "type" or "area" mode. Confirm sends the three region ids to GoodsGoodActivity as a "search"
 * request and closes this screen; reset and back both clear the stored type and area.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.widget.TitleBar;

/**
 * 好货源首页搜索新页面
 */
@Deprecated
public class GoodGoodsTypeSearchActivity extends BaseActivity	implements View.OnClickListener{

    private RelativeLayout rlyt_address;//地址
    private RelativeLayout rlyt_business_type;//行业类型
    private RelativeLayout rlyt_business_area;//行业领域
    private TextView tv_address;//地址
    private TextView tv_business_type;//行业类型
    private TextView tv_business_area;//行业领域
    private TextView tv_confirm;//确认
    private TextView tv_empty;//清空重置

    /**
     * address and the three ids start empty, and empty means no region filter; confirm passes them
     * unchanged.
     */
    private String address="";//产地
    private String proviceId = "";//省ID
    private String cityId = "";//市ID
    private String areaId = "";//县ID

    @Override
    protected void initTitleBar() {
        // Leaving through the back button also erases the stored type and area, so a later visit
        // starts unfiltered.
        TitleBar titleBar = (TitleBar)this.titleBar;
        titleBar.setLeftText("返回");
        titleBar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearData();
                finish();
            }
        });
        titleBar.setTitle("好货源");
        titleBar.setBackgroundResource(R.color.title_green);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_type_search;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_search).setOnClickListener(this);

        rlyt_address = (RelativeLayout) findViewById(R.id.rlyt_product_address);
        rlyt_business_type = (RelativeLayout) findViewById(R.id.rlyt_business_type);
        rlyt_business_area = (RelativeLayout) findViewById(R.id.rlyt_business_area);

        tv_address = (TextView) findViewById(R.id.tv_from_address);
        tv_business_area = (TextView) findViewById(R.id.tv_business_area);
        tv_business_type = (TextView) findViewById(R.id.tv_business_type);
        tv_empty = (TextView) findViewById(R.id.tv_empty_text);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm_info);

        rlyt_address.setOnClickListener(this);
        rlyt_business_type.setOnClickListener(this);
        rlyt_business_area.setOnClickListener(this);
        tv_empty.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Runs on each return to this screen, so a type or area stored while another screen was open
     * shows up here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String type =SPreferenceUtils.getInstance().getSelectBusinessType("");
        // A null or empty stored value leaves the label as it was, such as "全部" after a reset.
        if (type!=null){
            if(!"".equals(type)){
                tv_business_type.setText(type);
            }
        }
        String area = SPreferenceUtils.getInstance().getSelectBusinessArea("");
        if (area!=null){
            if(!"".equals(area))
                tv_business_area.setText(area);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ll_search:
                Intent intent = new Intent(this,SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rlyt_product_address://产地
                Intent selectAreaIntent = new Intent(this,SelectAreaActivity.class);
                // Request code 10000 is the one onActivityResult checks to take the picked address
                // and ids.
                startActivityForResult(selectAreaIntent, 10000);
                break;
            case R.id.rlyt_business_type://行业类型
                Intent intent1 = new Intent(this,BusinessTypeActivity.class);
                // Both rows open the same screen; the "fromPage" extra of "type" or "area" tells
                // it which list to show.
                intent1.putExtra("fromPage","type");
                startActivity(intent1);
                break;
            case R.id.rlyt_business_area://行业领域
                Intent areaIntent = new Intent(this,BusinessTypeActivity.class);
                areaIntent.putExtra("fromPage","area");
                startActivity(areaIntent);
                break;
            case R.id.tv_empty_text://清空重置
                // Reset sets every label back to "全部", wipes the stored preferences and empties
                // the local address and ids.
                tv_address.setText("全部");
                tv_business_area.setText("全部");
                tv_business_type.setText("全部");
                clearData();
                address = "";
                proviceId = "";
                cityId = "";
                areaId = "";
                break;
            case R.id.tv_confirm_info://确认
                // The intent carries only the three region ids and the "search" source tag, and
                // this screen closes after starting the list.
                Intent goodsIntent = new Intent(this,GoodsGoodActivity.class);
                goodsIntent.putExtra("fromPage","search");
                goodsIntent.putExtra("proviceId",proviceId);
                goodsIntent.putExtra("cityId",cityId);
                goodsIntent.putExtra("areaId",areaId);
                startActivity(goodsIntent);
                finish();
                break;
        }
    }

    /**
     *清除本地缓存的数据
     */
    private void clearData() {
        SPreferenceUtils.getInstance().setSelectBusinessType("");
        SPreferenceUtils.getInstance().setSelectBusinessArea("");
        SPreferenceUtils.getInstance().setSelectBusinessAreaId("");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10000){
            // A cancelled pick or a missing intent keeps the previous address and ids.
            if(resultCode == RESULT_OK && data != null){
                address = data.getStringExtra("address");
                tv_address.setText(address);
                proviceId = data.getStringExtra("proviceId");
                cityId = data.getStringExtra("cityId");
                areaId = data.getStringExtra("areaId");
            }
        }
    }

}
