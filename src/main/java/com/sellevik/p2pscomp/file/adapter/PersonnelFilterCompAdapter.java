/*
 * Lists every department of the bound model followed by every person, each as a row with an
 * avatar, a title and a checkbox. bindData stores a PersonnelFilterModel and refreshes the list.
 * Each bind attaches one PersonnelClickListener to both the row and its checkbox, so tapping
 * either one toggles the same item's select flag. The rebind after that toggle sets the checkbox
 * from the flag.
 */
package com.sellevik.p2pscomp.file.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.file.model.PersonnelFilterModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

/**
 * description :  人员的 筛选页面
 */
public class PersonnelFilterCompAdapter extends BaseAdapter {


    public PersonnelFilterCompAdapter(Context context) {
        super(context);
    }

    private PersonnelFilterModel mPersonnelFilterModel;

    /**
     * Package-private so that PersonnelClickListener can call it after a toggle; it may stay null.
     */
    OnItemClickListener mOnItemClickListener;

    @Override
    public <T> T bindData(T model) {
        mPersonnelFilterModel = (PersonnelFilterModel) model;
        this.notifyDataChanged();
        return model;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns zero until a model is bound; after that the count is departments plus people, so
        // 2 departments and 4 people give 6 children.
        if (mPersonnelFilterModel == null) return 0;
        return mPersonnelFilterModel.getData().getDepartmentList().size() + mPersonnelFilterModel.getData().getQuarterList().size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_comp_personnel_multiple_selector;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        QMUIRadiusImageView mHeadImg = holder.get(R.id.qiv_item_comp_multiple_head_img);
        P2PSTextView mNext = holder.get(R.id.stv_item_comp_multiple_next_icon);
        AppCompatCheckBox mCheckBox = holder.get(R.id.cb_item_comp_multiple);

        String title;
        boolean isCheck;
        List<PersonnelFilterModel.DataBean.DepartmentListBean> departmentList = mPersonnelFilterModel.getData().getDepartmentList();
        List personnelList = mPersonnelFilterModel.getData().getQuarterList();

        // Department rows get a fixed drawable and the next-icon text; person rows get a default
        // avatar and an empty string in that slot.
        if (childPosition < departmentList.size()) {
            title = departmentList.get(childPosition).getDepartment_name();
            isCheck = departmentList.get(childPosition).isSelect();
            Glide.with(mContext)
                    .load(R.drawable.icon_label_delivery).into(mHeadImg);
            mNext.setText(R.string.icon_next);
        } else {
            //人员
            title = ((PersonnelFilterModel.DataBean.QuarterListBean) personnelList.get(childPosition - departmentList.size())).getRealname() + "  " + ((PersonnelFilterModel.DataBean.QuarterListBean) personnelList.get(childPosition - departmentList.size())).getQuarter_name();
            isCheck = ((PersonnelFilterModel.DataBean.QuarterListBean) personnelList.get(childPosition - departmentList.size())).isSelect();
            Glide.with(mContext).load(R.drawable.img_head_woman_big)
                    .into(mHeadImg);
            mNext.setText(R.string.empty);
        }

        // The checkbox is always set from the model, because rows are recycled and a click only
        // changes the flag.
        mCheckBox.setChecked(isCheck);
        holder.setText(R.id.tv_item_comp_multiple_title, title);
        PersonnelClickListener clickListener = new PersonnelClickListener(this, childPosition, departmentList, personnelList);
        holder.get(R.id.ll_item_comp_multiple_personnel).setOnClickListener(clickListener);
        // The checkbox shares the row's listener, so tapping the checkbox also toggles the model,
        // and the refresh then sets the checkbox from the model.
        mCheckBox.setOnClickListener(clickListener);
    }

}
