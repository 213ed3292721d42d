/*
 * Shows a single-choice list of SelectorModel rows with radio images and reports the tapped row
 * through the OnItemClickListener. bindData keeps the caller's list, and onBindChildViewHolder
 * picks the pressed or default radio drawable from isSelect. A tap on a clickable row makes it the
 * only selected model, sends a Bundle with its title, id, id2 and index_list, and refreshes. Taps
 * do nothing until a listener is set.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;

public class SingleDialogRadioAdapter extends BaseAdapter {
    ArrayList<SelectorModel> mSelectorModels;
    OnItemClickListener mOnItemClickListener;

    public SingleDialogRadioAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The list is not copied, so the isSelect changes made on tap land in the caller's models.
        mSelectorModels = (ArrayList<SelectorModel>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There are no rows while no list has been bound.
        return mSelectorModels == null ? 0 : mSelectorModels.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_center_radio;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout ll = holder.get(R.id.ll_widget_text_ver_item); //总布局
        holder.setText(R.id.tv_widget_list_ver_center_text, StringUtil.checkVal(mSelectorModels.get(childPosition).getTitle()));
        ImageView iv = holder.get(R.id.iv_radio_pic);
        if (mSelectorModels.get(childPosition).isSelect()) {
            iv.setBackgroundResource(R.drawable.btn_single_election_pressed);
        } else {
            iv.setBackgroundResource(R.drawable.btn_single_election_default);
        }
        // Only rows with isClick true get a handler. Other rows lose any handler left on a
        // recycled holder and get grey text.
        if (mSelectorModels.get(childPosition).isClick()) {
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                @RepeatClick
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", mSelectorModels.get(childPosition).getTitle());
                        bundle.putString("id", mSelectorModels.get(childPosition).getId());
                        bundle.putString("id2", mSelectorModels.get(childPosition).getSecondId());
                        bundle.putInt("index_list", childPosition);
                        // Every other row is cleared so that exactly one stays selected; for
                        // example, tapping row 2 after row 0 leaves only row 2 set. This happens
                        // before the listener runs and the list redraws.
                        for (int i = 0; i < mSelectorModels.size(); i++) {
                            if (i == childPosition)
                                mSelectorModels.get(i).setSelect(true);
                            else
                                mSelectorModels.get(i).setSelect(false);
                        }
                        mOnItemClickListener.onItemClick(v, childPosition, bundle);
                        notifyDataChanged();
                    }
                }
            });
        } else {
            holder.setTextColor(R.id.tv_widget_list_ver_center_text, ResUtils.getColor(R.color.base_text_grey_color));
            ll.setOnClickListener(null);
        }
    }
}
