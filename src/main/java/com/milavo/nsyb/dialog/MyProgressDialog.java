/*
 * Shows a waiting dialog from the progress_dialog layout, with a message next to a progress bar,
 * and can close itself after a timeout. setMyTiming arms the timeout. myShow then shows the dialog
 * and starts a TimeThread, which sleeps the given number of seconds and posts to the handler built
 * in onCreate. That handler shows toastMsg and dismisses only if the timeout is still armed and
 * the dialog is showing. mydismiss disarms it, so a later timer message does nothing. The text,
 * color and background set before onCreate are kept in fields and applied when the view is built.
 */
package com.milavo.nsyb.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milavo.nsyb.R;
import com.milavo.nsyb.app.App;

// 自定义 ProgressDialog，可在设定时间后显示 Toast 并自动关闭
public class MyProgressDialog extends AlertDialog {
	/**
	 * Set by setMyTiming and cleared by mydismiss. The handler checks it, so an early mydismiss
	 * suppresses the timeout toast.
	 */
	private boolean state = false;
	private int time;// 等待时间
	private String toastMsg;// toast显示的信息
	private Handler handler;
	private Context mContext;
	private TextView mMessageView;
	private CharSequence mMessage = "";
	private int backgroundId;
	private int color;
	private ProgressBar progressBar;

	public MyProgressDialog(Context context) {
		// 指定dialog使用的style
		 super(context, R.style.AppCompat_Dialog);
		this.mContext = context;
	}

	protected MyProgressDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	public MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	public void setMyTouchOutside(boolean cancel) {
		this.setCanceledOnTouchOutside(cancel);
	}

	public void setMyCancelable(boolean flag) {
		this.setCancelable(flag);
	}

	public void setMyMessage(String msg) {
		this.setMessage(msg);
	}

	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, null);
	}

	/**
	 * Uses show rather than myShow, so no timer is started. The cancel listener may be null.
	 */
	public static MyProgressDialog show(Context context, CharSequence title, CharSequence message, DialogInterface.OnCancelListener cancleListener) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.setOnCancelListener(cancleListener);
		dialog.show();
		return dialog;
	}

	/**
	 * @param time
	 *            ，s,定时延误时间
	 * @param msg
	 *            ，Toast信息
	 */
	public void setMyTiming(int time, String msg) {
		// Time is in seconds. Call this before myShow, which reads state and time when it starts
		// the thread.
		state = true;
		this.time = time;
		this.toastMsg = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.progress_dialog, null);
		// Zero means unset, so the layout's own background and text color are kept.
		if (backgroundId != 0) {
			view.setBackgroundResource(backgroundId);
		}
		mMessageView = (TextView) view.findViewById(android.R.id.message);
		if (color != 0) {
			mMessageView.setTextColor(color);
		}
		// Default text, replaced just below when a message was stored before the view existed.
		mMessageView.setText(mContext.getString(R.string.please_wait));
		progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		setContentView(view);

		if (!TextUtils.isEmpty(mMessage)) {
			setMessage(mMessage);
		}
		// The handler is created on the thread running onCreate, so handleMessage runs there even
		// though TimeThread posts from a worker thread. myShow calls show first, and show runs
		// onCreate on first display, so this handler exists before the timer can post.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (state && isShowing()) {
					Toast.makeText(App.getInstance(), MyProgressDialog.this.toastMsg, Toast.LENGTH_SHORT).show();
					MyProgressDialog.this.mydismiss();
				}
			}
		};
	}

	public void mydismiss() {
		state = false;
		if (isShowing()) {
			dismiss();
		}
	}

	public void myShow() {
		show();
		if (state) {
			new Thread(new TimeThread(time)).start();// 开始计时的方法
		}
	}

	// 以下是计时器方法
	public class TimeThread implements Runnable {
		int time;

		public TimeThread(int time) {
			this.time = time;
		}

		public void run() {
			try {

				// 每秒休眠一次，共等待 time 秒
				for (int i = time; i > 0; i--) {
					Thread.sleep(1000);
				}

				// An empty message is enough, because the handler looks only at state and
				// isShowing.
				Message msg = new Message();
				MyProgressDialog.this.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Before onCreate the view is null, so the text is kept in mMessage for onCreate to apply.
	 */
	public void setMessage(CharSequence message) {
		if (mMessageView != null) {
			mMessageView.setText(message);
		} else {
			mMessage = message;
		}
	}

	/**
	 * Like setBackgroundId, this is read only in onCreate, so it must be called before the dialog
	 * is first shown.
	 */
	public void setTextColor(int color) {
		this.color = color;
	}

	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}

	/**
	 * progressBar is assigned in onCreate, so this needs the dialog to have been shown once.
	 */
	public void setProgressBarVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

}
