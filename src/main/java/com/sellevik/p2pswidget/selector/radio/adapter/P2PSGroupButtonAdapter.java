/*
 * Adapter for one group of radio-style buttons built from SelectorModel items. bindData replaces
 * the list and refreshes. onBindChildViewHolder sizes and labels each row, shows a selected or
 * unselected circle icon and attaches a per-row click listener. That listener changes selection
 * through the package-visible fields mGroupbtndata, isClick and mOnItemClickListener. A color
 * value of 0 leaves the existing color.
 */
package com.sellevik.p2pswidget.selector.radio.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;

public class P2PSGroupButtonAdapter extends BaseAdapter {

    // GroupData
    ArrayList<SelectorModel> mGroupbtndata = new ArrayList<>();

    // 是否可以点击
    boolean isClick = true;

    private int mTextColor = 0;

    public P2PSGroupButtonAdapter(Context context, int textColor) {
        super(context);
        this.mTextColor = textColor;
    }

    @Override
    public <T> T bindData(T data) {
        // The data is cast to ArrayList, so a non-list value fails with ClassCastException here;
        // element types are checked only when items are read.
        this.mGroupbtndata = (ArrayList<SelectorModel>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero rows.
        return mGroupbtndata == null ? 0 : mGroupbtndata.size();
    }

    /**
     * 设置自定义的列表样式
     *
     * @param groupPosition
     */
    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_group_btn;
    }

    /**
     * 绑定子项的View
     *
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView iconTextView = holder.get(R.id.ictv_widget_list_img_text);
        String title = mGroupbtndata.get(childPosition).getTitle();
        // Titles longer than four characters get a fixed 70dp by 45dp box, and shorter ones wrap
        // their width at 45dp height; a five-character title is held to 70dp wide.
        if (title.length() > 4) {
            iconTextView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(mContext, 70), ScreenUtils.dip2px(mContext, 45)));
        } else {
            iconTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(mContext, 45)));
        }
        iconTextView.setSelected(true);
        iconTextView.setText(title);
        SelectorModel child = mGroupbtndata.get(childPosition);
        // mTextColor is applied as a color value, while the icon colors are resource ids resolved
        // through ResUtils.getColor.
        if (mTextColor != 0) {
            holder.setTextColor(R.id.ictv_widget_list_img_text, mTextColor);
        }

        // 已选择
        if (child.isSelect()) {
            holder.setText(R.id.ictv_widget_group_btn, ResUtils.getString(R.string.icon_single_circle_yes));
            if (mSelectIconColor != 0) {
                holder.setTextColor(R.id.ictv_widget_group_btn, ResUtils.getColor(mSelectIconColor));
            }
        } else {
            holder.setText(R.id.ictv_widget_group_btn, ResUtils.getString(R.string.icon_single_circle_no));
            if (mUnSelectIconColor != 0) {
                holder.setTextColor(R.id.ictv_widget_group_btn, ResUtils.getColor(mUnSelectIconColor));
            }
        }
        // Each bind creates a new listener that captures this childPosition, so the click handler
        // knows which row to select.
        holder.get(R.id.ll_widget_group_btn_item).setOnClickListener(new P2PSGroupButtonAdapter$1(this, childPosition));
    }

    // 图标颜色
    private int mSelectIconColor = 0, mUnSelectIconColor = 0;

    /**
     * Both arguments are color resource ids. A 0 leaves that state's icon color unchanged, and the
     * refresh redraws rows that are already bound.
     */
    public void updateIconColor(@ColorRes int mSelectIconColor, @ColorRes int mUnSelectIconColor) {
        this.mSelectIconColor = mSelectIconColor;
        this.mUnSelectIconColor = mUnSelectIconColor;
        notifyDataChanged();
    }

    /**
     * The listener reads isClick at click time, so a change applies to the next click without
     * rebinding.
     */
    public void setClick(boolean click) {
        isClick = click;
    }

    OnItemClickListener mOnItemClickListener;

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
