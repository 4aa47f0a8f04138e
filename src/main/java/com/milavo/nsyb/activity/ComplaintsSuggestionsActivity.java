/*
 * Lets the user type a complaint or suggestion and submit it to the server. The commit button is
 * enabled only while the trimmed text is non-empty. Pressing it calls doCommit, which shows a
 * progress dialog and posts the text, a fixed source label and the stored member value to the
 * complaint URL. The reply closes the progress dialog and then shows either a success dialog,
 * whose button closes the screen, or an error message. onDestroy cancels any pending request by
 * tag and closes both dialogs.
 */
package com.milavo.nsyb.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.R;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.data.sp.SPreferenceUtils;
import com.milavo.nsyb.dialog.SuperDialog;
import com.milavo.nsyb.dialog.SweetDialogUtil;
import com.milavo.nsyb.dialog.TextDialog;
import com.milavo.nsyb.util.componentcontrol.AppMsgUtil;
import com.milavo.nsyb.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class ComplaintsSuggestionsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ComplaintsSuggestionsActivity.class.getSimpleName();

    private EditText mEtSuggest;

    private Button mBtCommit;

    private TextDialog mTextDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_complaints_suggestions;
    }

    @Override
    protected void initTitleBar() {
        TitleBar bar = (TitleBar) titleBar;
        bar.setLeftText("返回");
        bar.setLeftClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintsSuggestionsActivity.this.finish();
            }
        });
        bar.setTitle(R.string.complaints_suggestions);
        bar.setBackgroundResource(R.color.title_green);
    }

    @Override
    public void initView() {
        mEtSuggest = (EditText) findViewById(R.id.et_suggestions);
        // The watcher uses mBtCommit, which is assigned a few lines below; this works because the
        // callback only runs on later text changes.
        mEtSuggest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();

                // The text is trimmed, so input made only of spaces keeps the button disabled.
                mBtCommit.setEnabled(!TextUtils.isEmpty(text));
            }
        });

        mBtCommit = (Button) findViewById(R.id.login_bt_suggestions);
        mBtCommit.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_bt_suggestions:
                // The same trimmed text is sent, so leading and trailing spaces never reach the
                // server.
                String text = mEtSuggest.getText().toString().trim();
                doCommit(text);
                break;
            case R.id.left_btn:
                finish();
                break;
        }
    }

    private void doCommit(String content) {
        // The SweetDialogUtil singleton holds the progress dialog, so the error path, the reply
        // path and onDestroy all dismiss it through that singleton.
        SweetDialogUtil.getInstance().showProgressDialog(this, getString(R.string.submitting), "");

        // Form fields for the request: a fixed source label, the typed content and the member
        // value read from SPreferenceUtils.
        Map<String, String> param = new HashMap<String, String>();
        param.put("source", "农批商");
        param.put("content", content);
        param.put("member", SPreferenceUtils.getInstance().getUserCount(""));

        // Kept as a final local so the anonymous listener can pass this Activity to AppMsgUtil.
        final Activity activity = this;

        ResponseListener<Object> listener = new ResponseListener<Object>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                SweetDialogUtil.getInstance().dissmissDialog();
                AppMsgUtil.showCenterAppMsg(activity, R.string.submit_failure);
            }

            @Override
            public void onResponse(ResultBean<Object> result) {
                SweetDialogUtil.getInstance().dissmissDialog();

                // A null result is treated the same as a failed submit.
                if (result != null) {
                    if (result.getStatusCode() == 0) {
                        // On status 0, a TextDialog confirms success; its button dismisses the
                        // dialog and then finishes the activity.
                        mTextDialog = new TextDialog(ComplaintsSuggestionsActivity.this,
                                getString(R.string.submit_suggest_success_message),
                                getString(R.string.back));
                        mTextDialog.setButtonListener(new SuperDialog.ButtonListener() {
                            @Override
                            public void OnPositiveButtonClickListener(String data) {
                                mTextDialog.dismiss();
                                ComplaintsSuggestionsActivity.this.finish();
                            }
                        });

                        mTextDialog.show();
                    } else {
                        AppMsgUtil.showCenterAppMsg(activity, result.getMsg());
                    }
                } else {
                    AppMsgUtil.showCenterAppMsg(activity, R.string.submit_failure);
                }
            }
        };

        CustomGsonRequest<Object> request = new CustomGsonRequest<Object>(Urls.COMPLAINT_ADD_COMPLAINT, param, listener) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {
                };
            }
        };
        // The tag lets onDestroy cancel this request.
        request.setTag(TAG);
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG drops a submit still in the queue, so Volley delivers no reply to a
        // destroyed screen.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(TAG);

        SweetDialogUtil.getInstance().dissmissDialog();

        // The success dialog may still be open when the activity is destroyed, so it is dismissed
        // here too.
        if (mTextDialog != null && mTextDialog.isShowing()) {
            mTextDialog.dismiss();
        }
    }

}
