/*
 * Shows departments as a multiple-choice list. Each row's text is the map's title, and its check
 * box is ticked when the row's crm_direct_dep_id is a key of selectDepMap. Selection lives only in
 * that map, keyed by id, so ticks follow ids rather than positions. Taps on the row or its
 * view_click overlay go through DepClickListener, which toggles the id and reports the map.
 */
package com.sellevik.p2pswidget.popwindow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.Map;

public class DepListPopAdapter extends BaseAdapter2 {

    OnItemClickListener2 mOnItemClickListener2;
    ArrayList<Map<String,Object>> depList = new ArrayList<>();
    /**
     * Gson's LinkedTreeMap iterates in insertion order, so the reported selection lists
     * departments in the order they were ticked.
     */
    Map<String, Object> selectDepMap = new LinkedTreeMap<>();

    public DepListPopAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        mOnItemClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T t) {
        // Keeps the current selection, so ids absent from the new list stay selected but have no
        // row.
        depList = (ArrayList <Map<String,Object>>) t;
        notifyDataChanged();
        return null;
    }
    public <T> T bindData(T t, Map<String, Object> selectDepMap) {
        depList = (ArrayList <Map<String,Object>>) t;
        // The selection becomes whatever ObjectUtils.cloneMap returns for the given map, replacing
        // any earlier selection.
        this.selectDepMap = ObjectUtils.cloneMap(selectDepMap);
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        return depList == null ? 0 : depList.size();
    }

    @Override
    public int getChildLayout(int type) {
        return  R.layout.widget_item_text_ver_center3_multiple;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        baseViewHolder.setText(R.id.tv_widget_list_ver_center_text, JsonUtils.getMapStr(depList.get(childPosition),"title") );
        AppCompatCheckBox cb_widget_list_img_text = baseViewHolder.get(R.id.cb_widget_list_img_text);
        View view_click = baseViewHolder.get(R.id.view_click);
        LinearLayout ll_widget_text_ver_cen_item = baseViewHolder.get(R.id.ll_widget_text_ver_cen_item);
        String depId =  JsonUtils.getMapStr(depList.get(childPosition),"crm_direct_dep_id");
        cb_widget_list_img_text.setChecked(selectDepMap.containsKey(depId));
        // One listener serves both views, so a tap on either toggles the same id once.
        View.OnClickListener listener =new DepClickListener(this, depId, childPosition);
        view_click.setOnClickListener(listener);
        ll_widget_text_ver_cen_item.setOnClickListener(listener);
    }

}
