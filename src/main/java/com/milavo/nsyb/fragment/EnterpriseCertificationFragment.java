/*
 * Collects enterprise certification input: four text fields plus the two shared photo slots, where
 * the license photo is required and the organization code photo is optional. onActivityCreated
 * finds the fields and hands the photo and submit view IDs to initPhotos. toAuth then validates
 * the input and builds the request for submit.
 */
package com.milavo.nsyb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.AddEnterpriseCertifiRequestBean;

/**
 * 企业认证（CertificationActivity 的第二页）：企业名称、法人代表、营业执照号（15位）、组织机构代码，
 * 营业执照照片（必填，firstUrl）与组织机构代码证照片（secondUrl）
 * <p>
 * On success HomeActivity is opened with flag "151", as EnterpriseCertificationActivity does.
 */
public class EnterpriseCertificationFragment extends CertificationPhotoFragment {

	private EditText businessNameEt, legalPersonEt, businessLicenseEt, businessCodeEt;

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_enterprise_certification;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		businessNameEt = (EditText) findViewById(R.id.enterprise_cert_et_name);
		legalPersonEt = (EditText) findViewById(R.id.enterprise_cert_et_legal_person);
		businessLicenseEt = (EditText) findViewById(R.id.enterprise_cert_et_license);
		businessCodeEt = (EditText) findViewById(R.id.enterprise_cert_et_code);
		initPhotos(R.id.enterprise_cert_iv_license, R.id.enterprise_cert_iv_code, R.id.enterprise_cert_bt_submit);
	}

	/**
	 * 去认证
	 */
	@Override
	protected void toAuth() {
		String businessName = businessNameEt.getText().toString().trim();
		String legalPerson = legalPersonEt.getText().toString().trim();
		String businessLicense = businessLicenseEt.getText().toString().trim();
		String businessCode = businessCodeEt.getText().toString().trim();
		// Checks stop at the first failure with one toast, in this order: name and legal person,
		// then license length, then license photo.
		if (TextUtils.isEmpty(businessName) || TextUtils.isEmpty(legalPerson)) {
			showToast("请填写企业名称和法人代表");
			return;
		}
		// Only the length is checked, after trimming, so any 15 characters pass while 14 digits
		// fail.
		if (businessLicense.length() != 15) {
			showToast("请输入正确的15位营业执照号码");
			return;
		}
		if (TextUtils.isEmpty(firstUrl)) {
			showToast("请上传营业执照照片");
			return;
		}
		AddEnterpriseCertifiRequestBean requestBean = new AddEnterpriseCertifiRequestBean();
		// The member ID and account come from the login data stored in Constant.
		requestBean.setMemberId(Constant.ID);
		requestBean.setAccount(Constant.USER_INFO.getAccount());
		requestBean.setCompanyName(businessName);
		requestBean.setLinkMan(legalPerson);
		requestBean.setBzl(businessLicense);
		// The organization code and its photo address are sent even when they are empty.
		requestBean.setOrgCode(businessCode);
		requestBean.setBzlPhotoUrl(firstUrl);
		requestBean.setOrgCodePhotoUrl(secondUrl);
		submit(requestBean);
	}
}
