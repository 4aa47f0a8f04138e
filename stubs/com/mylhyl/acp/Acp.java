/*
 * Stand-in for the com.mylhyl.acp runtime-permission helper (not served by any registry).
 * request(options, listener) checks each permission with ContextCompat.checkSelfPermission:
 * if all are granted it calls onGranted(), otherwise it shows the options' denied message (if
 * any) as a toast and calls onDenied with the permissions not granted. It does not prompt the
 * user: granting runtime permissions is the host's part (system settings, or a test's shadow).
 */
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Acp {

    private final Context context;

    private Acp(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<String>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            if (!TextUtils.isEmpty(options.getDeniedMessage())) {
                Toast.makeText(context, options.getDeniedMessage(), Toast.LENGTH_LONG).show();
            }
            listener.onDenied(denied);
        }
    }
}
