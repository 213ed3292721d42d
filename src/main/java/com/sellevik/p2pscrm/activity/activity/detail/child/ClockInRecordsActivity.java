/*
 * Shows the clock-in records of one activity. The date and count line come from intent extras, and
 * each record in the list stored in DataHolder under "sign_otc" becomes one inflated row in a
 * LinearLayout. A record's custom_value, a JSON string, decides its sign type, its time and an
 * optional photo grid; without it, the row uses start_time and its text. When the extras carry
 * sign_out_time, a closing row labelled 结束 is added last. initView reads the extras before calling
 * configList, so sign_out_time is already set when the list is built.
 */
package com.sellevik.p2pscrm.activity.activity.detail.child;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.detail.child.adapter.ClockInRecordsAdapter;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

@Route(path = "/p2pscrm/activity/activity/detail/child/clockinrecords")
public class ClockInRecordsActivity extends BaseActivity {
    private LinearLayout ll_clock_in_list;
    private TextView tv_otc_clock_count;
    private TextView tv_visit_time;
    ArrayList<Map<String, Object>> clockInfo = new ArrayList<>();
    /**
     * Empty means no closing row; it is filled from the extras before configList reads it.
     */
    String sign_out_time = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_clock_in_record;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initView();
    }

    private void initView() {
        LinearLayout topbarLayout = f(R.id.ll_base_top_bg);
        ll_clock_in_list = f(R.id.ll_clock_in_list);
        initGeneralToolbar(IconUtils.getTopBgForCls(2, 2), "打卡记录", topbarLayout);
        tv_visit_time = f(R.id.tv_visit_time);
        tv_otc_clock_count = f(R.id.tv_otc_clock_count);
        // Without extras, the date and count views keep their layout text and sign_out_time stays
        // empty.
        Bundle bundle = getIntentData();
        if (bundle != null) {
            String activity_date = bundle.getString("activity_date", "");
            String clock_total_str = bundle.getString("clock_total_str", "");
            sign_out_time = bundle.getString("sign_out_time", "");

            // A dash value with three parts, a-b-c, is shown as a年b月c日.
            tv_visit_time.setText(getYearTime(activity_date));
            tv_otc_clock_count.setText(clock_total_str);
        }
        configList();
    }

    private void configList() {
        // The list is handed over through DataHolder under "sign_otc" and cleared in onDestroy once
        // the screen finishes. If it is missing here, the size call below fails.
        ArrayList<Map<String, Object>> clockInfo = (ArrayList<Map<String, Object>>) DataHolder.getInstance().getData("sign_otc");
        // Clears old rows so that a rebuild never adds to rows already shown.
        ll_clock_in_list.removeAllViews();

        for (int i = 0; i < clockInfo.size(); i++) {
            View inflate = View.inflate(ClockInRecordsActivity.this, R.layout.item_clock_in_record, null);
            P2PSRecyclerView prcl_clock_pic = inflate.findViewById(R.id.prcl_clock_pic);
            TextView tv_order = inflate.findViewById(R.id.tv_order);
            BubbleLayout bl_clock = inflate.findViewById(R.id.bl_clock);
            TextView tv_clock = inflate.findViewById(R.id.tv_clock);
            ImageView iv_clock_order = inflate.findViewById(R.id.iv_clock_order);
            // A missing sort falls back to the 1-based index, so the third record without a sort
            // shows 3.
            String sort = JsonUtils.getMapStr(clockInfo.get(i), "sort");
            if (StringUtil.isEmpty(sort)) {
                sort = (i + 1) + "";
            }
            tv_order.setText(sort);
            // A clock_status of 1 picks the clocked icon and bubble color; any other value picks
            // the unclocked style.
            if (JsonUtils.getMapInt(clockInfo.get(i), "clock_status") == 1) {
                iv_clock_order.setBackgroundResource(R.drawable.icon_otc_clock);
                bl_clock.setBubbleColor(ResUtils.getColor(R.color.color_F0FFF0));
            } else {
                iv_clock_order.setBackgroundResource(R.drawable.icon_otc_unclock);
                bl_clock.setBubbleColor(ResUtils.getColor(R.color.color_FFF5F0));
            }
            String custom_value = JsonUtils.getMapStr(clockInfo.get(i), "custom_value");
            // 3 is the default, so a record without custom_value shows its time followed by its
            // text field.
            int sign_type = 3;
            String time = "";
            if (StringUtil.isNotEmpty(custom_value)) {
                Map<String, Object> stringObjectMap = JsonUtils.jsonToMap(custom_value);
                sign_type = JsonUtils.getMapInt(stringObjectMap, "sign_type");
                time = getTime(JsonUtils.getMapStr(stringObjectMap, "sign_time"));
                // Type 1 replaces the order number with the sign-in label 签到.
                if (sign_type == 1) {
                    tv_order.setText("签到");
                }
                // Only records whose custom_value has a file entry get a photo grid; otherwise the
                // grid view is left without an adapter.
                if (stringObjectMap.containsKey("file")) {
                    ArrayList<Map<String, Object>> modelList = JsonUtils.getArray(stringObjectMap, "file");
                    ClockInRecordsAdapter adapter = new ClockInRecordsAdapter(this);
                    adapter.bindData(modelList);
                    GridLayoutManager layoutManager;
                    // Exactly four photos use two columns, which gives a 2 by 2 block; any other
                    // count uses three columns, so five photos fill rows of 3 and 2.
                    if (modelList.size() == 4) {
                        layoutManager = new GridLayoutManager(this, 2);

                    } else {
                        layoutManager = new GridLayoutManager(this, 3);
                    }
                    prcl_clock_pic.setLayoutManager(layoutManager);
                    prcl_clock_pic.setAdapter(adapter);
                }
            } else {
                // Without custom_value, the time comes from start_time instead of sign_time.
                time = getTime(JsonUtils.getMapStr(clockInfo.get(i), "start_time"));
            }
            // Only sign_type 3 adds the text field after the time; other types show the time
            // alone.
            if (sign_type == 3) {
                tv_clock.setText(time + " " + JsonUtils.getMapStr(clockInfo.get(i), "text"));
            } else {
                tv_clock.setText(time);
            }
            ll_clock_in_list.addView(inflate);
        }
        // The closing row reuses the record layout but fills only the order and time views. Its
        // time is formatted directly, without the not-started fallback in getTime.
        if (StringUtil.isNotEmpty(sign_out_time)) {
            View inflate = View.inflate(ClockInRecordsActivity.this, R.layout.item_clock_in_record, null);
            TextView tv_order = inflate.findViewById(R.id.tv_order);
            TextView tv_clock = inflate.findViewById(R.id.tv_clock);
            tv_order.setText("结束");
            tv_clock.setText(TimeUtils.stringToHHMM(this, sign_out_time));
            ll_clock_in_list.addView(inflate);
        }

    }

    /**
     * An empty time shows 未开始 instead of being passed to stringToHHMM.
     */
    private String getTime(String time) {
        if (StringUtil.isEmpty(time)) {
            return "未开始";
        }
        return TimeUtils.stringToHHMM(this, time);
    }

    /**
     * A value that is empty, has no dash or does not split into exactly three parts is returned
     * unchanged.
     */
    private String getYearTime(String activity_date) {
        if (StringUtil.isNotEmpty(activity_date) && activity_date.contains("-")) {
            String[] split = activity_date.split("-");
            if (split.length == 3) {
                activity_date = split[0] + "年" + split[1] + "月" + split[2] + "日";
            }
        }
        return activity_date;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the shared list once the screen is finishing, so it does not outlive this screen;
        // a screen recreated after a configuration change still reads it.
        if (isFinishing()) {
            DataHolder.getInstance().clearData("sign_otc");
        }
    }
}
