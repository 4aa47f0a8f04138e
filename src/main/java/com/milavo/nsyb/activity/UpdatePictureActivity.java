/*
 * Lets the user attach up to three payment-proof images to an order and submit them. Tapping one
 * of three image slots opens a camera-or-gallery dialog and records which slot is active. The
 * picked image returns through onActivityResult and is decoded, scaled to 480x480, JPEG-encoded
 * and Base64-encoded, then uploaded. On success the active slot shows the image and keeps the URL
 * the server returned. The confirm button joins the kept URLs with commas and sends them with the
 * order number, member id and isFirstUpdate flag. currentPhotoFile is written to instance state
 * because the camera saves into it while this activity may be recreated.
 */
package com.milavo.nsyb.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.UpdateImageRequestBean;
import com.milavo.nsyb.data.dto.UpdateOrderImageRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.ImageSourceDialog;
import com.milavo.nsyb.dialog.SuperDialog;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.Base64ImageUtil;
import com.milavo.nsyb.util.compute.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 补传交易支付凭证
 */
public class UpdatePictureActivity extends BaseActivity implements View.OnClickListener{
    public static final int UPDATE_ORDER_IMG = 111;
    /**
     * Sent to HomeActivity as the string "11" in the "flag" extra after the URLs are accepted.
     */
    public static final int UPDATE_OK = 11;
    private String orderNo;

    private ImageSourceDialog mDialog;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private final int requestCode_Camera = 1;
    private final int requestCode_Photograph = 2;
    /**
     * Target file the camera writes into; its path is saved and restored across recreation so the
     * result can still be read.
     */
    private File currentPhotoFile;

    private ImageView addIv;
    private ImageView addIv2;
    private ImageView addIv3;

    /**
     * Server URLs for slots 1 to 3; null means the slot has no uploaded image, and only non-null
     * ones are sent on confirm.
     */
    private String url,url2,url3;
    private Button confirmBt;
    private Dialog updatePicDialog;
    private boolean canUpdate;
    /**
     * Defaults to true and is replaced only when the starting intent carries an "isFirstUpdate"
     * extra.
     */
    private boolean isFirstUpdate = true;

    /**
     * Set after any successful upload and checked by the confirm button before it sends anything.
     */
    private boolean canUpdateOrderUrl;
    //当前点击了第几个图片框
    private int currentIvPosition=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path stored by onSaveInstanceState, so a camera result that arrives after
        // recreation still finds its file.
        if(savedInstanceState != null && savedInstanceState.getString("currentPhotoFile") != null){
            currentPhotoFile = new File(savedInstanceState.getString("currentPhotoFile"));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(currentPhotoFile != null){
            // Only the absolute path is stored; onCreate rebuilds the File from it.
            outState.putString("currentPhotoFile", currentPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCode_Camera:  //responseCode为android系统的,当responseCode=-1(RESULT_OK)代表数据回传成功;
                // Cancelled or failed captures are ignored, so the slot keeps its current image.
                if(resultCode == RESULT_OK){
                    // The camera was told to write into currentPhotoFile through EXTRA_OUTPUT, so
                    // the image is read from that file rather than from data.
                    Uri fileUri = Uri.fromFile(currentPhotoFile);
                    updateOrderPicture2(fileUri);
                }
                break;
            case requestCode_Photograph:
                if (resultCode == RESULT_OK) {
                    // 得到图片的Uri
                    Uri fileUri = data.getData();
                    updateOrderPicture2(fileUri);
                }
                break;
        }
    }

    /**
     * 将照片base64编码
     * @param bitmap
     * @return
     */
    private String getImageStr(Bitmap bitmap) {
        // Quality 100 keeps the JPEG at its highest setting; the size is held down by the earlier
        // 480x480 scaling. Base64.DEFAULT also inserts line breaks into the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }
    /**
     * 上传照片到服务器
     */
    private void updateOrderPicture(final String imgStr){
        UpdateImageRequestBean requestBean = new UpdateImageRequestBean();
        requestBean.setImageStr(imgStr);
        ResponseListener<String> listener = new ResponseListener<String>(){
            @Override
            public void onResponse(ResultBean<String> result) {
                updatePicDialog.dismiss();
                // Status code 0 means success and stores the returned URL in the active slot; any
                // other code clears that slot's URL, restores its add icon and shows the server
                // message.
                if(result.getStatusCode() == 0){
                    if(currentIvPosition == 1){
                        url = result.getObject();
                    }else if(currentIvPosition == 2){
                        url2 = result.getObject();
                    }else{
                        url3 = result.getObject();
                    }
                    canUpdateOrderUrl = true;
                    StyleControl.setButtonStatus(confirmBt, true);
                }else{
                    if(currentIvPosition==1){
                        url = null;
                        addIv.setImageResource(R.mipmap.icon_index_shopdetail_photo_add);
                    }else if(currentIvPosition==2){
                        url2 = null;
                        addIv2.setImageResource(R.mipmap.icon_index_shopdetail_photo_add);
                    }else{
                        url3 = null;
                        addIv3.setImageResource(R.mipmap.icon_index_shopdetail_photo_add);
                    }
                    ToastUtil.showCenterShortToast(UpdatePictureActivity.this,result.getMsg());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                updatePicDialog.dismiss();
                addIv.setImageResource(R.mipmap.icon_index_shopdetail_photo_add);
                ToastUtil.showCenterShortToast(UpdatePictureActivity.this,"网络异常，请重新选择并上传");
            }
        };
        MapRequest<String> request = new MapRequest<String>(requestBean,listener) {
            @Override
            protected TypeToken<ResultBean<String>> getTypeToken() {
                return new TypeToken<ResultBean<String>>() {};
            }
        };
        // The loading dialog stays up until one of the two callbacks dismisses it.
        updatePicDialog.show();
        VolleySingleton.getInstance().addToRequestQueue(request);
    }
    /**
     * 补传订单对应的地址
     */
    private void updateOrderPicture2(Uri uri){
        // Null here means the URI could not be decoded, whether from a missing file or an
        // unreadable image; the user is asked to choose again and nothing is uploaded.
        Bitmap photo = getBitmapFromUri(uri);
        if(photo == null){
            ToastUtil.showCenterShortToast(UpdatePictureActivity.this,"图片读取失败，请重新选择");
            return;
        }
        //将图像尺寸改为指定的尺寸
        final Bitmap bm = Base64ImageUtil.zoomBitmap(photo, 480, 480);
        // The image is encoded before the request is built, so the request body holds the full
        // Base64 string.
        UpdateImageRequestBean requestBean = new UpdateImageRequestBean();
        requestBean.setImageStr(getImageStr(bm));

        ResponseListener<String> listener = new ResponseListener<String>(){
            @Override
            public void onResponse(ResultBean<String> result) {
                updatePicDialog.dismiss();
                // The slot is chosen from currentIvPosition when the response arrives; any value
                // other than 1 or 2 lands in slot 3.
                if(result.getStatusCode() == 0){
                    if(currentIvPosition == 1){
                        // The scaled bitmap, not the original, is shown, so the preview matches
                        // what was uploaded.
                        addIv.setImageBitmap(bm);
                        url = result.getObject();
                    }else if(currentIvPosition == 2){
                        addIv2.setImageBitmap(bm);
                        url2 = result.getObject();
                    }else{
                        addIv3.setImageBitmap(bm);
                        url3 = result.getObject();
                    }
                    canUpdateOrderUrl = true;
                    StyleControl.setButtonStatus(confirmBt, true);
                }else{
                    // On a non-zero status the slot keeps its previous image and URL, so an
                    // earlier successful upload in that slot is still sent on confirm.
                    ToastUtil.showCenterShortToast(UpdatePictureActivity.this,result.getMsg());
                }
            }
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error){
                super.onErrorResponse(error);
                updatePicDialog.dismiss();
                ToastUtil.showCenterShortToast(UpdatePictureActivity.this,"网络异常，请重新选择并上传");
            }
        };
        MapRequest<String> request = new MapRequest<String>(requestBean,listener) {
            @Override
            protected TypeToken<ResultBean<String>> getTypeToken() {
                return new TypeToken<ResultBean<String>>() {};
            }
        };
        updatePicDialog.show();
        //超时时间改为10秒，不重试
        request.setRetryPolicy(new DefaultRetryPolicy(10000,0,2.0F));
        VolleySingleton.getInstance().addToRequestQueue(request);
    }
    /**
     * 上传后的图片url
     */
    private void updateOrderUrl(String url){
        // The url argument is the comma-joined list built by the confirm button, not a single
        // address.
        UpdateOrderImageRequestBean requestBean = new UpdateOrderImageRequestBean();
        requestBean.setMemberId(Constant.ID);
        requestBean.setOrderNo(orderNo);
        requestBean.setPayImage(url);
        requestBean.setIsFirstUpdate(isFirstUpdate);

        ResponseListener<Object> listener = new ResponseListener<Object>(){
            @Override
            public void onResponse(ResultBean<Object> result) {
                // On success the screen opens HomeActivity with the flag extra and finishes, so
                // pressing Back does not return to this screen.
                if(result.getStatusCode() == 0){
                    //回到主界面，显示交易支付凭证已提交的通知
                    Intent intent = new Intent(UpdatePictureActivity.this,HomeActivity.class);
                    intent.putExtra("flag",String.valueOf(UPDATE_OK));
                    startActivity(intent);
                    finish();
                }else{
                    ToastUtil.showCenterShortToast(UpdatePictureActivity.this,result.getMsg());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Network failures show the base class's generic error text instead of a server
                // message.
                showToast(getErrorMsg());
            }
        };
        MapRequest<Object> request = new MapRequest<Object>(requestBean,listener) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {};
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_update_picture;
    }


    @Override
    protected void initView() {
        // The loading dialog is created here because both upload paths show and dismiss it without
        // a null check.
        updatePicDialog = DialogUtil.createLoadingDialog(this);
        addIv = (ImageView)findViewById(R.id.updatepicture_iv_add);
        addIv2 = (ImageView)findViewById(R.id.updatepicture_iv_add2);
        addIv3 = (ImageView)findViewById(R.id.updatepicture_iv_add3);
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot passes its own position, which becomes currentIvPosition once the
                // dialog opens.
                showImageSourceDialog(1);
            }
        });
        addIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog(2);
            }
        });
        addIv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog(3);
            }
        });

        confirmBt = (Button)findViewById(R.id.updatepicture_bt_confirm);
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins only the filled slots, adding a comma only when something is already
                // present. For example, url null, url2 "a" and url3 "b" produce "a,b" with no
                // leading comma.
                if(canUpdateOrderUrl){
                    StringBuilder sb = new StringBuilder();
                    if(url!=null){
                        sb.append(url);
                    }
                    if(url2!=null){
                        if(sb.length()>0) sb.append(",");
                        sb.append(url2);
                    }
                    if(url3!=null){
                        if(sb.length()>0) sb.append(",");
                        sb.append(url3);
                    }
                    updateOrderUrl(sb.toString());
                }else{
                    ToastUtil.showCenterShortToast(UpdatePictureActivity.this,"请至少选择一张图片");
                }
            }
        });
        // The button starts disabled and is enabled by the first successful upload.
        StyleControl.setButtonStatus(confirmBt, false);
    }

    @Override
    protected void initData() {
        orderNo = getIntent().getStringExtra("orderNo");
        // The default of true is replaced only when the key is present; getBooleanExtra's own
        // default of true covers a value of the wrong type.
        if(getIntent().getExtras().containsKey("isFirstUpdate")){
            isFirstUpdate = getIntent().getBooleanExtra("isFirstUpdate",true);
        }
    }
    /**
     * 从相册或手机拍照中选择凭证
     * @param position
     */
    private void showImageSourceDialog(int position){
        // The dialog and its listeners are built once and reused; the listeners do not capture the
        // position and rely on currentIvPosition.
        if(mDialog == null){
            mDialog = new ImageSourceDialog(this);
            mDialog.setButtonListener(new SuperDialog.ButtonListener(){
                //通过手机相机拍照
                @Override
                public void OnPositiveButtonClickListener(String data) {
                    mDialog.dismiss();
                    // A timestamped name gives each capture a new file, so a later photo does not
                    // overwrite an earlier one.
                    currentPhotoFile = FileManager.getPhotoFile(System.currentTimeMillis() + ".jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);// 调用android的相机
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));// 文件存储的路径
                    startActivityForResult(intent, requestCode_Camera);
                }
            });
            mDialog.setNegativeButtonListener(new SuperDialog.NegativeButtonListener() {
                //从相册选择图片
                @Override
                public void OnNegativeButtonClickListener() {
                    mDialog.dismiss();
                    Intent innerIntent = new Intent(); //开启Pictures画面Type设定为image
                    // Below API 19 ACTION_GET_CONTENT is used; from API 19 ACTION_OPEN_DOCUMENT
                    // with CATEGORY_OPENABLE asks for a URI that can be opened as a stream.
                    if (Build.VERSION.SDK_INT < 19) {
                        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
                    } else {
                        innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    }
                    innerIntent.setType("image/*");    //选择图片
                    try {
                        startActivityForResult(innerIntent, requestCode_Photograph); // 打开相册
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The slot changes only when the dialog is not already open, so a tap on another slot
        // while it is showing does not change which slot receives the result.
        if(!mDialog.isShowing()){
            mDialog.show();
            currentIvPosition = position;
        }
    }

    /**
     * 从Uri读取图片，失败时返回null
     * @param uri
     * @return bitmap
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        try {
            // Decodes the whole image at full resolution through the content resolver; any failure
            // is caught below, leaving bitmap null.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
