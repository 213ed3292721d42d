/*
 * Adapter for a list of TextModel rows, each showing a title and a subtitle in dark grey with the
 * "next" arrow hidden. Rows whose subtitle hint is empty get a grey background. bindData replaces
 * the list, refreshes it and returns the same object.
 */
package com.sellevik.p2pscrm.activity.file.distribution.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DistributionFileAdapter extends BaseAdapter {
    private List<TextModel> mTextModels = new ArrayList<>();

    public DistributionFileAdapter(Context context) {
        super(context);

    }

    @Override
    public <T> T bindData(T data) {
        this.mTextModels = (List<TextModel>) data;
        notifyDataChanged();
        // Unlike the other adapters here, this one returns the data it was given.
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // bindData must not be given null, because size() is called here without a check.
        return mTextModels.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_textmodel;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        holder.setText(R.id.ictv_widget_textmodel_title, mTextModels.get(childPosition).getTitle());
        holder.setTextColor(R.id.ictv_widget_textmodel_title, ResUtils.getColor(R.color.base_text_dark_grey_color));
        holder.setText(R.id.ictv_widget_textmodel_subtitle, mTextModels.get(childPosition).getSubTitle());
        holder.setTextColor(R.id.ictv_widget_textmodel_subtitle, ResUtils.getColor(R.color.base_text_dark_grey_color));
        // The arrow is hidden on every row, so these rows do not look tappable; taps are not
        // handled anyway.
        holder.setVisible(R.id.ictv_widget_textmodel_next, View.GONE);
        // An empty subtitle hint marks the row with the base grey background.
        if (StringUtil.isEmpty(mTextModels.get(childPosition).getSubTitleHint())) {
            holder.get(R.id.ll_widget_item_textmodel).setBackgroundColor(ResUtils.getColor(R.color.base_bg_gray));
        }
    }
}
