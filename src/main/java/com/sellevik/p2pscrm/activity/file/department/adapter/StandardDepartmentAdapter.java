/*
 * Outer list adapter whose children are cards, one per inner list of departments. Each card gets
 * its own StandardDepartmentItemAdapter, and item clicks from every card are forwarded to the
 * single listener set here. getPositionForLetter answers letter lookups from the letter map of one
 * item adapter.
 */
package com.sellevik.p2pscrm.activity.file.department.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.department.model.StandardDepartmentModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.util.HashMap;
import java.util.List;

public class StandardDepartmentAdapter extends BaseAdapter {
    private OnItemClickListener mOnItemClickListener;
    private List<List<StandardDepartmentModel.DataBean.StandardDepartmentListBean>> mStandardDepartmentModel;
    /**
     * Reassigned on every child bind, so it holds the item adapter of the card bound most
     * recently; getPositionForLetter reads only this one.
     */
    private StandardDepartmentItemAdapter mAdapter;

    public StandardDepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Null clears the data, which makes getChildrenCount return 0; any other value is cast
        // unchecked to the nested list type.
        if (data == null) {
            mStandardDepartmentModel = null;
        } else {
            mStandardDepartmentModel = (List<List<StandardDepartmentModel.DataBean.StandardDepartmentListBean>>) data;
        }
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mStandardDepartmentModel == null ? 0 : mStandardDepartmentModel.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.recyclerview_card_margin;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        P2PSRecyclerView recyclerView = holder.get(R.id.prcl_general_card);
        // A new item adapter is built on every bind, so the card's letter map starts empty each
        // time.
        mAdapter = new StandardDepartmentItemAdapter(mContext);
        mAdapter.bindData(mStandardDepartmentModel.get(childPosition));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle data) {
                // Checked at click time, so a listener set after binding still receives clicks;
                // with none set, the click is dropped.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(view, position, data);
                }
            }
        });
    }

    /**
     * 返回首字母在列表中的位置，找不到时返回0
     *
     * @param letter 首字母
     */
    public int getPositionForLetter(String letter) {
        if (mAdapter != null) {
            HashMap<String, Integer> letterPosition = mAdapter.getLetterPositionMap();
            // Falls through to 0 when no card has been bound, the map is empty or the letter was
            // never recorded, so 0 is returned both for a letter at position 0 and for an absent
            // one.
            if (letterPosition != null && letterPosition.size() != 0) {
                if (letterPosition.containsKey(letter)) {
                    return letterPosition.get(letter);
                }
            }
        }

        return 0;
    }
}
