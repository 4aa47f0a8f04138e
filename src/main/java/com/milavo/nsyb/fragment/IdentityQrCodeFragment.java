/*
 * Shows the shop name, the user's real name, a highlighted confirmation line built from the mobile
 * number, and a QR code that encodes Constant.ID. onActivityCreated sets the title, looks up the
 * views, then fills the text at once from the static Constant.USER_INFO and Constant.SHOP_NAME.
 * The QR code waits for the first global layout pass, because view widths are zero until then. At
 * that point the parent is resized to a 3:4 box, and a square code as wide as the image view is
 * written to a PNG file and decoded back into a bitmap.
 */
package com.milavo.nsyb.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.client.android.encoded.QRCodeEncoder;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragmentWithTitlebar;
import com.milavo.nsyb.entity.UserInfo;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.componentcontrol.TextUtil;

import java.io.File;

/**
 * 身份二维码
 */
public class IdentityQrCodeFragment extends BaseFragmentWithTitlebar {

    private TextView tv_shop_name;
    private TextView tv_user_name;
    private ImageView iv_qr_code;
    private TextView tv_confirm_code;
    private RelativeLayout rl_parent;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_identity_qrcode;
    }

    public static IdentityQrCodeFragment getInstance() {
        return new IdentityQrCodeFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitleBar(R.string.identity_title);
        initView();
        showView();
    }

    private void initView() {
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        tv_confirm_code = (TextView) findViewById(R.id.tv_confirm_code);

        ViewTreeObserver observer = iv_qr_code.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before anything else so the code is built only once; setLayoutParams
                // below causes another layout pass, which would otherwise re-encode and re-decode
                // the file each time.
                iv_qr_code.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = rl_parent.getWidth();
                ViewGroup.LayoutParams layoutParams = rl_parent.getLayoutParams();
                // Integer arithmetic: a width of 720 gives 960, and a width of 1000 gives 4000 / 3
                // = 1333.
                layoutParams.height = width * 4 / 3;
                rl_parent.setLayoutParams(layoutParams);
                iv_dimens = iv_qr_code.getWidth();
                // Passes null to the view when encoding or decoding failed, which leaves the image
                // empty.
                iv_qr_code.setImageBitmap(createBitmap(iv_dimens));
            }
        });
    }

    private int iv_dimens;

    private void showView() {
        UserInfo userInfo = Constant.USER_INFO;
        String mobile = getString(R.string.identity_confirm_code, userInfo.getMobile());
        // TextUtils.isEmpty treats both null and "" as missing, so either one shows the
        // placeholder string.
        tv_shop_name.setText(TextUtils.isEmpty(Constant.SHOP_NAME) ? getString(R.string.qr_code_no_shop) : Constant.SHOP_NAME);
        tv_user_name.setText(TextUtils.isEmpty(userInfo.getRealName()) ? getString(R.string.qr_code_no_name) : userInfo.getRealName());
        // Colours the text from offset 4 to its end with c_ffff6c00 and sets that span to size 18,
        // leaving the first four characters of the formatted line as they are.
        tv_confirm_code.setText(TextUtil.setTextColorAndSize(context, mobile, 4, mobile.length(), R.color.c_ffff6c00, 4, mobile.length(), 18));
    }

    private Bitmap createBitmap(int dimens) {
        LogUtil.e("width=====" + dimens);
        Bitmap mBitmap = null;
        // The file name depends only on Constant.ID, so each call overwrites the same PNG in the
        // app's external pictures directory.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + Constant.ID + "_nps_qrcode.png";
        try {
            // The bitmap is read back from the file only when createQRImage reports success; a
            // false result or any exception returns null.
            if (QRCodeEncoder.createQRImage(Constant.ID, dimens, dimens, null, path)) {
                mBitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

}
