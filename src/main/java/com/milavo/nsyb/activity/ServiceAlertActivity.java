/*
 * Shows a short status message from the "words" extra, falling back to the "unknow" extra when
 * words is absent, and closes on the confirm button or an unhandled touch. Five known
 * certification strings are split into a plain part and a part coloured FE9900_COLOR; any other
 * words text is shown whole in the left view.
 */
package com.milavo.nsyb.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;

public class ServiceAlertActivity extends BaseActivity {
	
	private TextView tv_confirm;
	private TextView tv_left_words;
	private TextView tv_right_words;

	@Override
	protected void initTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_service_alert;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down that no child view consumed closes the alert.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void initView() {
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_left_words = (TextView) findViewById(R.id.tv_alert_left);
		tv_right_words = (TextView) findViewById(R.id.tv_alert_right);

		Intent intent = getIntent();
		String words = intent.getStringExtra("words");
		String unknow = intent.getStringExtra("unknow");
		// Every branch below also sets the left text, so this value is always replaced.
		if("新功能正在努力开发中".equals(unknow)){
			tv_left_words.setText(unknow + "...");
		}
		
		// Example: "企业认证认证通过" shows "您已通过" on the left and its first four characters, "企业认证", in
		// colour on the right.
		if ("个人认证认证通过".equals(words) || "企业认证认证通过".equals(words)) {

			tv_left_words.setText("您已通过");
			tv_right_words.setText(words.substring(0, 4));
			tv_right_words.setTextColor(getResources().getColor(
					R.color.FE9900_COLOR));
		} else if ("个人认证已提交待认证".equals(words)) {

			tv_left_words.setText("个人认证");
			tv_left_words.setTextColor(getResources().getColor(
					R.color.FE9900_COLOR));
			tv_right_words.setText("已提交待认证");
		} else if ("企业认证已提交待认证".equals(words)) {
			tv_left_words.setText("企业认证");
			tv_left_words.setTextColor(getResources().getColor(
					R.color.FE9900_COLOR));
			tv_right_words.setText("已提交待认证");
		} else if ("个人认证认证被驳回".equals(words)) {
			tv_left_words.setText("个人认证");
			tv_left_words.setTextColor(getResources().getColor(
					R.color.FE9900_COLOR));
			tv_right_words.setText("被驳回");
		} else if ("企业认证认证被驳回".equals(words)) {
			tv_left_words.setText("企业认证");
			tv_left_words.setTextColor(getResources().getColor(
					R.color.FE9900_COLOR));
			tv_right_words.setText("被驳回");
		} else {
			// With no words extra the left text falls back to unknow, with "..." added only for
			// "新功能正在努力开发中".
			if(words != null){
				tv_left_words.setText(words);
			}else{				
				tv_left_words.setText("新功能正在努力开发中".equals(unknow) ? unknow + "..." : unknow);
			}
		}

		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

}
