/*
 * Binds a list of cycle-exam records, one map per row, into the grouped adapter's child rows using
 * the item_examine_list_cycle layout. bindData swaps in the list and refreshes, and
 * getChildrenCount sizes every group from that list. onBindChildViewHolder fills the title, pass
 * icon, summary line, dates and counts from string values in the map. Each bound row gets a new
 * CycleExamineAdapter$1 that captures the row map and scene, so a tap opens the detail screen
 * through the owning ExamineListActivity.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pslearn.activity.examine.ExamineListActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class CycleExamineAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> cyclePageList = new ArrayList<>();

    /**
     * Package-private so the row click listener can call navigateTo on it; the constructor casts
     * the context, so any other context type fails there with a ClassCastException.
     */
    ExamineListActivity mExamineListActivity;

    public CycleExamineAdapter(Context context) {
        super(context);
        mExamineListActivity = (ExamineListActivity) context;
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener2 mItemClickListener2) {

    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: the caller must pass an ArrayList of maps, which is held rather than
        // copied; null is allowed and yields zero rows, and the method always returns null.
        cyclePageList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the same count for every group, since groupPosition is not used.
        return cyclePageList == null ? 0 : cyclePageList.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_examine_list_cycle;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Rows index the list by childPosition alone, so the group position plays no part in which
        // record is shown.
        Map<String, Object> cyclePage = cyclePageList.get(childPosition);

        LinearLayout itemLayout = (LinearLayout) holder.get(R.id.ll_item_view);
        IconTextView title = (IconTextView) holder.get(R.id.ictv_item_examine_list_title);
        ImageView type1 = (ImageView) holder.get(R.id.iv_item_examine_list_item_progress);
        TextView dateText = (TextView) holder.get(R.id.tv_learn_examine_time);
        TextView otherinfo = (TextView) holder.get(R.id.tv_learn_other_info);
        TextView correctCountText = (TextView) holder.get(R.id.tv_learn_score);
        TextView wrongCountText = (TextView) holder.get(R.id.tv_learn_topic);
        TextView wrongCountText2 = (TextView) holder.get(R.id.tv_learn_topic2);

        title.setTextLeft(JsonUtils.getMapStr(cyclePage, "title"));

        // Only "1" and "0" set an icon; any other is_pass value leaves the image background as it
        // was.
        switch (JsonUtils.getMapStr(cyclePage, "is_pass")) {
            case "1":
                type1.setBackgroundResource(R.drawable.icon_adopt);
                break;
            case "0":
                type1.setBackgroundResource(R.drawable.icon_no_adopt);
                break;
        }
        String start_date = JsonUtils.getMapStr(cyclePage, "start_date");
        String end_date = JsonUtils.getMapStr(cyclePage, "end_date");
        String total_score = JsonUtils.getMapStr(cyclePage, "total_score");//总分
        String pass_score = JsonUtils.getMapStr(cyclePage, "pass_score");//合格分
        String exam_count = StringUtil.checkValTo0(JsonUtils.getMapStr(cyclePage, "exam_count"));//总题数
        String score = StringUtil.checkValTo0(JsonUtils.getMapStr(cyclePage, "score"));//得分
        String correct_count = StringUtil.checkValTo0(JsonUtils.getMapStr(cyclePage, "correct_count"));//答对题数
        String record_count = StringUtil.checkValTo0(JsonUtils.getMapStr(cyclePage, "record_count"));//答题次数
        String scene = JsonUtils.getMapStr(cyclePage, "scene");

        // The summary line is set only for scene "1" or "2", which differ only in the leading
        // label. For example, exam_count 20, total_score 100 and pass_score 60 give the label,
        // "20题", "总分：100" and "合格分：60", separated by the fixed spaces. Any other scene leaves the
        // text unchanged.
        if ("1".equals(scene)) {
            otherinfo.setText("常规考核" + "  " + exam_count + "题" + "  " + "总分：" + total_score + "    " + "合格分：" + pass_score);
        }
        if ("2".equals(scene)) {
            otherinfo.setText("学习考核" + "  " + exam_count + "题" + "  " + "总分：" + total_score + "    " + "合格分：" + pass_score);
        }

        dateText.setText("考核时间：" + start_date + "~" + end_date);
        correctCountText.setText(score + "分");
        wrongCountText.setText(correct_count + "题");
        wrongCountText2.setText("【" + record_count + "次答题】");

        // A fresh listener per bind captures this row's map and scene, so a click uses the record
        // bound at that moment.
        itemLayout.setOnClickListener(new CycleExamineAdapter$1(this, cyclePage, scene));

    }



}
