/*
 * Tests renaming the seller from the More page. The first test logs out, so tapping the
 * personal-info tile goes through the login screen first. After logging in, it changes the name
 * and checks it on the info screen, the More header and the backend member record. It then puts
 * the seeded name back for later tests. The second test checks that an empty name disables submit
 * and that a blank one is refused with a toast.
 */
package com.milavo.nsyb.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.ModifyNameActivity;
import com.milavo.nsyb.activity.PersonalInfoActivity;
import com.milavo.nsyb.util.componentcontrol.AppUtils;

import org.junit.Test;

/** Edit my name from More → 个人资料, logging in first. */
public class NameTest extends ProfileScreens {

    @Test
    public void newNameShowsOnMorePage() throws Exception {
        HomeActivity home = home(R.id.home_rb_more);
        // Login info is cleared after the home page is up, so the tile tap must route through
        // LoginActivity.
        AppUtils.clearLoginInfo();
        tapTile(home, R.id.more_gv, "个人资料");
        LoginActivity login = next(home, LoginActivity.class);
        type(login, R.id.login_et_inputmobile, "13800000001");
        type(login, R.id.login_et_inputpwd, "123456");
        login.findViewById(R.id.en_or_disable_bt).performClick();
        // After a successful login the home page, not the login screen, starts the personal-info
        // screen.
        PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
        assertEquals("张卖家", text(info, R.id.personalinfo_tv_name));
        info.findViewById(R.id.personalinfo_layout_name).performClick();
        ModifyNameActivity modify = next(info, ModifyNameActivity.class);
        type(modify, R.id.clearedittext, "张老板");
        modify.findViewById(R.id.bt_commit).performClick();
        // Committing closes the rename screen asynchronously, so the test waits for it to finish
        // before reading the toast.
        idleUntil(modify::isFinishing);
        assertEquals("修改成功", toast());
        // The info screen and the More page header, which are both still open, must show the new
        // name without being reopened.
        assertEquals("张老板", text(info, R.id.personalinfo_tv_name));
        assertEquals("张老板", text(home, R.id.name_tv));
        assertEquals("张老板", backend.find("members", "memberId", "1001").get("realName").getAsString());
        // The backend is shared between tests, so the seeded name is restored here for tests that
        // expect the old name.
        backend.find("members", "memberId", "1001").addProperty("realName", "张卖家");
    }

    @Test
    public void blankNameIsRefused() throws Exception {
        HomeActivity home = home(R.id.home_rb_more);
        home.findViewById(R.id.name_tv).performClick();
        ModifyNameActivity modify = next(home, ModifyNameActivity.class);
        // An empty field keeps the commit button disabled.
        type(modify, R.id.clearedittext, "");
        assertFalse(modify.findViewById(R.id.bt_commit).isEnabled());
        // Spaces enable the button, but on tap the app treats the trimmed name as empty, shows a
        // toast and stays open.
        type(modify, R.id.clearedittext, "   ");
        modify.findViewById(R.id.bt_commit).performClick();
        assertEquals("不能为空?", toast());
        assertFalse(modify.isFinishing());
        // The refused name must never reach the backend.
        assertEquals("张卖家", backend.find("members", "memberId", "1001").get("realName").getAsString());
    }
}
