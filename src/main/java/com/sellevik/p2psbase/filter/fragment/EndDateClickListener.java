/*
 * Guards the end-date field of a date-range row. It refuses to open a picker until the start field
 * has text. It then marks the end view and asks OtherFragment.dateSelector to open the picker in
 * end mode, passing the row's fields, type, title text and format through unchanged.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;
import android.widget.TextView;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

/**
 * 结束日期点击：需先选开始日期，再打开结束日期选择器
 */
class EndDateClickListener implements View.OnClickListener {

    final OtherFragment fragment;
    final TextView startView;
    final TextView endView;
    final String field;
    final String field1;
    final String type;
    final TextView titleView;
    final String dateFormat;

    EndDateClickListener(final OtherFragment fragment, final TextView startView, final TextView endView, final String field,
                         final String field1, final String type, final TextView titleView, final String dateFormat) {
        this.fragment = fragment;
        this.startView = startView;
        this.endView = endView;
        this.field = field;
        this.field1 = field1;
        this.type = type;
        this.titleView = titleView;
        this.dateFormat = dateFormat;
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(startView.getText() + "")) {
            ToastUtils.normal(R.string.select_start_date);
            return;
        }
        // dateSelector reads this tag from the end view to choose end mode, so it must be set
        // before the call; the start listener sets the same view's tag to "start".
        endView.setTag("end");
        fragment.dateSelector(startView, endView, field, field1, type, titleView.getText() + "", dateFormat);
    }
}
