package com.milavo.nsyb.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.activity.HomeActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Helpers of the profile tests: the seller's home page, tiles, the next screen, typing, toasts. */
abstract class ProfileScreens extends AppTest {

    static ActivityController<HomeActivity> homeCtl;
    /** The screens a test started; ended after it, so that none of them hears the next test's events. */
    static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @After
    public void endScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
    }

    /** Logs the seller in and opens the home page on the tab with that radio button. */
    static HomeActivity home(int tab) throws Exception {
        login("13800000001", "123456");
        homeCtl = Robolectric.buildActivity(HomeActivity.class).setup();
        screens.add(homeCtl);
        HomeActivity home = homeCtl.get();
        home.findViewById(tab).performClick();
        settle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what was started before (the login's own start of the home page)
        }
        return home;
    }

    /** Taps the tile of a grid that shows text. */
    static void tapTile(Activity a, int grid, String text) {
        AbsListView gv = (AbsListView) a.findViewById(grid);
        for (int i = 0; i < gv.getChildCount(); i++) {
            if (texts(gv.getChildAt(i)).contains(text)) {
                gv.performItemClick(gv.getChildAt(i), gv.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no tile " + text + " in " + texts(gv));
    }

    /** Waits for from to start a screen of that type and returns its intent. */
    static Intent started(Activity from, Class<?> type) throws Exception {
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts the screen that from starts, as the host would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, started(from, type)).setup();
        screens.add(c);
        return c.get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A picture file as the camera or gallery would give it. */
    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Grants what the app asks for before taking or picking photos. */
    static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the picker that a started for result (system gallery or ImageSelectActivity) with data. */
    static void answerPicker(Activity a, Intent data) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
    }

    /** The paths result of ImageSelectActivity. */
    static Intent selected(File... files) {
        ArrayList<String> paths = new ArrayList<String>();
        for (File f : files) {
            paths.add(f.getAbsolutePath());
        }
        return new Intent().putStringArrayListExtra("paths", paths);
    }
}
