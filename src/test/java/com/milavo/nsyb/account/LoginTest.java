/*
 * Covers logging in through LoginActivity. Length and phone-format checks answer at once and are
 * read with toast(). A wrong password or an unknown account needs the backend's answer, so those
 * cases are awaited. A good login must fill the Constant statics and keep only the password
 * digest. A restart is simulated by clearing Constant.ID and Constant.USER_INFO while keeping the
 * stored preferences. A login-gated tap then passes through LoginActivity, which must log in
 * without typing and forward to the screen that was asked for.
 */
package com.milavo.nsyb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.AccountSecurityActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.dto.LoginRequestBean;
import com.milavo.nsyb.data.sp.SPreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log in from the More page; after a restart the stored account logs in by itself. */
public class LoginTest extends AccountTest {

    @Test
    public void logInFromMorePageThenAutoLogin() throws Exception {
        loggedOut();
        HomeActivity home = morePage();
        assertEquals("登录/注册", headerName(home));
        click(home, R.id.name_tv);
        LoginActivity login = next(home, LoginActivity.class).get();

        type(login, R.id.login_et_inputmobile, "13800000001");
        type(login, R.id.login_et_inputpwd, "12345");
        click(login, R.id.en_or_disable_bt);
        assertEquals("密码必须是6-20位字符", toast());
        type(login, R.id.login_et_inputpwd, "1234567");
        click(login, R.id.en_or_disable_bt);
        awaitToast("密码错误");

        type(login, R.id.login_et_inputpwd, "123456");
        click(login, R.id.en_or_disable_bt);
        awaitStart(login, HomeActivity.class);
        assertLoggedInAs("1001");
        assertEquals("2001", Constant.BUSINESS_ID);
        assertEquals("张卖家", Constant.USER_INFO.getRealName());
        assertTrue(login.isFinishing());
        // only the salted digest is kept for the auto-login, never the typed password
        assertEquals(LoginRequestBean.digest("123456"), SPreferenceUtils.getInstance().getUserPwd(""));
        // The digest is checked both through SPreferenceUtils and in the "login" preference file,
        // so both places must hold it.
        assertEquals(LoginRequestBean.digest("123456"), login.getSharedPreferences("login", 0).getString("password", ""));
        home = morePage();
        assertEquals("张卖家", headerName(home));

        // the app starts again (statics gone, stored account kept): a login-gated tap logs in by itself
        Constant.ID = "";
        // Only the statics are cleared; the saved account and digest stay, and they are what the
        // automatic login relies on.
        Constant.USER_INFO = null;
        home = morePage();
        assertEquals("登录/注册", headerName(home));
        tapItem(home, "账户安全");
        LoginActivity again = next(home, LoginActivity.class).get();
        // Nothing is typed on this LoginActivity; it must log in from the stored account on its
        // own and then start Account security.
        awaitStart(again, AccountSecurityActivity.class);
        assertLoggedInAs("1001");
    }

    @Test
    public void unknownAccountAndBadPhoneRefusedBuyerHasNoShop() throws Exception {
        loggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_inputmobile, "13700000099");
        type(login, R.id.login_et_inputpwd, "123456");
        click(login, R.id.en_or_disable_bt);
        awaitToast("账号不存在");
        type(login, R.id.login_et_inputmobile, "1380000");
        click(login, R.id.en_or_disable_bt);
        assertEquals("手机号码格式错误", toast());
        assertEquals("", Constant.ID);

        login("13900000002", "123456");
        // 13900000002 is also the template member() copies; it logs in but leaves BUSINESS_ID
        // empty.
        assertEquals("", Constant.BUSINESS_ID); // a buyer without a shop
    }
}
