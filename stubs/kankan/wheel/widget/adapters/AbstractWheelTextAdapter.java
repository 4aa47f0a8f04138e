/*
 * Stand-in for the kankan.wheel.widget wheel picker (not served by any registry): a wheel
 * adapter whose items are text. Subclasses give getItemsCount() and getItemText(index).
 * Each item is either a plain TextView made here (constructor without a layout; it is styled
 * by configureTextView) or the given item layout, whose text goes to the view with id
 * itemTextResource (or to the root itself when that id is 0). With the six-argument constructor
 * the item at currentItem gets text size maxsize (sp) and all others minsize.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item resource meaning "make a plain TextView". */
    private static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    private static final int DEFAULT_TEXT_SIZE = 18;

    private final Context context;
    private final int itemResourceId;
    private final int itemTextResourceId;
    private final boolean sizeByCurrent;
    private final int sizedItem;
    private final int maxTextSize;
    private final int minTextSize;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.sizeByCurrent = false;
        this.sizedItem = 0;
        this.maxTextSize = 0;
        this.minTextSize = 0;
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.sizeByCurrent = true;
        this.sizedItem = currentItem;
        this.maxTextSize = maxsize;
        this.minTextSize = minsize;
    }

    /** The text of the item at index (0 .. getItemsCount() - 1). */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                view = new TextView(context);
            } else {
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            }
        }
        TextView textView = itemTextResourceId == 0 ? (TextView) view : (TextView) view.findViewById(itemTextResourceId);
        textView.setText(getItemText(index));
        if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
            configureTextView(textView);
        }
        if (sizeByCurrent) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, index == sizedItem ? maxTextSize : minTextSize);
        }
        return view;
    }

    /** Styles the plain TextView items: centred, grey, 18sp, one line. */
    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setLines(1);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** Tells the wheels showing this adapter that its items changed. */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}
