/*
 * Edits an existing product passed in the launching Intent as the serialized "entity" extra. It
 * fills the form from that entity, lets the user change category, origin, unit, stock, price,
 * pictures, name and description, and sends save, list, unlist or delete requests through the
 * Volley singleton. The entity's state string ("0" to "4") decides which buttons show, what the
 * status button says and whether fields can be edited; state "1" locks editing. The comma-joined
 * picture string and the picture list shown in the grid describe the same pictures, so uploads and
 * deletions update both. The isLoadingPhoto flag is raised while an upload is in flight and blocks
 * going back, saving and publishing; sub-screens report back through onActivityResult by request
 * code, and the location and unit pickers report back through the listener callbacks at the end.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import android.widget.LinearLayout;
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
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.DelProductRequestBean;
import com.milavo.nsyb.data.dto.EditGoodRequestBean;
import com.milavo.nsyb.data.dto.GetUnitlistRequestBean;
import com.milavo.nsyb.data.dto.ImageLoadRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.entity.CityDTO;
import com.milavo.nsyb.entity.GoodsDTO;
import com.milavo.nsyb.entity.ProductUnitEntity;
import com.milavo.nsyb.popwindow.LocationListener;
import com.milavo.nsyb.popwindow.LocationWindow;
import com.milavo.nsyb.popwindow.UnitListLocationWindow;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.componentcontrol.NoInputEmoji;
import com.milavo.nsyb.util.componentcontrol.SoftInputWindowUtils;
import com.milavo.nsyb.widget.ExpandGridView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 编辑商品
 */
public class EditProductDetailsActivity extends BaseActivity implements ImageGridViewAdapter.PictureItem, ImageGridViewAdapter.DelPictureItem, LocationListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they must
     * stay distinct from REQUEST_STOCK (4) and REQUEST_PRICE (5) declared further down.
     */
    public static final int REQUEST_SELECT_PHOTO = 1;
    public static final int REQUEST_SELECT_CATE = 2;
    /**
     * Value put under the "flag" extra when HomeActivity is started after a successful save, list
     * or unlist.
     */
    public static String RESULT_EDIT = "edit_101";
    private ImageGridViewAdapter imageAdapter = null;
    /**
     * Comma-joined url170 values of the current pictures, e.g. "a,b,c"; it is sent as the picture
     * field, and while it is empty, save and publish stop at the "请选择图片" toast.
     */
    private String picture = "";
    private ExpandGridView image_gridview;
    /**
     * True from the moment a photo upload is queued until its response or error arrives; back,
     * leave, save, publish and picking another photo are refused while it is set.
     */
    private boolean isLoadingPhoto = false;
    private TextView goodsCateName, goodsArea,unitName,stockSum,stockUnit,priceSum,priceUnit;
    private EditText goodsName, goodsIntroduct;
    private ImageView flag;
    private TextView putawayBtn, saveBtn;
    private RelativeLayout choice_cate,rlChoiceAdress,rlChoiceUnit;
    /**
     * The origin ids start from the entity and are replaced by onSelectedLocation; price and
     * stockCount keep the entity's values and only decide whether a default is handed to the stock
     * and price screens.
     */
    private String price, stockCount, productId, goodsarea,description,newPicture,categoryId,categoryName,originProvinceId,originCityId,originAreaId;
    /**
     * Scratch result of splitting picture in clickDelItem.
     */
    private String[] newPictureStr;
    private String userId;
    private String businessId;
    /**
     * Unit code key sent to the server; the unit name shown in the form is kept separately in the
     * text views.
     */
    private String unit;
    private View warnSellView;
    /**
     * Product being edited, read from the Intent's "entity" extra; its state and audit info drive
     * the form's layout.
     */
    private GoodsDTO.ProductListEntity productListEntity = null;
    private List<GoodsDTO.PicturesEntity> picturesEntityList = null;
    /**
     * State copied from the entity; "1" makes clickSelectItem and clickDelItem do nothing and
     * leaves the form without click listeners.
     */
    private String state;
    private CheckBox isChecked;
    /**
     * Host copied from the first existing picture and given to each newly uploaded picture entity.
     */
    private String imgHost;
    /**
     * Shared confirmation dialog; each confirmation replaces it, and its button listeners dismiss
     * whichever dialog is current.
     */
    CommonDialog dialog;
    /**
     * Operation sent with the edit request: "" saves, "1" unlists and "2" lists the product.
     */
    private String option;
    /**
     * Reads the entity from the Intent on its own, so getExtras() must hold an "entity" extra
     * here; without extras this line throws.
     */
    @Override
    protected void initTitleBar() {
        View leftView = titleBar.findViewById(R.id.titlebar_layout_left);
        TextView leftText = ((TextView) titleBar.findViewById(R.id.titlebar_tv_left));
        leftText.setText(R.string.back);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back label refuses to leave while a picture upload is pending.
                if (isLoadingPhoto) {
                    showToast("图片正在上传,请稍后");
                } else {
                    finish();
                }
            }
        });

        // 中间的title名称
        TextView title = (TextView) titleBar.findViewById(R.id.title);

        title.setText(R.string.edt_product_detail);
        title.setVisibility(View.VISIBLE);
        productListEntity = (GoodsDTO.ProductListEntity) getIntent().getExtras().getSerializable("entity");
        state = productListEntity.getState();
        LinearLayout ll = (LinearLayout) titleBar.findViewById(R.id.titlebar_layout_right);
        // States "1" and "3" hide the delete area and "0", "2" and "4" show it; any other state
        // keeps the layout's own visibility.
        if ("3".equals(state) || "1".equals(state)) {
            ll.setVisibility(View.GONE);
        } else if ("2".equals(state) || "4".equals(state) || "0".equals(state)) {
            ll.setVisibility(View.VISIBLE);
        }
        // The add icon is hidden so the right side shows only the delete text.
        titleBar.findViewById(R.id.icon_add).setVisibility(View.INVISIBLE);
        TextView del = (TextView) titleBar.findViewById(R.id.titlebar_tv_right);
        del.setText(R.string.del_product);
        del.setTextColor(Color.WHITE);
        // The shared listener handles this view under its titlebar_tv_right case, which asks to
        // confirm the deletion.
        del.setOnClickListener(listener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_goods_detail;
    }

    /**
     * Binds views. The grid adapter starts with an empty list that initData later replaces through
     * setData, and this activity serves as both its select and its delete callback.
     */
    @Override
    protected void initView() {
        image_gridview = (ExpandGridView) findViewById(R.id.image_gridview);
        picturesEntityList = new ArrayList<>();
        imageAdapter = new ImageGridViewAdapter(mContext, picturesEntityList, this, this);
        image_gridview.setAdapter(imageAdapter);
        goodsCateName = (TextView) findViewById(R.id.product_cate_name);
        goodsName = (EditText) findViewById(R.id.product_name);
        goodsArea = (TextView) findViewById(R.id.product_area);
        unitName = (TextView) findViewById(R.id.unit);
        stockSum = (TextView) findViewById(R.id.stockSum);
        stockUnit = (TextView) findViewById(R.id.stockUnit);
        isChecked = (CheckBox)findViewById(R.id.is_checked);
        priceSum = (TextView) findViewById(R.id.priceNum);
        priceUnit = (TextView) findViewById(R.id.priceUnit);
        goodsIntroduct = (EditText) findViewById(R.id.product_introduct);
        flag = (ImageView) findViewById(R.id.flag);
        choice_cate = (RelativeLayout) findViewById(R.id.choice_cate);
        rlChoiceAdress = (RelativeLayout)findViewById(R.id.rl_choice_adress);
        rlChoiceUnit = (RelativeLayout)findViewById(R.id.Rl_clickUnit);
        putawayBtn = (TextView) findViewById(R.id.putaway_btn);
        saveBtn = (TextView) findViewById(R.id.save_btn);
        warnSellView = findViewById(R.id.editgood_layout_warn);
    }

    @Override
    protected void initData() {
         // Copies of the global ids; every request built here uses these copies.
         userId = Constant.ID;
         businessId = Constant.BUSINESS_ID;
        productListEntity = (GoodsDTO.ProductListEntity) getIntent().getExtras().getSerializable("entity");
        state = productListEntity.getState();
        categoryId = String.valueOf(productListEntity.getCateId());
        categoryName = productListEntity.getCateName();
        productId = productListEntity.getProductId()+"";
        // The three origin names are joined with no separator, e.g. "A" + "B" + "C" shows "ABC".
        goodsarea = productListEntity.getOriginProvinceName() + productListEntity.getOriginCityName() + productListEntity.getOriginAreaName();
        goodsArea.setText(goodsarea);
        stockCount =stockSum.getText().toString();
        price = priceSum.getText().toString();
        stockCount = productListEntity.getStockCount();
        price = productListEntity.getPrice();
        originProvinceId = productListEntity.getOriginProvinceId();
        originCityId = productListEntity.getOriginCityId();
        originAreaId = productListEntity.getOriginAreaId();
        unit = productListEntity.getUnit();
        List<GoodsDTO.PicturesEntity> picturesList = productListEntity.getPictures();
        // Joins url170 values with commas: pictures a, b and c give "a,b,c"; a null or empty list
        // gives "".
        StringBuilder sb = new StringBuilder();
        if (null != picturesList && picturesList.size() > 0) {
            for (int i = 0; i < picturesList.size(); i++) {
                if (i < picturesList.size() - 1) {
                    sb.append(picturesList.get(i).getUrl170() + ",");
                } else {
                    sb.append(picturesList.get(i).getUrl170());
                }
            }
        }
        picture = sb.toString();
        // picturesEntityList is the same list object the entity returned, or a new list when it
        // returned none. The add slot, later uploads and removals therefore change the entity's
        // picture list too, when it has one.
        if (picturesList == null) {
            picturesList = new ArrayList<>();
        }
        picturesEntityList = picturesList;
        // Each pass reads index 0, so imgHost ends up as the first picture's host; with no
        // pictures it is not assigned.
        int size = picturesList.size();
        for (int i = 0; i < size; i++) {
            imgHost =  picturesList.get(0).getImgHost();
        }
        // The add slot is a type-1 entity appended at the end: two pictures become [p, p, add];
        // three become [p, p, p, add], and the next check then removes index 3 (that add slot),
        // leaving three pictures and no add slot.
        if (picturesEntityList.size() <= 3) {
            GoodsDTO.PicturesEntity entity = new GoodsDTO.PicturesEntity();
            entity.setType(1);
            picturesEntityList.add(entity);
        }

        if (picturesEntityList.size() > 3) {
            picturesEntityList.remove(3);
        }
        imageAdapter.setData(picturesEntityList);
        // An empty description is replaced by a default sentence built from the product name.
        if(TextUtils.isEmpty(productListEntity.getDescription())){
            description = "本店供应大量"+productListEntity.getProductName();
        }else{
            description = productListEntity.getDescription();
        }
        // The box is checked before its listener is attached, so the initial state does not
        // trigger the listener and the price field keeps its value here.
        if("面议".equals(productListEntity.getShowedPrice())){
            isChecked.setChecked(true);
        }
        isChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows "0.00" and marks the price not clickable; unchecked restores the
                // entity price to two decimals, e.g. "12.5" becomes "12.50", and skips the restore
                // when that price is "".
                if(isChecked == true){
                    priceSum.setText("0.00");
                    priceSum.setClickable(false);
                }else{
                    DecimalFormat df=new DecimalFormat("0.00");
                    if(!"".equals(productListEntity.getPrice())){
                        priceSum.setText(df.format(Double.parseDouble(productListEntity.getPrice())));
                    }
                    priceSum.setClickable(true);
                }
            }
        });

        unitName.setText(productListEntity.getUnitName());
        goodsCateName.setText(categoryName);
        goodsName.setText(productListEntity.getProductName());
        goodsIntroduct.setText(description);
        // The stock unit shows the unit name as is, while the price unit gets a "元/" prefix, e.g.
        // "kg" becomes "元/kg".
        stockUnit.setText(productListEntity.getUnitName());
        stockUnit.setText(stockUnit.getText().toString());
        priceUnit.setText(productListEntity.getUnitName());
        priceUnit.setText("元/" + priceUnit.getText().toString());
        // State "3" labels the status button as unlisting; the later checks handle "0", "1", "2"
        // and "4".
        if (productListEntity.getState().equals("3")) {
            putawayBtn.setText(R.string.outway);
        }
        if (productListEntity.getState().equals("0")) {
            warnSellView.setVisibility(View.VISIBLE);
        } else {
            warnSellView.setVisibility(View.GONE);
        }
        // State "1" hides the whole bottom button bar and shows the waiting-for-audit hint.
        if (productListEntity.getState().equals("1")) {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            showToast(R.string.goods_wait_audit_hint);
        }
        if (productListEntity.getState().equals("2")) {
            putawayBtn.setVisibility(View.VISIBLE);
            putawayBtn.setText(R.string.putway);
            // State "2" reads audit infos at indexes 0 and 1, so the list must hold at least two
            // entries; when both are "" the status area is hidden.
            int count = productListEntity.getAuditInfos().size();
            if(("").equals(productListEntity.getAuditInfos().get(0))&&("").equals(productListEntity.getAuditInfos().get(1))){
                findViewById(R.id.ll_status_describle).setVisibility(View.GONE);
            }else {
                findViewById(R.id.ll_status_describle).setVisibility(View.VISIBLE);
                // Every pass sets the same text: only the first entry if the second is "", only
                // the second if the first is "", otherwise both joined as "x,y".
                for (int i = 0; i < count; i++) {
                    if (productListEntity.getAuditInfos().get(0).equals("")){
                        ((TextView) findViewById(R.id.status_describle)).setText(productListEntity.getAuditInfos().get(1));
                    }else if (productListEntity.getAuditInfos().get(1).equals("")){
                        ((TextView) findViewById(R.id.status_describle)).setText(productListEntity.getAuditInfos().get(0));
                    }else {
                        ((TextView) findViewById(R.id.status_describle)).setText(productListEntity.getAuditInfos().get(0) +","+productListEntity.getAuditInfos().get(1));
                    }

                }
            }
        }
        // States "4" and "0" label the status button as listing.
        if (productListEntity.getState().equals("4")||productListEntity.getState().equals("0")) {
            putawayBtn.setText(R.string.putway);
        }
        // Stock is shown to two decimals, e.g. "3" becomes "3.00"; a non-numeric value makes
        // parseDouble throw NumberFormatException.
        DecimalFormat df=new DecimalFormat("0.00");
        if(!"".equals(stockCount)){
            stockSum.setText(df.format(Double.parseDouble(stockCount)));
        }
        DecimalFormat df1=new DecimalFormat("0.00");
        if(!"".equals(price)){
            priceSum.setText(df1.format(Double.parseDouble(price)));
        }

        //商品名称过滤表情
        goodsName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks only the character just before the cursor, and only when the cursor sits
                // after the second character; a matching emoji is deleted at once, and that
                // deletion calls afterTextChanged again.
                int index = goodsName.getSelectionStart() - 1;
                if (index > 0) {
                    if (NoInputEmoji.isEmojiCharacter(editable.charAt(index))) {
                        Editable edit = goodsName.getText();
                        edit.delete(index, index + 1);
                        return;
                    }
                }
            }
        });

        //商品介绍过滤表情
        goodsIntroduct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same emoji check as for the product name, applied to the description field.
                int index = goodsIntroduct.getSelectionStart() - 1;
                if (index > 0) {
                    if (NoInputEmoji.isEmojiCharacter(editable.charAt(index))) {
                        Editable edit = goodsIntroduct.getText();
                        edit.delete(index, index + 1);
                        return;
                    }
                }
            }
        });

        //审核状态控制是否编辑商品
        if ("1".equals(state)) {
            goodsIntroduct.setEnabled(false);
            goodsName.setEnabled(false);
            isChecked.setEnabled(false);
        } else {
            choice_cate.setOnClickListener(listener);
            stockSum.setOnClickListener(listener);
            priceSum.setOnClickListener(listener);
            rlChoiceAdress.setOnClickListener(listener);
            rlChoiceUnit.setOnClickListener(listener);
            putawayBtn.setOnClickListener(listener);
            saveBtn.setOnClickListener(listener);
        }
        // Tapping the name field brings back the focusability that the stock and price handlers
        // remove; returning false lets normal touch handling continue.
        goodsName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                goodsName.setFocusable(true);
                goodsName.setFocusableInTouchMode(true);
                goodsName.requestFocus();
                return false;
            }

        });

    }

    /**
     * 编辑页面各控件的点击事件
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        // Dispatches each click by view id; all confirming branches go through the shared dialog
        // field.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                // Opens the category screen in edit mode (editFlag 1); the chosen category comes
                // back under REQUEST_SELECT_CATE.
                case R.id.choice_cate: {
                    Bundle bundle = new Bundle();
                    bundle.putInt("editFlag", 1);
                    ActivityUtils.startActivityForResult(EditProductDetailsActivity.this, AddGoodActivity.class, bundle, REQUEST_SELECT_CATE);
                }
                break;

                case R.id.rl_choice_adress:
                    // The keyboard is closed before the location picker opens; the picker is
                    // created on first use and reused afterwards.
                    SoftInputWindowUtils.closeSoftInputWindow(EditProductDetailsActivity.this);
                    if (mLocationWindow == null) {
                        mLocationWindow = new LocationWindow(mContext, EditProductDetailsActivity.this);
                    }
                    mLocationWindow.showLocation();
                    break;

                case R.id.Rl_clickUnit:
                    // The unit picker is created once and reused; it reports back through
                    // onSelectedUnit.
                    SoftInputWindowUtils.closeSoftInputWindow(EditProductDetailsActivity.this);
                    if (mUnitListLocationWindow == null) {
                        mUnitListLocationWindow = new UnitListLocationWindow(mContext, EditProductDetailsActivity.this);
                    }
                    mUnitListLocationWindow.showUnit();
                    break;

                // Name focus is dropped so the keyboard does not stay on the name field.
                // default_stock is passed only when the entity's stock was non-empty and is parsed
                // from the displayed text, e.g. "3.00" gives 3.0.
                case R.id.stockSum: {
                    goodsName.setFocusable(false);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", 1);
                    if (!stockCount.equals("")) {
                        bundle.putDouble("default_stock", Double.parseDouble(stockSum.getText().toString()));
                    }
                    bundle.putString("productId",productId);
                    bundle.putString("unitName",unitName.getText().toString());
                    ActivityUtils.startActivityForResult(EditProductDetailsActivity.this, PopActivty.class, bundle, REQUEST_STOCK);

                }
                break;
                // Same flow as stock with flag 2; a default_price is passed only when the entity's
                // price was non-empty, and the result returns under REQUEST_PRICE.
                case R.id.priceNum: {
                             goodsName.setFocusable(false);
                             Bundle bundle = new Bundle();
                             bundle.putInt("flag", 2);
                             if (!"".equals(price)) {
                                 bundle.putDouble("default_price", Double.parseDouble(priceSum.getText().toString()));
                             }
                             bundle.putString("productId",productId);

                             ActivityUtils.startActivityForResult(EditProductDetailsActivity.this, PopActivty.class, bundle, REQUEST_PRICE);
                         }
                break;
                // Checks run in order and the first failure shows its toast and stops. Once all
                // pass, states "0", "2" and "4" confirm a listing (option "2"), state "3" confirms
                // an unlisting (option "1"), and other states do nothing.
                case  R.id.putaway_btn:
                    if (isLoadingPhoto) {
                        showToast("图片正在上传,请稍后");
                    } else if (TextUtils.isEmpty(picture)) {
                        showToast("请选择图片");
                    } else if (TextUtils.isEmpty(goodsName.getText().toString())) {
                        showToast("商品名称不能为空");
                    } else if (TextUtils.isEmpty(goodsArea.getText().toString())) {
                        showToast("请选择商品原产地");
                    }else if (TextUtils.isEmpty(unit)){
                        showToast("请选择商品单位");
                    }else if (TextUtils.isEmpty(stockSum.getText().toString())){
                        showToast("请选择商品库存");
                    }else if (TextUtils.isEmpty(priceSum.getText().toString())){
                        showToast("请选择商品单价");
                    }  else {
                                if(productListEntity.getState().equals("0")||productListEntity.getState().equals("4")||productListEntity.getState().equals("2")){
                                    dialog =new CommonDialog(mContext);
                                    dialog.show();
                                    dialog.setTitle("确认上架该商品吗");
                                    dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            option = "2";
                                            getEditInfo(option);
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
                                if(productListEntity.getState().equals("3")){
                                    dialog =new CommonDialog(mContext);
                                    dialog.show();
                                    dialog.setTitle("确认下架该商品吗");
                                    dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            option = "1";
                                            getEditInfo(option);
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
                        }
                    break;
                // Runs the same checks as the status button, then confirms a plain save with
                // option "".
                case R.id.save_btn:
                    if (isLoadingPhoto) {
                        showToast("图片正在上传,请稍后");
                    } else if (TextUtils.isEmpty(picture)) {
                        showToast("请选择图片");
                    } else if (TextUtils.isEmpty(goodsName.getText().toString())) {
                        showToast("商品名称不能为空");
                    } else if (TextUtils.isEmpty(goodsArea.getText().toString())) {
                        showToast("请选择商品原产地");
                    }else if (TextUtils.isEmpty(unit)){
                        showToast("请选择商品单位");
                    }else if (TextUtils.isEmpty(stockSum.getText().toString())){
                        showToast("请选择商品库存");
                    }else if (TextUtils.isEmpty(priceSum.getText().toString())){
                        showToast("请选择商品单价");
                    } else {
                            dialog =new CommonDialog(mContext);
                            dialog.show();
                            dialog.setTitle("确认保存该商品吗");
                              dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      option = "";
                                      getEditInfo(option);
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
                    break;
                // Deletion needs confirmation; the request is sent only from the positive button.
                case R.id.titlebar_tv_right:
                    dialog =new CommonDialog(mContext);
                    dialog.show();
                    dialog.setTitle("确认删除该商品吗");
                    dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                             getDelProductInfo();
                            dialog.dismiss();
                        }
                    });
                    dialog.setNegativeButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only RESULT_OK results are handled. The photo, stock and price cases read data.getExtras()
     * without a null check, so those screens must return an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PHOTO:
                    Bundle bundle1 = data.getExtras();
                    // The selected image comes back as a string under "byteArray" and is sent as
                    // the upload payload.
                    getImageLoadInfo(bundle1.getString("byteArray"));
                    // The flag is raised right after the request is queued; the response callback
                    // clears it.
                    isLoadingPhoto = true;
                    showToast("开始上传");
                    break;

                case REQUEST_SELECT_CATE:
                    if (data != null) {
                        Bundle bundle2 = data.getExtras();
                        String categoryName = bundle2.getString("categoryName");
                        // categoryId takes whatever the extra holds, while the visible category
                        // name changes only when the returned name is non-empty.
                        categoryId = bundle2.getString("categoryId");
                        if (!TextUtils.isEmpty(categoryName)) {
                            goodsCateName.setText(categoryName);
                        }
                    }
                    break;
                case REQUEST_STOCK:
                    Bundle b = data.getExtras();
                    double lastStock = b.getDouble("last_stock");
                    DecimalFormat df=new DecimalFormat("0.00");
                    // The stock chosen on the pop screen is shown to two decimals, e.g. 7.5
                    // becomes "7.50".
                    stockSum.setText(df.format(lastStock));
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard after returning from the pop screen.
                    imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case REQUEST_PRICE:
                    Bundle bundle = data.getExtras();
                    double lastPrice = bundle.getDouble("last_price");
                    DecimalFormat dft=new DecimalFormat("0.00");
                    // The chosen price is shown to two decimals, e.g. 12.0 becomes "12.00".
                    priceSum.setText(dft.format(lastPrice));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;

            }
        }
    }

    /**
     * 上传图片
     *
     * @param listener responseListener
     */
    private void sendImageRequest(ResponseListener<String> listener, String byteArray) {
        // Wraps the image string in the upload bean; the anonymous MapRequest supplies the
        // TypeToken so the reply is parsed as ResultBean<String>.
        ImageLoadRequestBean requestBean = new ImageLoadRequestBean();
        requestBean.setImageStr(byteArray);
        MapRequest<String> image_request = new MapRequest<String>(requestBean, listener) {
            @Override
            protected TypeToken<ResultBean<String>> getTypeToken() {
                return new TypeToken<ResultBean<String>>() {
                };
            }
        };

        // Volley retry policy: 20-second timeout and zero retries, so the backoff multiplier of 2
        // is never applied.
        image_request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 2));
        VolleySingleton.getInstance().addToRequestQueue(image_request);
    }

    /**
     * 获取上传图片路径
     */
    private void getImageLoadInfo(String byteArray) {
        ResponseListener<String> imageListener = new ResponseListener<String>() {
            @Override
            public void onResponse(ResultBean<String> result) {
                // Status 0 means success, and result.getObject() holds the stored picture's
                // url170.
                if (result.getStatusCode() == 0) {
                    isLoadingPhoto = false;
                    newPicture = result.getObject();
                    picture = picture + "," + newPicture;
                    GoodsDTO.PicturesEntity entity = new GoodsDTO.PicturesEntity();
                    entity.setImgHost(imgHost);
                    entity.setUrl170(newPicture);
                    // The new picture goes just before the last item: [a, b, add] becomes [a, b,
                    // c, add].
                    picturesEntityList.add(picturesEntityList.size() - 1, entity);
                    imageAdapter.setData(picturesEntityList);
                    StringBuilder sb = new StringBuilder();
                    if (null != picturesEntityList && picturesEntityList.size() > 0) {
                        // Skips the last item and strips the trailing comma: [a, b, c, add] gives
                        // "a,b,c," and then "a,b,c".
                        for (int i = 0; i < picturesEntityList.size() - 1; i++) {
                            sb.append( picturesEntityList.get(i).getUrl170() + ",");
                        }
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    picture = sb.toString();
                    // With four items, index 3 (the add slot) is dropped, so at most three
                    // pictures remain and no add slot; [a, b, add] after an upload stays as [a, b,
                    // c, add] minus the slot.
                    if (picturesEntityList.size() > 3) {
                        picturesEntityList.remove(3);
                    }
                    imageAdapter.setData(picturesEntityList);
                    showToast("上传图片成功");
                } else {
                    // A non-zero status clears the flag so the user can pick a photo again.
                    isLoadingPhoto = false;
                    showToast("上传图片失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // The flag is cleared first, then the base listener's message is shown, followed
                // by a network-specific one.
                isLoadingPhoto = false;
                EditProductDetailsActivity.this.showToast(getErrorMsg());
                if (AppUtils.isNetworkAvailable(EditProductDetailsActivity.this.mContext)) {
                    EditProductDetailsActivity.this.showToast("上传图片失败");
                } else {
                    EditProductDetailsActivity.this.showToast(R.string.network_un_available);
                }
            }
        };
        sendImageRequest(imageListener,byteArray);
    }

    /**
     * 编辑商品
     */
    public void getEditInfo(final String optional) {

        // On status 0 the activity opens HomeActivity with the edit flag, finishes, and shows a
        // toast chosen by the option; any other status shows the server message.
        ResponseListener editListener = new ResponseListener() {
            @Override
            public void onResponse(ResultBean result) {
                if (result.getStatusCode() == 0) {
                    Intent intent  = new Intent(mContext, HomeActivity.class);
                    intent.putExtra("flag",RESULT_EDIT);
                    startActivity(intent);
                    finish();
                    if ("".equals(optional)) {
                        showToast("编辑商品保存成功");
                    } else if ("1".equals(optional)) {
                        showToast("下架商品成功");
                    } else if ("2".equals(optional)) {
                        showToast("上架商品成功");
                    }
                } else {
                    showToast(""+result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }
        };
        sendEditProductRequest(editListener,optional);
    }
    /**
     * 保存商品
     *
     * @param listener responseListener
     */
    private void sendEditProductRequest(ResponseListener listener,String options) {
        // Reads the current form at send time: price and stock are taken from the displayed text
        // (e.g. "0.00" while the negotiable box is checked), and name and description from the
        // edit fields.
        EditGoodRequestBean requestBean = new EditGoodRequestBean();
        requestBean.setOption(options);
        requestBean.setUserId(userId);
        requestBean.setBusinessId(businessId);
        requestBean.setCategoryId(categoryId);
        // An empty description is replaced by the default sentence built from the current name.
        if("".equals(goodsIntroduct.getText().toString())){
            description = "本店供应大量"+goodsName.getText().toString();
        }else{
            description = goodsIntroduct.getText().toString();
        }
        requestBean.setDescription(description);
        requestBean.setPicture(picture);
        requestBean.setProductId(productId);
        requestBean.setProductName(goodsName.getText().toString());

        requestBean.setPrice(priceSum.getText().toString());
        requestBean.setStockCount(stockSum.getText().toString());
        // unit holds the code key set by the unit pickers, not the displayed name.
        requestBean.setUnit(unit);
        // Origin ids are "0" for any level the location picker left empty.
        requestBean.setOriginProvinceId(originProvinceId);
        requestBean.setOriginCityId(originCityId);
        requestBean.setOriginAreaId(originAreaId);

        MapRequest edit_request = new MapRequest(requestBean, listener, true) {
            @Override
            protected TypeToken<ResultBean> getTypeToken() {
                return new TypeToken<ResultBean>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(edit_request);
    }


    /**
     * 删除商品
     */
    private void getDelProductInfo() {
        // On status 0 it reports RESULT_OK to the caller and finishes; on failure it shows the
        // server message.
        ResponseListener<String> delListener = new ResponseListener<String>() {
            @Override
            public void onResponse(ResultBean<String> result) {
                if (result.getStatusCode() == 0) {
                    showToast("删除产品成功");
                    Intent intent  = new Intent(mContext, HomeActivity.class);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(""+result.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                showToast(getErrorMsg());
            }
        };
        sendDelProductRequest(delListener);
    }

    /**
     * 请求删除商品数据
     *
     * @param listener responseListener
     */
    private void sendDelProductRequest(ResponseListener<String> listener) {
        // Deletion sends only the user id and the product id.
        DelProductRequestBean requestBean = new DelProductRequestBean();
        requestBean.setUserId(userId);
        requestBean.setProductId(productId);
        MapRequest<String> del_request = new MapRequest<String>(requestBean, listener, true) {
            @Override
            protected TypeToken<ResultBean<String>> getTypeToken() {
                return new TypeToken<ResultBean<String>>() {
                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(del_request);
    }
    /**
     * Request codes for the stock and price screens; their values differ from REQUEST_SELECT_PHOTO
     * (1) and REQUEST_SELECT_CATE (2).
     */
    private final int REQUEST_STOCK = 4;
    private final int REQUEST_PRICE = 5;
    /**
     * Created in the click handler on first use and reused afterwards.
     */
    private LocationWindow mLocationWindow;
    private UnitListLocationWindow mUnitListLocationWindow;
    private ListView listView;
    private UnitListAdapter adapter;
    /**
     * Unit list loaded by getUnitListStatus and read by getPopwindow's adapter and item clicks.
     */
    private List<ProductUnitEntity> list;

    /**
     * 获取单位列表
     */
    public void getUnitListStatus() {

        // A non-empty list on status 0 is pushed into adapter, so getPopwindow must have created
        // the adapter before this response arrives; errors only get the base listener's handling.
        ResponseListener<List<ProductUnitEntity>> listener = new ResponseListener<List<ProductUnitEntity>>() {
            @Override
            public void onResponse(ResultBean<List<ProductUnitEntity>> result) {
                if (result.getStatusCode() == 0) {
                    list = result.getObject();
                    if (list!=null&&list.size()!=0){
                        adapter.nodifyChanged(list);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

            }
        };
        sendUnitListRequest(listener);
    }
    // 请求单位列表数据
    private void sendUnitListRequest(ResponseListener<List<ProductUnitEntity>> Listener) {

        // The unit list request bean is sent with no fields set.
        GetUnitlistRequestBean requestBean = new GetUnitlistRequestBean();
        MapRequest<List<ProductUnitEntity>> unitListRequest = new MapRequest<List<ProductUnitEntity>>(requestBean, Listener, true) {
            @Override
            protected TypeToken<ResultBean<List<ProductUnitEntity>>> getTypeToken() {
                return new TypeToken<ResultBean<List<ProductUnitEntity>>>() {

                };
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(unitListRequest);
    }
    private PopupWindow popwWindow = null;
    private ImageView imgClose = null;
    //弹出listView选择框
    public void getPopwindow(View v, final TextView textView) {

        // A new adapter is built on every call from the current list, while the popup, its list
        // view and close button are built only on the first call and then reused.
        adapter = new UnitListAdapter(mContext, list);
        if (popwWindow == null) {
            popwWindow = new PopupWindow();
            View view = LayoutInflater.from(mContext).inflate(R.layout.unit_listview, null);
            listView = (ListView) view.findViewById(R.id.unit_list);
            imgClose = (ImageView) view.findViewById(R.id.img_close);
            // Fixed height in pixels, also used below to place the popup above the anchor.
            int height = 500;
            popwWindow.setContentView(view);
            popwWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popwWindow.setHeight(height);
            popwWindow.setFocusable(true);
            popwWindow.setOutsideTouchable(true);
            // Sets a background drawable along with outside-touchable, so a touch outside the
            // popup can dismiss it.
            popwWindow.setBackgroundDrawable(new BitmapDrawable());
            popwWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Every dismissal restores full window opacity.
                    setBackgroundAlpha(1f);
                }
            });

        }
        // Listeners are set again on each call so item clicks write to the TextView passed in this
        // call.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwWindow.dismiss();
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen unit's codeValue goes to the given view and both unit labels, and its
                // codeKey becomes the unit that is sent.
                textView.setText(list.get(position).getCodeValue());
                stockUnit.setText(list.get(position).getCodeValue());
                priceUnit.setText("元/" + list.get(position).getCodeValue());
                unit = list.get(position).getCodeKey();
                popwWindow.dismiss();
            }
        });

        // Places the popup's top left at the anchor's screen x and 500 px above its top, e.g. an
        // anchor at y=1200 puts the popup at y=700.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Dims the window while the popup shows; onDismiss sets it back to 1.
        setBackgroundAlpha(0.5f);
        popwWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - popwWindow.getHeight());
    }
    /**
     * 设置背景不透明度
     * @param alpha
     */
    private void setBackgroundAlpha(float alpha){
        // Changes the alpha of the whole activity window by writing back the updated layout
        // params.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Counts pictures from the picture string, but only when it has a comma: "a" counts 0, "a,b"
     * counts 2 and "a,b,c" counts 3. At 3 the user must delete first, and state "1" ignores the
     * tap.
     */
    @Override
    public void clickSelectItem(GoodsDTO.PicturesEntity picturesEntity) {
        int size = 0;
        if (!TextUtils.isEmpty(picture) && picture.contains(",")) {
            size = picture.split("\\,").length;
        }
        if ("1".equals(state)) {

        } else {
            if (size == 3) {
                showToast("请先删除一张图片");
            } else if (isLoadingPhoto) {
                showToast("图片正在上传,请稍后");
            } else {

                // Asks for storage and camera permissions; when they are granted the picker opens
                // for a single image and its result returns under REQUEST_SELECT_PHOTO, and when
                // they are denied the refused permission names are shown.
                Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_name_max_count", 1);
                        ActivityUtils.startActivityForResult((Activity) mContext, ImageGoodsSelectActivity.class, bundle, REQUEST_SELECT_PHOTO);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        showToast(permissions.toString() + "权限拒绝");
                    }
                });
            }
        }
    }
    /**
     * After confirmation it removes the tapped entity from the grid list and then removes its
     * entry at the same position from the picture string; state "1" ignores the tap.
     */
    @Override
    public void clickDelItem(final GoodsDTO.PicturesEntity picturesEntity,final int position) {
        if ("1".equals(state)) {

        } else {
            dialog =new CommonDialog(mContext);
            dialog.show();
            dialog.setTitle("删除照片?");
            dialog.setPositiveButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // List.remove(Object) removes the first element equal to the tapped entity.
                    picturesEntityList.remove(picturesEntity);
                    List<Integer> typeList = new ArrayList<>();
                    for (GoodsDTO.PicturesEntity entity : picturesEntityList) {
                        typeList.add(entity.getType());
                    }
                    // 列表中没有添加项时，把被删除的项改作添加项放回
                    if (!typeList.contains(1)) {
                        picturesEntity.setType(1);
                        picturesEntityList.add(picturesEntity);
                    }
                    imageAdapter.setData(picturesEntityList);
                    String tempPicture = "";
                    int size = 0;
                    // With a single picture (no comma) size stays 0 and the loop is skipped, so
                    // picture becomes "".
                    if (!TextUtils.isEmpty(picture) && picture.contains(",")) {
                        newPictureStr = picture.split(",");
                        size = newPictureStr.length;
                    }
                    for (int i = 0;i < size;i++){
                        if (i == position){
                            String delStr = newPictureStr[position];
                            // The entry is removed as a regex by replaceAll: "a,b,c" at position 1
                            // removes ",b" giving "a,c", and at position 0 removes "a," giving
                            // "b,c".
                            if (position > 0){
                                tempPicture = picture.replaceAll("," +delStr, "");
                            }else {
                                tempPicture = picture.replaceAll(delStr+ ",", "");
                            }
                        }
                    }
                    picture =tempPicture;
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
    }

    /**
     * Returns the flag image view as this activity's parent view for the listener interface.
     */
    @Override
    public View getParentView() {
        return flag;
    }



    @Override
    public void onGetLocationError(String msg) {
        // The error message is concatenated into a String before it is shown.
        showToast("" + msg);
    }

    @Override
    public void onSelectedLocation(int type, String location, CityDTO province, CityDTO city, CityDTO county) {
        // Each missing level is stored as "0", e.g. a province alone leaves the city and area ids
        // at "0".
        goodsArea.setText(location);
        if (province == null) {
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
        // A null unit is ignored; otherwise the code key is kept for the request and the code
        // value is shown in the three unit labels.
        if (mUnit != null){
            unit = mUnit.getCodeKey();
            unitName.setText(mUnit.getCodeValue());
            stockUnit.setText(mUnit.getCodeValue());
            priceUnit.setText("元/" + mUnit.getCodeValue());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an upload is pending, back only shows a toast and returns false without calling
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoadingPhoto) {
                showToast("图片正在上传,请稍后");
                return false;
            } else {
                // Otherwise back runs onBackPressed directly and the key is reported as handled.
                super.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
