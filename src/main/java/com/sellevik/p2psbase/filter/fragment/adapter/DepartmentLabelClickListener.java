/*
 * Flips one label's selection flag in its backing map when its row is tapped, then redraws the
 * DepartmentLabelAdapter so the icon updates.
 */
package com.sellevik.p2psbase.filter.fragment.adapter;

import android.view.View;

import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.constant.BaseConstants;

import java.util.Map;

class DepartmentLabelClickListener implements View.OnClickListener{
 /**
  * Copy of the flag taken at bind time; it stays current because each toggle redraws the list, and
  * the rebind creates a new listener with the fresh value.
  */
 final   int select;
 final   Map data;
final    DepartmentLabelAdapter adapter;
     DepartmentLabelClickListener(DepartmentLabelAdapter adapter, int select, Map data) {
        this.adapter = adapter;
        this.select = select;
        this.data = data;
    }
    @RepeatClick
    @Override
    public void onClick(View v) {
        // 1 becomes 0, while any other value, such as 0 or 2, becomes 1.
        if (select == 1) {
            data.put(BaseConstants.SELECT, 0);
        } else {
            data.put(BaseConstants.SELECT, 1);
        }
        adapter.notifyDataSetChanged();
    }
}
