/*
 * Checks the app-wide pieces that screens rely on: how ResponseListener turns Volley errors into
 * messages and reacts to an expired-login status, and how MessageDialog routes its two buttons.
 * Listener records what the real listener hands it, so each test can assert on the delivered bean
 * or on the failure flag. login, idleUntil and the backend come from AppTest. The expiry tests log
 * in first so there is a session to clear, then build SettingActivity so a live screen exists to
 * be finished and replaced by the login screen.
 */
package com.milavo.nsyb.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.AppTest;
import com.milavo.nsyb.R;
import com.milavo.nsyb.activity.LoginActivity;
import com.milavo.nsyb.activity.SettingActivity;
import com.milavo.nsyb.app.Constant;
import com.milavo.nsyb.data.convert.GsonUtil;
import com.milavo.nsyb.data.dto.ResultBean;
import com.milavo.nsyb.data.net.CustomGsonRequest;
import com.milavo.nsyb.data.net.ResponseListener;
import com.milavo.nsyb.data.net.Urls;
import com.milavo.nsyb.data.net.VolleySingleton;
import com.milavo.nsyb.dialog.MessageDialog;
import com.milavo.nsyb.dialog.SuperDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The shared rules the jobs rest on: the protocol, ResponseListener, the message dialog. */
public class FoundationTest extends AppTest {

    /**
     * Test double that keeps the last ResultBean delivered and notes failure; onErrorResponse
     * calls the parent first, so getErrorMsg already holds the mapped text by the time failed
     * turns true and idleUntil sees it.
     */
    private static class Listener<T> extends ResponseListener<T> {
        ResultBean<T> result;
        boolean failed;

        @Override
        public void onResponse(ResultBean<T> r) {
            result = r;
        }

        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            super.onErrorResponse(error);
            failed = true;
        }
    }

    @Test
    public void volleyErrorsGiveTheirMessages() throws Exception {
        final Listener<Object> missing = new Listener<Object>();
        // A real request to a path the backend does not serve goes through the shared queue; the
        // anonymous subclass supplies the TypeToken the request uses to parse a ResultBean of
        // Object.
        VolleySingleton.getInstance().addToRequestQueue(new CustomGsonRequest<Object>(Urls.API_URL + "no/such", new HashMap<String, String>(), missing) {
            @Override
            protected TypeToken<ResultBean<Object>> getTypeToken() {
                return new TypeToken<ResultBean<Object>>() {};
            }
        });
        // Waits for the error callback; the message then begins with the HTTP status and the
        // server's text, so a 404 reply yields a message starting with 404 and the reason.
        idleUntil(() -> missing.failed);
        assertTrue(missing.getErrorMsg(), missing.getErrorMsg().startsWith("404:no such path"));

        // The remaining error types are fed in directly with no network, and the message is read
        // right after each call, so one listener serves for all four mappings.
        Listener<Object> l = new Listener<Object>();
        l.onErrorResponse(new NoConnectionError());
        assertEquals("网络连接失败，请检查您的网络", l.getErrorMsg());
        l.onErrorResponse(new AuthFailureError());
        assertEquals("身份验证失败", l.getErrorMsg());
        // For a ParseError wrapping an empty response only the parse-error prefix is fixed; the
        // rest of the message may vary.
        l.onErrorResponse(new ParseError(new NetworkResponse(new byte[0])));
        assertTrue(l.getErrorMsg().startsWith("返回包解析错误"));
        l.onErrorResponse(new TimeoutError());
        assertEquals("服务器繁忙，请稍后重试", l.getErrorMsg());
    }

    @Test
    public void expiredTokenLogsOutAndOpensLogin() throws Exception {
        login("13800000001", "123456");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Listener<Object> l = new Listener<Object>();
        // Status -10000 is the code these tests treat as an expired session, parsed through
        // GsonUtil just as a server reply would be.
        ResultBean<Object> expired = GsonUtil.convertToBean("{\"statusCode\":-10000,\"msg\":\"登录已失效\"}",
                new TypeToken<ResultBean<Object>>() {}.getType());
        // For this status onHandleResult clears Constant.ID, starts LoginActivity from the current
        // screen and finishes that screen, and still passes the same bean on to onResponse.
        l.onHandleResult(expired);
        assertEquals("", Constant.ID);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(expired, l.result);
    }

    @Test
    public void expiredTokenReachesTheLiveScreenAfterARotatedOneIsLeft() throws Exception {
        login("13800000001", "123456");
        SettingActivity below = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A second SettingActivity is recreated as on rotation and then finished, so the listener
        // has to pass over the finished instance and act on the one beneath it.
        ActivityController<SettingActivity> rotated = Robolectric.buildActivity(SettingActivity.class).setup();
        rotated.recreate();
        rotated.get().finish();
        new Listener<Object>().onHandleResult(GsonUtil.<ResultBean<Object>>convertToBean(
                "{\"statusCode\":-10000,\"msg\":\"登录已失效\"}", new TypeToken<ResultBean<Object>>() {}.getType()));
        assertEquals(LoginActivity.class.getName(), shadowOf(below).getNextStartedActivity().getComponent().getClassName());
        assertTrue(below.isFinishing());
    }

    @Test
    public void messageDialogButtonsReachTheirListeners() {
        // The confirm button runs the positive listener but leaves the dialog open, while the
        // cancel button runs the negative listener and dismisses it; the recorded order shows each
        // button reached its own listener once.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final List<String> clicks = new ArrayList<String>();
        MessageDialog dialog = new MessageDialog(screen, "提示", "确定退出登录？");
        dialog.setButtonListener(new SuperDialog.ButtonListener() {
            @Override
            public void OnPositiveButtonClickListener(String data) {
                clicks.add("ok");
            }
        });
        dialog.setNegativeButtonListener(new SuperDialog.NegativeButtonListener() {
            @Override
            public void OnNegativeButtonClickListener() {
                clicks.add("cancel");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.bt_confirm).performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.bt_cance).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[ok, cancel]", clicks.toString());
    }
}
