/*
 * Mirrors a WebView's loading state onto optional views. Page progress drives a progress bar and a
 * pull-to-refresh spinner. Each received page title is written into a text view and may re-anchor
 * that title inside a TitleBar. Instances come only from the nested Builder, which copies whatever
 * views were set on it. Each callback skips any view left null, so one client can serve screens
 * that have only some of these views.
 */
package com.milavo.nsyb.util.webview;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.util.componentcontrol.LogUtil;
import com.milavo.nsyb.widget.TitleBar;

public class GdengWebChromeClient extends WebChromeClient {

    private ProgressBar progressBar;
    private TextView tv_title;
    private SwipeRefreshLayout refreshLayout;
    private String title;
    private TitleBar titleBar;

    private GdengWebChromeClient(Builder builder) {
        this.progressBar = builder.progressBar;
        this.tv_title = builder.tv_title;
        this.title = builder.title;
        this.refreshLayout = builder.refreshLayout;
        this.titleBar = builder.titleBar;
    }

    /**
     * At 100 both indicators are hidden. Below 100 the refresh spinner shows only up to and
     * including 40, and the progress bar carries the value as secondary progress. For example, 30
     * spins and fills the bar to 30, while 60 hides the spinner and fills the bar to 60.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Log.e("mess", "newprogress==" + newProgress);
        if (newProgress == 100) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(newProgress <= 40);
                refreshLayout.setVisibility(newProgress <= 40 ? View.VISIBLE : View.GONE);
            }
            if (progressBar != null) {
                // A bar hidden by an earlier finished load is shown again when a new load reports
                // progress.
                if (progressBar.getVisibility() == View.GONE || progressBar.getVisibility() == View.INVISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setSecondaryProgress(newProgress);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (tv_title != null) {
            tv_title.setText(title);
            // Re-anchoring only runs after new text is set, so it needs both the text view and the
            // title bar.
            if (titleBar != null) {
            	adujustTitleBar();
			}
        }
    }

    /**
     * Sizes come from the last layout pass, so both are 0 before the bar has been laid out; 0 < 0
     * is false and the else branch runs. When the title starts left of the left item's width end,
     * for instance left 40 against width 120, it is anchored right of the left layout so the two
     * do not overlap. Otherwise the RIGHT_OF rule gets -1 in place of that id.
     */
    private void adujustTitleBar() {
    		int width = titleBar.getLeftTv().getWidth();
    		int left = titleBar.getTitleTx().getLeft();
    		LogUtil.e("width=" + width + ",left=" + left);
    		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getTitleTx().getLayoutParams();
    		if(left < width)
    			lp.addRule(RelativeLayout.RIGHT_OF, R.id.titlebar_layout_left);
    		else 
    			lp.addRule(RelativeLayout.RIGHT_OF, -1);
    		titleBar.getTitleTx().setLayoutParams(lp);
	}

	/**
	 * Every setter is optional and returns the same Builder for chaining; build can be called with
	 * nothing set.
	 */
	public static class Builder {
        private ProgressBar progressBar;
        private TextView tv_title;
        private SwipeRefreshLayout refreshLayout;
        private String title;
        private TitleBar titleBar;

        public Builder() {
        }

        public Builder titleBar(TitleBar titleBar) {
            this.titleBar = titleBar;
            return this;
        }

        public Builder progressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder tv_title(TextView tv_title) {
            this.tv_title = tv_title;
            return this;
        }

        public Builder refreshLayout(SwipeRefreshLayout refreshLayout) {
            this.refreshLayout = refreshLayout;
            return this;
        }

        public GdengWebChromeClient build() {
            return new GdengWebChromeClient(this);
        }
    }
}
