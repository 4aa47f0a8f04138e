/*
 * Callbacks a market picker uses to report a chosen market or failure and get its anchor view.
 */
package com.milavo.nsyb.popwindow;

import android.view.View;

import com.milavo.nsyb.entity.MarketInfo;

public interface MarketLocationListener {

	void onSelectedMarket(MarketInfo marketInfo);

	void onGetLocationError(String errorMsg);

	View getParentView();

	void isFail();

}
