/*
 * Shows the customer-service phone number and calls it once the user confirms. Tapping the phone
 * row opens a CallDialog. Confirming dismisses the dialog, queues a call record with source "6"
 * and the member's id, then dials the number shown in the text view. The record's reply is
 * ignored, so the dialing goes ahead whatever becomes of that request.
 */
package com.milavo.nsyb.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.AddCallRecordRequestBean;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.MapRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.CallDialog;
import com.milavo.nsyb.util.system.PhoneUtil;
import com.milavo.nsyb.widget.TitleBar;

/** 联系我们：显示客服电话，点击确认后拨打并记录 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

	private TextView phoneTv;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_contact_us;
	}

	@Override
	protected void initTitleBar() {
		TitleBar bar = (TitleBar) titleBar;
		bar.setLeftText("返回");
		bar.setLeftClickEvent(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.setTitle("联系我们");
		bar.setBackgroundResource(R.color.title_green);
	}

	@Override
	protected void initView() {
		phoneTv = (TextView) findViewById(R.id.contact_us_tv_phone);
		findViewById(R.id.contact_us_layout_phone).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The dialer later reads the number back from this view, so what is shown and what is
		// dialed stay the same.
		phoneTv.setText(R.string.contact_us_service_phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contact_us_layout_phone:
				showCallDialog();
				break;
		}
	}

	private void showCallDialog() {
		final CallDialog callDialog = new CallDialog(this);
		callDialog.show();
		callDialog.setContent(R.string.confirm_call);
		callDialog.setPositiveButtonListener(new CallDialog.PositiveButtonListener() {
			@Override
			public void OnPositiveButtonClickListener(Dialog dialog) {
				// The record request is queued before the dialer opens; the two steps do not wait
				// on each other.
				callDialog.dismiss();
				toAddCallRecord();
				// The text is dialed exactly as displayed.
				PhoneUtil.callSomeBody(ContactUsActivity.this, phoneTv.getText().toString());
			}
		});
		callDialog.setNegativeButtonListener(new CallDialog.NegativeButtonListener() {
			@Override
			public void OnNegativeButtonClickListener(Dialog dialog) {
				callDialog.dismiss();
			}
		});
	}

	/** 新增联系记录，来源 6：个人中心客服拨打电话 */
	private void toAddCallRecord() {
		// Only the source and the member id are filled in on the record.
		AddCallRecordRequestBean addCallRequestBean = new AddCallRecordRequestBean();
		addCallRequestBean.setSource("6");
		addCallRequestBean.setMemberId(Constant.ID);

		ResponseListener<Object> listener = new ResponseListener<Object>() {
			// Neither a success nor a failure is shown to the user.
			@Override
			public void onResponse(ResultBean<Object> result) {
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		};

		// The TypeToken subclass keeps the generic reply type available to Gson at runtime.
		MapRequest<Object> request = new MapRequest<Object>(addCallRequestBean, listener) {
			@Override
			protected TypeToken<ResultBean<Object>> getTypeToken() {
				return new TypeToken<ResultBean<Object>>() {
				};
			}
		};
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
}
