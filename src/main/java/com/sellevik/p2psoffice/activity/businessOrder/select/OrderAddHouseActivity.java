/*
 * Creates or edits a delivery address for a client and submits it to the server. prepareActivity
 * binds the views, fills them from an optional "house" bundle entry, hooks the region row to
 * PcaClickListener and starts loading the region tree into regionList. Tapping that row opens a
 * bottom dialog with three cascading lists, built by initPca and the pClick, cClick and aClick
 * handlers; these record the chosen names in title and the *_text fields. SaveClickListener then
 * copies the chosen ids into screenValue and the *_id fields. The toolbar's right action runs
 * saveHouse, which validates the form, posts an add or edit request, broadcasts events and
 * finishes.
 */
package com.sellevik.p2psoffice.activity.businessOrder.select;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.adapter.FilterTypeAdapter;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.callbacks.BaseRetrofitService;
import com.sellevik.p2psbase.http.callbacks.RxCallback;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2psoffice.net.OfficeRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.edittext.ClearEditText;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * Registered under this ARouter path. Callers pass client_id, is_edit and an optional
 * SerializableMap "house" in the intent data that initData reads.
 */
@Route(path = "/p2psoffice/activity/businessOrder/select/OrderAddHouse")
public class OrderAddHouseActivity extends BaseActivity {

    private LinearLayout mLl_base_top_bg;
    private ClearEditText mClet_address_name;
    private ClearEditText mClet_address_detail;
    private ClearEditText mClet_address_user_name;
    private ClearEditText mClet_address_user_tel;
    private LinearLayout mLl_item_select_p_c_a;
    TextView mTv_select_p_c_a;

    /**
     * These fields default to empty strings rather than null, so an add request without prior data
     * still sends "" for each of them. Of the region fields, only area_id is checked before
     * submitting.
     */
    private String client_id = "";
    private String order_ware_house_id = "";
    /**
     * When true, saveHouse calls the edit endpoint with order_ware_house_id and, on success, also
     * sends BUS_ORDER_ADDRESS_REFRESH.
     */
    private boolean is_edit = false;
    private String province_text = "";
    String province_id = "";
    private String city_text = "";
    String city_id = "";
    private String area_text = "";
    String area_id = "";
    /**
     * Holds the selected province_id, city_id and area_id under those names. initData seeds it in
     * edit mode and SaveClickListener overwrites it; initPca preselects from it only when
     * province_id is present.
     */
    HashMap<String, String> screenValue = new HashMap<>();
    /**
     * Province, city and area names joined together. Only an area tap in aClick sets it, and
     * province or city taps clear it; SaveClickListener refuses to save while it is empty.
     */
    String title = "";

    @Override
    public int bindLayoutID() {
        return R.layout.activity_order_add_house;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this,true);
        // findView must run before initData, because initData writes into the edit fields and the
        // region text view.
        findView();
        initData();
        initEvent();
        // Starts the region tree request at once, so regionList is usually loaded before the user
        // taps the region row.
        initRegionList();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mClet_address_name = f(R.id.clet_address_name);
        mClet_address_detail = f(R.id.clet_address_detail);
        mClet_address_user_name = f(R.id.clet_address_user_name);
        mClet_address_user_tel = f(R.id.clet_address_user_tel);
        mLl_item_select_p_c_a = f(R.id.ll_item_select_p_c_a);
        mTv_select_p_c_a = f(R.id.tv_select_p_c_a);
    }

    private void initData() {
        Bundle bundle = getIntentData();

        if(bundle != null){
            // Missing keys fall back to "" and false, so an absent is_edit means add mode.
            client_id = bundle.getString("client_id","");

            is_edit = bundle.getBoolean("is_edit",false);
            // With no "house" entry every field stays empty. With one, each value is read through
            // JsonUtils.getMapStr, and the three ids also go into screenValue so the dialog opens
            // with them preselected.
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("house");
            if(serializableMap != null){
                Map<String,Object> house = serializableMap.getMap();
                order_ware_house_id = JsonUtils.getMapStr(house,"order_ware_house_id");
                mClet_address_name.setText(JsonUtils.getMapStr(house,"name"));
                province_text = JsonUtils.getMapStr(house,"province_text");
                city_text = JsonUtils.getMapStr(house,"city_text");
                area_text = JsonUtils.getMapStr(house,"area_text");
                province_id = JsonUtils.getMapStr(house,"province_id");
                city_id = JsonUtils.getMapStr(house,"city_id");
                area_id = JsonUtils.getMapStr(house,"area_id");
                screenValue.put("province_id",province_id);
                screenValue.put("city_id",city_id);
                screenValue.put("area_id",area_id);
                // Names are joined without separators: province "A", city "B" and area "C" give
                // "ABC", the same form aClick builds into title.
                mTv_select_p_c_a.setText(province_text + city_text + area_text);
                mClet_address_detail.setText(JsonUtils.getMapStr(house,"address"));
                mClet_address_user_name.setText(JsonUtils.getMapStr(house,"contact_man"));
                mClet_address_user_tel.setText(JsonUtils.getMapStr(house,"contact_mobile"));
            }
        }

        // Sets the title and the right-hand "保存" item. Tapping that item reaches
        // onToolbarRightClickListener and therefore saveHouse.
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 2), "添加收货地址", "保存", "", mLl_base_top_bg);
    }

    private void initEvent() {
        // The listener holds only this activity; opening the dialog goes through its handleClick.
        mLl_item_select_p_c_a.setOnClickListener(new PcaClickListener(this));
    }

    /**
     * Validates the form and then posts the address. Any failed check shows a toast and sends
     * nothing; the checks run in field order and stop at the first failure.
     */
    private void saveHouse(){
        // Prefixing "" turns the Editable into a String before trimming, so input made only of
        // whitespace counts as empty.
        String name = ("" + mClet_address_name.getText()).trim();
        String address = ("" + mClet_address_detail.getText()).trim();
        String contact_man = ("" + mClet_address_user_name.getText()).trim();
        String contact_mobile = ("" + mClet_address_user_tel.getText()).trim();
        if(StringUtil.isEmpty(name)){
            ToastUtils.normal("请输入地址名称");
            return;
        }
        // Only area_id is checked, because SaveClickListener sets it in the same pass as
        // province_id and city_id. A dialog choice that was never confirmed leaves it unchanged.
        if(StringUtil.isEmpty(area_id)){
            ToastUtils.normal("请选择省市区");
            return;
        }

        if(StringUtil.isEmpty(address)){
            ToastUtils.normal("请输入详细地址");
            return;
        }
        if(StringUtil.isEmpty(contact_man)){
            ToastUtils.normal("请输入收货人");
            return;
        }
        if(StringUtil.isEmpty(contact_mobile)){
            ToastUtils.normal("请输入联系电话");
            return;
        }
        // Only a minimum length is enforced: "123456" (6 characters) is rejected and "1234567"
        // passes. The characters themselves are not checked.
        if(contact_mobile.length() < 7){
            ToastUtils.normal("请输入正确的联系电话");
            return;
        }

        // Both the text and the id of each region level are sent. BodyUtils.formAesBody encodes
        // the map into the request body.
        Map<String,Object> map = new HashMap<>();
        map.put("client_id",client_id);
        map.put("name",name);
        map.put("province_text",province_text);
        map.put("province_id",province_id);
        map.put("city_text",city_text);
        map.put("city_id",city_id);
        map.put("area_text",area_text);
        map.put("area_id",area_id);
        map.put("address",address);
        map.put("contact_man",contact_man);
        map.put("contact_mobile",contact_mobile);
        Observable<String> observable;
        if(is_edit){
            // The id is added only in edit mode, so an add request carries no order_ware_house_id.
            map.put("order_ware_house_id",order_ware_house_id);
            observable = createObservable(OfficeRetrofitService.class).order_editHouse(BodyUtils.formAesBody(map));
        }else {
            observable = createObservable(OfficeRetrofitService.class).order_addHouse(BodyUtils.formAesBody(map));
        }
        baseAPiFactory(observable, true, false, new IHttpCallback() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(int request_code, String request_description, String request_result) {
                // Only code 0 leads to events and finish. Other codes, and the empty onError,
                // leave the screen open with the form as typed.
                if(request_code == 0){
                    if(is_edit){
                        // The refresh event carries the edited id as its payload. Both events are
                        // posted before finish.
                        EventBusUtil.sendEvent(new Event<>(EC.OFFICE.BUS_ORDER_ADDRESS_REFRESH,order_ware_house_id));
                    }
                    EventBusUtil.sendEvent(new Event<>(EC.OFFICE.ORDER_ADD_HOUSE));
                    finish();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void onToolbarRightClickListener(View right) {
        // super runs first, then saveHouse; this toolbar callback is the only caller of saveHouse
        // in this class.
        super.onToolbarRightClickListener(right);
        saveHouse();
    }

    /**
     * Builds a new dialog on every call, so the RecyclerView fields and adapters are rebuilt each
     * time from regionList and screenValue. It must run only after regionList is loaded, which
     * PcaClickListener checks.
     */
    final void showAddressDiaLog(){
        final Dialog dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.item_address, null);
        // Not cancelable, so the back key does not close it. Only CancelClickListener, or
        // SaveClickListener after a full selection, dismisses it.
        dialog.setCancelable(false);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_save = dialogView.findViewById(R.id.tv_save);
        // The three lists are stored in fields before initPca runs, because initPca sets their
        // adapters.
        listView = dialogView.findViewById(R.id.recycler_p);
        listView_two = dialogView.findViewById(R.id.recycler_c);
        listView_three = dialogView.findViewById(R.id.recycler_a);
        initPca();

        tv_cancel.setOnClickListener(new CancelClickListener(this, dialog));
        tv_save.setOnClickListener(new SaveClickListener(this, dialog));

        dialog.setContentView(dialogView);
        // Window settings are applied after setContentView: the dialog sits at the bottom of the
        // screen and spans its full width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Region tree from the server. Each province has an optional "child" list of cities, and each
     * city an optional "child" list of areas. It stays null until initRegionList succeeds.
     */
    ArrayList<Map<String, Object>> regionList;
    private P2PSRecyclerView listView,listView_two,listView_three;
    /**
     * Adapters for the three levels. Their filterMap keys are read as the selected region ids,
     * both when preselecting and when SaveClickListener confirms.
     */
    FilterTypeAdapter pAdapter,cAdapter,aAdapter;

    /**
     * 查询行政区划表
     */
    final void initRegionList() {
        // The request takes no parameters, but the empty map is still encoded into the body.
        Map<String, Object> map = new HashMap<String, Object>();
        RequestBody body = BodyUtils.formAesBody(map);

        Observable observable = ApiFactory.getInstance()
                .createApi(BaseRetrofitService.class, BaseConstants.TYPE_STRING)
                .regionList(body);
        ApiFactory.getInstance().setObservable(this, observable, false, false, new RxCallback<String>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String result) {
                // The raw response is decoded first; the status, the message and the map are all
                // read from the decoded string.
                result = JsonUtils.getDecodeString(result);
                int request_code = JsonUtils.getJsonStatus(result);
                String request_description = JsonUtils.getJsonMsg(result);

                if (request_code == 0) {
                    Map<String, Object> requestMap = JsonUtils
                            .jsonToMap(result);
                    // Replaces any earlier list, so each successful response supplies the tree
                    // used by the next dialog.
                    regionList = (ArrayList<Map<String, Object>>) requestMap.get("regionList");
                    // 为省、市、区三级补充 int/str 字段供筛选适配器使用
                    for(int i = 0;i < regionList.size();i++){

                        Map<String,Object> pro_map = regionList.get(i);
                        // A province that already has an "int" or "str" key is skipped together
                        // with its cities and areas. Otherwise region_id and region_name are
                        // copied as strings into "int" and "str" at every level: region_id "11"
                        // and region_name "A" give int "11" and str "A".
                        if(!pro_map.containsKey("int")){
                            if(!pro_map.containsKey("str")){
                                pro_map.put("int",""+pro_map.get("region_id"));
                                pro_map.put("str",""+pro_map.get("region_name"));
                                ArrayList<Map<String,Object>> city_list = (ArrayList<Map<String,Object>>)pro_map.get("child");
                                // Missing child lists are tolerated at the city and area levels.
                                if(city_list != null){
                                    for(int j = 0;j < city_list.size();j++){
                                        Map<String,Object> city_map = city_list.get(j);
                                        city_map.put("int",""+city_map.get("region_id"));
                                        city_map.put("str",""+city_map.get("region_name"));
                                        ArrayList<Map<String,Object>> area_list = (ArrayList<Map<String,Object>>)city_map.get("child");
                                        if(area_list != null){
                                            for(int k = 0;k < area_list.size();k++){
                                                Map<String,Object> area_map = area_list.get(k);
                                                area_map.put("int",""+area_map.get("region_id"));
                                                area_map.put("str",""+area_map.get("region_name"));
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }

                } else {
                    // A non-zero status shows the server message and leaves regionList unchanged,
                    // which keeps it null if nothing had loaded yet.
                    ToastUtils.normal(request_description);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Builds the province adapter. When screenValue has a saved province, it preselects the
     * matching province, city and area by putting their ids into each adapter's filterMap, and
     * shows the lower lists. Ids are compared as strings with each entry's "int": a saved
     * province_id "11" matches the province whose int is "11".
     */
    private void  initPca(){
        pAdapter = new FilterTypeAdapter(mContext, regionList);
        pAdapter.setMonthFill(true);
        // screenValue is created with the field, so it is never null here. province_id is present
        // only after edit-mode seeding or a confirmed save.
        if(screenValue != null && screenValue.containsKey("province_id")){
            pAdapter.filterMap.put(""+screenValue.get("province_id"),"");
            listView.setAdapter(pAdapter);
            for(int p = 0;p < regionList.size();p++){
                if((""+screenValue.get("province_id")).equals(""+regionList.get(p).get("int"))){
                    ArrayList<Map<String,Object>> city_list = (ArrayList<Map<String,Object>>)regionList.get(p).get("child");
                    if(city_list != null){
                        cAdapter = new FilterTypeAdapter(mContext, city_list);
                        cAdapter.setMonthFill(true);
                        if(screenValue != null && screenValue.containsKey("city_id"))
                            cAdapter.filterMap.put(""+screenValue.get("city_id"),"");
                        listView_two.setAdapter(cAdapter);
                        // Wires city taps with the matched province name, so a later area tap can
                        // still build the full title.
                        cClick("" + regionList.get(p).get("str"));
                        for(int c = 0;c < city_list.size();c++){
                            if((""+screenValue.get("city_id")).equals(""+city_list.get(c).get("int"))){
                                ArrayList<Map<String,Object>> area_list = (ArrayList<Map<String,Object>>)city_list.get(c).get("child");
                                if(area_list != null){
                                    aAdapter = new FilterTypeAdapter(mContext, area_list);
                                    aAdapter.setMonthFill(true);
                                    if(screenValue != null && screenValue.containsKey("area_id"))
                                        aAdapter.filterMap.put(""+screenValue.get("area_id"),"");
                                    listView_three.setAdapter(aAdapter);
                                    aClick("" + city_list.get(c).get("str"), "" + regionList.get(p).get("str"));
                                }
                                // Stops at the first matching city. If no city matches, no area
                                // adapter is set.
                                break;
                            }
                        }
                    }
                    // Stops at the first matching province. If none matches, only the province
                    // list is shown.
                    break;
                }
            }
        }else {
            listView.setAdapter(pAdapter);
        }
        // Province taps are wired in both branches, after any preselection.
        pClick();
    }

    /**
     * A province tap resets the lower levels. The area list is emptied, the city list is rebuilt
     * from the province's "child" (or emptied when there is none) and title is cleared, so a new
     * area must be picked before saving.
     */
    private void pClick(){
        pAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> classifyMap) {

                aAdapter = new FilterTypeAdapter(mContext, new ArrayList());
                aAdapter.setMonthFill(true);
                listView_three.setAdapter(aAdapter);

                ArrayList<Map<String, Object>> childList = (ArrayList<Map<String, Object>>) classifyMap.get("child");
                String provinceName = ""+classifyMap.get("str");
                title = "";

                if(childList != null){
                    cAdapter = new FilterTypeAdapter(mContext, childList);
                    listView_two.setAdapter(cAdapter);
                    cClick(provinceName);
                }else {
                    cAdapter = new FilterTypeAdapter(mContext, new ArrayList());
                    listView_two.setAdapter(cAdapter);
                }

            }
        });
    }

    /**
     * provinceName is captured so the area handler can prefix it. A city tap clears title and
     * rebuilds the area list from the city's "child", or from an empty list.
     */
    private void cClick(String provinceName){
        cAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> classifyMap) {

                String cityName = ""+classifyMap.get("str");
                title = "";

                ArrayList<Map<String,Object>> areaList = (ArrayList<Map<String,Object>>)classifyMap.get("child");
                if(areaList != null){
                    aAdapter = new FilterTypeAdapter(mContext, areaList);
                    aAdapter.setMonthFill(true);
                    listView_three.setAdapter(aAdapter);
                    aClick(cityName,provinceName);
                }else {
                    aAdapter = new FilterTypeAdapter(mContext, new ArrayList());
                    listView_three.setAdapter(aAdapter);
                }

            }
        });
    }

    /**
     * Only names are recorded here; the ids are taken from the adapters' filterMap when save is
     * pressed. For example, province "A", city "B" and area "C" set title to "ABC".
     */
    private void aClick(String cityName,String provinceName){
        aAdapter.setItemClick(new FilterTypeAdapter.OnItemClickLister() {
            @Override
            public void setClick(Map<String, Object> classifyMap) {

                String areaName = ""+classifyMap.get("str");

                title = provinceName + cityName + areaName;
                province_text = provinceName;
                city_text = cityName;
                area_text = areaName;


            }
        });
    }

}
