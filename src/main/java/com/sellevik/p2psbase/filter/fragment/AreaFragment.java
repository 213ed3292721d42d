/*
 * Three-level region picker in which provinces, their cities and their areas each show in a list,
 * and choosing an entry fills the next list from that entry's "child" list. The region tree is
 * fetched once over the network and given an empty-id "all" entry at the top of each level.
 * prepareFragment then runs again to label the nodes and build the views. putData supplies the
 * shared map and a previous "screenValue" selection, which initView restores, and getData reads
 * each adapter's filterMap keys back into screenValue. The three click handlers chain so that each
 * level rebuilds the levels below it.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.FilterTypeAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Description:地区List（包含全国）
 */
public class AreaFragment extends BaseFilterFragment {
    /**
     * Province, city and area lists, from the top of the hierarchy down.
     */
    private P2PSRecyclerView listView, listView_two, listView_three;
    /**
     * One adapter per list; the keys of each filterMap are the selected region ids that getData
     * reads. The city and area adapters are replaced whenever a level above them is clicked.
     */
    private FilterTypeAdapter pAdapter, cAdapter, aAdapter;
    private BaseActivity mContext;
    /**
     * Region tree: each province map may hold a "child" list of cities, and each city may hold a
     * "child" list of areas. It stays null until the network request succeeds.
     */
    private ArrayList<Map<String, Object>> regionList;
    /**
     * Holds one map per entry of "threeRegionListMap", keyed by region id with the level's field
     * name as value; it is handed to every adapter together with the two settings below.
     */
    private ArrayList<Map<String, Object>> allFilterMap = new ArrayList<>();
    private boolean isAllFilterMap = false;
    private boolean isHaveAll;
    private int relation_client_region_type = 0;//0默认
    private boolean only_province = false;//只选到省级
    private boolean isAllProvince = false;//true时请求带is_all=1，查询所有省
    private boolean isSingleProvince = false;
    private String title = "";

    private HashMap<String, Object> allData = new HashMap<>();
    private HashMap<String, String> screenValue = new HashMap<>();
    private StringBuilder province_name = new StringBuilder();

    @Override
    public int bindLayoutID() {
        return R.layout.fragment_area;
    }

    @Override
    public void initFragmentData(HashMap<String, Object> map) {
        // When "only_province" is present, "isAllProvince" and "isSingleProvince" must be present
        // too, as Booleans, because the casts unbox them.
        if (map.containsKey("only_province")){
            only_province = (boolean) map.get("only_province");
            isAllProvince = (boolean) map.get("isAllProvince");
            isSingleProvince = (boolean) map.get("isSingleProvince");
        }
    }

    @Override
    public void putData(HashMap<String, Object> data) {
        if (data != null) {
            allData = data;
            if (allData.containsKey("screenValue")) {
                // screenValue becomes the caller's own map, so getData and setClear write straight
                // into it.
                screenValue = (HashMap<String, String>) allData.get("screenValue");
            }


            if (data != null && data.containsKey("threeRegionListMap")) {
                Map<String, Object> threeRegionListMap = JsonUtils.getMap(data, "threeRegionListMap");
                Iterator<String> keyValueIterator = threeRegionListMap.keySet().iterator();
                while (keyValueIterator.hasNext()){
                    String key = keyValueIterator.next();
                    Map<String, Object> map = JsonUtils.getMap(threeRegionListMap, key);
                    String province_id = JsonUtils.getMapStr(map, "province_id");
                    String city_id = JsonUtils.getMapStr(map, "city_id");
                    String area_id = JsonUtils.getMapStr(map, "area_id");

                    // Id and field name swap roles here: province 11 with city 1101 and no area
                    // gives {"11"="province_id", "1101"="city_id"}, kept in insertion order. Each
                    // putData call appends to allFilterMap, and nothing in this class clears it.
                    Map<String, Object> map_temp = new LinkedHashMap<String, Object>();
                    map_temp.put(province_id, "province_id");

                    if (StringUtil.isNotEmpty(city_id)) {
                    map_temp.put(city_id, "city_id");
                    }
                    if (StringUtil.isNotEmpty(area_id)) {
                    map_temp.put(area_id, "area_id");
                    }
                    allFilterMap.add(map_temp);
                }

            }

            // Only the key's presence matters; its value is not read.
            if (data != null && data.containsKey("isAllRegionFilterMap")) {
                isAllFilterMap = true;
            }
            if (data != null && data.containsKey("relation_client_region_type")) {
                relation_client_region_type = JsonUtils.getMapInt(data, "relation_client_region_type");
            }

        }
    }

    @Override
    public HashMap<String, Object> getData() {

        if (pAdapter != null) {
            // Several provinces may be selected. Their ids and names are joined with commas in the
            // order the filterMap yields them, and names come only from values that are maps.
            StringBuilder s_region_id = new StringBuilder();
            StringBuilder s_region_name = new StringBuilder();
            Iterator<String> keyValueIterator = pAdapter.filterMap.keySet().iterator();
            while (keyValueIterator.hasNext()) {
                String next = keyValueIterator.next();
                StringUtil.append(s_region_id, next, ",");
                if (pAdapter.filterMap.get(next) instanceof Map<?, ?>) {
                    Map<String, Object> map = (Map<String, Object>) pAdapter.filterMap.get(next);
                    StringUtil.append(s_region_name, JsonUtils.getMapStr(map, "str"), ",");
                }
            }
            screenValue.put("province_id", s_region_id.toString());
            screenValue.put("pcititle", s_region_name.toString());
        }
        if (cAdapter != null) {
            // Reset first so that an empty filterMap gives ""; otherwise the last key iterated
            // wins, so keys {"3201"} give city_id "3201".
            screenValue.put("city_id", "");
            Iterator<String> keyValueIterator = cAdapter.filterMap.keySet().iterator();
            while (keyValueIterator.hasNext()) {
                String next = keyValueIterator.next();
                screenValue.put("city_id", next);
            }
        }
        if (aAdapter != null) {
            screenValue.put("area_id", "");
            Iterator<String> keyValueIterator = aAdapter.filterMap.keySet().iterator();
            while (keyValueIterator.hasNext()) {
                String next = keyValueIterator.next();
                screenValue.put("area_id", next);
            }
        }
        if(StringUtil.isEmpty(title)){

        }
        // A blank province blanks both lower levels, and a blank city blanks the area, so the
        // returned ids stay consistent even if a lower adapter still holds a key.
        if (StringUtil.isEmpty(screenValue.get("province_id"))) {
            screenValue.put("city_id", "");
            screenValue.put("area_id", "");
        }

        if (StringUtil.isEmpty(screenValue.get("city_id"))) {
            screenValue.put("area_id", "");
        }
        allData.put("screenValue", screenValue);
        return allData;
    }

    @Override
    public void setClear() {
        // Selections are dropped from the existing adapter objects, which are the ones getData
        // reads, so a following getData returns empty ids.
        if (pAdapter != null) {
            pAdapter.filterMap.clear();
            pAdapter.notifyDataChanged();
        }
        if (cAdapter != null) {
            cAdapter.filterMap.clear();
            cAdapter.notifyDataChanged();
        }
        if (aAdapter != null) {
            aAdapter.filterMap.clear();
            aAdapter.notifyDataChanged();
        }
        // pcititle goes back to the default title label and all ids become empty.
        screenValue.put("pcititle", "地区筛选");
        screenValue.put("province_id", "");
        screenValue.put("city_id", "");
        screenValue.put("area_id", "");
        // The lower lists get fresh empty adapters only once the views exist, while cAdapter and
        // aAdapter keep referring to the cleared adapters.
        if (listView != null) {
            listView_two.setAdapter(new FilterTypeAdapter(mContext, new ArrayList<Map<String, Object>>()));
            listView_three.setAdapter(new FilterTypeAdapter(mContext, new ArrayList<Map<String, Object>>()));
        }
    }


    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    @Override
    public void prepareFragment() {
        // On first use this runs twice: with no tree it starts the request, and the request's
        // success stores regionList and calls back here to take the other branch.
        mContext = (BaseActivity) getActivity();
        if (regionList == null) {
            initRegionList();
        } else {
            for (int i = 0; i < regionList.size(); i++) {
                Map<String, Object> tmap = regionList.get(i);
                // Only the province node is checked, so a tree labelled on an earlier pass is
                // skipped whole. Labels are string forms of the raw fields: region_id 110000 gives
                // "110000", the "all" entries give "", and a missing field gives "null".
                if (!tmap.containsKey("int") && !tmap.containsKey("str")) {
                    tmap.put("int", tmap.get("region_id") + "");
                    tmap.put("str", tmap.get("region_name") + "");

                    ArrayList<Map<String, Object>> l2 = (ArrayList<Map<String, Object>>) tmap.get("child");
                    if (l2 != null) {
                        for (int j = 0; j < l2.size(); j++) {
                            Map<String, Object> t2map = l2.get(j);
                            t2map.put("int", t2map.get("region_id") + "");
                            t2map.put("str", t2map.get("region_name") + "");

                            ArrayList<Map<String, Object>> l3 = (ArrayList<Map<String, Object>>) t2map.get("child");
                            if (l3 != null) {
                                for (int k = 0; k < l3.size(); k++) {
                                    Map<String, Object> t3map = l3.get(k);
                                    t3map.put("int", t3map.get("region_id") + "");
                                    t3map.put("str", t3map.get("region_name") + "");
                                }
                            }
                        }
                    }
                }
            }

            initView();
        }
    }

    private void initView() {
        listView = (P2PSRecyclerView) mView.findViewById(R.id.listView);
        listView_two = (P2PSRecyclerView) mView.findViewById(R.id.listView_year);
        listView_three = (P2PSRecyclerView) mView.findViewById(R.id.listView_month);
        pAdapter = new FilterTypeAdapter(mContext, regionList);
        // only_province hides the city and area panels, leaving just the province list.
        if (only_province) {
            mView.findViewById(R.id.ll_two).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_three).setVisibility(View.GONE);
            pAdapter.setSingleProvince(isSingleProvince);
        }
        // Restores a previous selection. A comma-separated province_id is split and paired by
        // position with the comma-separated pcititle names, while a single id takes the whole
        // title as its name.
        if (screenValue != null && screenValue.containsKey("province_id")) {
            //回显
            String _id = "" + screenValue.get("province_id");
            String _name = "" + screenValue.get("pcititle");
            if (_id.contains(",")) {
                String[] ids = _id.split(",");
                String[] names = _name.split(",");
                for (int i = 0; i < ids.length; i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("str", names[i]);
                    pAdapter.filterMap.put(ids[i], map);
                }
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("str", screenValue.get("pcititle"));
                pAdapter.filterMap.put("" + screenValue.get("province_id"), map);
            }
            listView.setAdapter(pAdapter);

            // Lower levels are restored only when the whole province_id equals one province's
            // "int". With several ids, such as "11,12", none matches and the city and area lists
            // stay empty. The empty id matches the "all" entry, which has no children.
            for (int i = 0; i < regionList.size(); i++) {
                if (("" + screenValue.get("province_id")).equals("" + regionList.get(i).get("int"))) {
                    ArrayList<Map<String, Object>> cl = (ArrayList<Map<String, Object>>) regionList.get(i).get("child");
                    if (cl != null) {
                        cAdapter = new FilterTypeAdapter(mContext, cl);
                        if (screenValue != null && screenValue.containsKey("city_id")) {
                            // Restored city and area selections store "" as their value, whereas
                            // province values are maps because getData reads names from them.
                            cAdapter.filterMap.put("" + screenValue.get("city_id"), "");
                        }
                        listView_two.setAdapter(cAdapter);

                        cClick("" + regionList.get(i).get("str"));
                        for (int j = 0; j < cl.size(); j++) {
                            if (("" + screenValue.get("city_id")).equals("" + cl.get(j).get("int"))) {
                                ArrayList<Map<String, Object>> al = (ArrayList<Map<String, Object>>) cl.get(j).get("child");
                                if (al != null) {
                                    aAdapter = new FilterTypeAdapter(mContext, al);
                                    if (screenValue != null && screenValue.containsKey("area_id")) {
                                        aAdapter.filterMap.put("" + screenValue.get("area_id"), "");
                                    }
                                    listView_three.setAdapter(aAdapter);
                                    aClick("" + cl.get(j).get("str"), "" + regionList.get(i).get("str") );
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            listView.setAdapter(pAdapter);
        }
        // The province click chain is installed whether or not a selection was restored.
        pClick();

    }

    private void initRegionList() {
        HashMap<String, Object> netMap = new HashMap<>();
        // The request is sent even with an empty map; is_all=1 asks for every province.
        if(isAllProvince){//是否查询所有省的数据
            netMap.put("is_all", "1");
        }
        RequestBody body = BodyUtils.formAesBody(netMap);
        Observable<String> observable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).regionList(body);
        ApiFactory.getInstance().setObservable(getActivity(), observable, false, false, new RxCallback<String>() {
            @Override
            public void onNext(String s) {
                String responseData = JsonUtils.getDecodeString(s);
                int status = JsonUtils.getJsonStatus(responseData);
                String msg = JsonUtils.getJsonMsg(responseData);
                // Status 0 means success; any other status shows the returned message and leaves
                // the tree null.
                if (status == 0) {
                    ArrayList<Map<String, Object>> al = (ArrayList<Map<String, Object>>) JsonUtils.jsonToMap(responseData).get("regionList");
                    // An empty or missing list leaves regionList null and the views unbuilt; the
                    // same happens on error, since onError does nothing.
                    if (al != null && al.size() > 0) {
                        Map<String, Object> map = new HashMap<>();
                        // The top entry's label depends on only_province. Its empty region_id
                        // means no province filter, and "field" names the screenValue key the
                        // level feeds.
                        if(only_province){
                            map.put("region_name", "全国");
                        }else {
                            map.put("region_name", "全部");
                        }
                        map.put("region_id", "");
                        map.put("field", "province_id");
                        al.add(0, map);

                        // The inserted top entry has no "child", so it is skipped. City and area
                        // headers are added only under nodes that already have children.
                        for (int i = 0; i < al.size(); i++) {
                            ArrayList<Map<String, Object>> al2 = (ArrayList<Map<String, Object>>) al.get(i).get("child");
                            if (al2 != null) {
                                Map<String, Object> map2 = new HashMap<>();
                                map2.put("region_name", "全部");
                                map2.put("region_id", "");
                                map2.put("field", "city_id");
                                al2.add(0, map2);
                                for (int j = 0; j < al2.size(); j++) {
                                    ArrayList<Map<String, Object>> al3 = (ArrayList<Map<String, Object>>) al2.get(j).get("child");

                                    if (al3 != null) {
                                        Map<String, Object> map3 = new HashMap<>();
                                        map3.put("region_name", "全部");
                                        map3.put("region_id", "");
                                        map3.put("field", "area_id");

                                        al3.add(0, map3);
                                    }
                                }
                            }
                        }
                        regionList = al;
                        prepareFragment();
                    }
                } else {
                    ToastUtils.normal(msg);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }


    private void pClick() {
        pAdapter.setFilterMap(allFilterMap, isAllFilterMap, relation_client_region_type);
        pAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                // Choosing a province empties the area list before the city list is rebuilt, so no
                // area from a previous province stays visible.
                aAdapter = new FilterTypeAdapter(mContext, new ArrayList<Map<String, Object>>());
                listView_three.setAdapter(aAdapter);
                ArrayList<Map<String, Object>> al = (ArrayList<Map<String, Object>>) map.get("child");
                String s = "" + map.get("str");
                // In multi-select province mode the title lists every selected province name, or
                // the default label once none is left; otherwise it is the clicked name.
                if(only_province && !isSingleProvince) {
                    if (pAdapter.filterMap.size() == 0) {
                        title = "地区筛选";
                    } else {
                        province_name = new StringBuilder();
                        Iterator<String> keyValueIterator = pAdapter.filterMap.keySet().iterator();
                        while (keyValueIterator.hasNext()) {
                            String next = keyValueIterator.next();
                            if (pAdapter.filterMap.get(next) instanceof Map<?, ?>) {
                                Map<String, Object> map_temp = (Map<String, Object>) pAdapter.filterMap.get(next);
                                String str = JsonUtils.getMapStr(map_temp, "str");
                                StringUtil.append(province_name, str, ",");
                            }
                        }
                        title = province_name.toString();
                    }
                }else {
                    title = s;
                }
                LogUtils.debug("title=" + title);

                if (al != null) {
                    cAdapter = new FilterTypeAdapter(mContext, al);
                    listView_two.setAdapter(cAdapter);
                    cClick(s);
                } else {
                    // A province without children, such as the top entry, gets an empty city list.
                    cAdapter = new FilterTypeAdapter(mContext, new ArrayList<Map<String, Object>>());
                    listView_two.setAdapter(cAdapter);
                }
            }
        });
    }

    /**
     * s is the chosen province's name, captured so city and area clicks can build a combined
     * title: province "A" and city "B" give title "AB".
     */
    private void cClick(String s) {
        cAdapter.setFilterMap(allFilterMap, isAllFilterMap, relation_client_region_type);
        cAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                String s2 = "" + map.get("str");
                title = s + s2;
                ArrayList<Map<String, Object>> al = (ArrayList<Map<String, Object>>) map.get("child");

                if (al != null) {
                    aAdapter = new FilterTypeAdapter(mContext, al);
                    listView_three.setAdapter(aAdapter);
                    aClick(s2, s);
                } else {
                    aAdapter = new FilterTypeAdapter(mContext, new ArrayList<Map<String, Object>>());
                    listView_three.setAdapter(aAdapter);
                }
            }
        });
    }

    /**
     * The arguments are the city name, then the province name; the title is built as province,
     * city, area.
     */
    private void aClick(String s2, String s) {
        aAdapter.setFilterMap(allFilterMap, isAllFilterMap, relation_client_region_type);
        aAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> map) {
                String s3 = "" + map.get("str");
                title = s + s2 + s3;
            }
        });
    }
}
