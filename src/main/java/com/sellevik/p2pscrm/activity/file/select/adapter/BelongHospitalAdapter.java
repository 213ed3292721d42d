/*
 * Renders a single group of hospital affiliation rows for BelongHospitalActivity, one row per map
 * in a list that the adapter shares with its callers. bindData swaps in the list and refreshes,
 * and onBindChildViewHolder fills each row from its map. Row callbacks write the typed actual
 * department back into that same map, open the hospital or department pickers with the row index,
 * and add or remove maps before rebinding. An empty list still shows one blank row. The last row
 * carries the add button and the other rows a delete button, so getAlldata exposes every edit made
 * through the rows.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.select.BelongHospitalActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 所属医院选择adapter
 */
public class BelongHospitalAdapter extends BaseAdapter2 {

    /**
     * Each map may hold "client_name", "standard_department_name", "actual_department" and
     * "is_can_edit". bindData replaces the list as a whole, while row callbacks change it in
     * place.
     */
    ArrayList<Map<String, Object>> alldata = new ArrayList<>();

    // 标题
    private String title = "所属医院";

    // 0:隐藏底部新增/删除布局
    int is_have_hospitals = 0;

    /**
     * The context must be a BelongHospitalActivity, because the cast below throws
     * ClassCastException for any other Context.
     */
    public BelongHospitalAdapter(Context context) {
        super(context);
        mBelongHospitalActivity = (BelongHospitalActivity) context;
    }

    BelongHospitalActivity mBelongHospitalActivity;

    /**
     * The given list is stored by reference, not copied, so later changes by the caller or by rows
     * show on the next bind; the method always returns null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T bindData(T datas) {
        this.alldata = (ArrayList<Map<String, Object>>) datas;
        notifyDataChanged();
        return null;
    }

    // 设置标题
    public void setTitle(String val) {
        // The title fills the header and the add button label, for example "新增所属医院"; it takes
        // effect only on the next bind, since no refresh is triggered here.
        this.title = val;
    }

    //设置是否有医院信息
    public void setIs_have_hospitals(int is_have_hospitals) {
        // Like setTitle, this does not refresh the view, so call it before bindData.
        this.is_have_hospitals = is_have_hospitals;
    }

    int childCount = 1;

    // 更新子项数量
    public void updateChildCount() {
        // A null or empty list still counts as one row, matching getChildrenCount.
        if (alldata == null || alldata.size() == 0) {
            childCount = 1;
        } else {
            childCount = alldata.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored because there is one group. Zero maps give one placeholder row
        // so the add button still appears, and three maps give three rows.
        return alldata.size() == 0 ? 1 : alldata.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_belong_hospital;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        LinearLayout ll_item_belong_hospital = holder.get(R.id.ll_item_belong_hospital);// 机构选择
        LinearLayout ll_item_belong_department = holder.get(R.id.ll_item_belong_department);// 标准科室选择
        LinearLayout ll_widget_item_new_clear = holder.get(R.id.ll_widget_item_new_clear);// 底部删除或者新增
        ClearEditText clet_real_department = holder.get(R.id.clet_real_department);


        // Group 0 is passed because the count does not depend on the group.
        int mChildCount = getChildrenCount(0);
        ((IconTextView) holder.get(R.id.tv_belong_hospital)).setTextRight(title);// 医院单位

        // This stays empty when the row has no map, and since only "0" marks a row read-only,
        // placeholder rows count as editable.
        String is_can_edit = "";
        // 至少显示一个 当前显示的是最后一个
        if (childPosition == (mChildCount - 1)) {
            // 只有一个的时候不能删除
            if (mChildCount == 1) {
                // When there is a single row, no delete control is shown, so the list never drops
                // below one visible row through this button.
                holder.get(R.id.ll_del).setVisibility(View.GONE);
                holder.get(R.id.v_view).setVisibility(View.GONE);
            } else {
                holder.get(R.id.ll_del).setVisibility(View.VISIBLE);
                holder.get(R.id.v_view).setVisibility(View.VISIBLE);
            }

            holder.setVisible(R.id.ictv_widget_textmodel_btn_icon, View.VISIBLE);
            holder.setText(R.id.ictv_widget_textmodel_btn_text, "新增" + title);
        } else {
            holder.get(R.id.ll_del).setVisibility(View.GONE);
            holder.get(R.id.v_view).setVisibility(View.GONE);
            holder.setVisible(R.id.ictv_widget_textmodel_btn_icon, View.GONE);
            holder.setText(R.id.ictv_widget_textmodel_btn_text, R.string.del);
        }

        // The placeholder row of an empty list has no map, so its fields are not filled here.
        if (alldata != null && alldata.size() > childPosition) {
            Map<String, Object> _map_ = alldata.get(childPosition);
            if (_map_ != null) {
                holder.setText(R.id.tv_belong_hospital_name, StringUtil.checkVal(_map_.get("client_name") + ""));
                is_can_edit = _map_.get("is_can_edit") + "";

                String department_name = _map_.get("standard_department_name") + "";
                if (StringUtil.isNotEmpty(department_name)) {
                    holder.setText(R.id.tv_belong_department_name, department_name);
                } else {
                    holder.setText(R.id.tv_belong_department_name, "");
                }

                String actual_department = _map_.get("actual_department") + "";
                if (StringUtil.isNotEmpty(actual_department)) {
                    clet_real_department.setText(actual_department);
                } else {
                    clet_real_department.setText("");
                }
            }
        }

        // The listener keeps this row's position. When input is done and the text is not empty,
        // the trimmed text is stored as "actual_department". Typing in the placeholder row of an
        // empty list first appends a new map, so the list grows from 0 to 1.
        clet_real_department.setInputCallBack(new ClearEditText.InputCallBack() {
            @Override
            public void Input(boolean isDone, CharSequence str) {
                if (isDone) {
                    if (!StringUtil.isEmpty(str + "")) {
                        if (alldata.size() <= childPosition) {
                            alldata.add(new HashMap<String, Object>());
                        }
                        alldata.get(childPosition).put("actual_department", StringUtil.checkVal((str + "").trim()));
                    }
                }
            }

        });

        // 可编辑时才设置点击事件
        if (!"0".equals(is_can_edit)) {
            // 选择机构
            ll_item_belong_hospital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 传入当前索引
                    Bundle bundle = new Bundle();
                    // The index lets the result of the picker target this row; the other extras
                    // are passed to the route as they are.
                    bundle.putInt("index", childPosition);
                    bundle.putInt("class", 2);
                    bundle.putString("title", ResUtils.getString(R.string.select_hospital));
                    bundle.putString("historyClass", "doctor_hospital");
                    mBelongHospitalActivity.navigateTo("/p2pscrm/activity/file/select/BelongHospitalSelectClient", bundle);
                }
            });

            // 选择标准科室
            ll_item_belong_department.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("class", 2);
                    // As with the hospital picker, the index tells which row receives the chosen
                    // standard department.
                    bundle.putInt("index", childPosition);
                    bundle.putString("title", ResUtils.getString(R.string.standard_department));
                    mBelongHospitalActivity.navigateTo("/p2pscrm/activity/file/department/standarddepartment", bundle);
                }
            });

            // 删除
            holder.get(R.id.ll_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding after removal renumbers the rows, so the positions captured by
                    // later listeners match the list again.
                    alldata.remove(childPosition);
                    // 集合刷新
                    bindData(alldata);
                }
            });
        } else {
            // Holders are recycled, so listeners left over from an editable row must be cleared
            // here.
            ll_item_belong_hospital.setOnClickListener(null);
            ll_item_belong_department.setOnClickListener(null);
            holder.get(R.id.ll_del).setOnClickListener(null);
        }


        // 根据 is_can_edit 判断状态是否可以编辑
        ll_widget_item_new_clear.setEnabled(true);
        // 不可编辑时 白色背景
        if ("0".equals(is_can_edit)) {
            // Read-only rows get the white1 background and a disabled department field.
            ll_item_belong_hospital.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
            ll_item_belong_department.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
            holder.get(R.id.ll_ks).setBackgroundColor(mContext.getResources().getColor(R.color.white1));
            holder.get(R.id.ll_del).setBackgroundColor(mContext.getResources().getColor(R.color.white1));
            clet_real_department.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
            clet_real_department.setEnabled(false);

            // 非最后一项时禁用底部布局
            if (childPosition != (mChildCount - 1)) {
                // The add button on the last row stays enabled even in a read-only row.
                ll_widget_item_new_clear.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
                ll_widget_item_new_clear.setEnabled(false);
            }
        } else {
            ll_item_belong_hospital.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            ll_item_belong_department.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.get(R.id.ll_ks).setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.get(R.id.ll_del).setBackgroundColor(mContext.getResources().getColor(R.color.white));
            clet_real_department.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            clet_real_department.setEnabled(true);
        }

        // 底部按钮
        // 最后一项执行新增，其余执行删除
        ll_widget_item_new_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 最后一个执行新增
                if (childPosition == (mChildCount - 1)) {
                    // The empty map becomes the new last row, and the row before it switches to a
                    // delete button after rebinding.
                    Map<String, Object> mmp = new HashMap<>();
                    alldata.add(mmp);
                    // 集合刷新
                    bindData(alldata);
                } else {// 否则删除位置
                    // Here childPosition is not the last row, so removal never touches the row
                    // that holds the add button.
                    alldata.remove(childPosition);
                    // 集合刷新
                    bindData(alldata);
                }
            }
        });

        // is_have_hospitals==0 时隐藏底部新增/删除布局
        if (is_have_hospitals == 0) {
            // With no hospitals flag set, the bottom add/delete bar is hidden, and delete shows
            // only when more than one map exists.
            ll_widget_item_new_clear.setVisibility(View.GONE);// 底部删除或者新增
            holder.get(R.id.ll_del).setVisibility(alldata.size() > 1 ? View.VISIBLE : View.GONE);// 删除
            holder.get(R.id.v_view).setVisibility(View.GONE);// 线

            // This re-enables the department field even when is_can_edit is "0" set it disabled
            // above.
            clet_real_department.setEnabled(true);
        }
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    // 获取所有数据
    public ArrayList<Map<String, Object>> getAlldata() {
        // The live list is returned, including unsaved input and added or removed rows.
        return alldata;
    }

}
