/*
 * Wraps a BaseQuickAdapter so its setup calls can be chained: each setter forwards to the held
 * adapter and returns this. The wrapper keeps no state of its own beyond the adapter and a cached
 * stop footer. Calls therefore take effect on the adapter immediately and in the order they are
 * made, and the same adapter can still be configured directly alongside the wrapper.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.BaseAnimation;
import com.milavo.nsyb.R;

/**
 * Recyclerview工具类
 * <p/>
 * 为了实现Recyclerview的链式调用写次工具类
 */
public class RecyclerviewUtil {
    /**
     * The adapter that every call mutates; it is supplied once in the constructor and never
     * replaced.
     */
    private BaseQuickAdapter adapter;

    public RecyclerviewUtil(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 设置RecyclerviewItem点击事件
     *
     * @param listener
     * @return
     */
    public RecyclerviewUtil setOnItemClickListener(BaseQuickAdapter.OnRecyclerViewItemClickListener listener) {
        adapter.setOnRecyclerViewItemClickListener(listener);
        return this;
    }

    /**
     * 设置Recycleritem中某一控件的点击监听器
     *
     * @param listener
     * @return
     */
    public RecyclerviewUtil setOnItemChildClickListener(BaseQuickAdapter.OnRecyclerViewItemChildClickListener listener) {
        adapter.setOnRecyclerViewItemChildClickListener(listener);
        return this;
    }

    /**
     * 设置recyclerview加载动画
     */
    public RecyclerviewUtil openLoadAnimtion() {
        adapter.openLoadAnimation();
        return this;
    }

    /**
     * 设置recyclerview加载动画
     */
    public RecyclerviewUtil openLoadAnimtion(int animationType) {
        adapter.openLoadAnimation(animationType);
        return this;
    }

    /**
     * 设置recyclerview加载动画
     */
    public RecyclerviewUtil openLoadAnimation(BaseAnimation animation) {
        adapter.openLoadAnimation(animation);
        return this;
    }

    /**
     * 添加头部
     *
     * @param headerView
     * @return
     */
    public RecyclerviewUtil addHeaderView(View headerView) {
        adapter.addHeaderView(headerView);
        return this;
    }

    /**
     * 添加尾部
     *
     * @param footerView
     * @return
     */
    public RecyclerviewUtil addFooterView(View footerView) {
        adapter.addFooterView(footerView);
        return this;
    }

    /**
     * 设置需要加载更多
     *
     * @return
     */
    public RecyclerviewUtil openLoadMore() {
        // The arguments are fixed here, so every caller that enables load-more through this
        // wrapper gets the same setup.
        adapter.openLoadMore(10, true);
        return this;
    }

    /**
     * 设置加载更多监听器
     *
     * @param listener
     * @return
     */
    public RecyclerviewUtil setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener listener) {
        adapter.setOnLoadMoreListener(listener);
        return this;
    }

    /**
     * 设置加载更多是的View
     *
     * @param loadMoreView
     * @return
     */
    public RecyclerviewUtil setLoadingView(View loadMoreView) {
        adapter.setLoadingView(loadMoreView);
        return this;
    }

    /**
     * 设置空布局视图
     *
     * @param emptyView
     * @return
     */
    public RecyclerviewUtil setEmptyView(View emptyView) {
        adapter.setEmptyView(emptyView);
        return this;
    }

    /**
     * Footer shown after load-more stops; it is inflated on first use and reused on later calls.
     */
    private View stopView;

    /**
     * 停止观察加载更多
     *
     * @return
     */
    public RecyclerviewUtil stopLoadMore(Context mContext) {
        adapter.notifyDataChangedAfterLoadMore(false);
        if (stopView == null) {
            // Inflating with a null parent means the layout's own root layout params are not
            // applied. The context is only needed on the first call, while the view is still null.
            stopView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more_stop, null);
        }
        // The cached view is added as a footer on every call.
        adapter.addFooterView(stopView);
        return this;
    }
}
