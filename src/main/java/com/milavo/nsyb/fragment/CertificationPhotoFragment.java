/*
 * initPhotos must run first, because it builds the loading dialog and wires both photo views and
 * the submit button to onClick. Tapping a photo asks for storage and camera permission, then
 * starts the picker for one image under a request code that names the slot. onActivityResult
 * passes the first returned path to updatePicture, which uploads it; on success it shows the
 * bitmap and stores the returned address in firstUrl or secondUrl. Subclasses read those fields in
 * toAuth and hand a request bean to submit.
 */
package com.milavo.nsyb.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.ImageSelectActivity;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.data.dto.RequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.UpdateImageRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * CertificationActivity 两页（个人认证、企业认证）的共用部分：两张证件照片从 ImageSelectActivity 选出后
 * 立即上传，记下返回的地址；提交按钮调 toAuth()，认证请求由 submit() 发出，成功后打开 HomeActivity（flag "151"）
 */
public abstract class CertificationPhotoFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The request codes also mark the slots: 2 fills the first photo and 3 the second.
	 * updatePicture reads the code again to pick the target view and field.
	 */
	private static final int REQUEST_SELECT_FIRST = 2;
	private static final int REQUEST_SELECT_SECOND = 3;

	private ImageView firstIv, secondIv;
	private Dialog updatePicDialog;

	/** 第一张、第二张照片上传后的地址 */
	protected String firstUrl = "", secondUrl = "";

	/**
	 * 去认证：检查所填内容，再用 submit() 发出
	 */
	protected abstract void toAuth();

	/**
	 * 找出两张照片和提交按钮，由本页处理它们的点击
	 */
	protected void initPhotos(int firstIvId, int secondIvId, int submitId) {
		updatePicDialog = DialogUtil.createLoadingDialog(context);
		firstIv = (ImageView) findViewById(firstIvId);
		secondIv = (ImageView) findViewById(secondIvId);
		firstIv.setOnClickListener(this);
		secondIv.setOnClickListener(this);
		findViewById(submitId).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any other view routed here, which in this class is only the submit button, starts
		// toAuth.
		if (v == firstIv) {
			choiceImage(REQUEST_SELECT_FIRST);
		} else if (v == secondIv) {
			choiceImage(REQUEST_SELECT_SECOND);
		} else {
			toAuth();
		}
	}

	private void choiceImage(final int requestCode) {
		Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA).build(), new AcpListener() {
			@Override
			public void onGranted() {
				Bundle bundle = new Bundle();
				// Limits the picker to one image, matching the single path read back in
				// onActivityResult.
				bundle.putInt("extra_name_max_count", 1);
				ActivityUtils.startActivityForResultF(CertificationPhotoFragment.this, activity,
						ImageSelectActivity.class, bundle, requestCode);
			}

			@Override
			public void onDenied(List<String> permissions) {
				showToast(permissions.toString() + "权限拒绝");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and missing data are ignored, so both photo slots stay as they were.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_SELECT_FIRST || requestCode == REQUEST_SELECT_SECOND) {
			ArrayList<String> paths = data.getStringArrayListExtra("paths");
			if (paths != null && !paths.isEmpty()) {
				updatePicture(paths.get(0), requestCode);
			}
		}
	}

	/**
	 * 上传证件照片，成功后记下返回的地址
	 */
	private void updatePicture(String path, final int requestCode) {
		// If no bitmap is returned, the method stops with a toast and sends no request.
		final Bitmap bm = ImageSelectActivity.getSmallBitmap(path);
		if (bm == null) {
			showToast("图片读取失败");
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The image is encoded as JPEG at quality 100 and then as Base64 text, so it travels as a
		// string field of the request bean.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		UpdateImageRequestBean requestBean = new UpdateImageRequestBean();
		requestBean.setImageStr(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));

		ResponseListener<String> listener = new ResponseListener<String>() {
			@Override
			public void onResponse(ResultBean<String> result) {
				updatePicDialog.dismiss();
				// Status code 0 means success, and only then are the preview and the stored
				// address replaced, together. A failed upload keeps any earlier address, and
				// subclasses treat an empty address as not uploaded.
				if (result.getStatusCode() == 0) {
					if (requestCode == REQUEST_SELECT_FIRST) {
						firstIv.setImageBitmap(bm);
						firstUrl = result.getObject();
					} else {
						secondIv.setImageBitmap(bm);
						secondUrl = result.getObject();
					}
				} else {
					showToast(result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				updatePicDialog.dismiss();
				showToast("网络异常，请重新选择并上传");
			}
		};
		MapRequest<String> request = new MapRequest<String>(requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<String>> getTypeToken() {
				return new TypeToken<ResultBean<String>>() {
				};
			}
		};
		// The dialog is shown before the request is queued and dismissed in both callbacks, so
		// every finished upload closes it.
		updatePicDialog.show();
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	/**
	 * 发出认证请求，成功后回首页
	 */
	protected void submit(RequestBean requestBean) {
		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onResponse(ResultBean<Object> result) {
				// On success HomeActivity starts with MoreFragment.CERTIFI_SUBMIT_SUC, as a
				// string, in the flag extra, and the hosting activity is then finished. A failure
				// only shows a toast and leaves the form as it is.
				if (result.getStatusCode() == 0) {
					showToast("提交认证信息成功");
					Intent intent = new Intent(context, HomeActivity.class);
					intent.putExtra("flag", String.valueOf(MoreFragment.CERTIFI_SUBMIT_SUC));
					startActivity(intent);
					activity.finish();
				} else {
					showToast(result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				showToast(getErrorMsg());
			}
		};
		MapRequest<Object> request = new MapRequest<Object>(requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
}
