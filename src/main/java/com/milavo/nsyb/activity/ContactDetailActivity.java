/*
 * Shows one contact's details received through the launching Intent, filling the text views found
 * in initView and a grid of further categories. initData depends on initView having run first,
 * since it writes straight into those views; the detail object arrives under the "contactDetail"
 * extra that ContactsActivity.showDetail puts after a successful detail request.
 */
package com.milavo.nsyb.activity;

import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.adapter.MainCategoryAdapter;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.entity.ContactDetailResult;
import com.milavo.nsyb.widget.ExpandGridView;
import com.milavo.nsyb.widget.TitleBar;

/**
 * 联系人详情UI
 */
public class ContactDetailActivity extends BaseActivity {
	private TextView nameTv;// 姓名
	private TextView mobileTv;// 电话
	private TextView shopNameTv;// 店铺名称
	private TextView originAddressTv;// 家乡
	private TextView shopAddressTv;// 住址
	private TextView modelTv;// 经营方式
	private TextView typeTv;// 经营品种
	private TextView mainCategoryTv;// 主营品种
	private ExpandGridView otherCategorysGv;
	private TextView mainProductTv;// 主营产品
	private MainCategoryAdapter otherCategoryAdapter;
	/**
	 * Deserialized from the Intent in initData; every value shown on this screen is read from it.
	 */
	private ContactDetailResult contactDetail;// 详情对象

	@Override
	protected void initTitleBar() {
		TitleBar titleBar_ = (TitleBar) titleBar;
		titleBar_.setLeftText(R.string.back);
		titleBar_.setTitle(R.string.client_info_detail);
		titleBar_.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_contact_detail;
	}

	@Override
	protected void initView() {
		nameTv = (TextView) findViewById(R.id.contactdetail_tv_name);
		mobileTv = (TextView) findViewById(R.id.contactdetail_tv_mobile);
		shopNameTv = (TextView) findViewById(R.id.contactdetail_tv_shopname);
		originAddressTv = (TextView) findViewById(R.id.contactdetail_tv_origin_address);
		shopAddressTv = (TextView) findViewById(R.id.contactdetail_tv_shopaddress);
		modelTv = (TextView) findViewById(R.id.contactdetail_tv_business_model);
		typeTv = (TextView) findViewById(R.id.contactdetail_tv_business_type);
		mainCategoryTv = (TextView) findViewById(R.id.contactdetail_tv_main_catelogy);
		mainProductTv = (TextView) findViewById(R.id.contactdetail_tv_mainproduct);
		otherCategorysGv = (ExpandGridView) findViewById(R.id.contactdetail_gv_other_category);
	}

	@Override
	protected void initData() {
		// The key must match the one the sender uses, or this returns null and the getters below
		// throw.
		contactDetail = (ContactDetailResult) getIntent().getSerializableExtra(
				"contactDetail");
		nameTv.setText(contactDetail.getRealName());
		mobileTv.setText(contactDetail.getMobile());
		shopNameTv.setText(contactDetail.getShopsName());
		originAddressTv.setText(contactDetail.getArea());
		shopAddressTv.setText(contactDetail.getAddress());
		modelTv.setText(contactDetail.getBusinessModel());
		typeTv.setText(contactDetail.getManagementType());
		// Only an exact empty string hides the main category row; any other value, including null,
		// takes the visible branch.
		if ("".equals(contactDetail.getCateName())) {
			mainCategoryTv.setVisibility(View.GONE);
		} else {
			mainCategoryTv.setText(contactDetail.getCateName());
			mainCategoryTv.setVisibility(View.VISIBLE);
		}
		// The grid shows the category list through MainCategoryAdapter, apart from the single main
		// category above.
		otherCategoryAdapter = new MainCategoryAdapter(this,
				contactDetail.getCategoryList());
		otherCategorysGv.setAdapter(otherCategoryAdapter);
		mainProductTv.setText(contactDetail.getMainProduct());
	}

}
