/*
 * Drives loading indicators and an optional error view from a WebView's page events. Each
 * constructor sets either a progress bar or a refresh layout and leaves the other null; the error
 * view is added through its setter. Each callback checks the optional view it touches before using
 * it. A page start shows the indicators and resets the error view; a page finish shows the error
 * view when offline, and a main-frame error shows it in any case. Links are loaded in the same
 * WebView.
 */
package com.milavo.nsyb.util.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.util.http.HttpUtil;

public class GdengWebViewClient extends WebViewClient {
    private ProgressBar progressBar;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private View view_load_error;

    public void setView_load_error(View view_load_error) {
        this.view_load_error = view_load_error;
    }

    public GdengWebViewClient(Context context, ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.context = context;
    }

    public GdengWebViewClient(Context context, SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.context = context;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        // A GONE error view is shown at start only when there is no network, and a VISIBLE one
        // from an earlier failure is hidden so the new attempt starts clear. INVISIBLE is left as
        // it is.
        if (view_load_error != null) {
            if (view_load_error.getVisibility() == View.GONE) {
                view_load_error.setVisibility(HttpUtil.isNetworkConnected(context)? View.GONE : View.VISIBLE);
            } else if (view_load_error.getVisibility() == View.VISIBLE) {
                view_load_error.setVisibility(View.GONE);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            refreshLayout.setVisibility(View.VISIBLE);
            // The spinner is hidden after 1500 ms whether or not the page has finished by then.
            refreshLayout.postDelayed(new Runnable() {
                @Override                         
                public void run() {
                	refreshLayout.setRefreshing(false);
                    refreshLayout.setVisibility(View.GONE);
                }
            }, 1500);
        }
    }

    @Override
	public void onPageFinished(WebView view, String url) {
    	
    	LogUtil.e("------onPageFinished-------" + (view_load_error != null && view_load_error.getVisibility() == View.VISIBLE));
    	super.onPageFinished(view, url);
    	// If automatic image loading was switched off, it is switched back on here, so images load
    	// once the page is done.
    	if (!view.getSettings().getLoadsImagesAutomatically()) {
    		view.getSettings().setLoadsImagesAutomatically(true);
    	}
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (view_load_error != null) {
        	// After finishing, the error view is shown when there is no network. An error view shown by
        	// onReceivedError stays visible.
        	if (!HttpUtil.isNetworkConnected(context)) {
        		view_load_error.setVisibility(View.VISIBLE);
        	}
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //这里进行url拦截
        view.loadUrl(url);
        // Returning true after loadUrl keeps the navigation inside this WebView instead of handing
        // it to another app.
        return true;
    }
    
    /**
     * This overload is called only from API 23 on. Failures of sub-resources such as images are
     * ignored; only a main-frame failure shows the error view.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
    							WebResourceError error) {
    	super.onReceivedError(view, request, error);
    	LogUtil.e("error....onReceivedError.....");
    	if (view_load_error != null && request.isForMainFrame()) {
    		view_load_error.setVisibility(View.VISIBLE);
    	}
    }
    
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
    							   SslError error) {
    	// the default implementation cancels the load
    	super.onReceivedSslError(view, handler, error);
    	LogUtil.e("------onReceivedSslError------");
    }

}
