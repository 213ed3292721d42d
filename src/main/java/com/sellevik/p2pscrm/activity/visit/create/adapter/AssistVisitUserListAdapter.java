/*
 * Binds a flat list of people with a checkbox for choosing several of them. Each row shows an
 * initial-letter header, an avatar, a name, and a quarter-plus-department line. Rows arrive
 * through bindData into mDataBeanList and are counted by getChildrenCount. Selection uses two
 * maps. mSelectDataMap is supplied from outside through setSelectList, is keyed by quarter id, and
 * only sets boxes to checked at bind time. mSelectDataMap_temp is keyed by account id, is filled
 * here, and is toggled by AssistVisitUserClickListener, which reads this adapter's package-visible
 * fields directly.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.model.ExecuteVisitUserListModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssistVisitUserListAdapter extends BaseAdapter2 {

    OnItemClickListener2 mOnItemClickListener2;

    List<ExecuteVisitUserListModel.DataBean> mDataBeanList;


    public AssistVisitUserListAdapter(Context context) {
        super(context);

    }


    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: the data must be a List of DataBean. The whole list is redrawn and the
        // same object is returned.
        mDataBeanList = (List<ExecuteVisitUserListModel.DataBean>) data;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
        mOnItemClickListener2 = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports zero rows until bindData has supplied a list.
        return mDataBeanList == null ? 0 : mDataBeanList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_distribution_file_quarter;
    }

    private char mPreviousLetter;
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        LinearLayout ll_parent = holder.get(R.id.ll_crm_item_distribution_quarter);
        AppCompatCheckBox checkBox = holder.get(R.id.cb_item_crm_text_multiple);
        checkBox.setVisibility(View.VISIBLE);


        String whole_pinyin = mDataBeanList.get(childPosition).getRealname_pinyin();
        // The row's section letter is the first character of the upper-cased pinyin name, or '0'
        // when that name is empty.
        char currentCharacter = StringUtil.isNotEmpty(whole_pinyin.toUpperCase()) ? whole_pinyin.toUpperCase().charAt(0) : '0';
        String character_str = (currentCharacter + "").toUpperCase();
        TextView tv_alpha = holder.get(R.id.tv_crm_distribution_letter);
        if (childPosition == 0) {
            tv_alpha.setVisibility(View.VISIBLE);
            tv_alpha.setText(character_str);
        } else {
            String preWhole_pinyin=mDataBeanList.get(childPosition - 1).getRealname_pinyin().toUpperCase();
            char lastCharacter = StringUtil.isNotEmpty(preWhole_pinyin) ? preWhole_pinyin.charAt(0) : '0';
            String character_pre_str = (lastCharacter + "").toUpperCase();
            // A letter is shown only where it differs from the row above, so a list sorted by
            // pinyin gets one header per letter. For example, Li, Liu, Ma show L, hidden, M.
            // INVISIBLE keeps the header's space in the layout.
            if (character_str.equals(character_pre_str)) {
                tv_alpha.setVisibility(View.INVISIBLE);
            } else {
                tv_alpha.setVisibility(View.VISIBLE);
                tv_alpha.setText(character_str);
            }
        }

        QMUIRadiusImageView qmiv_userImg = holder.get(R.id.qmiv_crm_distribution_headimg);
        if (StringUtil.isNotEmpty(mDataBeanList.get(childPosition).getHead_pic())) {
            Glide.with(mContext).load(mDataBeanList.get(childPosition).getHead_pic()).into(qmiv_userImg);
        } else {
            // Without a picture URL, gender 1 loads one default drawable and every other value
            // loads the other.
            if (mDataBeanList.get(childPosition).getGender() == 1) {
                Glide.with(mContext).load(R.drawable.img_head_woman).into(qmiv_userImg);
            } else {
                Glide.with(mContext).load(R.drawable.img_head_woman_big_79).into(qmiv_userImg);
            }
        }

        holder.setText(R.id.qmiv_crm_distribution_username, mDataBeanList.get(childPosition).getRealname());
        String deptName = mDataBeanList.get(childPosition).getDepartment_name();
        String deptStr = mDataBeanList.get(childPosition).getQuarter_name() + "   " + deptName;
        holder.setText(R.id.qmiv_crm_distribution_quarter, deptStr);

        // Setting the map to null through setSelectList skips this block, leaving the checkbox in
        // whatever state the reused view already had.
        if (mSelectDataMap != null) {
            // Rows whose quarter id appears in the outside map are checked, and their account id
            // is recorded in the temp map. The click listener relies on this to treat them as
            // already chosen.
            if (mSelectDataMap.containsKey(mDataBeanList.get(childPosition).getQuarter_id() + "")) {
                checkBox.setChecked(true);
                mSelectDataMap_temp.put(mDataBeanList.get(childPosition).getAccount_id() + "", "");
            } else {
                checkBox.setChecked(false);
            }
        }


        View v_click = holder.get(R.id.v_item_crm_userlist_click_view);
        // Each bind creates a listener that captures this position and this checkbox. The overlay
        // view and the row container share it.
        AssistVisitUserClickListener clickListener = new AssistVisitUserClickListener(this, childPosition, checkBox);
        v_click.setOnClickListener(clickListener);
        ll_parent.setOnClickListener(clickListener);

        mPreviousLetter = currentCharacter;
    }

    /**
     * Shared with AssistVisitUserClickListener. Values are always empty strings, so only the keys
     * matter.
     */
    Map<String, Object> mSelectDataMap_temp = new HashMap<>();
    private Map<String, Object> mSelectDataMap = new HashMap<>();

    /**
     * Stores the caller's map itself, not a copy. Rows consult it only when they are next bound.
     */
    public void setSelectList(Map<String, Object> selectDataMap) {
        mSelectDataMap = selectDataMap;
    }

}
