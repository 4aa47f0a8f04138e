package com.milavo.nsyb.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.ImageSelectActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseFragment;
import com.milavo.nsyb.data.dto.AddPersonalCertifiRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.UpdateImageRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.compute.RegexUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人认证（CertificationActivity 的第一页）：姓名、身份证号、身份证正反面照片
 * <p>
 * Photos come from ImageSelectActivity, are uploaded at once and their returned paths are sent
 * with the certification. On success HomeActivity is opened with flag "151", as
 * PersonalAuthenticationActivity does.
 */
public class PersonalAuthenticationFragment extends BaseFragment implements View.OnClickListener {

	private static final int REQUEST_SELECT_FRONT = 2;
	private static final int REQUEST_SELECT_BACK = 3;

	private EditText nameEt, idCardEt;
	private ImageView frontIv, backIv;
	private Dialog updatePicDialog;

	/** 身份证正面、反面照片上传后的地址 */
	private String frontUrl, backUrl;

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_personal_authentication;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updatePicDialog = DialogUtil.createLoadingDialog(context);
		nameEt = (EditText) findViewById(R.id.personal_auth_et_name);
		idCardEt = (EditText) findViewById(R.id.personal_auth_et_idcard);
		frontIv = (ImageView) findViewById(R.id.personal_auth_iv_front);
		backIv = (ImageView) findViewById(R.id.personal_auth_iv_back);
		frontIv.setOnClickListener(this);
		backIv.setOnClickListener(this);
		findViewById(R.id.personal_auth_bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.personal_auth_iv_front:
				choiceImage(REQUEST_SELECT_FRONT);
				break;
			case R.id.personal_auth_iv_back:
				choiceImage(REQUEST_SELECT_BACK);
				break;
			case R.id.personal_auth_bt_submit:
				toAuth();
				break;
		}
	}

	private void choiceImage(final int requestCode) {
		Acp.getInstance(context).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA).build(), new AcpListener() {
			@Override
			public void onGranted() {
				Bundle bundle = new Bundle();
				bundle.putInt("extra_name_max_count", 1);
				ActivityUtils.startActivityForResultF(PersonalAuthenticationFragment.this, activity,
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
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_SELECT_FRONT || requestCode == REQUEST_SELECT_BACK) {
			ArrayList<String> paths = data.getStringArrayListExtra("paths");
			if (paths != null && !paths.isEmpty()) {
				updatePicture(paths.get(0), requestCode);
			}
		}
	}

	/**
	 * 上传身份证照片，成功后记下返回的地址
	 */
	private void updatePicture(String path, final int requestCode) {
		final Bitmap bm = ImageSelectActivity.getSmallBitmap(path);
		if (bm == null) {
			showToast("图片读取失败");
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		UpdateImageRequestBean requestBean = new UpdateImageRequestBean();
		requestBean.setImageStr(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));

		ResponseListener<String> listener = new ResponseListener<String>() {
			@Override
			public void onResponse(ResultBean<String> result) {
				updatePicDialog.dismiss();
				if (result.getStatusCode() == 0) {
					if (requestCode == REQUEST_SELECT_FRONT) {
						frontIv.setImageBitmap(bm);
						frontUrl = result.getObject();
					} else {
						backIv.setImageBitmap(bm);
						backUrl = result.getObject();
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
		updatePicDialog.show();
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	/**
	 * 去认证
	 */
	private void toAuth() {
		String name = nameEt.getText().toString().trim();
		String idCard = idCardEt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入真实姓名");
			return;
		}
		if (!RegexUtils.checkIdCard(idCard)) {
			showToast("请输入正确身份证号码");
			return;
		}
		if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backUrl)) {
			showToast("请上传身份证正反面照片");
			return;
		}
		AddPersonalCertifiRequestBean requestBean = new AddPersonalCertifiRequestBean();
		requestBean.setMemberId(Constant.ID);
		requestBean.setAccount(Constant.USER_INFO.getAccount());
		requestBean.setLinkMan(name);
		requestBean.setIdCard(idCard);
		requestBean.setCardPhotoUrl(frontUrl + "," + backUrl);

		ResponseListener<Object> listener = new ResponseListener<Object>() {
			@Override
			public void onResponse(ResultBean<Object> result) {
				if (result.getStatusCode() == 0) {
					showToast("提交认证信息成功");
					Intent intent = new Intent(context, HomeActivity.class);
					intent.putExtra("flag", String.valueOf(151));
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
