/*
 * Adapter for the home icon grid. bindData stores a list of submenu entries, and each child row
 * shows one entry's icon, name and an optional count badge. Each row's clicks are handled by
 * HomeIconCompAdapter$1. That click handler reads the listener given to setOnItemClickListener and
 * the list straight from these package-visible fields.
 */
package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.model.HomeIconCompModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.List;

/**
 * 首页图标Adapter</br>
 */
public class HomeIconCompAdapter extends BaseAdapter {

    OnItemClickListener mOnItemClickListener;
    List<HomeIconCompModel.SubmenuListBean> submenuBeans;//图标数据


    public HomeIconCompAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T t) {
        // The cast is unchecked, so a value of the wrong type is stored anyway and only fails once
        // an entry is read.
        this.submenuBeans = (List<HomeIconCompModel.SubmenuListBean>) t;
        if (submenuBeans!=null) {
            submenuBeans.size();
        }
        // Refreshes the views after every bind, also when the list is null.
        notifyDataChanged();
        return (T) submenuBeans;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero children, so the adapter can be shown before bindData is
        // called.
        return submenuBeans == null ? 0 : submenuBeans.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_comp_home_icon;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // The drawable is chosen from the entry's module number, class value and parent module
        // number.
        int icon = IconUtils.getIcon(submenuBeans.get(childPosition).getModule_int(), true, submenuBeans.get(childPosition).getCls(), submenuBeans.get(childPosition).getParent_module_int());
        holder.setBackgroundRes(R.id.iv_item_comp_home_icon_pic, icon);
        holder.setText(R.id.tv_item_comp_homeicon_icon_title, submenuBeans.get(childPosition).getModule_app_name());

        //点击事件
        holder.get(R.id.ll_item_comp_home_icon).setOnClickListener(new HomeIconCompAdapter$1(this, childPosition));

        TextView tvCount = (TextView) holder.get(R.id.msg_count_btm);
        // The badge shows only for a non-empty count other than the text "0".
        if (StringUtil.isNotEmpty(submenuBeans.get(childPosition).getRed_count()) && !"0".equals(submenuBeans.get(childPosition).getRed_count())) {
            tvCount.setVisibility(View.VISIBLE);
            int iCount = StringUtil.parseInt(submenuBeans.get(childPosition).getRed_count());
            String noticeCount = "" + iCount;
            // Counts over 99 show as "99+", and counts below 10 get a space on each side: 5 shows
            // as " 5 ", 42 as "42" and 150 as "99+".
            if (iCount > 99) {
                noticeCount = "99+";
            }
            tvCount.setText(StringUtil.checkVal(iCount < 10 ? " " + noticeCount + " " : noticeCount));

        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

}
