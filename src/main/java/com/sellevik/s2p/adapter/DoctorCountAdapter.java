/*
 * Binds each department row to its name, its client total and a row of colored bars, one per
 * doctor level, whose widths scale against a shared maximum. The caller must set the maximum with
 * setMax, and may narrow the bars to one level with setDoctor_level_id, before rows are bound;
 * both values apply to every row. The bars are rebuilt from the row's doctor_level list on each
 * bind.
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DoctorCountAdapter extends MyBaseAdapter<Map<String, Object>> {
    /**
     * Maximum count held as text: empty leaves the bar area as it is, "0" collapses it, and any
     * other value is the divisor for every bar width.
     */
    private String maxValue;
    /**
     * When empty, every level gets a bar; otherwise only the level with this id does.
     */
    private String doctor_level_id;

    public DoctorCountAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public int getChildLayout(int position) {
        return R.layout.item_doctor_count;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        final Map<String, Object> map = data.get(position);

        TextView tv_client_name = (TextView) holder.get(R.id.tv_client_name);
        TextView tv_count = (TextView) holder.get(R.id.tv_count);
        LinearLayout ll_add_doctor = (LinearLayout) holder.get(R.id.ll_add_doctor);

        // A missing key shows as the text "null" because the value is joined to a string.
        tv_client_name.setText(map.get("department_name") + "");
        tv_count.setText(map.get("client_total_count") + "人");

        // Measuring with a zero spec (unspecified) gives the text's natural width even before
        // layout, so the bars can be sized to the rest of the row.
        tv_count.measure(0, 0);
        int w = tv_count.getMeasuredWidth();
        // Room for bars is the getsW width minus the count text and 20dp; for example, 1080 - 120
        // - 60 (20dp at density 3) leaves 900 px, so a level with count 30 against a maximum of 60
        // gets 450 px.
        int width = ToolsUtils.getsW(mContext) - w - ToolsUtils.dp2px(mContext, 20);
        if (!StringUtil.isEmpty(maxValue)) {
            if ("0".equals(maxValue)) {
                ll_add_doctor.removeAllViews();
                // Setting the width to 0 keeps the emptied container from taking space in the row.
                ViewGroup.LayoutParams lp = ll_add_doctor.getLayoutParams();
                lp.width = 0;
                ll_add_doctor.setLayoutParams(lp);
            } else {
                ArrayList<Map<String, Object>> doctor_level = JsonUtils.getArray(map, "doctor_level");
                ll_add_doctor.removeAllViews();
                // A row without a doctor_level list is treated as having no levels, so it shows no
                // bars.
                if (doctor_level == null) {
                    doctor_level = new ArrayList<>();
                }
                String[] colors = ResUtils.getArrayRes(R.array.doctor_level_color);
                for (int i = 0; i < doctor_level.size(); i++) {
                    Map<String, Object> stringObjectMap = doctor_level.get(i);
                    View barView = View.inflate(mContext, R.layout.just_text_small, null);
                    TextView tv_name = (TextView) barView.findViewById(R.id.tv_name);
                    float count = StringUtil.parseFloat(stringObjectMap.get("client_total_count") + "");
                    String levelId = JsonUtils.getMapStr(stringObjectMap, "doctor_level_id");

                    // Colors follow the level's index in the full list, so a level keeps its color
                    // when others are filtered out; levels past the end of the color array fall
                    // back to grey.
                    if (i < colors.length) {
                        tv_name.setBackgroundColor(ResUtils.getColor(colors[i]));
                    } else {
                        tv_name.setBackgroundColor(mContext.getResources().getColor(R.color.base_text_grey_color));
                    }

                    // bar width is proportional to this level's count relative to the maximum
                    ViewGroup.LayoutParams layoutParams = tv_name.getLayoutParams();
                    layoutParams.width = (int) (width * (count / StringUtil.parseFloat(maxValue)));
                    tv_name.setLayoutParams(layoutParams);
                    // Skipped levels are still inflated and sized; only the matching ones are
                    // added to the row.
                    if (StringUtil.isEmpty(doctor_level_id) || levelId.equals(doctor_level_id)){
                        ll_add_doctor.addView(barView);
                    }
                }
            }
        }


    }

    public void setMax(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setDoctor_level_id(String Id) {
        doctor_level_id = Id;
    }
}
