/*
 * Shows a sales target's progress for one year, as a year total plus one row per month, for a
 * person or, when module_int is "3188000", for a client. Start-up reads the launching bundle,
 * fills the header, then requests the goods-label list. That response builds the filter bar and,
 * only if labels came back, issues the first detail request. Filter changes go through
 * onScreenSelected into filterData, which rebuilds the request parameters from screenValue and
 * requests again. Each detail response replaces year_detail and month_detail and redraws both
 * lists, or shows the empty view when no months arrive.
 */
package com.sellevik.p2pscrm.activity.salesData.progress;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.filter.ScreenData;
import com.sellevik.p2psbase.filter.ScreenOutSideView;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

@Route(path = "/p2pscrm/activity/salesData/progress/IndexProgressDetailActivity")

public class IndexProgressDetailActivity extends BaseActivity implements ScreenOutSideView.ScreenSelected {

    private LinearLayout ll_base_top_bg;
    private LinearLayout ll_screen_view;
    private View empty_view;
    private LinearLayout ll_crm_sales_data_detail;
    private P2PSTextView stv_crm_file_detail_cls_icon;
    private TextView tv_crm_sales_location;
    private TextView tv_crm_sales_quarter2;
    private LinearLayout ll_crm_year;
    private LinearLayout ll_crm_month;
    /**
     * Row map handed over under the bundle key "map". Its keys feed the header text and
     * detail_quarter_id. It stays an empty map when the bundle has no "map" entry.
     */
    Map<String, Object> data = new LinkedHashMap<String, Object>();

    protected ScreenOutSideView screenOutSideView;
    private View screenView;

    private ArrayList<Map<String, Object>> allGoodsLabelList = new ArrayList<>();
    private HashMap<String, Object> allData = new HashMap<String, Object>();
    private ArrayList<HashMap<String, Object>> screenList = new ArrayList<HashMap<String, Object>>();

    /**
     * Filter selections by key ("year", "year_title", "goods_label_ids", "money_unit"). initData,
     * initScreen and onScreenSelected write it, and filterData reads the request parameters from
     * it.
     */
    private HashMap<String, String> screenValue = new HashMap<>();
    private HashMap<String, String> krrpGoodsList = new HashMap<>();

    HashMap<String, Object> goodsList = new HashMap<>();



    /**
     * Request parameters sent by getData. index_type "2" also decides in initScreen whether filter
     * 27 is added. The other defaults are restored by filterData when their key is missing from
     * screenValue.
     */
    String index_type = "2";
    String price_unit = "1";
    String goods_label_ids = "";
    String module_int = "";
    String client_id = "";
    String year = TimeUtils.getCurrentYear() + "";
    String detail_quarter_id = "";
    Map<String, Object> year_detail = new LinkedHashMap<String, Object>();
    ArrayList<Map<String, Object>> month_detail = new ArrayList<Map<String, Object>>();

    @Override
    public void prepareActivity() {
        // findView must come first because initData writes into the header views it looks up.
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    private void initData() {
        String title = "指标进度";
        Bundle bundle = getIntentData();
        if (bundle != null) {
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("map");
            if (serializableMap != null) {
                data = serializableMap.getMap();
            }
            String start_month = bundle.getString("start_month");
            // The text before the first "-" becomes the year, so a value shaped "yyyy-MM" yields
            // its "yyyy" part. A value with no "-" is used whole.
            String[] year_array = start_month.split("-");
            if(year_array.length>0){
                year = year_array[0];
                screenValue.put("year",year);
            }
            title = bundle.getString("title");
            goods_label_ids = bundle.getString("goods_label_ids");
            module_int = bundle.getString("module_int");
            // These values replace the field defaults. A missing key gives null, and a null
            // index_type means initScreen does not add filter 27.
            index_type = bundle.getString("index_type");
            detail_quarter_id = JsonUtils.getMapStr(data,"quarter_id");
        }
        // The bundle's title gets "查询详情" appended. If the bundle has no "title", the string "null"
        // is shown before the suffix.
        initGeneralToolbar(IconUtils.getTopBgForCls2("", 2), title + "查询详情", ll_base_top_bg);
        // Client mode shows the class icon and the client name on the first line. It also stores
        // client_id, which makes getData switch to the client endpoint. Other modes show the
        // person's name and leave the icon as the layout sets it.
        if ("3188000".equals(module_int)) {
            stv_crm_file_detail_cls_icon.setVisibility(View.VISIBLE);
            String cls = JsonUtils.getMapStr(data, "cls");
            IconUtils.setClassIcon(stv_crm_file_detail_cls_icon, cls, 0);
            String realname = JsonUtils.getMapStr(data, "realname");
            client_id = JsonUtils.getMapStr(data, "client_id");
            tv_crm_sales_location.setText(JsonUtils.getMapStr(data, "client_name"));
            tv_crm_sales_quarter2.setText(realname + "  " + JsonUtils.getMapStr(data, "quarter_name") + " " + JsonUtils.getMapStr(data, "department_name"));
        } else {
            tv_crm_sales_location.setText(JsonUtils.getMapStr(data, "realname"));
            tv_crm_sales_quarter2.setText(JsonUtils.getMapStr(data, "quarter_name") + " " + JsonUtils.getMapStr(data, "department_name"));
        }
        getGoodLabelList();
    }

    private void findView() {
        ll_base_top_bg = f(R.id.ll_base_top_bg);
        ll_screen_view = f(R.id.ll_screen_view);
        empty_view = f(R.id.empty_view);
        ll_crm_sales_data_detail = f(R.id.ll_crm_sales_data_detail);

        ll_crm_year = f(R.id.ll_crm_year);
        ll_crm_month = f(R.id.ll_crm_month);
        stv_crm_file_detail_cls_icon = f(R.id.stv_crm_file_detail_cls_icon);
        tv_crm_sales_location = f(R.id.tv_crm_sales_location);
        tv_crm_sales_quarter2 = f(R.id.tv_crm_sales_quarter2);
    }

    private void getGoodLabelList() {
        // Same body builder as the detail request, here with no parameters.
        RequestBody body = BodyUtils.formAesBody(new HashMap<String, Object>());
        baseAPiFactory(createObservable(CrmRetrofitService.class).goods_label_getList(body),
                null,
                false, new IHttpCallback2() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(int code, String msg, String result) {
                        // A non-zero code leaves allGoodsLabelList as it was, which is empty on
                        // the first call, so no detail request is made. initScreen still runs and
                        // the filter bar still appears. onError and onTimeOut do nothing, so in
                        // those cases neither the filter bar nor the data is shown.
                        if (code == 0) {
                            allGoodsLabelList = JsonUtils.jsonToList(result);
                        }
                        if(allGoodsLabelList.size()>0){
                            getData();
                        }
                        initScreen();
                    }

                    @Override
                    public void onTimeOut(Throwable e) {

                    }
                });
    }


    @Override
    public int bindLayoutID() {
        return R.layout.activity_index_progress_detail;
    }

    private void initScreen() {
        screenOutSideView = new ScreenOutSideView(mContext);
        screenView = screenOutSideView.initView();
        screenOutSideView.setScreenSelected(this);

        // The label list and the is_mutile flag go to ScreenData as the first filter entry, id 45.
        Map<String, Object> objectMapGoods = new LinkedHashMap<>();
        objectMapGoods.put("allGoodsLabelList", allGoodsLabelList);
        objectMapGoods.put("is_mutile", "1");
        HashMap<String, Object> goodsScreen = ScreenData.getScreenData(45, objectMapGoods);
        screenList.add(goodsScreen);

        // year was parsed in initData. The bundle's "screenValue" map is merged after it, so its
        // entries win. The first getData call was already issued from the label callback using the
        // field values, so these merged values affect requests only after a filter change goes
        // through filterData.
        screenOutSideView.isShowSx = false;
        screenValue.put("year", year);
        screenValue.put("year_title", year + "年");
        Bundle bundle = getIntentData();
        if (bundle != null && bundle.containsKey("screenValue")) {
            HashMap<String, String> screenValue2 = (HashMap<String, String>) bundle.getSerializable("screenValue");
            screenValue.putAll(screenValue2);
        }

        // Filter 1 is always added. Filter 27 is added only when index_type is "2".
        HashMap<String, Object> screenData = ScreenData.getScreenData(1);
        screenList.add(screenData);
        if ("2".equals(index_type)) {
            HashMap<String, Object> screen_type = ScreenData.getScreenData(27);
            screenList.add(screen_type);
        }
        allData.put("screenList", screenList);
        allData.put("screenValue", screenValue);
        // The data is pushed once, and onRefresh is called both before and after the view is
        // attached to ll_screen_view.
        screenOutSideView.putData(allData, screenValue);
        screenOutSideView.onRefresh(allData, screenValue);

        ll_screen_view.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        screenOutSideView.onRefresh(allData, screenValue);
    }

    @Override
    public void onScreenInside() {

    }

    @Override
    public void onScreenSelected(HashMap<String, Object> map, HashMap<String, String> screenValueSelected) {
        // A null map ignores the selection entirely. Otherwise putAll merges, so keys not in the
        // new selection keep their earlier values.
        if (map != null) {
            allData.putAll(map);
            screenValue.putAll(screenValueSelected);
            filterData();
        }
    }

    private void filterData() {
        // Each parameter is reset to its default and then overwritten only if its key exists. For
        // example, with no "money_unit" key, price_unit goes back to "1".
        year = TimeUtils.getCurrentYear() + "";
        if (screenValue.containsKey("year")) {
            year = screenValue.get("year");
        }
        goods_label_ids = "";
        if (screenValue.containsKey("goods_label_ids")) {
            goods_label_ids = screenValue.get("goods_label_ids");
        }
        price_unit = "1";
        if (screenValue.containsKey("money_unit")) {
            price_unit = screenValue.get("money_unit") + "";
        }
        getData();
    }

    private void getData() {
        // detail_quarter_id comes from the row map and is sent in both modes.
        HashMap<String, Object> params = new HashMap<>();
        params.put("index_type",index_type);
        params.put("price_unit",price_unit);
        params.put("goods_label_ids",goods_label_ids);
        params.put("year",year);
        params.put("detail_quarter_id",detail_quarter_id);
        RequestBody body = BodyUtils.formAesBody(params);
        // The person endpoint's body is built before client_id is added, so person requests carry
        // no client_id. In client mode the same params gain client_id, and a second body and
        // observable replace these.
        Observable<String> observable =createObservable(CrmRetrofitService.class).sale_quarter_index_getYearDetail(body);
        if("3188000".equals(module_int)){
            params.put("client_id",client_id);
            RequestBody clientBody = BodyUtils.formAesBody(params);
            observable = createObservable(CrmRetrofitService.class).sale_client_index_getYearDetail(clientBody);
        }
        baseAPiFactory(observable,
                null,
                false, new IHttpCallback2() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(int code, String msg, String result) {
                        // On a non-zero code the previous year_detail and month_detail stay, so
                        // the check below redraws the last good data.
                        if (code == 0) {
                            Map<String, Object> mapResult = JsonUtils.jsonToMap(result);
                            year_detail = JsonUtils.getMap(mapResult,"year_detail");
                            month_detail = JsonUtils.getArray(mapResult,"month_detail");
                        }
                        // Only the month list decides between content and the empty view. Year
                        // data alone is never shown.
                        if(month_detail.size()>0){
                            ll_crm_sales_data_detail.setVisibility(View.VISIBLE);
                            empty_view.setVisibility(View.GONE);
                            configView();
                        }else{
                            ll_crm_sales_data_detail.setVisibility(View.GONE);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onTimeOut(Throwable e) {

                    }
                });
    }

    /**
     * Both containers are cleared first, so each response replaces the rows instead of stacking
     * them.
     */
    private void configView() {
        ll_crm_year.removeAllViews();
        // This local year shadows the field and shows the year the server returned, not the
        // filter's year.
        String year = JsonUtils.getMapStr(year_detail,"year");
        String index_num = JsonUtils.getMapStr(year_detail,"index_num");
        String complete_num = JsonUtils.getMapStr(year_detail,"complete_num");
        String complete_rate = JsonUtils.getMapStr(year_detail,"complete_rate");
        View view = View.inflate(mContext, R.layout.sales_info_quarter,null);
        view.findViewById(R.id.ll_item_sales_info_title).setVisibility(View.GONE);
        view.findViewById(R.id.ll_item_sales).setVisibility(View.VISIBLE);
        TextView tv_item_year = view.findViewById(R.id.tv_item_year);
        TextView tv_item_target_amount = view.findViewById(R.id.tv_item_target_amount);
        TextView tv_item_amount_completed = view.findViewById(R.id.tv_item_amount_completed);
        TextView tv_item_completed_rate = view.findViewById(R.id.tv_item_completed_rate);
        tv_item_year.setText(year);
        tv_item_target_amount.setText(index_num);
        tv_item_amount_completed.setText(complete_num);
        // The server rate gets "%" appended as is, so "85.5" shows as "85.5%".
        tv_item_completed_rate.setText(complete_rate + "%");
        ll_crm_year.addView(view);


        ll_crm_month.removeAllViews();
        // One row is inflated for each month entry, in the order the server sent them, with the
        // same fields and "%" suffix as the year row.
        for (int i = 0; i < month_detail.size(); i++) {
            View view_quarter2 = View.inflate(mContext, R.layout.sales_info_quarter2,null);
            view_quarter2.findViewById(R.id.ll_item_sales_info_title).setVisibility(View.GONE);
            view_quarter2.findViewById(R.id.ll_item_sales).setVisibility(View.VISIBLE);
            TextView tv_item_month = view_quarter2.findViewById(R.id.tv_item_month);
            TextView tv_item_target_amount2 = view_quarter2.findViewById(R.id.tv_item_target_amount);
            TextView tv_item_amount_completed2 = view_quarter2.findViewById(R.id.tv_item_amount_completed);
            TextView tv_item_completed_rate2 = view_quarter2.findViewById(R.id.tv_item_completed_rate);
            String month_str = JsonUtils.getMapStr(month_detail.get(i),"month_str");
            String index_num2 = JsonUtils.getMapStr(month_detail.get(i),"index_num");
            String complete_num2 = JsonUtils.getMapStr(month_detail.get(i),"complete_num");
            String complete_rate2 = JsonUtils.getMapStr(month_detail.get(i),"complete_rate");
            tv_item_month.setText(month_str);
            tv_item_target_amount2.setText(index_num2);
            tv_item_amount_completed2.setText(complete_num2);
            tv_item_completed_rate2.setText(complete_rate2 + "%");
            ll_crm_month.addView(view_quarter2);
        }

    }
}
