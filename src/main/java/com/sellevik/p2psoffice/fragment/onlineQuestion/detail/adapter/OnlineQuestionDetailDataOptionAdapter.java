/*
 * Lists a question's options as text rows, each written as a letter, a dot and the option content.
 * The parent adapter creates one instance per bound question, calls bindData and only then sets it
 * on the list, so bindData does not refresh on its own.
 */
package com.sellevik.p2psoffice.fragment.onlineQuestion.detail.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.Map;

public class OnlineQuestionDetailDataOptionAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> recordOption = new ArrayList<Map<String, Object>>();

    public OnlineQuestionDetailDataOptionAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T object) {
        // Unchecked cast, so the object must be an ArrayList of maps. A null object leaves the
        // adapter with zero rows.
        recordOption = (ArrayList<Map<String, Object>>) object;
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return recordOption == null ? 0 : recordOption.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.widget_item_text_ver_center;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> map = recordOption.get(childPosition);
        TextView tv_text = holder.get(R.id.tv_widget_list_ver_center_text);
        // The row's divider line is hidden for every option.
        holder.setVisible(R.id.v_widget_line, View.GONE);
        tv_text.setGravity(Gravity.CENTER_VERTICAL);
        String[] letter = ResUtils.getArrayRes(R.array.letter);
        int size = letter.length;
        String str=childPosition+"";
        // The position falls back to its own number once it reaches the array length. With three
        // entries, position 5 would show "5. " followed by its content.
        str=childPosition<size? letter[childPosition]:str;
        tv_text.setText(str + ". " + map.get("content"));
    }
}
