/*
 * Receives scroll changes from MyScrollView as new and previous x and y offsets.
 */
package com.milavo.nsyb.interfaces;

import com.milavo.nsyb.widget.MyScrollView;

public interface ScrollViewListener {
	
	void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
