/*
 * Lists address suggestions from a Baidu map search, one row each, and shows a check mark only on
 * the row whose index equals the public position field. Each row's click goes through an
 * ItemClickListener, which reports the choice to the OnItemClickListener set here, then stores the
 * row index in position and refreshes the list so the mark moves to that row.
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.s2p.R;

import java.util.List;

public class AssistantMapAdapter extends MyBaseAdapter<SuggestionResult.SuggestionInfo> {

    public AssistantMapAdapter(Context context, List<SuggestionResult.SuggestionInfo> data) {
        super(context, data);
    }

    /**
     * Index of the chosen row, read on every bind; -1 matches no row, so no mark shows until
     * ItemClickListener sets it after a click.
     */
    public int position = -1;

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_assistant_map;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        SuggestionResult.SuggestionInfo info = data.get(childPosition);
        TextView tv_address = (TextView) holder.get(R.id.tv_address);
        ImageView img_select = (ImageView) holder.get(R.id.img_select);

        // The three parts are joined with no separator between them.
        tv_address.setText(info.city + info.district + info.key);

        // A new listener is made on each bind, so it always carries this row's current info and
        // index.
        holder.get(R.id.ll_click_map).setOnClickListener(new ItemClickListener(this, info, childPosition));

        if (position == childPosition) {
            img_select.setVisibility(View.VISIBLE);
        } else {
            img_select.setVisibility(View.GONE);
        }
    }

    /****************************************
     *
     * 选择地址相关
     */

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    public interface OnItemClickListener {

        void onItemClick(SuggestionResult.SuggestionInfo info, int position);

    }
}
