/*
 * Shows a merchant's shop profile on one screen that switches between a read-only view mode and an
 * edit mode. Each switch (setViewModel or setEditModel) resets the widgets and queues two
 * requests: one for the shop detail and one for the category list. The detail response fills the
 * fields and records the checked main and other category ids. The category response uses those ids
 * to flag which Category objects are selected, so it relies on what the latest detail response
 * left in those fields. Saving validates the form, returns to view mode, builds a categoryIds
 * string such as "5:0,7:1", posts the update and, on success, reloads both lists. The class also
 * handles the region picker callbacks and the share feature.
 */
package com.milavo.nsyb.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.AddProductAdapter;
import com.milavo.nsyb.adapter.CategoryAdapter;
import com.milavo.nsyb.adapter.MainCategoryAdapter;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AlterShopInfoRequestBean;
import com.milavo.nsyb.data.dto.Category;
import com.milavo.nsyb.data.dto.GetGatedataReqBean;
import com.milavo.nsyb.data.dto.GetShopInfoRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.entity.ShopDetailEntity;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.popwindow.LocationWindow;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.DrawableUtils;
import com.milavo.nsyb.util.componentcontrol.ListUtils;
import com.milavo.nsyb.util.componentcontrol.ScreenUtils;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.util.share.ShareUtil;
import com.milavo.nsyb.widget.ClearEditText;
import com.milavo.nsyb.widget.ExpandGridView;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state links the asynchronous responses: the detail response writes the category ids, the
 * location ids and the text fields. Later the category response, the save path and the update
 * request all read them.
 */
public class AlterShopDetailsActivity extends BaseActivity implements
        LocationListener {

    private TextView shopName;
    private ImageView realShopCertifiIv;
    private TextView shopLocation;
    private ClearEditText et_shop_introduct;
    private TextView shop_introduct;
    private TextView rightText;
    private Context context;
    /**
     * List handed to AddProductAdapter at construction; setViewModel checks its size to choose
     * between the empty-product hint and the product grid.
     */
    private List<String> addProducts;
    private AddProductAdapter addProductAdapter;
    private LocationWindow mLocationWindow;
    /**
     * Holds "0" for personal or "1" for enterprise, as mapped in setShopsDetail. It is assigned
     * from the server only in the view-mode branch of the detail response, so edit mode sees the
     * value from the last view-mode load.
     */
    private String businessModel;
    private RadioGroup rg_business_model;
    private TextView businessModel_name;
    private ExpandGridView mianClassify_gridView;
    private ScrollView scroll_view;
    private ExpandGridView mainProductGv;

    private TextView et_where_location;
    private TextView main_product;
    private String mainProduct;

    private CategoryAdapter adapter;
    private MainCategoryAdapter mainCategoryAdapter;
    /**
     * Plain id of the chosen main category, set by the detail response or by a tap in the main
     * grid; setShopsDetail refuses to save while it is empty.
     */
    private String mainCategoryId;
    /**
     * Comma-joined "id:1" entries for the selected non-main categories, for example "7:1,9:1".
     */
    private String selectedOtherCategoryId;
    /**
     * Value sent as the update's category list: the main entry "id:0" first, then any other
     * entries, for example "5:0,7:1,9:1".
     */
    private String categoryIds;

    /**
     * Ids the detail response marked with isCheck "1". The category response uses them to
     * pre-select items; the list is cleared before each refill so reloads do not accumulate ids.
     */
    private List<String> initSelectedOtherCategoryIdList = new ArrayList<String>();

    private List<Category> mainCateList = new ArrayList<Category>();
    /**
     * Copies of just the pre-selected other categories, shown in view mode instead of the full
     * list.
     */
    private List<Category> cateList = new ArrayList<Category>();
    /**
     * Reused both as the full list from the category response and as the adapter data that
     * selectCategory scans.
     */
    private List<Category> allCateList = null;

    private ClearEditText et_shop_address;
    private TextView shopAddress;

    private ExpandGridView otherClassify_gridView;

    private TextView single_selection_tv;
    private TextView more_selection_tv;

    /**
     * Decides what the back key, the left title button and the right title text do.
     */
    private boolean isEditModel = false;
    private TextView currentTitle;
    private ShopDetailEntity entity;
    private Dialog loadingDialog;

    private TextView shop_share;
    private TextView main_category_selected;
    /**
     * Region ids sent with the update. They come from the detail response unless the location
     * picker replaces them; a level the picker leaves out becomes "0".
     */
    private String originAreaId;
    private String originCityId;
    private String originProvinceId;
    /**
     * Main category in request form "id:0", kept in step with mainCategoryId wherever either is
     * set.
     */
    private String selectedMainCategoryId;
    private String shopsDesc;
    private String shopsName;
    private UMSocialService umSocialService;

    /**
     * Main category name used only in the share text. It stays null until a detail response
     * contains a checked main category.
     */
    private String mianCategoryName = null;

    @Override
    protected void initTitleBar() {
        // Left button leaves edit mode when editing and closes the screen otherwise, the same as
        // the back key in onBack.
        View leftView = titleBar.findViewById(R.id.titlebar_layout_left);
        ((TextView) titleBar.findViewById(R.id.titlebar_tv_left))
                .setText(R.string.back);
        leftView.setVisibility(View.VISIBLE);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditModel) {
                    // Hides the keyboard using the description field's window token before the
                    // edit widgets are hidden.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            et_shop_introduct.getWindowToken(), 0);
                    setViewModel();
                } else {
                    finish();
                }
            }
        });
        currentTitle = (TextView) titleBar.findViewById(R.id.title);
        currentTitle.setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.titlebar_layout_right).setVisibility(
                View.VISIBLE);
        rightText = (TextView) titleBar.findViewById(R.id.titlebar_tv_right);
        // Leaves a 4dp gap between the edit icon set in setViewModel and the right title text.
        rightText.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(mContext, 4));
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.INVISIBLE);// 先放这里，在接口中onResponse中获取entity后setvisible

        titleBar.findViewById(R.id.icon_add).setVisibility(View.GONE);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_alter_shop_detail;
    }

    @Override
    protected void initView() {
        // Created here because initData shows it straight away; the category response is what
        // dismisses it.
        loadingDialog = DialogUtil.createLoadingDialog(this);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        shopName = (TextView) findViewById(R.id.tv_shop_name);
        realShopCertifiIv = (ImageView) findViewById(R.id.altershop_iv_shiti);
        shopLocation = (TextView) findViewById(R.id.tv_shop_location);
        businessModel_name = (TextView) findViewById(R.id.tv_business_model);
        shop_introduct = (TextView) findViewById(R.id.tv_shops_desc);
        et_shop_introduct = (ClearEditText) findViewById(R.id.et_shops_desc);
        et_where_location = (TextView) findViewById(R.id.et_where_location);
        main_product = (TextView) findViewById(R.id.tv_main_product);

        mainProductGv = ((ExpandGridView) findViewById(R.id.main_product_gv));
        et_shop_address = (ClearEditText) findViewById(R.id.et_shop_address);
        shopAddress = (TextView) findViewById(R.id.tv_shop_address);

        main_category_selected = (TextView) findViewById(R.id.main_category_selected);
        mianClassify_gridView = (ExpandGridView) findViewById(R.id.main_classify_gv);
        otherClassify_gridView = (ExpandGridView) findViewById(R.id.other_classify_gv);
        single_selection_tv = (TextView) findViewById(R.id.single_selection_tv);
        more_selection_tv = (TextView) findViewById(R.id.more_selection_tv);

        rg_business_model = (RadioGroup) findViewById(R.id.rg_business_model);

        shop_share = (TextView) findViewById(R.id.shop_share);
        shop_share.setOnClickListener(this);
        shopLocation.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Dismissed only by the category response or its error handler, not by the detail request.
        loadingDialog.show();
        context = this;
        addProducts = new ArrayList<String>();
        addProductAdapter = new AddProductAdapter(context, addProducts);
        mainProductGv.setAdapter(addProductAdapter);

        // Starts with no data; the category response fills it with the full list in edit mode or
        // the pre-selected copies in view mode.
        adapter = new CategoryAdapter(getApplicationContext(), null);
        otherClassify_gridView.setAdapter(adapter);
        otherClassify_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AlterShopDetailsActivity.this.setThirdCateChecked(position);
            }
        });

        // Must come after both adapters exist: setViewModel calls setEditStatus on the product
        // adapter, and its category response calls setData on the category adapter.
        setViewModel();
        umSocialService = ShareUtil.getUmSocialService();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_tv_right) {
            if (!isEditModel) {
                // Shown before the edit requests are queued; getFirstCateData's response dismisses
                // it.
                loadingDialog.show();
                setEditModel();
            } else {

                // In edit mode the right text reads "complete", so this tap saves instead of
                // switching modes.
                setShopsDetail();
            }
        } else if (v.getId() == R.id.tv_shop_location) {
            // The region can only be changed while editing; in view mode the tap is ignored.
            if (isEditModel) {
                SoftInputWindowUtils
                        .closeSoftInputWindow(AlterShopDetailsActivity.this);
                // Built once on first use and reused on later taps; the selection comes back
                // through onSelectedLocation.
                if (mLocationWindow == null) {
                    mLocationWindow = new LocationWindow(mContext,
                            AlterShopDetailsActivity.this);
                }
                mLocationWindow.showLocation();
            }
        } else if (v.getId() == R.id.shop_share) {
            SoftInputWindowUtils
                    .closeSoftInputWindow(AlterShopDetailsActivity.this);
            ShareUtil.openShare(umSocialService, mContext);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and returns, leaving edit mode and
     * the entered data untouched. The name comes from the detail response, not from an input here.
     * For example, a 31-character name is rejected while 30 characters pass.
     */
    private void setShopsDetail() {
        if (TextUtils.isEmpty(shopsName)) {
            showToast("请输入商铺名称");
            return;
        }
        if (shopsName.length() > 30) {
            showToast("商铺名称不能超过30个字");
            return;
        }
        if (ListUtils.isEmpty(shopLocation.getText().toString())) {
            showToast("请输入商铺所在地");
            return;
        }
        if (ListUtils.isEmpty(et_shop_address.getText().toString())) {
            showToast("请输入商铺地址");
            return;
        }
        // With no radio button checked, businessModel keeps the value from the last view-mode
        // load. That is the case whenever the radio group is hidden because a model was already
        // set.
        int checkedRbId = rg_business_model.getCheckedRadioButtonId();
        if (checkedRbId == R.id.rg_business_model_personal) {
            businessModel = "0";
        } else if (checkedRbId == R.id.rg_business_model_enterprise) {
            businessModel = "1";
        }
        if (!"0".equals(businessModel) && !"1".equals(businessModel)) {
            showToast("请选择经营模式");
            return;
        }

        // Checks the plain id, not selectedMainCategoryId, so a main category must have been
        // loaded or tapped.
        if (ListUtils.isEmpty(mainCategoryId)) {
            showToast("请选择主营分类");
            return;
        }
        // Order matters: the screen returns to view mode and queues the reload requests first,
        // then categories are read from the current adapter selections and the update is sent.
        // mainCategoryAdapter exists here because saving is reachable only after setEditModel ran
        // initMainAdapter.
        setViewModel();
        selectCategory();
        getAlterShop();
    }

    /**
     * 此处获取的是selectedMainCategoryId 格式：1:0
     */
    private void selectCategory() {
        StringBuffer otherSbf = new StringBuffer();
        // In edit mode this is the same list instance the main grid uses, so one Category can
        // carry both the main flag and the other-selected flag.
        allCateList = adapter.getData();
        for (Category entity : allCateList) {
            // Main-flagged items are skipped so the main category never also appears as ":1".
            // Items with an empty id are skipped too.
            if (entity.isSelected() && !entity.isMainIsSelected()) {
                if (!"".equals(entity.getCategoryId())) {
                    // A comma follows every entry unless the list has exactly one item. For
                    // example, selecting 7 and 9 gives "7:1,9:1,", and the trailing comma is
                    // stripped below.
                    if (allCateList.size() == 1) {
                        otherSbf.append(entity.getCategoryId()).append(":1");
                    } else if (allCateList.size() > 1) {
                        otherSbf.append(entity.getCategoryId()).append(":1")
                                .append(",");
                    }
                }
            }
        }
        String str = otherSbf.toString();
        if (!ListUtils.isEmpty(str)) {
            // only a trailing separator is dropped
            selectedOtherCategoryId = str.endsWith(",") ? str.substring(0, str.length() - 1) : str;
        } else {
            selectedOtherCategoryId = "";
        }
        mainCateList = mainCategoryAdapter.getData();
        // Scans the main grid's items; if more than one carries the main flag, the last one wins.
        for (Category entity : mainCateList) {
            if (entity.isMainIsSelected()) {
                selectedMainCategoryId = entity.getCategoryId() + ":" + "0";
            }
        }
        // With no other selections the result is just the main entry, for example "5:0"; otherwise
        // something like "5:0,7:1,9:1".
        if ("".equals(selectedOtherCategoryId)) {
            categoryIds = selectedMainCategoryId;
        } else {
            categoryIds = selectedMainCategoryId + ","
                    + selectedOtherCategoryId;
        }

    }

    /**
     * 店铺信息详情，根据isEditModel判断是编辑还是查看
     */
    public void getShopDetailInfo(final boolean isEditModel) {
        ResponseListener<ShopDetailEntity> shopInfoListener = new ResponseListener<ShopDetailEntity>() {

            @Override
            public void onResponse(ResultBean<ShopDetailEntity> result) {
                // Any non-zero status or missing object falls through to the toast with the server
                // message; the loading dialog is left to the category response.
                if (result.getStatusCode() == 0 && result.getObject() != null) {
                    // Scrolls the content back to the top so the refreshed fields are seen from
                    // the start.
                    scroll_view.smoothScrollTo(scroll_view.getScrollY(), 0);
                    entity = result.getObject();
                    if (entity.getShopstatus().equals("1")) {
                        realShopCertifiIv.setVisibility(View.VISIBLE);
                    }
                    rightText.setVisibility(View.VISIBLE);
                    // The location text is province, city and area names joined with no separator,
                    // while the matching ids are kept separately for the update.
                    shopLocation.setText(entity.getProvince()
                            + entity.getCity() + entity.getArea());
                    originProvinceId = entity.getProvinceId();
                    originCityId = entity.getCityId();
                    originAreaId = entity.getAreaId();

                    shopsName = entity.getShopsName();
                    shopName.setText(shopsName);

                    et_where_location.setText(entity.getMarketName());
                    // 得到主营分类
                    if (!ListUtils.isEmpty(entity.getZyCategory())) {
                        List<ShopDetailEntity.MainCategoryEntity> mainCategoryIdList = entity.getZyCategory();
                        for (ShopDetailEntity.MainCategoryEntity mainCategoryEntity : mainCategoryIdList) {
                            if (mainCategoryEntity.getIsCheck().equals("1")) {
                                main_category_selected.setText(mainCategoryEntity.getCateName());
                                
                                mianCategoryName = mainCategoryEntity.getCateName();
                                mainCategoryId = mainCategoryEntity.getCategoryId();
                                selectedMainCategoryId = mainCategoryEntity.getCategoryId() + ":" + "0";
                            }
                        }
                    }
                    // 得到经营分类
                    if (!ListUtils.isEmpty(entity.getJyCategory())) {
                        List<ShopDetailEntity.OtherCategoryEntity> otherCategoryIdList = entity.getJyCategory();
                        initSelectedOtherCategoryIdList.clear();
                        for (int i = 0; i < otherCategoryIdList.size(); i++) {
                            if (otherCategoryIdList.get(i).getIsCheck().equals("1")) {
                                initSelectedOtherCategoryIdList.add(otherCategoryIdList.get(i).getCategoryId());
                            }
                        }
                        //解析得到已经选中的分类id
                        StringBuffer sbf = new StringBuffer();
                        // Builds "id:1" entries joined by commas. For example, ids 7 and 9 give
                        // "7:1,9:1," before the trailing comma is removed; a single id 7 gives
                        // "7:1".
                        int count = initSelectedOtherCategoryIdList.size();
                        if (!ListUtils.isEmpty(initSelectedOtherCategoryIdList)) {
                            for (int i = 0; i < count; i++) {
                                if (count == 1) {
                                    sbf.append(initSelectedOtherCategoryIdList.get(i)).append(":1");
                                } else if (count > 1) {
                                    sbf.append(initSelectedOtherCategoryIdList.get(i))
                                            .append(":1").append(",");
                                }
                            }
                            String str = sbf.toString();
                            // only a trailing separator is dropped
                            selectedOtherCategoryId = str.endsWith(",") ? str.substring(0, str.length() - 1) : str;
                        }
                    }

                    // Combined here so categoryIds matches the server state even if the user saves
                    // without touching the category grids.
                    categoryIds = selectedMainCategoryId + ","
                            + selectedOtherCategoryId;
                    // Share text is the shop name, main products, main category name and
                    // description on separate lines, pointing at a page built from the business
                    // id.
                    String content = entity.getShopsName()
                            + "\n主营商品：" + entity.getMainProduct()
                            + "\n主营分类：" + mianCategoryName + "\n"
                            + entity.getShopsDesc();
                    String targetUrl = Urls.HTML5_URL + "shop"
                            + Constant.BUSINESS_ID + ".html";
                    ShareUtil.initShare(umSocialService, context, null,
                            R.drawable.android_template, content, targetUrl);

                    // 通过isEditModel判断是编辑还是查看
                    if (!isEditModel) {// 查看
                        if(ListUtils.isEmpty(mainCategoryId)){
                            main_category_selected.setVisibility(View.GONE);
                        }
                        
                        // View mode: an empty product string shows the hint text and an empty
                        // grid; otherwise the grid lists one read-only cell per item.
                        mainProduct = entity.getMainProduct();
                        if (TextUtils.isEmpty(mainProduct)) {
                            main_product.setVisibility(View.VISIBLE);
                            main_product.setText(R.string.hint_empty_main_product);
                            mainProductGv.setVisibility(View.GONE);
                            addProductAdapter.getData().clear();
                            addProductAdapter.notifyDataSetChanged();
                        } else {
                            main_product.setVisibility(View.GONE);
                            mainProductGv.setVisibility(View.VISIBLE);
                            addProductAdapter.getData().clear();
                            // Splits the stored product string on commas, so "rice,beans" becomes
                            // two cells.
                            for (String product : mainProduct.split(",")) {
                                addProductAdapter.getData().add(product);
                            }
                            addProductAdapter.setEditStatus(false);
                            addProductAdapter.notifyDataSetChanged();
                        }
                        shopsDesc = entity.getShopsDesc();
                        if (TextUtils.isEmpty(shopsDesc)) {
                            shop_introduct.setText(R.string.hint_empty_shops_desc);
                        } else {
                            shop_introduct.setText(shopsDesc);
                        }
                        businessModel = entity.getBusinessModel();
                        // Only "0" is labelled personal; any other value, including null, is
                        // labelled enterprise.
                        if ("0".equals(businessModel)) {
                            businessModel_name.setText("个人经营");
                        } else {
                            businessModel_name.setText("企业经营");
                        }
                        shopAddress.setText(entity.getAddress());
                    } else {// 编辑
                        // Edit mode fills the editable fields; the product grid keeps its current
                        // items and only switches to editable cells.
                        et_shop_address.setText(entity.getAddress());
                        mainProduct = entity.getMainProduct();
                        main_product.setVisibility(View.GONE);
                        mainProductGv.setVisibility(View.VISIBLE);
                        addProductAdapter.setEditStatus(true);

                        shopsDesc = entity.getShopsDesc();
                        if (TextUtils.isEmpty(shopsDesc)) {
                            et_shop_introduct.setText("");
                            et_shop_introduct
                                    .setHint(R.string.hint_empty_shops_desc);
                        } else {
                            et_shop_introduct.setText(shopsDesc);
                        }
                        // Relies on businessModel from the previous view-mode load. When it is
                        // empty the radio group is shown so the user must pick; otherwise the
                        // label stays and the loaded value is saved unchanged.
                        if (ListUtils.isEmpty(businessModel)) {
                            businessModel_name.setVisibility(View.GONE);
                            rg_business_model.setVisibility(View.VISIBLE);
                        } else {
                            businessModel_name.setVisibility(View.VISIBLE);
                            rg_business_model.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showToast("" + result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }
        };
        sendShopDetailInfoRequest(shopInfoListener);
    }

    private void sendShopDetailInfoRequest(
            ResponseListener<ShopDetailEntity> Listener) {
        // The detail is looked up by the logged-in user's id alone.
        GetShopInfoRequestBean reuestBean = new GetShopInfoRequestBean();
        reuestBean.setUserId(Constant.ID);
        MapRequest<ShopDetailEntity> shopDetail_request = new MapRequest<ShopDetailEntity>(
                reuestBean, Listener, true) {

            @Override
            protected TypeToken<ResultBean<ShopDetailEntity>> getTypeToken() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse
                // the response body into ResultBean of ShopDetailEntity.
                return new TypeToken<ResultBean<ShopDetailEntity>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(shopDetail_request);
    }

    /**
     * 修改商铺
     */
    private void getAlterShop() {
        ResponseListener<ResultBean> alterInfoListener = new ResponseListener<ResultBean>() {

            @Override
            public void onResponse(ResultBean<ResultBean> result) {
                // On success both lists are fetched again in view mode, so the screen shows what
                // the server stored.
                if (result.getStatusCode() == 0) {
                    showToast("修改商铺成功");
                    getShopDetailInfo(false);
                    getFirstCateData(false);
                } else {
                    showToast("" + result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }
        };
        sendAlterShopInfoRequest(alterInfoListener);
    }

    private void sendAlterShopInfoRequest(ResponseListener<ResultBean> listener) {
        AlterShopInfoRequestBean requestBean = new AlterShopInfoRequestBean();
        // The profile is sent as a whole: the name and region come from fields filled by the
        // detail response or the picker, while the description and address come from the edit
        // boxes.
        requestBean.setBusinessId(Constant.BUSINESS_ID);
        requestBean.setUserId(Constant.ID);
        requestBean.setShopsName(shopsName);
        requestBean.setBusinessModel(businessModel);
        requestBean.setCategoryIds(categoryIds);
        requestBean.setProvinceId(originProvinceId);
        requestBean.setCityId(originCityId);
        requestBean.setAreaId(originAreaId);
        requestBean.setShopsDesc(et_shop_introduct.getText().toString());

        // Joins the non-null product entries with commas and drops the final comma, so ["rice",
        // null, "beans"] becomes "rice,beans". An empty list sends an empty string.
        if (addProductAdapter.getData() != null
                && addProductAdapter.getData().size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < addProductAdapter.getData().size(); i++) {
                if (addProductAdapter.getData().get(i) != null) {
                    sb.append(addProductAdapter.getData().get(i)).append(",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            requestBean.setMainProduct(sb.toString());
        } else {
            requestBean.setMainProduct("");
        }

        requestBean.setAddress(et_shop_address.getText().toString());
        MapRequest<ResultBean> alterInfo_rquest = new MapRequest<ResultBean>(
                requestBean, listener, true) {

            @Override
            protected TypeToken<ResultBean<ResultBean>> getTypeToken() {
                return new TypeToken<ResultBean<ResultBean>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(alterInfo_rquest);
    }

    /**
     * 获取一级 分类
     *
     * @param isEditModel
     */
    private void getFirstCateData(final boolean isEditModel) {
        ResponseListener<List<Category>> listener = new ResponseListener<List<Category>>() {

            @Override
            public void onResponse(ResultBean<List<Category>> result) {
                if (result.getStatusCode() == 0) {
                    // Cleared on every success so the view-mode list holds only this response's
                    // matches.
                    cateList.clear();
                    loadingDialog.dismiss();
                    allCateList = result.getObject();
                    if (allCateList != null) {
                        for (int i = 0; i < allCateList.size(); i++) {

                            // Flags the loaded main category on the shared Category object so the
                            // main grid shows it as chosen.
                            if (!TextUtils.isEmpty(mainCategoryId)) {
                                if (mainCategoryId.equals(allCateList.get(i).getCategoryId())) {
                                    allCateList.get(i).setMainIsSelected(true);
                                }
                            }

                            if (!ListUtils.isEmpty(initSelectedOtherCategoryIdList)) {
                                if (initSelectedOtherCategoryIdList.size() > 0) {
                                    for (String itemId : initSelectedOtherCategoryIdList) {
                                        if (itemId.equals(allCateList.get(i).getCategoryId())) {
                                            // The view list gets a fresh copy carrying only id and
                                            // name, while the original object in the full list is
                                            // flagged selected for the edit grid.
                                            Category entity = new Category();
                                            entity.setCategoryId(allCateList.get(i).getCategoryId());
                                            entity.setCateName(allCateList.get(i).getCateName());
                                            cateList.add(entity);
                                            allCateList.get(i).setSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                        // In edit mode both grids get the same list instance, so selection flags
                        // set through one grid are seen by the other and by selectCategory.
                        if (isEditModel) {
                            adapter.setData(allCateList);
                            mainCategoryAdapter.setData(allCateList);
                        } else {
                            adapter.setData(cateList);
                        }
                    } else {
                        loadingDialog.dismiss();
                        showToast("获取数据失败");
                    }
                } else {
                    loadingDialog.dismiss();
                    showToast("" + result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                loadingDialog.dismiss();
                showToast(getErrorMsg());
            }
        };
        sendCateInfoRequest(listener);
    }

    private void sendCateInfoRequest(ResponseListener<List<Category>> listener) {
        GetGatedataReqBean reqBean = new GetGatedataReqBean();
        reqBean.setMarketId(Constant.MARKET_ID);
        reqBean.setBusinessId(Constant.BUSINESS_ID);
        // Uses a 30-second timeout with zero retries; with no retries the 2f backoff multiplier
        // has no effect.
        reqBean.setSortByCategory("2");
        MapRequest<List<Category>> request = new MapRequest<List<Category>>(
                reqBean, listener) {

            @Override
            protected TypeToken<ResultBean<List<Category>>> getTypeToken() {
                return new TypeToken<ResultBean<List<Category>>>() {
                };
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0, 2f));
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Flips the selected flag of the tapped item in the other-category grid and redraws it.
     * selectCategory later reads these flags.
     */
    protected void setThirdCateChecked(int position) {
        Category optionCategory = (Category) adapter.getItem(position);
        if (!optionCategory.isSelected()) {
            optionCategory.setSelected(true);
        } else {
            optionCategory.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    private void initMainAdapter() {
        // A new adapter is made on every switch to edit mode. It starts empty and is filled by the
        // category response that setEditModel queued.
        mainCategoryAdapter = new MainCategoryAdapter(mContext, null);
        mianClassify_gridView.setAdapter(mainCategoryAdapter);
        mianClassify_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Category mainCategory = (Category) mainCategoryAdapter.getItem(position);
                // The tapped item becomes the main category in both id forms at once.
                mainCategoryId = mainCategory.getCategoryId();
                selectedMainCategoryId = mainCategory.getCategoryId() + ":" + "0";
                if (!mainCategory.isSelected()) {
                    mainCategory.setMainIsSelected(true);
                } else {
                    mainCategory.setMainIsSelected(true);
                }

                mainCategoryAdapter.notifyDataSetChanged();
                mainCateList = mainCategoryAdapter.getData();
                // Each main-flagged item loses its other-selected flag so it cannot be both at
                // once, and every main-flagged item except the tapped one loses its main flag.
                // Exactly one main remains.
                for (Category entity : mainCateList) {
                    if (entity.isMainIsSelected()) {
                        if (entity.isSelected()) {
                            entity.setSelected(false);
                        }
                        if (!entity.getCategoryId().equals(mainCategoryId)) {
                            entity.setMainIsSelected(false);
                        }
                    }
                }
                // The other-category grid shares these Category objects, so it is redrawn to drop
                // the ticks cleared above.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setEditModel() {
        isEditModel = true;
        // Requests go out before the widgets change; their responses arrive later and fill the
        // edit fields and both category grids.
        getShopDetailInfo(isEditModel);
        getFirstCateData(isEditModel);
        currentTitle.setText(R.string.edit_shop_info);
        rightText.setText(R.string.complete);
        rightText.setVisibility(View.VISIBLE);
        rightText.setCompoundDrawables(null, null, null, null);
        setEditVisiable(shopAddress, et_shop_address, true);
        main_product.setVisibility(View.GONE);
        mainProductGv.setVisibility(View.VISIBLE);
        addProductAdapter.setEditStatus(true);
        setEditVisiable(shop_introduct, et_shop_introduct, true);
        single_selection_tv.setText(R.string.single_selection);
        more_selection_tv.setText(R.string.more_selection);
        main_category_selected.setVisibility(View.GONE);
        mianClassify_gridView.setVisibility(View.VISIBLE);
        shop_share.setVisibility(View.GONE);
        // Must run during each switch to edit mode so that mainCategoryAdapter is non-null before
        // the category response or a save uses it.
        initMainAdapter();
        findViewById(R.id.ad_img).setVisibility(View.VISIBLE);
        otherClassify_gridView.setEnabled(true);
    }

    private void setViewModel() {
        isEditModel = false;
        // Every switch back to view mode refetches from the server, so unsaved edits are dropped.
        getShopDetailInfo(isEditModel);
        getFirstCateData(isEditModel);
        currentTitle.setText(R.string.service_shop_manage);
        rightText.setText(R.string.edit);
        Drawable drawable_edit = DrawableUtils
                .getDrawableForRes(R.mipmap.icon_focus_edit_white);
        drawable_edit.setBounds(0, 0, drawable_edit.getMinimumWidth(),
                drawable_edit.getMinimumHeight());
        rightText.setCompoundDrawables(drawable_edit, null, null, null);
        setEditVisiable(shopAddress, et_shop_address, false);
        addProductAdapter.setEditStatus(false);
        // Checked before the new detail response arrives, which sets the hint and grid visibility
        // again from the server's product string.
        if (addProducts == null || addProducts.size() == 0) {
            main_product.setVisibility(View.VISIBLE);
            mainProductGv.setVisibility(View.GONE);
        } else {
            mainProductGv.setVisibility(View.VISIBLE);
            main_product.setVisibility(View.GONE);
        }
        setEditVisiable(shop_introduct, et_shop_introduct, false);
        main_category_selected.setVisibility(View.VISIBLE);
        shop_share.setVisibility(View.VISIBLE);
        single_selection_tv.setText("");
        more_selection_tv.setText("");
        mianClassify_gridView.setVisibility(View.GONE);
        findViewById(R.id.ad_img).setVisibility(View.GONE);
        otherClassify_gridView.setEnabled(false);
    }

    /**
     * Shows one of a read-only label and its input box and hides the other. Focus is cleared
     * before an input is hidden so it does not keep the keyboard's target.
     */
    private void setEditVisiable(TextView textView, EditText editText,
                                 boolean visiable) {
        if (visiable) {
            editText.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            editText.clearFocus();
            editText.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getParentView() {
        return scroll_view;
    }

    @Override
    public void onGetLocationError(String msg) {

    }

    @Override
    public void onSelectedLocation(int type, String location, CityDTO province,
                                   CityDTO city, CityDTO county) {
        // The ids are stored on their own and only reach the server through the next save.
        shopLocation.setText(location);
        if (province == null) {
            // A missing level is sent as "0". For example, choosing a province and city with no
            // county gives an area id of "0".
            originProvinceId = "0";
        } else {
            originProvinceId = province.areaID;
        }
        if (city == null) {
            originCityId = "0";
        } else {
            originCityId = city.areaID;
        }
        if (county == null) {
            originAreaId = "0";
        } else {
            originAreaId = county.areaID;
        }

    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed here, so the base class never handles it. onBack decides
        // whether to leave edit mode or close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void onBack() {
        // Unlike the left title button, this path does not hide the keyboard before returning to
        // view mode.
        if (isEditModel) {
            setViewModel();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish share or login flows it started.
        ShareUtil.onActivityResult(umSocialService, requestCode, resultCode,
                data);
    }
}
