/*
 * Lists TextModel rows as title and subtitle lines. Required rows get a red star, and clickable
 * rows get a next arrow and a click handler. bindData supplies the rows, and each bind rebuilds
 * the row's views from its model. A click on a clickable row goes through CreateVisitItemAdapter$1
 * to the OnItemClickListener set by setOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.visit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.TextModel;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;

public class CreateVisitItemAdapter extends BaseAdapter {
    OnItemClickListener mOnItemClickListener;
    ArrayList<TextModel> mCreateVisitModel = new ArrayList<>();
    private String isCustomFile = "1";

    public CreateVisitItemAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Stores the list without refreshing, so it must be bound before the adapter is attached,
        // or a refresh must follow.
        mCreateVisitModel = (ArrayList<TextModel>) data;
        return null;
    }

    /**
     * 绑定数据并记录自定义表单标记
     */
    public <T> T bindData(T data, String isCustomFile) {
        mCreateVisitModel = (ArrayList<TextModel>) data;
        this.isCustomFile = isCustomFile;
        return null;
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mCreateVisitModel == null ? 0 : mCreateVisitModel.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_textmodel;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        LinearLayout out = holder.get(R.id.ll_widget_item_textmodel);

        // Both marks are reset first because holders are reused; the arrow shows again only for
        // clickable rows.
        holder.setVisible(R.id.ictv_widget_textmodel_next, View.GONE);
        holder.setVisible(R.id.ictv_widget_textmodel_need, View.VISIBLE);

        String titleStr = mCreateVisitModel.get(childPosition).getTitle();
        if (mCreateVisitModel.get(childPosition).isNeed()) {
            // The star shows only on required rows; other rows keep the view visible but with
            // empty text.
            holder.setText(R.id.ictv_widget_textmodel_need, "*");
            holder.setTextColor(R.id.ictv_widget_textmodel_need, ResUtils.getColor(R.color.red));
        } else {
            holder.setText(R.id.ictv_widget_textmodel_need, "");
        }
        if (mCreateVisitModel.get(childPosition).isClickEnable()) {
            out.setOnClickListener(new CreateVisitItemAdapter$1(this, childPosition));
            holder.setVisible(R.id.ictv_widget_textmodel_next, View.VISIBLE);
        } else {
            // Clearing the handler stops a reused row from firing the click of the row it showed
            // before.
            out.setOnClickListener(null);
        }

        holder.setText(R.id.ictv_widget_textmodel_title, titleStr);
        IconTextView ictvSubTitle = holder.get(R.id.ictv_widget_textmodel_subtitle);
        ictvSubTitle.setSelected(true);
        // Text and hint are both set on every bind, so a reused row never keeps the previous row's
        // subtitle.
        ictvSubTitle.setText(mCreateVisitModel.get(childPosition).getSubTitle());
        ictvSubTitle.setHint(mCreateVisitModel.get(childPosition).getSubTitleHint());
    }


}
