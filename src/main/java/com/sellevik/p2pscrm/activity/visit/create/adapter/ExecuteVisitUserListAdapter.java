/*
 * Binds the people list for choosing a single executor. Each row shows an initial-letter header,
 * an avatar, a name and a quarter-plus-department line, and the selected row also gets a tick icon
 * and a blue background. The list arrives through bindData. Selection is held in each bean's
 * select flag, which ExecuteVisitUserClickListener sets before refreshing everything through
 * notifyDataChanged. That listener reads this adapter's package-visible list and item listener
 * directly.
 */
package com.sellevik.p2pscrm.activity.visit.create.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.create.model.ExecuteVisitUserListModel;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class ExecuteVisitUserListAdapter extends BaseAdapter2 {

    OnItemClickListener2 mOnItemClickListener2;

    List<ExecuteVisitUserListModel.DataBean> mDataBeanList;

    public ExecuteVisitUserListAdapter(Context context) {
        super(context);

    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast to a List of DataBean. The whole list is redrawn and the same object is
        // returned.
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

        String whole_pinyin = mDataBeanList.get(childPosition).getRealname_pinyin().toUpperCase();
        // The section letter is the first character of the upper-cased pinyin name, or '0' when
        // that name is empty.
        char currentCharacter = StringUtil.isNotEmpty(whole_pinyin) ? whole_pinyin.charAt(0) : '0';
        String character_str = (currentCharacter + "").toUpperCase();
        TextView tv_alpha = holder.get(R.id.tv_crm_distribution_letter);
        // The first row always shows its letter. Later rows show it only when it differs from the
        // row above, so Chen, Cui, Deng give C, hidden, D. INVISIBLE keeps the header's space.
        if (childPosition == 0) {
            tv_alpha.setVisibility(View.VISIBLE);
            tv_alpha.setText(character_str);
        } else {
            String preWhole_pinyin = mDataBeanList.get(childPosition - 1).getRealname_pinyin().toUpperCase();
            char lastCharacter = StringUtil.isNotEmpty(preWhole_pinyin) ? preWhole_pinyin.charAt(0) : '0';
            String character_pre_str = (lastCharacter + "").toUpperCase();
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
            // With no picture URL, gender 1 loads one default drawable and any other value loads
            // the other.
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

        // The bean flag drives both the tick and the background, so each rebind restores a row's
        // look from data alone. Unselected rows are reset to the ripple drawable because views are
        // reused.
        if (mDataBeanList.get(childPosition).isSelect()) {
            holder.setVisible(R.id.ictv_item_crm_text_single, View.VISIBLE);
            holder.setText(R.id.ictv_item_crm_text_single, R.string.icon_single_yes);

            ll_parent.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
        } else {
            holder.setVisible(R.id.ictv_item_crm_text_single, View.GONE);
            ll_parent.setBackgroundResource(R.drawable.widget_ripple_bg);
        }

        View v_click = holder.get(R.id.v_item_crm_userlist_click_view);
        // Each bind creates a listener for this position. The overlay view and the row container
        // share it.
        ExecuteVisitUserClickListener clickListener = new ExecuteVisitUserClickListener(this, childPosition);
        v_click.setOnClickListener(clickListener);
        ll_parent.setOnClickListener(clickListener);

        mPreviousLetter = currentCharacter;
    }

}
