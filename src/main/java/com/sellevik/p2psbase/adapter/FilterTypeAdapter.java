/*
 * Shows a list of filter options, each a map with a display name under "str" and an id under
 * "int", and keeps the chosen ones in filterMap keyed by id. The constructor notes whether some
 * row has an empty id; that row acts as the "all" option. Binding colours each row from filterMap
 * and from an optional year-month limit. Clicks pass through the same limit and a region check,
 * then update filterMap as single or multi select. notifyDataSetChanged then rebinds every row.
 * Setters are expected before rows are bound or clicked.
 */
package com.sellevik.p2psbase.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The grouped adapter base supplies holder and child positions; rows come from the shared data
 * list.
 */
public class FilterTypeAdapter extends MyBaseAdapter<Map<String, Object>> {
    FilterTypeAdapter.OnItemClickLister onItemClickLister;
    private FilterTypeAdapter.OnItemClickLister onTitleUpdateCallBack;
    /**
     * True when at least one row has an empty "int"; switches on the collapse to the full
     * selection once every row except the "all" row is picked.
     */
    public boolean data_is_have_all = false;
    /**
     * Keys are row ids, values are the row maps; the "all" row is stored under the empty key.
     */
    public HashMap<String, Object> filterMap = new HashMap<>();
    private boolean isMonthFill;
    boolean isSingleProvince = true;
    boolean isSingleForGoods = true;
    /**
     * Maps whose keys are the ids allowed for region filtering; their keys are merged on each
     * click.
     */
    ArrayList<Map<String, Object>> allFilterMap = new ArrayList<>();
    boolean isAllFilterMap = false;//用来判断是否需要筛选是否能选择（浏览）问题
    int relation_client_region_type = 0;
    private String key = "";
    String unclick_end_year_month = "";//"年-月"格式，超出该年月的选项不可选
    String oneValue = "";//已选中的一级（年份）值

    /**
     * Scans the rows once and stops at the first empty id, so the flag reflects the list given
     * here.
     */
    public FilterTypeAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
        for (int i = 0; i < data.size(); i++) {
            if (StringUtil.isEmpty(JsonUtils.getMapStr(data.get(i), "int"))) {
                data_is_have_all = true;
                break;
            }
        }
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_filter;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        // Rows are indexed by childPosition alone; groupPosition plays no part in picking the row.
        final Map<String, Object> map = data.get(childPosition);
        TextView textView = (TextView) holder.get(R.id.tv_filter_name);
        if (isMonthFill) {
            View linearLayout = holder.get(R.id.ll_back);
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        String nameStr = JsonUtils.getMapStr(map, "str");
        String filterNo = JsonUtils.getMapStr(map, "int");
        textView.setText(nameStr);

        if (filterMap != null) {
            // A row is highlighted when its id is selected, or, with nothing selected, when it is
            // the "all" row.
            if (filterMap.containsKey(map.get("int") + "") || (filterMap.isEmpty() && StringUtil.isEmpty(filterNo))) {
                // Runs during binding, so in single mode the title callback fires for each
                // highlighted row every time the list is rebound.
                if (onTitleUpdateCallBack != null && isSingleForGoods) {
                    onTitleUpdateCallBack.setClick(map);
                }
                textView.setTextColor(mContext.getResources().getColor(R.color.blue_base));
                holder.get(R.id.img_select).setVisibility(View.VISIBLE);
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.get(R.id.img_select).setVisibility(View.GONE);
            }
        }

        // With a limit such as "10-4" the first part bounds the row ids and the second bounds the
        // ids once the chosen first-level value has reached the first part.
        if (StringUtil.isNotEmpty(unclick_end_year_month) && unclick_end_year_month.contains("-")) {
            String[] split = unclick_end_year_month.split("-");
            if (split.length == 2) {
                String year = split[0];
                String month = split[1];

                String int_ = JsonUtils.getMapStr(map, "int");
                // With limit "10-4", a row with id 11 is greyed and ids up to 10 stay black.
                if (StringUtil.parseInt(int_) <= StringUtil.parseInt(year)) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.black));
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.base_text_grey_color2));
                }

                // When a first-level value is set, this check overrides the colour chosen just
                // above.
                if (StringUtil.isNotEmpty(oneValue)) {
                    if (StringUtil.parseInt(oneValue) < StringUtil.parseInt(year)) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.black));
                    } else {
                        // With limit "10-4" and oneValue 10, row 4 stays black and row 5 is
                        // greyed; with oneValue 9 every row is black.
                        if (StringUtil.parseInt(int_) <= StringUtil.parseInt(month)) {
                            textView.setTextColor(mContext.getResources().getColor(R.color.black));
                        } else {
                            textView.setTextColor(mContext.getResources().getColor(R.color.base_text_grey_color2));
                        }
                    }
                }
            }
        }


        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = JsonUtils.getMapStr(map, "int");
                if (StringUtil.isNotEmpty(unclick_end_year_month) && unclick_end_year_month.contains("-")) {
                    String[] split = unclick_end_year_month.split("-");
                    if (split.length == 2) {
                        String year = split[0];
                        String month = split[1];
                        // Repeats the binding rule so that a greyed row also ignores clicks.
                        if (StringUtil.parseInt(id) > StringUtil.parseInt(year)) {
                            return;
                        } else if (StringUtil.isNotEmpty(oneValue)
                                && StringUtil.parseInt(oneValue) >= StringUtil.parseInt(year)
                                && StringUtil.parseInt(id) > StringUtil.parseInt(month)) {
                            return;
                        }
                    }
                }

                // Merges the keys of all allowed maps into one lookup; later maps overwrite values
                // for the same key.
                LinkedHashMap<String, Object> filterMap2 = new LinkedHashMap<>();
                for (int i = 0; i < allFilterMap.size(); i++) {
                    filterMap2.putAll(allFilterMap.get(i));
                    LogUtils.debug("filterMap2=" + filterMap2);
                }
                // With the check on, an id absent from the allowed keys is rejected for
                // province_id and city_id rows, with a toast, except city_id rows when the region
                // type is 2.
                if (isAllFilterMap && !filterMap2.containsKey(id)) {
                    String filed = JsonUtils.getMapStr(map, "field");
                    if (relation_client_region_type == 2 && "city_id".equals(filed)) {
                    } else {
                        if ("province_id".equals(filed) || "city_id".equals(filed)) {
                            ToastUtils.normal("选择城市与档案所在城市不一致，无法筛选");
                            LogUtils.debug("11111111111");
                            return;
                        }
                    }
                }
                // Multi-select path: the "all" row replaces everything, any other row toggles and
                // clears the "all" entry.
                if (!isSingleForGoods) {
                    if (StringUtil.isEmpty(id)) {
                        filterMap.clear();
                        filterMap.put(id, map);
                    } else {
                        if (filterMap.containsKey("")) {
                            JsonUtils.delMapElement(filterMap, "");
                        }

                        if (filterMap.containsKey(id)) {
                            JsonUtils.delMapElement(filterMap, id);
                        } else {
                            filterMap.put(id, map);
                        }

                        // With rows all, A, B and C, picking A, B and C leaves three entries,
                        // which equals 4 - 1, so the map is refilled with all four rows including
                        // the "all" row.
                        if (data_is_have_all && filterMap.size() == data.size() - 1) {
                            if (filterMap.containsKey("")) {
                                // The "all" key was removed above whenever the clicked id was not
                                // empty, so this path normally goes to the refill.
                                JsonUtils.delMapElement(filterMap, "");
                            } else {
                                filterMap.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    String filterIdId = JsonUtils.getMapStr(data.get(i), "int");
                                    filterMap.put(filterIdId, data.get(i));
                                }
                            }
                        }
                    }
                } else {
                    // In single mode each click replaces the selection with just this row.
                    if (isSingleProvince) {
                        filterMap.clear();
                        filterMap.put(id, map);
                    } else {
                        // Otherwise single mode toggles like the multi-select path, but unlike it,
                        // it still notifies the click listener below.
                        if (StringUtil.isEmpty(id)) {
                            filterMap.clear();
                            filterMap.put(id, map);
                        } else {
                            if (filterMap.containsKey("")) {
                                JsonUtils.delMapElement(filterMap, "");
                            }

                            if (filterMap.containsKey(id)) {
                                JsonUtils.delMapElement(filterMap, id);
                            } else {
                                filterMap.put(id, map);
                            }

                            // Same collapse as the multi-select branch, and likewise only when
                            // the data actually has an "all" row.
                            if (data_is_have_all && filterMap.size() == data.size() - 1) {
                                if (filterMap.containsKey("")) {
                                    JsonUtils.delMapElement(filterMap, "");
                                } else {
                                    filterMap.clear();
                                    for (int i = 0; i < data.size(); i++) {
                                        String filterIdId = JsonUtils.getMapStr(data.get(i), "int");
                                        filterMap.put(filterIdId, data.get(i));
                                    }
                                }
                            }
                        }
                    }

                    // Only the single-for-goods path reports the clicked row here; the
                    // multi-select path relies on filterMap alone.
                    if (onItemClickLister != null) {
                        onItemClickLister.setClick(map);
                    }

                }
                // Rebuilds every row so that highlights and greying follow the new filterMap.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnTitleUpdateCallBack(FilterTypeAdapter.OnItemClickLister onTitleUpdateCallBack) {
        this.onTitleUpdateCallBack = onTitleUpdateCallBack;
    }

    /**
     * When set, binding clears the row background to transparent.
     */
    public void setMonthFill(boolean b) {
        isMonthFill = b;
    }

    public interface OnItemClickLister {
        void setClick(Map<String, Object> map);
    }


    public void setItemClick(FilterTypeAdapter.OnItemClickLister o) {
        this.onItemClickLister = o;
    }

    public void setSingleProvince(boolean b) {
        isSingleProvince = b;
    }

    public void setSingleForGoods(boolean b) {
        isSingleForGoods = b;
    }

    /**
     * Stores the list by reference; later edits by the caller show up in the next click check.
     */
    public void setFilterMap(ArrayList<Map<String, Object>> filterMap, boolean isAllFilterMap, int relation_client_region_type) {
        this.allFilterMap = filterMap;
        this.isAllFilterMap = isAllFilterMap;
        this.relation_client_region_type = relation_client_region_type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUnclick_end_year_month(String unclick_end_year_month) {
        this.unclick_end_year_month = unclick_end_year_month;
    }

    /**
     * Holds the chosen first-level value against which the month part of the limit is applied.
     */
    public void setOneSelectValue(String oneSelectValue) {
        this.oneValue = oneSelectValue;
    }
}
