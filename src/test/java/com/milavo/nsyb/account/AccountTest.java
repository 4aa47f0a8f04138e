package com.milavo.nsyb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.util.componentcontrol.AppUtils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the account tests: the More page, the next screen, typing, toasts, SMS codes. */
abstract class AccountTest extends AppTest {

    protected ActivityController<HomeActivity> homeCtl;

    /** Opens the app logged out (or as left) and shows the More page. */
    protected HomeActivity morePage() throws Exception {
        homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeCtl.get();
        home.findViewById(R.id.home_rb_more).performClick();
        settle();
        return home;
    }

    /** Logged out, with no stored password that would log in by itself. */
    @After
    public void loggedOut() {
        AppUtils.clearLoginInfo();
    }

    protected static String headerName(Activity home) {
        return ((TextView) home.findViewById(R.id.name_tv)).getText().toString();
    }

    /** Taps the More page's grid item with that label. */
    protected static void tapItem(Activity home, String label) {
        GridView grid = (GridView) home.findViewById(R.id.more_gv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(label)) {
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Waits for from to start a screen of that type and starts it, as the host would. */
    protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, awaitStart(from, type)).setup();
    }

    /** Waits for a screen of that type to be started (the host's list of started screens is shared) and returns its intent. */
    protected static Intent awaitStart(Activity from, Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }


    /** The SMS code the stand-in "sent" to mobile. */
    protected static String smsCode(String mobile) {
        return backend.find("smsCodes", "mobile", mobile).get("code").getAsString();
    }

    /** A member of these tests with password 123456, made (or reset) in the stand-in. */
    protected static void member(String account) {
        JsonObject m = backend.find("members", "account", account);
        if (m == null) {
            m = backend.find("members", "account", "13900000002").deepCopy();
            m.addProperty("memberId", Integer.parseInt(account.substring(7)) + 5000);
            m.addProperty("account", account);
            m.addProperty("mobile", account);
            backend.list("members").add(m);
        }
        m.addProperty("password", backend.find("members", "account", "13900000002").get("password").getAsString());
    }

    protected static void assertLoggedInAs(String memberId) {
        assertTrue(Constant.USER_INFO != null);
        assertEquals(memberId, Constant.ID);
    }
}
