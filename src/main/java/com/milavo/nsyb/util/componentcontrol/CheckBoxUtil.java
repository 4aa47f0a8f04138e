/*
 * Writes true or false into a position-keyed checked-state cache for every adapter row from 0 to
 * getCount()-1. Entries beyond the count are untouched, and the adapter is not notified.
 */
package com.milavo.nsyb.util.componentcontrol;

import android.util.SparseArray;
import android.widget.BaseAdapter;

public class CheckBoxUtil {

    public static void checkedAll(BaseAdapter mAdapter, SparseArray<Boolean> checkedCache) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            checkedCache.put(i, true);
        }
    }

    public static void checkedNone(BaseAdapter mAdapter, SparseArray<Boolean> checkedCache) {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            checkedCache.put(i, false);
        }
    }
    
   
}
