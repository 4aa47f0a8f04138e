/*
 * Checks logout from Settings and from Account security, which end in the same confirmation dialog
 * handled by confirmLogout. After confirming the latest dialog, that helper requires four things:
 * the toast, the screen finishing, an empty Constant.ID, and an empty stored password, so no
 * automatic login can follow. The Settings case also follows the market WebView on the source tab.
 * Its URL ends with the member id while logged in, and with userId=0 once the More page has been
 * paused and resumed.
 */
package com.milavo.nsyb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.AccountSecurityActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.SettingActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.sp.SPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Log out from Settings (or Account security); the More page offers 登录/注册 again. */
public class LogoutTest extends AccountTest {

    /**
     * Must be called right after the logout control is clicked, since it takes ShadowDialog's
     * latest dialog instead of searching for the one it expects.
     */
    private static void confirmLogout(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出登录？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertEquals("您已退出登录", toast());
        assertTrue(screen.isFinishing());
        assertEquals("", Constant.ID);
        assertEquals("", SPreferenceUtils.getInstance().getUserPwd(""));
    }

    @Test
    public void logOutFromSettings() throws Exception {
        loggedOut();
        login("13800000001", "123456");
        HomeActivity home = morePage();
        click(home, R.id.home_rb_source);
        settle();
        WebView market = (WebView) home.findViewById(R.id.source_web_main);
        assertTrue(shadowOf(market).getLastLoadedUrl().endsWith("userId=1001"));
        click(home, R.id.home_rb_more);
        assertEquals("张卖家", headerName(home));
        click(home, R.id.home_title_right);
        SettingActivity setting = next(home, SettingActivity.class).get();
        click(setting, R.id.setting_tv_logout);
        confirmLogout(setting);
        // The header and the market URL are only checked after this pause and resume, so the
        // refresh to the logged-out state is expected on resume.
        homeCtl.pause().resume();
        assertEquals("登录/注册", headerName(home));
        // the market page was reloaded for nobody
        assertTrue(shadowOf(market).getLastLoadedUrl().endsWith("userId=0"));
    }

    @Test
    public void logOutFromAccountSecurity() throws Exception {
        loggedOut();
        login("13800000001", "123456");
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        click(security, R.id.ll_logout);
        confirmLogout(security);
    }
}
