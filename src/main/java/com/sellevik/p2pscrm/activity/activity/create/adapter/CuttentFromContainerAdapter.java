/*
 * Shows one activity-template field as a list of repeatable rows. Each row is one list of son
 * beans, shown through its own nested CurrentFromAdapter. bindData stores the field bean and seeds
 * the first row from its son list. Each row's add button, a CuttentFromContainerAdapter$1, appends
 * a clone of that row. Every row draws the same header from the single stored field bean.
 */
package com.sellevik.p2pscrm.activity.activity.create.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.create.model.ActivityTemplateFieldModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CuttentFromContainerAdapter extends BaseAdapter {

    /**
     * One entry per row: its size is the child count, and the entry at childPosition feeds that
     * row's nested adapter. It is package-private so CuttentFromContainerAdapter$1 can append to
     * it.
     */
    List<List<ActivityTemplateFieldModel.DataBean.FieldBean.SonBean>> sonBeanList = new ArrayList<>();
    private BaseActivity mCreateActivityActivity;
    private ActivityTemplateFieldModel.DataBean.FieldBean mFieldBean;

    public CuttentFromContainerAdapter(Context ctx) {
        super(ctx);
        // The context must be a BaseActivity or this cast throws ClassCastException; each nested
        // CurrentFromAdapter is built from it.
        mCreateActivityActivity = (BaseActivity) ctx;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public <T> T bindData(T data) {
        mFieldBean = (ActivityTemplateFieldModel.DataBean.FieldBean) data;
        // Each call replaces the stored field bean and adds one row. Binding twice gives two rows,
        // both headed by the second field's title. It returns null whatever is passed.
        sonBeanList.add(mFieldBean.getSon());
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return sonBeanList == null ? 0 : sonBeanList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_create_file_type_13;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView ictvTitle = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView ictvVal = (IconTextView) holder.get(R.id.ictv_crm_item_create_file_type0_val);
        P2PSRecyclerView mRecyclerView = (P2PSRecyclerView) holder.get(R.id.prcl_crm_type13);
        IconTextView btnAdd = (IconTextView) holder.get(R.id.ictv_widget_textmodel_btn_text);

        List<ActivityTemplateFieldModel.DataBean.FieldBean.SonBean> list = sonBeanList.get(childPosition);
        int is_required = mFieldBean.getIs_required();
        btnAdd.setText(R.string.new_add);
        // An is_required of 1 puts "*" before the title; any other value puts a single space
        // there.
        if (is_required == 1) {
            ictvTitle.setTextLeft("*");
        } else {
            ictvTitle.setTextLeft(" ");
        }
        ictvTitle.setTextRight(mFieldBean.getTitle());
        // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
        holder.setVisible(R.id.ictv_crm_item_create_file_next, View.INVISIBLE);//跳转按钮
        ictvVal.setText(mFieldBean.getUserVal());
        // A new nested adapter is built on every bind and bound to this row's own list, so the
        // inner list shows exactly this row's son beans.
        CurrentFromAdapter currentFromAdapter = new CurrentFromAdapter(mCreateActivityActivity);
        currentFromAdapter.bindData(sonBeanList.get(childPosition));
        mRecyclerView.setAdapter(currentFromAdapter);

        // The listener captures this row's list, so "add" appends a copy of this row's son list.
        btnAdd.setOnClickListener(new CuttentFromContainerAdapter$1(this, list));

    }
}
