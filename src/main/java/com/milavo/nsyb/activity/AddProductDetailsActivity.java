/*
 * Screen where a seller fills in a new product and submits it: pictures, category, name, origin
 * area, unit, stock, price and description. Each picked picture is uploaded on its own as a string
 * through Volley, and the returned keys are kept comma-joined in picture alongside
 * picturesEntityList, which drives the image grid. The save buttons validate the form, confirm in
 * a dialog, then post an AddProductRequestBean; on success the screen opens HomeActivity and
 * closes itself and AddGoodActivity. isLoadingPhoto is shared by every exit and save path and
 * blocks them while an upload is pending. initData uses the views and imageAdapter built in
 * initView, so initView has to run first.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.ImageGridViewAdapter;
import com.milavo.nsyb.adapter.UnitListAdapter;
import com.milavo.nsyb.app.ActivityManager;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddProductRequestBean;
import com.milavo.nsyb.data.dto.Category;
import com.milavo.nsyb.data.dto.GetUnitlistRequestBean;
import com.milavo.nsyb.data.dto.ImageLoadRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.popwindow.LocationWindow;
import com.milavo.nsyb.popwindow.UnitListLocationWindow;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.ExpandGridView;
import com.milavo.nsyb.widget.SoftKeyboardRelativeLayout;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives pick and delete callbacks from the image grid's adapter, and area and unit choices
 * through LocationListener, and writes each into the form fields and the request state below.
 */
public class AddProductDetailsActivity extends BaseActivity implements ImageGridViewAdapter.PictureItem, ImageGridViewAdapter.DelPictureItem, LocationListener {

    private ExpandGridView image_gridview;
    private TextView product_cate_name;
    private EditText product_name;
    private TextView goodsArea;
    private EditText product_introduct;
    private TextView unit_name;
    private TextView stockSum;
    private TextView stockUnit;
    private CheckBox isChecked;
    private TextView priceSum;
    private TextView priceUnit;
    /**
     * Returned by getParentView, so this is the view handed to whichever LocationListener caller
     * asks for a parent.
     */
    private ImageView flag;

    public static final int REQUEST_SELECT_CATE = 6;// 选择种类
    public static final int REQUEST_SELECT_PHOTO = 7;// 选择图片
    private ListView listView;
    private UnitListAdapter adapter;
    private List<ProductUnitEntity> list;
    private PopupWindow popwWindow = null;
    private ImageView imgClose = null;
    private LocationWindow mLocationWindow;
    private UnitListLocationWindow mUnitListLocationWindow;
    /**
     * Request codes 4 to 7 must stay distinct, because onActivityResult tells the stock, price,
     * category and photo results apart only by these values.
     */
    private final int REQUEST_STOCK = 4;
    private final int REQUEST_PRICE = 5;

    private String productName;
    /**
     * Server code key of the chosen unit, which is what gets sent; unit_name, stockUnit and
     * priceUnit show the matching display value.
     */
    private String unit;
    /**
     * Raw String.valueOf form of the last stock value; only used to decide whether a default is
     * passed to the stock input screen.
     */
    private String stockCount;
    /**
     * Raw form of the last chosen price; restored into priceSum when isChecked is unchecked, and
     * checked before passing a default to the price input screen.
     */
    private String price;
    /**
     * Comma-separated picture keys in grid order, such as "a,b"; stays "" until the first upload
     * succeeds and is sent as-is in the add request.
     */
    private String picture = "";
    private String categoryId;
    private String businessId;
    private String userId;
    private String description;
    /**
     * The three origin ids stay null until a location is chosen; a missing level is stored as "0".
     */
    private String originProvinceId;
    private String originCityId;
    private String originAreaId;
    private CommonDialog dialog;
    private String newPicture;
    private String[] newPictureStr;
    private String imageHost;
    private Category mCategory;
    private ImageGridViewAdapter imageAdapter = null;

    /**
     * Backs the image grid; real pictures come first and a type-1 entry with no URL sits last,
     * except when three pictures are present and that entry has been dropped.
     */
    private List<GoodsDTO.PicturesEntity> picturesEntityList = new ArrayList<>();
    private StringBuffer sbf = null;
    /**
     * True from queuing an upload until its response or error arrives; while true, back
     * navigation, both save buttons and picking another picture only show a wait toast.
     */
    boolean isLoadingPhoto = false;

    @Override
    protected void initTitleBar() {
        View leftView = titleBar.findViewById(R.id.titlebar_layout_left);
        TextView tv = (TextView) titleBar.findViewById(R.id.titlebar_tv_left);
        tv.setText(R.string.back);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLoadingPhoto){
                    showToast("图片正在上传,请稍后");
                }else {
                    finish();
                }
            }
        });

        TextView title = (TextView) titleBar.findViewById(R.id.title);
        title.setText(R.string.new_product_detail);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_goods_detail;
    }

    @Override
    protected void initView() {
        final View ll_bottom = findViewById(R.id.ll_bottom);
        SoftKeyboardRelativeLayout layout = (SoftKeyboardRelativeLayout) findViewById(R.id.rl_container);
        layout.addSoftKeyboardListener(new SoftKeyboardRelativeLayout.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow() {
                ll_bottom.setVisibility(View.GONE);
            }

            @Override
            public void onSoftKeyboardHide() {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        });
        image_gridview = (ExpandGridView) findViewById(R.id.image_gridview);
        // The activity is passed as both the pick and the delete callback, so grid taps land in
        // clickSelectItem and clickDelItem.
        imageAdapter = new ImageGridViewAdapter(mContext, picturesEntityList, this, this);
        image_gridview.setAdapter(imageAdapter);

        product_cate_name = (TextView) findViewById(R.id.product_cate_name);// 分类
        product_name = (EditText) findViewById(R.id.product_name);// 名称
        goodsArea = (TextView) findViewById(R.id.product_area);// 地区
        product_introduct = (EditText) findViewById(R.id.product_introduct);// 描述

        unit_name = (TextView) findViewById(R.id.unit);// 计量单位
        stockSum = (TextView) findViewById(R.id.stockSum);// 库存数量
        stockUnit = (TextView) findViewById(R.id.stockUnit);// 库存单位
        isChecked = (CheckBox) findViewById(R.id.is_checked);
        priceSum = (TextView) findViewById(R.id.priceNum);// 价格数量
        priceUnit = (TextView) findViewById(R.id.priceUnit);// 价格单位
        flag = (ImageView) findViewById(R.id.flag);
        RelativeLayout choice_cate = (RelativeLayout) findViewById(R.id.choice_cate);
        RelativeLayout rlChoiceAdress = (RelativeLayout) findViewById(R.id.rl_choice_adress);
        RelativeLayout rlChoiceUnit = (RelativeLayout) findViewById(R.id.Rl_clickUnit);
        TextView putawayBtn = (TextView) findViewById(R.id.putaway_btn);
        TextView saveBtn = (TextView) findViewById(R.id.save_btn);
        choice_cate.setOnClickListener(listener);
        stockSum.setOnClickListener(listener);
        priceSum.setOnClickListener(listener);
        rlChoiceAdress.setOnClickListener(listener);
        rlChoiceUnit.setOnClickListener(listener);
        putawayBtn.setOnClickListener(listener);
        saveBtn.setOnClickListener(listener);
    }

    /**
     * One listener shared by every tappable form row and both buttons, dispatched by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choice_cate:
                    // editFlag 2 is passed to AddGoodActivity; the chosen category comes back in
                    // the REQUEST_SELECT_CATE branch of onActivityResult.
                    Bundle bundle = new Bundle();
                    bundle.putInt("editFlag", 2);
                    ActivityUtils.startActivityForResult(
                            AddProductDetailsActivity.this,
                            AddGoodActivity.class, bundle, REQUEST_SELECT_CATE);
                    break;

                case R.id.rl_choice_adress:// 选择地区
                    // The keyboard is closed first, and the location window is built once and
                    // reused on later taps.
                    SoftInputWindowUtils
                            .closeSoftInputWindow(AddProductDetailsActivity.this);
                    if(mLocationWindow==null){
                        mLocationWindow = new LocationWindow(mContext,
                                AddProductDetailsActivity.this);
                    }
                    mLocationWindow.showLocation();
                    break;

                case R.id.Rl_clickUnit:// 选择单位
                    SoftInputWindowUtils
                            .closeSoftInputWindow(AddProductDetailsActivity.this);
                    if(mUnitListLocationWindow==null){
                        mUnitListLocationWindow = new UnitListLocationWindow(mContext,AddProductDetailsActivity.this);
                    }
                    mUnitListLocationWindow.showUnit();
                    break;
                case R.id.stockSum:
                    // flag 3 marks the stock input; the current shown value is parsed as the
                    // default, e.g. "1.00" becomes 1.0. stockCount is "1.00" after initData, so
                    // the default is passed from the start.
                    Bundle bundle_stock = new Bundle();
                    bundle_stock.putInt("flag", 3);
                    if (!stockCount.equals("")) {
                        bundle_stock.putDouble("default_stock", Double.parseDouble(stockSum.getText().toString()));
                    }
                    bundle_stock.putString("unitName", unit_name.getText().toString());
                    ActivityUtils.startActivityForResult(AddProductDetailsActivity.this, PopActivty.class, bundle_stock, REQUEST_STOCK);
                    break;
                case R.id.priceNum:
                    // flag 4 marks the price input. While isChecked is checked, priceSum is made
                    // non-clickable, so this branch is not reached then.
                    Bundle bundle_price = new Bundle();
                    bundle_price.putInt("flag", 4);
                    if (!"".equals(price)) {
                        bundle_price.putDouble("default_price", Double.parseDouble(priceSum.getText().toString()));
                    }
                    ActivityUtils.startActivityForResult(AddProductDetailsActivity.this, PopActivty.class, bundle_price, REQUEST_PRICE);
                    break;
                case R.id.putaway_btn:// 保存并上架
                    // Checks run in a fixed order, and only the first failing one shows its toast:
                    // upload pending, no picture, then empty name, area, unit, stock and price.
                    if(isLoadingPhoto){
                        showToast("图片正在上传,请稍后");
                    }else {
                        if (!"".equals(picture) && picture != null) {
                            if (TextUtils.isEmpty(product_name.getText().toString())) {
                                showToast("请输入产品名称");
                            } else if (TextUtils.isEmpty(goodsArea.getText()
                                    .toString())) {
                                showToast("请选择商品原产地");
                            } else if (TextUtils.isEmpty(unit_name.getText()
                                    .toString())) {
                                showToast("请选择单位");
                            } else if (TextUtils.isEmpty(stockSum.getText()
                                    .toString())) {
                                showToast("请新增库存数量");
                            } else if (TextUtils.isEmpty(priceSum.getText()
                                    .toString())) {
                                showToast("请新增单价价格");
                            } else {
                                dialog = new CommonDialog(mContext);
                                dialog.show();
                                dialog.setTitle("确认上架该商品吗");
                                dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Option "1" asks the server to save and list the product
                                        // at once; the dialog is dismissed right after the request
                                        // is queued, not after the reply.
                                        getAddProductInfo("1");
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            showToast("请选择图片");
                        }
                    }
                    break;

                case R.id.save_btn:// 保存
                    // Same checks as the save-and-list button; only the dialog title and the
                    // option differ.
                    if(isLoadingPhoto){
                        showToast("图片正在上传,请稍后");
                    }else {
                        if (!"".equals(picture) && picture != null) {
                            if (TextUtils.isEmpty(product_name.getText().toString())) {
                                showToast("请输入产品名称");
                            } else if (TextUtils.isEmpty(goodsArea.getText()
                                    .toString())) {
                                showToast("请选择商品原产地");
                            } else if (TextUtils.isEmpty(unit_name.getText()
                                    .toString())) {
                                showToast("请选择单位");
                            } else if (TextUtils.isEmpty(stockSum.getText()
                                    .toString())) {
                                showToast("请新增库存数量");
                            } else if (TextUtils.isEmpty(priceSum.getText()
                                    .toString())) {
                                showToast("请新增单价价格");
                            } else {
                                dialog = new CommonDialog(mContext);
                                dialog.show();
                                dialog.setTitle("确认保存该商品吗");
                                dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Option "" saves without listing; getAddProductInfo maps
                                        // it to home position 1.
                                        getAddProductInfo("");
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            showToast("请选择图片");
                        }
                    }

                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected void initData() {
        // Expects a Serializable Category under "category" in the launching intent's extras; its
        // id is the default categoryId until another category is picked.
        userId = Constant.ID;
        businessId = Constant.BUSINESS_ID;
        mCategory = (Category)getIntent().getExtras().getSerializable("category");
        categoryId = mCategory.getCategoryId();
        product_cate_name.setText(mCategory.getCateName()+"");
        productName = product_name.getText().toString();
        // Default unit label paired with code key "1"; any unit chosen later replaces both
        // together.
        unit_name.setText("吨");
        unit = "1";
        stockUnit.setText(unit_name.getText().toString());
        priceUnit.setText("元/" + unit_name.getText().toString());
        stockCount = stockSum.getText().toString();
        isChecked
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checking the box forces the shown price to "0.00" and locks it.
                        // Unchecking shows the stored price again and unlocks it.
                        if (isChecked) {
                            priceSum.setText("0.00");
                            priceSum.setClickable(false);
                        } else {
                            // price holds a String.valueOf form, so for example "12.5" is shown as
                            // "12.50".
                            priceSum.setText(new DecimalFormat("0.00").format(Double.parseDouble(price)));
                            priceSum.setClickable(true);
                        }

                    }
                });
        // These defaults make stockCount and price non-empty, so the stock and price rows pass
        // them to the input screen as starting values.
        stockCount = "1.00";
        stockSum.setText(stockCount);
        price = "1.00";
        priceSum.setText(price);
        // The list is still empty here, so this always adds the trailing type-1 entry that uploads
        // insert before and deletion restores.
        if(picturesEntityList.size()<3){
            GoodsDTO.PicturesEntity entity = new GoodsDTO.PicturesEntity();
            entity.setType(1);
            picturesEntityList.add(entity);
        }
        imageAdapter.setData(picturesEntityList);

        /* 触摸时让输入框获取焦点 */
        product_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch after focus is forced
                // onto it.
                product_name.setFocusable(true);
                product_name.setFocusableInTouchMode(true);
                product_name.requestFocus();
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled sub-screen leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_CATE:
                    if (data != null) {
                        Bundle bundleCategory = data.getExtras();
                        String categoryName = bundleCategory
                                .getString("categoryName");
                        // categoryId is replaced with whatever comes back, while the shown name
                        // only changes when the returned name is non-empty.
                        categoryId = bundleCategory.getString("categoryId");
                        if (!TextUtils.isEmpty(categoryName)) {
                            product_cate_name.setText(categoryName);
                        }
                    }
                    break;

                case REQUEST_SELECT_PHOTO:
                    // The picker returns the image as a string under "byteArray", and it is
                    // uploaded unchanged. The flag is set just after queuing, and the response
                    // listener clears it.
                    Bundle bundleImage = data.getExtras();
                    getImageLoadInfo(bundleImage.getString("byteArray"));
                    isLoadingPhoto = true;
                    showToast("开始上传");
                    break;

                case REQUEST_STOCK:
                    Bundle b = data.getExtras();
                    double lastStock = b.getDouble("last_stock");
                    String strTemp = "";
                    // lastStock + "" is never empty; for example 2.5 becomes "2.5", so stockCount
                    // is always assigned. getDouble yields 0.0 when the key is absent.
                    if (!TextUtils.isEmpty(lastStock + "")) {
                        strTemp = String.valueOf(lastStock);
                    }
                    stockCount = strTemp;
                    // The display is rounded to two decimals, e.g. 3.456 shows "3.46", while
                    // stockCount keeps "3.456"; the request sends the displayed text, so the
                    // rounded value is what is submitted.
                    DecimalFormat dfsk = new DecimalFormat("0.00");
                    stockSum.setText(dfsk.format(lastStock));
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;

                case REQUEST_PRICE:
                    Bundle bundle = data.getExtras();
                    // price is replaced every time, because the string of a double is never empty;
                    // isChecked's state is not changed here.
                    double lastPrice = bundle.getDouble("last_price");
                    if (!TextUtils.isEmpty(lastPrice + "")) {
                        price = String.valueOf(lastPrice);
                    }
                    DecimalFormat df = new DecimalFormat("0.00");
                    priceSum.setText(df.format(lastPrice));
                    InputMethodManager imments = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imments.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Wraps the image string in an ImageLoadRequestBean; the reply is parsed as
     * ResultBean<String>, whose object is the stored picture key.
     */
    private void sendImageRequest(ResponseListener<String> listener, String byteArray) {
        ImageLoadRequestBean requestBean = new ImageLoadRequestBean();
        requestBean.setImageStr(byteArray);
        MapRequest<String> image_request = new MapRequest<String>(
                requestBean, listener) {

            @Override
            protected TypeToken<ResultBean<String>> getTypeToken() {
                return new TypeToken<ResultBean<String>>() {
                };
            }
        };
        // 20 second timeout with zero retries, so the 2.0 backoff multiplier never comes into
        // play.
        image_request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0,
                2.0f)); // 设置超时时间
        // Add the request to the queue
        VolleySingleton.getInstance().addToRequestQueue(image_request);
    }

    /**
     * Uploads one picture and, on success, adds its key to the grid list and to picture, keeping
     * at most three pictures.
     */
    private void getImageLoadInfo(String byteArray) {
        ResponseListener<String> imageListener = new ResponseListener<String>() {

            @Override
            public void onResponse(ResultBean<String> result) {
                if (result.getStatusCode() == 0) {
                    isLoadingPhoto = false;
                    newPicture = result.getObject();
                    // picture is first extended here, then rebuilt from the grid list below, so
                    // the list decides its final value.
                    sbf = new StringBuffer();
                    if (TextUtils.isEmpty(picture)) {
                        sbf.append(newPicture);
                    } else {
                        sbf.append(",").append(newPicture);
                    }
                    picture = sbf.toString();
                    imageHost = Urls.IMAGE_URL;
                    GoodsDTO.PicturesEntity entity = new GoodsDTO.PicturesEntity();
                    entity.setImgHost(imageHost);
                    entity.setUrl170(newPicture);
                    // Inserts before the trailing type-1 entry, e.g. [A, entry] becomes [A, B,
                    // entry].
                    picturesEntityList.add(picturesEntityList.size()-1, entity);
                    imageAdapter.setData(picturesEntityList);

                    StringBuilder sb = new StringBuilder();
                    if(picturesEntityList!=null&&picturesEntityList.size()>0){
                        // Stops before the last element to skip the trailing entry; with [A, B, C,
                        // entry] this builds "A,B,C,".
                        for(int i=0;i<picturesEntityList.size()-1;i++){
                            sb.append(picturesEntityList.get(i).getUrl170()+",");
                        }
                    }
                    // Drops the trailing comma; the list holds at least the new picture and the
                    // trailing entry here, so sb is never empty.
                    sb.deleteCharAt(sb.length()-1);
                    picture = sb.toString();

                    // With three pictures the list has four elements, and removing index 3 drops
                    // the trailing entry, so the grid holds exactly the three pictures.
                    if(picturesEntityList.size()>3){
                        picturesEntityList.remove(3);
                    }
                    imageAdapter.setData(picturesEntityList);
                    showToast("上传图片成功");
                } else {
                    // Failure only clears the flag; picture and the grid are left as they were.
                    isLoadingPhoto = false;
                    showToast("上传图片失败");
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                isLoadingPhoto = false;
                showToast(getErrorMsg());
            }
        };
        // 发送上传图片的请求
        sendImageRequest(imageListener, byteArray);
    }

    /**
     * option "" maps to position 1 and "1" to position 2; both go to HomeActivity with flag "2"
     * and close AddGoodActivity and this screen. A non-zero status only shows the server's
     * message.
     */
    private void getAddProductInfo(final String option) {
        ResponseListener addProductListener = new ResponseListener() {

            @Override
            public void onResponse(ResultBean result) {
                int position = 0;
                if (result.getStatusCode() == 0) {
                    if ("".equals(option)) {
                        showToast("新增商品保存成功");
                        position = 1;
                    } else if ("1".equals(option)) {
                        showToast("新增商品上架成功");
                        position = 2;
                    }
                    ActivityManager.getInstance().finishActivity(AddGoodActivity.class);
                    Intent intent = new Intent(mContext,
                            HomeActivity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("position", position);
                    startActivity(intent);
                    finish();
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
        // 发送添加产品的请求
        sendAddProductRequest(addProductListener, option);
    }

    private void sendAddProductRequest(ResponseListener Listener, String option) {
        // All values are read at send time. Stock and price come from the shown text, so they are
        // two-decimal strings, and price is "0.00" while isChecked is checked.
        AddProductRequestBean requestBean = new AddProductRequestBean();
        requestBean.setOption(option);
        requestBean.setProductName(product_name.getText().toString());
        requestBean.setUnit(unit);
        requestBean.setStockCount(stockSum.getText().toString());
        requestBean.setPrice(priceSum.getText().toString());
        requestBean.setPicture(picture);
        requestBean.setCategoryId(categoryId);
        requestBean.setUserId(userId);
        requestBean.setBusinessId(businessId);
        // An empty description is replaced by a fixed prefix followed by the product name.
        if("".equals(product_introduct.getText().toString())){
            description = "本店供应大量" + product_name.getText().toString();
        }else{
            description = product_introduct.getText().toString();
        }
        requestBean.setDescription(description);
        requestBean.setOriginProvinceId(originProvinceId);
        requestBean.setOriginCityId(originCityId);
        requestBean.setOriginAreaId(originAreaId);
        MapRequest addProduct_request = new MapRequest(
                requestBean, Listener, true) {

            @Override
            protected TypeToken<ResultBean> getTypeToken() {
                return new TypeToken<ResultBean>() {
                };
            }
        };
        // 10 second timeout with no retries, so a slow reply surfaces through onErrorResponse.
        addProduct_request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0,
                2.0f)); // 设置超时时间

        // Add the request to the queue
        VolleySingleton.getInstance().addToRequestQueue(addProduct_request);

    }

    /**
     * 获取单位请求状态
     */
    public void getUnitListStatus() {
        ResponseListener<List<ProductUnitEntity>> listener = new ResponseListener<List<ProductUnitEntity>>() {
            @Override
            public void onResponse(ResultBean<List<ProductUnitEntity>> result) {
                if (result.getStatusCode() == 0) {
                    list = result.getObject();
                    // The loop assigns each entry's key in turn, so unit ends as the last entry's
                    // code key.
                    for (ProductUnitEntity entity : list) {
                        unit = entity.getCodeKey();
                    }
                    if (null == list || list.size() == 0) {
                        return;
                    }
                    adapter.nodifyChanged(list);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }

        };
        sendUnitListRequest(listener);
    }

    /**
     * 发送获取单位的请求
     *
     */
    private void sendUnitListRequest(ResponseListener<List<ProductUnitEntity>> Listener) {
        // Sends an empty GetUnitlistRequestBean with Volley's default retry policy, since none is
        // set.
        GetUnitlistRequestBean requestBean = new GetUnitlistRequestBean();
        MapRequest<List<ProductUnitEntity>> unitListRequest = new MapRequest<List<ProductUnitEntity>>(
                requestBean, Listener, true) {

            @Override
            protected TypeToken<ResultBean<List<ProductUnitEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<List<ProductUnitEntity>>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(unitListRequest);
    }

    /**
     * 单位弹出框
     */
    public void getPopwindow(View v, final TextView textView) {
        adapter = new UnitListAdapter(getApplicationContext(), list);
        if (popwWindow == null) {
            popwWindow = new PopupWindow();
            // 找到布局文件
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.unit_listview, null);
            // 拿到布局参数
            listView = (ListView) view.findViewById(R.id.unit_list);
            imgClose = (ImageView) view.findViewById(R.id.img_close);
            // setHeight takes pixels, so the popup is 500 px tall whatever the screen density.
            int height = 500;
            popwWindow.setContentView(view);
            popwWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popwWindow.setHeight(height);
            // Focusable and outside-touchable together with a background drawable let taps outside
            // the popup dismiss it; dismissal restores full window opacity.
            popwWindow.setFocusable(true);
            popwWindow.setOutsideTouchable(true);
            popwWindow.setBackgroundDrawable(new BitmapDrawable());
            popwWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1);
                }
            });
        }
        // The close and item listeners are set on every call, so item clicks write into the
        // textView passed this time.
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popwWindow.dismiss();

            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                textView.setText(list.get(position).getCodeValue());
                stockUnit.setText(list.get(position).getCodeValue());
                priceUnit.setText("元/" + list.get(position).getCodeValue());
                // The shown label and the stored key are taken from the same entry, keeping the
                // display and the submitted unit in step.
                unit = list.get(position).getCodeKey();
                popwWindow.dismiss();
            }
        });
        // 显示在v的上方
        int[] location = new int[2];
        // Gravity 0 makes the offsets absolute screen coordinates; y is v's top minus the popup
        // height, e.g. top 1200 puts the popup at 700, directly above v.
        v.getLocationOnScreen(location);
        setBackgroundAlpha(0.5f);
        popwWindow.showAtLocation(v, 0, location[0],
                location[1] - popwWindow.getHeight());
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Counts stored keys only when picture has a comma, e.g. "a,b,c" gives 3 and refuses, while a
     * single key leaves size 0. Below 3, after storage and camera permission are granted, it opens
     * the picker for one image.
     */
    @Override
    public void clickSelectItem(GoodsDTO.PicturesEntity picturesEntity) {
        int size = 0;
        if (!TextUtils.isEmpty(picture)) {
            if (picture.contains(",")) {
                size = picture.split("\\,").length;
            }
        }
        if (size == 3) {
            showToast("请先删除一张图片");
        } else {
            if(isLoadingPhoto){
                showToast("图片正在上传,请稍后");
            }else {
                Acp.getInstance(this).
                        request(new AcpOptions.Builder().
                                        setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA).build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        Bundle bundle = new Bundle();
                                        // Limits the picker to one image, matching one upload per
                                        // REQUEST_SELECT_PHOTO result.
                                        bundle.putInt("extra_name_max_count", 1);
                                        ActivityUtils.startActivityForResult((Activity) mContext,
                                                ImageGoodsSelectActivity.class,
                                                bundle,
                                                REQUEST_SELECT_PHOTO);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        showToast(permissions.toString() + "权限拒绝");
                                    }
                                });
            }
        }
    }

    @Override
    public void clickDelItem(final GoodsDTO.PicturesEntity picturesEntity, final int position) {
        dialog = new CommonDialog(mContext);
        dialog.show();
        dialog.setTitle("确定删除图片?");
        dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GoodsDTO.PicturesEntity entity = picturesEntity;
                picturesEntityList.remove(picturesEntity);
                List<Integer> typeList = new ArrayList<>();
                for(GoodsDTO.PicturesEntity pictureItem : picturesEntityList){
                    typeList.add(pictureItem.getType());
                }
                // If no type-1 entry is left, as after deleting from a full grid of three, the
                // removed entity itself is re-typed and appended as the trailing entry.
                if(!typeList.contains(1)){
                    entity.setType(1);
                    picturesEntityList.add(entity);
                }
                imageAdapter.setData(picturesEntityList);
                String tempPicture = "";
                int size = 0;
                if (!TextUtils.isEmpty(picture)) {
                    if (picture.contains(",")) {
                        newPictureStr = picture.split("\\,");
                        size = newPictureStr.length;
                    }
                }
                // For "a,b,c", position 1 gives delStr "b" and replaceAll(",b", "") gives "a,c";
                // position 0 removes "a," and gives "b,c". replaceAll treats the pattern as a
                // regex.
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        String delStr = newPictureStr[position];
                        if (position > 0) {
                            tempPicture = picture.replaceAll("," + delStr, "");
                        } else {
                            tempPicture = picture.replaceAll(delStr + ",", "");
                        }
                    }
                }
                // With a single key there is no comma, so size stays 0 and picture becomes "".
                picture = tempPicture;
                dialog.dismiss();
            }
        });
        dialog.setNegativeButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public View getParentView() {
        return flag;
    }

    @Override
    public void onGetLocationError(String msg) {
        showToast("" + msg);
    }

    @Override
    public void onSelectedLocation(int type, String location, CityDTO province,
                                   CityDTO city, CityDTO county) {
        goodsArea.setText(location);
        if(province==null){
            originProvinceId="0";
        }else{
            originProvinceId=province.areaID;
        }
        if(city==null){
            originCityId="0";
        }else{
            originCityId=city.areaID;
        }
        if(county==null){
            originAreaId="0";
        }else{
            originAreaId=county.areaID;
        }
    }

    @Override
    public void onSelectedUnit(ProductUnitEntity mUnit) {
        if (mUnit != null) {
            unit = mUnit.getCodeKey();
            unit_name.setText(mUnit.getCodeValue());
            stockUnit.setText(mUnit.getCodeValue());
            priceUnit.setText("元/" + mUnit.getCodeValue());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While uploading, returning without calling super keeps the back key from closing the
        // screen; otherwise onBackPressed runs directly and the key is reported as handled. Other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isLoadingPhoto){
                showToast("图片正在上传,请稍后");
                return false;
            }else{
                super.onBackPressed();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
