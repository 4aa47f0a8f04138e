/*
 * Stand-in for the kankan.wheel.widget wheel picker (not served by any registry): what a
 * WheelView draws - a count of items and a view for each one.
 */
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /** The view for the item at index, reusing convertView when it is not null. */
    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
