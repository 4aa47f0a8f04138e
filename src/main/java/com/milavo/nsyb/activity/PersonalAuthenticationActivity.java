/*
 * Lets the user submit a personal certification: name, ID card number, and photos of the ID card's
 * front and back. Each photo comes from the camera or a picker, and is then uploaded at once as a
 * Base64 JPEG. The server returns a relative URL that is kept in frontUrl or backUrl. The four
 * canSubmit flags (name, ID, front, back) decide whether the next button is enabled. An existing
 * CertifiInfoEntity passed in the intent pre-fills the form and locks fields by its status. toAuth
 * then posts everything and returns to HomeActivity on success.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddPersonalCertifiRequestBean;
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
import com.milavo.nsyb.util.compute.RegexUtils;
import com.milavo.nsyb.widget.TitleBar;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

/**
 * 个人认证
 *
 */
public class PersonalAuthenticationActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText nameEt, idCardEt;
	private SimpleDraweeView frontIv, backIv;
	private Button nextBt;

	/**
	 * Built lazily on the first photo tap and reused afterwards; its listeners read
	 * currentIvPosition when a result arrives, not when they were created.
	 */
	private ImageSourceDialog mDialog;
	/**
	 * Loading dialog shown while a photo uploads; both upload callbacks dismiss it.
	 */
	private Dialog updatePicDialog;

	/**
	 * File the camera writes into via EXTRA_OUTPUT; it is saved in the bundle so onActivityResult
	 * can still build its Uri if the activity was recreated meanwhile.
	 */
	private File currentPhotoFile;
	private final int requestCode_Camera = 1, requestCode_Photograph = 2;

	/**
	 * Which photo is being filled: 2 means front and 3 means back, the same as their canSubmit
	 * indices; the initial 1 matches neither.
	 */
	private int currentIvPosition = 1;
	/**
	 * Index 0 is the name, 1 the ID number, 2 the front photo, 3 the back photo; the next button
	 * is enabled only when all four are true.
	 */
	private boolean[] canSubmit = new boolean[4];

	/**
	 * Relative URLs returned by the upload or taken from an existing record; toAuth joins them as
	 * "front,back".
	 */
	private String frontUrl, backUrl;

	private CertifiInfoEntity certifiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the keys written by onSaveInstanceState, keeping the current value when a key
		// is absent.
		if (savedInstanceState != null) {
			String photoPath = savedInstanceState.getString("currentPhotoFile");
			if (photoPath != null) {
				currentPhotoFile = new File(photoPath);
			}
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
		switch (requestCode) {
		case requestCode_Camera:
			if (resultCode == RESULT_OK) {
				// The camera result carries no Uri of its own, so the file chosen before launching
				// the camera is used.
				Uri fileUri = Uri.fromFile(currentPhotoFile);
				updateOrderPicture(fileUri);
			}
			break;
		case requestCode_Photograph:
			if (resultCode == RESULT_OK) {
				// The picker returns the chosen content Uri in the result intent.
				Uri fileUri = data.getData();
				updateOrderPicture(fileUri);
			}
			break;
		}
	}

	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar) titleBar;
		bar.setTitle(R.string.certification_personal);
		bar.setLeftText(R.string.back);
		bar.setLeftClickEvent(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before closing so it does not stay on screen over the
				// previous activity.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(nameEt.getWindowToken(), 0);
				finish();				
			}
		});

	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_personal_authentication;
	}

	@Override
	protected void initView() {
		updatePicDialog = DialogUtil.createLoadingDialog(this);
		nameEt = (EditText) findViewById(R.id.personal_et_name);
		idCardEt = (EditText) findViewById(R.id.personal_et_idcard);
		frontIv = (SimpleDraweeView) findViewById(R.id.personal_iv_idcar_front);
		backIv = (SimpleDraweeView) findViewById(R.id.personal_iv_idcar_back);
		nextBt = (Button) findViewById(R.id.personal_bt_next);
	}

	@Override
	protected void initData() {

		// An existing certification arrives as a Serializable extra; without it the form starts
		// empty.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("CertifiInfoEntity")) {
			// 存在个人认证信息对象
			certifiInfo = (CertifiInfoEntity) getIntent().getExtras().getSerializable("CertifiInfoEntity");
		}

		// The button starts disabled; the watchers and upload callbacks turn it on once every flag
		// is set.
		StyleControl.setAuthenticationButtonStatus(nextBt, false);
		nameEt.addTextChangedListener(new PersonalWatcher(0));
		idCardEt.addTextChangedListener(new PersonalWatcher(1));
		frontIv.setOnClickListener(this);
		backIv.setOnClickListener(this);
		nextBt.setOnClickListener(this);

		if(certifiInfo != null){
			// 存在个人认证信息对象
			nameEt.setText(certifiInfo.getLinkMan());
			idCardEt.setText(certifiInfo.getIdCard());
			// Only a value of exactly two comma-separated parts is used, e.g. "a.jpg,b.jpg" gives
			// front "a.jpg" and back "b.jpg"; any other shape leaves both URLs null.
			String[] urls = certifiInfo.getCardPhotoUrl_relative().split(",");
			if(urls.length == 2){
				frontUrl = urls[0];
				backUrl = urls[1];
			}
			// Display URLs are split separately from the relative ones, which are the ones sent
			// back on submit.
			String[] imagUrls = certifiInfo.getCardPhotoUrl().split(",");
			if(imagUrls.length == 2){
				FrescoHelper.bindImage(frontIv, imagUrls[0]);
				frontIv.setPadding(0, 0, 0, 0);
				FrescoHelper.bindImage(backIv, imagUrls[1]);
				backIv.setPadding(0, 0, 0, 0);
			}
			
			// Status "0" means pending review and "1" approved; both lock the name, and any other
			// status is treated as rejected.
			if("0".equals(certifiInfo.getStatus())){
				//待审核
				nextBt.setText("已提交待审核");
				nameEt.setEnabled(false);
				nameEt.setCompoundDrawables(null, null, null, null);
			}
			else if("1".equals(certifiInfo.getStatus())){
				//认证通过
				nextBt.setText("认证通过");
				nameEt.setEnabled(false);
				nameEt.setCompoundDrawables(null, null, null, null);
			}
			else{
				// Photos already on the server count as provided, so a resubmission need not
				// upload them again.
				if(frontUrl != null && !"".equals(frontUrl)){
					// 正面照片已存在
					canSubmit[2] = true;
				}
				if(backUrl != null && !"".equals(backUrl)){
					// 反面照片已存在
					canSubmit[3] = true;
				}

				View rejectResultView = findViewById(R.id.personal_layout_reject_reason);
				rejectResultView.setVisibility(View.VISIBLE);
				TextView rejectResultTv = (TextView) findViewById(R.id.personal_tv_reject_reason);				
				if(certifiInfo.getNgReason() != null && !"".equals(certifiInfo.getNgReason())){
					rejectResultTv.setText("被驳回原因：" + certifiInfo.getNgReason());
				}

				// The name and ID flags were set by the setText calls above, so a complete
				// rejected record enables the button at once.
				if(canSubmit[0] && canSubmit[1] && canSubmit[2] && canSubmit[3]){
					StyleControl.setAuthenticationButtonStatus(nextBt,true);
				}
				nextBt.setText("请重新完善认证信息");
			}
			// Unless the status is "2", the ID number and both photos stay locked, even within the
			// rejection branch above.
			if(!"2".equals(certifiInfo.getStatus())){
				idCardEt.setEnabled(false);
				frontIv.setEnabled(false);
				backIv.setEnabled(false);
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.personal_iv_idcar_front:
			// Positions 2 and 3 become currentIvPosition and match the canSubmit indices for the
			// front and back photos.
			showImageSourceDialog(2);
			break;
		case R.id.personal_iv_idcar_back:
			showImageSourceDialog(3);
			break;
		case R.id.personal_bt_next:
			toAuth();
			break;
		}
	}

	// 显示选择对话框
	private void showImageSourceDialog(int position) {
		if (mDialog == null) {
			mDialog = new ImageSourceDialog(this);
			mDialog.setButtonListener(new SuperDialog.ButtonListener() {

				@Override
				public void OnPositiveButtonClickListener(String data) {
					mDialog.dismiss();
					// Camera path: it needs camera and storage-read permission before a
					// timestamp-named JPEG file is created as the capture target.
					Acp.getInstance(PersonalAuthenticationActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).build(),
							new AcpListener() {
								@Override
								public void onGranted() {
									currentPhotoFile = FileManager
											.getPhotoFile(System
													.currentTimeMillis()
													+ ".jpg");
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE,
											null);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(currentPhotoFile));
									startActivityForResult(intent,
											requestCode_Camera);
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
					// Picker path: it asks only for storage-write permission before opening an
					// image chooser.
					Acp.getInstance(PersonalAuthenticationActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
							new AcpListener() {
								@Override
								public void onGranted() {
									Intent innerIntent = new Intent();
									// Below API 19 ACTION_GET_CONTENT is used; from 19 on,
									// ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the
									// choice to openable documents.
									if (Build.VERSION.SDK_INT < 19) {
										innerIntent.setAction(Intent.ACTION_GET_CONTENT);
									} else {
										/* 开启Pictures画面Type设定为image */
										innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
										innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
									}
									innerIntent.setType("image/*");
									try {
										// If no app can handle the intent, the exception is only
										// logged and nothing else happens.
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
		// The target position changes only when the dialog actually opens, so a tap while it is
		// already showing does not switch which photo is filled.
		if (!mDialog.isShowing()) {
			mDialog.show();
			currentIvPosition = position;
		}
	}

	/**
	 * Ties one text field to its canSubmit slot and updates the button after every edit.
	 */
	private class PersonalWatcher implements TextWatcher {

		private int index;

		public PersonalWatcher(int index) {
			this.index = index;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString().trim();
			// Text is trimmed first, so "  " counts as empty: the flag is cleared and the button
			// disabled at once.
			if (str.length() > 0) {
				canSubmit[index] = true;
				if (canSubmit[0] && canSubmit[1] && canSubmit[2]
						&& canSubmit[3]) {
					StyleControl.setAuthenticationButtonStatus(nextBt,true);
				}
			} else {
				canSubmit[index] = false;
				StyleControl.setAuthenticationButtonStatus(nextBt, false);
			}
		}

	}

	private void updateOrderPicture(Uri uri) {
		// A Uri that cannot be decoded gives a toast and no upload.
		Bitmap photo = getBitmapFromUri(uri);
		if (photo == null) {
			ToastUtil.showCenterShortToast(PersonalAuthenticationActivity.this, "图片读取失败，请重新选择");
			return;
		}
		// Scaled through zoomBitmap with 480 by 480; kept final because the success callback shows
		// this bitmap.
		final Bitmap bm = Base64ImageUtil.zoomBitmap(photo, 480, 480);

		UpdateImageRequestBean requestBean = new UpdateImageRequestBean();
		requestBean.setImageStr(getImageStr(bm));
		ResponseListener<String> listener = new ResponseListener<String>() {

			@Override
			public void onResponse(ResultBean<String> result) {
				updatePicDialog.dismiss();
				// Status 0 means success; the returned object is the relative URL, and
				// currentIvPosition picks which image, URL and flag it fills.
				if (result.getStatusCode() == 0) {
					if (currentIvPosition == 2) {// 正面
						frontIv.setImageBitmap(bm);
						frontIv.setPadding(0, 0, 0, 0);
						frontUrl = result.getObject();
						canSubmit[2] = true;
						if (canSubmit[0] && canSubmit[1] && canSubmit[2]
								&& canSubmit[3]) {
							StyleControl.setAuthenticationButtonStatus(nextBt,true);
						}
					} else if (currentIvPosition == 3) {// 反面
						backIv.setImageBitmap(bm);
						backIv.setPadding(0, 0, 0, 0);
						backUrl = result.getObject();
						canSubmit[3] = true;
						if (canSubmit[0] && canSubmit[1] && canSubmit[2]
								&& canSubmit[3]) {
							StyleControl.setAuthenticationButtonStatus(nextBt,true);
						}
					}

				} else {
					ToastUtil.showCenterShortToast(PersonalAuthenticationActivity.this, result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// On a network error nothing is stored, so the photo's flag keeps its previous
				// value.
				updatePicDialog.dismiss();
				ToastUtil.showCenterShortToast(PersonalAuthenticationActivity.this, "网络异常，请重新选择并上传");
			}

		};
		MapRequest<String> request = new MapRequest<String>(requestBean,
				listener) {

			@Override
			protected TypeToken<ResultBean<String>> getTypeToken() {
				return new TypeToken<ResultBean<String>>() {
				};
			}

		};
		updatePicDialog.show();
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			// Any exception while reading is logged and gives null, which the caller treats as a
			// failed read.
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					uri); // 得到bitmap图片

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private String getImageStr(Bitmap bitmap) {
		/**
		 * 这里的bitmap是上面的到的bitmap
		 */
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 keeps the scaled image at full JPEG quality; Base64.DEFAULT also inserts
		// line breaks into the string.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
	/**
	 * 去认证
	 */
	private void toAuth() {
		String name = nameEt.getText().toString().trim();
		String idCard = idCardEt.getText().toString().trim();
		// Only the ID number is checked here; the name just has to be non-blank, which the watcher
		// enforced.
		if(!RegexUtils.checkIdCard(idCard)){
			ToastUtil.showCenterShortToast(PersonalAuthenticationActivity.this, "请输入正确身份证号码");
			return;
		}
		AddPersonalCertifiRequestBean requestBean = new AddPersonalCertifiRequestBean();
		if(certifiInfo != null){
			// The certification id is sent only when an existing record was passed in.
			requestBean.setCertifiId(String.valueOf(certifiInfo.getCertifiId()));
		}
		requestBean.setMemberId(Constant.ID);
		requestBean.setAccount(Constant.USER_INFO.getAccount());
		requestBean.setLinkMan(name);
		requestBean.setIdCard(idCard);
		// Joined in the same "front,back" form that initData splits.
		requestBean.setCardPhotoUrl(frontUrl + "," + backUrl);

		ResponseListener listener = new ResponseListener() {

			@Override
			public void onResponse(ResultBean result) {
				if (result.getStatusCode() == 0) {
					ToastUtil.showCenterShortToast(PersonalAuthenticationActivity.this, "提交认证信息成功");
					// On success the flag extra tells HomeActivity that a certification was
					// submitted, and this screen closes.
					Intent intent = new Intent(PersonalAuthenticationActivity.this, HomeActivity.class);
					intent.putExtra("flag", String.valueOf(MoreFragment.CERTIFI_SUBMIT_SUC));
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showCenterShortToast(PersonalAuthenticationActivity.this, result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				// The message text comes from the base listener's getErrorMsg after its own
				// handling.
				showToast(getErrorMsg());
			}

		};

		MapRequest<Object> request = new MapRequest<Object>(requestBean,
				listener) {

			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}

		};
		VolleySingleton.getInstance().addToRequestQueue(request);

	}

}
