/*
 * Shows a list of article entries with a title, a date and an optional image. Data arrives through
 * the two-argument bindData, which stores the list and the image flag together before refreshing,
 * so every bound row reads the same flag. getChildrenCount sizes the group from the list, or zero
 * if it is null.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail.adapter;

import android.content.Context;
import android.view.View;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class YltReadAdapter extends BaseAdapter2 {
    ArrayList<Map<String, Object>> questionnaireList = new ArrayList<>();
    /**
     * Applies to every row at once and is set only by the two-argument bindData.
     */
    private boolean is_show_img = false;

    public YltReadAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }

    public <T> T bindData(T data, boolean is_show_img) {
        this.questionnaireList = (ArrayList<Map<String, Object>>) data;
        this.is_show_img = is_show_img;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return questionnaireList == null ? 0 : questionnaireList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_ylt_article;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition,
                                         int childPosition) {

        // Row text comes from the map at childPosition; groupPosition is not used.
        holder.setText(R.id.tv_article_title, JsonUtils.getMapStr(questionnaireList.get(childPosition),"title"));
        holder.setText(R.id.tv_article_date, JsonUtils.getMapStr(questionnaireList.get(childPosition),"date"));
        // Visibility is set on each bind, so recycled rows follow the current flag rather than an
        // earlier one.
        holder.setVisible(R.id.iv_ylt,is_show_img?View.VISIBLE:View.GONE);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

}
