/*
 * Binds MineItemModel rows into a single group. bindData swaps in the list and refreshes, and
 * getChildrenCount sizes the group. Each bound row gets its icon glyph, title, description, red
 * dot and arrow, plus a click handler that reports the row position.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.model.MineItemModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表菜单（图标 + 名称 + 描述 + 红点 + 箭头），数据为 {@link MineItemModel}
 */
public class MineItemAdapter extends BaseAdapter {

    private List<MineItemModel> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public MineItemAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The bound object must be a List of MineItemModel; binding null leaves zero rows.
        this.mItems = (List<MineItemModel>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_mine_item;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        MineItemModel item = mItems.get(childPosition);
        // The icon is an icon-font glyph held in a string resource.
        IconTextView icon = (IconTextView) holder.get(R.id.ictv_mine_item_icon);
        icon.setText(item.getTitleIcon());
        TextView title = (TextView) holder.get(R.id.tv_mine_item_title);
        title.setText(item.getTitle());
        TextView desc = (TextView) holder.get(R.id.tv_mine_item_desc);
        // A null or empty description is written as "", so a reused row never keeps the previous
        // row's text.
        desc.setText(StringUtil.isNotEmpty(item.getTitleDesc()) ? item.getTitleDesc() : "");
        holder.get(R.id.v_mine_item_red_dot).setVisibility(item.isShowRedDot() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout when it is hidden.
        holder.get(R.id.tv_mine_item_next).setVisibility(item.isNext() ? View.VISIBLE : View.INVISIBLE);
        holder.get(R.id.ll_mine_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The Bundle is always empty, so listeners must identify the row by position.
                    mOnItemClickListener.onItemClick(view, childPosition, new Bundle());
                }
            }
        });
    }
}
