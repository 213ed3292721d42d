/*
 * Shows doctors grouped by department. Each entry of departmentList becomes a card titled with its
 * standard_department_name. The entry's doctorList is bound to a new
 * FileDetailItemDoctorListAdapter inside the card, and the card is given two text colour
 * resources.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.util.ArrayList;
import java.util.Map;

public class FileDetailDoctorAdapter extends BaseAdapter {
    /**
     * bindData replaces this list by reference. A null list gives zero cards.
     */
    ArrayList<Map<String, Object>> departmentList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private BaseActivity activity;

    public FileDetailDoctorAdapter(BaseActivity context) {
        super(context);
        this.activity=context;
    }

    @Override
    public <T> T bindData(T listData) {
        // A value that is not an ArrayList fails here with ClassCastException.
        this.departmentList = (ArrayList<Map<String, Object>>) listData;
        notifyDataChanged();
        return listData;
    }

    /**
     * 设置点击事件
     *
     * @param onItemClickListener 监听器
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 每组child的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return departmentList == null ? 0 : departmentList.size();
    }

    /**
     * 设置child布局
     *
     * @param groupPosition 组下标
     * @return 返回child布局的id
     */
    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_crm_file_base_detail;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Appending "" turns a missing name into the text "null" instead of throwing.
        holder.setText(R.id.tv_crm_file_base_detail_title, departmentList.get(childPosition).get("standard_department_name") + "");
        //设置适配器
        ArrayList<Map<String, Object>> list = (ArrayList<Map<String, Object>>) departmentList.get(childPosition).get("doctorList");
        P2PSRecyclerView prcl_general_card = holder.get(R.id.prcl_general_card);
        // A new nested adapter is created on every bind, so the card shows only the doctors of the
        // entry now at this position.
        FileDetailItemDoctorListAdapter fileDetailItemDoctorListAdapter = new FileDetailItemDoctorListAdapter(activity);
        fileDetailItemDoctorListAdapter.bindData(list);
        fileDetailItemDoctorListAdapter.setTextcolor(R.color.base_text_black_color,R.color.base_text_grey_color);
        prcl_general_card.setAdapter(fileDetailItemDoctorListAdapter);
    }
}
