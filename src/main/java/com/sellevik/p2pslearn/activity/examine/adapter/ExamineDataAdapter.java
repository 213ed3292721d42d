/*
 * Shows exam summary rows, one map per row, in the grouped adapter using the same
 * item_examine_list_cycle layout as the cycle adapter, but relabels two fields as head-count and
 * average score. bindData replaces the list and refreshes, and getChildrenCount reports its size
 * for every group. onBindChildViewHolder fills each row and attaches an ExamineDataAdapter$1.
 * Clicks reach whatever OnItemClickListener2 was set through setOnItemClickListener, along with
 * the row position and map.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class ExamineDataAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> cyclePageList = new ArrayList<>();
    /**
     * Package-private so the row listener can read it when clicked; it stays null until
     * setOnItemClickListener is called.
     */
    OnItemClickListener2 mClickListener2;


    public ExamineDataAdapter(Context context) {
        super(context);
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener2 mItemClickListener2) {
        this.mClickListener2 = mItemClickListener2;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast of the caller's list; null yields zero rows, and the return value is
        // always null.
        cyclePageList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cyclePageList == null ? 0 : cyclePageList.size();
    }


    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_examine_list_cycle;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        // Indexed by position alone; groupPosition does not select the record.
        Map<String, Object> data = cyclePageList.get(position);

        LinearLayout itemLayout = (LinearLayout) holder.get(R.id.ll_item_view);
        IconTextView title = (IconTextView) holder.get(R.id.ictv_item_examine_list_title);
        ImageView type1 = (ImageView) holder.get(R.id.iv_item_examine_list_item_progress);

        TextView dateText = (TextView) holder.get(R.id.tv_learn_examine_time);
        TextView otherinfo2 = (TextView) holder.get(R.id.tv_learn_other_info);

        TextView correctCountText = (TextView) holder.get(R.id.tv_learn_score);
        TextView wrongCountText = (TextView) holder.get(R.id.tv_learn_score_title);
        TextView wrongCountText2 = (TextView) holder.get(R.id.tv_learn_topic);
        TextView wrongCountText3 = (TextView) holder.get(R.id.tv_learn_topic_title);
        // The labels are set on every bind, so each row shows the head-count and average-score
        // headings.
        wrongCountText.setText("考核人数 : ");
        wrongCountText3.setText("平均得分 : ");

        title.setTextLeft(JsonUtils.getMapStr(data, "title"));
        String start_date = JsonUtils.getMapStr(data, "start_date");
        String end_date = JsonUtils.getMapStr(data, "end_date");
        String total_score = JsonUtils.getMapStr(data, "total_score");//总分
        String pass_score = JsonUtils.getMapStr(data, "pass_score");//合格分
        String exam_count = StringUtil.checkValTo0(JsonUtils.getMapStr(data, "exam_count"));//总题数
        String averageScore = StringUtil.checkValTo0(JsonUtils.getMapStr(data, "averageScore"));//平均得分
        String allCount = StringUtil.checkValTo0(JsonUtils.getMapStr(data, "allCount"));//考核人数
        String scene = JsonUtils.getMapStr(data, "scene");

        // Same summary line as the cycle adapter: only scene "1" or "2" sets it, and any other
        // scene leaves the text as it was.
        if ("1".equals(scene)) {
            otherinfo2.setText("常规考核" + "  " + exam_count + "题" + "  " + "总分：" + total_score + "    " + "合格分：" + pass_score);
        }
        if ("2".equals(scene)) {
            otherinfo2.setText("学习考核" + "  " + exam_count + "题" + "  " + "总分：" + total_score + "    " + "合格分：" + pass_score);
        }

        dateText.setText("考核时间：" + start_date + "~" + end_date);
        // For example, allCount 12 and averageScore 85 show "12人" and "85分".
        correctCountText.setText(allCount + "人");
        wrongCountText2.setText(averageScore + "分");

        // Captures position and map as bound, and each bind replaces the row's previous listener.
        itemLayout.setOnClickListener(new ExamineDataAdapter$1(this, position, data));

    }


}
