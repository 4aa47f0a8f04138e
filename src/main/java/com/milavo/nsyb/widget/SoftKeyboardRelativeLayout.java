/*
 * Infers the soft keyboard's state from the layout's own height and notifies registered listeners.
 * Each measure pass compares the offered height with the tallest height seen so far, and fires
 * show or hide only when the state flips.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * monitor the soft keyboard show or hide
 * 
 */
public class SoftKeyboardRelativeLayout extends RelativeLayout {

	private static final float DETECT_ON_SIZE_PERCENT = 0.8f;
	private boolean isKeyboardShown = false;
	private List<SoftKeyboardListener> listeners = new ArrayList<>();
	private float layoutMaxH = 0;

	public SoftKeyboardRelativeLayout(Context context) {
		super(context);
	}

	public SoftKeyboardRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoftKeyboardRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int newH = View.MeasureSpec.getSize(heightMeasureSpec);

		if (newH > layoutMaxH) {
			layoutMaxH = newH;
		}

		// The ratio is skipped until a nonzero height has been seen. With a tallest height of
		// 1920, a height of 1000 gives about 0.52 and reports show; going back to 1920 gives 1.0
		// and reports hide. Repeated passes at the same size fire nothing.
		if (layoutMaxH != 0) {
			float sizePercent = newH / layoutMaxH;

			if (!isKeyboardShown && sizePercent <= DETECT_ON_SIZE_PERCENT) {
				// now show keyboard
				isKeyboardShown = true;
				for (SoftKeyboardListener l : listeners) {
					l.onSoftKeyboardShow();
				}
			} else if (isKeyboardShown && sizePercent > DETECT_ON_SIZE_PERCENT) {
				// now hide keyboard
				isKeyboardShown = false;
				for (SoftKeyboardListener l : listeners) {
					l.onSoftKeyboardHide();
				}
			}
		}

		// Listeners run before the layout itself is measured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void addSoftKeyboardListener(SoftKeyboardListener l) {
		// A listener added twice is kept once, so it is notified once per change.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeSoftKeyboardLsner(SoftKeyboardListener l) {
		listeners.remove(l);
	}

	public interface SoftKeyboardListener {
		public void onSoftKeyboardShow();

		public void onSoftKeyboardHide();
	}
}
