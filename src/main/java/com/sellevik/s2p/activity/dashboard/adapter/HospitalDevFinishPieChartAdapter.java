/*
 * Renders a pie-chart legend in which each row is a colored swatch and a label. Two independent
 * data sets share the adapter. The String-array bindData fills status_list and labels rows with
 * "name". The list-and-form bindData fills numberLists and, when form is 1, labels rows with
 * "department_name". form decides which list is counted and bound, and the other list is kept but
 * not shown. Rows beyond the end of the color set reuse the first color.
 */
package com.sellevik.s2p.activity.dashboard.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.Map;

/**已提交模板的派发-饼图（待开发医院--已协访 状态）
 *
 */
public class HospitalDevFinishPieChartAdapter extends BaseAdapter2 {


    private ArrayList<Map<String,Object>> status_list=new ArrayList<>();
    private ArrayList<Map<String,Object>> numberLists=new ArrayList<>();
    private String[] colors_arr;
    private ArrayList<String> colorsArr=new ArrayList<>();
    /**
     * 1 selects numberLists with colorsArr. Any other value, including the default 0, selects
     * status_list with colors_arr.
     */
    int form=0;


    public HospitalDevFinishPieChartAdapter(Context context) {
        super(context);
    }

    /**
     * This overload does not reset form. After a bind with form 1, this data stays hidden until
     * form is set to another value.
     */
    public <T> T bindData(T data,String[] colors_arr) {
        status_list=(ArrayList<Map<String,Object>>) data;
        this.colors_arr = colors_arr;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, ArrayList<String> colorsArr,int form) {
        numberLists=(ArrayList<Map<String,Object>>) data;
        this.colorsArr = colorsArr;
        this.form =form;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The same count is returned for every group index.
        return childSize(form==1? numberLists :status_list);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        if (form==1) {
            Map<String, Object> stringObjectMap = numberLists.get(childPosition);
            // Example with three colors: childPosition 4 falls back to colorsArr.get(0). With an
            // empty color list, even that fallback throws IndexOutOfBoundsException.
            if (childPosition<colorsArr.size()) {
                holder.setTextColor(R.id.ictv_status_color, ResUtils.getColor(colorsArr.get(childPosition)));
            }else {
                holder.setTextColor(R.id.ictv_status_color, ResUtils.getColor(colorsArr.get(0)));
            }
            holder.setText(R.id.tv_status_text, JsonUtils.getMapStr(stringObjectMap, "department_name"));

        }else {
            Map<String, Object> map = status_list.get(childPosition);
            // Same fallback as above, but on the array; colors_arr must have been bound before any
            // row in this mode is drawn.
            if (childPosition<colors_arr.length) {
                holder.setTextColor(R.id.ictv_status_color, ResUtils.getColor( colors_arr[childPosition]));
            }else {
                holder.setTextColor(R.id.ictv_status_color, ResUtils.getColor( colors_arr[0]));
            }
            holder.setText(R.id.tv_status_text, JsonUtils.getMapStr(map, "name"));
        }
        holder.get(R.id.tv_status_text).setSelected(true);


    }


    @Override
    public <T> T bindData(T data) {
        return null;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_hospital_dev_finish_status;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {

    }
}
