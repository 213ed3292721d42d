/*
 * Shows a list of status rows, each with a name and a count, and opens the hospital-development
 * list screen when a row is tapped. Callers pass the rows, and optionally a template id, through
 * bindData. Each group renders one child per row, whatever the group index. The click listener
 * keeps a reference to this adapter and reads template_id and mBaseActivity from it only at tap
 * time, so the id from the latest bind is the one sent.
 */
package com.sellevik.s2p.activity.dashboard.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.Map;

/**已提交模板的派发 状态（待开发医院-已协访）
 *
 */
public class HospitalDevFinishAdapter extends BaseAdapter2 {


    /**
     * Rows from the latest bind, each read for "name" and "count". bindData assigns the caller's
     * list reference, so later changes the caller makes to that list show up here.
     */
    ArrayList<Map<String,Object>> status_list=new ArrayList<>();

    BaseActivity mBaseActivity;
    /**
     * Stays null until the two-argument bindData runs; the click handler writes it into the tapped
     * row.
     */
    String template_id;

    public HospitalDevFinishAdapter(Context context) {
        super(context);
        // Any Context that is not a BaseActivity makes this cast throw ClassCastException, so the
        // adapter can only be built from such an activity.
        mBaseActivity=(BaseActivity)context;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data that is not an ArrayList fails here. template_id keeps whatever an
        // earlier bind set.
        status_list=(ArrayList<Map<String,Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data,String template_id) {
        status_list=(ArrayList<Map<String,Object>>) data;
        this.template_id=template_id;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list yields zero children, so binding null empties the view instead of crashing.
        return status_list==null ? 0 : status_list.size();
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        Map<String,Object> map=status_list.get(childPosition);

        holder.setText(R.id.ictv_widget_textmodel_title, JsonUtils.getMapStr( map,"name"));
        holder.setText(R.id.ictv_widget_textmodel_subtitle, JsonUtils.getMapStr( map,"count"));

        // A new listener is created on each bind and captures this row's map rather than its
        // position.
        holder.get(R.id.ll_widget_item_textmodel).setOnClickListener(new HospitalDevFinishClickListener(this, map));

    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.widget_item_textmodel;
    }

    /**
     * Intentionally empty: row taps are handled by HospitalDevFinishClickListener, not by an
     * external listener.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener2) {

    }
}
