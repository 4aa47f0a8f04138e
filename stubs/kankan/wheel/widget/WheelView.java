/*
 * Stand-in for the kankan.wheel.widget wheel picker (not served by any registry).
 * A vertical picker View: it draws visibleItems rows of its adapter's item views with the
 * current item in the middle row, the foreground drawable over that row and, if asked, shadow
 * gradients over the rows above and below. A touch drag scrolls the items; on release the wheel
 * flings with the finger's speed and then settles on the nearest item. Each time the item in the
 * middle row changes (by scrolling or by setCurrentItem) the changing listeners get
 * onChanged(wheel, old, new); scrolling listeners get onScrollingStarted when a drag begins and
 * onScrollingFinished when the wheel has settled. setCurrentItem jumps without scroll events.
 * Row height is the view height divided by visibleItems once laid out; before that, the
 * measured height of an item view. Not cyclic.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Draws a vertical picker from its adapter's item views, reusing one view per drawn row slot in
 * rowViews and placing each by the current item, the row height and scrollingOffset. Touch moves
 * and each Scroller frame both go through doScroll, which folds whole rows of offset into
 * currentItem, stops at the first and last item and tells the change listeners. On release a fast
 * finger starts a fling and a slow one starts a settle. scrollStep re-posts itself on every
 * animation frame until the scroller finishes; then, with the finger up, it settles after a fling,
 * or after a settle zeroes the offset and reports the end of scrolling.
 */
public class WheelView extends View {

    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;

    /** How far the items are drawn below their resting place, in pixels. */
    private int scrollingOffset;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private Drawable centerDrawable;
    private boolean drawShadows;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private final Scroller scroller;
    private int lastScrollerY;
    private boolean settling;
    private boolean scrollingPerformed;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    private final int touchSlop;
    private final int minFlingVelocity;

    /** Parent for inflating item views, so their layout params are read; never shown. */
    private final FrameLayout itemsParent;
    private final List<View> rowViews = new ArrayList<View>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clampCurrentItem();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        itemsParent = new FrameLayout(context);
    }

    // ---- settings ----

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rowViews.clear();
        clampCurrentItem();
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index at once (no animation, no scroll events); out-of-range indices are ignored. */
    public void setCurrentItem(int index) {
        // Only the jump form exists here, whereas the kankan library also has
        // setCurrentItem(index, animated), which can scroll to the item.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void setWheelForeground(int resource) {
        centerDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** Shadow gradient colours, from the wheel's edge towards its middle. */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    /** Height of one row in pixels. */
    public int getItemHeight() {
        if (getHeight() > 0 && visibleItems > 0) {
            return getHeight() / visibleItems;
        }
        return measuredItemHeight();
    }

    // ---- state ----

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void clampCurrentItem() {
        int count = itemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    // ---- measuring and drawing ----

    private int measuredItemHeight() {
        if (itemsCount() == 0) {
            return 0;
        }
        View view = viewAdapter.getItem(0, null, itemsParent);
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightSpec);
        return view.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getSuggestedMinimumWidth();
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int wanted = Math.max(measuredItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                    getSuggestedMinimumHeight());
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    /** Top of the middle row when the wheel is at rest. */
    private int centerTop(int itemHeight) {
        return (getHeight() - itemHeight) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int width = getWidth();
        if (itemHeight <= 0 || width <= 0) {
            return;
        }
        int centerTop = centerTop(itemHeight);
        int count = itemsCount();
        int half = visibleItems / 2 + 1;
        int slot = 0;
        for (int k = -half; k <= half; k++, slot++) {
            int index = currentItem + k;
            if (index < 0 || index >= count) {
                continue;
            }
            View convert = slot < rowViews.size() ? rowViews.get(slot) : null;
            View view = viewAdapter.getItem(index, convert, itemsParent);
            if (view == null) {
                continue;
            }
            if (view.getLayoutParams() == null) {
                // A view made without a parent; TextView needs params once it has been laid out.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            }
            while (rowViews.size() <= slot) {
                rowViews.add(null);
            }
            rowViews.set(slot, view);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + k * itemHeight + scrollingOffset);
            canvas.clipRect(0, 0, width, itemHeight);
            view.draw(canvas);
            canvas.restore();
        }
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, width, centerTop + itemHeight);
            centerDrawable.draw(canvas);
        }
        if (drawShadows && topShadow != null) {
            topShadow.setBounds(0, 0, width, centerTop);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, centerTop + itemHeight, width, getHeight());
            bottomShadow.draw(canvas);
        }
    }

    // ---- scrolling ----

    /** Moves the items by delta pixels (down if positive), changing the current item as rows pass the middle. */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = itemsCount();
        if (itemHeight <= 0 || count == 0) {
            scrollingOffset = 0;
            return;
        }
        int offset = scrollingOffset + delta;
        int steps = offset / itemHeight;
        int pos = currentItem - steps;
        if (pos < 0) {
            pos = 0;
        } else if (pos >= count) {
            pos = count - 1;
        }
        offset -= (currentItem - pos) * itemHeight;
        boolean atEdge = (pos == 0 && offset > 0) || (pos == count - 1 && offset < 0);
        if (atEdge) {
            offset = 0;
            if (!settling) {
                scroller.forceFinished(true);
            }
        }
        scrollingOffset = offset;
        changeCurrentItem(pos);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                settling = false;
                downY = event.getY();
                lastTouchY = downY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrollingPerformed && Math.abs(event.getY() - downY) > touchSlop) {
                    scrollingPerformed = true;
                    for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrollingPerformed) {
                    int delta = (int) (event.getY() - lastTouchY);
                    if (delta != 0) {
                        doScroll(delta);
                        lastTouchY += delta;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (scrollingPerformed) {
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastScrollerY = 0;
                        scroller.fling(0, 0, 0, (int) velocity, 0, 0,
                                -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        startScrollSteps();
                    } else {
                        settle();
                    }
                }
                break;
        }
        return true;
    }

    /** Scrolls to the nearest row, then reports the end of scrolling. */
    private void settle() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        if (offset == 0 || itemHeight <= 0) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        int distance;
        if (offset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - offset;
        } else if (offset < -itemHeight / 2 && currentItem < itemsCount() - 1) {
            distance = -itemHeight - offset;
        } else {
            distance = -offset;
        }
        settling = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
        startScrollSteps();
    }

    private void finishScrolling() {
        settling = false;
        invalidate();
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** One animation frame of a fling or settle. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!scrollingPerformed) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                int delta = y - lastScrollerY;
                lastScrollerY = y;
                if (delta != 0) {
                    doScroll(delta);
                }
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            if (velocityTracker == null) {
                // Finger is up and the fling or settle has run out.
                if (settling) {
                    scrollingOffset = 0;
                    finishScrolling();
                } else {
                    settle();
                }
            }
        }
    };

    private void startScrollSteps() {
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }
}
