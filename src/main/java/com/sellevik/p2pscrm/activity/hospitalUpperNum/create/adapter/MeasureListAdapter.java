/*
 * Lists measures as checkable rows, one per entry of a map from measure id to title, and tracks
 * which ids are selected. bindData sets the map and seeds the selection from a comma-separated id
 * string. MeasureClickListener toggles ids in measureArr and refreshes the list. Each bind of a
 * selected row adds its title to measureTitleArr and passes both lists to the select callback.
 * getSelectMap turns the selection back into comma-joined "measure" and "measure_title" strings.
 */
package com.sellevik.p2pscrm.activity.hospitalUpperNum.create.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class MeasureListAdapter extends BaseAdapter2 {

    /**
     * Starts empty, so counts and binds made before bindData show no rows.
     */
    private Map<String, Object> data = new LinkedTreeMap<>();

    /**
     * Selected ids, visible to the package so MeasureClickListener can toggle them; they may
     * include ids that are not keys of data.
     */
    ArrayList<String> measureArr = new ArrayList<>();
    /**
     * Filled only while rows are bound and cleared on every click, so it holds titles of selected
     * rows bound since the last change.
     */
    ArrayList<String> measureTitleArr = new ArrayList<>();

    public MeasureListAdapter(Context context) {
        super(context);
    }

    private OnItemClickListener2 mOnItemClickListener2;

    public void setOnSelectCallBackListener(OnItemClickListener2 onItemClickListener) {
        this.mOnItemClickListener2 = onItemClickListener;
    }

    /**
     * The measure string is split on commas without trimming: "2,5," gives "2" and "5" (trailing
     * empties are dropped), " 5" stays " 5", and "" gives one empty id. The method returns null.
     */
    public <T> T bindData(T t, String measure) {
        this.data = (Map<String, Object>) t;

        // Clearing first makes the new string replace any earlier selection instead of adding to
        // it.
        measureArr.clear();
        measureTitleArr.clear();

        String[] measureStr = measure.split(",");

        for (int i = 0; i < measureStr.length; i++) {
            measureArr.add(measureStr[i]);
        }

        notifyDataChanged();
        return null;
    }


    /**
     * Joins the selected ids and their titles with commas through StringUtil.append. Titles
     * follow the order of the selected ids that are keys of the data map.
     */
    public Map<String, Object> getSelectMap() {
        Map<String, Object> selectValues = new LinkedTreeMap<>();

        StringBuffer measureIds = new StringBuffer();
        StringBuffer measureTitles = new StringBuffer();

        // Every selected id goes into "measure", even one with no entry in data.
        for (int i = 0; i < measureArr.size(); i++) {
            StringUtil.append(measureIds, measureArr.get(i), ",");
        }

        for (int i = 0; i < measureArr.size(); i++) {
            String selectedId = measureArr.get(i);
            // Titles are added only for ids found in data; for example, a selection of 2 and 9
            // with keys 1 to 5 gives the title of 2 alone.
            if (data != null && data.containsKey(selectedId)) {
                StringUtil.append(measureTitles, JsonUtils.getMapStr(data, selectedId), ",");
            }
        }


        selectValues.put("measure_title", measureTitles.toString());
        selectValues.put("measure", measureIds.toString());

        return selectValues;

    }

    @Override
    public int getChildrenCount(int i) {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_measure_list;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        TextView tv_measure_title = holder.get(R.id.tv_measure_title);
        AppCompatCheckBox cb_measure_title = holder.get(R.id.cb_measure_title);


        // The key list is rebuilt on each bind, so childPosition indexes the current map's key
        // order.
        ArrayList<String> keyArr = new ArrayList<>(data.keySet());
        String id = keyArr.get(childPosition);

        tv_measure_title.setText(JsonUtils.getMapStr(data, id));
        // The check state is set from the selection on every bind, so a reused row view never
        // keeps an old state.
        cb_measure_title.setChecked(measureArr.contains(id));

        // The callback fires on bind, not on tap: once for each selected row that is bound, so a
        // refresh with three selected visible rows sends three calls.
        if (measureArr.contains(id)) {
            if (!measureTitleArr.contains(JsonUtils.getMapStr(data, id))) {
                measureTitleArr.add(JsonUtils.getMapStr(data, id));
            }

            if (mOnItemClickListener2 != null) {
                Map<String, Object> valuesMap = new LinkedTreeMap<>();
                // The live lists are passed rather than copies, so the receiver sees later changes
                // to them.
                valuesMap.put("measureArr", measureArr);
                valuesMap.put("measureTitleArr", measureTitleArr);

                mOnItemClickListener2.onItemClick(holder.get(R.id.view_click_measure_item), childPosition, valuesMap);
            }
        }

        // A new listener is made on each bind so that it holds this row's id.
        holder.get(R.id.view_click_measure_item).setOnClickListener(new MeasureClickListener(this, id));
    }

    @Override
    public <T> T bindData(T t) {
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
    }
}
