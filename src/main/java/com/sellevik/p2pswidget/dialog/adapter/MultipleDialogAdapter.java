/*
 * Renders a flat list of SelectorModel rows with check boxes and lets the user toggle several of
 * them, capped by max_count. bindData stores the caller's list and refreshes the rows. Each click
 * in onBindChildViewHolder flips isSelect on those same model objects and refreshes again, so
 * getData returns the caller's list with the current choices written into it. Call setMax_count
 * before clicks arrive, because the click handler reads the field when the click happens.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.model.SelectorModel;

import java.util.ArrayList;

public class MultipleDialogAdapter extends BaseAdapter {
    ArrayList<SelectorModel> mSelectorModels;
    /**
     * A max_count of 0, the default, means no cap, because the click handler skips every limit
     * check and only toggles. select_count is recounted from the models on each click, so nothing
     * carries over between clicks.
     */
    int max_count, select_count = 0;// 当前最多可以选多少个,目前已选多少个

    public MultipleDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The list is not copied, so selection changes made on click are made on the caller's own
        // model objects.
        mSelectorModels = (ArrayList<SelectorModel>) data;
        notifyDataChanged();
        return data;
    }

    public void setMax_count(int max_count) {
        this.max_count = max_count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Before bindData runs the list is null, so no rows are shown.
        return mSelectorModels == null ? 0 : mSelectorModels.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_img_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout ll = holder.get(R.id.ll_widget_text_ver_item); //总布局
        View v = holder.get(R.id.v_widget_click);
        AppCompatCheckBox cb = holder.get(R.id.cb_widget_list_img_text);
        TextView tv = holder.get(R.id.tv_widget_list_img_text);
        cb.setVisibility(View.VISIBLE);
        tv.setText(mSelectorModels.get(childPosition).getTitle());
        if (mSelectorModels.get(childPosition).isSelect()) {
            cb.setChecked(true);
            tv.setTextColor(mContext.getResources().getColor(R.color.base_text_blue_color));
            ll.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
        } else {
            cb.setChecked(false);
            ll.setBackgroundResource(R.drawable.widget_ripple_bg);
            tv.setTextColor(mContext.getResources().getColor(R.color.base_text_dark_grey_color));
        }

        if (childPosition == 0)
            holder.setVisible(R.id.v_widget_line, View.GONE);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            @RepeatClick
            public void onClick(View v) {
                // A negative cap is turned into 1, so from then on the list behaves as a single
                // choice.
                if (max_count < 0)
                    max_count = 1;
                if (max_count > 0) {
                    // With a cap of 1 the click acts like a radio button. Every row is cleared and
                    // the clicked one is set, even if it was already selected, so a selected row
                    // cannot be unchecked this way.
                    if (max_count == 1) {
                        for (int i = 0; i < mSelectorModels.size(); i++) {
                            mSelectorModels.get(i).setSelect(false);
                        }
                        mSelectorModels.get(childPosition).setSelect(true);
                        notifyDataChanged();
                        return;
                    } else {
                        // Example: with max_count 3 and rows 0 and 2 selected, select_count is 2,
                        // so clicking row 4 is allowed. Once three rows are selected, clicking an
                        // unselected row shows the toast and returns with nothing changed.
                        select_count = 0;
                        for (int i = 0; i < mSelectorModels.size(); i++) {
                            if (mSelectorModels.get(i).isSelect()) {
                                select_count++;
                            }
                        }
                        // 已达上限时只拦截新的选择,已选中的仍可取消
                        if (select_count >= max_count && !mSelectorModels.get(childPosition).isSelect()) {
                            Toast.makeText(mContext, "最多还能选择" + max_count + "个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // Reached with a cap of 0, or with a cap above 1 that did not block the click.
                // Only the clicked row is flipped.
                if (mSelectorModels.get(childPosition).isSelect()) {
                    mSelectorModels.get(childPosition).setSelect(false);
                } else {
                    mSelectorModels.get(childPosition).setSelect(true);
                }
                notifyDataChanged();
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

    }

    public ArrayList<SelectorModel> getData() {
        return mSelectorModels;
    }
}
