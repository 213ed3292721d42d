/*
 * Builds a filter panel from a server-supplied screen list and gathers the user's choices into a
 * shared value map. prepareFragment binds the container and calls initData, which requests the
 * list for the current scene and cls. On success, addView inflates one row per entry, either a
 * start/end date pair or a FilterOtherAdapter option grid. Saved screenValue entries pre-select
 * options and set row visibility, and in some scenes grid clicks swap dependent option lists or
 * toggle linked rows. Date pickers write straight into screenValue, and getData copies each
 * option's tempMap selection there before returning allData.
 */
package com.sellevik.p2psbase.filter.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.adapter.FilterOtherAdapter;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ScrollGridView;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

import rx.Observable;

public class OtherFragment extends BaseFilterFragment {

    /**
     * When putData received a map, this is that same object; getData stores screenValue into it
     * under "screenValue" and returns it.
     */
    private HashMap<String, Object> allData = new HashMap<>();
    /**
     * Chosen values keyed by screen field: comma-joined ids for multi-select rows, one id plus an
     * optional "<field>_title" for types 1 and 5, and date text under a date row's field and
     * field1 or report_date. When putData finds "screenValue", it adopts that map object itself,
     * so every write here lands in the host's map.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    private LinearLayout llAddOther;
    private BaseActivity mContext;
    /**
     * Screen configuration from the last successful reply; it stays null until then, which is why
     * getData and setClear check it. addView and the click handler replace entries' optionsList in
     * place.
     */
    private ArrayList<Map<String, Object>> screenList;
    /**
     * When true, date rows pick and store year-month only (format "1"), and report_date defaults
     * to the current month.
     */
    private boolean isUseMonth = false;

    private String cls = "";
    private String scene = "1";
    /**
     * Row views whose visibility follows another row's choice, keyed by field: is_download,
     * price_unit and client_level_id.
     */
    private Map<String, Object> ViewList = new HashMap<>();
    /**
     * Status options per template id, taken from the template_id row's sonList. It is cleared on
     * every load so a reply without that row keeps no earlier options.
     */
    private Map<String, Object> devModelSonData = new LinkedHashMap<>();
    /**
     * Adapters of the scene 22 status row and of the client_level_id row in the 拜访列表其它筛选 scene,
     * kept so later clicks can reload their options.
     */
    private FilterOtherAdapter statusAdapter;
    private FilterOtherAdapter clientLevelAdapter;
    /**
     * Client level options for the saved level_client_cls, filled while the level_client_cls row
     * is built and then shown by the client_level_id row.
     */
    private ArrayList<Map<String, Object>> clientLevelList = new ArrayList<>();

    @Override
    public int bindLayoutID() {
        return R.layout.filter_fragment_other;
    }


    @Override
    public void putData(HashMap<String, Object> allData) {
        if (allData != null) {
            this.allData = allData;
            if (this.allData.containsKey("screenValue")) {
                screenValue = (HashMap<String, String>) this.allData.get("screenValue");
            }
        }
    }

    /**
     * Order matters: mContext must be set before initData issues its request, and initView must
     * bind llAddOther before addView fills it.
     */
    @Override
    public void prepareFragment() {
        mContext = (BaseActivity)getActivity();
        initView();
        initData();
    }

    @Override
    public void refreshFragment() {

    }

    @Override
    public void refreshFragment(Map<String, Object> data) {

    }

    /**
     * scene and cls are read only when initData builds a request, so values set here reach the
     * server on the next load; isUseMonth likewise affects only rows built afterwards.
     */
    @Override
    public void initFragmentData(final HashMap<String, Object> data) {
        if (data != null) {
            if (data.containsKey("scene")) {
                scene = data.get("scene") + "";
            }
            if (data.containsKey("cls")) {
                cls = data.get("cls") + "";
            }
            if (data.containsKey("isUseMonth")) {
                isUseMonth = (boolean)data.get("isUseMonth");
            }
        }
    }

    @Override
    public HashMap<String, Object> getData() {
        if (screenList != null) {
            Set<String> strKey;
            for (int i = 0; i < screenList.size(); i++) {
                Map<String, Object> screenItem = screenList.get(i);
                ArrayList<Map<String, Object>> optionsList = (ArrayList<Map<String, Object>>)screenItem.get("optionsList");
                if (optionsList != null) {
                    for (int i1 = 0; i1 < optionsList.size(); i1++) {
                        Map<String, Object> option = optionsList.get(i1);
                        if (option.containsKey("tempMap")) {
                            Map<String, Object> tempMap = (Map<String, Object>)option.get("tempMap");
                            // Types 1 and 5 take the else branch and store single keys; every
                            // other type stores all selected keys joined by commas. For example,
                            // keys 3 and 7 give "3,7", in the map's key iteration order.
                            if (!"1".equals(screenItem.get("type") + "") && !"5".equals(screenItem.get("type") + "")) {
                                Set<String> selectedKeys = tempMap.keySet();
                                String strValues = "";
                                for (String str : selectedKeys) {
                                    strValues = strValues + str + ",";
                                }
                                // Each key gets a trailing comma, so the last one is cut whenever
                                // any key exists. A leading comma appears only when the first key
                                // is empty: keys "" and "7" build ",7,", which ends as "7".
                                if (strValues.endsWith(",")) {
                                    strValues = strValues.substring(0, strValues.length() - 1);
                                }
                                if (strValues.startsWith(",")) {
                                    strValues = strValues.substring(1, strValues.length());
                                }
                                screenValue.put(screenItem.get("field") + "", strValues);
                            } else {
                                // With more than one key the last one iterated wins; a Map value
                                // also supplies display text, stored under the field name plus
                                // "_title".
                                strKey = tempMap.keySet();
                                for (String str : strKey) {
                                    screenValue.put(screenItem.get("field")+"", str);
                                    if (tempMap.get(str) instanceof Map) {
                                        Map<String, Object> map = (Map<String, Object>)tempMap.get(str);
                                        screenValue.put(screenItem.get("field") + "_title", map.get("value") + "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        allData.put("screenValue", screenValue);
        return allData;
    }

    /**
     * Reloads only once a list has arrived. The reload rebuilds every row from the server reply
     * and from screenValue, which is not reset here, so values it still holds are selected again.
     */
    @Override
    public void setClear() {
        if (screenList != null) {
            initData();
        }
    }

    private void initData() {
        devModelSonData.clear();
        HashMap<String, Object> param = new HashMap<>();
        // The 拜访列表其它筛选 scene is not sent as is: the request uses scene 19 with is_other set to 1.
        if ("拜访列表其它筛选".equals(scene)) {
            param.put("scene", "19");
            param.put("is_other", "1");
        } else {
            param.put("scene", scene);
        }
        param.put("cls", cls);
        RequestBody body = BodyUtils.formAesBody(param);
        Observable<String> getObservable = ApiFactory.getInstance().createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING).screenClient(body);
        // onError and onCompleted do nothing, so a failed request leaves screenList and the shown
        // rows as they were.
        ApiFactory.getInstance().setObservable(mContext, getObservable, true, false, new RxCallback<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String jsonString) {
                String json = JsonUtils.getDecodeString(jsonString);
                // Only a status of 0 replaces screenList and rebuilds the rows; any other reply is
                // ignored.
                if (JsonUtils.getJsonStatus(json)==0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    screenList = (ArrayList<Map<String, Object>>)map.get("screenList");
                    addView(screenList);
                }
            }
        });
    }

    private void addView(ArrayList<Map<String, Object>> screenList) {
        if (screenList != null) {
            // Clears old rows first, since setClear and every load call this again on the same
            // container.
            llAddOther.removeAllViews();
            for (int i = 0; i < screenList.size(); i++) {
                Map<String, Object> map = screenList.get(i);
                String type = JsonUtils.getMapStr(map, "type");

                // Types 11 and 20 become date rows. Type 20 uses the item_other_date1 layout, and
                // when report_date has no saved value it seeds it with today's date, or with the
                // current month when isUseMonth is set.
                if ("11".equals(type) || "20".equals(type)) {
                    View view = View.inflate(mContext, R.layout.item_other_date, null);
                    if ("20".equals(type)) {
                        view = View.inflate(mContext, R.layout.item_other_date1, null);
                        if (!screenValue.containsKey("report_date")) {
                            screenValue.put("report_date", isUseMonth ? DayUtils.getCurrDate("yyyy-MM") : DayUtils.getCurrDate());
                        }
                    }
                    TextView startDate = (TextView)view.findViewById(R.id.tv_start_date);
                    TextView endDate = (TextView)view.findViewById(R.id.tv_end_date);
                    TextView tv_other_title = (TextView)view.findViewById(R.id.tv_other_title);
                    // field keys the start date and field1 the end date in screenValue.
                    final String field = "" + map.get("field");
                    final String field1 = "" + map.get("field1");
                    tv_other_title.setText(StringUtil.isEmpty("" + map.get("title")) ? "创建时间" : "" + map.get("title"));
                    if (screenValue.containsKey(field)) {
                        startDate.setText(screenValue.get(field));
                    }
                    if (screenValue.containsKey(field1)) {
                        endDate.setText(screenValue.get(field1));
                    }
                    // Only "1" (year-month) or "2" (full date) come from here. Both listeners
                    // carry the same format, so picking, parsing and storing agree.
                    final String format = isUseMonth ? "1" : "2";
                    startDate.setOnClickListener(new StartDateClickListener(this, endDate, startDate, field, field1, type, tv_other_title, format));
                    endDate.setOnClickListener(new EndDateClickListener(this, startDate, endDate, field, field1, type, tv_other_title, format));
                    llAddOther.addView(view);
                } else {
                    View view = View.inflate(mContext, R.layout.item_other, null);
                    TextView tv_other_name = (TextView)view.findViewById(R.id.tv_other_name);
                    final String field = JsonUtils.getMapStr(map, "field");
                    String title = JsonUtils.getMapStr(map, "title");
                    view.setTag(field);
                    tv_other_name.setText(title);
                    ScrollGridView scrollGridView = (ScrollGridView)view.findViewById(R.id.gv_screen);
                    ArrayList<Map<String, Object>> optionsList = JsonUtils.getArray(map, "optionsList");
                    final FilterOtherAdapter filterOtherAdapter = new FilterOtherAdapter(mContext, optionsList, map);
                    if ("22".equals(scene) && "status".equals(field)) {
                        statusAdapter = filterOtherAdapter;
                    }
                    if ("拜访列表其它筛选".equals(scene) && "client_level_id".equals(field)) {
                        clientLevelAdapter = filterOtherAdapter;
                        // The client level row shows clientLevelList instead of the server's
                        // options. That list is filled by the level_client_cls row, so that row
                        // must come earlier in screenList; otherwise it holds the initial empty
                        // list or the one from the previous build. Entry 1 of screenList is taken
                        // to be this row.
                        optionsList = clientLevelList;
                        if (screenList.size() > 1) {
                            screenList.get(1).put("optionsList", optionsList);
                            filterOtherAdapter.setData(optionsList, scene,false);
                            filterOtherAdapter.notifyDataSetChanged();
                        }
                    }
                    // 将已保存的筛选值回填到适配器的选中项
                    for (int j = 0; j < optionsList.size(); j++) {
                        // The screenValue part does not depend on j, so each pass rebuilds the
                        // same tempMap, and it runs only when the row has at least one option. For
                        // types other than 1 and 5, a saved "3,7" becomes keys 3 and 7, each
                        // mapped to itself; types 1 and 5 keep the whole value as one key.
                        if (screenValue.containsKey(map.get("field") + "")) {
                            Map<String, Object> tempMap = new HashMap<>();
                            if (!"1".equals(map.get("type") + "") && !"5".equals(map.get("type") + "")) {
                                String string = screenValue.get(map.get("field") + "");
                                if (string.contains(",")) {
                                    String[] split = string.split(",");
                                    for (int i1 = 0; i1 < split.length; i1++) {
                                        tempMap.put(split[i1], split[i1]);
                                    }
                                } else {
                                    tempMap.put(screenValue.get(map.get("field") + ""), screenValue.get(map.get("field") + ""));
                                }
                            } else {
                                tempMap.put(screenValue.get(map.get("field") + ""), screenValue.get(map.get("field") + ""));
                            }
                            filterOtherAdapter.tempMap.clear();
                            filterOtherAdapter.tempMap.putAll(tempMap);
                        }
                        // For the level_client_cls row, the option whose id equals the saved
                        // level_client_cls supplies the client level list.
                        if ("level_client_cls".equals(field)) {
                            String level_client_cls = "" + screenValue.get("level_client_cls");
                            if (level_client_cls.equals(JsonUtils.getMapStr(optionsList.get(j),"id"))) {
                                clientLevelList = JsonUtils.getArray(optionsList.get(j),"client_level_id");
                            }
                        }
                    }
                    // With nothing pre-selected, tempMap gets one entry under the empty key
                    // holding this row's config map, so it is never left empty.
                    if (filterOtherAdapter.tempMap.size() == 0) {
                        Map<String, Object> tempMap = new HashMap<>();
                        tempMap.put("", map);
                        filterOtherAdapter.tempMap.putAll(tempMap);
                    }
                    scrollGridView.setAdapter(filterOtherAdapter);
                    // Scene 8: the is_download row starts visible only when the saved type is 2;
                    // every other row is shown.
                    if ("8".equals(scene)) {
                        String type_value = screenValue.get("type");
                        if ("is_download".equals(field)) {
                            ViewList.put("is_download", view);
                            if ("2".equals(type_value)) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        } else {
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                    // Scene 22 needs the template_id row before the status row, because
                    // devModelSonData is filled only when the template_id row is built. With a
                    // saved template_id, the status options become that template's list in both
                    // screenList and the adapter.
                    if ("22".equals(scene)) {
                        if ("template_id".equals(field)) {
                            devModelSonData = JsonUtils.getMap(map, "sonList");
                        }
                        if ("status".equals(field) && screenValue.containsKey("template_id")) {
                            ArrayList<Map<String, Object>> array = JsonUtils.getArray(devModelSonData, screenValue.get("template_id"));
                            for (int k = 0; k < screenList.size(); k++) {
                                Map<String, Object> screenItem = screenList.get(k);
                                if ("status".equals(JsonUtils.getMapStr(screenItem, "field"))) {
                                    screenItem.put("optionsList", array);
                                }
                            }
                            filterOtherAdapter.setData(array, scene,false);
                            filterOtherAdapter.notifyDataSetChanged();
                        }
                    }
                    // Initial visibility for scene 25 and the 拜访列表其它筛选 scene. price_unit shows
                    // only for a saved index_type of 2, and client_level_id depends on
                    // StringUtil.isNotEmpty of "" plus the saved level_client_cls.
                    if ("25".equals(scene) || "拜访列表其它筛选".equals(scene)) {
                        String index_type=screenValue.get("index_type")+"";
                        if ("price_unit".equals(field)) {
                            ViewList.put("price_unit", view);
                            if ("2".equals(index_type)) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }

                        if ("client_level_id".equals(field)) {
                            String level_client_cls = "" + screenValue.get("level_client_cls");
                            ViewList.put("client_level_id", view);
                            if (StringUtil.isNotEmpty(level_client_cls)) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Hidden rows are still added; ViewList keeps them so clicks can show them
                    // later.
                    llAddOther.addView(view);

                    filterOtherAdapter.setonItemClickListener(new OnItemClickListener2() {
                        @Override
                        public void onItemClick(View view, int position, Object object) {
                            // The click payload is read as a map: "field" names the clicked row
                            // and "map" holds the picked option, whose id drives the rules below.
                            Map<String, Object> map = (Map<String, Object>)object;
                            String field = JsonUtils.getMapStr(map, "field");
                            Map<String, Object> mapValue = JsonUtils.getMap(map, "map");
                            String id = JsonUtils.getMapStr(mapValue, "id");

                            // 场景8：类型选中2时才显示 is_download
                            if ("8".equals(scene)) {
                                // Clicks in any row except is_download decide its visibility. Only
                                // the type row with id 2 shows it, so a click in any other row
                                // hides it.
                                View downloadView = (View)ViewList.get("is_download");
                                if (downloadView != null && !"is_download".equals(field)) {
                                    if ("2".equals(id) && "type".equals(field)) {
                                        downloadView.setVisibility(View.VISIBLE);
                                    } else {
                                        downloadView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Scene 22: picking a template finds the matching devModelSonData key
                            // and loads those status options into screenList and the status
                            // adapter. Nothing changes when no key matches or the status adapter
                            // was never built.
                            if ("22".equals(scene) && "template_id".equals(field)) {
                                for (Object keyObject : devModelSonData.keySet()) {
                                    String key = "" + keyObject;
                                    if (("" + key).equals(id)) {
                                        ArrayList<Map<String, Object>> array = JsonUtils.getArray(devModelSonData, key);
                                        if (statusAdapter != null) {
                                            for (int k = 0; k < screenList.size(); k++) {
                                                Map<String, Object> screenItem = screenList.get(k);
                                                if ("status".equals(JsonUtils.getMapStr(screenItem, "field"))) {
                                                    screenItem.put("optionsList", array);
                                                }
                                            }
                                            statusAdapter.setData(array, scene,true);
                                            statusAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }

                            // 场景25：index_type 选中2时才显示 price_unit
                            if ("25".equals(scene)) {
                                // Only clicks in the index_type row change price_unit.
                                View viewView = (View)ViewList.get("price_unit");
                                if (viewView != null && "index_type".equals(field)) {
                                    if ("2".equals(id)) {
                                        viewView.setVisibility(View.VISIBLE);
                                    } else {
                                        viewView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // In the 拜访列表其它筛选 scene, a non-empty client_level_id list from the
                            // picked level replaces entry 1 of screenList and the adapter's data,
                            // and the row is shown. An empty list hides the row and keeps the old
                            // options.
                            if ("拜访列表其它筛选".equals(scene)) {
                                final View clientLevelView = (View)ViewList.get("client_level_id");
                                if (clientLevelView != null && "level_client_cls".equals(field)) {
                                    ArrayList<Map<String, Object>> array = JsonUtils.getArray(mapValue, "client_level_id");
                                    if (clientLevelAdapter != null) {
                                        if (array.size() > 0) {
                                            if (screenList.size() > 1) {
                                                screenList.get(1).put("optionsList", array);
                                            }
                                            clientLevelView.setVisibility(View.VISIBLE);
                                            clientLevelAdapter.setData(array, scene,true);
                                            clientLevelAdapter.notifyDataSetChanged();
                                        } else {
                                            clientLevelView.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 时间选择器
     *
     * @param titleType 为 "20" 时标题使用 "请选择" + title
     */
    final void dateSelector(final TextView view, final TextView view2, final String key, final String key2, final String titleType, final String title, final String dateFormat) {
        // The end view's tag picks the mode: "end" from EndDateClickListener, "start" from
        // StartDateClickListener. Both listeners pass the start field as view and the end field as
        // view2.
        final String tag = view2.getTag() + "";
        // Picker columns in year, month, day, hour, minute, second order. "1" shows year and
        // month, "3" adds hour and minute, and "2" or any other value shows year, month and day,
        // matching the patterns in getTime.
        boolean[] type = {true, true, true, false, false, false};
        switch (dateFormat) {
            case "1":
                type = new boolean[]{true, true, false, false, false, false};
                break;
            case "2":
                type = new boolean[]{true, true, true, false, false, false};
                break;
            case "3":
                type = new boolean[]{true, true, true, true, true, false};
                break;
        }
        Calendar selectDate = Calendar.getInstance();// 日期时间选择器选中日期
        if ("end".equals(tag)) {// 选择结束时间时以开始时间为初始值
            if (StringUtil.isNotEmpty(view.getText() + "")) {
                selectDate = getCalendar(view.getText() + "", dateFormat);
            }
        } else {// 选择开始时间时以结束时间为初始值
            if (StringUtil.isNotEmpty(view2.getText() + "")) {
                selectDate = getCalendar(view2.getText() + "", dateFormat);
            }
        }
        Calendar startDate = ViewUtils.getDateStartCalendar();// 起始时间
        Calendar endDate = ViewUtils.getDateEndCalendar();// 结束时间
        String titleText = getString("end".equals(tag) ? R.string.select_end_date : R.string.select_start_date);
        if ("20".equals(titleType)) {
            titleText = "请选择" + title;
        }
        OnTimeSelectListener listener = new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                if ("end".equals(tag)) {// 结束时间不能早于开始时间
                    // Start text is non-empty here because EndDateClickListener blocks otherwise.
                    // An end equal to the start is accepted, and a rejected pick leaves both the
                    // view and screenValue unchanged.
                    long startTime = getMills(view.getText() + "", dateFormat);
                    long endTime = date.getTime();
                    if (endTime < startTime) {
                        ToastUtils.normal(R.string.start_date_more_than_end_date);
                        return;
                    }
                    view2.setText(getTime(date, dateFormat));
                    screenValue.put(key2, getTime(date, dateFormat));
                } else {// 开始时间不能晚于结束时间
                    // As for the end date, the start is written only once it passes the check. An
                    // empty end date reads as -1 and sets no bound.
                    long endTime = getMills(view2.getText() + "", dateFormat);
                    long startTime = date.getTime();
                    // Equal start and end pass; only a strictly later start is rejected.
                    if (endTime != -1 && startTime > endTime) {
                        ToastUtils.normal(R.string.start_date_more_than_end_date);
                        return;
                    }
                    view.setText(getTime(date, dateFormat));
                    screenValue.put(key, getTime(date, dateFormat));
                }
            }
        };
        new TimePickerBuilder(mContext, listener).setType(type).setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white)).setDate(selectDate)
                .setRangDate(startDate, endDate).setTitleText(titleText)
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color)).build().show();
    }

    private Calendar getCalendar(String time, String dateFormat) {
        // Same pattern choice as in getMills and getTime. These three and the column flags in
        // dateSelector must change together, or stored text will no longer parse back.
        String format = "yyyy-MM-dd";
        switch (dateFormat) {
            case "1":
                format="yyyy-MM";
                break;
            case "2":
                break;
            case "3":
                format="yyyy-MM-dd HH:mm";
                break;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        return calendar;
    }

    /**
     * 获取毫秒
     *
     * @param time
     * @param dateFormat 日期格式
     * @return
     */
    private long getMills(String time, String dateFormat) {
        String format = "yyyy-MM-dd";
        switch (dateFormat) {
            case "1":
                format="yyyy-MM";
                break;
            case "2":
                break;
            case "3":
                format="yyyy-MM-dd HH:mm";
                break;
        }
        // string2Millis parses with the chosen pattern, so the text must be in the format getTime
        // wrote it with.
        return TimeUtils.string2Millis(time, format);

    }

    private String getTime(Date date, String dateFormat) {
        LogUtils.debug("getTime()");
        String format = "yyyy-MM-dd";
        switch (dateFormat) {
            case "1":
                format="yyyy-MM";
                break;
            case "2":
                break;
            case "3":
                format="yyyy-MM-dd HH:mm";
                break;
        }
        // A month-only format gives yyyy-MM text, which getCalendar and getMills read back with
        // the same pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    private void initView() {
        llAddOther = (LinearLayout)mView.findViewById(R.id.ll_add_other);
    }
}
