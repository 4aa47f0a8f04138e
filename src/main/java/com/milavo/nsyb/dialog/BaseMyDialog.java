/*
 * A DialogFragment that builds a confirm/cancel popup from its argument Bundle. onCreate copies
 * the Bundle keys into fields. onCreateView inflates the layout, wires the buttons, and applies
 * the content text, text color and one- or two-button mode. onStart resizes the window once layout
 * is known. Button clicks go to the DialogCallback, and cancel and dismiss events go to optional
 * listeners before the framework handles them. Arguments must be set before the fragment is
 * created, and the view setters work only after onCreateView has assigned the view fields.
 */
package com.milavo.nsyb.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavo.nsyb.R;
import com.milavo.nsyb.interfaces.DialogCallback;

/**
 * 基本弹出框
 */
public class BaseMyDialog extends DialogFragment implements View.OnClickListener {
	
	private  RelativeLayout root;
	private TextView mTVcontent;
	private TextView mTVsecond;
	private LinearLayout mContenLayout;
	private Button mCancle;
	private Button mOK;
	private ProgressBar progressbar;
	private Button confirm;
	/**
	 * String resource id for the main text; 0 keeps whatever text the layout already has.
	 */
	private int mContentRes;
	/**
	 * Holds a color resource id, not a color value; onCreateView resolves it with
	 * getResources().getColor.
	 */
	private int mContentTextColor;
	private String mContent;
	private boolean isOneButton;
	private boolean unCancleAble;
	private boolean mContentTextClickAble;
	/**
	 * String array resource id for the button labels; 0 skips setButtonsText and keeps the
	 * layout's labels.
	 */
	private int mButtonsTextRes;
	
	/**
	 * Keys for the Bundle passed to setArguments; onCreate reads each one.
	 */
	public static final String CONTENT_TEXT_RES = "mContentRes"; 
	public static final String ONE_BUTTON = "isOneButton"; 
	public static final String UNCANCLE = "unCancleAble"; 
	public static final String CONTEN_TEXT_CLICKABLE = "content_text_clickable"; 
	public static final String BUTTONS_TEXT_ARRAY_RES = "buttonsTextRes"; 
	public static final String CONTEN_TEXT_COLOR_RES = "conten_text_color"; 
	
	private DialogCallback dialogCallback;
	 private DialogInterface.OnCancelListener cancelListener;
	 private DialogInterface.OnDismissListener dismissListener;
	 public BaseMyDialog() {
	}
	 
	 public DialogCallback getDialogCallback() {
		return dialogCallback;
	}

	public void setDialogCallback(DialogCallback dialogCallback) {
		this.dialogCallback = dialogCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Missing keys read as 0 or false, which means no content text, two buttons, cancelable,
		// and a content text that does not respond to clicks.
		mContentRes = bundle.getInt(CONTENT_TEXT_RES);
		isOneButton = bundle.getBoolean(ONE_BUTTON);
		unCancleAble = bundle.getBoolean(UNCANCLE);
		mContentTextClickAble = bundle.getBoolean(CONTEN_TEXT_CLICKABLE);
		mButtonsTextRes = bundle.getInt(BUTTONS_TEXT_ARRAY_RES);
		// Without the color key, the content text falls back to R.color.black_333333.
		mContentTextColor = bundle.getInt(CONTEN_TEXT_COLOR_RES ,R.color.black_333333);
		
		 setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);  
		 // Setting the UNCANCLE flag to true blocks cancelling with back or an outside touch, so
		 // only the buttons close the dialog.
		 setCancelable(!unCancleAble);
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {  
        this.dismissListener = listener;  
    }  
  
    public void setOnCancleListener(DialogInterface.OnCancelListener listener) {  
        this.cancelListener = listener;  
    } 
	
    @Override  
    public void onActivityCreated(Bundle savedInstanceState) {  
        super.onActivityCreated(savedInstanceState);  
        Window dialogWindow = getDialog().getWindow();  
        // 透明背景  
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));  
    }  
	
	 /**  
     * 取消时先通知取消监听器  
     */  
    @Override  
    public void onCancel(DialogInterface dialog) {  
        // The caller's cancel listener runs before the framework's own cancel handling.
        if (cancelListener != null)  
            cancelListener.onCancel(dialog);  
        super.onCancel(dialog);  
    }  
    
    @Override  
    public void onDismiss(DialogInterface dialog) {  
        if (dismissListener != null)  
            dismissListener.onDismiss(dialog);  
        super.onDismiss(dialog);  
    }  

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_base_dialog, container, false);
		root = (RelativeLayout) v.findViewById(R.id.rl_1);
		mTVcontent = (TextView) v.findViewById(R.id.tv_content);
		mTVsecond = (TextView) v.findViewById(R.id.tv_msg);
		// This call needs mTVcontent, so it must stay after the lookup above.
		if(mContentRes != 0){
			setContentText(mContentRes);
		}
		mContenLayout = (LinearLayout) root.findViewById(R.id.mContenLayout);
		mCancle = (Button) root.findViewById(R.id.mCancle);
		mOK = (Button) root.findViewById(R.id.mOK);
		confirm = (Button)v.findViewById(R.id.confirm);
		mCancle.setOnClickListener(this);
		mOK.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// setButtonsText reads isOneButton and writes to the button fields, so it must come after
		// all three buttons are found.
		if(mButtonsTextRes != 0){
			setButtonsText(mButtonsTextRes);
		}
		
		// One-button mode shows only confirm; two-button mode shows mOK and mCancle and hides
		// confirm.
		if(isOneButton){
			confirm.setVisibility(View.VISIBLE);
			mOK.setVisibility(View.GONE);
			mCancle.setVisibility(View.GONE);
		}else{
			confirm.setVisibility(View.GONE);
			mOK.setVisibility(View.VISIBLE);
			mCancle.setVisibility(View.VISIBLE);
		}
		if(mContentTextClickAble){
			mTVcontent.setOnClickListener(this);
		}
		// Converts the stored resource id into a color, e.g. black_333333 becomes that color's
		// ARGB value.
		mTVcontent.setTextColor(getResources().getColor(mContentTextColor));
		progressbar = (ProgressBar) root.findViewById(R.id.progressbar);
		 // Makes the window background transparent here as well, before onActivityCreated applies
		 // the same transparent background.
		 getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));  
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	
		// root has no height until it is laid out, so the listener waits for the first global
		// layout and then removes itself to run only once. For example, a root 300 px tall gives a
		// window 450 px wide, with the height wrapping the content.
		ViewTreeObserver observer = root.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				// 宽度按布局高度的1.5倍设置
				Dialog dialog = getDialog();
                if (dialog != null) {
                    	dialog.getWindow().setLayout(
    							 (int) (1.5 * root.getHeight()),
    					            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
			}
		});
	}

	@Override
	public void onClick(View v) {
		// None of the buttons dismisses the dialog; the callback decides what happens. confirm,
		// mOK and the content text (when clickable) call positiveCallBack, and mCancle calls
		// negativeCallBack.
		switch (v.getId()) {
		case R.id.tv_content:
			if(dialogCallback != null){
				dialogCallback.positiveCallBack();
			}
			break;
		case R.id.confirm:
			if(dialogCallback != null){
				dialogCallback.positiveCallBack();
			}
			break;
		case R.id.mCancle:
			if(dialogCallback != null){
				dialogCallback.negativeCallBack();
			}
			break;
		case R.id.mOK:
			if(dialogCallback != null){
				dialogCallback.positiveCallBack();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置显示文字
	 * @param textArrayRes 索引0为确定按钮文字，索引1为取消按钮文字
	 */
	public void setButtonsText(int textArrayRes){
		try {
			// Any failure becomes a RuntimeException. This covers a missing resource, or an array
			// that is too short: one-button mode reads index 0, two-button mode reads indexes 0
			// and 1.
			String[] text = getResources().getStringArray(textArrayRes);
			if(isOneButton){
				confirm.setText(text[0]);
			}else{
				mOK.setText(text[0]);
				mCancle.setText(text[1]);
			}
			
			
		} catch (Exception e) {
			throw new RuntimeException("需要一个String Array Resources （0确定，1取消）");
		}
	}
	public void setContentText(String content){
		mTVcontent.setText(content);
	}
	public void setSecondText(String content){
		// Setting the second text makes mTVsecond visible if it was hidden.
		if(mTVsecond.getVisibility() != View.VISIBLE){
			mTVsecond.setVisibility(View.VISIBLE);
		}
		mTVsecond.setText(content);
	}
	public void setSecondTextVisible(int visible){
		mTVsecond.setVisibility(visible);
	}
	
	/**
	 * 设置中间内容
	 */
	public void setContentText(int res){
		setContentText(getString(res));
	}
	public void setContentView(View view){
		// setContentView replaces everything in mContenLayout; addContentView below appends to
		// what is already there.
		mContenLayout.removeAllViews();
		mContenLayout.addView(view);
	}
	public void addContentView(View view){
		mContenLayout.addView(view);
	}
	
	/**
	 * 设置按钮显示
	 */
	public void setButtonsVisibility(int visibility){
		// In one-button mode only confirm changes. mOK and mCancle keep their current visibility.
		if(isOneButton){
			confirm.setVisibility(visibility);
		}else{
			mOK.setVisibility(visibility);
			mCancle.setVisibility(visibility);
		}
	}
	/**
	 * 设置主要布局显示
	 */
	public void setContenLayoutVisibility(int visibility){
		mContenLayout.setVisibility(visibility);
	}
	
	/**
	 * 设置ProgressBar显示
	 */
	public void setProgressbarVisibility(int visibility){
		progressbar.setVisibility(visibility);
	}
	
}
