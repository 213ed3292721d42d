/*
 * Turns a list of key-value rows into list rows showing rank, avatar, name, quarter and score.
 * Either bindData replaces the whole list and asks the base adapter to redraw. getChildrenCount
 * and onBindChildViewHolder then read that same list, so data must be bound before rows can
 * appear.
 */
package com.sellevik.p2pscrm.activity.diligence.adapter;

import android.content.Context;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Map;

public class DiligenceListAdapter extends BaseAdapter2 {
    /**
     * Holds the rows. Each bind swaps in the caller's list by reference.
     */
    private ArrayList<Map<String, Object>> diligenceList = new ArrayList();
    private boolean isfiter = false;

    public DiligenceListAdapter(Context context) {
        super(context);
    }

    /**
     * The payload is cast unchecked to ArrayList, so passing anything that is not an ArrayList
     * throws ClassCastException here. The method always returns null.
     */
    @Override public <T> T bindData(T data) {
        diligenceList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data,boolean isfiter) {
        diligenceList = (ArrayList<Map<String, Object>>) data;
        this.isfiter=isfiter;
        notifyDataChanged();
        return null;
    }

    @Override public void setOnItemClickListener(OnItemClickListener2 onItemClicker) {

    }

    @Override public int getChildrenCount(int groupPosition) {
        // A null list gives zero rows instead of throwing. groupPosition is ignored, so every
        // group reports the same count; for example, 3 maps give 3 rows.
        return diligenceList == null ? 0 : diligenceList.size();
    }

    @Override public int getChildLayout(int groupPosition) {
        return R.layout.item_diligence_list;
    }

    @Override public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int position) {
        // Rows are looked up only by child position, so the same map is shown at that position in
        // any group.
        Map<String, Object> entity = diligenceList.get(position);

        TextView tv_rank = holder.get(R.id.tv_rank);
        QMUIRadiusImageView qmiv_crm_user_head_img = holder.get(R.id.qmiv_crm_user_head_img);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_quarter = holder.get(R.id.tv_quarter);
        TextView tv_score = holder.get(R.id.tv_score);

        String sort_int= JsonUtils.getMapStr(entity,"sort_int");
        if(isfiter){
            tv_rank.setText(sort_int);
        }else{
            tv_rank.setText(sort_int);
        }

        String gender= JsonUtils.getMapStr(entity,"gender");
        String head_pic= JsonUtils.getMapStr(entity,"head_pic");
        String accountscore= JsonUtils.getMapStr(entity,"accountscore");
        String quarter_desc= JsonUtils.getMapStr(entity,"quarter_desc");
        String realname= JsonUtils.getMapStr(entity,"realname");

        IconUtils.setUserHeadImg(qmiv_crm_user_head_img, gender, head_pic);
        tv_name.setText(realname);
        tv_quarter.setText(quarter_desc);
        // The score goes through StringUtil.checkValTo0 before the unit 分 is appended; a value of
        // 85 that passes through unchanged shows as 85分.
        tv_score.setText(StringUtil.checkValTo0(accountscore)+"分");
    }
}
