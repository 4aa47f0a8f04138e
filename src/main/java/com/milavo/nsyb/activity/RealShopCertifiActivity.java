/*
 * Lets a merchant enter or review a physical shop certification: address, shop name, operator name
 * and a grid of contract photos. Starting state comes from an optional serialized
 * ShopCertifiInfoEntity in the intent, and its status string picks one of four view modes in
 * showViewByStatus. Picked or captured images are uploaded one at a time as strings through
 * sendImageRequest. Each returned image path is inserted into the adapter list just before the
 * trailing add cell and also kept in the comma-joined picture field. submitShopCertifiInfo
 * validates the form, joins the picture paths, sends them and posts the server's reply on the
 * event bus before switching the screen to a read-only mode.
 */
package com.milavo.nsyb.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.ShopCertiImageGridViewAdapter;
import com.milavo.nsyb.adapter.ShopCertiImageGridViewAdapter.DelPictureItem;
import com.milavo.nsyb.adapter.ShopCertiImageGridViewAdapter.PictureItem;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ImageLoadRequestBean;
import com.milavo.nsyb.data.dto.RealShopCertifiRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CallDialog;
import com.milavo.nsyb.dialog.CallDialog.NegativeButtonListener;
import com.milavo.nsyb.dialog.CallDialog.PositiveButtonListener;
import com.milavo.nsyb.dialog.CommonDialog;
import com.milavo.nsyb.entity.GoodsDTO.PicturesEntity;
import com.milavo.nsyb.entity.ShopCertifiInfoEntity;
import com.milavo.nsyb.eventbus.event.CertifiInfoAfterEditEntity;
import com.milavo.nsyb.util.componentcontrol.ActivityUtils;
import com.milavo.nsyb.util.componentcontrol.DialogUtil;
import com.milavo.nsyb.util.componentcontrol.ToastUtil;
import com.milavo.nsyb.widget.ExpandGridView;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.Bus;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PictureItem and DelPictureItem so the image adapter can report taps on the add cell
 * and on a picture's delete control back to this activity.
 */
public class RealShopCertifiActivity extends BaseActivity implements OnClickListener, PictureItem,
		DelPictureItem {

	/**
	 * Request code passed to ImageSelectActivity and matched in onActivityResult.
	 */
	public static final int REQUEST_SELECT_IMAGE = 0x001b;

	/**
	 * 店铺认证信息
	 */
	public static final String SHOP_CERTIFI_INFO = "shop_certifi_info";

	/**
	 * 待认证：可以添加认证
	 */
	private static final int TO_ADD = 1;
	/**
	 * 待认证：可以修改认证
	 */
	private static final int TO_EDIT = 2;
	/**
	 * 已提交认证：用于审核
	 */
	private static final int AUTHING = 3;

	/**
	 * 已提交认证：可以修改
	 */
	private static final int EDITABLE = 4;

	/**
	 * 图片
	 */
	private String newPicture;

	// 标题栏
	private TitleBar bar;

	// 主布局
	private View mainSvView;

	// -----布局-----
	private View statusView;
	private View marketView;
	private View addressView;
	private View shopNameView;
	private View ownerView;
	private View updateView;
	private View nextView;

	// -----值-----
	private TextView statusTv;
	private TextView resultTv;

	private TextView marketTv;

	private TextView topDescTv;

	private TextView bottomDescTv;

	// -----编辑-----
	private EditText addressEt;
	private EditText shopNameEt;
	private EditText ownerEt;

	private TextView addressTv;
	private TextView shopNameTv;
	private TextView ownerTv;

	/**
	 * Holds the bitmap being compressed in encodeAndUpdate; it is recycled as soon as its bytes
	 * are encoded.
	 */
	private Bitmap bm;

	// -----按钮-----
	private Button nextBt;

	private ShopCertifiInfoEntity shopCertifiInfoEntity;

	private ExpandGridView image_gridview;
	private ShopCertiImageGridViewAdapter imageAdapter;

	/**
	 * Set to Urls.IMAGE_URL after each successful upload and copied into the new grid entry.
	 */
	private String imageHost;
	
	/**
	 * Filled only by the delete handler, which splits picture to find the entry at the deleted
	 * position.
	 */
	private String[] newPictureStr;

	/**
	 * Comma-joined server paths of the uploaded images. It is rebuilt from the adapter rows after
	 * each upload and trimmed on delete, and clickSelectItem counts its entries against the
	 * 20-image cap.
	 */
	private String picture = "";// 将要拼接的图片
	private CommonDialog dialog;

	/**
	 * Backs the image grid and is handed to the adapter. A row with type 1 is the add-image cell;
	 * submit counts only type 0 rows as pictures.
	 */
	private List<PicturesEntity> picturesEntityList = new ArrayList<PicturesEntity>();
	// 20张~~
	private static final int MAX_PICTURE_NUM = 20;

	private static final int MIN_PICTURE_NUM = 2;

	private StringBuffer sbf = null;
	/**
	 * 是否正在编辑
	 */
	private boolean IS_EDITING;
	/**
	 * True while an upload is in flight; clickSelectItem refuses to open the picker while it is
	 * set.
	 */
	boolean isLoadingPhoto = false;

	/**
	 * 已经上传认证资料
	 */
	private Dialog submitCertifiDialog;

	/**
	 * Index into the current path list of the image being uploaded. It is reset to 0 before each
	 * batch and advanced after every response, whether success, failure or network error.
	 */
	private int updateIndex = 0;

	/**
	 * Status string of the record, using the values "0", "1" and "2" that initData handles;
	 * showViewByStatus shows the rejection reason only when it is "2".
	 */
	private String certifStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitleBar() {
		// Casts the inherited titleBar to TitleBar to reach its text, visibility and click
		// setters.
		bar = (TitleBar) titleBar;

		bar.setLeftText("返回");
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the back label through the same exit check as the hardware back key.
				askBeforeFinish();
			}
		});

		bar.setTitle(R.string.certification_shop);
		bar.setBackgroundResource(R.color.title_green);
		bar.setRightText(R.string.edit);
		// The Edit action starts hidden and only EDITABLE mode shows it; onClick maps its click,
		// through the titlebar_layout_right id, to TO_EDIT.
		bar.setRightVisible(false);
		bar.setRightClickEvent(this);
	}

	@Override
	public void onBackPressed() {
		// The back key also goes through the check for unsaved input instead of finishing at once.
		askBeforeFinish();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_real_shop_certifi;
	}

	@Override
	protected void initView() {

		// A single loading dialog is reused both for image uploads and for the final submit.
		submitCertifiDialog = DialogUtil.createLoadingDialog(this);

		mainSvView = findViewById(R.id.shopauth_sv_main);

		statusView = findViewById(R.id.shopauth_layout_status);
		marketView = findViewById(R.id.shopauth_layout_market);
		addressView = findViewById(R.id.shopauth_layout_address);
		shopNameView = findViewById(R.id.shopauth_layout_shopname);
		ownerView = findViewById(R.id.shopauth_layout_owner);
		updateView = findViewById(R.id.shopauth_layout_updatepicture);
		nextView = findViewById(R.id.shopauth_layout_next);

		statusTv = (TextView) findViewById(R.id.shopauth_tv_status);
		resultTv = (TextView) findViewById(R.id.shopauth_tv_result);
		marketTv = (TextView) findViewById(R.id.shopauth_tv_market);
		topDescTv = (TextView) findViewById(R.id.shopauth_tv_update_desc_top);
		bottomDescTv = (TextView) findViewById(R.id.shopauth_tv_update_desc_bottom);
		addressEt = (EditText) findViewById(R.id.shopauth_et_address);
		shopNameEt = (EditText) findViewById(R.id.shopauth_et_shopname);
		ownerEt = (EditText) findViewById(R.id.shopauth_et_owner);

		addressTv = (TextView) findViewById(R.id.shopauth_tv_address_desc);
		shopNameTv = (TextView) findViewById(R.id.shopauth_tv_shopname_desc);
		ownerTv = (TextView) findViewById(R.id.shopauth_tv_owner_desc);

		nextBt = (Button) findViewById(R.id.shopauth_bt_next);
		// 实体摊位合同
		image_gridview = (ExpandGridView) findViewById(R.id.shopauth_gv_contract);

		// The adapter gets the shared picturesEntityList, plus this activity as the handler for
		// both select and delete callbacks.
		imageAdapter = new ShopCertiImageGridViewAdapter(mContext, picturesEntityList, this, this);
		image_gridview.setAdapter(imageAdapter);
		// 实体摊位合同----end----

		nextBt.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The certification info is optional; without it the screen opens in TO_ADD mode.
		if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(SHOP_CERTIFI_INFO)) {
			shopCertifiInfoEntity = (ShopCertifiInfoEntity) getIntent().getExtras().getSerializable(SHOP_CERTIFI_INFO);
		}

		// Defaults come from the logged-in user's profile; the address is replaced below when the
		// record carries one.
		marketTv.setText(Constant.USER_INFO.getMarketName());
		addressEt.setText(Constant.USER_INFO.getAddress());

		// 初始化----实体摊位合同----
		if (null != shopCertifiInfoEntity && !TextUtils.isEmpty(shopCertifiInfoEntity.getContractImg())) {
			// Stored contract images arrive as one comma-joined string. For example
			// "a.jpg,,null,b.jpg" yields two entries, a.jpg and b.jpg, because empty pieces and
			// the literal "null" are skipped.
			String array[] = shopCertifiInfoEntity.getContractImg().split(",");
			for (String s : array) {
				if (!TextUtils.isEmpty(s) && !"null".equals(s)) {
					PicturesEntity pe = new PicturesEntity();
					pe.setUrl170(s);
					pe.setImgHost(shopCertifiInfoEntity.getImgHost());
					picturesEntityList.add(pe);
				}
			}
		}
		// Must run before showViewByStatus, which reads imageAdapter.getData() to mark items
		// editable and to append the add cell.
		imageAdapter.setData(picturesEntityList);
		// 初始化----实体摊位合同----end----

		// 根据状态展现相关信息
		if (null == shopCertifiInfoEntity || "-1".equals(shopCertifiInfoEntity.getStatus())) { // 待认证
			// 可以添加进行认证
			showViewByStatus(TO_ADD);
			// 将地址信息带入
			if (null != shopCertifiInfoEntity && !TextUtils.isEmpty(shopCertifiInfoEntity.getAddress())) {
				// On a new submission, only a non-blank stored address replaces the profile
				// address.
				addressEt.setText(shopCertifiInfoEntity.getAddress());
			}
		} else { // 已提交认证

			// A status other than "-1" fills all three fields from the record. A status outside
			// "0", "1" and "2" fills them but calls no showViewByStatus, so the layout keeps its
			// default state.
			addressEt.setText(shopCertifiInfoEntity.getAddress());
			shopNameEt.setText(shopCertifiInfoEntity.getRealShopName());
			ownerEt.setText(shopCertifiInfoEntity.getOperatorName());
			certifStatus = shopCertifiInfoEntity.getStatus();

			if ("0".equals(shopCertifiInfoEntity.getStatus())) { // 审核中：不可以修改

				// Status "0" is under review: everything is read-only and no edit button is shown.
				showViewByStatus(AUTHING);
			} else if ("1".equals(shopCertifiInfoEntity.getStatus())) {// 已认证

				statusTv.setText("已认证");
				// Approved ("1") and rejected ("2") records both open in EDITABLE mode, which
				// stays read-only until the title bar Edit action switches to TO_EDIT.
				showViewByStatus(EDITABLE);
			} else if ("2".equals(shopCertifiInfoEntity.getStatus())) { // 被驳回：可以修改

				statusTv.setText("被驳回");
				showViewByStatus(EDITABLE);
			}
		}
	}

	/**
	 * 重写activity的返回方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored; only RESULT_OK results are handled.
		if (resultCode == RESULT_OK) { // 如果返回码是可以用的
			switch (requestCode) {
			case REQUEST_SELECT_IMAGE: // 调用相册返回
				// The picker returns one of three extras. "paths" holds file paths that are
				// compressed and encoded here, "byteArray" holds one image string that is sent as
				// is, and "picList" holds strings that are sent unchanged, one by one.
				final Bundle bundle1 = data.getExtras();
				if (bundle1.containsKey("paths")) {
					ArrayList<String> picList = bundle1.getStringArrayList("paths");
					isLoadingPhoto = true;
					showToast("开始上传");
					// Resets the cursor before a chained batch starts, because encodeAndUpdate
					// reads paths.get(updateIndex).
					updateIndex = 0;
					// Shown here and dismissed by encodeAndUpdate after the response for the last
					// path.
					submitCertifiDialog.show();
					encodeAndUpdate(picList);
				} else if (bundle1.containsKey("byteArray")) {// 调用拍照返回
					String bytearray = bundle1.getString("byteArray");
					// This overload shows and dismisses the loading dialog itself.
					getImageLoadInfo(bytearray);
					isLoadingPhoto = true;
					showToast("开始上传");
				} else if (bundle1.containsKey("picList")) {
					ArrayList<String> picList = bundle1.getStringArrayList("picList");
					isLoadingPhoto = true;
					showToast("开始上传");
					// This batch path neither shows nor dismisses the loading dialog.
					updateIndex = 0;
					getImageLoadInfo(picList);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置必选信息标签的样式
	 */
	private void setMustChoiceView() {
		// Html.fromHtml puts a red "* " before each of the three labels to mark those fields as
		// required.
		addressTv.setText(Html.fromHtml("<font color=#FF0000 margin-top=25 text-align=center >* </font>" + getResources().getString(R.string.shop_certifi_shop_address)));

		shopNameTv.setText(Html.fromHtml("<font color=#FF0000  margin-top=25 text-align=center>* </font>" + getResources().getString(R.string.shop_certifi_shop_name)));

		ownerTv.setText(Html.fromHtml("<font color=#FF0000  margin-top=25 text-align=center>* </font>" + getResources().getString(R.string.shop_certifi_owner)));
	}

	/**
	 * 根据视图状态展现相关信息
	 * 
	 * @param status
	 *            待认证、已认证、被驳回
	 */
	private void showViewByStatus(int status) {

		// TO_ADD and TO_EDIT both make the form editable, but only TO_ADD sets IS_EDITING.
		// Entering through Edit therefore leaves the exit prompt off.
		if (status == TO_ADD || status == TO_EDIT) {
			if (status == TO_ADD) {
				IS_EDITING = true;
			}
			setMustChoiceView();
			// 显示：地址、商铺名称、经营者
			addressEt.setEnabled(true);
			shopNameEt.setEnabled(true);
			ownerEt.setEnabled(true);

			// 不显示：审核结果
			statusView.setVisibility(View.GONE);
			resultTv.setVisibility(View.GONE);
			updateView.setVisibility(View.VISIBLE);
			topDescTv.setVisibility(View.VISIBLE);
			bottomDescTv.setVisibility(View.VISIBLE);
			// 不显示：编辑按钮
			bar.setRightVisible(false);
			nextView.setVisibility(View.VISIBLE);
			
			// Turns on the delete control of each picture already in the grid.
			if (!imageAdapter.getData().isEmpty()) {
				for (PicturesEntity picture : imageAdapter.getData()) {
					picture.setEditable(true);
				}
			}
				// 显示添加按钮
				if (imageAdapter.getData().isEmpty() || imageAdapter.getData().size() < MAX_PICTURE_NUM) {
					// Appends one add cell (type 1) when there are fewer than 20 rows; for example
					// 3 pictures become 4 rows with the add cell last. A list already at 20 rows
					// gets none. Later code assumes the add cell, when present, is the last row.
					PicturesEntity entity = new PicturesEntity();
					entity.setType(1);
					imageAdapter.getData().add(entity);
				}
			
			imageAdapter.notifyDataSetChanged();
			
		} else if (status == AUTHING || status == EDITABLE) {
			// AUTHING locks all inputs and shows the status row and pictures, with no edit button,
			// no description texts and no next button.
			if (status == AUTHING) {
				IS_EDITING = false;
				// 显示：地址、商铺名称、经营者
				addressEt.setEnabled(false);
				shopNameEt.setEnabled(false);
				ownerEt.setEnabled(false);
				statusView.setVisibility(View.VISIBLE);
				updateView.setVisibility(View.VISIBLE);

				// 不显示：编辑按钮
				bar.setRightVisible(false);
				topDescTv.setVisibility(View.GONE);
				bottomDescTv.setVisibility(View.GONE);
				// 不显示：底部下一步按钮
				nextView.setVisibility(View.GONE);
				
				resultTv.setVisibility(View.GONE);
				
				// 隐藏删除按钮
				for (PicturesEntity picture : imageAdapter.getData()) {
					picture.setEditable(false);
				}
			} else if (status == EDITABLE) {

				// EDITABLE uses the same locked layout as AUTHING, but it shows the title bar Edit
				// action so the user can switch to TO_EDIT.
				IS_EDITING = false;
				// 显示：市场状态
				statusView.setVisibility(View.VISIBLE);
				// 显示：地址、商铺名称、经营者
				addressEt.setEnabled(false);
				shopNameEt.setEnabled(false);
				ownerEt.setEnabled(false);
				// 显示：审核结果
				statusView.setVisibility(View.VISIBLE);
				// The reason line is shown only for rejected records; when no entity was passed it
				// shows just the prefix.
				if ("2".equals(certifStatus)) { // 被驳回需要显示被驳回的原因
					resultTv.setVisibility(View.VISIBLE);
					resultTv.setText("驳回原因：" + (null != shopCertifiInfoEntity ? shopCertifiInfoEntity.getReason() : ""));
				} else {
					resultTv.setVisibility(View.GONE);
				}
				// 显示：编辑按钮
				bar.setRightVisible(true);
				// 不显示：更新描述
				topDescTv.setVisibility(View.GONE);
				bottomDescTv.setVisibility(View.GONE);
				// 不显示：底部下一步按钮
				nextView.setVisibility(View.GONE);
				// 隐藏删除按钮
				for (PicturesEntity picture : imageAdapter.getData()) {
					picture.setEditable(false);
				}
			}
		}
	}

	@Override
	public void clickDelItem(final PicturesEntity picturesEntity, final int position) {
		// Builds a new confirm dialog for each delete request; the picture is removed only on the
		// positive button.
		dialog = new CommonDialog(mContext);
		dialog.show();
		dialog.setTitle("确定删除图片?");
		dialog.setPositiveButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				PicturesEntity last = picturesEntity;
				// If removing this row left no add cell, the same object is turned into an add
				// cell (type 1) and appended, so the grid regains one.
				imageAdapter.remove(picturesEntity);
				// 删除之后，若没有添加按钮则补回
				List<Integer> typeList = new ArrayList<Integer>();
				for (PicturesEntity entity : imageAdapter.getData()) {
					typeList.add(entity.getType());
				}
				if (!typeList.contains(1)) {
					last.setType(1);
					imageAdapter.addData(last);
				}

				// Rebuilds picture without the entry at position: a later entry is removed with
				// its leading comma and the first entry with its trailing comma. With "a,b,c",
				// position 1 removes ",b" to give "a,c" and position 0 removes "a," to give "b,c".
				// A single entry with no comma leaves picCount at 0, so picture becomes empty.
				String tempPicture = "";
				int picCount = 0;
				if (!TextUtils.isEmpty(picture) && picture.contains(",")) {
					newPictureStr = picture.split("\\,");
					picCount = newPictureStr.length;
				}

				for (int i = 0; i < picCount; i++) {
					if (i == position) {
						String delStr = newPictureStr[position];
						if (position > 0) {
							tempPicture = picture.replaceAll("," + delStr, "");
						} else {
							tempPicture = picture.replaceAll(delStr + ",", "");
						}
					}
				}
				picture = tempPicture;
				dialog.dismiss();
			}
		});
		dialog.setNegativeButtonOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void clickSelectItem(final PicturesEntity picturesEntity) {

		// Counts the comma-separated entries in picture to enforce the 20-image cap.
		int picCount = 0;
		if (!TextUtils.isEmpty(picture) && picture.contains(",")) {
			String[] temp = picture.split("\\,");
			picCount = temp.length;
		}

		if (picCount == MAX_PICTURE_NUM) {
			showToast("请先删除一张图片");
		} else if (isLoadingPhoto) {
			showToast("图片正在上传,请稍后");
		} else {

			// Storage and camera permissions are requested through Acp before the picker opens; a
			// denial only shows a toast listing the refused permissions.
			Acp.getInstance(this).request(
					new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).build(), new AcpListener() {
						@Override
						public void onGranted() {

							Bundle bundle = new Bundle();
							// Remaining slots leave out the add cell. With 5 rows (4 pictures plus
							// the add cell) the picker may return up to 20 - 4 = 16 images.
							int canChoicePicNum = MAX_PICTURE_NUM - (imageAdapter.getData().size() - 1);
							bundle.putInt("extra_name_max_count", canChoicePicNum);
							ActivityUtils.startActivityForResult((Activity) mContext, ImageSelectActivity.class, bundle, REQUEST_SELECT_IMAGE);

						}

						@Override
						public void onDenied(List<String> permissions) {
							showToast(permissions.toString() + "权限拒绝");
						}
					});
		}
	}

	/**
	 * Uploads the paths one at a time. Each call compresses paths[updateIndex] and sends it, and
	 * each response advances updateIndex and calls this method again until the list runs out, then
	 * dismisses the loading dialog. At most one request of the batch is in flight at once.
	 */
	private void encodeAndUpdate(final ArrayList<String> paths) {
		Uri uri = Uri.fromFile(new File(paths.get(updateIndex)));
		bm = ImageSelectActivity.getSmallBitmap(uri.getPath());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality 40 keeps the payload small, and the bytes are Base64-encoded because the
		// request bean carries the image as a string.
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		byte[] byteArray = baos.toByteArray();
		String imageStr = Base64.encodeToString(byteArray, Base64.DEFAULT);
		// The bitmap is released right after encoding, before the network call starts.
		bm.recycle();

		ResponseListener<String> imageListener = new ResponseListener<String>() {
			@Override
			public void onResponse(ResultBean<String> response) {
				if (response.getStatusCode() == 0) {
					isLoadingPhoto = false;
					newPicture = response.getObject();
					sbf = new StringBuffer();
					if (TextUtils.isEmpty(picture)) {
						sbf.append(newPicture);
					} else {
						sbf.append(",").append(newPicture);
					}
					picture = sbf.toString();
					imageHost = Urls.IMAGE_URL;

					PicturesEntity entity = new PicturesEntity();
					entity.setImgHost(imageHost);
					entity.setUrl170(newPicture);
					// -------------解析集合-------------
					imageAdapter.addData(imageAdapter.getData().size() - 1, entity);
					// Rebuilds picture from every row except the last, so [p1, p2, add] gives
					// "p1,p2" once deleteCharAt drops the trailing comma.
					StringBuilder sb = new StringBuilder();
					// 重新拼接字符串
					if (null != imageAdapter.getData() && imageAdapter.getData().size() > 0) {
						for (int i = 0; i < imageAdapter.getData().size() - 1; i++) {
							sb.append(imageAdapter.getData().get(i).getUrl170() + ",");
						}
					}

					sb.deleteCharAt(sb.length() - 1);
					picture = sb.toString();

					// At 21 rows the row at index 20, which is the add cell, is dropped, so a grid
					// holding 20 pictures has no add cell.
					if (imageAdapter.getData().size() > MAX_PICTURE_NUM) {
						imageAdapter.remove(MAX_PICTURE_NUM);
					}
					showToast("上传图片成功");
					// Moves on to the next path, or closes the dialog after the last one.
					updateIndex++;
					if (updateIndex < paths.size()) {
						encodeAndUpdate(paths);
					} else {
						submitCertifiDialog.dismiss();
					}

				} else {
					// A failed upload is skipped, but the batch still continues with the next
					// path.
					isLoadingPhoto = false;
					showToast("上传图片失败");
					updateIndex++;
					if (updateIndex < paths.size()) {
						encodeAndUpdate(paths);
					} else {
						submitCertifiDialog.dismiss();
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				isLoadingPhoto = false;
				showToast(getErrorMsg());
				updateIndex++;
				if (updateIndex < paths.size()) {
					encodeAndUpdate(paths);
				} else {
					submitCertifiDialog.dismiss();
				}
			}
		};
		sendImageRequest(imageListener, imageStr);

	}

	/**
	 * Chains uploads like encodeAndUpdate, but sends each list entry unchanged and never shows or
	 * dismisses the dialog. isLoadingPhoto is set back to true before each follow-up request, so
	 * the picker stays blocked until the last response.
	 */
	private void getImageLoadInfo(final ArrayList<String> picList) {
		// 加载图片

		ResponseListener<String> imageListener = new ResponseListener<String>() {
			@Override
			public void onResponse(ResultBean<String> response) {
				if (response.getStatusCode() == 0) {
					isLoadingPhoto = false;
					newPicture = response.getObject();
					sbf = new StringBuffer();
					if (TextUtils.isEmpty(picture)) {
						sbf.append(newPicture);
					} else {
						sbf.append(",").append(newPicture);
					}
					picture = sbf.toString();
					imageHost = Urls.IMAGE_URL;

					PicturesEntity entity = new PicturesEntity();
					entity.setImgHost(imageHost);
					entity.setUrl170(newPicture);
					// -------------解析集合-------------
					imageAdapter.addData(imageAdapter.getData().size() - 1, entity);
					StringBuilder sb = new StringBuilder();
					// 重新拼接字符串
					if (null != imageAdapter.getData() && imageAdapter.getData().size() > 0) {
						for (int i = 0; i < imageAdapter.getData().size() - 1; i++) {
							sb.append(imageAdapter.getData().get(i).getUrl170() + ",");
						}
					}

					sb.deleteCharAt(sb.length() - 1);
					picture = sb.toString();

					if (imageAdapter.getData().size() > MAX_PICTURE_NUM) {
						imageAdapter.remove(MAX_PICTURE_NUM);
					}
					showToast("上传图片成功");
					updateIndex++;
					if (updateIndex < picList.size()) {
						isLoadingPhoto = true;
						getImageLoadInfo(picList);
					}

				} else {
					isLoadingPhoto = false;
					showToast("上传图片失败");
					updateIndex++;
					if (updateIndex < picList.size()) {
						isLoadingPhoto = true;
						getImageLoadInfo(picList);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				isLoadingPhoto = false;
				showToast(getErrorMsg());
				updateIndex++;
				if (updateIndex < picList.size()) {
					isLoadingPhoto = true;
					getImageLoadInfo(picList);
				}
			}
		};
		sendImageRequest(imageListener, picList.get(updateIndex));

	}

	/**
	 * Uploads a single image that is already encoded. The dialog is shown before sending and
	 * dismissed first thing in both callbacks.
	 */
	private void getImageLoadInfo(String bytearray) {
		// 加载图片

		ResponseListener<String> imageListener = new ResponseListener<String>() {
			@Override
			public void onResponse(ResultBean<String> response) {

				submitCertifiDialog.dismiss();
				if (response.getStatusCode() == 0) {
					isLoadingPhoto = false;
					newPicture = response.getObject();
					sbf = new StringBuffer();
					if (TextUtils.isEmpty(picture)) {
						sbf.append(newPicture);
					} else {
						sbf.append(",").append(newPicture);
					}
					picture = sbf.toString();
					imageHost = Urls.IMAGE_URL;

					PicturesEntity entity = new PicturesEntity();
					entity.setImgHost(imageHost);
					entity.setUrl170(newPicture);
					// -------------解析集合-------------
					imageAdapter.addData(imageAdapter.getData().size() - 1, entity);
					StringBuilder sb = new StringBuilder();
					// 重新拼接字符串
					if (null != imageAdapter.getData() && imageAdapter.getData().size() > 0) {
						for (int i = 0; i < imageAdapter.getData().size() - 1; i++) {
							sb.append(imageAdapter.getData().get(i).getUrl170() + ",");
						}
					}

					sb.deleteCharAt(sb.length() - 1);
					picture = sb.toString();

					if (imageAdapter.getData().size() > MAX_PICTURE_NUM) {
						imageAdapter.remove(MAX_PICTURE_NUM);
					}
					showToast("上传图片成功");

				} else {
					isLoadingPhoto = false;
					showToast("上传图片失败");
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				submitCertifiDialog.dismiss();
				isLoadingPhoto = false;
				showToast(getErrorMsg());
			}
		};
		submitCertifiDialog.show();
		sendImageRequest(imageListener, bytearray);

	}

	/**
	 * Wraps the image string in an ImageLoadRequestBean and queues it on the shared Volley queue.
	 * The anonymous TypeToken makes MapRequest parse the reply as ResultBean<String>, whose object
	 * the callers store as the picture's url170.
	 */
	private void sendImageRequest(final ResponseListener<String> listener, String imageStr) {
		ImageLoadRequestBean requestBean = new ImageLoadRequestBean();

		requestBean.setImageStr(imageStr);

		MapRequest<String> image_request = new MapRequest<String>(requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<String>> getTypeToken() {
				return new TypeToken<ResultBean<String>>() {
				};
			}
		};

		// DefaultRetryPolicy(20000, 0, 2) gives a 20-second timeout and zero retries, so the
		// backoff multiplier of 2 never comes into play.
		image_request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 2));

		VolleySingleton.getInstance().addToRequestQueue(image_request);

	}

	@Override
	public void onClick(View v) {
		// Base handling runs first. Then the next button submits the form and the title bar right
		// action switches to edit mode.
		super.onClick(v);
		switch (v.getId()) {
		// 下一步
		case R.id.shopauth_bt_next:
			submitShopCertifiInfo();
			break;
		// 右侧按钮-编辑
		case R.id.titlebar_layout_right:
			// 显示编辑状态
			showViewByStatus(TO_EDIT);
			break;
		default:
			break;
		}
	}

	/**
	 * Validates and submits the form; any empty text field stops the method with a centered toast
	 * before a request is sent.
	 */
	private void submitShopCertifiInfo() {
		RealShopCertifiRequestBean requestBean = new RealShopCertifiRequestBean();
		// Records with a status other than "-1" send their id; a missing entity or status "-1"
		// leaves it out.
		if (null != shopCertifiInfoEntity && !"-1".equals(shopCertifiInfoEntity.getStatus())) {
			requestBean.setId(shopCertifiInfoEntity.getId());
		}
		requestBean.setMemberId(Constant.ID);
		requestBean.setBusinessId(Constant.BUSINESS_ID);
		requestBean.setMarketId(Constant.USER_INFO.getMarketId());
		// 将详细地址信息带入
		String address = addressEt.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			ToastUtil.showCenterLongToast(this, "请输入商铺详细地址");
			return;
		}
		requestBean.setAddress(address);

		// 将商铺名称带入
		String shopname = shopNameEt.getText().toString().trim();
		if (TextUtils.isEmpty(shopname)) {
			ToastUtil.showCenterLongToast(this, "请输入实体商铺的名称");
			return;
		}
		requestBean.setRealShopName(shopname);

		// 经营者
		String owner = ownerEt.getText().toString().trim();
		if (TextUtils.isEmpty(owner)) {
			ToastUtil.showCenterLongToast(this, "请输入经营者的姓名");
			return;
		}
		requestBean.setOperatorName(owner);

		StringBuilder sb = new StringBuilder();
		// The row count includes the add cell, so 3 rows means at least 2 pictures, as the toast
		// asks. With 20 pictures there is no add cell, and 20 rows pass.
		int MIN_SIZE = 3;
		if (imageAdapter.getData().size() < MIN_SIZE) {
			ToastUtil.showCenterLongToast(this, "请最少上传2张图片，合同首页、合同盖章页");
			return;
		}
		// Only type 0 rows are joined, so [a, b, add] yields "a,b". The trailing comma is removed
		// only when something was appended.
		for (PicturesEntity picturesEntity : imageAdapter.getData()) {
			if (picturesEntity.getType()==0) {
				sb.append(picturesEntity.getUrl170()).append(",");
			}
		}
		
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		requestBean.setContractImg(sb.toString());

		ResponseListener<CertifiInfoAfterEditEntity> listener = new ResponseListener<CertifiInfoAfterEditEntity>() {
			@Override
			public void onResponse(ResultBean<CertifiInfoAfterEditEntity> response) {
				submitCertifiDialog.dismiss();

				if (response.getStatusCode() == 0) {// 提交认证成功，更新界面数据
					// Sets the flag on MyAuthenticationActivity and posts the returned entity on
					// the bus for its subscribers.
					MyAuthenticationActivity.TO_CERTIFI_SHOP = true;
					Bus.getDefault().post(response.getObject());

					// A reply status of "1" or "2" is stored and leads to EDITABLE. Any other
					// status is treated as pending review and leads to AUTHING.
					if("1".equals(response.getObject().getCertifStatus()) || "2".equals(response.getObject().getCertifStatus())){
						certifStatus = response.getObject().getCertifStatus();
						statusTv.setText("1".equals(certifStatus) ? "已认证" : "被驳回");
						for (PicturesEntity picturesEntity:imageAdapter.getData()) {
							picturesEntity.setEditable(true);
						}
						// Drops the last entry when it is the add placeholder. With 20 pictures
						// there is none.
						if (imageAdapter.getData().get(imageAdapter.getData().size() - 1).getType() == 1) {
							imageAdapter.remove(imageAdapter.getData().size()-1);
						}
						imageAdapter.notifyDataSetChanged();
						showViewByStatus(EDITABLE);
						// Moving focus to the scroll view takes it off the text fields, which are
						// now disabled.
						mainSvView.setFocusable(true);
						addressEt.clearFocus();
						shopNameEt.clearFocus();
						ownerEt.clearFocus();
						mainSvView.requestFocus();
					}else{
						ToastUtil.showCenterShortToast(RealShopCertifiActivity.this, "已提交认证，请稍后");
						// Trims the add cell in the same way as the branch above, here directly on
						// the adapter's list before the refresh.
						if (imageAdapter.getData().get(imageAdapter.getData().size() - 1).getType() == 1) {
							imageAdapter.getData().remove(imageAdapter.getData().size() - 1);
						}

						for (PicturesEntity entity : imageAdapter.getData()) {
							entity.setEditable(false);
						}
						imageAdapter.notifyDataSetChanged();
						statusTv.setText("待审核");
						showViewByStatus(AUTHING);
						mainSvView.setFocusable(true);
						addressEt.clearFocus();
						shopNameEt.clearFocus();
						ownerEt.clearFocus();
						mainSvView.requestFocus();
					}
				} else {
					// A non-zero status code leaves the form unchanged and shows the server's
					// message.
					ToastUtil.showCenterShortToast(RealShopCertifiActivity.this, response.getMsg());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				submitCertifiDialog.dismiss();
				showToast(getErrorMsg());
			}
		};

		MapRequest<CertifiInfoAfterEditEntity> request = new MapRequest<CertifiInfoAfterEditEntity>(requestBean, listener) {
			@Override
			protected TypeToken<ResultBean<CertifiInfoAfterEditEntity>> getTypeToken() {
				return new TypeToken<ResultBean<CertifiInfoAfterEditEntity>>() {
				};
			}
		};
		// Shown just before the request is queued and dismissed in both callbacks.
		submitCertifiDialog.show();
		VolleySingleton.getInstance().addToRequestQueue(request);
	}

	/**
	 * 如果正在编辑，则点击确认退出，否则直接退出
	 */
	private void askBeforeFinish() {
		// Outside TO_ADD mode IS_EDITING is false, and the screen closes without asking.
		if (!IS_EDITING) {
			finish();
			return;
		}

		// 如果有输入则提示
		if (TextUtils.isEmpty(addressEt.getText().toString()) && TextUtils.isEmpty(shopNameEt.getText().toString()) && TextUtils.isEmpty(ownerEt.getText().toString())&& imageAdapter.getData().size()==1) {
			// Empty text fields and a grid holding only the add cell count as no input, so the
			// screen closes without a prompt.
			finish();
		} else {
			// Otherwise the user must confirm. Confirming finishes this screen and opens
			// HomeActivity instead of returning to the previous screen.
			final CallDialog callDialog = new CallDialog(this);
			callDialog.show();
			callDialog.setContent(R.string.shop_certifi_give_up_warn);
			callDialog.setPositiveButtonListener(new PositiveButtonListener() {
				@Override
				public void OnPositiveButtonClickListener(Dialog dialog) {
					callDialog.dismiss();
					RealShopCertifiActivity.this.finish();
					Intent intent = new Intent(RealShopCertifiActivity.this, HomeActivity.class);
					startActivity(intent);
				}
			}).setNegativeButtonListener(new NegativeButtonListener() {
				@Override
				public void OnNegativeButtonClickListener(Dialog dialog) {
					callDialog.dismiss();
				}
			});
		}
	}
}
