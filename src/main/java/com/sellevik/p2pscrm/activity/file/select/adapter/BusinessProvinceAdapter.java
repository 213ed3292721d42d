/*
 * Shows regions as a multi-select list with checkboxes and letter headers. Each row shows its
 * header letter only when that letter differs from the previous row's, so headers group correctly
 * only if the data arrive ordered by pinyin. The selection lives in select_region_id, keyed by
 * region id. BusinessProvinceClickListener toggles entries in that map and refreshes the list, and
 * getSelectId rewrites the names of selected entries from the current data.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessProvinceAdapter extends BaseAdapter2 {

    /**
     * Maps each selected region_id string to a region name. BusinessProvinceClickListener adds and
     * removes keys here directly.
     */
    Map<String, Object> select_region_id = new HashMap();
    ArrayList<Map<String, Object>> data = new ArrayList<>();

    public BusinessProvinceAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // This one-argument form replaces the rows but keeps the current selection.
        this.data = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T data, Map<String, Object> select_region_id) {
        // The caller's map is kept by reference, so later taps change it. It must not be null,
        // because onBindChildViewHolder and getSelectId call containsKey on it.
        this.select_region_id = select_region_id;
        this.data = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) { return data == null ? 0 : data.size(); }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_widget_letter_text_subtext_m_s;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        Map itemMap = data.get(childPosition);


        String text = itemMap.get("region_name") + "";
        // Ids become strings here, so selection keys must use the string form. For example,
        // region_id 11 matches only the key "11".
        String region_id = itemMap.get("region_id") + "";

        holder.setText(R.id.tv_crm_widget_text, text);
        TextView tv_crm_widget_letter = holder.get(R.id.tv_crm_widget_letter);
        CheckBox cb_item_widget_text_multiple = holder.get(R.id.cb_item_widget_text_multiple);
        cb_item_widget_text_multiple.setVisibility(View.VISIBLE);

        String pinyin = itemMap.get("pinyin") + "";
        // Takes the uppercased first character, or '0' when the pinyin is empty. A missing pinyin
        // becomes the text "null" and so files under N.
        char first = StringUtil.isNotEmpty(pinyin.toUpperCase()) ? pinyin.toUpperCase().charAt(0) : '0';
        String letter = (first + "").toUpperCase();

        // The first row always shows its letter, and later rows compare with the row above. For
        // example, beijing, baoding and chongqing show B, a hidden header, then C.
        if (childPosition == 0) {
            tv_crm_widget_letter.setVisibility(View.VISIBLE);
            tv_crm_widget_letter.setText(letter);
        } else {
            String pinyin_last = data.get(childPosition - 1).get("pinyin") + "";
            char last_first = StringUtil.isNotEmpty(pinyin_last.toUpperCase()) ? pinyin_last.toUpperCase().charAt(0) : '0';
            String letter_last = (last_first + "").toUpperCase();
            if (letter.equals(letter_last)) {
                // INVISIBLE keeps the header's space, whereas GONE would remove it.
                tv_crm_widget_letter.setVisibility(View.INVISIBLE);
            } else {
                tv_crm_widget_letter.setVisibility(View.VISIBLE);
                tv_crm_widget_letter.setText(letter);
            }
        }


        // The checkbox is set in both branches because reused rows carry their old state.
        if (select_region_id.containsKey(region_id)) {
            cb_item_widget_text_multiple.setChecked(true);
        } else {
            cb_item_widget_text_multiple.setChecked(false);
        }

        // One listener serves both views, so a tap on either one toggles the same region.
        BusinessProvinceClickListener listener = new BusinessProvinceClickListener(this, region_id, text);
        holder.get(R.id.v_item_crm_userlist_click_view).setOnClickListener(listener);
        holder.get(R.id.ll_crm_item_widget_letter).setOnClickListener(listener);
    }

    /**
     * Refreshes the name of each selected id that is found in the current data. Selected ids
     * missing from the data keep their stored value. The live map is returned, not a copy.
     */
    public Map<String, Object> getSelectId() {
        for (int i = 0; i < data.size(); i++) {
            String big_type_name = data.get(i).get("region_name") + "";
            String big_type_id = data.get(i).get("region_id") + "";
            if (select_region_id.containsKey(big_type_id)) {
                select_region_id.put(big_type_id, big_type_name);
            }
        }
        return select_region_id;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {}
}
