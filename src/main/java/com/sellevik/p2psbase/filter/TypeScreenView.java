/*
 * Drives one filter entry of a screening bar from a config map. setData reads the title, key, list
 * and flags from the map; when no list is supplied, it calls a NetData request chosen by the key,
 * passing itself. onClickView builds or refreshes a FilterTypeAdapter over list and restores the
 * selection kept in data under "filterMap", or opens a date-range popup for the date key. Single
 * picks, multi picks through onMutiClick, and dates all write the id and title into the inherited
 * screenValue under key and key + "_title", store it in allData and notify listener. putData goes
 * the other way and turns a saved screenValue back into a filterMap for the next open.
 */
package com.sellevik.p2psbase.filter;

import android.app.Activity;
import android.view.View;

import com.sellevik.p2psbase.adapter.FilterTypeAdapter;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.widget.popup.VistiDateSelectPopup;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.callback.onNavigateToCallBack;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * 筛选框分类的公用view
 */
public class TypeScreenView extends BaseScreenView {
    /**
     * Built on the first onClickView that shows a list, or in the client_level_id branch, and
     * reused afterwards. Its filterMap holds the selected ids that single clicks, onMutiClick and
     * SaleIndexClickListener read and write.
     */
    FilterTypeAdapter adapter;

    /**
     * The config map given to the constructor. It also carries state between calls: putData and
     * setData store a "filterMap" here, and onClickView consumes it.
     */
    Map<String, Object> data = new LinkedHashMap<>();
    private Activity mActivity;
    /**
     * Each entry maps "int" to its id and "str" to its label. setData replaces it with data's
     * "list" and creates an empty list if that is null, so it is non-null once setData has read a
     * non-null map.
     */
    public ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * "1" turns on the multi-select bar in onClickView and lets onMutiClick run even when
     * isSingleForGoods is true.
     */
    private String is_mutile = "0";//是否是多选
    /**
     * Passed to VistiDateSelectPopup as its scene when the date popup is built.
     */
    private String rang_date_scene;
    private VistiDateSelectPopup mVistiDateSelectPopup;

    /**
     * Field initializers run only after super(activity, map) returns, so data is assigned here and
     * setData is called last, once data holds the caller's map.
     */
    public TypeScreenView(Activity activity, Map<String, Object> map) {
        super(activity, map);
        this.mActivity = activity;
        this.data = map;
        setData();
    }

    /**
     * Reads the config once. A null map only shows a toast, which leaves key, list and the flags
     * at their defaults.
     */
    private void setData() {
        if (data != null) {
            if (!StringUtil.isEmpty("" + data.get("title"))) {
                setSeletedText("" + data.get("title"));
            } else {
                setSeletedText("未传title");
            }
            key = JsonUtils.getMapStr(data, "key") + "";
            toastStr = JsonUtils.getMapStr(data, "toastStr") + "";

            rang_date_scene = JsonUtils.getMapStr(data, "rang_date_scene") + "";
            is_mutile = JsonUtils.getMapStr(data, "is_mutile") + "";
            list = (ArrayList<Map<String, Object>>) data.get("list");
            if (data.containsKey("filterMap")) {//选中过滤器

                // Keys are ids as strings. The loop compares them with "" + the entry's "int", so
                // an Integer id 5 matches the key "5".
                HashMap<String, Map<String, Object>> filterMap = (HashMap<String, Map<String, Object>>) data.get("filterMap");

                if (filterMap != null && list != null) {
                    // With several matches, the last matching entry's label wins. A null list is
                    // skipped here, because this loop runs before the null check below.
                    for (int i = 0; i < list.size(); i++) {
                        if (filterMap.containsKey("" + list.get(i).get("int"))) {
                            setSeletedText("" + list.get(i).get("str"));
                        }
                    }
                }
            }
            //有的商品列表的弹窗同时支持选择多个商品，但是有的弹窗却只支持单选
            if ("goods_id".equals(key)&&data.containsKey("isSingleForGoods")){
                // Read only for goods_id and only when the flag is present; otherwise the
                // inherited default stays.
                isSingleForGoods= JsonUtils.getMapBool(data,"isSingleForGoods");
            }
            // The fallback runs only when no usable list was given. Each branch below tests a
            // different key value, so at most one request is made for a given key, apart from the
            // two doctor-client flags.
            if (list == null || list.size() == 0) {
                if (list == null) {
                    list = new ArrayList<>();
                }

                if ("doctor_client_cls".equals(key)) {//联系人所属客户
                    if (data.containsKey("is_doctor_client")) {
                        list.clear();

                        ArrayList<Map<String, Object>> doctorClientList = new ArrayList<>();
                        // A supplied doctor_client_list is converted in place. For example,
                        // {doctor_client_cls: 7, client_name: "A"} becomes {"int": "7", "str":
                        // "A"}. With is_doctor_client_list, that first pair is also stored as the
                        // filterMap, which onClickView applies later; the label set by the
                        // filterMap loop above is not updated.
                        if (data.containsKey("doctor_client_list")) {
                            doctorClientList = JsonUtils.getArray(data, "doctor_client_list");
                            for (int i = 0; i < doctorClientList.size(); i++) {
                                Map<String, Object> map = new LinkedHashMap<>();
                                map.put("int", doctorClientList.get(i).get("doctor_client_cls") + "");
                                map.put("str", doctorClientList.get(i).get("client_name") + "");
                                if (i == 0 && data.containsKey("is_doctor_client_list")) {
                                    Map<String, Object> maps = new LinkedHashMap<>();
                                    maps.put(map.get("int") + "", map);
                                    data.put("filterMap", maps);
                                }

                                list.add(map);
                            }

                        } else {
                            // If both flags are present, both requests are made, each with its own
                            // list name.
                            if (data.containsKey("is_doctor_client_list")) {//可提交，是否是下拉列表
                                NetData netData = new NetData();
                                netData.doctorClientName(mActivity, this, "doctor_client_list");
                            }
                            if (data.containsKey("is_doctor_screen_client_list")) {//筛选条件，是否是下拉列表
                                NetData netData = new NetData();
                                netData.doctorClientName(mActivity, this, "doctor_screen_client_list");
                            }
                        }


                    }
                }
                if ("goods_id".equals(key)) {
                }
                if ("target_job_id".equals(key)) {
                    // With quarter_index_sales_cls, NetData also receives a SaleIndexClickListener
                    // bound to this view, which selects the first list entry on click.
                    if(data.containsKey("quarter_index_sales_cls")){
                        String quarter_index_sales_cls=JsonUtils.getMapStr(data,"quarter_index_sales_cls");

                        NetData netData = new NetData();
                        netData.getSaleIndexJobConfig(mActivity,quarter_index_sales_cls, this,new SaleIndexClickListener(this));
                    }else{
                        NetData netData = new NetData();
                        netData.jobList(mActivity, this);
                    }
                }
                if ("cls".equals(key)) {
                    NetData netData = new NetData();
                    netData.getClientType(mActivity, this, true, false, false, false, false, "", null);

                }
                if ("template_id".equals(key)) {
                    NetData netData = new NetData();
                    netData.activityTemplateList(mActivity, this);
                }
                if ("upper_num_goods".equals(data.get("key"))) {
                    NetData netData = new NetData();
                    netData.hospital_measure_goodsList(mActivity, this);
                }
                if ("client_type".equals(key)) {
                    // Defaults: isNeedDoctor is true and the other flags are false. The values are
                    // cast to Boolean, so a flag stored as the string "true" throws
                    // ClassCastException instead of being read.
                    Boolean isNeedDoctor=true;
                    if(data.containsKey("isNeedDoctor")){
                        isNeedDoctor=(Boolean) data.get("isNeedDoctor");
                    }
                    String isRemoveCls="";
                    if(data.containsKey("isRemoveCls")){
                        isRemoveCls="" + data.get("isRemoveCls");
                    }
                    Boolean is_create_visit=false;
                    if(data.containsKey("is_create_visit")){
                        is_create_visit=(Boolean) data.get("is_create_visit");
                    }
                    Boolean is_potential=false;
                    if(data.containsKey("is_potential")){
                        is_potential=(Boolean) data.get("is_potential");
                    }
                    Boolean all_back_cls_dot=false;//设置是否显示全部
                    if(data.containsKey("all_back_cls_dot")){
                        all_back_cls_dot=(Boolean) data.get("all_back_cls_dot");
                    }
                    Boolean is_not_all=false;
                    if(data.containsKey("is_not_all")){
                        is_not_all=(Boolean) data.get("is_not_all");
                    }
                    Boolean is_show_first=false;//true，显示第一个
                    if(data.containsKey("is_show_first")){
                        is_show_first=(Boolean) data.get("is_show_first");
                    }
                    String is_show_cls="";//显示指定
                    if(data.containsKey("is_show_cls")){
                        is_show_cls="" + data.get("is_show_cls");
                    }
                    // Anonymous listeners can capture only effectively final locals, hence the
                    // final copies here and below.
                    Boolean finalIs_show_first = is_show_first;
                    // is_abnormal_sales is checked before achievement, and both are checked before
                    // the general request. Only the first and last branches apply is_show_first.
                    if(data.containsKey("is_abnormal_sales")){
                        new NetData().getAbnormalClientType(mActivity, this, new OnItemClickListener2() {
                            @Override
                            public void onItemClick(View view, int postion, Object object) {
                                // Auto-selects the first client type. For example, [{int: "3",
                                // str: "A"}, ...] stores client_type "3" and client_type_title
                                // "A", shows "A" and notifies the listener.
                                if (finalIs_show_first) {
                                    ArrayList<Map<String, Object>> clientTypes = (ArrayList<Map<String, Object>>) object;
                                    if (clientTypes != null && clientTypes.size() > 0) {
                                        screenValue.put("client_type_title", JsonUtils.getMapStr(clientTypes.get(0), "str"));
                                        screenValue.put("client_type", JsonUtils.getMapStr(clientTypes.get(0), "int"));
                                        setSeletedText(JsonUtils.getMapStr(clientTypes.get(0), "str"));
                                        allData.put("screenValue", screenValue);
                                        if (listener != null) {
                                            listener.selectItem(allData, screenValue);
                                        }
                                    }
                                }
                            }
                        });
                    }else if(data.containsKey("achievement")){
                        NetData netData = new NetData();
                        netData.initClientTypeData(mActivity, this);
                    }else {
                        String finalIs_show_cls = is_show_cls;
                        Boolean finalIs_show_first1 = is_show_first;
                        new NetData().getClientType(mActivity, this, isNeedDoctor, is_create_visit, is_potential, all_back_cls_dot, is_not_all, isRemoveCls, new OnItemClickListener2() {
                            @Override
                            public void onItemClick(View view, int postion, Object object) {
                                //传了显示指定的id这个
                                if(StringUtil.isNotEmpty(finalIs_show_cls)){
                                    ArrayList<Map<String, Object>> clientTypes = (ArrayList<Map<String, Object>>) object;
                                    if (clientTypes != null && clientTypes.size() > 0) {

                                        for(int i=0;i<clientTypes.size();i++){
                                            String cls=JsonUtils.getMapStr(clientTypes.get(i), "int");
                                            if(cls.equals(finalIs_show_cls)){
                                                screenValue.put("client_type_title", JsonUtils.getMapStr(clientTypes.get(i), "str"));
                                                screenValue.put("client_type", cls);
                                                setSeletedText(JsonUtils.getMapStr(clientTypes.get(i), "str"));
                                                allData.put("screenValue", screenValue);
                                                if (listener != null) {
                                                    listener.selectItem(allData, screenValue);
                                                }
                                            }
                                        }
                                    }
                                } else
                                if (finalIs_show_first1) {
                                    ArrayList<Map<String, Object>> clientTypes = (ArrayList<Map<String, Object>>) object;
                                    if (clientTypes != null && clientTypes.size() > 0) {
                                        screenValue.put("client_type_title", JsonUtils.getMapStr(clientTypes.get(0), "str"));
                                        screenValue.put("client_type", JsonUtils.getMapStr(clientTypes.get(0), "int"));
                                        setSeletedText(JsonUtils.getMapStr(clientTypes.get(0), "str"));
                                        allData.put("screenValue", screenValue);
                                        if (listener != null) {
                                            listener.selectItem(allData, screenValue);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
                if ("level".equals(key)) {
                    // cls defaults to "2" and is cast to String, so it must be stored as a String.
                    String cls = "2";
                    if (data.containsKey("cls")) {
                        cls = (String) data.get("cls");
                    }
                    new NetData().getLevel(mActivity, this, cls, "level", false, null);
                }
                if ("zy_department_id".equals(key)) {
                    NetData netData = new NetData();
                    netData.getzyDepartmentList(mActivity, this, "zy_department_id");
                }
                if ("client_level_id".equals(key)) {
                    String cls = "2";
                    if (data.containsKey("cls")) {
                        cls = (String) data.get("cls");
                    }
                    new NetData().getLevel(mActivity, this, cls, "client_level_id", false, null);
                }

                if ("client_level_id2".equals(key)) {
                    String cls = "2";
                    if (data.containsKey("cls")) {
                        cls = (String) data.get("cls");
                    }
                    // Requests hospital levels but passes "client_level_id" as the list name, not
                    // this key.
                    new NetData().getHospitalLevel(mActivity, this, cls, "client_level_id");
                }
                if ("self_goods_id".equals(key)) {
                }

                if ("province_id".equals(key)) {

                    boolean isAll = JsonUtils.getMapBool(data, "isAll");
                    new NetData().initRegionList(mActivity, this, isAll);
                }
                if ("department_index".equals(key)) {
                    new NetData().departmentLabelList(mActivity, this);
                }
                if ("status".equals(key)) {
                    new NetData().getStatusData(mActivity, this);
                }

                if ("doctor_level_id".equals(key)) {
                    new NetData().getDoctorLevel(mActivity, this);
                }
                if ("chain_brand_id".equals(key)) {
                    new NetData().brandList(mActivity, this);
                }

                // Marks this as a date entry, so onClickView opens the date popup instead of a
                // list.
                if ("flow_appeal_date".equals(key)) {
                    is_other_click = true;
                }
            }

        } else {
            ToastUtils.normal("传输数据有误");
        }

    }


    @Override
    public void onClickView() {
        // A non-empty toastStr is shown on every call, before the panel is set up.
        if (StringUtil.isNotEmpty(toastStr)) {
            ToastUtils.normal(toastStr);
        }
        // goods_id is excluded here and its bar visibility is left as it is. The empty-list check
        // below runs afterwards, so it hides the bar even when multi-select is on.
        if ("1".equals(is_mutile)) {//多选

            if (!"goods_id".equals(key)) {//有的商品列表的弹窗同时支持选择多个商品，但是有的弹窗却只支持单选
                if (llMuti != null) {
                    llMuti.setVisibility(View.VISIBLE);
                }
            }
        }
        if (list.size() == 0) {
            if (llMuti != null) {
                llMuti.setVisibility(View.GONE);
            }
        }
        if ("client_level_id".equals(key)) {
            // When the application-wide clientLevelMap has is_chang_cls set, its list replaces
            // this view's list and is bound. The block below then finds the adapter non-null and
            // takes its refresh path.
            Map<String, Object> clientLevelMap = BaseApplication.getInstance().clientLevelMap;
            if (JsonUtils.getMapBool(clientLevelMap, "is_chang_cls")) {
                list = JsonUtils.getArray(clientLevelMap, "list");
                if (adapter == null) {
                    adapter = new FilterTypeAdapter(mActivity, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.bindData(list);
                }
            }
        }
        // A null list or a date entry skips the adapter entirely.
        if (list != null && !is_other_click) {//非日期类型

            if (adapter == null) {
                adapter = new FilterTypeAdapter(mActivity, list);
                if ("goods_id".equals(key)) {//有的商品列表的弹窗同时支持选择多个商品，但是有的弹窗却只支持单选
                    adapter.setSingleForGoods(isSingleForGoods);
                } else if ("1".equals(is_mutile)) {//多选
                    adapter.setSingleForGoods(false);
                }
                adapter.setKey(key);
                if (data.containsKey("filterMap")) {//选中过滤器

                    // On the first build, the stored filterMap is cleared into the adapter and
                    // then removed from data. A null value becomes an empty map, which clears the
                    // selection.
                    adapter.filterMap.clear();
                    HashMap<String, Object> filterMap = (HashMap<String, Object>) data.get("filterMap");
                    if(filterMap==null){
                        filterMap = new HashMap<>();
                    }
                    adapter.filterMap.putAll(restoredEntries(filterMap));
                    data.remove("filterMap");
                }
                listView.setAdapter(adapter);
            } else {
                if (data.containsKey("filterMap")) {//选中过滤器
                    // On later opens the stored filterMap is reapplied but not removed, so it is
                    // used again until putData replaces it.
                    adapter.filterMap.clear();
                    HashMap<String, Object> filterMap = (HashMap<String, Object>) data.get("filterMap");
                    adapter.filterMap.putAll(restoredEntries(filterMap));
                }

                adapter.notifyDataChanged();
            }
            // Single choice: writes the entry's id and label under key, sets money_unit_select to
            // "2" only for money_unit, publishes and closes. The local key is read again from data
            // and hides the inherited field.
            adapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
                @Override
                public void setClick(Map<String, Object> map) {
                    setSeletedText("" + map.get("str"));
                    String key = JsonUtils.getMapStr(data, "key");

                    screenValue.put(key + "", "" + map.get("int"));
                    screenValue.put(key + "_title", "" + map.get("str"));
                    if ("money_unit".equals(key)) {
                        screenValue.put("money_unit_select", "2");
                    } else {
                        screenValue.put("money_unit_select", "1");
                    }

                    allData.put("screenValue", screenValue);
                    if (listener != null) {
                        listener.selectItem(allData, screenValue);
                    }
                    onDissmiss();
                }
            });
            // Updates only the shown label; screenValue and the listener are not touched.
            adapter.setOnTitleUpdateCallBack(new FilterTypeAdapter.OnItemClickLister() {

                @Override
                public void setClick(Map<String, Object> map) {
                    setSeletedText("" + map.get("str"));
                }
            });

        } else {

            // Only flow_appeal_date opens the popup; other keys with a null list do nothing here.
            if ("flow_appeal_date".equals(key)) {
                showDatePopup();
            }
        }
    }

    /**
     * Builds the multi-choice result from the adapter's filterMap. It runs when goods are not
     * limited to a single pick or when is_mutile is "1".
     */
    @Override
    public void onMutiClick(int click) {
        //有的商品列表的弹窗同时支持选择多个商品，但是有的弹窗却只支持单选
        if(!isSingleForGoods||"1".equals(is_mutile)) {

            StringBuffer keyClient = new StringBuffer();
            StringBuffer titleClient = new StringBuffer();
            //选择多个客户
            if (click == 0) {
                // click 0 clears the selection first, so the loop finds nothing. Empty strings are
                // then stored under key and key + "_title", and the label falls back to data's
                // title.
                adapter.filterMap.clear();
                adapter.notifyDataChanged();
            }
            Iterator iter = adapter.filterMap.keySet().iterator();

            while (iter.hasNext()) {
                // This local key lives only inside the loop; the key used to store the result
                // after the loop is the inherited field.
                String key = (String) iter.next();
                // The empty id is skipped only when the adapter reports data_is_have_all and the
                // number of selected ids equals the list size.
                if (adapter.data_is_have_all && adapter.filterMap.size() == list.size() && StringUtil.isEmpty(key)) {//不选
                } else {
                    Map<String, Object> map = JsonUtils.getMap(adapter.filterMap, key);
                    String title = JsonUtils.getMapStr(map, "str");

                    // Ids and labels are joined with "," in the map's iteration order. For
                    // example, ids "3" and "5" labelled A and B give "3,5" and "A,B".
                    StringUtil.append(keyClient, key, ",");
                    StringUtil.append(titleClient, title, ",");
                }
            }
            screenValue.put(key, keyClient.toString());
            screenValue.put(key + "_title", titleClient.toString());
            allData.put("screenValue", screenValue);
            if (titleClient.length() == 0) {
                setSeletedText(data.get("title") + "");
            } else {
                setSeletedText(titleClient.toString());
            }
            if (listener != null) {
                listener.selectItem(allData, screenValue);
            }
            onDissmiss();
        }
    }


    @Override
    public HashMap<String, Object> getData() {

        return null;
    }

    @Override
    public void putData(HashMap<String, Object> allData, HashMap<String, String> screenValue) {
        if (screenValue != null) {
            if (screenValue.containsKey(data.get("key") + "_title") && StringUtil.isNotEmpty(screenValue.get(data.get("key") + "_title"))) {
                setSeletedText(screenValue.get(data.get("key") + "_title"));

                HashMap<String, Object> filterMap = new HashMap<>();
                filterMap.put(screenValue.get(data.get("key")+"") + "", screenValue);
                data.put("filterMap", filterMap);

                if(!isSingleForGoods) {
                    String keyID = screenValue.get(data.get("key")+"") + "";
                    if (keyID.contains(",")) {
                        String[] strings = keyID.split(",");

                        HashMap<String, Object> mapMap = new HashMap<>();
                        for (int i = 0; i < strings.length; i++) {//把一个key对应的多级选中，平铺成一级key
                            mapMap.put(strings[i], "");
                        }
                        data.put("filterMap", mapMap);
                    }
                }
            } else {
                // Without a saved title, the label goes back to data's title, except for one fixed
                // title. The empty filterMap clears the selection on the next open.
                if (!"按部门查看".equals(data.get("title") + "")) {

                    setSeletedText(data.get("title") + "");
                }

                HashMap<String, Object> filterMap = new HashMap<>();

                data.put("filterMap", filterMap);
            }

        }

    }


    @Override
    protected boolean setIsDismiss() {
        return true;
    }

    /**
     * The adapter's selection for a restored filterMap. A comma-joined id such as "12,15" is split
     * into "12" and "15", each given the whole filterMap as its value, not a single entry. An id
     * restored without its entry, such as one put with an empty value, is looked up in the list by
     * "int" so the adapter gets the label too.
     */
    private HashMap<String, Object> restoredEntries(HashMap<String, Object> filterMap) {
        HashMap<String, Object> mapMap=new HashMap<>();
        for(String keyID:filterMap.keySet()){
            if(keyID.contains(",")){
                String[] strings = keyID.split(",");
                for(int i=0;i<strings.length;i++){//把一个key对应的多级选中，平铺成一级key
                    mapMap.put(strings[i],filterMap);
                }
            }else{//把所有的value都初始化一下
                Map<String, Object> mapValue = JsonUtils.getMap(filterMap, keyID);
                // The id is matched against each entry's "int" as a string and the first match is
                // used. If nothing matches, the empty map is kept.
                if(mapValue.size()==0){
                    for (int i = 0; i < list.size(); i++) {
                        if(JsonUtils.getMapStr(list.get(i), "int").equals(keyID)){
                            mapValue=list.get(i);
                            break;
                        }
                    }
                }
                mapMap.put(keyID,mapValue);
            }
        }
        return mapMap;
    }

    private void showDatePopup() {
        if (mVistiDateSelectPopup != null) {
            mVistiDateSelectPopup = null;
        }
        // A new popup is built on every call, using rang_date_scene as its scene.
        mVistiDateSelectPopup = (VistiDateSelectPopup) new XPopup.Builder(mActivity)
                .asCustom(new VistiDateSelectPopup(mActivity, rang_date_scene, "", "", ""));
        mVistiDateSelectPopup.show();
        mVistiDateSelectPopup.navigateMultiToCallBack(new onNavigateToCallBack() {
            @Override
            public <T> T onNavigateTo(T data) {
                List<LocalDate> dates = (List<LocalDate>) data;

                String begin_date = "";
                String end_date = "";
                // Only a pick of exactly two dates fills the range, and the dates are swapped when
                // DayUtils.compareTo(begin, end) returns true. Any other count yields just "~".
                if (dates.size() == 2) {
                    begin_date = dates.get(0).toString();
                    end_date = dates.get(1).toString();
                    if (DayUtils.compareTo(begin_date, end_date)) {
                        String str = begin_date;
                        begin_date = end_date;
                        end_date = str;
                    }
                }
                String date = begin_date + "" + "~" + end_date;
                setSeletedText(date);
                // The callback's parameter is also named data, so the config map has to be reached
                // through TypeScreenView.this.
                String key = JsonUtils.getMapStr(TypeScreenView.this.data, "key");
                screenValue.put(key, date);
                screenValue.put(key + "_title", date);
                allData.put("screenValue", screenValue);
                if (listener != null) {
                    listener.selectItem(allData, screenValue);
                }
                mVistiDateSelectPopup.dismiss();
                return data;
            }
        });
    }
}
