/*
 * Tests resetting a forgotten password from the login screen's forgot-password link.
 * FindPwdGetSecurityCodeActivity verifies the SMS code and SetNewPwdActivity takes the new
 * password. The LoginActivity request it then makes is delivered back to the first login
 * controller, which must log the member in. member() seeds the account with password 123456, so
 * after the reset that old password has to be refused. The second test covers an unregistered
 * number, a wrong code and mismatched entries. It also covers a SetNewPwdActivity opened directly
 * with an account extra, which must not save while no code has been verified.
 */
package com.milavo.nsyb.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.FindPwdGetSecurityCodeActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.SetNewPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Reset a forgotten password with an SMS code; the new one logs in. */
public class ResetPwdTest extends AccountTest {

    @Test
    public void resetForgottenPasswordAndLogIn() throws Exception {
        String phone = "13700000021";
        // member() also resets the password to 123456 when the member already exists, so each run
        // starts alike; its id is 5000 plus 21 from "0021", which is 5021.
        member(phone);
        loggedOut();
        HomeActivity home = morePage();
        click(home, R.id.name_tv);
        ActivityController<LoginActivity> loginCtl = next(home, LoginActivity.class);
        click(loginCtl.get(), R.id.login_tv_forgetpwd);
        FindPwdGetSecurityCodeActivity find = next(loginCtl.get(), FindPwdGetSecurityCodeActivity.class).get();

        type(find, R.id.findpwd_et_inputmobile, phone);
        click(find, R.id.findpwd_bt_sendcode);
        awaitToast("短信验证码已发送，请等待接收");
        type(find, R.id.findpwd_et_inputcode, smsCode(phone));
        click(find, R.id.en_or_disable_bt);
        SetNewPwdActivity set = next(find, SetNewPwdActivity.class).get();
        type(set, R.id.setpwd_et_inputpwdfirst, "654321");
        type(set, R.id.setpwd_et_inputpwdsecond, "654321");
        click(set, R.id.en_or_disable_bt);
        Intent back = awaitStart(set, LoginActivity.class);
        assertEquals("重置密码成功", toast());
        loginCtl.newIntent(back);
        awaitStart(loginCtl.get(), HomeActivity.class);
        assertLoggedInAs("5021");

        loggedOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_et_inputmobile, phone);
        type(login, R.id.login_et_inputpwd, "123456");
        click(login, R.id.en_or_disable_bt);
        awaitToast("密码错误");
    }

    @Test
    public void unknownNumberWrongCodeAndBadPasswordsAreRefused() throws Exception {
        String phone = "13700000022";
        member(phone);
        FindPwdGetSecurityCodeActivity find = Robolectric.buildActivity(FindPwdGetSecurityCodeActivity.class).setup().get();
        type(find, R.id.findpwd_et_inputmobile, "13700000098");
        click(find, R.id.findpwd_bt_sendcode);
        awaitToast("该手机号未注册");
        type(find, R.id.findpwd_et_inputmobile, phone);
        click(find, R.id.findpwd_bt_sendcode);
        awaitToast("短信验证码已发送，请等待接收");
        // Picks a code that is sure to differ from the one the backend recorded for this phone.
        type(find, R.id.findpwd_et_inputcode, smsCode(phone).equals("000000") ? "111111" : "000000");
        click(find, R.id.en_or_disable_bt);
        awaitToast("验证码错误");

        // Opened straight with the account extra, skipping the code step, so even matching entries
        // are refused for lack of a verified code.
        SetNewPwdActivity set = Robolectric.buildActivity(SetNewPwdActivity.class,
                new Intent().putExtra("account", phone)).setup().get();
        type(set, R.id.setpwd_et_inputpwdfirst, "654321");
        type(set, R.id.setpwd_et_inputpwdsecond, "654322");
        click(set, R.id.en_or_disable_bt);
        assertEquals("密码不能为空且两次密码必须一致", toast());
        type(set, R.id.setpwd_et_inputpwdsecond, "654321");
        click(set, R.id.en_or_disable_bt);
        awaitToast("请先校验短信验证码");
    }
}
