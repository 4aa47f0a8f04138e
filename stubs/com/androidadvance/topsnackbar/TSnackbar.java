/*
 * Stand-in for com.androidadvance.topsnackbar.TSnackbar (not served by any registry): a bar
 * shown across the top of the screen. make(view, text, duration) builds it for the window
 * content that holds view; its view (getView) is a horizontal SnackbarLayout whose first child
 * is the message TextView (id R.id.snackbar_text of the app, looked up by name) and whose last
 * child is the action button (hidden while the action text is empty). show() adds it at the top
 * of the content frame and removes it after the duration (LENGTH_LONG: 2750 ms); dismiss()
 * removes it at once.
 */
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TSnackbar {

    public static final int LENGTH_LONG = 0;

    private static final int LONG_MILLIS = 2750;

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final Button actionView;
    private final int duration;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /** The bar's own view: message, then any added views, then the action button. */
    public static class SnackbarLayout extends LinearLayout {

        public SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }
    }

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());

        view = new SnackbarLayout(context);
        view.setBackgroundColor(0xFF323232);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);

        TextView messageView = new TextView(context);
        int textId = context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName());
        if (textId != 0) {
            messageView.setId(textId);
        }
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setText(text);
        view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new Button(context);
        actionView.setVisibility(View.GONE);
        view.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findParent(view), text, duration);
    }

    /** The window's content frame above view, or the outermost frame found. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent next = current.getParent();
            current = next instanceof View ? (View) next : null;
        }
        if (fallback == null && view instanceof ViewGroup) {
            fallback = (ViewGroup) view;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    /** Shows an action button with text that runs listener and then dismisses the bar. */
    public TSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(text) || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setText(text);
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
        return this;
    }

    public void show() {
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        view.removeCallbacks(hide);
        view.postDelayed(hide, duration > 0 ? duration : LONG_MILLIS);
    }

    public void dismiss() {
        view.removeCallbacks(hide);
        if (view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
