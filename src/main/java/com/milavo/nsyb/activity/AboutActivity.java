/*
 * Shows the About screen: the app version, links to legal texts, an update check and a complaints
 * entry that needs a logged-in user. Clicks on each row go to onClick, which opens WebViewActivity
 * in one of two ways: with a local asset page and a title, or with a remote agreement URL under
 * the "url" extra. When no user ID is stored, the complaints click starts LoginActivity with
 * action code 21. The bus receiver AfterLogin then opens the complaints page when an
 * ActionAfterLoginEvent with that code arrives.
 */
package com.milavo.nsyb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.base.BaseActivity;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.eventbus.event.ActionAfterLoginEvent;
import com.milavo.nsyb.util.componentcontrol.AppUtils;
import com.milavo.nsyb.util.update.UpdateManager;
import com.milavo.nsyb.widget.TitleBar;
import com.mcxiaoke.bus.annotation.BusReceiver;

/**
 * 关于农商友界面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action code sent to LoginActivity as "action_code" and matched again in AfterLogin; the two
     * must carry the same value or the complaints page never opens after login.
     */
    private static final int TO_COMPLAINTS_SUGGESTIONS = 21;

    /**
     * Asset中法律声明
     */
    public static final String PATH_LEGAL_STATEMENT = "file:///android_asset/html/legal_statement.html";

    /**
     * Asset中软件许可
     */
    public static final String PATH_LICENSE_AGREEMENT = "file:///android_asset/html/license_agreement.html";

    private TextView mTvVersion;
    private UpdateManager updateManager;
    private Context mContext;
    private TextView mSuggestionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onClick, which builds intents and reads string resources through it.
        mContext = this;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about;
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
        bar.setTitle("关于农商友");
        bar.setBackgroundResource(R.color.title_green);
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_legal_statement).setOnClickListener(this);
        findViewById(R.id.ll_license_agreement).setOnClickListener(this);
        findViewById(R.id.ll_user_agreement).setOnClickListener(this);
        findViewById(R.id.ll_version_update).setOnClickListener(this);
        findViewById(R.id.ll_complaints_suggestions).setOnClickListener(this);
        mTvVersion = (TextView) findViewById(R.id.tv_app_version);
        // Prefixes the version name with V, so a version of 2.3 shows as V2.3.
        mTvVersion.setText("V" + AppUtils.getAppVersion(this));
        mSuggestionTv = (TextView) findViewById(R.id.ll_complaints_suggestions);
    }

    @Override
    protected void initData() {
        // Built once here rather than per click, so every tap on the version row reuses one
        // manager.
        updateManager = new UpdateManager(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_legal_statement) {
            // 法律声明
            Intent intent = WebViewActivity.createIntent(mContext, PATH_LEGAL_STATEMENT, mContext.getString(R.string.legal_statement));
            startActivity(intent);
        } else if (v.getId() == R.id.ll_license_agreement) {
            Intent licenseIntent = new Intent(this,WebViewActivity.class);
            licenseIntent.putExtra("url",Urls.LICENSE_SOFTWARE_AGREEMENT);
            startActivity(licenseIntent);
        } else if (v.getId() == R.id.ll_user_agreement) {
            Intent userIntent = new Intent(this,WebViewActivity.class);
            userIntent.putExtra("url",Urls.LICENSE_USER_SERVICE_AGREEMENT);
            startActivity(userIntent);
        } else if (v.getId() == R.id.left_btn) {// 返回
            finish();
        } else if (v.getId() == R.id.ll_version_update) {
            updateManager.checkUpdate(true);
        } else if (v.getId() == R.id.ll_complaints_suggestions) {
            // 投诉建议
            String ID = Constant.ID;
            // A null or empty Constant.ID counts as logged out and sends the user to login first.
            if (ID != null && !"".equals(ID)) {
                goToFor(this, ComplaintsSuggestionsActivity.class);
            } else {
                toLoginWithAction(TO_COMPLAINTS_SUGGESTIONS);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @BusReceiver
    public void AfterLogin(ActionAfterLoginEvent event){
        // Codes other than TO_COMPLAINTS_SUGGESTIONS are ignored, so login events started for
        // other purposes do nothing here.
        switch (event.getAction()) {
            case TO_COMPLAINTS_SUGGESTIONS:
                goToFor(this, ComplaintsSuggestionsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     *
     * @param actionCode 需要登录后的行为码
     */
    private void toLoginWithAction(int actionCode) {
        // The code travels as the "action_code" extra; this method only starts the login screen
        // and does not wait for a result.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("action_code", actionCode);
        startActivity(intent);
    }

}
