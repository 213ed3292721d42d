/*
 * Binds one list of departments as rows that show a name and, on the first row of each initial, a
 * letter header taken from the uppercased pinyin. While binding, it records each shown letter's
 * row position in a map that StandardDepartmentAdapter reads for letter lookups. Each row gets an
 * ItemClickListener that reports clicks through mOnItemClickListener.
 */
package com.sellevik.p2pscrm.activity.file.department.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.file.department.model.StandardDepartmentModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class StandardDepartmentItemAdapter extends BaseAdapter {
    /**
     * This field and mOnItemClickListener are package-private because ItemClickListener reads both
     * when a row is clicked.
     */
    List<StandardDepartmentModel.DataBean.StandardDepartmentListBean> mStandardDepartmentModel;
    OnItemClickListener mOnItemClickListener;
    /**
     * Maps each letter to its row position and is filled only as rows that show their letter are
     * bound; e.g. pinyin anke, aier, bing gives A→0 from row 0, nothing from row 1 and B→2 from
     * row 2. A letter whose first row was never bound is absent.
     */
    private HashMap<String, Integer> mIntegerHashMap = new HashMap<>();

    public StandardDepartmentItemAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        mStandardDepartmentModel = (List<StandardDepartmentModel.DataBean.StandardDepartmentListBean>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mStandardDepartmentModel == null ? 0 : mStandardDepartmentModel.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_standard_department;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        IconTextView mTextViewLetter = holder.get(R.id.ictv_crm_standard_department_letter);
        IconTextView mTextViewName = holder.get(R.id.ictv_crm_item_department_name);
        String name = mStandardDepartmentModel.get(childPosition).getStandard_department_name();
        String pinYin = mStandardDepartmentModel.get(childPosition).getStandard_department_name_pinyin();
        char firstLetter = initialAt(childPosition);
        // Compares with the row above, whatever order rows are bound in; the first row always
        // shows its letter.
        if (childPosition > 0 && initialAt(childPosition - 1) == firstLetter) {
            mTextViewLetter.setText("");
        } else {
            mTextViewLetter.setText(firstLetter+"");
            mIntegerHashMap.put(firstLetter+"",childPosition);
        }
        LogUtils.debug("name="+name+"  pinyin="+pinYin.toUpperCase());
        mTextViewName.setText(name);

        holder.get(R.id.ll_crm_item_standard_department).setOnClickListener(new ItemClickListener(this, name, childPosition));
    }

    private char initialAt(int position) {
        String pinYin = mStandardDepartmentModel.get(position).getStandard_department_name_pinyin();
        // An empty pinyin yields the character '0' as its initial, so such rows group together
        // under a '0' header.
        return StringUtil.isNotEmpty(pinYin.toUpperCase()) ? pinYin.toUpperCase().charAt(0) : '0';
    }
    public HashMap<String,Integer> getLetterPositionMap(){
        return mIntegerHashMap;
    }
}
