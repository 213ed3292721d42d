/*
 * Opens the start-date picker for a date-range row by tagging the row's end view "start" and
 * calling OtherFragment.dateSelector; unlike the end listener, it needs no prior value.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * 开始日期点击：打开开始日期选择器
 */
class StartDateClickListener implements View.OnClickListener {

    final OtherFragment fragment;
    final TextView endView;
    final TextView startView;
    final String field;
    final String field1;
    final String type;
    final TextView titleView;
    final String dateFormat;

    /**
     * The end view comes before the start view here, the reverse of EndDateClickListener's
     * constructor; OtherFragment passes them in this order.
     */
    StartDateClickListener(final OtherFragment fragment, final TextView endView, final TextView startView, final String field,
                           final String field1, final String type, final TextView titleView, final String dateFormat) {
        this.fragment = fragment;
        this.endView = endView;
        this.startView = startView;
        this.field = field;
        this.field1 = field1;
        this.type = type;
        this.titleView = titleView;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onClick(View v) {
        endView.setTag("start");
        fragment.dateSelector(startView, endView, field, field1, type, titleView.getText() + "", dateFormat);
    }
}
