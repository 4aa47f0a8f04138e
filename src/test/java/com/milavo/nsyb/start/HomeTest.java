/*
 * Robolectric tests of the home screen. start() builds HomeActivity with Constant.ID cleared and
 * waits through settle(), and each test then clicks tabs, grid tiles or dialog buttons and checks
 * titles, visibility, toasts, dialogs and the intents the screen started. setVersion edits the
 * "version" object in the static backend state before start(), so the screen's update check meets
 * that version. resetVersion puts it back after every test, because that state outlives a single
 * test.
 */
package com.milavo.nsyb.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.GoodsGoodActivity;
import com.milavo.nsyb.activity.HomeActivity;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.WebViewActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.widget.HomeTitleBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start the app, and the reception page. */
public class HomeTest extends AppTest {

    @After
    public void resetVersion() {
        setVersion("1.0.0", "");
    }

    /**
     * getAsJsonObject gives null when the state has no "version" member, so this needs that object
     * to exist already.
     */
    private static void setVersion(String num, String force) {
        JsonObject v = backend.state.getAsJsonObject("version");
        v.addProperty("num", num);
        // An empty string here goes with the optional prompt in versionCheck, while "1.1.0" paired
        // with num "1.3.0" goes with the forced one.
        v.addProperty("lastNeedenForceAppVersion", force);
    }

    private HomeActivity start() throws Exception {
        // Constant.ID is static, so otherwise a member id left by an earlier test would reach the
        // new activity.
        Constant.ID = "";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // setup() has created, started and resumed the activity, and settle() lets the requests it
        // started finish before the caller reads views.
        settle();
        return home;
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndTitlesAndBackShowsExitTip() throws Exception {
        HomeActivity home = start();
        View titleBar = home.findViewById(R.id.title);
        // Visibility is set on the enclosing HomeTitleBar and not on the title text, so the walk
        // climbs through parents until it meets one.
        while (!(titleBar instanceof HomeTitleBar)) {
            titleBar = (View) titleBar.getParent();
        }
        // The title bar starts hidden, and it is hidden again once the order tab is chosen at the
        // end.
        assertEquals(View.GONE, titleBar.getVisibility());

        home.findViewById(R.id.home_rb_goods).performClick();
        settle();
        assertEquals("我的商品", title(home));
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        home.findViewById(R.id.home_rb_source).performClick();
        settle();
        assertEquals("货源", title(home));
        home.findViewById(R.id.home_rb_reception).performClick();
        settle();
        assertEquals("发现", title(home));
        home.findViewById(R.id.home_rb_more).performClick();
        settle();
        assertEquals("更多", title(home));
        assertEquals(4, ((com.milavo.nsyb.widget.CustomViewPager) home.findViewById(R.id.home_vp)).getCurrentItem());
        home.findViewById(R.id.home_rb_order).performClick();
        settle();
        assertEquals(View.GONE, titleBar.getVisibility());

        // A single back press only shows the exit tip and leaves the activity running.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // the start-up record reached the server
        assertTrue(backend.list("startups").size() > 0);
    }

    @Test
    public void versionCheckShowsOptionalAndForcedUpdate() throws Exception {
        setVersion("1.0.0", "");
        start();
        // Robolectric resets ShadowDialog between tests, so null here means the 1.0.0 check opened
        // no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        setVersion("1.2.0", "");
        start();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertTrue(optional.isShowing());
        assertEquals(View.VISIBLE, optional.findViewById(R.id.umeng_update_id_cancel).getVisibility());
        assertTrue(((TextView) optional.findViewById(R.id.umeng_update_content)).getText().toString().contains("v1.2.0"));
        optional.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertFalse(optional.isShowing());

        setVersion("1.3.0", "1.1.0");
        start();
        // Each start() builds a fresh activity and getLatestDialog returns the newest dialog, so
        // this is the prompt from the third launch.
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced instanceof AlertDialog && forced.isShowing());
        assertEquals(View.GONE, forced.findViewById(R.id.umeng_update_id_cancel).getVisibility());
        // storage refused: the download box closes and the forced notice comes back
        forced.findViewById(R.id.umeng_update_id_ok).performClick();
        settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Once the refused download ends, no dialog that is still open may hold the progress
            // view.
            assertFalse(d.isShowing() && d.findViewById(R.id.id_progress) != null);
        }
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        assertEquals(View.GONE, again.findViewById(R.id.umeng_update_id_cancel).getVisibility());
    }

    @Test
    public void receptionTilesOpenTheirScreens() throws Exception {
        HomeActivity home = start();
        home.findViewById(R.id.home_rb_reception).performClick();
        settle();
        GridView grid = (GridView) home.findViewById(R.id.reception_gv);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so each tile click is checked
        // against its own intent.
        assertEquals(GoodsGoodActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 1, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 2, 2);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url of the web tile must begin with the server address given in the nsyb.server
        // system property.
        assertTrue(web.getStringExtra("url").startsWith(System.getProperty("nsyb.server")));
    }
}
