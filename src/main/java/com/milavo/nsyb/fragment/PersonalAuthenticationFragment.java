/*
 * Collects personal certification input: real name, ID card number and the two shared photo slots,
 * front and back, which are both required. toAuth validates in that order, stops at the first
 * failure and then sends one request through submit.
 */
package com.milavo.nsyb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.AddPersonalCertifiRequestBean;
import com.milavo.nsyb.util.compute.RegexUtils;

/**
 * 个人认证（CertificationActivity 的第一页）：姓名、身份证号、身份证正面（firstUrl）反面（secondUrl）照片
 * <p>
 * Photos come from ImageSelectActivity, are uploaded at once and their returned paths are sent
 * with the certification. On success HomeActivity is opened with flag "151", as
 * PersonalAuthenticationActivity does.
 */
public class PersonalAuthenticationFragment extends CertificationPhotoFragment {

	private EditText nameEt, idCardEt;

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_personal_authentication;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		nameEt = (EditText) findViewById(R.id.personal_auth_et_name);
		idCardEt = (EditText) findViewById(R.id.personal_auth_et_idcard);
		// The first ID is the front photo and fills firstUrl; the second is the back photo and
		// fills secondUrl.
		initPhotos(R.id.personal_auth_iv_front, R.id.personal_auth_iv_back, R.id.personal_auth_bt_submit);
	}

	/**
	 * 去认证
	 */
	@Override
	protected void toAuth() {
		String name = nameEt.getText().toString().trim();
		String idCard = idCardEt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入真实姓名");
			return;
		}
		// The format check is delegated to RegexUtils.checkIdCard. An empty number is passed to it
		// as well, since only the name has its own emptiness check.
		if (!RegexUtils.checkIdCard(idCard)) {
			showToast("请输入正确身份证号码");
			return;
		}
		if (TextUtils.isEmpty(firstUrl) || TextUtils.isEmpty(secondUrl)) {
			showToast("请上传身份证正反面照片");
			return;
		}
		AddPersonalCertifiRequestBean requestBean = new AddPersonalCertifiRequestBean();
		requestBean.setMemberId(Constant.ID);
		requestBean.setAccount(Constant.USER_INFO.getAccount());
		requestBean.setLinkMan(name);
		requestBean.setIdCard(idCard);
		// Both addresses travel in one field, joined by a comma with the front first: "a.jpg" and
		// "b.jpg" become "a.jpg,b.jpg".
		requestBean.setCardPhotoUrl(firstUrl + "," + secondUrl);
		submit(requestBean);
	}
}
