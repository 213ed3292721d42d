/*
 * Shows a mixed list of people and departments from a list of maps and keeps one shared single
 * selection across both kinds of row. Maps that contain the key "quarter_id" become person rows
 * (view type 1). All other maps become department rows (view type 2). departmentMap holds the
 * selection: a "scene" entry ("1" for a person, "2" for a department) plus one entry keyed by the
 * chosen row's id text, mapped to that row. A tap on a selectable row rewrites this map and
 * redraws the whole list, and binding then reads the map back to paint each circle icon blue or
 * grey.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellevik.p2psbase.R;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A department row whose department_id passes StringUtil.isNotEmpty is drillable. Tapping the row
 * goes to clickGorupLister, and only its circle icon selects it.
 */
public class FilterDepartmentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<Map<String, Object>> data;
    private LayoutInflater mInflater;
    /**
     * Written only by getItemViewType. It holds the last type computed there, and nothing else
     * reads it.
     */
    private int type;
    /**
     * When true, drillable department rows show their child_count in parentheses after the name.
     */
    public boolean isNeedDepartment = true;

    /**
     * When set, every department row except the one labelled "全部" loses its select icon and that
     * icon's listener.
     */
    private boolean unClickDepartment;

    public void setUnDepartment(boolean unClickDepartment){
        this.unClickDepartment = unClickDepartment;
    }

    //选择人或部门
    public HashMap<String, Object> departmentMap = new HashMap<>();

    /**
     * The list is kept by reference, so later changes to it need a notify call before the rows
     * update.
     */
    public FilterDepartmentAdapter(Context mContext, List<Map<String, Object>> data) {
        this.mContext = mContext;
        this.data = data;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Gets the whole row map of a drillable department row when that row is tapped.
     */
    public interface ClickGorupLister{
         void onClick(Map<String,Object> map);
    }

    public ClickGorupLister clickGorupLister;

    public void setClick(ClickGorupLister click){
        this.clickGorupLister = click;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
       // The viewType values come from getItemViewType, which returns only 1 or 2.
       if (i == 1) {
            View view = mInflater.inflate(R.layout.item_department_1, null);
            return new FirstViewHolder(view);
        } else if (i == 2) {
            View view = mInflater.inflate(R.layout.item_department_2, viewGroup, false);
            return new TwoViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Map<String, Object> map = data.get(i);

        if (getItemViewType(i) == 1) {
            FirstViewHolder holder = (FirstViewHolder) viewHolder;
            String name = JsonUtils.getMapStr(map, "realname");
            String account_id = JsonUtils.getMapStr(map, "account_id");
            String is_activate = JsonUtils.getMapStr(map, "is_activate");
            String gender = JsonUtils.getMapStr(map, "gender");
            String head_pic = JsonUtils.getMapStr(map, "head_pic");
            //设置头像
            IconUtils.setUserHeadImg(holder.img_top, holder.tv_top, gender, head_pic, is_activate, account_id);
            holder.tv_name.setText(name);
            holder.tv_desc.setText(JsonUtils.getMapStr(map, "quarter_name"));

            // A person row looks selected only if the scene is "1" and its quarter_id text is a
            // key in the map. Example: after tapping a person with quarter_id 7, the map is
            // {scene:"1", "7":row}. That row turns blue, every other person row is grey, and all
            // department rows are grey because the scene is not "2".
            if ("1".equals(departmentMap.get("scene"))) {
                if (departmentMap.containsKey("" + map.get("quarter_id"))) {
                    holder.ictv_widget_group_btn.setText(ResUtils.getString(R.string.icon_single_circle_no));
                    holder.ictv_widget_group_btn.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                } else {
                    holder.ictv_widget_group_btn.setText(ResUtils.getString(R.string.icon_single_circle_no2));
                    holder.ictv_widget_group_btn.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
                }
            } else {
                holder.ictv_widget_group_btn.setText(ResUtils.getString(R.string.icon_single_circle_no2));
                holder.ictv_widget_group_btn.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
            }

            holder.ll_click_people.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing first drops any earlier person or department choice, so at most one
                    // row is ever selected.
                    departmentMap.clear();
                    departmentMap.put("scene", "1");
                    departmentMap.put("" + map.get("quarter_id"), map);
                    // A full refresh is needed because the row that was selected before may be
                    // anywhere in the list.
                    notifyDataSetChanged();
                }
            });
        } else if (getItemViewType(i) == 2) {
            TwoViewHolder holder = (TwoViewHolder) viewHolder;
            holder.tv_group_name.setText(JsonUtils.getMapStr(map, "department_name"));

            // Same rule as for people, but it uses scene "2" and department_id as the key.
            if ("2".equals(departmentMap.get("scene"))) {
                if (departmentMap.containsKey("" + map.get("department_id"))) {
                    holder.ictv_widget_group_btn.setText(ResUtils.getString(R.string.icon_single_circle_no));
                    holder.ictv_widget_group_btn.setTextColor(ResUtils.getColor(R.color.base_text_blue_color));
                } else {
                    holder.ictv_widget_group_btn.setText(ResUtils.getString(R.string.icon_single_circle_no2));
                    holder.ictv_widget_group_btn.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
                }
            } else {
                holder.ictv_widget_group_btn.setText(ResUtils.getString(R.string.icon_single_circle_no2));
                holder.ictv_widget_group_btn.setTextColor(ResUtils.getColor(R.color.base_text_grey_color));
            }

            // The id is turned into a string by concatenation before the check, so the test runs
            // on that text and not on the raw value.
            if (StringUtil.isNotEmpty("" + map.get("department_id"))) {
                holder.ictv_arrow.setVisibility(View.VISIBLE);
                holder.ll_click_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(clickGorupLister != null){
                            clickGorupLister.onClick(map);
                        }
                    }
                });
                if(isNeedDepartment){
                    // The count text is not written when isNeedDepartment is false.
                    holder.tv_group_count.setText("(" + JsonUtils.getMapStr(map, "child_count") + ")");
                }
            } else {
                holder.ictv_arrow.setVisibility(View.GONE);
                // The icon is made visible again here because a recycled holder may have had it
                // hidden by the unClickDepartment step below.
                holder.ictv_widget_group_btn.setVisibility(View.VISIBLE);
                holder.ll_click_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        departmentMap.clear();
                        departmentMap.put("scene", "2");
                        departmentMap.put("" + map.get("department_id"), map);
                        notifyDataSetChanged();
                    }
                });
                // Clears any count left over from a drillable row this holder showed before.
                holder.tv_group_count.setText("");
            }

            // The icon selects the department even on drillable rows. On those rows the row body
            // drills down and the icon selects.
            holder.ictv_widget_group_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    departmentMap.clear();
                    departmentMap.put("scene", "2");
                    departmentMap.put("" + map.get("department_id"), map);
                    notifyDataSetChanged();
                }
            });

            //限制部门不可选中，"全部"除外
            String tvName=""+holder.tv_group_name.getText();
            // The label is read back from the TextView set above, so the exemption depends on
            // department_name being exactly "全部".
            if(unClickDepartment&&!("全部").equals(tvName)){
                holder.ictv_widget_group_btn.setVisibility(View.GONE);
                // Removing the listener stops a hidden icon from selecting. The next bind of this
                // holder attaches a new one at the step above.
                holder.ictv_widget_group_btn.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the presence of the key decides the type, so a map whose quarter_id is null still
        // becomes a person row.
        if (data.get(position).containsKey("quarter_id")) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    /**
     * Person row: avatar, name, the quarter_name line, the circle select icon and the clickable
     * container.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_click_people;
        private CircleImageView img_top;
        private TextView tv_name, tv_desc, tv_top;
        private IconTextView ictv_widget_group_btn;

        public FirstViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_desc = view.findViewById(R.id.tv_desc);
            tv_top = view.findViewById(R.id.tv_top);
            img_top = view.findViewById(R.id.img_top);
            ictv_widget_group_btn = view.findViewById(R.id.ictv_widget_group_btn);
            ll_click_people = view.findViewById(R.id.ll_click_people);
        }
    }

    /**
     * Department row: name, child count, select icon, drill-down arrow and the clickable
     * container.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_click_group;
        private IconTextView ictv_widget_group_btn;
        IconTextView ictv_arrow;
        private TextView tv_group_name, tv_group_count;

        public TwoViewHolder(View view) {
            super(view);
            tv_group_name = view.findViewById(R.id.tv_group_name);
            tv_group_count = view.findViewById(R.id.tv_group_count);
            ictv_widget_group_btn = view.findViewById(R.id.ictv_widget_group_btn);
            ictv_arrow = view.findViewById(R.id.ictv_arrow);
            ll_click_group = view.findViewById(R.id.ll_click_group);
        }
    }
}
