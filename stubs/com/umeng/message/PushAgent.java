/*
 * Stand-in for com.umeng.message.PushAgent, the Umeng push service (not served by any registry):
 * there is no push channel here, so onAppStart records nothing and opens no connection.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Would report the app start to the push service; no-op here (no network). */
    public void onAppStart() {
    }
}
