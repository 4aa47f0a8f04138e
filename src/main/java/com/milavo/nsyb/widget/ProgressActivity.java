/*
 * Switches a RelativeLayout between three states: its own content children, a centered spinner,
 * and an empty-data panel with an optional image, title and message. addView sorts each child as
 * it arrives and records every view not tagged as a state view in contentViews, which the show
 * methods hide or reveal together. The spinner and the empty panel are created lazily on the first
 * showLoading or showEmpty call and afterwards only toggled between VISIBLE and GONE. Each show
 * method first hides the other state views, so only one state is visible at a time.
 */
package com.milavo.nsyb.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在内容、加载中、空数据三种状态之间切换的布局。布局文件里写在它里面的子View是“内容”，
 * 加载中和空数据的View由它自己用代码创建。
 */
public class ProgressActivity extends RelativeLayout {

	/**
	 * Tag values that mark the self-created state views so addView can tell them apart from
	 * content.
	 */
	private static final String TAG_LOADING = "ProgressActivity.TAG_LOADING";
	private static final String TAG_EMPTY = "ProgressActivity.TAG_EMPTY";

	/** 内容View（布局文件中的子View） */
	private List<View> contentViews = new ArrayList<View>();

	private ProgressBar loadingView;
	private LinearLayout emptyView;
	private ImageView emptyImage;
	private TextView emptyTitle;
	private TextView emptyContent;

	public ProgressActivity(Context context) {
		super(context);
	}

	public ProgressActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressActivity(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// The other addView overloads funnel into this one, so it sees both the children inflated
		// from XML and the state views added in code.
		super.addView(child, index, params);
		// The state views carry a tag; everything else is content.
		if (child.getTag() == null || (!child.getTag().equals(TAG_LOADING) && !child.getTag().equals(TAG_EMPTY))) {
			contentViews.add(child);
		}
	}

	/**
	 * 显示内容
	 */
	public void showContent() {
		hideLoadingView();
		hideEmptyView();
		setContentVisibility(true);
	}

	/**
	 * 显示加载中
	 */
	public void showLoading() {
		hideEmptyView();
		setContentVisibility(false);
		// Built only on the first call and kept in loadingView; later calls just make it visible
		// again.
		if (loadingView == null) {
			loadingView = new ProgressBar(getContext());
			loadingView.setTag(TAG_LOADING);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(CENTER_IN_PARENT);
			// Goes through the overridden addView, so the tag must already be set here for the
			// spinner to stay out of contentViews.
			addView(loadingView, params);
		}
		loadingView.setVisibility(VISIBLE);
	}

	/**
	 * 显示空数据
	 *
	 * @param emptyImageDrawable 图片，null时不显示图片
	 * @param emptyTextTitle     标题，为空时不显示
	 * @param emptyTextContent   说明文字，为空时不显示
	 */
	public void showEmpty(Drawable emptyImageDrawable, String emptyTextTitle, String emptyTextContent) {
		hideLoadingView();
		setContentVisibility(false);
		if (emptyView == null) {
			buildEmptyView();
		}
		// A null drawable hides the image view; otherwise it replaces any drawable from an earlier
		// call.
		if (emptyImageDrawable != null) {
			emptyImage.setImageDrawable(emptyImageDrawable);
			emptyImage.setVisibility(VISIBLE);
		} else {
			emptyImage.setVisibility(GONE);
		}
		// A null or empty string hides its line, so a call with only a title shows just the image
		// and the title.
		setTextOrHide(emptyTitle, emptyTextTitle);
		setTextOrHide(emptyContent, emptyTextContent);
		emptyView.setVisibility(VISIBLE);
	}

	private void buildEmptyView() {
		Context context = getContext();
		// 10 dp in pixels, e.g. 30 px at density 3.0; used as the gap above the title and as the
		// side and top padding of the message.
		int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		emptyView = new LinearLayout(context);
		// Set before the addView at the end of this method, for the same reason as the spinner's
		// tag.
		emptyView.setTag(TAG_EMPTY);
		emptyView.setOrientation(LinearLayout.VERTICAL);
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);

		emptyImage = new ImageView(context);
		emptyView.addView(emptyImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		emptyTitle = new TextView(context);
		emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyTitle.setTextColor(Color.parseColor("#333333"));
		emptyTitle.setGravity(Gravity.CENTER);
		emptyTitle.setPadding(0, gap, 0, 0);
		emptyView.addView(emptyTitle);

		emptyContent = new TextView(context);
		emptyContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		emptyContent.setTextColor(Color.parseColor("#999999"));
		emptyContent.setGravity(Gravity.CENTER);
		emptyContent.setPadding(gap, gap, gap, 0);
		emptyView.addView(emptyContent);

		// Full width lets the centered text lines wrap within the parent; the rule centers the
		// panel vertically.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(emptyView, params);
	}

	private void setTextOrHide(TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(GONE);
		} else {
			textView.setText(text);
			textView.setVisibility(VISIBLE);
		}
	}

	private void hideLoadingView() {
		if (loadingView != null) {
			loadingView.setVisibility(GONE);
		}
	}

	private void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(GONE);
		}
	}

	private void setContentVisibility(boolean visible) {
		// Only children recorded by addView are touched; the state views are never in this list.
		for (View view : contentViews) {
			view.setVisibility(visible ? VISIBLE : GONE);
		}
	}
}
