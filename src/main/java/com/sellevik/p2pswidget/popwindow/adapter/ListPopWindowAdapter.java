/*
 * Shows a single-choice list of ListPopWindowModel rows, drawing each row's content in blue when
 * its select flag is set and in black otherwise. Selection is stored on the models themselves.
 * ListClickListener rewrites those flags on a tap and refreshes the adapter so the rows recolour.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.popwindow.model.ListPopWindowModel;

import java.util.ArrayList;

public class ListPopWindowAdapter extends BaseAdapter2 {

    OnItemClickListener mOnItemClickListener;
    OnItemClickListener2 mOnItemClickListener2;
    ArrayList<ListPopWindowModel> mList=new ArrayList<>();
    public ListPopWindowAdapter(Context context) {
        super(context);
    }
    @Override
    public <T> T bindData(T t) {
        // Unchecked cast to a list of models. The same object is returned, and the models'
        // existing select flags decide the initial highlight.
        mList= (ArrayList<ListPopWindowModel>) t;
        notifyDataChanged();
        return t;
    }
    /**
     * There are two listener slots, and ListClickListener reports to each one that is set.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {
        mOnItemClickListener2 = listener2;
    }

    @Override
    public int getChildrenCount(int i) {
        return mList ==null? 0 : mList.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.widget_item_text_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        if (mList.get(childPosition).isSelect()){
            holder.setTextColor(R.id.tv_widget_list_ver_center_text,mContext.getResources().getColor(R.color.base_text_blue_color));
        }else {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text,mContext.getResources().getColor(R.color.base_text_black_color));
        }
        holder.setText(R.id.tv_widget_list_ver_center_text, mList.get(childPosition).getContent());
        // A new listener per bind captures this row's position, which ListClickListener uses to
        // index mList.
        holder.get(R.id.ll_widget_text_ver_cen_item).setOnClickListener(new ListClickListener(this, childPosition));
    }

}
