/*
 * A progress bar subclass whose constructors and drawing all defer to ProgressBar unchanged.
 */
package com.milavo.nsyb.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressbarWithLogo extends ProgressBar {

	public ProgressbarWithLogo(Context context) {
		super(context);
	}

	/**
	 * The four-argument ProgressBar constructor exists only from API 21, so this constructor is
	 * not usable on older devices.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProgressbarWithLogo(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public ProgressbarWithLogo(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ProgressbarWithLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
