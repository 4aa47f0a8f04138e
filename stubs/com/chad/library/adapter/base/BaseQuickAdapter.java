/*
 * Stand-in for the com.chad.library BaseRecyclerViewAdapterHelper (not served by any registry).
 * A RecyclerView adapter over a List<T>: each data row is inflated from the layout id and bound
 * by convert(holder, item). Rows, top to bottom: the header view (if any); the data rows, or the
 * empty view when the list is empty and one was set; the load-more row; the footer view (if any).
 * Load-more: after openLoadMore(pageSize, true) and with a RequestLoadMoreListener, a loading row
 * follows the data while the list holds at least pageSize items; binding it asks the listener
 * for the next page once, until notifyDataChangedAfterLoadMore(...) says the page arrived (and
 * whether more may follow). setNewData starts over: new list, not loading, no footer.
 * Positions given to the click listeners are indexes into the data list.
 * Load animation (openLoadAnimation): each data row runs it once, the first time it appears;
 * the built-in one fades the row in (openLoadAnimation(2) scales it up from half size instead).
 */
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.animation.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_DATA = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_LOADING = 3;
    private static final int TYPE_FOOTER = 4;
    private static final int ANIMATION_DURATION = 300;

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;

    private View headerView;
    private View footerView;
    private View emptyView;
    private View loadingView;

    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemChildClickListener itemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private int pageSize = -1;
    private boolean nextLoadEnable;
    private boolean loadingMore;

    private BaseAnimation animation;
    private int lastAnimatedPosition = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds item to the row holder. */
    protected abstract void convert(BaseViewHolder helper, T item);

    // ---- listeners ----

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** Passed to BaseViewHolder.setOnClickListener: forwards a child view's click with its row. */
    public class OnItemChildClickListener implements View.OnClickListener {

        BaseViewHolder holder;

        public OnItemChildClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (itemChildClickListener == null || holder == null) {
                return;
            }
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                itemChildClickListener.onItemChildClick(BaseQuickAdapter.this, v, position - headerCount());
            }
        }
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        this.itemChildClickListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadingMore = false;
        footerView = null;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    // ---- load more ----

    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        this.nextLoadEnable = enable;
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        nextLoadEnable = isNextLoad;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void notifyDataChangedAfterLoadMore(List<T> moreData, boolean isNextLoad) {
        data.addAll(moreData);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    private boolean showsLoadMore() {
        return nextLoadEnable && loadMoreListener != null && pageSize > 0 && data.size() >= pageSize;
    }

    // ---- extra rows ----

    public void addHeaderView(View header) {
        this.headerView = header;
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        this.footerView = footer;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyView != null;
    }

    // ---- animation ----

    public void openLoadAnimation() {
        openLoadAnimation(1);
    }

    public void openLoadAnimation(final int animationType) {
        openLoadAnimation(new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                // In this stub only type 2 scales the row up and every other number fades it in,
                // including 3, 4 and 5, which in the library slide the row in from the bottom, the
                // left and the right.
                if (animationType == 2) {
                    return new Animator[]{
                            ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f),
                            ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f)};
                }
                return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
            }
        });
    }

    public void openLoadAnimation(BaseAnimation animation) {
        this.animation = animation;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        int count = headerCount() + (showsEmpty() ? 1 : data.size());
        if (showsLoadMore()) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            position--;
        }
        int body = showsEmpty() ? 1 : data.size();
        if (position < body) {
            return showsEmpty() ? TYPE_EMPTY : TYPE_DATA;
        }
        position -= body;
        if (showsLoadMore()) {
            if (position == 0) {
                return TYPE_LOADING;
            }
            position--;
        }
        return TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            final BaseViewHolder holder = new BaseViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, position - headerCount());
                    }
                }
            });
            return holder;
        }
        // Extra rows live in a fresh frame per holder; the view is moved into it when bound.
        FrameLayout frame = new FrameLayout(mContext);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == TYPE_EMPTY ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder(frame);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_DATA:
                convert(holder, data.get(position - headerCount()));
                break;
            case TYPE_HEADER:
                putInto(holder, headerView);
                break;
            case TYPE_EMPTY:
                putInto(holder, emptyView);
                break;
            case TYPE_FOOTER:
                putInto(holder, footerView);
                break;
            case TYPE_LOADING:
                putInto(holder, loadingView());
                if (!loadingMore) {
                    loadingMore = true;
                    // Not from inside the RecyclerView's layout pass.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMoreRequested();
                            }
                        }
                    });
                }
                break;
        }
    }

    private View loadingView() {
        if (loadingView == null) {
            ProgressBar progressBar = new ProgressBar(mContext);
            progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = progressBar;
        }
        return loadingView;
    }

    private static void putInto(BaseViewHolder holder, View view) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        if (view.getParent() == frame) {
            return;
        }
        frame.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (animation == null || holder.getItemViewType() != TYPE_DATA) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (position > lastAnimatedPosition) {
            for (Animator animator : animation.getAnimators(holder.itemView)) {
                animator.setDuration(ANIMATION_DURATION).start();
            }
            lastAnimatedPosition = position;
        }
    }
}
