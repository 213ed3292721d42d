/*
 * Shows a single-choice list of SelectorModel rows where tapping a clickable row makes it the only
 * selected row. The tap is reported to the OnItemClickListener with a Bundle of the row's title,
 * ids, position and extra data. bindData stores the list, onBindChildViewHolder styles each row
 * from its isSelect and isClick flags, and the click handler changes the selection before calling
 * the listener and refreshing. A listener must be set first, because with none a tap changes
 * nothing. A row whose dataMap holds a non-empty "list" entry shows the next indicator view and
 * passes only that sub-list onward.
 */
package com.sellevik.p2pswidget.dialog.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.RepeatClick;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SingleDialogAdapter extends BaseAdapter {
    ArrayList<SelectorModel> mSelectorModels;
    OnItemClickListener mOnItemClickListener;

    public SingleDialogAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // The list is held by reference, so the selection flags set on click are written into the
        // caller's models.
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
        return mSelectorModels == null ? 0 : mSelectorModels.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_text_img_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout ll = holder.get(R.id.ll_widget_text_ver_item); //总布局
        View v = holder.get(R.id.v_widget_click);
        holder.setText(R.id.tv_widget_list_img_text, StringUtil.checkVal(mSelectorModels.get(childPosition).getTitle()));
        if (mSelectorModels.get(childPosition).isSelect()) {
            holder.setVisible(R.id.ictv_widget_item_dialog_select, View.VISIBLE);
            holder.setTextColor(R.id.tv_widget_list_img_text, mContext.getResources().getColor(R.color.base_text_blue_color));
            ll.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
        } else {
            holder.setVisible(R.id.ictv_widget_item_dialog_select, View.GONE);
            ll.setBackgroundResource(R.drawable.widget_ripple_bg);
            holder.setTextColor(R.id.tv_widget_list_img_text, mContext.getResources().getColor(R.color.base_text_dark_grey_color));
        }

        if (childPosition == 0)// 第一行
            holder.setVisible(R.id.v_widget_line, View.GONE);

        Map<String, Object> dataMap = mSelectorModels.get(childPosition).getDataMap();
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        // A missing dataMap is replaced by an empty map, so the containsKey checks here and in the
        // click handler need no null guard.
        if (dataMap == null)
            dataMap = new LinkedTreeMap<>();
        if (dataMap.containsKey("list")) {
            // JsonUtils.getArray pulls the child rows out of the map. The next indicator is shown
            // only when there is at least one child row, so an empty list keeps it hidden.
            list = JsonUtils.getArray(dataMap, "list");
            holder.setVisible(R.id.ictv_widget_item_dialog_next, list.size() > 0 ? View.VISIBLE : View.GONE);
        }
        // These copies exist for the anonymous listener to capture, since Java requires captured
        // locals to be effectively final and dataMap and list are reassigned above.
        Map<String, Object> finalDataMap = dataMap;
        ArrayList<Map<String, Object>> finalList = list;
        // Rows with isClick false get no listener here; any listener left from an earlier row is
        // cleared.
        if (mSelectorModels.get(childPosition).isClick()) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                @RepeatClick
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", mSelectorModels.get(childPosition).getTitle());
                        bundle.putString("id", mSelectorModels.get(childPosition).getId());
                        bundle.putString("id2", mSelectorModels.get(childPosition).getSecondId());
                        bundle.putInt("index_list", childPosition);
                        // The receiver gets either the sub-list under "list" or the whole dataMap
                        // wrapped in SerializableMap, never both, so it has to check which key is
                        // present.
                        if (finalDataMap.containsKey("list")) {
                            bundle.putSerializable("list", finalList);// 只传下级list
                        } else {
                            bundle.putSerializable("dataMap", new SerializableMap(finalDataMap));
                        }
                        // The selection is rewritten before the callback, so a listener that reads
                        // the models sees the tapped row as the only one selected.
                        // notifyDataChanged then redraws the rows.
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
        }else {
            v.setOnClickListener(null);
            // Rows that cannot be clicked get the grey text colour, replacing the colour chosen
            // from isSelect above.
            holder.setTextColor(R.id.tv_widget_list_img_text, ResUtils.getColor(R.color.base_text_grey_color));
        }
    }


}
