package com.milavo.nsyb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.RequestQueue;
import com.mcxiaoke.bus.Bus;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.util.componentcontrol.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Base of the tests: starts the backend stand-in before the app's classes read its address. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    /**
     * A fresh request queue, event bus and login for each test: Volley holds back requests to a URL
     * whose earlier request a past test never finished, screens of past tests stay registered on the
     * bus, and a login stored by a past test would log the login screen in by itself.
     */
    @Before
    public void freshQueueAndBus() throws Exception {
        Field queue = VolleySingleton.class.getDeclaredField("mInstance");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            VolleySingleton.getInstance().getRequestQueue().stop();
        }
        queue.set(null, null);
        Field receivers = Bus.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(Bus.getDefault())).clear();
        AppUtils.clearLoginInfo();
    }

    /**
     * Runs the main looper until the condition holds (replies from the stand-in arrive there), for up
     * to 30 seconds, which a busy machine may need.
     */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached");
    }

    /** Logs in through the app's login screen, as a user would; returns once the member id is set. */
    protected static void login(String account, String password) throws Exception {
        AppUtils.clearLoginInfo();
        android.app.Activity login = org.robolectric.Robolectric.buildActivity(
                com.milavo.nsyb.activity.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.login_et_inputmobile)).setText(account);
        ((android.widget.EditText) login.findViewById(R.id.login_et_inputpwd)).setText(password);
        login.findViewById(R.id.en_or_disable_bt).performClick();
        idleUntil(() -> com.milavo.nsyb.app.Constant.USER_INFO != null);
    }

    /**
     * Runs the main looper until every request the app has sent has had its reply handled (Volley
     * drops a request from its current ones after that), then a little while more.
     */
    protected static void settle() throws Exception {
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(VolleySingleton.getInstance().getRequestQueue());
        idleUntil(() -> {
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The text of the latest toast: the first text of the app's own toast layout, or a plain toast's text. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        List<String> custom = t.getView() == null ? null : texts(t.getView());
        return custom == null || custom.isEmpty() ? ShadowToast.getTextOfLatestToast() : custom.get(0);
    }

    protected static void awaitToast(String text) throws Exception {
        idleUntil(() -> text.equals(toast()));
    }

    /** The texts of the shown TextViews under root, in tree order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
