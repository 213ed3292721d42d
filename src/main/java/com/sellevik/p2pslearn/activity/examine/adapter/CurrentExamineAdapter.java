/*
 * Renders each map in the bound list as one assessment row and wires the row's buttons to the
 * click listeners in this package. bindData swaps in a new list and refreshes.
 * onBindChildViewHolder then reads string fields from the map at the child position to set the
 * title, status badge, score panel, time ranges and start button. The host Context must be an
 * ExamineListActivity, because the listeners navigate through the activity reference kept here.
 */
package com.sellevik.p2pslearn.activity.examine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pslearn.R;
import com.sellevik.p2pslearn.activity.examine.ExamineListActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class CurrentExamineAdapter extends BaseAdapter2 {

    /**
     * Backing rows, each map holding one cycle's server fields read by key in
     * onBindChildViewHolder; bindData replaces it wholesale, and getChildrenCount treats null as
     * empty.
     */
    private ArrayList<Map<String, Object>> cyclePageList = new ArrayList<Map<String, Object>>();

    /**
     * Kept so the package's click listeners can call navigateTo on the hosting screen.
     */
    ExamineListActivity mExamineListActivity;

    public CurrentExamineAdapter(Context context) {
        super(context);
        // Throws ClassCastException for any other Context, so this adapter can only be built from
        // ExamineListActivity.
        this.mExamineListActivity = (ExamineListActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast, so anything other than an ArrayList of maps fails here with
        // ClassCastException; the caller's list is held by reference.
        this.cyclePageList = (ArrayList<Map<String, Object>>) data;
        // The refresh must follow the swap so rows rebind from the new list.
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The groupPosition is ignored, so every group reports the same row count.
        return cyclePageList == null ? 0 : cyclePageList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_examine_list_current;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The child position indexes the list directly; a raw Map is enough because every value is
        // read by key through JsonUtils.
        Map cyclePage = (Map) cyclePageList.get(childPosition);
        LinearLayout itemLayout = holder.get(R.id.ll_item_view);
        IconTextView titleTv = holder.get(R.id.ictv_item_examine_list_title);
        ImageView itemProgressIv = holder.get(R.id.iv_item_examine_list_item_progress);

        TextView learnLearnTimeTv = holder.get(R.id.tv_learn_learn_time);
        TextView learnExamineTimeTv = holder.get(R.id.tv_learn_examine_time);
        TextView learnOtherInfoTv = holder.get(R.id.tv_learn_other_info);

        P2PSTextView learnStartPtv = holder.get(R.id.ptv_learn_start);
        LinearLayout learnResultLl = holder.get(R.id.ll_examine_score);

        titleTv.setTextLeft(JsonUtils.getMapStr(cyclePage, "title"));

        String status = JsonUtils.getMapStr(cyclePage, "status");
        String isOver = JsonUtils.getMapStr(cyclePage, "is_over");
        String originalCount = JsonUtils.getMapStr(cyclePage, "original_count");
        String record_count = JsonUtils.getMapStr(cyclePage, "record_count");
        // Attempt number shown in the exam dialog, one past record_count: "2" gives 3.
        final int recordCount = StringUtil.parseInt(record_count) + 1;
        // Status "1" hides the start button and shows the not-started badge. Status "2" shows the
        // in-progress badge and hides the button only once is_over is "1". Other status values
        // touch neither view.
        switch (status) {
            case "1":
                learnStartPtv.setVisibility(View.GONE);
                itemProgressIv.setBackgroundResource(R.drawable.lab_no_start);
                break;
            case "2":
                if ("1".equals(isOver)) {
                    learnStartPtv.setVisibility(View.GONE);
                } else {
                    learnStartPtv.setVisibility(View.VISIBLE);
                }
                itemProgressIv.setBackgroundResource(R.drawable.icon_label_in_progress);
                break;
        }
        //正常显示针对结果
        if (StringUtil.parseInt(record_count) > 0) {
            // Shown only once record_count parses above zero; the score gets a points suffix, and
            // the correct and wrong counts get a questions suffix.
            learnResultLl.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_learn_score, JsonUtils.getMapStr(cyclePage, "participant_score") + "分");
            holder.setText(R.id.tv_learn_topic, JsonUtils.getMapStr(cyclePage, "correct_count") + "题");
            holder.setText(R.id.tv_learn_topic2, JsonUtils.getMapStr(cyclePage, "wrong_count") + "题");
        } else {
            learnResultLl.setVisibility(View.GONE);
        }
        //场景一 ,常规考核 不显示学习时间
        // 场景二，学习考核
        //无论哪个时间都要显示考核时间
        String startDate = JsonUtils.getMapStr(cyclePage, "start_date");
        String endDate = JsonUtils.getMapStr(cyclePage, "end_date");
        String nodeDate = JsonUtils.getMapStr(cyclePage, "node_date");
        String scene = JsonUtils.getMapStr(cyclePage, "scene");
        String isExam = JsonUtils.getMapStr(cyclePage, "is_exam");
        String isStudy = JsonUtils.getMapStr(cyclePage, "is_study");
        String total_score = JsonUtils.getMapStr(cyclePage, "total_score");
        String pass_score = JsonUtils.getMapStr(cyclePage, "pass_score");
        String materialUrl = JsonUtils.getMapStr(cyclePage, "material_url");
        String examUrl = JsonUtils.getMapStr(cyclePage, "exam_url");
        // Only the question count passes through checkValTo0 before display; the scores are shown
        // as returned.
        String examCount = StringUtil.checkValTo0(JsonUtils.getMapStr(cyclePage, "exam_count"));

        // Only scenes "1" and "2" set these texts. The info line joins the scene label, question
        // count, total score and pass mark.
        if ("1".equals(scene)) {
            learnLearnTimeTv.setVisibility(View.GONE);
            learnExamineTimeTv.setText("考核时间：" + startDate + "~" + endDate);
            learnOtherInfoTv.setText("常规考核  " + examCount + "题  总分：" + total_score + "    合格分：" + pass_score);
        }
        // The node date splits the window: with start A, node N and end E, the study row reads A~N
        // and the exam row N~E.
        if ("2".equals(scene)) {
            learnLearnTimeTv.setVisibility(View.VISIBLE);
            learnLearnTimeTv.setText("学习时间：" + startDate + "~" + nodeDate);
            learnExamineTimeTv.setText("考核时间：" + nodeDate + "~" + endDate);
            learnOtherInfoTv.setText("学习考核  " + examCount + "题  总分：" + total_score + "    合格分：" + pass_score);
        }
        // If both isStudy and isExam are "1", the exam branch runs second and wins. The listener
        // is replaced or cleared each bind, so recycled views never keep a click from an older item.
        if ("1".equals(isStudy)) {
            learnStartPtv.setText("开始学习");
            learnStartPtv.setSolid(ResUtils.getColor(R.color.base_text_green_color));
            // The study button opens the material page for this row's material_url.
            learnStartPtv.setOnClickListener(new MaterialClickListener(this, materialUrl));
        }
        if ("1".equals(isExam)) {
            learnStartPtv.setText("开始考核");
            learnStartPtv.setSolid(ResUtils.getColor(R.color.icon_base_color));
            // Captures this row's map, URLs and attempt numbers, so the confirmation dialog and
            // the detail screen reflect this row.
            learnStartPtv.setOnClickListener(new ExamClickListener(this, cyclePage, examUrl, materialUrl, scene, recordCount, originalCount));
        }
        // With neither flag set, the button is hidden even if status "2" made it visible above.
        if (!"1".equals(isStudy) && !"1".equals(isExam)) {
            learnStartPtv.setOnClickListener(null);
            learnStartPtv.setVisibility(View.GONE);
        }
        // The whole-row tap gets a fresh listener on each bind. It toasts before the row opens and
        // shows results only when is_over is "1".
        itemLayout.setOnClickListener(new ResultClickListener(this, status, isOver, cyclePage, scene));
    }

}
