/*
 * Runs the enterprise certification form: three required text fields, an optional organization
 * code field, and two photos (business license and organization code) taken with the camera or
 * picked from storage. Each photo is decoded, scaled, JPEG/Base64-encoded and uploaded on its own;
 * the server's reply string is kept as that photo's URL for the final submit. canSubmit tracks
 * readiness: the text watchers set slots 0–2 and a license photo sets slot 3, and the next button
 * is enabled only while all four are true. When a CertifiInfoEntity extra is passed, the form is
 * pre-filled and locked unless its status is "2". toAuth checks the license number, posts every
 * field plus both photo URLs and returns to HomeActivity on success.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddEnterpriseCertifiRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.UpdateImageRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.ImageSourceDialog;
import com.milavo.nsyb.dialog.SuperDialog;
import com.milavo.nsyb.entity.CertifiInfoEntity;
import com.milavo.nsyb.fragment.MoreFragment;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.Base64ImageUtil;
import com.milavo.nsyb.util.compute.FileManager;
import com.milavo.nsyb.widget.TitleBar;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 企业认证页
 */
public class EnterpriseCertificationActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * businessCodeEt gets no EnterpriseWatcher, so the organization code never affects canSubmit
	 * or the button state.
	 */
	private EditText businessNameEt, legalPersonEt, businessLicenseEt, businessCodeEt;
	private Button nextBt;
	/** 各项是否非空判断，从上到下 */
	private boolean[] canSubmit = new boolean[4];
	/** 营业执照和组织机构代码图片的上传地址 */
	private String updateLicenseUrl = "", updateCodeUrl = "";
	/** 当前选择图片的位置 2：营业执照 3：组织机构代码 */
	private int currentIvPosition = 1;
	/**
	 * Target file passed to the camera as EXTRA_OUTPUT; onActivityResult reads the photo back from
	 * it, so it must outlive activity recreation.
	 */
	private File currentPhotoFile;
	/**
	 * Request codes that tell onActivityResult which branch to take: 1 for camera capture, 2 for a
	 * picked image.
	 */
	private final int requestCode_Camera = 1;
	private final int requestCode_Photograph = 2;
	// 认证信息
	private CertifiInfoEntity certifiInfo;
	/** 提示上传 */
	private Dialog updatePicDialog;
	private TextView enterpreseName, enterpreseRepresentative, businessLicense, organization;
	// 上传营业执照和组织机构代码图片
	private SimpleDraweeView updateLicenseIv, updateCodeIv;
	/**
	 * Built once on first use and reused; its button listeners never read the position, which
	 * travels through currentIvPosition instead.
	 */
	private ImageSourceDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera app can run long enough for this activity to be recreated, so the photo path
		// and the target slot are restored here. Without this, currentPhotoFile would be null when
		// the capture result arrives.
		if (savedInstanceState != null) {
			String photoPath = savedInstanceState.getString("currentPhotoFile");
			if (photoPath != null) {
				currentPhotoFile = new File(photoPath);
			}
			// When the key is missing, the current value is passed as the default and stays
			// unchanged.
			currentIvPosition = savedInstanceState.getInt("currentIvPosition", currentIvPosition);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentPhotoFile != null) {
			outState.putString("currentPhotoFile", currentPhotoFile.getAbsolutePath());
		}
		outState.putInt("currentIvPosition", currentIvPosition);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results on both paths do nothing, so the previous image and URL stay in place.
		switch (requestCode) {
			case requestCode_Camera :
				if (resultCode == RESULT_OK) {
					// The capture result is read from the file named in EXTRA_OUTPUT, not from the
					// returned Intent.
					Uri fileUri = Uri.fromFile(currentPhotoFile);
					updateOrderPicture(fileUri);
				}
				break;
			case requestCode_Photograph :
				if (resultCode == RESULT_OK) {
					// For a picked image, the content Uri comes from the returned Intent.
					Uri fileUri = data.getData();
					updateOrderPicture(fileUri);
				}
				break;
			default :
				break;
		}
	}

	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar) titleBar;
		bar.setTitle(R.string.certification_enterprise);
		bar.setLeftText(R.string.back);
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden through businessNameEt's window token before the
				// activity finishes.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(businessNameEt.getWindowToken(), 0);
				finish();
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_enterprise_certification;
	}

	@Override
	protected void initView() {
		// Loading dialog shown while a photo upload is in flight and dismissed in both upload
		// callbacks.
		updatePicDialog = DialogUtil.createLoadingDialog(this);
		enterpreseName = ((TextView) findViewById(R.id.enterprise_name));
		enterpreseRepresentative = ((TextView) findViewById(R.id.legal_representative));
		businessLicense = ((TextView) findViewById(R.id.business_license));
		organization = ((TextView) findViewById(R.id.organization));
		businessNameEt = ((EditText) findViewById(R.id.enterprise_et_business_name));
		legalPersonEt = ((EditText) findViewById(R.id.enterprise_et_corporate_representative));
		businessLicenseEt = ((EditText) findViewById(R.id.enterprise_et_business_license));
		businessCodeEt = ((EditText) findViewById(R.id.enterprise_et_business_code));
		nextBt = ((Button) findViewById(R.id.enterprise_bt_next));
		updateLicenseIv = (SimpleDraweeView) findViewById(R.id.enterprise_iv_update_license);
		updateCodeIv = (SimpleDraweeView) findViewById(R.id.enterprise_iv_business_code);
		// Required labels get a red "*" prefix through Html.fromHtml; the organization code label
		// below gets none.
		enterpreseName.setText(Html.fromHtml("<font color=#FF0000 " + "margin-top=25 text-align=center >" + "* </font>" + getResources().getString(R.string.certification_enterprise_name)));

		enterpreseRepresentative
				.setText(Html
						.fromHtml("<font color=#FF0000  margin-top=25 text-align=center>" + "*" + " </font>" + getResources().getString(R.string.certification_corporate_representative)));

		businessLicense.setText(Html.fromHtml("<font color=#FF0000 " + "margin-top=25 text-align=center>" + "* </font>" + getResources().getString(R.string.certification_business_license)));

		organization.setText(getResources().getString(R.string.certification_business_code_card));
	}

	@Override
	protected void initData() {
		// The entity is present only when an earlier certification is being viewed or edited;
		// otherwise certifiInfo stays null and the form starts empty.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("CertifiInfoEntity")) {
			certifiInfo = (CertifiInfoEntity) getIntent().getExtras().getSerializable("CertifiInfoEntity");
		}
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("CertifiInfoEntity")) {
			certifiInfo = (CertifiInfoEntity) getIntent().getExtras().getSerializable("CertifiInfoEntity");
		}

		// Disabled until the watchers and the photo upload have filled all four canSubmit slots.
		StyleControl.setAuthenticationButtonStatus(nextBt, false);

		// Listeners are attached before the setText calls below, so pre-filled text runs through
		// afterTextChanged and sets canSubmit[0..2] as if typed.
		businessNameEt.addTextChangedListener(new EnterpriseWatcher(0));
		legalPersonEt.addTextChangedListener(new EnterpriseWatcher(1));
		businessLicenseEt.addTextChangedListener(new EnterpriseWatcher(2));

		updateLicenseIv.setOnClickListener(this);
		updateCodeIv.setOnClickListener(this);
		nextBt.setOnClickListener(this);

		if (certifiInfo != null) {
			businessNameEt.setText(certifiInfo.getCompanyName());
			legalPersonEt.setText(certifiInfo.getLinkMan());
			businessLicenseEt.setText(certifiInfo.getBzl());
			businessCodeEt.setText(certifiInfo.getOrgCode());
			// The relative paths are kept for resubmission and sent unchanged unless a new upload
			// replaces them; the absolute URLs are only for display.
			updateLicenseUrl = certifiInfo.getBzlPhotoUrl_relative();
			updateCodeUrl = certifiInfo.getOrgCodePhotoUrl_relative();
			FrescoHelper.bindImage(updateLicenseIv, certifiInfo.getBzlPhotoUrl());
			updateLicenseIv.setPadding(0, 0, 0, 0);
			FrescoHelper.bindImage(updateCodeIv, certifiInfo.getOrgCodePhotoUrl());
			updateCodeIv.setPadding(0, 0, 0, 0);

			// Status "0" labels the button as pending review and "1" as approved; every other
			// status is treated as a rejection that can be edited.
			if ("0".equals(certifiInfo.getStatus())) {
				nextBt.setText("已提交待审核");
				businessNameEt.setCompoundDrawables(null, null, null, null);
			} else if ("1".equals(certifiInfo.getStatus())) {
				nextBt.setText("认证通过");
				businessNameEt.setCompoundDrawables(null, null, null, null);
			} else {

				// An existing license photo counts as uploaded, so the user does not have to pick
				// it again.
				if (updateLicenseUrl != null && !"".equals(updateLicenseUrl)) {
					canSubmit[3] = true;
				}

				View rejectResultView = findViewById(R.id.enterprise_layout_reject_reason);
				rejectResultView.setVisibility(View.VISIBLE);
				TextView rejectResultTv = (TextView) findViewById(R.id.enterprise_tv_reject_reason);
				if (certifiInfo.getNgReason() != null && !"".equals(certifiInfo.getNgReason())) {
					rejectResultTv.setText("被驳回原因：" + certifiInfo.getNgReason());
				}
				// This check is needed because the setText watchers ran while canSubmit[3] was
				// still false and so could not enable the button themselves.
				if (canSubmit[0] && canSubmit[1] && canSubmit[2] && canSubmit[3]) {
					StyleControl.setAuthenticationButtonStatus(nextBt, true);
				}
				nextBt.setText(Html.fromHtml("<font color=#ffffff >请重新完善认证信息</font>"));
				
			}

			// Any status other than "2" locks every input and both image pickers, including
			// statuses that took the rejection branch above.
			if (!"2".equals(certifiInfo.getStatus())) {
				businessNameEt.setEnabled(false);
				legalPersonEt.setEnabled(false);
				businessLicenseEt.setEnabled(false);
				businessCodeEt.setEnabled(false);
				updateLicenseIv.setEnabled(false);
				updateCodeIv.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.enterprise_iv_update_license :
				showImageSourceDialog(2);
				break;
			case R.id.enterprise_bt_next :
				toAuth();
				break;
			case R.id.enterprise_iv_business_code :
				showImageSourceDialog(3);
				break;
		}
	}
	
	/**
	 * position is 2 for the business license and 3 for the organization code.
	 */
	private void showImageSourceDialog(final int position){
		// The dialog and its listeners are created only once and reused on later calls.
		if(mDialog == null){
			mDialog = new ImageSourceDialog(this);
			mDialog.setButtonListener(new SuperDialog.ButtonListener() {
				
				@Override
				public void OnPositiveButtonClickListener(String data) {
					mDialog.dismiss();
					Acp
					.getInstance(EnterpriseCertificationActivity.this)
					.request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).build(), new AcpListener() {
						@Override
						public void onGranted() {
							// A timestamp-named file in FileManager's photo location, so each
							// capture gets a new name.
							currentPhotoFile = FileManager.getPhotoFile(System.currentTimeMillis() + ".jpg");

							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
							startActivityForResult(intent, requestCode_Camera);
						}

						@Override
						public void onDenied(List<String> permissions) {
							showToast(permissions.toString() + "权限拒绝");
						}
					});
				}
			});
			mDialog.setNegativeButtonListener(new SuperDialog.NegativeButtonListener() {
				
				@Override
				public void OnNegativeButtonClickListener() {
					mDialog.dismiss();

					Acp
					.getInstance(EnterpriseCertificationActivity.this)
					.request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
							new AcpListener() {

								@Override
								public void onGranted() {
									Intent innerIntent = new Intent();
									// Below API 19 ACTION_GET_CONTENT is used; from 19 up,
									// ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE.
									if (Build.VERSION.SDK_INT < 19) {
										innerIntent.setAction(Intent.ACTION_GET_CONTENT);
									} else {
										innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
										innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
									}
									innerIntent.setType("image/*");
									// If no app can handle the picker intent, the stack trace is
									// printed and nothing else happens.
									try {
										startActivityForResult(innerIntent, requestCode_Photograph);
									} catch (ActivityNotFoundException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onDenied(List<String> permissions) {
									showToast(permissions.toString() + "权限拒绝");
								}
							});
				}
			});
		}

		// The target slot is recorded only when the dialog actually opens; a tap while it is
		// already showing leaves the earlier slot in place.
		if(!mDialog.isShowing()){
			mDialog.show();

			currentIvPosition = position;
		}
	}

	private void updateOrderPicture(Uri uri) {
		// A null bitmap here means decoding failed or ran out of memory; a toast is shown and no
		// upload is attempted.
		Bitmap photo = getBitmapFromUri(uri);
		if (photo == null) {
			ToastUtil.showCenterShortToast(EnterpriseCertificationActivity.this, "图片读取失败，请重新选择");
			return;
		}
		// The bitmap is scaled with a 480×480 target before encoding; the same bm is shown in the
		// view if the upload succeeds.
		final Bitmap bm = Base64ImageUtil.zoomBitmap(photo, 480, 480);

		UpdateImageRequestBean requestBean = new UpdateImageRequestBean();
		requestBean.setImageStr(getImageStr(bm));

		ResponseListener<String> listener = new ResponseListener<String>() {

			@Override
			public void onResponse(ResultBean<String> result) {

				// Dismissed before any status check so the loading dialog never stays up, whatever
				// the result.
				updatePicDialog.dismiss();
				if (result.getStatusCode() == 0) {

					// The slot is read when the response arrives, not when the upload started, so
					// it follows whatever currentIvPosition holds at that moment.
					if (currentIvPosition == 2) {
						updateLicenseIv.setImageBitmap(bm);
						updateLicenseIv.setPadding(0, 0, 0, 0);
						updateLicenseUrl = result.getObject();

						// Only the license branch sets canSubmit[3]; the organization code branch
						// stores its URL but changes no readiness slot.
						canSubmit[3] = true;
						// 各项均非空时启用按钮
						if (canSubmit[0] && canSubmit[1] && canSubmit[2] && canSubmit[3]) {
							StyleControl.setAuthenticationButtonStatus(nextBt, true);
						}
					} else if (currentIvPosition == 3) {
						updateCodeIv.setImageBitmap(bm);
						updateCodeIv.setPadding(0, 0, 0, 0);
						updateCodeUrl = result.getObject();

						// 各项均非空时启用按钮
						if (canSubmit[0] && canSubmit[1] && canSubmit[2] && canSubmit[3]) {
							StyleControl.setAuthenticationButtonStatus(nextBt, true);
						}
					}
				} else {
					ToastUtil.showCenterShortToast(EnterpriseCertificationActivity.this, result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				updatePicDialog.dismiss();
				ToastUtil.showCenterShortToast(EnterpriseCertificationActivity.this, "网络异常，请重新选择并上传");
			}
		};

		// The anonymous subclass supplies the generic TypeToken so the reply can be parsed as
		// ResultBean<String>.
		MapRequest<String> request = new MapRequest<String>(requestBean, listener) {

			@Override
			protected TypeToken<ResultBean<String>> getTypeToken() {
				return new TypeToken<ResultBean<String>>() {
				};
			}
		};
		// Shown before the request is queued, so that either callback has a dialog to dismiss.
		updatePicDialog.show();

		// 10 second timeout with 0 retries; with no retries the 2f backoff multiplier never takes
		// effect.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2f));
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	/**
	 * 此方法 可以把返回的Uri转为 Bitmap
	 * 
	 * @param uri
	 *            地址
	 * @return 图片的Bitmap，读取失败时为 null
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		// Both Exception and OutOfMemoryError are caught, so a bad Uri or a very large image
		// produces null instead of a crash.
		try {
			/** 得到用户选择图片的Bitmap */
			return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}

	private String getImageStr(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 JPEG; Base64.DEFAULT wraps the output with line breaks, which the upload
		// bean carries as-is.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	private void toAuth() {
		// The raw field length, before trimming, must be exactly 15; for example, 14 characters
		// shows the toast and sends nothing.
		if (businessLicenseEt.length() != 15) {
			ToastUtil.showCenterShortToast(EnterpriseCertificationActivity.this, "请输入正确的15位营业执照号码");
		} else {
			String businessName = businessNameEt.getText().toString().trim();
			String legalPerson = legalPersonEt.getText().toString().trim();
			String businessLicense = businessLicenseEt.getText().toString().trim();
			String businessCode = businessCodeEt.getText().toString().trim();

			AddEnterpriseCertifiRequestBean requestBean = new AddEnterpriseCertifiRequestBean();
			// With a certifiId the server receives an edit of an existing certification; without
			// one, a new certification.
			if (certifiInfo != null) {// 这里是修改认证 有认证id传入
				requestBean.setCertifiId(String.valueOf(certifiInfo.getCertifiId()));
			}
			requestBean.setMemberId(Constant.ID);
			requestBean.setAccount(Constant.USER_INFO.getAccount());
			requestBean.setCompanyName(businessName);
			requestBean.setLinkMan(legalPerson);
			requestBean.setBzl(businessLicense);
			requestBean.setOrgCode(businessCode);
			requestBean.setBzlPhotoUrl(updateLicenseUrl);// 营业执照照片地址
			requestBean.setOrgCodePhotoUrl(updateCodeUrl);

			ResponseListener<Object> listener = new ResponseListener<Object>() {

				@Override
				public void onResponse(ResultBean<Object> result) {
					if (result.getStatusCode() == 0) {
						ToastUtil.showCenterShortToast(EnterpriseCertificationActivity.this, "提交认证信息成功");
						// The flag extra tells HomeActivity that a certification was submitted,
						// and finish() removes this form from the back stack.
						Intent intent = new Intent(EnterpriseCertificationActivity.this, HomeActivity.class);
						intent.putExtra("flag", String.valueOf(MoreFragment.CERTIFI_SUBMIT_SUC));
						startActivity(intent);
						finish();
					} else {
						ToastUtil.showCenterShortToast(EnterpriseCertificationActivity.this, result.getMsg());
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					super.onErrorResponse(error);
					// getErrorMsg comes from ResponseListener; unlike the upload path, no loading
					// dialog is involved here.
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

	/**
	 * Watches one of the three required text fields; index is that field's canSubmit slot (0 name,
	 * 1 legal person, 2 license number).
	 */
	private class EnterpriseWatcher implements TextWatcher {

		private int index;

		public EnterpriseWatcher(int index) {
			this.index = index;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		public void afterTextChanged(Editable s) {
			String str = s.toString().trim();
			// Text that trims to empty clears its slot and disables the button at once; non-empty
			// text sets the slot but enables only when all four slots are true.
			if (str.length() > 0) {
				canSubmit[index] = true;

				if (canSubmit[0] && canSubmit[1] && canSubmit[2] && canSubmit[3]) {

					StyleControl.setAuthenticationButtonStatus(nextBt, true);
				}
			} else {
				canSubmit[index] = false;
				StyleControl.setAuthenticationButtonStatus(nextBt, false);
			}
		}
	}
}
