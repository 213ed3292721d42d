package com.sellevik.p2pscrm.activity.doctorData.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adapter that shows a flat list of maps as numbered child rows of a grouped list. bindData
 * supplies the rows, and setType picks which map keys fill the row's text fields and which
 * label/value lines appear under them. onBindChildViewHolder reads each map by child position and
 * sends clicks to the listener from setOnItemClickListener along with that map. Because the group
 * position is ignored, every group shows the same rows.
 */
public class DoctorDataListAdapter extends BaseAdapter2 {
    public DoctorDataListAdapter(Context context) {
        super(context);
    }


    /**
     * Replaced as a whole by bindData. A null value is allowed and gives zero rows.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * Row variant code. Only "1", "2" and "3" fill the row, and "1" is used until setType is
     * called.
     */
    private String type = "1";


    @Override
    public <T> T bindData(T list) {
        // Unchecked cast: an argument that is not an ArrayList throws ClassCastException here.
        this.list = (ArrayList<Map<String, Object>>) list;
        return null;
    }

    /**
     * Does not redraw anything, so rows already on screen keep their old variant until they are
     * bound again.
     */
    public void setType(String type) {
        this.type = type;
    }


    OnItemClickListener2 listener2;

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener2 = listener;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the same count for every group, because groupPosition is not used.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_doctor_data_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // The index comes from childPosition alone. Child 0 of every group reads the same map.
        final Map<String, Object> data = list.get(childPosition);

        // Repeated clicks are throttled by RepeatClickAspect, woven into onClick
        holder.get(R.id.ll_item_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener2 != null) {
                    // The position and map were captured when the row was bound, so the click
                    // reports the entry this row was showing.
                    listener2.onItemClick(view, childPosition, data);
                }
            }
        });

        holder.setText(R.id.tv_index, Integer.toString(childPosition + 1));
        // Only the first three rows get the blue circle badge. For example, childPosition 2 shows
        // "3" in blue, while childPosition 3 shows "4" with black text on white.
        if (childPosition + 1 > 3) {
            holder.setBackgroundColor(R.id.tv_index, Color.WHITE);
            holder.setTextColor(R.id.tv_index, ResUtils.getColor(R.color.base_text_black_color));
        } else {
            holder.setBackgroundRes(R.id.tv_index, R.drawable.shape_blue_circle);
            holder.setTextColor(R.id.tv_index, Color.WHITE);
        }


        // For any code other than "1", "2" or "3", the text fields and extra lines stay as a
        // recycled holder last had them.
        if ("1".equals(type)) {
            holder.setText(R.id.tv_name, JsonUtils.getMapStr(data, "doctor_name"));
            holder.setText(R.id.tv_department, JsonUtils.getMapStr(data, "department_name"));
            holder.setText(R.id.tv_frequency, StringUtil.checkValTo0(JsonUtils.getMapStr(data, "frequency")));
            holder.setText(R.id.tv_all_frequency, "(累计:" + StringUtil.checkValTo0(JsonUtils.getMapStr(data, "all_frequency")) + ")");
            LinearLayout ll_item = holder.get(R.id.ll_item);
            // This local list of title/value pairs hides the adapter's list field inside this
            // branch.
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            list.add(fromMap("所属医院", JsonUtils.getMapStr(data, "hospital_name")));
            list.add(fromMap("总受访次数", JsonUtils.getMapStr(data, "visit_count")));
            list.add(fromMap("最近一次拜访", JsonUtils.getMapStr(data, "last_time")));
            list.add(fromMap("负责人姓名", JsonUtils.getMapStr(data, "realname")));
            // Recycled holders still hold the lines added by their last bind. Without this call,
            // the lines would pile up on each rebind.
            ll_item.removeAllViews();
            for (int i = 0; i < list.size(); i++) {

                Map<String, Object> map = list.get(i);
                // Inflated with no parent, so each line is attached only by the addView call
                // below.
                View item_view = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
                TextView tv_item_crm_file_field = (TextView) item_view.findViewById(R.id.tv_item_crm_file_field);
                TextView tv_item_crm_file_field_content = (TextView) item_view.findViewById(R.id.tv_item_crm_file_field_content);
                tv_item_crm_file_field.setText(JsonUtils.getMapStr(map, "title"));
                tv_item_crm_file_field_content.setText(JsonUtils.getMapStr(map, "val"));

                ll_item.addView(item_view);
            }
        }
        if ("2".equals(type)) {
            holder.setText(R.id.tv_name, JsonUtils.getMapStr(data, "realname"));
            holder.setText(R.id.tv_department, JsonUtils.getMapStr(data, "client_name"));
            holder.setText(R.id.tv_frequency, StringUtil.checkValTo0(JsonUtils.getMapStr(data, "frequency")));
            holder.setText(R.id.tv_all_frequency, "(累计:" + StringUtil.checkValTo0(JsonUtils.getMapStr(data, "all_frequency")) + ")");
            LinearLayout ll_item = holder.get(R.id.ll_item);
            // Same steps as type "1", but it reads other keys and builds only two lines.
            ArrayList<Map<String, Object>> list = new ArrayList<>();
            list.add(fromMap("最近一次登录", JsonUtils.getMapStr(data, "near_date")));
            list.add(fromMap("负责人姓名", JsonUtils.getMapStr(data, "quarter_name")));
            ll_item.removeAllViews();
            for (int i = 0; i < list.size(); i++) {

                Map<String, Object> map = list.get(i);
                View item_view = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
                TextView tv_item_crm_file_field = (TextView) item_view.findViewById(R.id.tv_item_crm_file_field);
                TextView tv_item_crm_file_field_content = (TextView) item_view.findViewById(R.id.tv_item_crm_file_field_content);
                tv_item_crm_file_field.setText(JsonUtils.getMapStr(map, "title"));
                tv_item_crm_file_field_content.setText(JsonUtils.getMapStr(map, "val"));

                ll_item.addView(item_view);
            }
        }
        if ("3".equals(type)) {
            LinearLayout ll_item = holder.get(R.id.ll_item);
            // Type "3" shows no extra lines. Clearing here removes lines left by a holder last
            // bound as type "1" or "2", and the department text is blanked for the same reason.
            ll_item.removeAllViews();
            holder.setText(R.id.tv_name, JsonUtils.getMapStr(data, "title"));
            holder.setText(R.id.tv_department, "");
            holder.setText(R.id.tv_frequency, StringUtil.checkValTo0(JsonUtils.getMapStr(data, "month_count")));
            holder.setText(R.id.tv_all_frequency, "(累计:" + StringUtil.checkValTo0(JsonUtils.getMapStr(data, "count")) + ")");
        }
    }

    /**
     * Puts one label and value under the keys "title" and "val", the keys the binding loops read
     * back.
     */
    private Map<String, Object> fromMap(String title, String val) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("title", title);
        map.put("val", val);
        return map;
    }
}
