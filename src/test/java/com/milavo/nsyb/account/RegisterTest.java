/*
 * Exercises registration. From the login screen's title-bar button, a new phone number requests an
 * SMS code. The code the backend recorded for that number is entered, the agreement is accepted,
 * and a password is set. SetPwdActivity then asks for LoginActivity again. That intent is
 * delivered to the original login controller with newIntent, which must log the new account in and
 * open Home. The second test goes through the refusals: an already registered number, a missing
 * agreement, and a wrong code.
 */
package com.milavo.nsyb.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.RegisterGetSecurityCodeActivity;
import com.milavo.nsyb.activity.SetPwdActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Register a new phone number with its SMS code; it is then logged in. */
public class RegisterTest extends AccountTest {

    @Test
    public void registerWithSmsCodeAndLogIn() throws Exception {
        loggedOut();
        HomeActivity home = morePage();
        click(home, R.id.name_tv);
        // The controller is kept, not only its activity, so the later intent from SetPwdActivity
        // can be delivered to this same LoginActivity.
        ActivityController<LoginActivity> loginCtl = next(home, LoginActivity.class);
        click(loginCtl.get(), R.id.titlebar_layout_right);
        RegisterGetSecurityCodeActivity reg = next(loginCtl.get(), RegisterGetSecurityCodeActivity.class).get();

        String phone = "13700000011";
        type(reg, R.id.register_et_inputmobile, phone);
        click(reg, R.id.register_bt_sendsecuritycode);
        awaitToast("短信验证码已发送，请等待接收");
        type(reg, R.id.register_et_inputsecuritycode, smsCode(phone));
        ((CheckBox) reg.findViewById(R.id.register_cb_agrement)).setChecked(true);
        click(reg, R.id.en_or_disable_bt);
        SetPwdActivity setPwd = next(reg, SetPwdActivity.class).get();

        type(setPwd, R.id.setpwd_et_inputpwdfirst, "abc123");
        type(setPwd, R.id.setpwd_et_inputpwdsecond, "abc123");
        click(setPwd, R.id.en_or_disable_bt);
        Intent back = awaitStart(setPwd, LoginActivity.class);
        assertEquals("注册成功", toast());
        loginCtl.newIntent(back);
        awaitStart(loginCtl.get(), HomeActivity.class);
        assertEquals(phone, com.milavo.nsyb.app.Constant.USER_INFO.getAccount());
        // A newly registered account has no real name yet, so the More header shows the prompt to
        // set one.
        assertEquals("设置姓名", headerName(morePage()));
    }

    @Test
    public void registeredNumberWrongCodeAndAgreementAreRefused() throws Exception {
        RegisterGetSecurityCodeActivity reg = org.robolectric.Robolectric
                .buildActivity(RegisterGetSecurityCodeActivity.class).setup().get();
        type(reg, R.id.register_et_inputmobile, "13800000001");
        click(reg, R.id.register_bt_sendsecuritycode);
        awaitToast("该手机号已注册");

        String phone = "13700000012";
        type(reg, R.id.register_et_inputmobile, phone);
        click(reg, R.id.register_bt_sendsecuritycode);
        awaitToast("短信验证码已发送，请等待接收");
        // Any code but the real one will do; choosing 111111 when the real code happens to be
        // 000000 keeps the two apart in every case.
        type(reg, R.id.register_et_inputsecuritycode, smsCode(phone).equals("000000") ? "111111" : "000000");
        click(reg, R.id.en_or_disable_bt);
        // The box is still unchecked, so the agreement toast comes before any check of the wrong
        // code.
        assertEquals("请阅读并同意软件许可及服务协议", toast());
        ((CheckBox) reg.findViewById(R.id.register_cb_agrement)).setChecked(true);
        click(reg, R.id.en_or_disable_bt);
        awaitToast("验证码错误");
    }
}
