/*
 * Stand-in for the com.chad.library BaseRecyclerViewAdapterHelper (not served by any registry):
 * an item load animation - the animators to run on a list row the first time it appears.
 */
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {

    Animator[] getAnimators(View view);
}
