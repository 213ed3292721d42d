/*
 * Two-level doctor picker: each key of doctor_info is a department header, and an expanded
 * department gets one child row holding a nested RecyclerView. That nested view is backed by a new
 * SelectDoctorItemItemAdapter. Selected doctors live in selectDoctorList, whose key and value are
 * both the id. This map is shared with each nested adapter, whose item callbacks toggle it before
 * forwarding to this adapter's listener. Expansion state is kept per group in mBooleanArrayList.
 * bindData must rebuild it before any header or child is bound, because isExpand indexes it by
 * group position.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectDoctorItemAdapter extends BaseAdapter2 {


    /**
     * Group position N is the Nth key in this map's iteration order. Header and child binding both
     * recompute that order from the same map.
     */
    private Map<String, Object> doctor_info = new HashMap<>();
    /**
     * Holds selected doctor ids, with both key and value set to the id string. The nested adapters
     * receive this same map object.
     */
    private Map<String, Object> selectDoctorList = new HashMap<>();
    private OnItemClickListener2 mOnItemClickListener2;
    /**
     * Package-visible so HeaderClickListener can read it.
     */
    GroupedRecyclerViewAdapter.OnHeaderClickListener mOnHeaderClickListener;

    public SelectDoctorItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mOnItemClickListener2 = listener;
    }

    public void setOnHeaderItemClickListener(GroupedRecyclerViewAdapter.OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public <T> T bindData(T data) {

        // Null data gives zero groups and no expand flags.
        doctor_info = (Map<String, Object>) data;
        int count = doctor_info == null ? 0 : doctor_info.size();


        // One collapsed flag per department. For example, 3 keys give 3 flags, all false.
        mBooleanArrayList.clear();
        for (int i = 0; i < count; i++) {
            Expand expand = new Expand();
            expand.setExpand(false);
            mBooleanArrayList.add(expand);
        }

        notifyDataChanged();
        return null;
    }


    /**
     * Same as bindData(data), but keeps the caller's selection map and starts every department
     * expanded.
     */
    public <T> T bindData(T data, Map<String, Object> selectDoctorList) {

        doctor_info = (Map<String, Object>) data;
        // Stores the caller's map reference, so selections toggled by item clicks are visible to
        // the caller.
        this.selectDoctorList = selectDoctorList;
        LogUtils.debug("doctor_info==" + JsonUtils.gsonString(this.doctor_info) + "  selectDoctorList=" + JsonUtils.gsonString(this.selectDoctorList));
        int count = doctor_info == null ? 0 : doctor_info.size();
        mBooleanArrayList.clear();
        for (int i = 0; i < count; i++) {
            Expand expand = new Expand();
            expand.setExpand(true);
            mBooleanArrayList.add(expand);
        }

        notifyDataChanged();
        return null;
    }

    @Override
    public int getGroupCount() {
        return doctor_info == null ? 0 : doctor_info.size();
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_item_select_doctor_header;
    }


    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        TextView mTvDepartmentName = holder.get(R.id.tv_department_name);//科室名称
        IconTextView mIctvArrow = holder.get(R.id.ictv_item_crm_select_doctor_arrow);//箭头
        Set set = doctor_info.keySet();
        // The header text is the key at groupPosition in a fresh copy of the key set, matching the
        // order used for children.
        mTvDepartmentName.setText((String) new ArrayList(set).get(groupPosition));
        // Expanded groups show the drop-down icon; collapsed groups show drop-up.
        if (isExpand(groupPosition)) {
            mIctvArrow.setText(R.string.icon_drop_down_white);
        } else {
            mIctvArrow.setText(R.string.icon_drop_up_white);
        }
        // A new listener per bind captures this holder and its position.
        holder.get(R.id.fl_item_crm_department).setOnClickListener(new HeaderClickListener(this, holder, groupPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {


        // isExpand fails with an index error if bindData has not built a flag for this group.
        if (!isExpand(groupPosition)) {
            return 0;
        }
        Set set = doctor_info.keySet();
        List<String> list = new ArrayList(set);
        ArrayList<Map<String, Object>> doctorList = (ArrayList<Map<String, Object>>) doctor_info.get(list.get(groupPosition));
        // The whole department list is shown inside one child row, so the count is 1, or 0 when
        // the key maps to null.
        return doctorList == null ? 0 : 1;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.recyclerview_no_divider;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        RecyclerView mPrclList = holder.get(R.id.prcl_list);

        Set set = doctor_info.keySet();

        List<String> list = new ArrayList(set);

        ArrayList<Map<String, Object>> doctorList = (ArrayList<Map<String, Object>>) doctor_info.get(list.get(groupPosition));
        // A fresh nested adapter per bind. Its selection state comes from the shared map, not from
        // a previous instance.
        SelectDoctorItemItemAdapter mSelectDoctorItemItemAdapter = new SelectDoctorItemItemAdapter(mContext);
        // The anonymous callback captures the map held at bind time.
        Map<String, Object> finalSelectDoctorList = selectDoctorList;
        mSelectDoctorItemItemAdapter.setOnItemClickListener(new OnItemClickListener2() {

            @Override
            public void onItemClick(View v, int position, Object obj) {

                if (null != mOnItemClickListener2) {
                    String doctor_id = "" + ((Map) obj).get("doctor_id");
                    // Position -1 marks the nested adapter's preselection report. Such rows are
                    // only forwarded, while real clicks toggle the doctor's key in or out of the
                    // map.
                    if (position != -1) {
                        if (finalSelectDoctorList.containsKey(doctor_id)) {
                            Set<String> keys = finalSelectDoctorList.keySet();
                            // Removes the matching key through the key-set iterator, which also
                            // removes it from the map.
                            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                                String key = it.next();
                                if (doctor_id.equals(key)) {
                                    it.remove();
                                }
                            }
                        } else {
                            finalSelectDoctorList.put(doctor_id, doctor_id);
                        }
                    }


                    // Forwards the group position rather than the row position, with the row map
                    // as the payload.
                    mOnItemClickListener2.onItemClick(v, groupPosition, obj);
                    // Cleared after a doctor click, so the next child bind runs the nested
                    // selection sync again.
                    isHeaderClick = false;
                }


            }
        });

        // When isHeaderClick is true, the nested bindData skips re-stamping rows and reporting
        // preselected doctors.
        mSelectDoctorItemItemAdapter.bindData(doctorList, finalSelectDoctorList, isHeaderClick);
        LogUtils.normal("groupPosition ==" + groupPosition + isExpand(groupPosition));
        mPrclList.setAdapter(mSelectDoctorItemItemAdapter);


    }

    /**
     * Expand flags owned by this adapter instance; binding rebuilds them.
     */
    public ArrayList<Expand> mBooleanArrayList = new ArrayList<>();

    /**
     * Per-group expand flag. Its list index equals the group position.
     */
    private class Expand {
        private boolean isExpand;//表示点击展开和收起的标志

        public boolean isExpand() {
            return isExpand;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }
    }

    /**
     * Header是否展开
     * 没展开表示收起的，展开表示显示的
     */
    public boolean isExpand(int groupPosition) {

        return mBooleanArrayList.get(groupPosition).isExpand();

    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * Expanding changes the group's child count from 0 to 1. With animate, only that group's
     * children are announced as inserted; otherwise the whole list refreshes.
     */
    public void expandGroup(int headerPosition, boolean animate) {
        mBooleanArrayList.get(headerPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(headerPosition);
        } else {
            notifyDataChanged();
        }
    }

    public void collapseGroup(int headerPosition) {
        collapseGroup(headerPosition, false);
    }

    /**
     * Collapsing drops the child count to 0. With animate, only that group's children are
     * announced as removed.
     */
    public void collapseGroup(int headerPosition, boolean animate) {
        mBooleanArrayList.get(headerPosition).setExpand(false);

        if (animate) {
            notifyChildrenRemoved(headerPosition);
        } else {
            notifyDataChanged();
        }
    }

    /**
     * Set by HeaderClickListener and cleared by a forwarded doctor click. Read when binding child
     * rows.
     */
    boolean isHeaderClick = false;


    @Override
    public boolean hasHeader(int groupPosition) {
        // Every department always shows a header.
        return true;
    }

}
