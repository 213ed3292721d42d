/*
 * Lists one question's options as text rows, each prefixed with its letter from the letter array,
 * or with its position number once past the array's end. The question adapter binds its data once
 * before attaching it.
 */
package com.sellevik.p2psoffice.fragment.questionnaire.detail.adapter;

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

public class QuestionnaireDetailDataOptionAdapter extends BaseAdapter2 {
    private ArrayList<Map<String, Object>> recordOption = new ArrayList<>();

    public QuestionnaireDetailDataOptionAdapter(Context mContext) {
        super(mContext);

    }

    @Override
    public <T> T bindData(T t) {
        // Stores the list without requesting a refresh, so callers must bind before setAdapter;
        // always returns null.
        recordOption = (ArrayList<Map<String, Object>>) t;
        return null;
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
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        Map<String, Object> map = recordOption.get(childPosition);
        TextView tvOption = baseViewHolder.get(R.id.tv_widget_list_ver_center_text);
        baseViewHolder.setVisible(R.id.v_widget_line, View.GONE);
        tvOption.setGravity(Gravity.CENTER_VERTICAL);

        // Rows beyond the letter array show their index instead: with an array of n entries,
        // position n reads as the number n, followed by ". " and the option text.
        String letter="" + childPosition;
        String[] letters=ResUtils.getArrayRes(R.array.letter);
        if(childPosition<letters.length){
            letter=letters[childPosition];
        }

        // String concatenation turns a missing option_val into the text "null".
        tvOption.setText(letter + ". " + map.get("option_val"));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {

    }
}
