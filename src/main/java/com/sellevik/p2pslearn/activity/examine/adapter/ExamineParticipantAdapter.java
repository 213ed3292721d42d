/*
 * Lists exam participants, one map per row, in the grouped adapter using the participant_exam_info
 * layout. bindData replaces the list and refreshes, and getChildrenCount reports its size for
 * every group. onBindChildViewHolder copies quarter, name, department, score, correct and wrong
 * counts and end date from the map into the row's text views. Rows have no click handling, since
 * setOnItemClickListener keeps nothing.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class ExamineParticipantAdapter extends BaseAdapter2 {



    private ArrayList<Map<String, Object>> participantList = new ArrayList<>();

    public ExamineParticipantAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 mItemClickListener2) {

    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: the caller must pass an ArrayList of maps; null gives zero rows, and the
        // method always returns null.
        participantList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return participantList == null ? 0 : participantList.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.participant_exam_info;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        Map<String, Object> Participant = participantList.get(position);

        // Every bind hides the info title block and shows the info block, so a recycled view
        // always ends up in this state.
        holder.setVisible(R.id.ll_item_examine_info_title, View.GONE);
        holder.setVisible(R.id.ll_item_examine_info, View.VISIBLE);

        holder.setText(R.id.tv_item_examine_quarter, JsonUtils.getMapStr(Participant,"quarter_name"));
        holder.setText(R.id.tv_item_examine_name, JsonUtils.getMapStr(Participant,"realname"));
        holder.setText(R.id.tv_item_examine_department, JsonUtils.getMapStr(Participant,"department_name"));
        holder.get(R.id.tv_item_examine_department).setSelected(true);
        holder.setText(R.id.tv_item_examine_score, JsonUtils.getMapStr(Participant,"score"));
        holder.setText(R.id.tv_item_examine_correct_count, JsonUtils.getMapStr(Participant,"correct_count"));
        holder.setText(R.id.tv_item_examine_wrong_count, JsonUtils.getMapStr(Participant,"wrong_count"));
        holder.setText(R.id.tv_item_examine_time, JsonUtils.getMapStr(Participant,"end_date"));

    }

}
