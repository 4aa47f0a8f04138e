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
import com.milavo.nsyb.data.dto.AddEnterpriseCertifiRequestBean;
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
 * 企业认证（CertificationActivity 的第二页）：企业名称、法人代表、营业执照号（15位）、组织机构代码，
 * 营业执照照片（必填）与组织机构代码证照片
 * <p>
 * On success HomeActivity is opened with flag "151", as EnterpriseCertificationActivity does.
 */
public class EnterpriseCertificationFragment extends BaseFragment implements View.OnClickListener {

	private static final int REQUEST_SELECT_LICENSE = 2;
	private static final int REQUEST_SELECT_CODE = 3;

	private EditText businessNameEt, legalPersonEt, businessLicenseEt, businessCodeEt;
	private ImageView licenseIv, codeIv;
	private Dialog updatePicDialog;

	/** 营业执照和组织机构代码图片的上传地址 */
	private String updateLicenseUrl = "", updateCodeUrl = "";

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_enterprise_certification;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updatePicDialog = DialogUtil.createLoadingDialog(context);
		businessNameEt = (EditText) findViewById(R.id.enterprise_cert_et_name);
		legalPersonEt = (EditText) findViewById(R.id.enterprise_cert_et_legal_person);
		businessLicenseEt = (EditText) findViewById(R.id.enterprise_cert_et_license);
		businessCodeEt = (EditText) findViewById(R.id.enterprise_cert_et_code);
		licenseIv = (ImageView) findViewById(R.id.enterprise_cert_iv_license);
		codeIv = (ImageView) findViewById(R.id.enterprise_cert_iv_code);
		licenseIv.setOnClickListener(this);
		codeIv.setOnClickListener(this);
		findViewById(R.id.enterprise_cert_bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.enterprise_cert_iv_license:
				choiceImage(REQUEST_SELECT_LICENSE);
				break;
			case R.id.enterprise_cert_iv_code:
				choiceImage(REQUEST_SELECT_CODE);
				break;
			case R.id.enterprise_cert_bt_submit:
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
				ActivityUtils.startActivityForResultF(EnterpriseCertificationFragment.this, activity,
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
		if (requestCode == REQUEST_SELECT_LICENSE || requestCode == REQUEST_SELECT_CODE) {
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
					if (requestCode == REQUEST_SELECT_LICENSE) {
						licenseIv.setImageBitmap(bm);
						updateLicenseUrl = result.getObject();
					} else {
						codeIv.setImageBitmap(bm);
						updateCodeUrl = result.getObject();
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
		String businessName = businessNameEt.getText().toString().trim();
		String legalPerson = legalPersonEt.getText().toString().trim();
		String businessLicense = businessLicenseEt.getText().toString().trim();
		String businessCode = businessCodeEt.getText().toString().trim();
		if (TextUtils.isEmpty(businessName) || TextUtils.isEmpty(legalPerson)) {
			showToast("请填写企业名称和法人代表");
			return;
		}
		if (businessLicense.length() != 15) {
			showToast("请输入正确的15位营业执照号码");
			return;
		}
		if (TextUtils.isEmpty(updateLicenseUrl)) {
			showToast("请上传营业执照照片");
			return;
		}
		AddEnterpriseCertifiRequestBean requestBean = new AddEnterpriseCertifiRequestBean();
		requestBean.setMemberId(Constant.ID);
		requestBean.setAccount(Constant.USER_INFO.getAccount());
		requestBean.setCompanyName(businessName);
		requestBean.setLinkMan(legalPerson);
		requestBean.setBzl(businessLicense);
		requestBean.setOrgCode(businessCode);
		requestBean.setBzlPhotoUrl(updateLicenseUrl);
		requestBean.setOrgCodePhotoUrl(updateCodeUrl);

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
