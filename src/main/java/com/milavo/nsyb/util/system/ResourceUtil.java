/*
 * Attaches the looping loading animation to an ImageView. The animation drawable resource becomes
 * the view's image. A pre-draw listener on the view tree then starts the animation, so it begins
 * as the view is drawn rather than when it is set.
 */
package com.milavo.nsyb.util.system;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.milavo.nsyb.R;

/**
 * 全局请求等待动态图
 *
 */
public class ResourceUtil {
	
	private Resources hostResources;
	public ResourceUtil(Context mContext){
		hostResources = mContext.getResources();
	}
	
	@SuppressWarnings("deprecation")
	public void setAnimationDrawable(final ImageView loadingView,Context mContext)
	{
		if(loadingView!=null){
					AnimationDrawable drawable = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.load_anim_black_chrysanthemum_list);
					if(drawable!=null){
						loadingView.setImageDrawable(drawable);
						loadingView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								((AnimationDrawable)loadingView.getDrawable()).start();
								// Returning true lets the current draw pass go ahead. The listener
								// is never removed, so it runs before every frame.
								return true;
							}
						});
					}
		}
	}
}
