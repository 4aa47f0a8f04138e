/*
 * Walks the change-password flow for a seeded member. The member logs in and opens Account
 * security from the More page. The SMS code is then verified on the find-password screen, where
 * the phone number is already filled in and cannot be edited. A new password is then set on the
 * modify screen. Each screen is reached through next(), which waits for the previous screen to
 * request it and builds the new screen from that request's intent. The test ends by checking that
 * only the digest of the new password is stored and that logging in with it works.
 */
package com.milavo.nsyb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.AccountSecurityActivity;
import com.milavo.nsyb.activity.FindPwdGetSecurityCodeActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.ModifyPwdActivity;
import com.milavo.nsyb.data.dto.LoginRequestBean;
import com.milavo.nsyb.data.sp.SPreferenceUtils;

import org.junit.Test;

/** Change the login password from Account security; the next login takes the new one. */
public class ChangePwdTest extends AccountTest {

    @Test
    public void changePasswordThenLogInWithIt() throws Exception {
        // member() takes the digits after the seventh as the id offset: "0031" gives 31, plus 5000
        // is 5031, which the final assertion expects.
        String phone = "13700000031";
        member(phone);
        loggedOut();
        login(phone, "123456");
        HomeActivity home = morePage();
        tapItem(home, "账户安全");
        AccountSecurityActivity security = next(home, AccountSecurityActivity.class).get();
        click(security, R.id.ll_password);
        FindPwdGetSecurityCodeActivity find = next(security, FindPwdGetSecurityCodeActivity.class).get();
        assertEquals(phone, texts(find.findViewById(R.id.findpwd_et_inputmobile)).get(0));
        assertFalse(find.findViewById(R.id.findpwd_et_inputmobile).isEnabled());

        click(find, R.id.findpwd_bt_sendcode);
        awaitToast("短信验证码已发送，请等待接收");
        type(find, R.id.findpwd_et_inputcode, smsCode(phone));
        click(find, R.id.en_or_disable_bt);
        ModifyPwdActivity modify = next(find, ModifyPwdActivity.class).get();
        assertTrue(find.isFinishing());
        type(modify, R.id.setpwd_et_inputpwdfirst, "12345");
        type(modify, R.id.setpwd_et_inputpwdsecond, "12345");
        click(modify, R.id.en_or_disable_bt);
        // Five characters fall outside the 6 to 20 range named in the toast, so this attempt is
        // refused and the screen is still used below.
        assertEquals("密码位数须为密码长度6-20位字符", toast());
        type(modify, R.id.setpwd_et_inputpwdfirst, "abcdef");
        type(modify, R.id.setpwd_et_inputpwdsecond, "abcdef");
        click(modify, R.id.en_or_disable_bt);
        awaitToast("修改成功");
        assertTrue(modify.isFinishing());
        assertEquals(LoginRequestBean.digest("abcdef"), SPreferenceUtils.getInstance().getUserPwd(""));

        loggedOut();
        login(phone, "abcdef");
        assertLoggedInAs("5031");
    }
}
