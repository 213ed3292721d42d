/*
 * Adapts a ListAdapter for the spinner by leaving out the item at getSelectedIndex. getCount is
 * one less than the wrapped count, and getItem shifts positions at or after the selected index up
 * by one.
 */
package com.sellevik.p2pswidget.selector.spinner;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

final class P2PSSpinnerAdapterWrapper extends P2PSSpinnerBaseAdapter {
    private final ListAdapter listAdapter;

    public P2PSSpinnerAdapterWrapper(Context context, ListAdapter listAdapter) {
        super(context);
        this.listAdapter = listAdapter;
    }

    @Override
    public int getCount() {
        return this.listAdapter.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {

        // The items after the selectedIndex needs to be offset by one
        if (position >= getSelectedIndex()) {
            // With five items and selected index 2, positions 0 and 1 map to 0 and 1, while
            // positions 2 and 3 map to 3 and 4.
            return this.listAdapter.getItem(position + 1);
        } else {
            return this.listAdapter.getItem(position);
        }
    }

    @Override
    public Object get(int position) {
        // get skips no item and reads the wrapped adapter at the raw position.
        return this.listAdapter.getItem(position);
    }

    @Override
    public List<Object> getItems() {
        List<Object> result = new ArrayList<Object>();
        for (int index = 0; index < getCount(); index++) {
            result.add(getItem(index));
        }
        return result;
    }
}
