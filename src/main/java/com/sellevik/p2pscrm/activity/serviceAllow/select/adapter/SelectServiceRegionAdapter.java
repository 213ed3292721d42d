/*
 * Drives a two-level region picker in a grouped list: each entry of regionList is a province row
 * shown as a group header, and its "child" list supplies city rows that appear only while the
 * province map's "is_expan" flag is true. Selection state lives in two shared maps, select_region
 * and select_city, which both the header and the child click handlers rewrite and which bindData
 * can hand in from the caller. When single is "1", checkboxes are hidden, header taps only expand
 * or collapse, and a city tap stores the entries of the tapped province and city maps. Otherwise
 * taps toggle multi-selection by rules that fold all cities of a province into the province, and
 * all provinces into the "全国" key. After each multi-select change the listener receives a map
 * holding both selection maps under "province" and "city", and the list is rebound.
 */
package com.sellevik.p2pscrm.activity.serviceAllow.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.Map;

public class SelectServiceRegionAdapter extends BaseAdapter2 {
    OnItemClickListener2 onItemListener;
    private OnItemClickListener2 provenceItemListener;
    /**
     * Province rows, each a map read for "region_id", "region_name", "field" and "child", plus the
     * mutable "is_expan" flag. When every province gets selected, regionList.get(0) is stored as
     * the value of the "全国" key.
     */
    ArrayList<Map<String, Object>> regionList = new ArrayList<>();
    /**
     * In multi mode the keys are province ids, or the lone key "全国" standing for every province,
     * and the values are the province maps. In single mode it holds the entries of one province
     * map instead.
     */
    Map<String, Object> select_region = new LinkedTreeMap<>();
    /**
     * In multi mode these are the ids of cities picked one by one, kept only for provinces that
     * are not selected whole. In single mode it holds the entries of the picked city map.
     */
    Map<String, Object> select_city = new LinkedTreeMap<>();
    /**
     * Only "1" switches to single mode; the default "2" and any other value give multi-select.
     */
    String single = "2";

    public SelectServiceRegionAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        // Called on every multi-select change and on each single-mode city pick.
        this.onItemListener = listener;
    }

    public void setOnProvinceClickListener(OnItemClickListener2 listener) {
        this.provenceItemListener = listener;
    }


    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data must be a list of maps, or null, which getGroupCount treats as zero
        // groups. The selection maps keep whatever they held before. Always returns null.
        regionList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }


    /**
     * The given selection maps are kept by reference, so later taps edit the caller's maps in
     * place.
     */
    public <T> T bindData(T data, Map<String, Object> select_region, Map<String, Object> select_city, String single) {
        regionList = (ArrayList<Map<String, Object>>) data;
        this.select_region = select_region;
        this.select_city = select_city;
        this.single = single;
        notifyDataChanged();
        return null;
    }

    @Override
    public boolean hasHeader(int groupIndex) {
        return true;
    }

    @Override
    public int getGroupCount() {
        return regionList == null ? 0 : regionList.size();
    }

    @Override
    public int getHeaderLayout(int groupIndex) {
        return R.layout.item_select_region_province;
    }

    @Override
    public void onBindHeaderViewHolder(final BaseViewHolder holder, final int groupIndex) {
        super.onBindHeaderViewHolder(holder, groupIndex);
        // This is the live row map; the arrow and row handlers capture it and write "is_expan"
        // back into it.
        final Map<String, Object> map = regionList.get(groupIndex);

        final String region_id = JsonUtils.getMapStr(map, "region_id");

        LinearLayout ll_item_select_region = (LinearLayout) holder.get(R.id.ll_item_select_region);
        final AppCompatCheckBox cb_item_region = (AppCompatCheckBox) holder.get(R.id.cb_item_region);
        final IconTextView ictv_item_region = (IconTextView) holder.get(R.id.ictv_item_region);
        final IconTextView ictv_item_region_arrow = (IconTextView) holder.get(R.id.ictv_item_region_arrow);


        // A province shows checked when it is selected itself or when "全国" stands for all of them;
        // cities picked one by one never check their province row.
        cb_item_region.setChecked(select_region.containsKey("全国") || select_region.containsKey(region_id));
        ictv_item_region.setTextLeft(JsonUtils.getMapStr(map, "region_name"));
        final String from_field = JsonUtils.getMapStr(map, "field");
        // Rows whose field is "all_region_id" get no expand arrow; every other row can expand.
        if ("all_region_id".equals(from_field)) {
            ictv_item_region_arrow.setVisibility(View.GONE);
        } else {
            ictv_item_region_arrow.setVisibility(View.VISIBLE);
        }
        ictv_item_region_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flipping is_expan on the row map makes getChildrenCount report the city rows, or
                // zero, on the next rebind; the arrow turns to -180 degrees when opening and back
                // to 0 when closing.
                boolean is_expan = JsonUtils.getMapBool(map, "is_expan");

                map.put("is_expan", !is_expan);
                ictv_item_region_arrow.animate().setDuration(500).rotation(!is_expan ? -180 : 0).start();

                notifyDataSetChanged();

            }
        });

        // In single mode select_region holds the picked province's own entries, so its "region_id"
        // entry is compared with this row to colour the picked province blue.
        if ("1".equals(single)) { //单选-隐藏复选框
            holder.setVisible(R.id.fl_select, View.GONE);
            if (JsonUtils.getMapStr(select_region, "region_id").equals(region_id)) {
                ictv_item_region.setTextLeftColor(ResUtils.getColor(R.color.base_text_blue_color));
            } else {
                ictv_item_region.setTextLeftColor(ResUtils.getColor(R.color.base_text_black_color));
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In single mode, tapping a province only toggles its city list, the same as the
                // arrow; picking happens on city rows.
                if ("1".equals(single)) {
                    boolean is_expan = JsonUtils.getMapBool(map, "is_expan");

                    map.put("is_expan", !is_expan);
                    ictv_item_region_arrow.animate().setDuration(500).rotation(!is_expan ? -180 : 0).start();

                    notifyDataSetChanged();

                } else {
                    // Tapping the all_region_id row toggles "全国": deselecting clears everything,
                    // and selecting replaces every province and city with that single key.
                    if ("all_region_id".equals(from_field)) {
                        if (select_region.containsKey("全国")) {
                            select_city.clear();
                            select_region.clear();
                        } else {
                            select_city.clear();
                            select_region.clear();
                            select_region.put("全国", map);
                        }
                    } else {
                        if (select_region.containsKey("全国")) {
                            // With "全国" set, tapping a province means every province except this
                            // one, so the key is replaced by explicit entries for all other rows,
                            // skipping the row named "全国" and the tapped one. Example: rows 全国, A,
                            // B, C with 全国 selected; tapping B leaves {A, C}.
                            JsonUtils.delMapElement(select_region, "全国");
                            //取消全国的时候  其他的要保留
                            for (int j = 0; j < regionList.size(); j++) {
                                Map<String, Object> pro_map = regionList.get(j);
                                final String pro_id = JsonUtils.getMapStr(pro_map, "region_id");
                                if ("全国".equals(JsonUtils.getMapStr(pro_map, "region_name"))) {
                                    continue;
                                }
                                if (region_id.equals(pro_id)) {
                                    continue;
                                }
                                select_region.put(pro_id, pro_map);
                            }

                        } else {
                            // Without "全国", only this province is toggled.
                            if (select_region.containsKey(region_id)) {
                                JsonUtils.delMapElement(select_region, region_id);
                            } else {
                                select_region.put(region_id, map);
                            }

                            // 判断是否全部省都已选中，同时删除所点省对应的市
                            boolean is_all_select = true;
                            // One pass checks whether every province (rows named "全国" skipped) is
                            // now selected, and drops the tapped province's cities from
                            // select_city whether it was turned on or off, so its cities never
                            // stay listed next to it.
                            for (int j = 0; j < regionList.size(); j++) {
                                Map<String, Object> pro_map = regionList.get(j);
                                final String pro_id = JsonUtils.getMapStr(pro_map, "region_id");
                                if ("全国".equals(JsonUtils.getMapStr(pro_map, "region_name"))) {
                                    continue;
                                }
                                if (!select_region.containsKey(pro_id)) {
                                    is_all_select = false;
                                }
                                // 删除所点省对应的市
                                if (region_id.equals(pro_id)) {
                                    final ArrayList<Map<String, Object>> pro_child = JsonUtils.getArray(pro_map, "child");
                                    for (int i1 = 0; i1 < pro_child.size(); i1++) {
                                        String cid = JsonUtils.getMapStr(pro_child.get(i1), "region_id");
                                        if (select_city.containsKey(cid)) {
                                            JsonUtils.delMapElement(select_city, cid);
                                        }
                                    }
                                }
                            }
                            //[选择全部省后直接选择全国]
                            if (is_all_select) {
                                // Example: with rows 全国, A, B and A selected, tapping B makes
                                // select_region {A, B}; every province is then in, so it collapses
                                // to the one key "全国" mapped to row 0.
                                select_region.clear();
                                select_region.put("全国", regionList.get(0));
                            }
                        }
                    }

                    // The listener gets the adapter's own two maps under "province" and "city",
                    // with the group index as the position.
                    if (onItemListener != null) {
                        Map<String, Object> permap = new LinkedTreeMap<>();
                        permap.put("province", select_region);
                        permap.put("city", select_city);

                        onItemListener.onItemClick(view, groupIndex, permap);
                    }
                    notifyDataChanged(); //两种情况都要刷新
                }
            }
        };

        ll_item_select_region.setOnClickListener(onClickListener);
        holder.get(R.id.view_check_click).setOnClickListener(onClickListener);

    }

    @Override
    public int getChildrenCount(int groupIndex) {
        // Cities are counted only for expanded provinces; a missing "child" list counts as zero.
        final Map<String, Object> map = regionList.get(groupIndex);
        boolean is_expan = JsonUtils.getMapBool(map, "is_expan");

        if (is_expan) {
            final ArrayList<Map<String, Object>> pro_child = JsonUtils.getArray(map, "child");
            return pro_child == null ? 0 : pro_child.size();
        } else {
            return 0;
        }

    }

    @Override
    public int getChildLayout(int groupIndex) {
        // Cities use the same row layout as provinces; onBindChildViewHolder shows view_city and
        // hides the arrow to set them apart.
        return R.layout.item_select_region_province;
    }


    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupIndex, final int childIndex) {

        final Map<String, Object> province_map = regionList.get(groupIndex);

        final String province_id = JsonUtils.getMapStr(province_map, "region_id");
        // A child is bound only when getChildrenCount found this list, so it holds at least
        // childIndex + 1 entries here.
        final ArrayList<Map<String, Object>> pro_child = JsonUtils.getArray(province_map, "child");
        final Map<String, Object> city_map = pro_child.get(childIndex);
        final String city_id = JsonUtils.getMapStr(city_map, "region_id");


        LinearLayout ll_item_select_region = (LinearLayout) holder.get(R.id.ll_item_select_region);
        final AppCompatCheckBox cb_item_region = (AppCompatCheckBox) holder.get(R.id.cb_item_region);
        final IconTextView ictv_item_region = (IconTextView) holder.get(R.id.ictv_item_region);
        final IconTextView ictv_item_region_arrow = (IconTextView) holder.get(R.id.ictv_item_region_arrow);
        holder.setVisible(R.id.view_city, View.VISIBLE);
        ictv_item_region_arrow.setVisibility(View.GONE);

        ictv_item_region.setTextLeft(JsonUtils.getMapStr(city_map, "region_name"));
        // 父父父级全国
        boolean is_checked = select_region.containsKey("全国") ||
                //父父级如果选了省
                select_region.containsKey(province_id) ||
                        //点中的本身
                        select_city.containsKey(city_id);

        cb_item_region.setChecked(is_checked);

        if ("1".equals(single)) { //单选-隐藏复选框
            holder.setVisible(R.id.fl_select, View.GONE);
            // In single mode select_city holds the picked city's entries, so its "region_id" entry
            // marks this row blue when it matches.
            if (JsonUtils.getMapStr(select_city, "region_id").equals(city_id)) {
                ictv_item_region.setTextLeftColor(ResUtils.getColor(R.color.base_text_blue_color));
            } else {
                ictv_item_region.setTextLeftColor(ResUtils.getColor(R.color.base_text_black_color));
            }
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single mode does not keep key maps. The fields are refilled with the entries of
                // the tapped province and city maps. That is why the header and child binds read
                // "region_id" straight out of them.
                if ("1".equals(single)) {
                    select_city.clear();
                    select_region.clear();
                    select_region.putAll(province_map);
                    select_city.putAll(city_map);
                    if (onItemListener != null) {
                        Map<String, Object> permap = new LinkedTreeMap<>();
                        permap.put("province", select_region);
                        permap.put("city", select_city);

                        // Here the position passed is the child index, not the group index.
                        onItemListener.onItemClick(view, childIndex, permap);
                    }
                } else {
                    // With "全国" set, tapping a city deselects only that city: every other province
                    // is added whole, and this province is split into its other cities. Example:
                    // rows 全国, A, B, where B has cities b1 and b2; tapping b1 gives select_region
                    // {A} and select_city {b2}.
                    if (select_region.containsKey("全国")) { //先选了全国再从市选

                        //去掉全国 激活其它省
                        JsonUtils.delMapElement(select_region, "全国");

                        for (int j = 0; j < regionList.size(); j++) {
                            Map<String, Object> pro_map = regionList.get(j);
                            final String pro_id = JsonUtils.getMapStr(pro_map, "region_id");
                            if ("全国".equals(JsonUtils.getMapStr(pro_map, "region_name"))) {
                                continue;
                            }
                            if (province_id.equals(pro_id)) {
                                final ArrayList<Map<String, Object>> c = JsonUtils.getArray(pro_map, "child");
                                for (int k = 0; k < c.size(); k++) {
                                    final Map<String, Object> cmap = c.get(k);
                                    String cid = JsonUtils.getMapStr(cmap, "region_id");
                                    //要先排除掉自己点的城市
                                    if (city_id.equals(cid)) {
                                        continue;
                                    }
                                    //激活其它城市
                                    select_city.put(cid, cmap);
                                }
                            } else {
                                select_region.put(pro_id, pro_map);
                            }
                        }

                    } else {
                        // This province was selected whole, so it is replaced by all its cities
                        // except the tapped one, which deselects just that city.
                        if (select_region.containsKey(province_id)) { //选了省的情况下从市选

                            JsonUtils.delMapElement(select_region, province_id);
                            for (int j = 0; j < pro_child.size(); j++) {
                                final Map<String, Object> child_map = pro_child.get(j);
                                String child_id = JsonUtils.getMapStr(child_map, "region_id");

                                if (city_id.equals(child_id)) {
                                    continue;
                                }

                                select_city.put(child_id, child_map);
                            }

                        } else { //省未选 切换所点的市
                            if (select_city.containsKey(city_id)) {
                                JsonUtils.delMapElement(select_city, city_id);
                            } else {
                                select_city.put(city_id, city_map);
                            }
                            // If the toggle leaves every city of this province picked, the cities
                            // are folded into the province entry. Example: P has p1 and p2 with p1
                            // picked; tapping p2 gives {p1, p2}, so P goes into select_region and
                            // both cities leave select_city.
                            boolean is_all_select_city = true;
                            for (int j = 0; j < pro_child.size(); j++) {
                                final Map<String, Object> child_map = pro_child.get(j);
                                String choose_city_id = JsonUtils.getMapStr(child_map, "region_id");
                                is_all_select_city &= select_city.containsKey(choose_city_id);
                            }
                            if (is_all_select_city) {
                                //当前省的市全选了，直接点中省
                                select_region.put(province_id, province_map);
                                //取消当前省下已选的市;
                                for (int j = 0; j < pro_child.size(); j++) {
                                    String choose_city_id = JsonUtils.getMapStr(pro_child.get(j), "region_id");
                                    JsonUtils.delMapElement(select_city, choose_city_id);
                                }
                            }


                            //判断是否全部省都已选中，是则只选全国
                            boolean is_all_select_region = true;
                            // A promotion can complete the set of provinces, so the same collapse
                            // to "全国" as in the header handler follows, skipping rows named "全国".
                            for (int j = 0; j < regionList.size(); j++) {
                                Map<String, Object> pro_map = regionList.get(j);
                                final String choose_pro_id = JsonUtils.getMapStr(pro_map, "region_id");
                                if ("全国".equals(JsonUtils.getMapStr(pro_map, "region_name"))) {
                                    continue;
                                }
                                is_all_select_region &= select_region.containsKey(choose_pro_id);
                            }
                            if (is_all_select_region) {
                                select_region.clear();
                                select_region.put("全国", regionList.get(0));
                            }

                        }
                    }

                    // The whole list is rebound. The nationwide row and this group's header can
                    // both change when cities are promoted to or demoted from the province.
                    notifyDataChanged();
                    if (onItemListener != null) {
                        Map<String, Object> permap = new LinkedTreeMap<>();
                        permap.put("province", select_region);
                        permap.put("city", select_city);

                        // Here the listener is called after the rebind, while the header handler
                        // calls it before.
                        onItemListener.onItemClick(view, childIndex, permap);
                    }


                }

            }
        };
        ll_item_select_region.setOnClickListener(onClickListener);
        holder.get(R.id.view_check_click).setOnClickListener(onClickListener);
    }

    private boolean loopProvince(ArrayList<Map<String, Object>> select_region_data, boolean contains_all, String city_id) {
        return contains_all;
    }

}
