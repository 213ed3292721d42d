/*
 * Shows the already selected items, each with a title icon, title, subtitle and close icon, all in
 * one group. bindData replaces the list. onBindChildViewHolder fills one row per model and
 * attaches a ReduceIconClickListener to the close icon, and that listener removes the model from
 * mModelArrayList through this adapter. The list and mOnItemClickListener are package-visible so
 * that listener can read and change them.
 */
package com.sellevik.p2pscomp.selector.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.selector.model.ReduceSelectorModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;

public class ReduceSelectorAdapter extends BaseAdapter {

    // 存放所有已选项数据及属性集合
    ArrayList<ReduceSelectorModel> mModelArrayList = new ArrayList<>();

    /**
     * Receives each removed model; while it is null, tapping a close icon removes nothing.
     */
    OnItemClickListener mOnItemClickListener;
    public boolean isShowLeft ;

    @Override
    public <T> T bindData(T o) {
        // The caller's list object itself is kept, not a copy, so removals made by the close icon
        // also change the caller's list.
        mModelArrayList = (ArrayList<ReduceSelectorModel>) o;
        notifyChildInserted(0, mModelArrayList.size() - 1);
        return o;
    }

    public ReduceSelectorAdapter(Context context) {
        super(context);
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int i) {
        // The group index is ignored, because every model belongs to the single group.
        return mModelArrayList == null ? 0 : mModelArrayList.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_comp_reduce_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        int size = mModelArrayList.size();
        P2PSTextView left = baseViewHolder.get(R.id.stv_item_comp_reduce_title_icon);

        // 显示关闭按钮
        P2PSTextView iconView = baseViewHolder.get(R.id.stv_item_comp_reduce_icon);
        iconView.setText(mModelArrayList.get(childPosition).getClick_icon());
        // The model's click_iconColor is resolved to an actual color through ResUtils before it is
        // applied.
        iconView.setTextColor(ResUtils.getColor(mModelArrayList.get(childPosition).getClick_iconColor()));
        String iconUrl = mModelArrayList.get(childPosition).getTitle_icon();
        // A non-empty title icon URL is loaded as an image. Otherwise the background comes from
        // IconUtils, keyed by the model's getMoudleInt value.
        if(StringUtil.isNotEmpty(iconUrl)) {
            left.setUrlImage(iconUrl);
        }else {
            left.setBackgroundResource(IconUtils.getIcon(mModelArrayList.get(childPosition).getMoudleInt()));
        }

        baseViewHolder.setText(R.id.tv_item_reduce_selector_title, mModelArrayList.get(childPosition).getTitle());
        baseViewHolder.setText(R.id.tv_item_reduce_selector_subtitle, mModelArrayList.get(childPosition).getSubTitle());

        // A fresh listener is attached on every bind, so it carries the positions of this row's
        // current binding.
        baseViewHolder.get(R.id.stv_item_comp_reduce_icon).setOnClickListener(new ReduceIconClickListener(this, childPosition, groupPosition));

        LogUtils.debug("iconUrl=="+iconUrl+" title=="+mModelArrayList.get(childPosition).getTitle()+"moduleInt=="+mModelArrayList.get(childPosition).getMoudleInt());
    }
}
