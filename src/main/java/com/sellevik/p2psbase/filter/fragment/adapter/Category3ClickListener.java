/*
 * Handles a tap on a Category3Adapter row by making that row's map the adapter's selection,
 * passing the tap to the adapter's listener and redrawing.
 */
package com.sellevik.p2psbase.filter.fragment.adapter;

import android.view.View;

import java.util.Map;

class Category3ClickListener implements View.OnClickListener{
  final  int childPosition;
   final Map map;
  final   Category3Adapter adapter;
    Category3ClickListener(  Category3Adapter adapter, Map map,int childPosition) {
        this.adapter = adapter;
        this.map = map;
        this.childPosition = childPosition;
    }
    @Override
    public void onClick(View v) {
        if (adapter.mClickListener2 != null) {
            // Set before the callback so the adapter already holds the new selection when the
            // listener runs.
            adapter.selectMap = map;
            adapter.mClickListener2.onItemClick(v, childPosition, map);
            // Redraw recolours the rows: the old highlighted row turns black and the tapped row
            // turns blue.
            adapter.notifyDataChanged();
        }
    }
}
