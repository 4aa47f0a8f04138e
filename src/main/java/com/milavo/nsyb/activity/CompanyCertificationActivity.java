/*
 * Runs a company certification form. It either collects company name, legal representative,
 * business license number and images across two pages and submits them as a new record, or shows
 * an existing record read-only and lets it be edited and resubmitted. initData picks the mode from
 * the serializable entity passed under CERTIFI_INFO, and showPageViewByStatus switches views,
 * enabled states and the listeners behind the bottom button and the title bar's right button.
 * Tapping an image slot records a slot code in currentIvPosition and launches a picker;
 * onActivityResult hands the chosen file to updateOrderPicture, which uploads it as Base64 and
 * stores the returned path in that slot's field. toAuth and toUpdateAuth validate the fields, then
 * send those stored paths along with the text values.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Activity;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.milavo.nsyb.data.dto.AddCompanyCertifiInfoRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.dto.UpdateCompanyCertifiInfoRequestBean;
import com.milavo.nsyb.data.dto.UpdateImageRequestBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.ImageSourceDialog;
import com.milavo.nsyb.dialog.SuperDialog;
import com.milavo.nsyb.entity.CompanyCertifiInfoEntity;
import com.milavo.nsyb.eventbus.event.CertifiInfoAfterEditEntity;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.FrescoHelper;
import com.milavo.nsyb.util.componentcontrol.StyleControl;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.util.compute.Base64ImageUtil;
import com.milavo.nsyb.util.compute.FileManager;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompanyCertificationActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Intent extra key under which initData looks for a serialized CompanyCertifiInfoEntity;
	 * without it the form starts empty on page 1.
	 */
	public static final String CERTIFI_INFO = "certifi_info";//认证信息
	
	/**
	 * Null when creating a first record. The SHOW and EDIT modes and toUpdateAuth read its status,
	 * ID card number and id, so they rely on it being set.
	 */
	private CompanyCertifiInfoEntity companyCertifiInfoEntity;
	
	private View statusView;
	private TextView statusTv;
	private TextView rejectResultTv;
	
	private View page1View;
	private View page2View;
	
	private TitleBar bar;
	private TextView enterpreseName;
	private TextView enterpreseRepresentative, enterpreseRepresentative2;
	private TextView businessLicense;
	private TextView businessLicenseDescTv;
	private EditText businessNameEt;
	private EditText legalPersonEt, legalPersonEt2;
	private EditText businessLicenseEt;
	private EditText idcardEt;
	
	private View representativeNameView1;
	private View representativeNameView2;
	private View representativeIdcardPictureView;
	private View idcardPicView;
	private View idcardPicDescView;
	private TextView idcardPicUpdateWarnTv;
	
	private View nextView;
	private Button nextBt;
	/**
	 * One flag per required input: 0 company name, 1 legal representative (the first page field),
	 * 2 license number, and 3, set only after a license image upload succeeds. Input sets flags to
	 * true but never clears them back to false, so only the button state follows an emptied field.
	 */
	private boolean[] canSubmit = new boolean[4];
	
	private SimpleDraweeView updateLicenseIv, idcardFrontPictureIv, idcardBackPictureIv;
	private File currentPhotoFile;
	private Dialog updatePicDialog;
	private ImageSourceDialog mDialog;
	
	/**
	 * Holds the path returned by the upload endpoint, or for an existing record the path from the
	 * entity. initData adds the entity's image host only when binding the image for display, not
	 * to the stored value that is sent back on submit. An empty string means no image yet, which
	 * the submit checks test with TextUtils.isEmpty.
	 */
	private String updateLicenseUrl = "";
	private String updateCodeUrl = "";
	private String idcardFrontUrl = "", idcardBackUrl = "";
	/**
	 * Slot code telling the upload callback which image a result belongs to: 2 license, 3 sets
	 * only updateCodeUrl, 4 ID card front, 5 ID card back. It is saved across recreation because
	 * the picker result may arrive after the activity was rebuilt.
	 */
	private int currentIvPosition = 1;
	
	/**
	 * Request codes for ImageSelectActivity, one per image slot. onActivityResult handles all
	 * three alike and relies on currentIvPosition, not the code, to pick the slot.
	 */
	private static final int REQUEST_SELECT_IMAGE_COMPANY = 31;
	private static final int REQUEST_SELECT_IMAGE_IDCARD_FRONT = 32;
	private static final int REQUEST_SELECT_IMAGE_IDCARD_BACK = 33;
	
	/**
	 * These two and the CREATE_CERTIFI_PAGE codes are all passed to showPageViewByStatus, so the
	 * four values must stay distinct.
	 */
	private static final int SHOW_CERTIFI_INFO = 3;//显示认证信息界面
	private static final int EDIT_CERTIFI_INFO = 4;//修改认证信息
	
	/**
	 * Request codes for the system camera and the document picker launched from
	 * showImageSourceDialog.
	 */
	private final int requestCode_Camera = 1;
	private final int requestCode_Photograph = 2;
	
	private static final int CREATE_CERTIFI_PAGE1 = 1;
	private static final int CREATE_CERTIFI_PAGE2 = 2;
	/**
	 * True while the first creation page is visible; the back button and the title bar's left
	 * button use it to choose between returning to page 1 and closing. Only the page 2 branch of
	 * showPageViewByStatus sets it, to false; the code that goes back to page 1 sets it to true
	 * itself.
	 */
	private boolean isPage1 = true;
	
	
	/**
	 * Restores the pending camera file and the slot code, so that a result delivered to a
	 * recreated activity still knows where the photo was written and which image view to fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String photoPath = savedInstanceState.getString("currentPhotoFile");
			if (photoPath != null) {
				currentPhotoFile = new File(photoPath);
			}
			currentIvPosition = savedInstanceState.getInt("currentIvPosition", currentIvPosition);
		}
	}

	/**
	 * Counterpart of the restore in onCreate; the file path is written only once a camera capture
	 * has been started.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (currentPhotoFile != null) {
			outState.putString("currentPhotoFile", currentPhotoFile.getAbsolutePath());
		}
		outState.putInt("currentIvPosition", currentIvPosition);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Routes every image source to updateOrderPicture as a Uri. The camera writes into
	 * currentPhotoFile, the document picker returns a content Uri in the intent data, and
	 * ImageSelectActivity returns either a "paths" list, of which only the first entry is used, or
	 * a single "path". Cancelled results are ignored, leaving the previous image and path in
	 * place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestCode_Camera:
		{
			if (resultCode == RESULT_OK)
			{
				// currentPhotoFile was set just before the camera intent was sent, with the same
				// file passed as EXTRA_OUTPUT, so the photo is read from there rather than from
				// the result intent.
				Uri fileUri = Uri.fromFile(currentPhotoFile);
				updateOrderPicture(fileUri);
			}
			break;
		}
		case requestCode_Photograph:
		{
			if (resultCode == RESULT_OK)
			{
				Uri fileUri = data.getData();
				updateOrderPicture(fileUri);
			}
			
			break;
		}
		case REQUEST_SELECT_IMAGE_COMPANY:
		case REQUEST_SELECT_IMAGE_IDCARD_FRONT:
		case REQUEST_SELECT_IMAGE_IDCARD_BACK:
			if (resultCode == RESULT_OK)
			{
				Bundle extras = data.getExtras();
				if (extras.containsKey("paths"))
				{
					ArrayList<String> paths = extras.getStringArrayList("paths");
					Uri uri = Uri.fromFile(new File(paths.get(0)));
					updateOrderPicture(uri);
				}else if(extras.containsKey("path"))
				{
					String path = extras.getString("path");
					Uri uri = Uri.fromFile(new File(path));
					updateOrderPicture(uri);
				}
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The left button mirrors onBackPressed: on page 2 it returns to page 1; otherwise it hides
	 * the soft keyboard using the company name field's window token and closes the activity.
	 */
	@Override
	protected void initTitleBar() {
		bar = (TitleBar)titleBar;
		bar.setTitle(R.string.certification_enterprise);
		bar.setLeftText(R.string.back);
		bar.setLeftClickEvent(new OnClickListener() {
			public void onClick(View v) {
				if(!isPage1){
					showPageViewByStatus(CREATE_CERTIFI_PAGE1);
					isPage1 = true;
				}else{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(businessNameEt.getWindowToken(), 0);
					finish();
				}
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_company_certification;
	}

	@Override
	protected void initView() {
		updatePicDialog = DialogUtil.createLoadingDialog(this);
		
		statusView = findViewById(R.id.company_layout_status);
		statusTv = (TextView) findViewById(R.id.company_tv_status);
		rejectResultTv = (TextView) findViewById(R.id.enterprise_tv_reject_reason);
		
		page1View = findViewById(R.id.company_layout_page1);		
		page2View = findViewById(R.id.company_layout_page2);
		
		enterpreseName = (TextView) findViewById(R.id.enterprise_name);
		enterpreseRepresentative = (TextView) findViewById(R.id.legal_representative);
		enterpreseRepresentative2 = (TextView) findViewById(R.id.legal_representative_name);
		businessLicense = (TextView) findViewById(R.id.business_license);
		businessLicenseDescTv = (TextView) findViewById(R.id.company_tv_business_licens_desc);
		businessNameEt = (EditText) findViewById(R.id.enterprise_et_business_name);
		legalPersonEt = (EditText) findViewById(R.id.enterprise_et_corporate_representative);
		businessLicenseEt = (EditText) findViewById(R.id.enterprise_et_business_license);
		legalPersonEt2 = (EditText) findViewById(R.id.enterprise_et_corporate_representative_name2);
		idcardEt = (EditText) findViewById(R.id.enterprise_et_corporate_representative_idcard);
		
		representativeNameView1 = findViewById(R.id.company_layout_representative_name_page1);
		representativeNameView2 = findViewById(R.id.company_layout_representative_name);
		representativeIdcardPictureView = findViewById(R.id.company_layout_representative_idcard_picture);
		idcardPicView = findViewById(R.id.company_layout_idcard_picture);
		idcardPicDescView = findViewById(R.id.company_layout_idcard_picture_desc);
		nextView = findViewById(R.id.company_layout_next);
		nextBt = (Button) findViewById(R.id.enterprise_bt_next);
		
		updateLicenseIv = (SimpleDraweeView) findViewById(R.id.enterprise_iv_update_license);
		idcardPicUpdateWarnTv = (TextView) findViewById(R.id.company_page2_tv_inputIdCardWarn);
		idcardFrontPictureIv = (SimpleDraweeView) findViewById(R.id.enterprise_iv_update_idcard_front);
		idcardBackPictureIv = (SimpleDraweeView) findViewById(R.id.enterprise_iv_update_idcard_back);
	}
	
	/**
	 * Prefixes the four required field labels with a red asterisk rendered from HTML. It is called
	 * when entering the create and edit modes, not the read-only mode.
	 */
	private void setMustChoiceView(){
		enterpreseName.setText(Html.fromHtml("<font color=#FF0000 margin-top=25 text-align=center >* </font>"+getResources().getString(R.string.certification_enterprise_name)));
		enterpreseRepresentative.setText(Html.fromHtml("<font color=#FF0000  margin-top=25 text-align=center>* </font>"+getResources().getString(R.string.certification_corporate_representative)));
		enterpreseRepresentative2.setText(Html.fromHtml("<font color=#FF0000  margin-top=25 text-align=center>* </font>"+getResources().getString(R.string.certification_corporate_representative)));
		businessLicense.setText(Html.fromHtml("<font color=#FF0000 margin-top=25 text-align=center>* </font>"+getResources().getString(R.string.certification_business_license)));
	}

	/**
	 * Chooses the mode. No entity, or status "-1", opens creation page 1; any other status fills
	 * the fields from the entity and opens the read-only view, showing the reason text only for
	 * status "2". Watchers are attached after the fields are filled, so the setText calls here do
	 * not touch canSubmit.
	 */
	@Override
	protected void initData() {
		if(getIntent().getExtras()!= null && getIntent().getExtras().containsKey(CERTIFI_INFO)){
			companyCertifiInfoEntity = (CompanyCertifiInfoEntity) getIntent().getExtras().getSerializable(CERTIFI_INFO);
		}
		if(companyCertifiInfoEntity == null || companyCertifiInfoEntity.getStatus().equals("-1")){//首次认证
			showPageViewByStatus(CREATE_CERTIFI_PAGE1);
		}else{
			statusTv.setText(companyCertifiInfoEntity.getStatusStr());
			if(companyCertifiInfoEntity.getStatus().equals("2")){
				rejectResultTv.setVisibility(View.VISIBLE);
				rejectResultTv.setText(String.format(getString(R.string.reject_reason), companyCertifiInfoEntity.getReason()));
			}else{
				rejectResultTv.setVisibility(View.GONE);
			}
			
			businessNameEt.setText(companyCertifiInfoEntity.getCompanyName());
			legalPersonEt.setText(companyCertifiInfoEntity.getRealName());
			legalPersonEt2.setText(companyCertifiInfoEntity.getRealName());
			businessLicenseEt.setText(companyCertifiInfoEntity.getBzl());
			updateLicenseUrl = companyCertifiInfoEntity.getBzlPhotoUrl();
			FrescoHelper.bindImage(updateLicenseIv, companyCertifiInfoEntity.getImgHost() + updateLicenseUrl);
			updateLicenseIv.setPadding(0, 0, 0, 0);
			
			if(!TextUtils.isEmpty(companyCertifiInfoEntity.getIdCard()))
				idcardEt.setText(companyCertifiInfoEntity.getIdCard());
			if(!TextUtils.isEmpty(companyCertifiInfoEntity.getCardPhotoUrl())){
				// The ID card photos are stored as one comma-joined string, and only an exact
				// two-part split is used. For "front.jpg,back.jpg" the front and back fields each
				// get one part. For a single "front.jpg" neither is set, so the read-only view
				// later hides both photo slots.
				String[] urls = companyCertifiInfoEntity.getCardPhotoUrl().split(",");
				if(urls.length == 2){
					idcardFrontUrl = urls[0];
					FrescoHelper.bindImage(idcardFrontPictureIv, companyCertifiInfoEntity.getImgHost() + idcardFrontUrl);
					idcardFrontPictureIv.setPadding(0, 0, 0, 0);
					idcardBackUrl = urls[1];
					FrescoHelper.bindImage(idcardBackPictureIv, companyCertifiInfoEntity.getImgHost() + idcardBackUrl);
					idcardBackPictureIv.setPadding(0, 0, 0, 0);
				}
			}
			showPageViewByStatus(SHOW_CERTIFI_INFO);
		}
		
		// The button starts disabled; the watchers and the license upload callback enable it once
		// all four canSubmit flags are true.
		StyleControl.setAuthenticationButtonStatus(nextBt, false);
		businessNameEt.addTextChangedListener(new EnterpriseWatcher(0));
		legalPersonEt.addTextChangedListener(new EnterpriseWatcher(1));
		businessLicenseEt.addTextChangedListener(new EnterpriseWatcher(2));
		
		updateLicenseIv.setOnClickListener(this);
		idcardFrontPictureIv.setOnClickListener(this);
		idcardBackPictureIv.setOnClickListener(this);
	}
	
	/**
	 * Applies one of four modes to the same layout. CREATE_CERTIFI_PAGE1 and CREATE_CERTIFI_PAGE2
	 * split creation over two pages that share the bottom button. SHOW_CERTIFI_INFO disables every
	 * input, and EDIT_CERTIFI_INFO re-enables them and moves submission to the title bar. Each
	 * call replaces the button listener, so the last mode shown decides what a tap does.
	 */
	private void showPageViewByStatus(int status){//根据状态显示界面内容
		if(status == CREATE_CERTIFI_PAGE1){
			setMustChoiceView();
			statusView.setVisibility(View.GONE);
			rejectResultTv.setVisibility(View.GONE);
			page1View.setVisibility(View.VISIBLE);
			page2View.setVisibility(View.GONE);
			
			nextBt.setText(R.string.next);
			nextBt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Checks run in a fixed order and stop at the first failure: license number
					// length 15 to 20 after trimming, company name 1 to 30, legal representative 1
					// to 20, then an uploaded license image. For example, a 12-character license
					// number shows the license toast even if the name is also empty. Passing only
					// moves to page 2; nothing is sent yet.
					String businessLicense = businessLicenseEt.getText().toString().trim();
					if(businessLicense.length() >= 15 && businessLicense.length() <= 20){
						String businessName = businessNameEt.getText().toString().trim();
						if(businessName.length() > 0 && businessName.length() <= 30 ){
							String legalPerson = legalPersonEt.getText().toString().trim();
							if(legalPerson.length() > 0 && legalPerson.length() <= 20){
								if(TextUtils.isEmpty(updateLicenseUrl)){
									ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "请上传企业营业执照图片");
								}else{
									showPageViewByStatus(CREATE_CERTIFI_PAGE2);
								}
							}else{
								ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "法人代表姓名不能超过20个字符");
							}
						}else{
							ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "企业名称不能超过30个字符");	
						}
					}else{
						ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "请重新输入正确的营业执照号码");
					}
				}
			});
		}
		else if(status == CREATE_CERTIFI_PAGE2){
			page1View.setVisibility(View.GONE);
			page2View.setVisibility(View.VISIBLE);
			// Page 2 hides the second name row and the view shown when ID card photos are missing,
			// leaving the ID card number and photo slots for input.
			representativeNameView2.setVisibility(View.GONE);
			representativeIdcardPictureView.setVisibility(View.GONE);
			isPage1 = false;
			nextBt.setText(R.string.complete);
			nextBt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					toAuth();
				}
			});
		}
		else if(status == SHOW_CERTIFI_INFO){//企业认证信息界面
			representativeNameView1.setVisibility(View.GONE);
			businessLicenseDescTv.setVisibility(View.GONE);
			nextView.setVisibility(View.GONE);
			idcardPicUpdateWarnTv.setVisibility(View.GONE);
			// If either ID card photo path is missing, both photo rows are hidden and the
			// representative ID card picture view is shown instead, so a half-set pair is never
			// displayed.
			if(TextUtils.isEmpty(idcardFrontUrl) || TextUtils.isEmpty(idcardBackUrl)){
				idcardPicView.setVisibility(View.GONE);
				idcardPicDescView.setVisibility(View.GONE);
				representativeIdcardPictureView.setVisibility(View.VISIBLE);
				idcardPicUpdateWarnTv.setVisibility(View.GONE);
			}else{
				idcardPicView.setVisibility(View.VISIBLE);
				idcardPicDescView.setVisibility(View.VISIBLE);
				representativeIdcardPictureView.setVisibility(View.GONE);
				idcardPicUpdateWarnTv.setVisibility(View.GONE);
			}
			businessNameEt.setEnabled(false);
			legalPersonEt.setEnabled(false);
			businessLicenseEt.setEnabled(false);
			updateLicenseIv.setEnabled(false);
			legalPersonEt2.setEnabled(false);
			idcardEt.setEnabled(false);
			// Reads companyCertifiInfoEntity directly, so this mode is reached only after initData
			// has loaded an entity.
			if(TextUtils.isEmpty(companyCertifiInfoEntity.getIdCard()))
				idcardEt.setHint("未添加身份证号码");
			idcardFrontPictureIv.setEnabled(false);
			idcardBackPictureIv.setEnabled(false);
			
			// The edit action is offered only for statuses "1" and "2"; under any other status the
			// record stays read-only.
			if(companyCertifiInfoEntity.getStatus().equals("1") || companyCertifiInfoEntity.getStatus().equals("2")){
				bar.setRightText(R.string.edit);
				bar.setRightClickEvent(new OnClickListener() {
					public void onClick(View v) {
						showPageViewByStatus(EDIT_CERTIFI_INFO);
					}
				});
			}
		}else if(status == EDIT_CERTIFI_INFO){
			setMustChoiceView();
			statusView.setVisibility(View.GONE);
			rejectResultTv.setVisibility(View.GONE);
			// Edit mode shows the ID card photo slots even when the record had none, so photos can
			// be added during an edit.
			representativeIdcardPictureView.setVisibility(View.GONE);
			idcardPicView.setVisibility(View.VISIBLE);
			idcardPicUpdateWarnTv.setVisibility(View.VISIBLE);//显示身份证提示信息
			idcardPicDescView.setVisibility(View.VISIBLE);
			businessLicenseDescTv.setVisibility(View.VISIBLE);
			nextView.setVisibility(View.GONE);
			businessNameEt.setEnabled(true);
			legalPersonEt.setEnabled(true);
			businessLicenseEt.setEnabled(true);
			updateLicenseIv.setEnabled(true);
			legalPersonEt2.setEnabled(true);
			idcardEt.setEnabled(true);
			idcardEt.setHint(R.string.please_input_idcard);
			idcardFrontPictureIv.setEnabled(true);
			idcardBackPictureIv.setEnabled(true);
			bar.setRightText(R.string.complete);
			bar.setRightClickEvent(new OnClickListener() {
				public void onClick(View v) {
					toUpdateAuth();//修改认证信息
				}
			});
		}
	}
	
	/**
	 * 企业信息填写监听
	 */
	private class EnterpriseWatcher implements TextWatcher {
		/**
		 * Selects which canSubmit flag this watcher sets: 0, 1 or 2, as passed in initData.
		 */
		private int index;
		
		public EnterpriseWatcher(int index) {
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

		/**
		 * A non-empty trimmed value sets this field's flag and enables the button once all four
		 * flags are true. An empty value disables the button but leaves the flag set. For example,
		 * typing a name, clearing it, then typing in another field while flags 1 to 3 are set
		 * enables the button again.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString().trim();
			if (str.length() > 0) {
				canSubmit[index] = true;
				if (canSubmit[0] && canSubmit[1] && canSubmit[2] && canSubmit[3]) 
					StyleControl.setCompanyCertifiButtonStatus(nextBt, true);
			} else
				StyleControl.setCompanyCertifiButtonStatus(nextBt, false);
		}

	}
	
	/**
	 * Hardware back follows the same page logic as the title bar's left button, but without hiding
	 * the keyboard.
	 */
	@Override
	public void onBackPressed() {
		if(!isPage1){
			showPageViewByStatus(CREATE_CERTIFI_PAGE1);
			isPage1 = true;
		}else
			finish();
	}
	
	/**
	 * Sets the slot code before launching the picker, because updateOrderPicture reads that code
	 * when the upload result comes back. These clicks fire only in modes where the image views are
	 * enabled.
	 */
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch (v.getId()) {
		case R.id.enterprise_iv_update_license:
			currentIvPosition = 2;
			choiceImage(REQUEST_SELECT_IMAGE_COMPANY);
			break;
		case R.id.enterprise_iv_update_idcard_front:
			currentIvPosition = 4;
			choiceImage(REQUEST_SELECT_IMAGE_IDCARD_FRONT);
			break;
		case R.id.enterprise_iv_update_idcard_back:
			currentIvPosition = 5;
			choiceImage(REQUEST_SELECT_IMAGE_IDCARD_BACK);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Requests storage and camera permissions, then opens ImageSelectActivity limited to one
	 * image; the requestCode travels back to onActivityResult. A denial shows the denied
	 * permission list in a toast and does not open the picker.
	 */
	private void choiceImage(final int requestCode){
		Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA).build(),
            new AcpListener() {
            	@Override
            	public void onGranted() {
            		Bundle bundle = new Bundle();
            		bundle.putInt("extra_name_max_count", 1);
            		ActivityUtils.startActivityForResult((Activity)mContext, ImageSelectActivity.class, bundle, requestCode);
            	}
            	@Override
            	public void onDenied(List<String> permissions) {
            		showToast(permissions.toString() + "权限拒绝");
            	}
            });
	}
	
	/**
	 * Builds the camera or gallery chooser once and reuses it. The slot code is updated only when
	 * the dialog was not already showing, so a second tap while it is open does not change the
	 * target slot.
	 */
	private void showImageSourceDialog(int position){
		if(mDialog == null){
			mDialog = new ImageSourceDialog(this);
			mDialog.setButtonListener(new SuperDialog.ButtonListener() {
				
				@Override
				public void OnPositiveButtonClickListener(String data) {
					mDialog.dismiss();
					//调用照相机拍摄照片
					Acp.getInstance(CompanyCertificationActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA,
			                Manifest.permission.READ_EXTERNAL_STORAGE).build(),
			            new AcpListener() {
			                @Override
			                public void onGranted() {
			                	// A new timestamp-named file is created for each capture; its path
			                	// is what onSaveInstanceState keeps and onActivityResult reads.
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
					
					//跳转到系统图册选择图片
					Acp.getInstance(CompanyCertificationActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
		            new AcpListener() {
		                @Override
		                public void onGranted() {
		                	Intent intent = new Intent();

							// ACTION_OPEN_DOCUMENT exists only from API level 19, so older devices
							// fall back to ACTION_GET_CONTENT; both are limited to image MIME
							// types.
							if (Build.VERSION.SDK_INT < 19) {

								intent.setAction(Intent.ACTION_GET_CONTENT);

							} else {
								intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
								intent.addCategory(Intent.CATEGORY_OPENABLE);
							}
							intent.setType("image/*");
							// If no app can handle the intent, the exception is caught and logged
							// and nothing else happens.
							try {
								startActivityForResult(intent, requestCode_Photograph);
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
		if(!mDialog.isShowing()){
			mDialog.show();
			currentIvPosition = position;
		}
	}
	
	/**
	 * Decodes the image, shrinks it through zoomBitmap with 480 by 480, and uploads it as Base64
	 * JPEG. On status code 0 it stores the returned path in the field chosen by currentIvPosition
	 * and shows the scaled bitmap in the matching view. A decode failure stops before any request
	 * is made.
	 */
	private void updateOrderPicture(Uri uri){
		Bitmap photo = getBitmapFromUri(uri);
		if (photo == null) {
			ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "图片读取失败，请重新选择");
			return;
		}
		final Bitmap bm = Base64ImageUtil.zoomBitmap(photo, 480, 480);

		UpdateImageRequestBean requestBean = new UpdateImageRequestBean();
		requestBean.setImageStr(getImageStr(bm));
		ResponseListener<String> listener = new ResponseListener<String>() {
			@Override
			public void onResponse(ResultBean<String> result) {
				updatePicDialog.dismiss();
				if(result.getStatusCode() == 0){
					// Only the license slot sets canSubmit[3], so the button can become enabled
					// after a license upload but not after an ID card upload.
					if(currentIvPosition == 2){
						updateLicenseIv.setImageBitmap(bm);
						updateLicenseIv.setPadding(0, 0, 0, 0);
						updateLicenseUrl = result.getObject();
						canSubmit[3] = true;
						if (canSubmit[0] && canSubmit[1] && canSubmit[2] && canSubmit[3]) 
							StyleControl.setCompanyCertifiButtonStatus(nextBt, true);
					}else if(currentIvPosition == 3){
						updateCodeUrl = result.getObject();
						if (canSubmit[0] && canSubmit[1] && canSubmit[2] && canSubmit[3]) 
							StyleControl.setCompanyCertifiButtonStatus(nextBt, true);
					}else if(currentIvPosition == 4){
						idcardFrontPictureIv.setImageBitmap(bm);
						idcardFrontPictureIv.setPadding(0, 0, 0, 0);
						idcardFrontUrl = result.getObject();
					}else if(currentIvPosition == 5){
						idcardBackPictureIv.setImageBitmap(bm);
						idcardBackPictureIv.setPadding(0, 0, 0, 0);
						idcardBackUrl = result.getObject();
					}
				}else{
					// A non-zero status code keeps the previous image and path and shows the
					// server's message.
					ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, result.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                updatePicDialog.dismiss();
                ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "网络异常，请重新选择并上传");
            }
		};

		MapRequest<String> request = new MapRequest<String>(requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<String>> getTypeToken() {
				return new TypeToken<ResultBean<String>>() {};
			}
		};
		// The loading dialog is shown before the request is queued and dismissed in both the
		// success and error callbacks.
		updatePicDialog.show();
		// Volley policy with a 10000 ms timeout, no retries and a backoff multiplier of 2.0, so a
		// slow upload fails once and the image must be picked again.
		request.setRetryPolicy( new DefaultRetryPolicy(10000, 0, 2.0F) );
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
	
	/**
	 * Returns null when the content resolver cannot decode the Uri or memory runs out while
	 * decoding; updateOrderPicture treats null as a read failure.
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap= MediaStore.Images.Media
					.getBitmap(
							getContentResolver(),
							uri);

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Compresses to JPEG at quality 100, then encodes with Base64 using the DEFAULT flag, which
	 * inserts line breaks into the encoded text.
	 */
	private String getImageStr(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
	
	/**
	 * Submits a new record after repeating the page 1 checks in the same order. It sends the
	 * member id and account from Constant, the first page's legal representative field, and the ID
	 * card number, which may be empty.
	 */
	private void toAuth(){
		String businessLicense = businessLicenseEt.getText().toString().trim();
		if(businessLicense.length() >= 15 && businessLicense.length() <= 20){
			String businessName = businessNameEt.getText().toString().trim();
			if(businessName.length() > 0 && businessName.length() <= 30 ){
				String legalPerson = legalPersonEt.getText().toString().trim();
				if(legalPerson.length() > 0 && legalPerson.length() <= 20){
					if(TextUtils.isEmpty(updateLicenseUrl)){
						ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "请上传企业营业执照图片");
					}else{
						String idcard = idcardEt.getText().toString().trim();
						AddCompanyCertifiInfoRequestBean requestBean = new AddCompanyCertifiInfoRequestBean();
						requestBean.setMemberId(Constant.ID);
						requestBean.setAccount(Constant.USER_INFO.getAccount());
						requestBean.setCompanyName(businessName);
						requestBean.setBzl(businessLicense);
						requestBean.setBzlPhotoUrl(updateLicenseUrl);
						requestBean.setRealName(legalPerson);
						requestBean.setIdCard(idcard);
						// ID card photos must either both be present, sent as "front,back", or
						// both be absent, sent as an empty string. With only one uploaded, a toast
						// is shown and nothing is sent.
						if(!TextUtils.isEmpty(idcardFrontUrl) && !TextUtils.isEmpty(idcardBackUrl))
							requestBean.setCardPhotoUrl(idcardFrontUrl + "," + idcardBackUrl);
						else if(TextUtils.isEmpty(idcardFrontUrl) && TextUtils.isEmpty(idcardBackUrl))
							requestBean.setCardPhotoUrl("");
						else{
							ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "身份证正反照必须同时提交或不提交");
							return;
						}
						ResponseListener<CertifiInfoAfterEditEntity> listener = new ResponseListener<CertifiInfoAfterEditEntity>() {
							@Override
							public void onResponse(ResultBean<CertifiInfoAfterEditEntity> result) {
								updatePicDialog.dismiss();
								if(result.getStatusCode() == 0){
									// The returned entity is posted on the default Bus before
									// MyAuthenticationActivity is started.
									Bus.getDefault().post(result.getObject());
									ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "提交认证信息成功");
									Intent intent = new Intent(CompanyCertificationActivity.this, MyAuthenticationActivity.class);
									startActivity(intent);
								}else{
									ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, result.getMsg());
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
				                super.onErrorResponse(error);
				                updatePicDialog.dismiss();
				                showToast(getErrorMsg());
				            }
						};

						MapRequest<CertifiInfoAfterEditEntity> request = new MapRequest<CertifiInfoAfterEditEntity>(requestBean, listener) {
							@Override
							protected TypeToken<ResultBean<CertifiInfoAfterEditEntity>> getTypeToken() {
								return new TypeToken<ResultBean<CertifiInfoAfterEditEntity>>() {};
							}
						};
						updatePicDialog.show();
						VolleySingleton.getInstance().addToRequestQueue(request);
					}
				}else{
					ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "法人代表姓名不能超过20个字符");
				}
			}else{
				ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "企业名称不能超过30个字符");	
			}
		}else{
			ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "请重新输入正确的营业执照号码");
		}
	}
	
	/**
	 * Uses the same checks and photo rule as toAuth, but reads the legal representative from the
	 * second name field and targets the existing record by the entity's id instead of the member
	 * id and account.
	 */
	private void toUpdateAuth(){
		String businessLicense = businessLicenseEt.getText().toString().trim();
		if(businessLicense.length() >= 15 && businessLicense.length() <= 20){
			String businessName = businessNameEt.getText().toString().trim();
			if(businessName.length() > 0 && businessName.length() <= 30 ){
				String legalPerson = legalPersonEt2.getText().toString().trim();
				if(legalPerson.length() > 0 && legalPerson.length() <= 20){
					if(TextUtils.isEmpty(updateLicenseUrl)){
						ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "请上传企业营业执照图片");
					}else{
						String idcard = idcardEt.getText().toString().trim();
						UpdateCompanyCertifiInfoRequestBean requestBean = new UpdateCompanyCertifiInfoRequestBean();
						requestBean.setId(companyCertifiInfoEntity.getId());
						requestBean.setCompanyName(businessName);
						requestBean.setBzl(businessLicense);
						requestBean.setBzlPhotoUrl(updateLicenseUrl);
						requestBean.setRealName(legalPerson);
						requestBean.setIdCard(idcard);
						if(!TextUtils.isEmpty(idcardFrontUrl) && !TextUtils.isEmpty(idcardBackUrl))
							requestBean.setCardPhotoUrl(idcardFrontUrl + "," + idcardBackUrl);
						else if(TextUtils.isEmpty(idcardFrontUrl) && TextUtils.isEmpty(idcardBackUrl))
							requestBean.setCardPhotoUrl("");
						else{
							ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "身份证正反照必须同时提交或不提交");
							return;
						}
						ResponseListener<CertifiInfoAfterEditEntity> listener = new ResponseListener<CertifiInfoAfterEditEntity>() {
							@Override
							public void onResponse(ResultBean<CertifiInfoAfterEditEntity> result) {
								updatePicDialog.dismiss();
								if(result.getStatusCode() == 0){
									// Sets the static flag on MyAuthenticationActivity before
									// posting the result and starting that activity.
									MyAuthenticationActivity.TO_CERTIFI_COMPANY = true;
									Bus.getDefault().post(result.getObject());
									ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "提交认证信息成功");
									Intent intent = new Intent(CompanyCertificationActivity.this, MyAuthenticationActivity.class);
									startActivity(intent);
								}else{
									ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, result.getMsg());
								}
							}

							@Override
							public void onErrorResponse(VolleyError error) {
				                super.onErrorResponse(error);
				                updatePicDialog.dismiss();
				                showToast(getErrorMsg());
				            }
						};

						MapRequest<CertifiInfoAfterEditEntity> request = new MapRequest<CertifiInfoAfterEditEntity>(requestBean, listener) {
							@Override
							protected TypeToken<ResultBean<CertifiInfoAfterEditEntity>> getTypeToken() {
								return new TypeToken<ResultBean<CertifiInfoAfterEditEntity>>() {};
							}
						};
						updatePicDialog.show();
						VolleySingleton.getInstance().addToRequestQueue(request);
					}
				}else{
					ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "法人代表姓名不能超过20个字符");
				}
			}else{
				ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "企业名称不能超过30个字符");	
			}
		}else{
			ToastUtil.showCenterShortToast(CompanyCertificationActivity.this, "请重新输入正确的营业执照号码");
		}
	}
	
	
}
