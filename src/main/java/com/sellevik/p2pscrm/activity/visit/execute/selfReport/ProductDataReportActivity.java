package com.sellevik.p2pscrm.activity.visit.execute.selfReport;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.SoftKeyBoardListener;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.contants.FilterContants;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2psbase.db.config.DbConfig;
import com.sellevik.p2psbase.db.config.DbInitialize;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.DialogUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PermissionUtil;
import com.sellevik.p2psbase.utils.PhotoUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.utils.ARouterUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDataCallback;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.constant.WidgetConstant;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.ImgTxtDialog;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.edittext.SensitiveEditText;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.selector.radio.P2PSGroupButton;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品数据上报
 */
@Route(path = "/p2pscrm/activity/visit/execute/selfReport/ProductDataReport")
public class ProductDataReportActivity extends BaseActivity {

    /**
     * Toolbar background container. It is passed to initGeneralToolbar both in initData and again
     * when reportData forces read-only mode.
     */
    private LinearLayout mLl_base_top_bg;
    private P2PSTextView mStv_crm_cls_icon;
    /**
     * Container that configListView clears and then refills with one vertical LinearLayout per row
     * of allList, in key order.
     */
    private LinearLayout mLl_crm_product_data;
    /**
     * Plus button that appends a blank row through addConfigListData. reportData hides it in
     * read-only mode, and mBoardChangeListener toggles it while the soft keyboard is shown.
     */
    private ImageView mIv_new_add_list;
    private TextView mTv_detail_name;
    private TextView mTv_detail_location;

    /**
     * 1-可编辑，2-只读查看
     */
    private int mode = 1;
    /**
     * Local database config. type9View or delItemView create it on first need, and later photo and
     * delete steps reuse it.
     */
    private DbConfig mDbConfig;
    /**
     * Category code from the launch bundle. "5" makes several requests use doctor-based ids
     * (client_doctor_id and mVisitDetailMap), "2" and "5" show the doctor-value tip, and "1" to
     * "4" allow the stock lookup by goods id after a category pick.
     */
    String cls = "";
    /**
     * "1" marks a competitor-product report. It changes the product prompt text and the goods name
     * keys read in the category event, and it makes fillCustom skip saveValue.
     */
    String is_competition = "";
    /**
     * Taken from the data map of the launch bundle and passed unchanged to the templateData
     * request.
     */
    String report_arr = "";
    String task_id = "";
    String report_date_id = "";
    String client_id = "";
    String client_doctor_id = "";
    String title = "";
    /**
     * Prompt toasted whenever a field is touched before its row has a product. initData sets it
     * from is_competition.
     */
    String goods_toast_str = "";
    /**
     * Visit details from the launch bundle. They supply the header for cls 5, the photo watermark
     * text, and the hospital and doctor ids sent to findValue.
     */
    Map<String, Object> mVisitDetailMap = new LinkedHashMap<String, Object>();
    /**
     * Template field list from templateData, with the type 18 product field moved to index 0. Each
     * row is made by ObjectUtils.clone of this list, and the user's values are written into the
     * clones, not into this list.
     */
    ArrayList<Map<String, Object>> list = new ArrayList<>();
    /**
     * Template id from templateData. It is sent with reportData, fillCustom and delGoods.
     */
    String template_id = "";
    /**
     * Statement info from templateData. Its year and month are sent with saveValue and findValue.
     */
    private Map<String, Object> statement = new LinkedHashMap<String, Object>();
    /**
     * Setting entries from settingList, also shared through DataHolder. With more than one entry,
     * each type 35 field is drawn as one input per entry, and choosing a product triggers
     * findValue.
     */
    ArrayList<Map<String, Object>> settingData = new ArrayList<>();
    /**
     * Top tip text. getTemplateData also uses its visibility as the signal that a type 28 field
     * exists, so it must be set before that check runs.
     */
    private TextView mTv_crm_top_tips;
    /**
     * Set in getTemplateData. saveData reads it to choose between the stock save chain and
     * fillCustom, and the category event reads it to decide on findReportByGoodsId.
     */
    private boolean is_have_type28 = false;
    /**
     * Goods id mapped to a list of doctor client ids, taken from the reportData response.
     * type35View disables input when the row's goods id and its first doctor appear together in
     * this map.
     */
    private Map<String, Object> doctorValueMap = new LinkedHashMap<String, Object>();
    /**
     * Adapter of the type 9 field drawn most recently. Each call to type9View replaces it.
     */
    private ListPhotoAdapter mListPhotoAdapter;
    /**
     * Starts true in prepareActivity. The first type19View call outside cls 5 clears it and runs a
     * single findValue for the row's first doctor.
     */
    private boolean isfirst_load = false;

    /**
     * First entry of the fillList response. type28View uses it as the stock data for rows that
     * have no stock values yet, so all such rows share this one map.
     */
    Map<String, Object> selfReportConfig = new LinkedHashMap<String, Object>();


    /**
     * Runs the start-up steps in order. Views are bound before initData rebuilds the toolbar, and
     * settingList starts the chain of requests that fills the views. Event registration comes from
     * isRegisterEventBus.
     */
    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        isfirst_load = true;
        // Created before any photo event can arrive, because the photo branch of receiveEvent
        // calls it for watermark records.
        photoUtils = new PhotoUtils();
        findView();
        initEvent();
        initData();
        settingList();
    }

    private void findView() {
        mLl_base_top_bg = f(R.id.ll_base_top_bg);
        mStv_crm_cls_icon = f(R.id.stv_crm_cls_icon);
        mLl_crm_product_data = f(R.id.ll_crm_product_data);
        mIv_new_add_list = f(R.id.iv_new_add_list);
        mTv_detail_name = f(R.id.tv_crm_self_report_detail_name);
        mTv_detail_location = f(R.id.tv_crm_self_report_detail_location);
        mTv_crm_top_tips = f(R.id.tv_crm_top_tips);

        // Registers mBoardChangeListener so the plus button does not float above the keyboard
        // while text is being entered.
        SoftKeyBoardListener.setListener(ProductDataReportActivity.this, mBoardChangeListener);
        // The plus button is routed to this activity's onClick, which appends a row.
        setClickListener(this, mIv_new_add_list);

    }

    /**
     * Copies the launch bundle into the fields. With no bundle the fields keep their empty
     * defaults, and only the toolbar is set.
     */
    private void initData() {

        Bundle bundle = getIntentData();
        if (bundle != null) {
            cls = bundle.getString("class");
            title = bundle.getString("title");
            is_competition = bundle.getString("is_competition");
            mode = bundle.getInt("mode");
            task_id = bundle.getString("task_id");/*流程表主键*/
            report_date_id = bundle.getString("report_date_id");/*报告表主键*/
            client_id = bundle.getString("client_id");
            // A default of empty keeps the cls 5 requests and maps free of null when the key is
            // absent.
            client_doctor_id = bundle.getString("client_doctor_id", "");
            SerializableMap data = (SerializableMap) bundle.getSerializable("data");
            SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("mVisitDetailMap");
            if (data != null) {
                // Only the report_arr entry of the passed data map is kept, and only for the
                // templateData request.
                report_arr = JsonUtils.getMapStr(data.getMap(), "report_arr");
            }
            if (serializableMap != null) {
                mVisitDetailMap = serializableMap.getMap();
            }
            // "1" selects the competitor prompt; any other value, including null, selects the
            // product prompt.
            if ("1".equals(is_competition)) {
                goods_toast_str = "请选择竞品";
            } else {
                goods_toast_str = "请选择产品";
            }
        }
        // In read-only mode the right toolbar text is empty, so no save action is offered.
        // reportData repeats this call if it forces read-only later.
        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), title, mode == 2 ? "" : "保存", "", mLl_base_top_bg);
    }

    /**
     * Loads the field template, reorders it, and picks the next step of the load chain.
     */
    private void getTemplateData() {
        Map<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("is_competition", is_competition);
        map.put("report_arr", report_arr);
        // The loading dialog opened here is closed only by endDialog in reportData's onCompleted,
        // at the end of the chain.
        showDialog(true, "加载中...");
        baseAPiFactory(createObservable(CrmRetrofitService.class).templateData(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    Map<String, Object> resMap = JsonUtils.jsonToMap(json);
                    template_id = JsonUtils.getMapStr(resMap, "template_id");
                    list = JsonUtils.getArray(resMap, "list");
                    statement = JsonUtils.getMap(resMap, "statement");
                    // The tip starts hidden and is shown again only when a type 28 field is found
                    // in the loop below.
                    mTv_crm_top_tips.setVisibility(View.GONE);
                    Map<String, Object> tempMap = new LinkedHashMap<>();
                    /**查找是否有进销存字段(type 28)及产品字段(type 18)**/
                    is_have_type28 = false;
                    // Scans every field. If there are several type 18 fields, the last one wins.
                    // If there is none, tempMap stays an empty map.
                    for (int i = 0; i < list.size(); i++) {
                        int type = JsonUtils.getMapInt(list.get(i), "type");
                        if (type == 28) {
                            mTv_crm_top_tips.setVisibility(View.VISIBLE);
                            is_have_type28 = true;
                        }
                        if (type == 18)/*产品*/ {
                            tempMap = list.get(i);
                        }
                    }
                    /*在最顶部添加一个产品数据*/
                    list.remove(tempMap);
                    // remove drops the first map equal to tempMap, and add puts it at index 0, so
                    // the product picker is drawn first in every row. The fields after it need
                    // that order, because type18View fills allSelectGoods while it draws and
                    // checkSelectGoods reads it. With no type 18 field, an empty map is inserted
                    // at the front instead.
                    list.add(0, tempMap);

                    /**有进销存字段时先获取自报配置**/
                    if (mTv_crm_top_tips.getVisibility() == View.VISIBLE) {
                        // The stock config must arrive before reportData draws rows, so that
                        // type28View can fall back to it for new rows.
                        getSelfReportConfig();
                    } else {
                        reportData(template_id);
                    }

                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Loads the report settings. getTemplateData is started from onCompleted, after onNext has
     * stored settingData, so the settings are known before any row is drawn.
     */
    private void settingList() {
        baseAPiFactory(createObservable(CrmRetrofitService.class).settingList(BodyUtils.formAesBody(null)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    // Replaces the empty default list. With a non-zero code it stays empty, and
                    // the single-input path is used for type 35 fields.
                    settingData = JsonUtils.jsonToList(json);
                    /*保存设置数据供其他页面使用*/
                    DataHolder.getInstance().setData("settingData", settingData);
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {
                getTemplateData();

            }
        });
    }

    /**
     * Loads the saved report for this task and template and builds allList from it. Each saved row
     * becomes one cloned template row with its values applied.
     */
    private void reportData(String template_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("is_competition", is_competition);
        map.put("task_id", task_id);
        // For cls 5 the report belongs to the doctor, so client_doctor_id is sent as client_id.
        if ("5".equals(cls)) {
            map.put("client_id", client_doctor_id);
        } else {
            map.put("client_id", client_id);
        }
        map.put("report_date_id", report_date_id);
        map.put("template_id", template_id);

        baseAPiFactory(createObservable(CrmRetrofitService.class).reportData(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    configTopView(map);
                    doctorValueMap = JsonUtils.getMap(map, "doctorValueMap");
                    // If the server says the task can no longer be edited while the page was
                    // opened for editing, the page switches to read-only and rebuilds the toolbar
                    // without the save text.
                    if (JsonUtils.getMapInt(map, "is_edit") != 1 && mode == 1) {
                        ToastUtils.normal("当前任务已无法新增/编辑信息，只能做数据查看");
                        mode = 2;
                        initGeneralToolbar(IconUtils.getTopBgForCls2(cls, 3), title, mode == 2 ? "" : "保存", "", mLl_base_top_bg);
                    }
                    if (mode == 2) {
                        mIv_new_add_list.setVisibility(View.GONE);
                    }
                    ArrayList<Map<String, Object>> savedRows = JsonUtils.getArray(map, "list");
                    // No saved rows: the page starts with one blank row, keyed "0".
                    if (savedRows.size() == 0) {
                        addConfigListData();
                    } else {
                        for (int i = 0; i < savedRows.size(); i++) {
                            // Each saved row gets its own clone of the template, so values and
                            // selectGoods never leak between rows.
                            ArrayList<Map<String, Object>> tempSettingData = ObjectUtils.clone(list);
                            ArrayList<Map<String, Object>> savedValues = JsonUtils.getArray(savedRows.get(i), "list");
                            Map<String, Object> tempGoods = JsonUtils.getMap(savedRows.get(i), "goods_row");
                            for (int j = 0; j < tempSettingData.size(); j++) {
                                Map<String, Object> settingDataMap1 = tempSettingData.get(j);
                                int itemType = JsonUtils.getMapInt(settingDataMap1, "type");
                                int setting_crm_template_field_id = JsonUtils.getMapInt(settingDataMap1, "id");
                                // Every field of the row holds the row's goods map as selectGoods.
                                // fillCustom and saveData read goods_id and the stock entries from
                                // it.
                                settingDataMap1.put("selectGoods", tempGoods);
                                /**赋值 产品**/
                                if (itemType == 18) {
                                    String goods_name = "";
                                    String goods_spec = "";
                                    // Goods maps come in two shapes: competitor goods use name and
                                    // spec, own goods use goods_name and goods_spec. The presence
                                    // of the name key decides which shape is read.
                                    if (tempGoods.containsKey("name")) {
                                        goods_name = JsonUtils.getMapStr(tempGoods, "name");
                                        goods_spec = JsonUtils.getMapStr(tempGoods, "spec");
                                    } else {
                                        goods_name = JsonUtils.getMapStr(tempGoods, "goods_name");
                                        goods_spec = JsonUtils.getMapStr(tempGoods, "goods_spec");
                                    }
                                    String goods_id = JsonUtils.getMapStr(tempGoods, "goods_id");
                                    // The display text is name and spec joined by one space, and
                                    // USRVAL_ID holds goods_id, which type18View later copies into
                                    // allSelectGoods. For cls 5 with more than one setting entry,
                                    // findValue is also requested for row i.
                                    saveVal(settingDataMap1, goods_name + " " + goods_spec, goods_id);

                                    /*根据goods数据查找值*/
                                    if (settingData != null && settingData.size() > 1 && "5".equals(cls)) {
                                        /*查找数据*/
                                        findValue(goods_id, JsonUtils.getMapStr(mVisitDetailMap, "client_id"), JsonUtils.getMapStr(mVisitDetailMap, "doctor_id"), i);
                                    }
                                }

                                // Matches each saved value to this field. Stock entries are
                                // recognised by their currentSalesData key and become the type 28
                                // field's selectGoods. Other entries match when their
                                // crm_template_field_id equals the field's id.
                                for (int k = 0; k < savedValues.size(); k++) {
                                    Map<String, Object> serverMap = savedValues.get(k);
                                    //自动带入字段数据(接口返回)
                                    int server_crm_template_field_id = JsonUtils.getMapInt(serverMap, "crm_template_field_id");
                                    int server_type = JsonUtils.getMapInt(serverMap, "type");
                                    if (serverMap.containsKey("currentSalesData")) {
                                        if (itemType == 28) {
                                            settingDataMap1.put("selectGoods", serverMap);
                                        }
                                    } else {
                                        if (setting_crm_template_field_id == server_crm_template_field_id) {
                                            // For option types 1 and 2, the saved option ids are
                                            // joined with a comma separator, for example ids 4 and
                                            // 7. fieldMap is kept so that the pickers can reread
                                            // the ids on each redraw.
                                            if (server_type == 1 || server_type == 2) {
                                                settingDataMap1.put("fieldMap", serverMap);
                                                String options_str = JsonUtils.getMapStr(serverMap, "custom_value");
                                                ArrayList options_ids_temp = JsonUtils.getArray(serverMap, "crm_template_field_option_id");
                                                StringBuffer options_ids_sb = new StringBuffer();
                                                for (int y = 0; y < options_ids_temp.size(); y++) {
                                                    StringUtil.append(options_ids_sb, "" + options_ids_temp.get(y), ",");
                                                }
                                                String options_ids = options_ids_sb.toString();
                                                saveVal(settingDataMap1, options_str, options_ids);
                                            } else if (server_type == 3 || server_type == 4) {
                                                String options_str = JsonUtils.getMapStr(serverMap, "custom_value");
                                                String options_ids = JsonUtils.getMapStr(serverMap, "custom_value");
                                                saveVal(settingDataMap1, options_str, options_ids);
                                            } else if (server_type == 5) {
                                                settingDataMap1.put("fieldMap", serverMap);
                                                String options_str = JsonUtils.getMapStr(serverMap, "custom_value");
                                                ArrayList options_ids_temp = JsonUtils.getArray(serverMap, "crm_template_field_option_id");
                                                StringBuffer options_ids_sb = new StringBuffer();
                                                for (int y = 0; y < options_ids_temp.size(); y++) {
                                                    StringUtil.append(options_ids_sb, "" + options_ids_temp.get(y), ",");
                                                }
                                                String options_ids = options_ids_sb.toString();
                                                saveVal(settingDataMap1, options_str, options_ids);

                                            } else if (server_type == 35) {
                                                String options_str = JsonUtils.getMapStr(serverMap, "custom_value");
                                                String options_ids = JsonUtils.getMapStr(serverMap, "custom_value");
                                                saveVal(settingDataMap1, options_str, options_ids);
                                            } else {
                                                String options_str = JsonUtils.getMapStr(serverMap, "custom_value");
                                                String options_ids = JsonUtils.getMapStr(serverMap, "custom_value");
                                                saveVal(settingDataMap1, options_str, options_ids);
                                                settingDataMap1.put("fieldMap", serverMap);
                                            }
                                        }
                                    }
                                }

                            }

                            // Rows are keyed by their position in the saved list: "0", "1", and so
                            // on. addConfigListData and delItemView keep the same scheme.
                            allList.put("" + i, tempSettingData);
                        }

                        // Draws all saved rows at once, after every row has been filled.
                        configListView();
                    }

                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {
                // Closes the loading dialog opened in getTemplateData, which ends the load chain.
                endDialog();
            }
        });
    }

    /**
     * Fills the header from the reportData response and the visit details.
     */
    private void configTopView(Map<String, Object> map) {
        IconUtils.setClassIcon(mStv_crm_cls_icon, cls, 0);
        Map<String, Object> client_row = JsonUtils.getMap(map, "client_row");
        // The tip first shows client_row text. For cls 2 and 5 this is replaced below.
        mTv_crm_top_tips.setText(JsonUtils.getMapStr(client_row, "text"));
        // For cls 5 the header names the doctor, with title and standard name, and the hospital
        // from the visit details. Other classes show client_row's name, then its location and
        // address joined with no separator.
        if ("5".equals(cls)) {
            String doctor_name = JsonUtils.getMapStr(mVisitDetailMap, "doctor_name");
            String doctor_title = JsonUtils.getMapStr(mVisitDetailMap, "doctor_title");
            String standard_name = JsonUtils.getMapStr(mVisitDetailMap, "standard_name");
            String client_name = JsonUtils.getMapStr(mVisitDetailMap, "client_name");
            mTv_detail_name.setText(doctor_name + "  " + doctor_title + "  " + standard_name);
            mTv_detail_location.setText("所属医院：" + client_name);
        } else {
            mTv_detail_name.setText(JsonUtils.getMapStr(client_row, "name"));
            mTv_detail_location.setText(JsonUtils.getMapStr(client_row, "location") + JsonUtils.getMapStr(client_row, "address"));
        }

        // For cls 2 and 5 the doctor value text replaces the tip and is forced visible, even
        // without a type 28 field.
        if ("2".equals(cls) || "5".equals(cls)) {
            mTv_crm_top_tips.setText(JsonUtils.getMapStr(client_row, "doctor_value_text"));
            mTv_crm_top_tips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collects every field value of every row and posts them. It also builds the related-value
     * list for type 35 fields, which saveValue sends.
     */
    private void fillCustom() {
        ArrayList<Map<String, Object>> arrays = new ArrayList<>();
        ArrayList<Map<String, Object>> arrays5 = new ArrayList<>();
        // Rows are visited in allList's insertion order, which delItemView keeps equal to the
        // position order.
        for (String keys : allList.keySet()) {
            ArrayList<Map<String, Object>> tempSaveSettingData = JsonUtils.getArray(allList, keys);
            // One related-value map per row, shared by that row's type 35 fields.
            Map<String, Object> tempMap = new LinkedHashMap<>();
            for (int i = 0; i < tempSaveSettingData.size(); i++) {
                Map<String, Object> tempSettingDataMap = tempSaveSettingData.get(i);
                int setting_type = JsonUtils.getMapInt(tempSettingDataMap, "type");
                Map<String, Object> fieldMapTemp = new LinkedHashMap<>();
                // USRVAL_ID, not the display text, is what is sent as custom_json. For pickers
                // that is the option ids, and for photos it is the JSON of the file information.
                String usrval = getUSRVAL_ID(tempSettingDataMap);
                String crm_template_field_id = JsonUtils.getMapStr(tempSettingDataMap, "id");
                String report_goods_id = JsonUtils.getMapStr(JsonUtils.getMap(tempSettingDataMap, "selectGoods"), "goods_id");

                fieldMapTemp.put("custom_json", usrval);
                fieldMapTemp.put("template_field_id", crm_template_field_id);
                fieldMapTemp.put("report_goods_id", report_goods_id);
                // One entry per field per row, including fields with empty values. For example, 2
                // rows of 5 fields give 10 entries.
                arrays.add(fieldMapTemp);
                // Only type 35 values typed in this session are sent as related values. Imported
                // values (is_import "1") and empty values are skipped.
                if (setting_type == 35) {
                    if (!"1".equals(JsonUtils.getMapStr(tempSettingDataMap, "is_import")) && !StringUtil.isEmpty(usrval)) {
                        // For cls 5 the hospital comes from the visit details and the doctor is
                        // the page's client_doctor_id.
                        if ("5".equals(cls)) {
                            tempMap.put("hospital_id", JsonUtils.getMapStr(mVisitDetailMap, "client_id"));
                            tempMap.put("doctor_id", client_doctor_id);
                            tempMap.put("goods_id", report_goods_id);
                            // With settingData, each setting's field key is filled from the row's
                            // findValue map. Without it, a single "value" key carries the field's
                            // own value.
                            if (tempSettingDataMap.containsKey("settingData")) {
                                ArrayList<Map<String, Object>> settingData = JsonUtils.getArray(tempSettingDataMap, "settingData");
                                for (int j = 0; j < settingData.size(); j++) {
                                    String field_value = JsonUtils.getMapStr(settingData.get(j), "field");
                                    // Each value passes through StringUtil.checkVal7 before it is
                                    // sent.
                                    tempMap.put(field_value, StringUtil.checkVal7(JsonUtils.getMapStr(JsonUtils.getMap(tempSettingDataMap, "findValue"), field_value)));
                                }
                            } else {
                                tempMap.put("value", StringUtil.checkVal7(usrval));
                            }
                            arrays5.add(tempMap);

                        } else {
                            // Other classes take the first doctor chosen in the row. A row with no
                            // doctor adds nothing to arrays5.
                            ArrayList<Map<String, Object>> doctor_list = JsonUtils.getArray(tempSettingDataMap, "doctor_list");
                            if (doctor_list.size() > 0) {
                                Map<String, Object> doctor_map = doctor_list.get(0);
                                String hospital_id = JsonUtils.getMapStr(doctor_map, "hospital_id");
                                String doctor_id = JsonUtils.getMapStr(doctor_map, "doctor_id");
                                // A missing hospital_id falls back to the page's client_id, and a
                                // missing doctor_id falls back to the doctor entry's own
                                // client_id.
                                if (StringUtil.isEmpty(hospital_id)) {
                                    hospital_id = client_id;
                                }
                                if (StringUtil.isEmpty(doctor_id)) {
                                    doctor_id = JsonUtils.getMapStr(doctor_map, "client_id");
                                }
                                tempMap.put("hospital_id", hospital_id);
                                tempMap.put("doctor_id", doctor_id);
                                tempMap.put("goods_id", report_goods_id);
                                if (tempSettingDataMap.containsKey("settingData")) {
                                    ArrayList<Map<String, Object>> settingData = JsonUtils.getArray(tempSettingDataMap, "settingData");
                                    for (int j = 0; j < settingData.size(); j++) {
                                        String field_value = JsonUtils.getMapStr(settingData.get(j), "field");
                                        tempMap.put(field_value, StringUtil.checkVal7(JsonUtils.getMapStr(JsonUtils.getMap(tempSettingDataMap, "findValue"), field_value)));
                                    }
                                } else {
                                    tempMap.put("value", StringUtil.checkVal7(usrval));
                                }
                                arrays5.add(tempMap);
                            }

                        }
                    }
                }

            }
        }

        /**竞品上报不调用进销存接口**/
        if (!"1".equals(is_competition)) {
            // saveValue is sent even when arrays5 is empty. It runs alongside the request below
            // without waiting for it, and each request finishes the page on success.
            saveValue(arrays5);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("visit_id", task_id);
        map.put("template_id", template_id);
        // All field entries are sent as one JSON string under "json".
        map.put("json", JsonUtils.gsonString(arrays));

        baseAPiFactory(createObservable(CrmRetrofitService.class).fillCustom(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    // On success the visit detail page is told to refresh before this page closes.
                    // msg is toasted whatever the code.
                    EventBusUtil.sendEvent(new Event(FilterContants.VISITDETAIL));
                    finish();
                }
                ToastUtils.normal(msg);
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Posts the related values of type 35 fields for the statement's year and month.
     */
    private void saveValue(ArrayList<Map<String, Object>> arrays5) {
        Map<String, Object> map = new HashMap<>();
        map.put("year", JsonUtils.getMapStr(statement, "year"));
        map.put("month", JsonUtils.getMapStr(statement, "month"));
        map.put("task_id", task_id);
        map.put("json", JsonUtils.gsonString(arrays5));
        baseAPiFactory(createObservable(CrmRetrofitService.class).saveValue(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    // On success the doctor list is told to refresh, and the page closes. msg is
                    // shown in every case.
                    EventBusUtil.sendEvent(new Event(EC.CRM.SELF_DOCTOR_LIST_REFRESH));
                    finish();
                }
                ToastUtils.normal(msg);

            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Returns true when a check fails, after toasting the reason. false means the form may be
     * saved.
     */
    private boolean isRequired() {
        // No rows at all counts as no product chosen.
        if (allList.size() == 0) {
            ToastUtils.normal(goods_toast_str);
            return true;
        }
        for (String keys : allList.keySet()) {
            ArrayList<Map<String, Object>> tempSettingData = JsonUtils.getArray(allList, keys);
            for (int i = 0; i < tempSettingData.size(); i++) {
                Map<String, Object> tempMap = tempSettingData.get(i);
                String val = getUSRVAL_ID(tempMap);
                String isRequired = JsonUtils.getMapStr(tempMap, "is_required");
                String title = getRealTitle(tempMap);
                String type = JsonUtils.getMapStr(tempMap, "type");
                // Fields with settingData are checked sub-field by sub-field against findValue
                // when required. val and title are then left at the last sub-field's, and the
                // later checks in this pass use them.
                if (tempMap.containsKey("settingData")) {
                    ArrayList<Map<String, Object>> settingData = JsonUtils.getArray(tempMap, "settingData");
                    for (int j = 0; j < settingData.size(); j++) {
                        Map<String, Object> settingMap = settingData.get(j);
                        title = getRealTitle(settingMap);
                        String field_value = JsonUtils.getMapStr(settingMap, "field");
                        val = JsonUtils.getMapStr(JsonUtils.getMap(tempSettingData.get(i), "findValue"), field_value);
                        if ("1".equals(isRequired)) {
                            if (StringUtil.isEmpty(val)) {
                                ToastUtils.normal(title + "不能为空");
                                return true;
                            }
                        }
                    }
                }

                /*文本类型为3或4时*/
                if ("3".equals(type) || "4".equals(type)) {
                    String custom_title = JsonUtils.getMapStr(tempMap, "custom_title");
                    String custom_value_title = "";
                    if (StringUtil.isEmpty(custom_title)) {
                        custom_value_title = JsonUtils.getMapStr(tempMap, "title");
                    } else {
                        custom_value_title = custom_title;
                    }
                    JsonUtils.getMapInt(tempMap, "is_required");
                    // For example, with min_character 5 the value "abc" fails. An empty value
                    // skips this check and is left to the required check below.
                    int min_character = JsonUtils.getMapInt(tempMap, "min_character");
                    if (val.length() < min_character && StringUtil.isNotEmpty(val)) {
                        ToastUtils.normal("\"" + custom_value_title + "\"" + "输入字符长度需不少于" + min_character);
                        return true;
                    }
                }

                // A required field fails on an empty USRVAL_ID, or on the last sub-field's value
                // when settingData was checked.
                if ("1".equals(isRequired)) {
                    if (StringUtil.isEmpty(val)) {
                        ToastUtils.normal(title + "不能为空");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 保存 先做必填验证
     */
    private void saveData() {
        // Validation comes first. On failure the toast has already been shown and nothing is
        // saved.
        if (isRequired()) {
            return;
        } else {

            /**存在进销存字段(type 28)时 先保存进销存数据**/
            if (!is_have_type28) {
                // Without stock fields, the custom values are saved directly.
                fillCustom();
            } else {
                // Collects one stock entry per row that has all four values.
                ArrayList<Map<String, Object>> goodsList = new ArrayList<>();
                for (String keys : allList.keySet()) {
                    ArrayList<Map<String, Object>> tempSettingData = JsonUtils.getArray(allList, keys);
                    for (int j = 0; j < tempSettingData.size(); j++) {
                        int tempType = JsonUtils.getMapInt(tempSettingData.get(j), "type");
                        /**进销存**/
                        if (tempType == 28) {
                            // Stock data comes from the type 28 field's selectGoods: the saved
                            // stock map, or the one picked after a product choice.
                            Map<String, Object> tempSelectGoodsData = JsonUtils.getMap(tempSettingData.get(j), "selectGoods");
                            Map<String, Object> earlyStockData = JsonUtils.getMap(tempSelectGoodsData, "earlyStockData");
                            Map<String, Object> currentReplenishData = JsonUtils.getMap(tempSelectGoodsData, "currentReplenishData");
                            Map<String, Object> currentSalesData = JsonUtils.getMap(tempSelectGoodsData, "currentSalesData");
                            Map<String, Object> currentStockData = JsonUtils.getMap(tempSelectGoodsData, "currentStockData");

                            // A box needs a value only when its un_fill is "0".
                            boolean isFill0 = isFillWrite(earlyStockData);
                            boolean isFill1 = isFillWrite(currentReplenishData);
                            boolean isFill2 = isFillWrite(currentSalesData);
                            boolean isFill3 = isFillWrite(currentStockData);

                            String earlyStockDataVal = JsonUtils.getMapStr(earlyStockData, "val");
                            String currentReplenishDataVal = JsonUtils.getMapStr(currentReplenishData, "val");
                            String currentSalesDataVal = JsonUtils.getMapStr(currentSalesData, "val");
                            String currentStockDataVal = JsonUtils.getMapStr(currentStockData, "val");
                            // The stock check starts only when at least one required box has a
                            // value. A row whose required boxes are all empty passes.
                            boolean isOpen = false;
                            if (isFill0 && StringUtil.isNotEmpty(earlyStockDataVal)) {
                                isOpen = true;
                            }
                            if (isFill1 && StringUtil.isNotEmpty(currentReplenishDataVal)) {
                                isOpen = true;
                            }
                            if (isFill2 && StringUtil.isNotEmpty(currentSalesDataVal)) {
                                isOpen = true;
                            }
                            if (isFill3 && StringUtil.isNotEmpty(currentStockDataVal)) {
                                isOpen = true;
                            }

                            // Row label used in the messages below, taken from goods_name and
                            // goods_spec.
                            String productName = JsonUtils.getMapStr(tempSelectGoodsData, "goods_name") + " " + JsonUtils.getMapStr(tempSelectGoodsData, "goods_spec");
                            if (isOpen) {
                                // Once started, each required box must be filled. The first empty
                                // one aborts the whole save with a message naming the product and
                                // the box.
                                if (isFill0) {
                                    if (StringUtil.isEmpty(earlyStockDataVal)) {
                                        ToastUtils.normal(productName + "期初库存量不能为空");
                                        return;
                                    }
                                }

                                if (isFill1) {
                                    if (StringUtil.isEmpty(currentReplenishDataVal)) {
                                        ToastUtils.normal(productName + "本期进货量不能为空");
                                        return;
                                    }
                                }

                                if (isFill2) {
                                    if (StringUtil.isEmpty(currentSalesDataVal)) {
                                        ToastUtils.normal(productName + "本期销货量不能为空");
                                        return;
                                    }
                                }

                                if (isFill3) {
                                    if (StringUtil.isEmpty(currentStockDataVal)) {
                                        ToastUtils.normal(productName + "本期库存量不能为空");
                                        return;
                                    }
                                }
                            }

                            // Only rows whose four values are all non-empty are posted. For
                            // example, early 10, purchase 5, sales 12 and stock 3 give one entry,
                            // while a row with an empty stock box is left out.
                            if (StringUtil.isNotEmpty(earlyStockDataVal) && StringUtil.isNotEmpty(currentReplenishDataVal) &&
                                    StringUtil.isNotEmpty(currentSalesDataVal) && StringUtil.isNotEmpty(currentStockDataVal)) {
                                Map<String, Object> tempMap = new HashMap<>();
                                tempMap.put("early_stock_data", StringUtil.checkVal7(earlyStockDataVal));
                                tempMap.put("current_replenish_data", StringUtil.checkVal7(currentReplenishDataVal));
                                tempMap.put("current_sales_data", StringUtil.checkVal7(currentSalesDataVal));
                                tempMap.put("current_stock_data", StringUtil.checkVal7(currentStockDataVal));
                                tempMap.put("goods_id", JsonUtils.getMapStr(tempSelectGoodsData, "goods_id"));
                                goodsList.add(tempMap);
                            }
                        }

                    }
                }
                // json_goods 为数组  [{"early_stock_data","current_replenish_data","current_sales_data","current_stock_data","goods_id"}]
                if (goodsList.size() > 0) {
                    // The entry list is serialised to one JSON string, json_goods.
                    String json_goods = JsonUtils.gsonString(goodsList);
                    Map<String, Object> map = new HashMap<>();
                    map.put("client_id", client_id);
                    map.put("cls", cls);
                    map.put("task_id", StringUtil.checkVal(task_id));
                    map.put("report_date_id", report_date_id);
                    map.put("json_goods", json_goods);
                    // Writes the request map to the log before sending.
                    LogUtils.normal(JsonUtils.gsonString(map));
                    baseAPiFactory(createObservable(CrmRetrofitService.class).self_report_save(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
                        @Override
                        public void onNext(int code, String msg, String json) {
                            // fillCustom runs only after the stock save succeeds. On failure msg
                            // is shown and nothing else is saved.
                            if (code == 0) {
                                fillCustom();
                            } else {
                                ToastUtils.normal(msg);
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });

                } else {
                    // With no complete stock rows, the stock request is skipped and the custom
                    // values are saved directly.
                    fillCustom();
                }


            }
        }

    }


    /**
     * 是否需要填写
     */
    private boolean isFillWrite(Map<String, Object> fieldMap) {
        // Compares un_fill with "0" exactly, so a missing key or "1" counts as not required.
        return "0".equals(JsonUtils.getMapStr(fieldMap, "un_fill"));
    }

    /**
     * The base class handles clicks first; the plus button then appends a blank row.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mIv_new_add_list) {
            addConfigListData();
        }
    }

    /**
     * Right toolbar button: runs validation and then the save chain.
     */
    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        saveData();
    }

    /**
     * 获取自报配置数据
     **/
    private void getSelfReportConfig() {
        // Asks for the self-report stock config of this client, class, task and report date.
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", client_id);/*客户id*/
        map.put("cls", cls);
        map.put("task_id", StringUtil.checkVal(task_id));
        map.put("report_date_id", report_date_id);

        baseAPiFactory(createObservable(CrmRetrofitService.class).fillList(BodyUtils.formAesBody(map)), false, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    ArrayList<Map<String, Object>> list = JsonUtils.getArray(map, "list");
                    // Only the first entry is kept. With an empty list, selfReportConfig keeps its
                    // empty default.
                    if (list.size() > 0) {
                        selfReportConfig = list.get(0);
                    }
                }
                // reportData runs whatever the response code, so the form still loads when no
                // config is returned.
                reportData(template_id);
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /*点击加号  再添加一个Item*/
    private void addConfigListData() {
        // The new key is the current row count. For example, rows "0" and "1" give "2". This works
        // because delItemView renumbers the keys so that they stay contiguous.
        ArrayList<Map<String, Object>> tempList = ObjectUtils.clone(list);
        allList.put("" + allList.size(), tempList);
        configListView();
    }

    /**
     * 长按删除
     */
    private void delConfigListData(Map<String, Object> field, String index) {
        // Asks for confirmation. Only the confirm button deletes the row, and the dialog is
        // dismissed either way. Deleting here changes only local state and the photo cache.
        new ImgTxtDialog(mContext, R.style.dialog, new OnCloseListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirm) {
                if (confirm) {
                    delItemView(field, index);
                }
                dialog.dismiss();
            }

        }).setDialogContent("是否确认删除？").setCancelText("否").setOkText("是").hideDialogImg().show();
    }

    /*删除一个产品*/
    private void delGoods(Map<String, Object> field, String index) {
        // Deletes the row's goods report on the server, then removes the row locally on success.
        // report_goods_id is the goods id stored in allSelectGoods under the row key.
        Map<String, Object> map = new HashMap<>();
        map.put("task_id", task_id);/*流程表主键*/
        map.put("client_id", client_id);/*客户id*/
        map.put("template_id", template_id);/*模板id*/
        map.put("report_date_id", report_date_id);/*报告表主键*/
        map.put("cls", cls);
        map.put("report_goods_id", JsonUtils.getMapStr(allSelectGoods, index));

        baseAPiFactory(createObservable(CrmRetrofitService.class).delGoods(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    delItemView(field, index);
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 删除一个 需要把集合重新排序
     */
    private void delItemView(Map<String, Object> field, String index) {

        // The database config may not exist yet if no type 9 field has been drawn.
        if (mDbConfig == null) {
            mDbConfig = DbInitialize.getDatabaseConfig();
        }
        // Clears locally stored photos for this class, task and the field's id before the row is
        // dropped.
        mDbConfig.mPhotoDaoDao().delPhotoWhereType(PhotoEntity.SELF_REPORT_PHOTO, cls, task_id, JsonUtils.getMapStr(field, "id"));
        // Both maps drop the row key before renumbering.
        JsonUtils.delMapElement(allList, index);
        JsonUtils.delMapElement(allSelectGoods, index);
        Map<String, Object> tempAllListMap = new LinkedHashMap<>();
        int position1 = 0;
        // Renumbers the keys. For example, "0", "1" and "2" with "1" removed leave "0" and "2",
        // which become "0" and "1", matching the positions used by later adds and picker events.
        for (String keys1 : allList.keySet()) {
            tempAllListMap.put("" + position1, JsonUtils.getArray(allList, keys1));
            position1 = position1 + 1;
        }
        allList.clear();
        allList.putAll(tempAllListMap);

        Map<String, Object> tempAllListMap1 = new LinkedHashMap<>();
        int position2 = 0;
        // allSelectGoods is renumbered in its own insertion order. configListView then runs
        // type18View again, which rewrites the key of each row that has a product.
        for (String keys1 : allSelectGoods.keySet()) {
            tempAllListMap1.put("" + position2, JsonUtils.getMapStr(allSelectGoods, keys1));
            position2 = position2 + 1;
        }
        allSelectGoods.clear();
        allSelectGoods.putAll(tempAllListMap1);

        /*更新视图*/
        configListView();
    }


    /*将产品/医生组装配置为模板*/

    Map<String, Object> allList = new LinkedHashMap<>();
    /**
     * Maps a row key to its selected goods id. type18View fills it while drawing and
     * checkSelectGoods reads it, so the fields drawn after the product field in a row see that
     * row's choice. allList maps the same row keys to each row's field list.
     */
    Map<String, Object> allSelectGoods = new LinkedHashMap<>();

    /**
     * Rebuilds the whole form from allList on every call. Any change to a row's field maps appears
     * only after this runs, and the listeners of the old views go away with them.
     */
    private void configListView() {
        mLl_crm_product_data.removeAllViews();
        for (String keys : allList.keySet()) {
            ArrayList<Map<String, Object>> tempSettingData = JsonUtils.getArray(allList, keys);
            LinearLayout mLl = new LinearLayout(mContext);
            mLl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLl.setOrientation(LinearLayout.VERTICAL);
            mLl.removeAllViews();
            // Finds the row's type 19 doctor field, whose fieldMap type35View reads for the saved
            // doctor list. If the row has no type 19 field, an empty map is passed.
            Map<String, Object> tempMap = new LinkedHashMap<>();
            for (int i = 0; i < tempSettingData.size(); i++) {
                Map<String, Object> tempSettingDataMap = tempSettingData.get(i);
                int setting_type = JsonUtils.getMapInt(tempSettingDataMap, "type");
                if (setting_type == 19) {
                    tempMap = tempSettingDataMap;
                }
            }

            for (int i = 0; i < tempSettingData.size(); i++) {
                Map<String, Object> tempSettingDataMap = tempSettingData.get(i);
                int setting_type = JsonUtils.getMapInt(tempSettingDataMap, "type");
                // Picks a builder by field type. A type not listed here is not drawn but still
                // takes part in saving.
                switch (setting_type) {
                    case WidgetConstant.Type.TYPE_RADIO_SELECT:/*单选*/
                        type1View(tempSettingDataMap, keys, mLl);
                        break;
                    case WidgetConstant.Type.TYPE_MULTIPLE_SELECT:
                        type2View(tempSettingDataMap, keys, mLl);
                        break;
                    case WidgetConstant.Type.TYPE_SINGLE_TEXT:
                        type3View(tempSettingDataMap, keys, mLl);
                        break;
                    case WidgetConstant.Type.TYPE_MULTIPLE_TEXT:
                        // In read-only mode, multi-line text reuses the single-line view and the
                        // button group reuses the picker view, which has no click action in that
                        // mode.
                        if (mode == 2) {
                            type3View(tempSettingDataMap, keys, mLl);
                        } else {
                            type4View(tempSettingDataMap, keys, mLl);
                        }
                        break;
                    case WidgetConstant.Type.TYPE_RADIO_BTN:
                        if (mode == 2) {
                            type1View(tempSettingDataMap, keys, mLl);
                        } else {
                            type5View(tempSettingDataMap, keys, mLl);
                        }
                        break;
                    case WidgetConstant.Type.TYPE_IMAGE:
                        type9View(tempSettingDataMap, keys, mLl);
                        break;
                    case WidgetConstant.Type.TYPE_GOODS:
                        type18View(tempSettingDataMap, keys, mLl);
                        break;
                    case WidgetConstant.Type.TYPE_SELECT_DOCTOR:
                        type19View(tempSettingDataMap, keys, mLl);
                        break;
                    case WidgetConstant.Type.TYPE_SELF_REPORT:
                        type28View(tempSettingDataMap, keys, mLl);
                        break;
                    case WidgetConstant.Type.TYPE_DOCTOR_REPORT:
                        // With more than one setting entry, the list is attached to the field and
                        // one input is drawn per entry, each knowing its entry index. Otherwise a
                        // single input with index -1 is drawn.
                        if (settingData != null && settingData.size() > 1) {
                            tempSettingDataMap.put("settingData", settingData);
                            for (int j = 0; j < settingData.size(); j++) {
                                type35View(tempSettingDataMap, tempMap, keys, mLl, j);
                            }
                        } else {
                            type35View(tempSettingDataMap, tempMap, keys, mLl, -1);
                        }

                        break;
                }


                // The long-press listener is set once per field on the same row layout, so the one
                // left in place is the last field's. keys tells delConfigListData which row to
                // delete.
                if (mode != 2) {
                    Map<String, Object> finalTempSettingDataMap = tempSettingDataMap;
                    mLl.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            delConfigListData(finalTempSettingDataMap, keys);
                            return false;
                        }
                    });

                }

            }

            /**分割线**/
            mLl.addView(View.inflate(mContext, R.layout.component_line, null));
            // Each row ends with a divider before it is added to the form.
            mLl_crm_product_data.addView(mLl);
        }
    }

    /**
     * 枚举类型单选
     */
    private void type1View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        // Draws a single-choice field as a tappable row that opens singleDialog, and shows the
        // current USRVAL as its text.
        View mView = View.inflate(mContext, R.layout.item_create_file_type_0, null);
        IconTextView mIctv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView mIctv_content = mView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        String isRequired = "" + field.get("is_required");
        // The required asterisk appears only in edit mode. A space keeps the titles aligned
        // otherwise.
        if ("1".equals(isRequired) && mode == 1) {
            mIctv_title.setTextLeft("*");
        } else {
            mIctv_title.setTextLeft(" ");
        }
        mIctv_title.setTextRight(getRealTitle(field));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            mIctv_content.setHint("" + field.get("tip_words"));
        }
        // A server value for a picker field is taken as its first option id. A pick made in the
        // session removes fieldMap, so the pick is kept when the row is redrawn.
        ArrayList options_ids_temp = JsonUtils.getArray(JsonUtils.getMap(field, "fieldMap"), "crm_template_field_option_id");
        if (options_ids_temp.size() > 0) {
            field.put(BaseConstants.USRVAL_ID, "" + options_ids_temp.get(0));
        }

        /**详情**/
        if (mode == 2) {
            // Read-only: the arrow is hidden and the click listener removed.
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_crm_item_create_file).setOnClickListener(null);
            mIctv_title.setTextRightColor(ResUtils.getColor(R.color.base_text_black_color));
        } else {
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Values can be picked only after the row has a product.
                    if (!checkSelectGoods(field_index)) {
                        ToastUtils.normal(goods_toast_str);
                        return;
                    }
                    singleDialog(mIctv_content, field, field_index);
                }
            });
        }
        // Shows the display text from USRVAL, which saveVal keeps next to USRVAL_ID.
        mIctv_content.setText(getUSRVAL(field));
        field_parent.addView(mView);
    }

    /**
     * True when the row key has a non-empty goods id in allSelectGoods.
     */
    final boolean checkSelectGoods(String index) {
        return !(StringUtil.isEmpty(JsonUtils.getMapStr(allSelectGoods, index)));
    }

    /**
     * 产品数据  单选
     */
    final void singleDialog(TextView textView, Map<String, Object> field, String field_index) {
        // Builds one SelectorModel per option. An option is checked when its id equals the field's
        // USRVAL_ID.
        ArrayList<SelectorModel> dataList = new ArrayList<>();
        ArrayList options = JsonUtils.getArray(field, "options");
        for (int i = 0; i < options.size(); i++) {
            String val_id = JsonUtils.getMapStr((Map<String, Object>) options.get(i), "id");
            String has_val_id = getUSRVAL_ID(field);
            boolean isCheck = has_val_id.equals(val_id);
            SelectorModel model = new SelectorModel(((Map<String, Object>) options.get(i)).get("option_val") + "", isCheck, val_id);
            dataList.add(model);
        }
        SingleDialog singleDialog = new SingleDialog(mContext, com.sellevik.p2pscomp.R.style.dialog, dataList, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirmButton, Bundle bundle) {
                if (confirmButton) {
                    String title = bundle.getString("title");/*文本值*/
                    String id = bundle.getString("id"); /*id*/
                    JsonUtils.delMapElement(field, "fieldMap");
                    // Stores the option text in USRVAL and its id in USRVAL_ID. The row's text is
                    // updated in place without a full redraw.
                    saveVal(field, title, id);
                    textView.setText(title);
                }
                dialog.dismiss();
            }
        });

        // The dialog can be cancelled, which leaves the value unchanged.
        singleDialog.setTitle(ResUtils.getString(com.sellevik.p2pscomp.R.string.please_choose)).setDialogCancelable(true).show();
    }


    /**
     * 选项类  多选
     */
    private void type2View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        // Draws a multi-choice field as a tappable row that opens multipleDialog. USRVAL_ID holds
        // the chosen option ids joined with commas.
        View mView = View.inflate(mContext, R.layout.item_create_file_type_0, null);
        IconTextView mIctv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView mIctv_content = mView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        String isRequired = "" + JsonUtils.getMapStr(field, "is_required");
        String item_multi_select = "" + JsonUtils.getMapStr(field, "id");
        if ("1".equals(isRequired) && mode == 1) {
            mIctv_title.setTextLeft("*");
        } else {
            mIctv_title.setTextLeft(" ");
        }
        mIctv_title.setTextRight(getRealTitle(field));
        if (StringUtil.isNotEmpty("" + JsonUtils.getMapStr(field, "tip_words"))) {
            mIctv_content.setHint("" + JsonUtils.getMapStr(field, "tip_words"));
        }

        /**已选择值**/
        ArrayList options_str_temp = new ArrayList<>();
        String options_str = "";
        options_str_temp = JsonUtils.getArray(field, "options");
        // A server value rewrites USRVAL_ID from fieldMap on every redraw. A local pick for this
        // field removes fieldMap, so the pick is kept on later redraws.
        if (field.containsKey("fieldMap")) {
            options_str_temp = JsonUtils.getArray(JsonUtils.getMap(field, "fieldMap"), "crm_template_field_option_id");
            StringBuffer mStringBuffer = new StringBuffer();
            for (int i = 0; i < options_str_temp.size(); i++) {
                StringUtil.append(mStringBuffer, "" + options_str_temp.get(i), ",");
            }
            options_str = mStringBuffer.toString();
            field.put(BaseConstants.USRVAL_ID, options_str);
        }


        // Read-only mode hides the arrow and removes the click action; edit mode opens the
        // multi-choice dialog after the product check.
        if (mode == 2) {
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.GONE);
            mView.findViewById(R.id.ll_crm_item_create_file).setOnClickListener(null);
        } else {
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSelectGoods(field_index)) {
                        ToastUtils.normal(goods_toast_str);
                        return;
                    }
                    multipleDialog(mIctv_content, field, field_index, item_multi_select);
                }
            });
        }
        mIctv_content.setText(getUSRVAL(field));
        field_parent.addView(mView);
    }

    /**
     * 产品数据  多选
     */
    final void multipleDialog(TextView textView, Map<String, Object> field, String field_index, String item_multi_select) {
        // Options come from the template field.
        ArrayList options = JsonUtils.getArray(field, "options");

        ArrayList<SelectorModel> dataList = new ArrayList<>();
        /**已选中的id**/
        String[] val_id = (getUSRVAL_ID(field)).split(",");
        // USRVAL_ID is split on commas, so "4,7" checks the options with ids 4 and 7. An empty
        // value checks none.
        for (int i = 0; i < options.size(); i++) {
            SelectorModel mSelectorModel = new SelectorModel();/*文本*/
            mSelectorModel.setTitle((((Map<String, Object>) options.get(i)).get("option_val") + ""));
            String id = ((Map<String, Object>) options.get(i)).get("id") + "";
            mSelectorModel.setId(id);
            boolean isCheck = false;
            for (int j = 0; j < val_id.length; j++) {
                if (val_id[j].equals(id)) {
                    isCheck = true;
                    mSelectorModel.setSelect(isCheck);
                }
            }

            dataList.add(mSelectorModel);
        }

        MultipleDialog mMultipleDialog = new MultipleDialog(mContext, com.sellevik.p2pscomp.R.style.dialog, dataList, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog dialog, boolean confirmButton, Bundle bundle) {
                if (confirmButton) {
                    // index_list holds positions in dataList, not option ids. A missing list is
                    // treated as no selection.
                    ArrayList<Integer> indexList = bundle.getIntegerArrayList("index_list");
                    if (indexList == null) {
                        indexList = new ArrayList<>();
                    }
                    // A required field rejects an empty pick and returns before dismiss, so the
                    // dialog stays open.
                    if ("1".equals("" + field.get("is_required")) && indexList.size() == 0) {
                        ToastUtils.normal("请先选择");
                        return;
                    }
                    StringBuilder mStringBuilder = new StringBuilder();
                    StringBuilder mStringBuilder1 = new StringBuilder();
                    // Titles and ids are joined in the same order, so the display text and
                    // USRVAL_ID line up entry by entry.
                    for (int index = 0; index < indexList.size(); index++) {
                        String title = dataList.get(indexList.get(index)).getTitle();
                        StringUtil.append(mStringBuilder, title, ",");
                        StringUtil.append(mStringBuilder1, dataList.get(indexList.get(index)).getId(), ",");
                    }
                    JsonUtils.delMapElement(field, "fieldMap");
                    saveVal(field, mStringBuilder.toString(), mStringBuilder1.toString());
                    textView.setText(mStringBuilder);
                }
                dialog.dismiss();
            }
        });

        mMultipleDialog.setTitle(ResUtils.getString(com.sellevik.p2pscomp.R.string.please_choose)).setDialogCancelable(true).show();

    }

    /**
     * Hides the plus button while the soft keyboard is up and shows it again when the keyboard
     * closes.
     */
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        @Override
        public void keyBoardShow(int height) {
            LogUtils.debug("显示");
            mIv_new_add_list.setVisibility(View.GONE);
        }

        @Override
        public void keyBoardHide(int height) {
            LogUtils.debug("隐藏");
            mIv_new_add_list.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 客户自定义 文本输入
     */

    private void type3View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        // Draws a single-line text field. The value is saved when the input loses focus, not on
        // every keystroke.
        View mView = View.inflate(mContext, R.layout.item_create_file_type_3, null);
        IconTextView mIctv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        SensitiveEditText mSet_crm_item_create_file_type3_val = mView.findViewById(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText mEt_crm_item_create_file_type3_val = mSet_crm_item_create_file_type3_val.getInput();
        LinearLayout mLl_crm_item_create_file = mView.findViewById(R.id.ll_crm_item_create_file);
        String isRequired = "" + field.get("is_required");
        /*设置输入框的监听*/
        String is_filter_words = "" + field.get("is_filter_words");
        // Sensitive-word filtering is on unless is_filter_words is exactly "0".
        if (!"0".equals(is_filter_words)) {
            /*设置敏感词汇*/
            mSet_crm_item_create_file_type3_val.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }
        if ("1".equals(isRequired) && mode == 1) {
            mIctv_title.setTextLeft("*");
        } else {
            mIctv_title.setTextLeft(" ");
        }
        final String title = getRealTitle(field);
        mIctv_title.setTextRight(title);
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            mEt_crm_item_create_file_type3_val.setHint("" + field.get("tip_words"));
        }
        // The maximum length comes from character_long, with 0 when it is empty. setMax and
        // setDigits both receive it.
        int max = 0;
        if (StringUtil.isEmpty("" + field.get("character_long"))) {
            max = 0;
        } else {
            max = StringUtil.parseInt("" + field.get("character_long"));
        }
        /*输入文本的长度限制*/
        if (mSet_crm_item_create_file_type3_val != null) {
            mSet_crm_item_create_file_type3_val.setMax(max);
        }

        /*输入文本的类型限制*/
        if (StringUtil.isNotEmpty("" + field.get("character_type"))) {
            // Only the first of several comma-separated character types is applied, so "1,2" uses
            // "1".
            if (("" + field.get("character_type")).contains(",")) {
                EditUtils1.setDigits(mEt_crm_item_create_file_type3_val, (("" + field.get("character_type")).split(","))[0], max);
            } else {
                EditUtils1.setDigits(mEt_crm_item_create_file_type3_val, "" + field.get("character_type"), max);
            }
        }
        // Read-only inputs are disabled and allowed to wrap, so long saved text is shown in full.
        if (mode == 2) {
            mEt_crm_item_create_file_type3_val.setEnabled(false);
            mEt_crm_item_create_file_type3_val.setSingleLine(false);
        } else {
            mEt_crm_item_create_file_type3_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus loss the trimmed text is checked and stored.
                    if (!hasFocus) {
                        String val = ("" + mEt_crm_item_create_file_type3_val.getText()).trim();/*内容*/
                        // Without a product in the row, the text is not saved.
                        if (!checkSelectGoods(field_index)) {
                            ToastUtils.normal(goods_toast_str);
                            return;
                        }
                        // Text containing a sensitive word is not saved; judgeSensitiveWords shows
                        // its own dialog.
                        if (!"0".equals(is_filter_words) && DialogUtils.judgeSensitiveWords(mContext, val, title)) {
                            return;
                        }
                        int min_character = JsonUtils.getMapInt(field, "min_character");
                        // A text shorter than min_character only triggers a warning. For example,
                        // min 5 and "abc" warns but "abc" is still saved.
                        if (StringUtil.isNotEmpty(val) && val.length() < min_character) {
                            ToastUtils.normal("\"" + title + "\"" + "输入字符长度需不少于" + min_character);
                        }
                        String val2 = ("" + mEt_crm_item_create_file_type3_val.getText()).trim();/*内容*/
                        saveVal(field, val2, val2);
                    }
                }
            });
            // Tapping the input before a product is chosen shows the prompt but does not block
            // typing.
            mEt_crm_item_create_file_type3_val.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSelectGoods(field_index)) {
                        ToastUtils.normal(goods_toast_str);
                    }
                }
            });
            mEt_crm_item_create_file_type3_val.setSingleLine(true);
        }
        mEt_crm_item_create_file_type3_val.setText(getUSRVAL(field));
        field_parent.addView(mView);
    }

    /**
     * 客户自定义 多行文本输入
     */
    private void type4View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        // Draws a multi-line text field with the same checks and focus-loss save as type3View, and
        // with the statement line hidden.
        View mView = View.inflate(mContext, R.layout.item_create_file_type_4, null);
        IconTextView mIctv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        TextView mTv_crm_custom_statement = mView.findViewById(R.id.tv_crm_custom_statement);
        SensitiveEditText mSet_crm_item_create_file_type3_val = mView.findViewById(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText mEt_crm_item_create_file_type3_val = mSet_crm_item_create_file_type3_val.getInput();
        LinearLayout mLl_crm_item_create_file = mView.findViewById(R.id.ll_crm_item_create_file);
        String isRequired = "" + field.get("is_required");
        /*设置输入框的监听*/
        String is_custom = JsonUtils.getMapStr(field, "is_custom");
        String is_filter_words = "" + field.get("is_filter_words");
        if (!"0".equals(is_filter_words)) {
            /*设置敏感词汇*/
            mSet_crm_item_create_file_type3_val.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }
        if ("1".equals(isRequired) && mode == 1) {
            mIctv_title.setTextLeft("*");
        } else {
            mIctv_title.setTextLeft(" ");
        }
        // The statement text of this layout is not used here.
        mTv_crm_custom_statement.setVisibility(View.GONE);
        final String title = getRealTitle(field);
        mIctv_title.setTextRight(title);
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            mEt_crm_item_create_file_type3_val.setHint("" + field.get("tip_words"));
        }

        int max = 0;
        if (StringUtil.isEmpty("" + field.get("character_long"))) {
            max = 0;
        } else {
            max = StringUtil.parseInt("" + field.get("character_long"));
        }
        /*输入文本的长度限制*/
        mSet_crm_item_create_file_type3_val.setMax(max);

        /*输入文本的类型限制*/
        if (StringUtil.isNotEmpty("" + field.get("character_type"))) {
            if (("" + field.get("character_type")).contains(",")) {
                String[] str_temp = ("" + field.get("character_type")).split(",");
                // The length check keeps the first character type when the split returns any
                // entry.
                EditUtils1.setDigits(mEt_crm_item_create_file_type3_val, str_temp.length > 0 ? str_temp[0] : "", max);
            } else {
                EditUtils1.setDigits(mEt_crm_item_create_file_type3_val, JsonUtils.getMapStr(field, "character_type"), max);
            }
        }

        if (mode == 2) {
            mEt_crm_item_create_file_type3_val.setEnabled(false);
        } else {
            mEt_crm_item_create_file_type3_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String val = ("" + mEt_crm_item_create_file_type3_val.getText()).trim();/*内容*/
                        if (!checkSelectGoods(field_index)) {
                            ToastUtils.normal(goods_toast_str);
                            return;
                        }
                        if (!"0".equals(is_filter_words) && DialogUtils.judgeSensitiveWords(mContext, val, title)) {
                            return;
                        }

                        int min_character = JsonUtils.getMapInt(field, "min_character");
                        if (StringUtil.isNotEmpty(val) && val.length() < min_character) {
                            ToastUtils.normal("\"" + title + "\"" + "输入字符长度需不少于" + min_character);
                        }
                        // The trimmed text is stored even when it was below min_character.
                        saveVal(field, val, val);
                    }
                }
            });
            mEt_crm_item_create_file_type3_val.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSelectGoods(field_index)) {
                        ToastUtils.normal(goods_toast_str);
                    }
                }
            });
        }
        // Restores the stored text on each redraw and allows multiple lines.
        mEt_crm_item_create_file_type3_val.setText(getUSRVAL(field));
        mEt_crm_item_create_file_type3_val.setSingleLine(false);

        field_parent.addView(mView);

    }

    /**
     * 单选按钮组
     */
    private void type5View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        // Draws a one-choice button group. The selection is restored from USRVAL, the option
        // default, or the saved fieldMap.
        View mView = View.inflate(mContext, R.layout.item_create_file_type_5, null);
        P2PSGroupButton mPgbtn_create_file = mView.findViewById(R.id.pgbtn_create_file);
        String isRequired = "" + field.get("is_required");
        mPgbtn_create_file.setIsNeed("1".equals(isRequired) && mode == 1);
        mPgbtn_create_file.setTitleText(getRealTitle(field));
        mPgbtn_create_file.setSelectIconColor(R.color.icon_base_color, R.color.icon_grey);
        ArrayList<SelectorModel> dataList = new ArrayList<>();
        ArrayList options = JsonUtils.getArray(field, "options");
        for (int i = 0; i < options.size(); i++) {
            Map<String, Object> option = (Map<String, Object>) options.get(i);
            SelectorModel mSelectorModel = new SelectorModel();
            mSelectorModel.setTitle("" + option.get("option_val"));
            mSelectorModel.setId("" + option.get("id"));
            /*未选择过 使用默认值*/
            if (StringUtil.isEmpty(getUSRVAL(field))) {
                // With no value yet, the option marked is_default "1" is selected and its id
                // stored. USRVAL stays empty, so this branch runs again on each redraw until the
                // user picks.
                if ("1".equals("" + option.get("is_default"))) {
                    mSelectorModel.setSelect(true);
                    field.put(BaseConstants.USRVAL_ID, JsonUtils.getMapStr(option, "id"));
                } else {
                    mSelectorModel.setSelect(false);
                }
            } else {
                mSelectorModel.setSelect(JsonUtils.getMapStr(option, "id").equals(getUSRVAL_ID(field)));
            }
            String option_id = JsonUtils.getMapStr(option, "id");
            // Saved server ids override the default for as long as fieldMap exists. A pick removes
            // fieldMap below.
            if (field.containsKey("fieldMap")) {
                ArrayList option_ids = JsonUtils.getArray(JsonUtils.getMap(field, "fieldMap"), "crm_template_field_option_id");
                for (int j = 0; j < option_ids.size(); j++) {
                    if (option_id.equals("" + option_ids.get(j))) {
                        mSelectorModel.setSelect(true);
                        field.put(BaseConstants.USRVAL_ID, option_id);
                    }
                }
            }
            dataList.add(mSelectorModel);
        }
        mPgbtn_create_file.setGroupBtnData(dataList);
        mPgbtn_create_file.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                if (!checkSelectGoods(field_index)) {
                    ToastUtils.normal(goods_toast_str);
                    return;
                }
                String title = bundle.getString("title");
                // The id is prefixed with "" so a missing id becomes the string "null" rather than
                // null.
                String id = "" + bundle.getString("id");
                // Dropping fieldMap keeps this pick from being replaced by the saved ids on the
                // next redraw.
                JsonUtils.delMapElement(field, "fieldMap");
                saveVal(field, title, id);
            }
        });
        field_parent.addView(mView);
    }

    /**
     * 上传图片
     * USRVAL 为图片列表  USRVAL_ID 为上传文件信息的json
     */

    private PhotoUtils photoUtils;

    /**
     * Draws a photo grid field. USRVAL holds the photo list, and adding photos goes through a
     * separate page whose result arrives as event 32.
     */
    private void type9View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        View mView = View.inflate(mContext, R.layout.item_create_file_type_9, null);
        if (mDbConfig == null) {
            mDbConfig = DbInitialize.getDatabaseConfig();
        }
        IconTextView mIctv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView mIctv_content = mView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        P2PSRecyclerView mPrcl_crm_create_file_photo = mView.findViewById(R.id.prcl_crm_create_file_photo);
        // The list shown in the grid. Server photos are appended to it when nothing is there yet.
        final ArrayList<Map<String, Object>> finalMPhotoModels = JsonUtils.getArray(field, BaseConstants.USRVAL);

        String isRequired = "" + field.get("is_required");
        if ("1".equals(isRequired) && mode == 1) {
            mIctv_title.setTextLeft("*");
        } else {
            mIctv_title.setTextLeft(" ");
        }
        mIctv_title.setTextRight(getRealTitle(field));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            mIctv_content.setHint("" + field.get("tip_words"));
        }
        mIctv_content.setHint("");
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        // Saved server files fill the grid only while it is empty and the fieldMap entry belongs
        // to this field id.
        if (field.containsKey("fieldMap")) {
            if (finalMPhotoModels.size() == 0) {
                /**还没有图片时 从接口带入的数据中取**/
                Map<String, Object> tempFieldMap = (Map<String, Object>) field.get("fieldMap");
                String fieldTemp = tempFieldMap.get("crm_template_field_id") + "";
                list = (ArrayList<Map<String, Object>>) tempFieldMap.get("file_information");
                if (fieldTemp.equals(field.get("id") + "")) {
                    if (list != null) {
                        for (int k = 0; k < list.size(); k++) {
                            finalMPhotoModels.add(list.get(k));
                        }
                    }
                }
            }

        }

        // A new adapter per draw, bound with the current mode so that read-only grids can hide
        // adding.
        mListPhotoAdapter = new ListPhotoAdapter(mContext);
        mListPhotoAdapter.bindData(finalMPhotoModels, mode);
        // Photos are laid out four per row.
        mPrcl_crm_create_file_photo.setLayoutManager(new GridLayoutManager(mContext, 4));
        mPrcl_crm_create_file_photo.setAdapter(mListPhotoAdapter);
        // The server file list, or an empty list when there is no fieldMap, handed to the photo
        // page as allData.
        ArrayList<Map<String, Object>> finalAllData = list;
        mListPhotoAdapter.setAddPhotoListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {

                if (!checkSelectGoods(field_index)) {
                    ToastUtils.normal(goods_toast_str);
                    return;
                }
                bundle.putString("title", getRealTitle(field));
                bundle.putString("class", cls);
                bundle.putString("upload_type", field.get("upload_type") + "");
                // The row key as a number. The photo event returns it so that the right row is
                // updated.
                bundle.putInt("childPosition", StringUtil.parseInt(field_index));
                bundle.putString("template_id", "" + field.get("template_id"));
                bundle.putString("taskid", task_id);/*流程表主键*/
                // is_competition followed by the row key, for example "0" and "1" give "01". The
                // event handler appends it to the field id to find the stored photos.
                bundle.putString("index_key", is_competition + field_index);
                bundle.putString("fieldid", JsonUtils.getMapStr(field, "id"));/*field_id*/
                bundle.putString("is_show_meet", "" + field.get("is_show_meet"));
                bundle.putString("show_meet_type", "" + field.get("show_meet_type"));
                bundle.putString("fromType", "0");
                bundle.putString("doctorid", "");
                // The photo page reports back with event code 32, which receiveEvent handles.
                bundle.putInt("event_code", 32);
                bundle.putString("client_id", client_id);
                bundle.putBoolean("isShowQd", false);
                bundle.putString("type", PhotoEntity.VISIT_PHOTO);
                bundle.putSerializable("allData", finalAllData);
                // The photo page opens only once the location permission check passes.
                if (PermissionUtil.checkPermissions(ProductDataReportActivity.this, 0, com.sellevik.p2pscomp.R.drawable.img_popup_confirmposition, ResUtils.getString(com.sellevik.p2pscomp.R.string.permission_localtion), new PermissionUtil.PermissionDeniedMsg() {
                    @Override
                    public String setDenieDialog() {
                        return "拒绝这个权限后你将不能使用完整功能的软件";
                    }
                }, PermissionUtil.LOCATION)) {
                    navigateTo("/p2pscrm/activity/file/create/addhospitalphoto", bundle);

                }
            }
        });

        // Tapping a photo previews the field's photo list, starting at the tapped position.
        mListPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                /*浏览大图*/
                ArrayList<Map<String, Object>> allData = (ArrayList<Map<String, Object>>) field.get("son");
                previewBigImg(position, finalMPhotoModels, allData);

            }
        });

        field_parent.addView(mView);
    }

    /*浏览大图*/
    private void previewBigImg(int position, ArrayList<Map<String, Object>> allData, ArrayList<Map<String, Object>> allLinkData) {
        // Each photo's file_url serves as both the full image and the thumbnail. Download and
        // captions are turned off.
        List<ImageInfo> list = new ArrayList<>();
        for (int i = 0; i < allData.size(); i++) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setOriginUrl(allData.get(i).get("file_url") + "");
            imageInfo.setThumbnailUrl(allData.get(i).get("file_url") + "");
            list.add(imageInfo);
        }

        ImagePreview.getInstance()
                .setContext(mContext)
                .setIndex(position)
                .setImageInfoList(list)
                .setShowPicDesc(false)
                .setShowDownButton(false)
                .setErrorPlaceHolder(R.drawable.load_failed)
                .start();
    }


    /**
     * 选择产品类型
     * USRVAL 为产品名称+规格  USRVAL_ID 为产品id
     */
    private void type18View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        // Draws the product picker row. It also records the row's goods id in allSelectGoods,
        // which the other fields of the row check before accepting input.
        View mView = View.inflate(mContext, R.layout.item_create_file_type_0, null);
        IconTextView mIctv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView mIctv_content = mView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        String isRequired = "" + field.get("is_required");
        String item_multi_select = "" + field.get("id");
        // "2" opens the category-based product picker; any other value opens the plain product
        // picker.
        String is_choose_categories = JsonUtils.getMapStr(field, "is_choose_categories");
        if ("1".equals(isRequired) && mode == 1) {
            mIctv_title.setTextLeft("*");
        } else {
            mIctv_title.setTextLeft(" ");
        }
        final String title = getRealTitle(field);
        mIctv_title.setTextRight(title);
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            mIctv_content.setHint("" + field.get("tip_words"));
        }

        /**已选择值**/
        Map<String, Object> selectGoods = JsonUtils.getMap(field, "selectGoods");

        // Read-only mode hides the arrow and sets no click action.
        if (mode == 2) {
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both pickers receive the row key. Their callbacks here are empty, and
                    // receiveEvent's goods events carry the row key back.
                    if ("2".equals(is_choose_categories)) {
                        ARouterUtils.toARouterChooseCrmProduct2(client_id, cls, selectGoods, task_id, title, field_index, "", new OnDataCallback() {
                            @Override
                            public void callback(Object object) {

                            }
                        });
                    } else {
                        ARouterUtils.toARouterChooseCrmProduct(client_id, cls, selectGoods, task_id, title, field_index, "", new OnDataCallback() {
                            @Override
                            public void callback(Object object) {

                            }
                        });
                    }

                }
            });
        }
        // Only rows with a chosen product are registered. The display text is rebuilt from
        // selectGoods using the same name and spec rule as reportData.
        if (field.containsKey(BaseConstants.USRVAL_ID)) {
            allSelectGoods.put(field_index, getUSRVAL_ID(field));
            String goods_name = "";
            String goods_spec = "";
            if (selectGoods.containsKey("name")) {
                goods_name = JsonUtils.getMapStr(selectGoods, "name");
                goods_spec = JsonUtils.getMapStr(selectGoods, "spec");
            } else {
                goods_name = JsonUtils.getMapStr(selectGoods, "goods_name");
                goods_spec = JsonUtils.getMapStr(selectGoods, "goods_spec");
            }
            field.put(BaseConstants.USRVAL, goods_name + " " + goods_spec);
        }

        mIctv_content.setText(getUSRVAL(field));
        field_parent.addView(mView);
    }

    /**
     * 多选医生
     * USRVAL 为医生列表  USRVAL_ID 为医生id列表
     **/
    private void type19View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        // Draws the doctor field. With doctors chosen, it lists them with a count on the first
        // entry; otherwise it shows a tappable prompt.
        LogUtils.debug("childViewHolderForType19");
        final View mView = View.inflate(mContext, R.layout.item_create_file_type_19, null);
        IconTextView mIctv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        IconTextView mIctv_content = mView.findViewById(R.id.ictv_crm_item_create_file_type0_val);
        LinearLayout mLl_crm_type19_add_val = mView.findViewById(R.id.ll_crm_type19_add_val);
        mLl_crm_type19_add_val.setVisibility(View.GONE);
        mIctv_content.setVisibility(View.VISIBLE);
        String isRequired = "" + field.get("is_required");
        if ("1".equals(isRequired) && mode == 1) {
            mIctv_title.setTextLeft("*");
        } else {
            mIctv_title.setTextLeft(" ");
        }
        mIctv_title.setTextRight(getRealTitle(field));
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            mIctv_content.setHint("" + field.get("tip_words"));
        }
        /**已选医生记录在 USRVAL 中 没有时从接口带入的数据中取*/
        Object object = field.get(BaseConstants.USRVAL);

        ArrayList<Map<String, Object>> doctor_list_temp = new ArrayList<>();
        // USRVAL is an ArrayList only after a doctor pick in the VISIT_OBJ_REPORT event. Otherwise
        // the saved fieldMap list is used and copied to doctor_list.
        if (object != null && object instanceof ArrayList) {
            doctor_list_temp = (ArrayList<Map<String, Object>>) object;
        } else {
            if (field.containsKey("fieldMap")) {
                doctor_list_temp = JsonUtils.getArray(JsonUtils.getMap(field, "fieldMap"), "doctor_list");
                field.put("doctor_list", doctor_list_temp);
            }
        }

        /*进入到上报界面 根据第一个医生信息 查询关联值*/
        if (!"5".equals(cls) && isfirst_load) {
            // Cleared first, so the related-value lookup runs once per page and not on every
            // redraw.
            isfirst_load = false;
            if (settingData != null && settingData.size() > 1) {
                if (doctor_list_temp.size() > 0) {
                    String client_id_temp = JsonUtils.getMapStr(doctor_list_temp.get(0), "client_id");
                    String select_goods_id = JsonUtils.getMapStr(allSelectGoods, field_index);
                    /*查找数据*/
                    findValue(select_goods_id, JsonUtils.getMapStr(mVisitDetailMap, "client_id"), client_id_temp, StringUtil.parseInt(field_index));
                }
            }
        }


        final ArrayList<Map<String, Object>> finalDoctorList = doctor_list_temp;
        if (mode == 2) {
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.ll_crm_item_create_file).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSelectGoods(field_index)) {
                        ToastUtils.normal(goods_toast_str);
                        return;
                    } else {
                        String select_goods_id = JsonUtils.getMapStr(allSelectGoods, field_index);
                        // Opens the doctor picker with the current list and the row's goods id.
                        // The result returns through VISIT_OBJ_REPORT with the row key.
                        ARouterUtils.toARouterChooseDoctor(client_id, cls, finalDoctorList, "1", "选择医生", false, select_goods_id, "0", field_index, new OnDataCallback() {
                            @Override
                            public void callback(Object object) {

                            }
                        });
                    }
                }
            });
        }


        mLl_crm_type19_add_val.removeAllViews();

        // With doctors chosen, the prompt and arrow are hidden. The first entry carries the arrow
        // and the count, and every entry but the last has a divider.
        if (doctor_list_temp.size() > 0) {
            mIctv_content.setVisibility(View.GONE);
            mView.findViewById(R.id.ictv_crm_item_create_file_next).setVisibility(View.GONE);
            mLl_crm_type19_add_val.setVisibility(View.VISIBLE);
            for (int i = 0; i < doctor_list_temp.size(); i++) {
                View view = View.inflate(this, com.sellevik.p2pscomp.R.layout.item_select_doctor_widget, null);
                IconTextView mIctv_item_doctor_name = view.findViewById(com.sellevik.p2pscomp.R.id.ictv_item_doctor_name);/*医生的名字*/
                TextView mTv_client_name = view.findViewById(com.sellevik.p2pscomp.R.id.tv_client_name);/*医院的名字*/
                View mLine_view = view.findViewById(com.sellevik.p2pscomp.R.id.line_view);/*分割线*/
                TextView mTv_select_doctor_num = view.findViewById(com.sellevik.p2pscomp.R.id.tv_select_doctor_num);/*已选医生数量  xx位*/
                LinearLayout mLl_select_doctor_num = view.findViewById(com.sellevik.p2pscomp.R.id.ll_select_doctor_num);
                IconTextView mIctv_crm_item_create_file_next = view.findViewById(com.sellevik.p2pscomp.R.id.ictv_crm_item_create_file_next);/*点击箭头*/
                mIctv_crm_item_create_file_next.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                if (mode == 2) {
                    mIctv_crm_item_create_file_next.setVisibility(View.GONE);
                }
                mLine_view.setVisibility(i == doctor_list_temp.size() - 1 ? View.GONE : View.VISIBLE);
                if (i == 0) {
                    mLl_select_doctor_num.setVisibility(View.VISIBLE);
                    mTv_select_doctor_num.setText(ResUtils.formatString(com.sellevik.p2pscomp.R.string.select_doctor_format, "" + doctor_list_temp.size()));
                } else {
                    mLl_select_doctor_num.setVisibility(View.GONE);
                }
                mIctv_item_doctor_name.setTextLeft(JsonUtils.getMapStr(doctor_list_temp.get(i), "doctor_name"));
                mIctv_item_doctor_name.setTextRight("  " + JsonUtils.getMapStr(doctor_list_temp.get(i), "doctor_position") + "  " +
                        JsonUtils.getMapStr(doctor_list_temp.get(i), "doctor_title") + "【" + JsonUtils.getMapStr(doctor_list_temp.get(i), "standard_name") + "】");
                mTv_client_name.setText(JsonUtils.getMapStr(mVisitDetailMap, "client_name"));
                mLl_crm_type19_add_val.addView(view);
            }
        } else {
            mIctv_content.setText(getUSRVAL(field));
        }
        field_parent.addView(mView);
        // A thin divider follows the doctor field.
        field_parent.addView(View.inflate(mContext, R.layout.view_line_0_5, null));

    }

    /**
     * 数值输入 有设置数据时按设置的每个字段各显示一个输入框
     * USRVAL = USRVAL_ID = 输入的值
     **/
    private void type35View(Map<String, Object> field, Map<String, Object> tempMap, String field_index, LinearLayout field_parent, int setting_index) {
        // Draws one signed-integer input for a type 35 field. With settingData it is called once
        // per setting entry, and that entry's value lives in the field's findValue map.
        View mView = View.inflate(mContext, R.layout.item_create_file_type_3, null);
        IconTextView mIctv_title = mView.findViewById(R.id.ictv_crm_item_create_file_type0_title);
        SensitiveEditText mSet_crm_item_create_file_type3_val = mView.findViewById(R.id.set_crm_item_create_file_type3_val);
        AppCompatEditText mEt_crm_item_create_file_type3_val = mSet_crm_item_create_file_type3_val.getInput();
        LinearLayout mLl_crm_item_create_file = mView.findViewById(R.id.ll_crm_item_create_file);
        String isRequired = "" + field.get("is_required");
        /*设置输入框的监听*/
        String is_filter_words = "" + field.get("is_filter_words");
        if (!"0".equals(is_filter_words)) {
            /*设置敏感词汇*/
            mSet_crm_item_create_file_type3_val.setSensitiveWords(BaseApplication.getInstance().wordArray);
        }
        if ("1".equals(isRequired) && mode == 1) {
            mIctv_title.setTextLeft("*");
        } else {
            mIctv_title.setTextLeft(" ");
        }
        String title = getRealTitle(field);
        // With a setting index, the title is the setting entry's own title.
        mIctv_title.setTextRight(setting_index != -1 ? getRealTitle(JsonUtils.getArray(field, "settingData").get(setting_index)) : title);
        if (StringUtil.isNotEmpty("" + field.get("tip_words"))) {
            mEt_crm_item_create_file_type3_val.setHint("" + field.get("tip_words"));
        } else {
            mEt_crm_item_create_file_type3_val.setHint("请填写");
        }

        ArrayList<Map<String, Object>> options_ids_temp = new ArrayList<>();
        // The saved doctor list is copied from the row's type 19 field only once, while the field
        // has no doctor_list key.
        if (tempMap.containsKey("fieldMap")) {
            if (!field.containsKey("doctor_list")) {
                options_ids_temp = JsonUtils.getArray(JsonUtils.getMap(tempMap, "fieldMap"), "doctor_list");
                field.put("doctor_list", options_ids_temp);

                /**根据选中的产品和医院 判断是否可以编辑**/
                if (doctorValueMap.size() > 0 && options_ids_temp.size() > 0) {
                    String select_goods_id = JsonUtils.getMapStr(allSelectGoods, field_index);
                    // For example, if doctorValueMap maps goods "g1" to ["c9"] and the row's goods
                    // is g1 with first doctor c9, the input is disabled.
                    if (doctorValueMap.containsKey(select_goods_id)) {
                        ArrayList goods_list = JsonUtils.getArray(doctorValueMap, select_goods_id);
                        String client_id = JsonUtils.getMapStr(options_ids_temp.get(0), "client_id");
                        for (int i = 0; i < goods_list.size(); i++) {
                            if (client_id.equals(goods_list.get(i) + "")) {
                                mEt_crm_item_create_file_type3_val.setEnabled(false);
                            }
                        }
                    }
                }
            }
        }

        /**导入的数据不可编辑**/
        if (field.containsKey("is_import")) {
            // Runs after the doctor check, so whenever is_import is present its value decides
            // whether the input is enabled.
            mEt_crm_item_create_file_type3_val.setEnabled(!("1".equals(JsonUtils.getMapStr(field, "is_import"))));
        }

        // Digits with an optional sign, at most 8 characters.
        mEt_crm_item_create_file_type3_val.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        EditUtils1.setMaxLength(mEt_crm_item_create_file_type3_val, 8);
        if (mode == 2) {
            mEt_crm_item_create_file_type3_val.setEnabled(false);
            mEt_crm_item_create_file_type3_val.setSingleLine(false);
        } else {
            mEt_crm_item_create_file_type3_val.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (!checkSelectGoods(field_index)) {
                            ToastUtils.normal(goods_toast_str);
                            return;
                        }
                        String val = ("" + mEt_crm_item_create_file_type3_val.getText()).trim();/*内容*/
                        /*如果value 是字段里的  改变隐藏field的值*/
                        if (setting_index != -1) {
                            // For a setting entry, the text goes into findValue under that entry's
                            // field key. Only the "value" entry also updates USRVAL and USRVAL_ID.
                            String field_value = JsonUtils.getMapStr(JsonUtils.getArray(field, "settingData").get(setting_index), "field");
                            Map<String, Object> findValue = JsonUtils.getMap(field, "findValue");/*赋值给FindValue*/
                            findValue.put(field_value, val);
                            field.put("findValue", findValue);
                            if ("value".equals(field_value)) {
                                saveVal(field, val, val);
                            }
                        } else {
                            saveVal(field, val, val);
                        }
                    }
                }
            });
            mEt_crm_item_create_file_type3_val.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkSelectGoods(field_index)) {
                        ToastUtils.normal(goods_toast_str);
                    }
                }
            });
            mEt_crm_item_create_file_type3_val.setSingleLine(true);
        }

        // Each redraw refills the input from findValue for setting entries, or from USRVAL
        // otherwise.
        if (setting_index != -1) {
            String field_value = JsonUtils.getMapStr(JsonUtils.getArray(field, "settingData").get(setting_index), "field");
            mEt_crm_item_create_file_type3_val.setText(JsonUtils.getMapStr(JsonUtils.getMap(field, "findValue"), field_value));
        } else {
            mEt_crm_item_create_file_type3_val.setText(getUSRVAL(field));
        }
        field_parent.addView(mView);
    }

    /**
     * 进销存数据：期初库存量 本期进货量 本期销货量 本期库存量
     **/
    private void type28View(Map<String, Object> field, String field_index, LinearLayout field_parent) {
        // Draws the four stock boxes of a row: opening stock, purchases, sales and closing stock.
        // Boxes marked un_fill "1" are derived from the others as the user types.
        View mView_type_28 = View.inflate(mContext, R.layout.item_create_file_type_28, null);
        LinearLayout mLl_crm_item_create_file = mView_type_28.findViewById(R.id.ll_crm_item_create_file);
        final Map<String, Object> fieldGoods = JsonUtils.getMap(field, "selectGoods");
        final boolean isCreate;
        final Map<String, Object> finalFieldGoods;
        /**没有带入数据时 使用自报配置**/
        if (fieldGoods.size() == 0) {
            // Without saved stock data, the row uses selfReportConfig for its settings and starts
            // with empty boxes. Every such row shares this one map, so typed values are stored in
            // it.
            finalFieldGoods = selfReportConfig;
            isCreate = true;
        } else {
            isCreate = false;
            finalFieldGoods = fieldGoods;
        }

        final Map<String, Object> earlyStockData = JsonUtils.getMap(finalFieldGoods, "earlyStockData");
        final Map<String, Object> currentReplenishData = JsonUtils.getMap(finalFieldGoods, "currentReplenishData");
        final Map<String, Object> currentSalesData = JsonUtils.getMap(finalFieldGoods, "currentSalesData");
        final Map<String, Object> currentStockData = JsonUtils.getMap(finalFieldGoods, "currentStockData");

        TextView mTv_title1 = mView_type_28.findViewById(R.id.tv_title1);
        TextView mTv_title2 = mView_type_28.findViewById(R.id.tv_title2);
        TextView mTv_title3 = mView_type_28.findViewById(R.id.tv_title3);
        TextView mTv_title4 = mView_type_28.findViewById(R.id.tv_title4);

        final AppCompatEditText et_item_start_num = mView_type_28.findViewById(R.id.et_item_start_num);
        final AppCompatEditText et_item_current_purchase = mView_type_28.findViewById(R.id.et_item_current_purchase);
        final AppCompatEditText et_item_current_sales_num = mView_type_28.findViewById(R.id.et_item_current_sales_num);
        final AppCompatEditText et_item_current_inventory = mView_type_28.findViewById(R.id.et_item_current_inventory);

        // New rows start empty; saved rows show each entry's val.
        String et_item_start_num_str = isCreate ? "" : JsonUtils.getMapStr(earlyStockData, "val");
        String et_item_current_purchase_str = isCreate ? "" : JsonUtils.getMapStr(currentReplenishData, "val");
        String et_item_current_sales_num_str = isCreate ? "" : JsonUtils.getMapStr(currentSalesData, "val");
        String et_item_current_inventory_str = isCreate ? "" : JsonUtils.getMapStr(currentStockData, "val");

        /**判断对应数据是否 填写**/
        finalFieldGoods.put("is_edit_flag", false);
        // Filling the boxes happens before the watchers are added, so it does not trigger the
        // derived sums.
        et_item_start_num.setText(et_item_start_num_str);
        // Only the opening-stock box receives isCreate, so in a new row it is editable even when
        // marked un_fill.
        setViewBg(et_item_start_num, earlyStockData, isCreate);
        et_item_current_purchase.setText(et_item_current_purchase_str);
        setViewBg(et_item_current_purchase, currentReplenishData, false);
        et_item_current_sales_num.setText(et_item_current_sales_num_str);
        setViewBg(et_item_current_sales_num, currentSalesData, false);
        // The un_fill flags are read once here and fixed for this view's watchers.
        final String currentSalesData_un_fill = JsonUtils.getMapStr(currentSalesData, "un_fill");
        et_item_current_inventory.setText(et_item_current_inventory_str);
        setViewBg(et_item_current_inventory, currentStockData, false);
        final String currentStockData_un_fill = JsonUtils.getMapStr(currentStockData, "un_fill");
        // Read-only mode, or a row without a product, disables all four boxes; this runs after
        // setViewBg. Without a product, tapping the area shows the prompt.
        if (mode == 2 || !checkSelectGoods(field_index)) {
            et_item_start_num.setEnabled(false);
            et_item_current_purchase.setEnabled(false);
            et_item_current_sales_num.setEnabled(false);
            et_item_current_inventory.setEnabled(false);
            // 没有选择产品时 点击提示先选择产品
            if (!checkSelectGoods(field_index)) {
                mLl_crm_item_create_file.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.normal(goods_toast_str);
                    }
                });
            }
        }
        // Opening-stock watcher. It stores the value and recomputes whichever of sales and closing
        // stock is marked un_fill.
        et_item_start_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp_strStockData = ("" + et_item_start_num.getText()).trim();
                String temp_currentReplenishData = ("" + et_item_current_purchase.getText()).trim();
                String temp_currentSalesData = ("" + et_item_current_sales_num.getText()).trim();
                String temp_currentStockData = ("" + et_item_current_inventory.getText()).trim();
                earlyStockData.put("val", temp_strStockData);

                if ("1".equals(currentSalesData_un_fill)) {
                    // sales = opening + purchases - closing. For example, opening 10, purchases 5
                    // and closing 3 give sales 12.
                    int temp_num = StringUtil.parseInt(temp_strStockData) + StringUtil.parseInt(temp_currentReplenishData) - StringUtil.parseInt(temp_currentStockData);
                    // Writing the derived value into the box also fires that box's own
                    // TextWatcher. The sales watcher recomputes stock only when sales itself is
                    // not derived.
                    et_item_current_sales_num.setText(temp_num + "");
                    currentSalesData.put("val", temp_num + "");
                }

                if ("1".equals(currentStockData_un_fill)) {
                    // closing = opening + purchases - sales. temp_currentSalesData was read before
                    // sales was rewritten above, so when both are derived the old sales text is
                    // used.
                    int temp_num = StringUtil.parseInt(temp_strStockData) + StringUtil.parseInt(temp_currentReplenishData) - StringUtil.parseInt(temp_currentSalesData);
                    et_item_current_inventory.setText(temp_num + "");
                    currentStockData.put("val", temp_num + "");
                }
                // Marks the stock data as changed by the user.
                finalFieldGoods.put("is_edit_flag", true);
            }
        });

        // Purchases watcher. It stores the value and applies the same two derivations as the
        // opening-stock watcher.
        et_item_current_purchase.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp_strStockData = ("" + et_item_start_num.getText()).trim();
                String temp_currentReplenishData = ("" + et_item_current_purchase.getText()).trim();
                String temp_currentSalesData = ("" + et_item_current_sales_num.getText()).trim();
                String temp_currentStockData = ("" + et_item_current_inventory.getText()).trim();
                currentReplenishData.put("val", temp_currentReplenishData);
                if ("1".equals(currentSalesData_un_fill)) {
                    int temp_num = StringUtil.parseInt(temp_strStockData) + StringUtil.parseInt(temp_currentReplenishData) - StringUtil.parseInt(temp_currentStockData);
                    et_item_current_sales_num.setText(temp_num + "");
                    currentSalesData.put("val", temp_num + "");
                }
                if ("1".equals(currentStockData_un_fill)) {
                    int temp_num = StringUtil.parseInt(temp_strStockData) + StringUtil.parseInt(temp_currentReplenishData) - StringUtil.parseInt(temp_currentSalesData);
                    et_item_current_inventory.setText(temp_num + "");
                    currentStockData.put("val", temp_num + "");
                }
                finalFieldGoods.put("is_edit_flag", true);

            }
        });


        // Sales watcher. It stores the typed sales value.
        et_item_current_sales_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp_strStockData = ("" + et_item_start_num.getText()).trim();
                String temp_currentReplenishData = ("" + et_item_current_purchase.getText()).trim();
                String temp_currentSalesData = ("" + et_item_current_sales_num.getText()).trim();
                currentSalesData.put("val", temp_currentSalesData);
                // Closing stock is derived from sales only when sales itself is entered, so
                // derived sales never feeds back into derived stock.
                if ("1".equals(currentStockData_un_fill) && !"1".equals(currentSalesData_un_fill)) {
                    int temp_num = StringUtil.parseInt(temp_strStockData) + StringUtil.parseInt(temp_currentReplenishData) - StringUtil.parseInt(temp_currentSalesData);
                    et_item_current_inventory.setText(temp_num + "");
                    currentStockData.put("val", temp_num + "");
                }
                finalFieldGoods.put("is_edit_flag", true);
            }

        });

        // Closing-stock watcher. It stores the value and derives sales only when sales is derived
        // and closing stock is not.
        et_item_current_inventory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp_strStockData = ("" + et_item_start_num.getText()).trim();
                String temp_currentReplenishData = ("" + et_item_current_purchase.getText()).trim();
                String temp_currentStockData = ("" + et_item_current_inventory.getText()).trim();
                currentStockData.put("val", temp_currentStockData);

                if ("1".equals(currentSalesData_un_fill) && !"1".equals(currentStockData_un_fill)) {
                    int temp_num = StringUtil.parseInt(temp_strStockData) + StringUtil.parseInt(temp_currentReplenishData) - StringUtil.parseInt(temp_currentStockData);
                    et_item_current_sales_num.setText(temp_num + "");
                    currentSalesData.put("val", temp_num + "");
                }

                finalFieldGoods.put("is_edit_flag", true);
            }
        });

        /**不需填写的输入框(tag为1)移到最后**/
        LinearLayout ll_crm_self_et = mView_type_28.findViewById(R.id.ll_crm_self_et);
        // Boxes tagged "1" by setViewBg, meaning derived, are moved to the end of the row in
        // order: sales, then closing stock.
        ArrayList<View> mUnFillList = new ArrayList<>();
        if ("1".equals("" + et_item_current_sales_num.getTag())) {
            mUnFillList.add(et_item_current_sales_num);
            ll_crm_self_et.removeView(et_item_current_sales_num);
        }

        if ("1".equals("" + et_item_current_inventory.getTag())) {
            mUnFillList.add(et_item_current_inventory);
            ll_crm_self_et.removeView(et_item_current_inventory);
        }

        for (int i = 0; i < mUnFillList.size(); i++) {
            ll_crm_self_et.addView(mUnFillList.get(i));
        }

        // Titles follow the final order of the boxes. For example, with derived sales the order
        // becomes opening, purchases, closing, sales.
        ArrayList<String> mTitleArray = new ArrayList<>();
        for (int i = 0; i < ll_crm_self_et.getChildCount(); i++) {
            View mView = ll_crm_self_et.getChildAt(i);
            if (mView.getId() == R.id.et_item_start_num) {
                mTitleArray.add("期初库存量");
            }

            if (mView.getId() == R.id.et_item_current_purchase) {
                mTitleArray.add("本期进货量");
            }

            if (mView.getId() == R.id.et_item_current_sales_num) {
                mTitleArray.add("本期销货量");
            }

            if (mView.getId() == R.id.et_item_current_inventory) {
                mTitleArray.add("本期库存量");
            }
        }

        for (int i = 0; i < mTitleArray.size(); i++) {
            if (i == 0) {
                mTv_title1.setText(mTitleArray.get(i));
            }
            if (i == 1) {
                mTv_title2.setText(mTitleArray.get(i));
            }
            if (i == 2) {
                mTv_title3.setText(mTitleArray.get(i));
            }
            if (i == 3) {
                mTv_title4.setText(mTitleArray.get(i));
            }

        }

        field_parent.addView(mView_type_28);

    }

    /**
     * Sets the look and enabled state of one stock box and tags it with its un_fill value, which
     * type28View uses to reorder the boxes.
     */
    private void setViewBg(AppCompatEditText et_item_start_num, Map<String, Object> field, boolean isCreate) {
        String is_un_fill = JsonUtils.getMapStr(field, "un_fill");
        /*1不要填写*/
        et_item_start_num.setTag(is_un_fill);
        // A box marked "1" (derived) or shown in read-only mode gets the plain background and is
        // disabled.
        if ("1".equals(is_un_fill) || mode == 2) {
            et_item_start_num.setBackgroundDrawable(ResUtils.getResources().getDrawable(R.drawable.shape_white_no_stroke));
            et_item_start_num.setEnabled(false);
        } else {
            et_item_start_num.setBackgroundDrawable(ResUtils.getResources().getDrawable(R.drawable.shape_white));
            et_item_start_num.setEnabled(true);
        }

        // A new row re-enables the box. For read-only mode, type28View disables all boxes after
        // this call.
        if (isCreate) {
            et_item_start_num.setBackgroundDrawable(ResUtils.getResources().getDrawable(R.drawable.shape_white));
            et_item_start_num.setEnabled(true);
        }
    }


    /**
     * 获取自定义标题 没有则取标题
     **/
    final String getRealTitle(Map<String, Object> mMap) {
        // Uses custom_title when it is not empty, otherwise title.
        String real_title = "";
        String custom_title = JsonUtils.getMapStr(mMap, "custom_title");
        String title = JsonUtils.getMapStr(mMap, "title");
        if (StringUtil.isEmpty(custom_title)) {
            real_title = title;
        } else {
            real_title = custom_title;
        }
        return real_title;
    }

    private String getUSRVAL(Map<String, Object> map) {
        // Concatenation turns a missing value into "null" before StringUtil.checkVal receives it.
        return StringUtil.checkVal("" + map.get(BaseConstants.USRVAL));
    }

    /**
     * Same as getUSRVAL but for the id half of a value.
     */
    private String getUSRVAL_ID(Map<String, Object> map) {
        return StringUtil.checkVal("" + map.get(BaseConstants.USRVAL_ID));

    }

    private void saveVal(Map<String, Object> field, String val, Object val_id) {

        // A null or empty id is stored as "", so readers never see null in USRVAL_ID.
        if (val_id == null || StringUtil.isEmpty("" + val_id)) {
            val_id = "";
        }
        field.put(BaseConstants.USRVAL, StringUtil.checkVal(val));
        field.put(BaseConstants.USRVAL_ID, val_id);

    }


    /**
     * Applies results from other pages to the row they name, then redraws directly or through
     * findValue or findReportByGoodsId.
     */
    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        // Plain product pick: the event map names the row key and the chosen goods.
        if (event.getCode() == EC.CRM.SELECT_SELF_REPORT_GOODS) {

            Map<String, Object> map = (Map<String, Object>) event.getData();
            String key = JsonUtils.getMapStr(map, "key");
            Map<String, Object> goodsMap = JsonUtils.getMap(map, "goods");
            // This local is_competition comes from the event and shadows the field, deciding which
            // name keys are read below.
            String is_competition = JsonUtils.getMapStr(map, "is_competition");
            /**给当前条目赋值所选产品**/
            if (allList.containsKey(key)) {
                // Every field of the row gets the new goods map as selectGoods.
                ArrayList<Map<String, Object>> tempSaveSettingData = JsonUtils.getArray(allList, key);
                for (int i = 0; i < tempSaveSettingData.size(); i++) {
                    Map<String, Object> tempSettingDataMap = tempSaveSettingData.get(i);
                    /*获取到当前的item 是什么类型的 type*/
                    int itemType = JsonUtils.getMapInt(tempSettingDataMap, "type");
                    tempSettingDataMap.put("selectGoods", goodsMap);
                    /**赋值 产品**/
                    if (itemType == 18) {
                        String goods_name = "";
                        String goods_spec = "";
                        if ("1".equals(is_competition)) {
                            goods_name = JsonUtils.getMapStr(goodsMap, "name");
                            goods_spec = JsonUtils.getMapStr(goodsMap, "spec");
                        } else {
                            goods_name = JsonUtils.getMapStr(goodsMap, "goods_name");
                            goods_spec = JsonUtils.getMapStr(goodsMap, "goods_spec");

                        }
                        String goods_id = JsonUtils.getMapStr(goodsMap, "goods_id");
                        saveVal(tempSettingDataMap, goods_name + " " + goods_spec, goods_id);
                    }

                    /**选完产品 清空医生及已填的值**/
                    if (itemType == 19 || itemType == 35) {
                        // A new product clears the row's doctors and related values, because those
                        // belong to the old product.
                        tempSettingDataMap.put("doctor_list",new ArrayList<>());
                        JsonUtils.delMapElement(tempSettingDataMap, "fieldMap");
                        saveVal(tempSettingDataMap, "", "");
                    }
                }
            }

            /**查询关联值**/
            String goods_id = JsonUtils.getMapStr(goodsMap, "goods_id");
            // For cls 5 the redraw happens in findValue's success callback. Other classes redraw
            // at once.
            if ("5".equals(cls)) {
                findValue(goods_id, JsonUtils.getMapStr(mVisitDetailMap, "client_id"), client_doctor_id, StringUtil.parseInt(key));
            } else {
                configListView();
            }

        }

        if (event.getCode() == EC.CRM.SELECT_SELF_REPORT_GOODS_CATEGORY) {

            // Category pick: the row key comes from childPosition, the goods map from a
            // SerializableMap, and the goods ids from the event data.
            Bundle map = (Bundle) event.getObject();
            ArrayList<Object> crm_goods_ids = (ArrayList<Object>) event.getData();/*产品id*/
            int key = map.getInt("childPosition");
            SerializableMap goodsMap = (SerializableMap) map.getSerializable("goods");
            Map<String, Object> tempGoodsMap = new LinkedHashMap<>();
            if (goodsMap != null) {
                tempGoodsMap = goodsMap.getMap();
            }
            ArrayList<Map<String, Object>> tempSettingData = new ArrayList<>();
            if (allList.containsKey("" + key)) {
                tempSettingData = JsonUtils.getArray(allList, "" + key);
                for (int i = 0; i < tempSettingData.size(); i++) {
                    Map<String, Object> tempSettingDataMap = tempSettingData.get(i);
                    /*获取到当前的item 是什么类型的 type*/
                    int itemType = JsonUtils.getMapInt(tempSettingDataMap, "type");
                    tempSettingDataMap.put("selectGoods", tempGoodsMap);
                    /**赋值 产品**/
                    if (itemType == 18) {
                        String goods_name = "";
                        String goods_spec = "";
                        // Unlike the plain pick, this branch uses the page's is_competition field.
                        if ("1".equals(is_competition)) {
                            goods_name = JsonUtils.getMapStr(tempGoodsMap, "name");
                            goods_spec = JsonUtils.getMapStr(tempGoodsMap, "spec");
                        } else {
                            goods_name = JsonUtils.getMapStr(tempGoodsMap, "goods_name");
                            goods_spec = JsonUtils.getMapStr(tempGoodsMap, "goods_spec");
                        }
                        String goods_id = JsonUtils.getMapStr(tempGoodsMap, "goods_id");
                        saveVal(tempSettingDataMap, goods_name + " " + goods_spec, goods_id);
                    }

                }
            }

            /**选中多个产品*/
            ArrayList<String> selectGoodname = map.getStringArrayList("selectGoodname");
            StringBuilder mStringBuilder = new StringBuilder();
            // Names are joined with a newline, so "A" and "B" become "A", a line break, then "B".
            // findReportByGoodsId uses the result as the product text.
            for (int l = 0; l < selectGoodname.size(); l++) {

                if (mStringBuilder.length() == 0) {
                    mStringBuilder.append(selectGoodname.get(l));
                } else {
                    mStringBuilder.append("\n");
                    mStringBuilder.append(selectGoodname.get(l));
                }
            }

            boolean isOpenSelfReport = false;
            // Stock lookup by goods id is allowed for classes "1" to "4".
            if ("1".equals(cls) || "2".equals(cls) || "3".equals(cls) || "4".equals(cls)) {
                isOpenSelfReport = true;
            }

            /**存在进销存字段时 根据选中的产品查询上报数据**/
            if (isOpenSelfReport && is_have_type28 && crm_goods_ids.size() > 0) {
                // Only the first selected goods id is looked up. The row key is passed as a
                // string.
                findReportByGoodsId((String) crm_goods_ids.get(0), mStringBuilder.toString(), key + "");
            } else {
                String goods_id = JsonUtils.getMapStr(tempGoodsMap, "goods_id");
                /**查询关联值**/
                if ("5".equals(cls)) {
                    findValue(goods_id, JsonUtils.getMapStr(mVisitDetailMap, "client_id"), client_doctor_id, key);
                } else {
                    configListView();
                }

            }

        }

        /*添加图片*/
        if (event.getCode() == 32) {
            // Photo page result: rebuilds the row's photo list from the stored photo record.
            ArrayList<Map<String, Object>> allFile = new ArrayList<>();
            Bundle bundle = (Bundle) event.getData();
            int position = bundle.getInt("childPosition");/*当前条目的位置*/
            String type = bundle.getString("type");/*图片类型*/
            String taskid = bundle.getString("taskid");/*流程表主键*/
            String fieldid = bundle.getString("fieldid");/*field_id*/
            String index_key = bundle.getString("index_key");/*index_key*/
            String cls = bundle.getString("cls");/*cls*/
            String fromType = bundle.getString("fromType", "0");
            // The photo record is found by type, the cls from the event bundle, task id, and the
            // field id joined with index_key.
            PhotoEntity photoEntity = this.mDbConfig.mPhotoDaoDao().queryPhotoIsExist(type, cls, taskid, fieldid + index_key);
            ArrayList<Map<String, Object>> finalAllFile = new ArrayList<>();
            if (photoEntity != null) {
                allFile.clear();
                LogUtils.debug("receiveEvent==" + photoEntity.photo_json);
                Map<String, Object> result = JsonUtils.jsonToMap(photoEntity.photo_json);
                // Each record entry holds a photo map and optional json_data. Missing parts become
                // empty maps.
                Iterator it = result.keySet().iterator();
                while (it.hasNext()) {
                    String id = (String) it.next();
                    Map<String, Object> map = JsonUtils.getMap(result, id);
                    Map<String, Object> json_data = new HashMap<String, Object>();
                    if (map.containsKey("json_data")) {
                        json_data = JsonUtils.getMap(map, "json_data");
                    }
                    Map<String, Object> photo_map = new HashMap<String, Object>();
                    if (map.containsKey("photo")) {
                        photo_map = JsonUtils.getMap(map, "photo");
                    }

                    // allFile is what the grid shows (USRVAL); finalAllFile is the upload info
                    // saved in USRVAL_ID.
                    allFile.add(photo_map);

                    /*上传的文件信息*/
                    Map<String, Object> File_information_map = new HashMap<>();
                    // The upload info copies the photo's path, time, meet flag, address and
                    // coordinates, and keeps json_data as a map.
                    File_information_map.put("file_path", photo_map.get("file_path") + "");
                    File_information_map.put("file_time", photo_map.get("file_time") + "");
                    File_information_map.put("is_meet", JsonUtils.getMapStr(photo_map, "is_meet") + "");
                    File_information_map.put("file_address", StringUtil.checkVal(photo_map.get("file_address") + ""));
                    File_information_map.put("file_longitude", photo_map.get("file_longitude") + "");
                    File_information_map.put("file_dimension", photo_map.get("file_dimension") + "");
                    File_information_map.put("json_data", json_data);
                    finalAllFile.add(File_information_map);

                    String photo_path = JsonUtils.getMapStr(photo_map, "photo_path");
                    /**处理水印模块逻辑*/
                    Map<String, Object> hdJson = new LinkedHashMap<>();
                    // For cls 5 the watermark names the doctor and title, and the hospital goes
                    // into doctor_client_name.
                    String client_name = JsonUtils.getMapStr(mVisitDetailMap, "client_name");/*医院*/
                    if ("5".equals(cls)) {
                        String doctor_title = "" + JsonUtils.getMapStr(mVisitDetailMap, "doctor_title");// 职称
                        String doctor_name = "" + JsonUtils.getMapStr(mVisitDetailMap, "doctor_name");// 医生姓名
                        client_name = doctor_name + " " + doctor_title;
                        hdJson.put("doctor_client_name", JsonUtils.getMapStr(mVisitDetailMap, "client_name"));
                    }
                    // type "2" labels the watermark as an assisted visit, anything else as a plain
                    // visit.
                    String type2 = JsonUtils.getMapStr(mVisitDetailMap, "type");// type=1-拜访 2-协访（拜访方式）
                    String kzjrId = JsonUtils.getMapStr(mVisitDetailMap, "id");// 拜访流程id visit_id
                    if ("2".equals(type2)) {
                        hdJson.put("message_text", "协访" + " · " + client_name);
                    } else {
                        hdJson.put("message_text", "拜访" + " · " + client_name);
                    }
                    hdJson.put("visit_id", kzjrId);
                    /**location**/
                    BDLocation mBDLocation = (BDLocation) DataHolder.getInstance().getData("execvisitLocation");
                    // Coordinate and address stay empty when no location is stored.
                    String coordinate = "";/*坐标*/
                    String address = "";/*地址*/

                    if (mBDLocation != null) {
                        coordinate = mBDLocation.getLatitude() + "," + mBDLocation.getLongitude();
                        address = mBDLocation.getAddrStr();
                    }

                    // Replaces the watermark record for this visit and photo path.
                    if (StringUtil.isNotEmpty(photo_path)) {
                        photoUtils.delHelpEntity(kzjrId, photo_path);
                        photoUtils.insertHelpEntity(photo_path, 12, hdJson, coordinate, address);
                    }

                }

                // Every type 9 field of the row gets the new lists, and the form is redrawn.
                if (allList.containsKey("" + position)) {
                    ArrayList<Map<String, Object>> tempSettingData = JsonUtils.getArray(allList, "" + position);
                    for (int i = 0; i < tempSettingData.size(); i++) {
                        Map<String, Object> tempSettingDataMap = tempSettingData.get(i);
                        int itemType = JsonUtils.getMapInt(tempSettingDataMap, "type");
                        /**type=9 上传图片**/
                        if (itemType == 9) {
                            tempSettingDataMap.put(BaseConstants.USRVAL, allFile);
                            tempSettingDataMap.put(BaseConstants.USRVAL_ID, JsonUtils.gsonString(finalAllFile));
                        }
                    }
                    /*更新视图*/
                    configListView();
                }

            }

        }

        /*选择医生*/
        if (event.getCode() == EC.CRM.VISIT_OBJ_REPORT) {
            // Doctor pick: childPosition is cast to Integer, so the event must carry a number
            // under that key.
            Map<String, Object> map = (Map<String, Object>) event.getData();
            int position = (Integer) map.get("childPosition");
            String multi_select = "" + map.get("multi_select");
            ArrayList<Object> doctor_ids = (ArrayList<Object>) map.get("list");
            if (doctor_ids == null) {
                doctor_ids = new ArrayList<>();
            }
            ArrayList<Map<String, Object>> select_doctor_list = JsonUtils.getArray(map, "select_doctor_list");
            if ("1".equals(multi_select)) {
                String showName = "" + map.get("showName");
            } else if (doctor_ids.size() > 0) {
                ResUtils.formatString(R.string.select_doctor_format, "" + doctor_ids.size());
            }
            if (allList.containsKey("" + position)) {
                ArrayList<Map<String, Object>> tempSettingData = JsonUtils.getArray(allList, "" + position);
                for (int i = 0; i < tempSettingData.size(); i++) {
                    Map<String, Object> tempSettingDataMap = tempSettingData.get(i);
                    int itemType = JsonUtils.getMapInt(tempSettingDataMap, "type");
                    // Type 35 fields receive the chosen doctors for fillCustom and for the
                    // editability check.
                    if (itemType == 35) {
                        tempSettingDataMap.put("doctor_list", select_doctor_list);
                    }
                    // The type 19 field stores the doctor maps in USRVAL and the ids in USRVAL_ID.
                    if (itemType == 19) {
                        String select_goods_id = JsonUtils.getMapStr(allSelectGoods, "" + position);
                        tempSettingDataMap.put(BaseConstants.USRVAL, select_doctor_list);
                        tempSettingDataMap.put(BaseConstants.USRVAL_ID, doctor_ids);
                        /**根据第一个医生查询关联值**/
                        if (select_doctor_list.size() > 0) {
                            // Related values are looked up for the row's goods and the first
                            // doctor's hospital and client id. findValue redraws on success; with
                            // no doctors the form redraws at once.
                            findValue(select_goods_id, JsonUtils.getMapStr(select_doctor_list.get(0), "hospital_id"),
                                    JsonUtils.getMapStr(select_doctor_list.get(0), "client_id"), position);
                        } else {
                            configListView();
                        }
                    }
                }
            }
        }
    }


    /**
     * Fetches existing stock data for a goods id and puts it on the row as selectGoods, where
     * type28View shows it.
     */
    private void findReportByGoodsId(String goods_id, String goods_name, String childPosition) {
        Map<String, Object> map = new HashMap<>();
        map.put("cls", cls);
        map.put("report_date_id", report_date_id);/* 报告表主键*/
        map.put("goods_id", goods_id);
        map.put("client_id", client_id);/*客户id*/
        baseAPiFactory(createObservable(CrmRetrofitService.class).findReportByGoodsId(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    if (allList.containsKey("" + childPosition)) {
                        ArrayList<Map<String, Object>> tempSettingData = JsonUtils.getArray(allList, "" + childPosition);
                        for (int i = 0; i < tempSettingData.size(); i++) {
                            Map<String, Object> tempSettingDataMap = tempSettingData.get(i);
                            // Every field of the row gets the response map as selectGoods,
                            // replacing the goods map set by the event.
                            tempSettingDataMap.put("selectGoods", map);
                            /**赋值 产品**/
                            if (JsonUtils.getMapInt(tempSettingDataMap, "type") == 18) {
                                // The product field shows the joined names of all selected goods,
                                // with the first goods id as its value.
                                saveVal(tempSettingDataMap, goods_name, goods_id);
                            }
                        }
                    }

                    /*更新视图*/
                    configListView();
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * 根据选择的产品查询关联的值（进销存功能）
     */
    private void findValue(String goods_id, String hospital_id, String doctor_id, int position) {
        // Fetches the stored related values for goods, hospital and doctor in the statement's
        // month, and loads them into the row's type 35 fields.
        Map<String, Object> map = new HashMap<>();
        map.put("year", JsonUtils.getMapStr(statement, "year"));/*流程信息 年*/
        map.put("month", JsonUtils.getMapStr(statement, "month"));/*月*/
        map.put("goods_id", goods_id);
        map.put("hospital_id", hospital_id);
        map.put("doctor_id", doctor_id);

        baseAPiFactory(createObservable(CrmRetrofitService.class).findValue(BodyUtils.formAesBody(map)), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String json) {
                if (code == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(json);
                    if (allList.containsKey("" + position)) {
                        ArrayList<Map<String, Object>> tempSettingData = JsonUtils.getArray(allList, "" + position);
                        for (int i = 0; i < tempSettingData.size(); i++) {
                            Map<String, Object> tempSettingDataMap = tempSettingData.get(i);
                            if (JsonUtils.getMapInt(tempSettingDataMap, "type") == 35) {
                                // The response map becomes the row's findValue, import flag and
                                // value. A null map clears all four.
                                if (map != null) {
                                    String is_import = JsonUtils.getMapStr(map, "is_import");
                                    String value = JsonUtils.getMapStr(map, "value");
                                    tempSettingDataMap.put("findValue", map);
                                    tempSettingDataMap.put("is_import", is_import);
                                    tempSettingDataMap.put(BaseConstants.USRVAL, value);
                                    tempSettingDataMap.put(BaseConstants.USRVAL_ID, value);
                                } else {
                                    tempSettingDataMap.put("findValue", new HashMap<>());
                                    tempSettingDataMap.put("is_import", "");
                                    tempSettingDataMap.put(BaseConstants.USRVAL, "");
                                    tempSettingDataMap.put(BaseConstants.USRVAL_ID, "");
                                }
                            }

                        }

                    }
                    // Redraws on success even when the row key no longer exists.
                    configListView();
                }
            }

            @Override
            public void onError(Throwable error) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Layout inflated by the base activity for this page.
     */
    @Override
    public int bindLayoutID() {
        return R.layout.activity_product_data_report;
    }

    private void initEvent() {
    }

    /**
     * Returns true; receiveEvent handles the goods, photo and doctor events this page reacts to.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }


}
