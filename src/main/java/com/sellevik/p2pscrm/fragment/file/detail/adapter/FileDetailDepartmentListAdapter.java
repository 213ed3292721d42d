/*
 * Lists departments by their level_name, one row for each dataList entry, and gives each row a
 * DepartmentItemClickListener that carries its position. That listener reads dataList and
 * mOnItemClickListener2 straight from this adapter when tapped, so new data or a replaced listener
 * takes effect on rows already on screen.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * @类名称: FileDetailDepartmentListAdapter
 * @类描述: 科室列表页适配器
 */
public class FileDetailDepartmentListAdapter extends BaseAdapter2 {
    /**
     * Package-visible so DepartmentItemClickListener can fetch the tapped entry. bindData replaces
     * it without copying.
     */
    ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * May stay null; taps are then ignored.
     */
    OnItemClickListener2 mOnItemClickListener2;

    public FileDetailDepartmentListAdapter(Context context) {
        super(context);
    }

    /**
     * 设置点击事件
     *
     * @param onItemClickListener2 监听器
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        this.mOnItemClickListener2 = onItemClickListener2;
    }

    /**
     * 绑定数据
     *
     * @param listData 数据集合
     */
    @Override
    public <T> T bindData(T listData) {
        // A value that is not an ArrayList fails here with ClassCastException. Elements that are
        // not maps fail only later, when read. Unlike bindData in the sibling adapters, this one
        // returns null.
        this.dataList = (ArrayList<Map<String, Object>>) listData;
        notifyDataChanged();
        return null;
    }

    /**
     * 每组child的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 设置child布局
     *
     * @param groupPosition 组下标
     * @return 返回child布局的id
     */
    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_hospital_department_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout ll_item_department = holder.get(R.id.ll_item_department);
        TextView tv_hospital_department_name = holder.get(R.id.tv_hospital_department_name);
        tv_hospital_department_name.setText(JsonUtils.getMapStr(dataList.get(childPosition), "level_name"));
        //item点击事件
        ll_item_department.setOnClickListener(new DepartmentItemClickListener(this, childPosition));
    }
}
