/*
 * Screen helpers for network-driven lists: error display that depends on the page being loaded,
 * delayed and posted changes to a pull-to-refresh spinner, and a connectivity check.
 */
package com.milavo.nsyb.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavo.nsyb.widget.ProgressActivity;
import com.milavo.nsyb.widget.RefreshLayout;

public class HttpUtil {

    public static void handleError(Context context, ProgressActivity pa, String msg, int img, int curPage, final RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            controlRefreshState(refreshLayout);
        }
        // Later pages keep the list already shown and only toast a non-empty message; the first
        // page has nothing to keep, so the empty-state view is shown with the given drawable.
        if (curPage != 1) {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        } else {
            pa.showEmpty(context.getResources().getDrawable(img), null, msg);
        }
    }

    /**
     * 控制SwipeRefreshWidget刷新的状态
     */
    public static void controlRefreshState(final RefreshLayout refresh_layout) {
        // The 500 ms delay keeps the spinner visible briefly even when the request ends at once.
        refresh_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh_layout.setRefreshing(false);
            }
        }, 500);
    }

    /**
     * 当进入界面时自动刷新
     */
    public static void autoRefresh(final SwipeRefreshLayout refresh_layout) {
        if (refresh_layout != null) {
            // Posting defers the change until the view is attached and laid out.
            refresh_layout.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.setRefreshing(true);
                }
            });
        }
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }
}
