/*
 * Shows one row per inner list of TextModel data, each row holding its own nested P2PSRecyclerView
 * driven by a fresh CurrentFromItemAdapter. Clicks from every nested adapter are passed to the one
 * listener set on this adapter. Because the nested adapters are rebuilt on each bind, their
 * per-row state, such as the last item style, starts again at STYLE_NEW.
 */
package com.sellevik.p2pscomp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;

import java.util.ArrayList;

public class CurrentFromAdapter extends BaseAdapter {

    private OnItemClickListener mOnItemClickListener;       //外部传递参数
    private ArrayList<ArrayList<TextModel>> mTextModels = new ArrayList<>();

    public CurrentFromAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // A null value is allowed, since getChildrenCount then reports zero rows; a non-list value
        // fails this cast with a ClassCastException.
        mTextModels = (ArrayList<ArrayList<TextModel>>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int group) {
        // The group index is ignored, so three inner lists give three rows.
        return mTextModels == null ? 0 : mTextModels.size();
    }

    @Override
    public int getChildLayout(int group) {
        return R.layout.recyclerview;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int group, int child) {
        P2PSRecyclerView textModelRecycler = (P2PSRecyclerView) holder.get(R.id.prcl_list);
        // The child index picks the inner list, so row 2 shows the models of the third inner list.
        CurrentFromItemAdapter textModelAdapter = new CurrentFromItemAdapter(mContext);
        textModelAdapter.bindData(mTextModels.get(child));
        textModelRecycler.setAdapter(textModelAdapter);
        // The outer listener is read at tap time, so a listener set after binding still receives
        // clicks.
        textModelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position, data);
                }
            }
        });
    }
}
