/*
 * Lets the user fill in one or more rows of a sales self-report built from a server template, or
 * edit an existing report, and then submit all rows in one request. `prepareActivity` wires the
 * submit button and calls `getFieldData`, which loads the template into `fieldList` and fills in
 * preset client and product values. When editing, it instead hands over to `getDetailData`, which
 * merges the saved values into `fieldList`. Each row in `fieldArr` is a copy of `fieldList`, made
 * by `ObjectUtils.clone`. `configView` rebuilds one inflated view and one `CreateActivityAdapter`
 * per row and stores each adapter in `adapterMap` under the row index as a string. Picker screens
 * answer through EventBus events in `receiveEvent`, which finds the adapter by `groupPosition2`
 * and then either updates a field or appends rows and rebuilds. `save` validates every row and
 * posts them as one JSON array.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.callbacks.IHttpCallback2;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.db.entity.PhotoEntity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscomp.adapter.CreateActivityAdapter;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.core.SerializableMap;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.ClickUtils;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.SharePreUtil;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;

/**
 * ARouter registers this activity under this path, so screens that open it by path stop reaching
 * it if the string changes.
 */
@Route(path = "/p2pscrm/activity/salesSelfReport/add/AddSalesSelfReport")
public class AddSalesSelfReportActivity extends BaseAddSalesSelfReprotActivity {
    //列表循环数组
    ArrayList<Map<String, Object>> fieldList = new ArrayList<>();
    /**
     * Stays 10 unless the template response carries `fill_max_count`. The submit check, the
     * toolbar add check and the `max_add` sum in `configView` all read it.
     */
    int fill_max_count = 10;//默认填报最多10条数据
    /**
     * Read from the template on every load and passed straight to each row's adapter in
     * `configView`. `save` does not consult it.
     */
    int is_multiple = 0;//是否允许填报数据时，客户产品是否可以重复
    /**
     * Replaced wholesale by the parsed edit-detail response in `getDetailData`. Until then it is
     * an empty map.
     */
    private Map<String, Object> detailData = new LinkedHashMap<>();//编辑详情

    //A.B.C栈，循环列表的数组
    ArrayList<ArrayList<Map<String, Object>>> fieldArr = new ArrayList<>();

    //记录各个重用列表的adapter
    Map<String, Object> adapterMap = new LinkedHashMap<>();

    @Override
    public void prepareActivity() {
        // The parent's preparation runs first, so the views used below, such as `tv_submit`, are
        // in place before listeners are attached.
        super.prepareActivity();

        // The check uses `>`, so exactly `fill_max_count` rows may be submitted: with a limit of
        // 10, 10 rows pass and 11 are refused. Rows can be appended past the limit by the
        // multi-select branches of `receiveEvent`, which add rows without checking the count, so
        // this is where the limit is enforced.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fieldArr.size() > fill_max_count) {
                    ToastUtils.normal("单次最多提交" + fill_max_count + "条数据");
                    return;
                }
                save();
            }
        });

        // No row exists until this request succeeds, because `configView` is only reached from the
        // response callbacks.
        getFieldData();

    }

    //需要记录哪个list的哪个position进行了选择
    private Map<String, Object> savePhoto = new HashMap<>();//拍照
    /**
     * Keyed by `map_client` plus the row index, for example "A" and row 1 give "A1". Each value
     * holds the `childPosition` and `groupPosition2` of a field that showed a multi-select result.
     * A later single client choice for the same key blanks that field and removes the entry.
     */
    private Map<String, Object> saveType15Title = new HashMap<>();//记录type15显示的title

    //获取报表结构数据
    private void getFieldData() {
        HashMap<String, Object> map = new HashMap<>();
        // The template is looked up by template and report date. The map is turned into an
        // encrypted form body by `BodyUtils.formAesBody` before sending.
        map.put("template_id", template_id);
        map.put("report_date_id", report_date_id);
        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).flowTemplateDetail(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int from, String code, String strValue) {
                // Only `from == 0` is handled. Any other value leaves the screen with no rows and
                // no message.
                if (from == 0) {
                    Map<String, Object> map = JsonUtils.jsonToMap(strValue);
                    // The `containsKey` guard keeps the default of 10 when the template omits the
                    // key. `is_multiple` has no such guard and is overwritten with whatever
                    // `getMapInt` returns.
                    if(map.containsKey("fill_max_count")){
                        fill_max_count = JsonUtils.getMapInt(map, "fill_max_count");
                    }
                    is_multiple = JsonUtils.getMapInt(map, "is_multiple");
                    // `fieldList` becomes the template that every new row copies, including any
                    // preset values written into it below.
                    fieldList = JsonUtils.getArray(map, "field");

                    //填报提示
                    String tip = JsonUtils.getMapStr(JsonUtils.getMap(map, "report_date"), "content");
                    // The report-date tip is shown only when it has text; otherwise the tip view
                    // is hidden.
                    if (StringUtil.isNotEmpty(tip)) {
                        tv_tips.setText(tip);
                        tv_tips.setSelected(true);
                        tv_tips.setVisibility(View.VISIBLE);
                    } else {
                        tv_tips.setVisibility(View.GONE);
                    }

                    // For an edit, row creation waits for `getDetailData`, so the saved values are
                    // merged into `fieldList` before the first row is copied from it.
                    if (StringUtil.isNotEmpty(data_report_id)) {//编辑
                        getDetailData();
                    } else {//新增
                        //如果是从使命任务过来 默认选中任务关联的客户，且不可编辑
                        if (StringUtil.isNotEmpty(task_id)) {
                            for (int i = 0; i < fieldList.size(); i++) {
                                String is_default = JsonUtils.getMapStr(fieldList.get(i), "is_default");//0只查看，1默认查看第一个选项，不可编辑
                                String type = JsonUtils.getMapStr(fieldList.get(i), "type");//字段类型15等于客户
                                if ("15".equals(type) && "1".equals(is_default)) {
                                    fieldList.get(i).put(BaseConstants.USRVAL_ID, new ArrayList<>(Arrays.asList(task_client_id)));
                                    fieldList.get(i).put(BaseConstants.USRVAL, task_client_name);
                                    fieldList.get(i).put("click", "unclick");
                                    break;
                                }
                            }
                        }
                        // This branch presets the product: the first type "18" field with
                        // `is_default` "1" gets `goods_dot` as its display text. Its id from
                        // `JsonUtils.getGoodsID` is stored as a plain string, whereas the edit
                        // path stores a one-element list.
                        if (StringUtil.isEmpty(data_report_id)) {
                            for (int i = 0; i < fieldList.size(); i++) {
                                String is_default = JsonUtils.getMapStr(fieldList.get(i), "is_default");//0只查看，1默认查看第一个选项，不可编辑
                                String type = JsonUtils.getMapStr(fieldList.get(i), "type");//字段类型18等于产品
                                if ("18".equals(type) && "1".equals(is_default)) {
                                    Map<String, Object> goodsData = JsonUtils.getMap(fieldList.get(i), "goodsData");
                                    String goods_name_prefix = JsonUtils.getMapStr(goodsData, "goods_dot");
                                    String goods_id = JsonUtils.getGoodsID(goodsData);
                                    fieldList.get(i).put(BaseConstants.USRVAL_ID, goods_id);
                                    fieldList.get(i).put(BaseConstants.USRVAL, goods_name_prefix);
                                    break;
                                }
                            }
                        }


                        //添加一行填报数据
                        fieldArr.add(ObjectUtils.clone(fieldList));
                        // Renders the single starting row together with its adapter.
                        configView();
                    }


                }

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    //编辑详情
    private void getDetailData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data_report_id", data_report_id);
        baseAPiFactory(createObservable(CrmRetrofitService.class).data_report_detail(BodyUtils.formAesBody(map)), null, false, new IHttpCallback2() {
            @Override
            public void onNext(int from, String code, String strValue) {
                if (from == 0) {
                    // Keeps the whole detail response. Client, product and hospital data are read
                    // from its top level, and per-field values from its `"custom"` list.
                    detailData = JsonUtils.jsonToMap(strValue);

                    // Each entry links a saved value (`custom_value`) to a template field through
                    // `crm_template_field_id`.
                    ArrayList<Map<String, Object>> arr = JsonUtils.getArray(detailData, "custom");

                    // Each template field is filled one of three ways: the fixed client field
                    // (type 15, default 1) and the fixed product field (type 18, default 1) come
                    // from the top-level detail; every other field is matched by id against the
                    // custom entries.
                    for (int i = 0; i < fieldList.size(); i++) {
                        String id = JsonUtils.getMapStr(fieldList.get(i), "id");//字段id
                        String is_default = JsonUtils.getMapStr(fieldList.get(i), "is_default");//0只查看，1默认查看第一个选项，不可编辑
                        String type = JsonUtils.getMapStr(fieldList.get(i), "type");//字段类型
                        if ("15".equals(type) && "1".equals(is_default)) {
                            int select_by = JsonUtils.getMapInt(fieldList.get(i), "select_by");//2-医生
                            String client_name = JsonUtils.getMapStr(detailData, "client_name");
                            String client_id = JsonUtils.getMapStr(detailData, "client_id");
                            // The client id is stored as a one-element list, the same shape the
                            // task preset uses.
                            fieldList.get(i).put(BaseConstants.USRVAL_ID, new ArrayList<>(Arrays.asList(client_id)));

                            // For doctor selection (`select_by` 2), a non-empty `hospital` map
                            // becomes a one-element doctor list. It is stored both in `USRVAL2`
                            // and under `fieldMap.doctor_list`, and `USRVAL` is not set in that
                            // case. With no hospital data the client name is shown instead.
                            if (select_by == 2) {//2-医生，回传参数doctor_list
                                //如果detailData中有hospital医院信息
                                Map<String, Object> fieldMap = new LinkedHashMap<>();
                                ArrayList<Map<String, Object>> select_doctor_list = new ArrayList<>();
                                Map<String, Object> hospitalData = JsonUtils.getMap(detailData, "hospital");//医生详情
                                if (hospitalData.size() > 0) {//有医生信息
                                    select_doctor_list.add(hospitalData);
                                    fieldMap.put("doctor_list", select_doctor_list);
                                    fieldList.get(i).put("fieldMap", fieldMap);
                                    fieldList.get(i).put(BaseConstants.USRVAL2, select_doctor_list);
                                } else {
                                    fieldList.get(i).put(BaseConstants.USRVAL, client_name);
                                }

                            } else {
                                fieldList.get(i).put(BaseConstants.USRVAL, client_name);
                            }

                            // The fixed client field is marked `"unclick"` in edit mode, just as
                            // the product field is below.
                            fieldList.get(i).put("click", "unclick");
                        } else if ("18".equals(type) && "1".equals(is_default)) {
                            String goods_dot = JsonUtils.getMapStr(detailData, "goods_dot");
                            String goods_id = JsonUtils.getMapStr(detailData, "goods_id");
                            fieldList.get(i).put(BaseConstants.USRVAL, goods_dot);
                            fieldList.get(i).put(BaseConstants.USRVAL_ID, new ArrayList<>(Arrays.asList(goods_id)));
                            fieldList.get(i).put("click", "unclick");
                        } else {

                            // Every custom entry is compared with the field id. If several entries
                            // share the same id, the last one wins because each match overwrites
                            // the field.
                            for (int j = 0; j < arr.size(); j++) {
                                String customFieldId = JsonUtils.getMapStr(arr.get(j), "crm_template_field_id");//自定义报表模板字段id
                                String customFieldValue = JsonUtils.getMapStr(arr.get(j), "custom_value");//自定义报表提交的数据
                                if (customFieldId.equals(id)) {

                                    switch (type) {
                                        case "9": // 下拉
                                            fieldList.get(i).put(BaseConstants.USRVAL, customFieldValue);
                                            fieldList.get(i).put(BaseConstants.USRVAL_ID, customFieldValue);
                                            fieldList.get(i).put("fieldMap", arr.get(j));//存放提交过的原始数据
                                            break;
                                        case "15": // 客户
                                            fieldList.get(i).put(BaseConstants.USRVAL, JsonUtils.getMapStr(arr.get(j), "client_name"));
                                            // Brackets and braces are removed and the remainder is
                                            // split on commas. For example, `"[12,34]"` becomes
                                            // `"12,34"` and then the list `["12","34"]`. Spaces
                                            // are not trimmed, so `"[12, 34]"` yields `"12"` and
                                            // `" 34"`.
                                            String the_client_id = customFieldValue;// [] {} 替换为空
                                            the_client_id = the_client_id.replace("[", "");
                                            the_client_id = the_client_id.replace("]", "");
                                            the_client_id = the_client_id.replace("{", "");
                                            the_client_id = the_client_id.replace("}", "");
                                            fieldList.get(i).put(BaseConstants.USRVAL_ID, new ArrayList<>(Arrays.asList(the_client_id.split(","))));
                                            break;
                                        case "1": // 多选框
                                        case "2": // 单选框
                                            // For check boxes and radio buttons, the selected
                                            // option ids are read as an array from
                                            // `crm_template_field_option_id`. The saved text
                                            // becomes the display value.
                                            ArrayList<Map<String, Object>> select_doctor_list = JsonUtils.getArray(arr.get(j), "crm_template_field_option_id");
                                            fieldList.get(i).put(BaseConstants.USRVAL, customFieldValue);
                                            fieldList.get(i).put(BaseConstants.USRVAL_ID, select_doctor_list);//选中选项的ID
                                            break;
                                        // Other types keep the raw saved string as both the
                                        // display value and the id.
                                        default:
                                            fieldList.get(i).put(BaseConstants.USRVAL, customFieldValue);
                                            fieldList.get(i).put(BaseConstants.USRVAL_ID, customFieldValue);
                                            break;
                                    }

                                }
                            }

                        }
                    }


                    //添加一行填报数据
                    fieldArr.add(ObjectUtils.clone(fieldList));
                    // Builds the single edit row, which was copied from the merged `fieldList`
                    // just above.
                    configView();

                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onTimeOut(Throwable e) {
            }
        });
    }

    /**
     * Validates every row in order and returns early, with a toast and no request, on the first
     * failure. Only when all rows pass does it post them and leave the screen.
     */
    final void save() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("template_id", template_id);
        map.put("report_date_id", report_date_id);
        // The task id is sent only when the screen was opened from a task.
        if (StringUtil.isNotEmpty(task_id)) {
            map.put("task_id", task_id);
        }
        if (StringUtil.isNotEmpty(data_report_id)) {
            // A report id is sent under `"id"` when `from` is `"edit"`, and under
            // `"data_report_id"` otherwise. A new report sends neither key.
            if ("edit".equals(from)) {
                //日报编辑页面的编辑数据
                map.put("id", data_report_id);
            } else {
                //新增的数据，在此添加多页面的数据
                map.put("data_report_id", data_report_id);
            }
        }
        // Gets one entry per row, holding the client and product keys plus that row's
        // `custom_json`.
        ArrayList<Map<String, Object>> mapArr = new ArrayList<>();

        for (int i = 0; i < fieldArr.size(); i++) {
            Map<String, Object> valueMap = new LinkedHashMap<>();
            ArrayList<Map<String, Object>> fieldListItem = fieldArr.get(i);
            //开始组装用户录入数据
            ArrayList<Map<String, Object>> fieldListItemMap = new ArrayList<>();

            // Counts the fields in this row whose value ends up empty, including zeros cleared by
            // the rule below.
            int validNum = 0;//未填写的字段数

            for (int j = 0; j < fieldListItem.size(); j++) {

                Map<String, Object> field = fieldListItem.get(j);
                // USRVAL,USRVAL2表示自定义字段返回属性
                String type = JsonUtils.getMapStr(field, "type");//字段类型
                String is_default = JsonUtils.getMapStr(field, "is_default");//0只查看，1默认查看第一个选项，不可编辑
                String title = JsonUtils.getMapStr(field, "title");//字段标题
                // The value is read as a string whatever `USRVAL_ID` holds, so a list id arrives
                // in textual form. Brackets and quotes are stripped from it further down.
                String userVal = JsonUtils.getMapStr(field, BaseConstants.USRVAL_ID);
                String is_required = "" + JsonUtils.getMapStr(field, "is_required");//0=不必填，1=必填
                String characterType = "" + JsonUtils.getMapStr(field, "character_type");//输入类型

                // A required field with an empty value stops the whole save, and the field title
                // is shown through `type_tips`.
                if ("1".equals(is_required) && StringUtil.isEmpty(userVal)) {//1=必填
                    ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                    return;
                }
                //定义数字范围
                List<String> isShowZeroList = Arrays.asList(new String[]{"1", "2", "5"});

                //新增时，type为3或4的数字输入值为0且不允许为0（is_zero!=1）时，按未填写处理
                if (isShowZeroList.contains(characterType) && StringUtil.isEmpty(data_report_id) && StringUtil.isNotEmpty(userVal)) {
                    if (("3".equals(type) || "4".equals(type)) && (StringUtil.isInteger(userVal))) {
                        int is_zero = JsonUtils.getMapInt(field, "is_zero");
                        if (StringUtil.parseInt(userVal) == 0 && is_zero != 1) {
                            userVal = "";
                        }
                    }
                }
                if (StringUtil.isEmpty(userVal)) {//统计未填写的字段
                    validNum++;
                }
                //文本类型：输入的字符串长度小于设置的最小长度时，提示输入字符长度不可少于最少长度
                if (("3".equals(type) || "4".equals(type)) && StringUtil.isNotEmpty(userVal)) {
                    int minWord = JsonUtils.getMapInt(field, "min_character");
                    if (userVal.length() < minWord) {
                        ToastUtils.normal("\""+title+"\"输入字符长度需不少于" + minWord);
                        return;
                    }

                }
                // Removes brackets and quotes from the id text. For example, `["12"]` becomes `12`
                // and `["12","34"]` becomes `12,34`.
                String idVal = userVal.replace("[", "");
                idVal = idVal.replace("]", "");
                idVal = idVal.replace("\"", "");

                //客户，产品 放在单独的字段
                int select_by = JsonUtils.getMapInt(field, "select_by");//2-医生
                // The fixed client and product fields go to their own top-level keys. The
                // `continue` keeps them out of this row's `custom_json` list.
                if ("15".equals(type) && "1".equals(is_default)) {
                    valueMap.put("client_id", idVal);//客户
                    if (select_by == 2) {//2-医生
                        //填报新增接口增加hospital_id
                        ArrayList<Map<String, Object>> selectDoctorList = JsonUtils.getArray(field, BaseConstants.USRVAL2);//选中的医生对象
                        if (selectDoctorList.size() > 0) {
                            valueMap.put("hospital_id", JsonUtils.getMapStr(selectDoctorList.get(0), "hospital_id"));
                        } else {
                            // With no doctor chosen, `hospital_id` is the number 0; otherwise it
                            // is the string taken from the first chosen doctor.
                            valueMap.put("hospital_id", 0);
                        }

                    }
                    valueMap.put("clientName", JsonUtils.getMapStr(field, BaseConstants.USRVAL));
                    continue;
                } else if ("18".equals(type) && "1".equals(is_default)) {
                    valueMap.put("goods_id", idVal);//产品
                    valueMap.put("goodsName", JsonUtils.getMapStr(field, BaseConstants.USRVAL));
                    continue;
                }

                //其他字段
                if ("3".equals(type) && "采苗量".equals(title)) {
                    valueMap.put("pick_vaccine_count", userVal);
                }
                String field_id = JsonUtils.getMapStr(field, "id");
                Map<String, Object> fieldListMap = new LinkedHashMap<>();
                fieldListMap.put("template_field_id", field_id);//字段id
                //选医生时带上选中医生的hospital_id
                if (select_by == 2) {
                    ArrayList<Map<String, Object>> selectDoctorList = JsonUtils.getArray(field, BaseConstants.USRVAL2);//选中的医生对象
                    if (selectDoctorList.size() > 0) {
                        fieldListMap.put("hospital_id", JsonUtils.getMapStr(selectDoctorList.get(0), "hospital_id"));
                    }
                }
                // `custom_json` is sent with the unstripped value, unlike the client and product
                // ids above.
                fieldListMap.put("custom_json", userVal);

                fieldListItemMap.add(fieldListMap);
            }

            //除【客户】与【产品】两个字段外，其余字段均未填写
            if (validNum == fieldListItem.size() - 2) {
                ToastUtils.normal("【档案名称】与【产品名称】未填写上报内容");
                return;
            }

            // The row's custom entries are serialized to a JSON string nested inside the outer
            // JSON array.
            valueMap.put("custom_json", JsonUtils.gsonString(fieldListItemMap));

            mapArr.add(valueMap);
        }

        //验证客户，产品不能同时相等
        Map<String, Object> infoMap = new LinkedHashMap<>();
        // Rows are keyed by `client_id` and `goods_id` concatenated. The first row that repeats an
        // earlier key stops the save with a toast naming that client and product.
        for (int i = 0; i < mapArr.size(); i++) {
            String client_id = JsonUtils.getMapStr(mapArr.get(i), "client_id");
            String goods_id = JsonUtils.getMapStr(mapArr.get(i), "goods_id");
            if (infoMap.containsKey(client_id + goods_id)) {
                ToastUtils.normal("【" + JsonUtils.getMapStr(mapArr.get(i), "clientName") + "】与【" + JsonUtils.getMapStr(mapArr.get(i), "goodsName") + "】存在多条数据");
                return;
            } else {
                infoMap.put(client_id + goods_id, "");
            }

        }

        //将list转成json字符串
        map.put("json", JsonUtils.gsonString(mapArr));

        RequestBody body = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).data_report_add(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int from, String code, String strValue) {
                // On success the local store is cleared and refresh events are sent; the detail
                // refresh carries `from` and is sent only when editing. The screen closes only
                // after both events are posted.
                if (from == 0) {
                    clearDb();
                    if (StringUtil.isNotEmpty(data_report_id)) {
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.REPORT_DETAIL_REFRESH, AddSalesSelfReportActivity.this.from));
                    }
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.REPORT_LIST_REFRESH));
                    onBackPressed();
                } else {
                    // Any other result shows `code` as the toast text.
                    ToastUtils.normal(code);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });


    }

    /**
     * Rebuilds every row from `fieldArr` from scratch. Rebuilding after each add or delete keeps
     * the `adapterMap` keys equal to the current row indexes, which is how `receiveEvent` finds a
     * row's adapter from `groupPosition2`.
     */
    final void configView() {
        ll_template.removeAllViews();
        // Clearing matters because rows may have been removed; otherwise stale adapters would stay
        // under indexes that no longer exist.
        adapterMap.clear();//需要清理多余的adapter对象
        for (int i = 0; i < fieldArr.size(); i++) {
            ArrayList<Map<String, Object>> fieldList = fieldArr.get(i);

            View v = View.inflate(this, com.sellevik.p2pscrm.R.layout.item_create_report, null);
            //新增添加删除对应的计数器item
            P2PSRecyclerView rvCategory = v.findViewById(com.sellevik.p2pscrm.R.id.prcl_crm_item_report_filed);
            TextView tv_title = v.findViewById(com.sellevik.p2pscrm.R.id.tv_title);
            TextView tv_del = v.findViewById(com.sellevik.p2pscrm.R.id.tv_del);
            tv_title.setText("填报数据" + (i + 1));
            // The delete control is hidden when there is only one row, so deleting from the UI
            // never leaves zero rows.
            tv_del.setVisibility(fieldArr.size() == 1 ? View.GONE : View.VISIBLE);
            // The captured index stays valid because every confirmed delete rebuilds all rows with
            // fresh indexes.
            final int finalI = i;
            tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SimpleTipsDialog(AddSalesSelfReportActivity.this, com.sellevik.p2psbase.R.style.dialog, new OnCloseListener() {
                        @Override
                        public void onClick(AppCompatDialog dialog, boolean confirm) {
                            dialog.dismiss();
                            if (confirm) {
                                // Removes the row's data and then rebuilds; rows after it move up
                                // one index.
                                fieldArr.remove(finalI);
                                configView();
                            }


                        }
                    }).setDialogContent("删除后已填写的数据将消失，请确认删除!").setOkText(getString(com.sellevik.p2psbase.R.string.ok)).setCancelText(getString(com.sellevik.p2psbase.R.string.cancel)).show();

                }
            });

            CreateActivityAdapter adapter = new CreateActivityAdapter(this, 3, "0");
            adapter.setRecyclerView(rvCategory);

            // `fill_max_count` minus the row count plus 1, with a floor of 1. With a limit of 10:
            // 3 rows give 8, 10 rows give 1, and 12 rows give -1, which is raised to 1.
            int max_add = fill_max_count - fieldArr.size() + 1;
            if (max_add <= 0) {
                max_add = 1;
            }

            adapter.bindData(fieldList, i, 11, is_multiple, max_add);
            // Reached when a row's field opens a picker. It needs a `SerializableMap` under
            // `"map"` in the bundle with a non-empty `map_relation_cls`, and a cached client
            // selection for the linked field, before it navigates.
            adapter.setOnItemClickListener(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object obj) {
                    // A null bundle leaves `map` empty, so the `map_relation_cls` check returns
                    // before `b.getInt` is reached.
                    Bundle b = (Bundle) obj;
                    Map<String, Object> map = new LinkedHashMap<>();
                    if (b != null) {
                        SerializableMap serializableMap = (SerializableMap) b.getSerializable("map");
                        if (serializableMap == null) {
                            return;
                        }
                        map = serializableMap.getMap();
                    }

                    ArrayList<Map<String, Object>> map_relation_cls = JsonUtils.getArray(map, "map_relation_cls");
                    if (map_relation_cls.size() < 1) {
                        ToastUtils.normal(mContext.getString(R.string.please_config_file_type));
                        return;
                    }

                    //规定了对应的type15选了客户以后，才能进入客户列表
                    int groupPosition2 = b.getInt("groupPosition2");
                    String map_client = JsonUtils.getMapStr(map, "map_client");

                    // The stored key list is searched for the first key containing `map_client`
                    // plus the row index as a substring.
                    ArrayList<String> idArr = SharePreUtil.getArrayList("activity_type_15_cache_key", mContext, "activity_type_15_cache_key");
                    if (idArr == null) {
                        idArr = new ArrayList<>();
                    }
                    String hasValKey = "";
                    for (int i = 0; i < idArr.size(); i++) {
                        String keyString = idArr.get(i);
                        if (keyString.contains(map_client + groupPosition2)) {
                            hasValKey = keyString;
                            break;
                        }
                    }
                    ArrayList<Map<String, Object>> type15DataList = new ArrayList<>();
                    if (StringUtil.isNotEmpty(hasValKey)) {
                        // The cached client list is fetched from `DataHolder` under the matched
                        // key. An empty or missing list blocks navigation and asks the user to
                        // pick that client first.
                        type15DataList = (ArrayList<Map<String, Object>>) DataHolder.getInstance().getData(hasValKey);
                    }
                    if (type15DataList == null || type15DataList.isEmpty()) {
                        ToastUtils.normal("请先选择【" + map_client + "】");

                    } else {
                        // The same bundle is forwarded, so the client list screen receives the row
                        // and field positions.
                        navigateTo("/p2pscrm/activity/salesSelfReport.add.child/Type105ClientListActivity", b);
                    }

                }
            });



            //接收输入框的回调信息
            adapter.setInputingCallBack(new OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int position, Object obj) {
                    // Running totals are not shown when editing an existing report.
                    if (StringUtil.isNotEmpty(data_report_id)) return;
                    if (obj instanceof Map) {
                        Map<String, Object> model = (Map<String, Object>) obj;
                        String type = JsonUtils.getMapStr(model, "type");
                        String characterType = JsonUtils.getMapStr(model, "character_type");//输入类型
                        // Only type "3" fields with `character_type` 1 or 2 trigger the totals.
                        // The totals are then recomputed across all rows from `fieldArr` on every
                        // input.
                        if ("3".equals(type)) {
                            List<String> isShowZeroList = Arrays.asList(new String[]{"1", "2"});
                            if (isShowZeroList.contains(characterType)) {
                                //展示底部统计
                                Map<String, Object> numMap = new LinkedHashMap<>();
                                // Values are summed by field title across all rows. For example,
                                // "amount" at 1.5 in row 1 and 2 in row 2 gives "3.50".
                                for (int i = 0; i < fieldArr.size(); i++) {
                                    ArrayList<Map<String, Object>> fieldList = fieldArr.get(i);
                                    for (int j = 0; j < fieldList.size(); j++) {
                                        Map<String, Object> valueMap = fieldList.get(j);
                                        String typeItem = JsonUtils.getMapStr(valueMap, "type");
                                        String characterTypeItem = "" + JsonUtils.getMapStr(valueMap, "character_type");//输入类型
                                        if ("3".equals(typeItem)) {
                                            if (isShowZeroList.contains(characterTypeItem)) {
                                                String val = JsonUtils.getMapStr(valueMap, BaseConstants.USRVAL_ID);
                                                String title = JsonUtils.getMapStr(valueMap, "title");
                                                double valDou = 0.00;//当前item录入的值
                                                if (StringUtil.isNotEmpty(val)) {
                                                    // A non-empty value that does not parse as a
                                                    // double, such as "-" or "1.2.3", counts as 0.
                                                    try {
                                                        valDou = Double.parseDouble(val);
                                                    } catch (NumberFormatException e) {
                                                        valDou = 0.00;
                                                    }
                                                }
                                                double moneyDou = 0.00;
                                                if (numMap.containsKey(title)) {//汇总的值
                                                    moneyDou = JsonUtils.getMapDouble(numMap, title);
                                                }

                                                // The `"#0.00"` pattern gives two decimals with at
                                                // least one integer digit. `DecimalFormat` rounds
                                                // half-even by default.
                                                DecimalFormat df = new DecimalFormat("#0.00");
                                                String sum = df.format(valDou + moneyDou);

                                                // A sum of 20 or more characters is not stored. The
                                                // reset to "0" and the toast happen only when
                                                // `ClickUtils.isFastClick(2000L)` returns true;
                                                // otherwise the title keeps its earlier total.
                                                if (sum.length() < 20) {
                                                    numMap.put(title, sum);
                                                } else {
                                                    if (ClickUtils.isFastClick(2000L)) {
                                                        numMap.put(title, "0");
                                                        ToastUtils.normal("目前汇总最多仅支持到16位以下的数据");
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }

                                //遍历map拼装显示的总数
                                StringBuffer msg = new StringBuffer();
                                // Each title and its total are joined as `title:sum`, with three
                                // spaces passed as the separator.
                                Set<String> keySet = numMap.keySet();
                                for (String key : keySet) {
                                    StringUtil.append(msg, key + ":" + JsonUtils.getMapStr(numMap, key), "   ");
                                }

                                // Once shown, the totals line stays visible; it is only set
                                // visible here.
                                tv_total.setVisibility(View.VISIBLE);
                                tv_total.setText(msg.toString());


                            }

                        }
                    }
                }
            });

            rvCategory.setAdapter(adapter);

            // The row index as a string is the key that event handlers rebuild from
            // `groupPosition2`.
            adapterMap.put(i + "", adapter);

            // Views are added in row order, so the on-screen order matches the indexes in
            // `fieldArr`.
            ll_template.addView(v);
        }
    }



    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this screen in to the EventBus delivery that `receiveEvent` handles.
        return true;
    }

    //处理选择、拍照等回调事件
    @Override
    protected void receiveEvent(Event event) {
        // The parent's handling runs first; the branches below then test the event code
        // independently.
        super.receiveEvent(event);
        //type15多选
        if (event.getCode() == EC.HOMEPAGE.DATA_REPORT_FILE) {//type15多选回调
            Bundle b = (Bundle) event.getData();
            int childPosition = b.getInt("childPosition");
            int groupPosition2 = b.getInt("groupPosition2");
            String map_client = b.getString("map_client", "");
            ArrayList<String> selectId = b.getStringArrayList("selectId");
            String titles = b.getString("title");
            ((CreateActivityAdapter) adapterMap.get(groupPosition2 + "")).updateData(childPosition, titles, selectId);

            //对应type15显示的title 保存在saveType15Title
            Map save = new HashMap();
            save.put("childPosition", childPosition);
            save.put("groupPosition2", groupPosition2);
            saveType15Title.put(map_client + groupPosition2, save);
        }

        //type18复选框
        if (event.getCode() == EC.CRM.SELECT_GOODS_REPORT) {
            ArrayList<String> selectGoodname = new ArrayList<>();
            ArrayList<String> selectPositon = new ArrayList<>();
            Bundle b = (Bundle) event.getObject();
            ArrayList<Map<String, Object>> selectData = (ArrayList<Map<String, Object>>) event.getData();
            int childPosition = b.getInt("childPosition");
            int groupPosition2 = b.getInt("groupPosition2");
            selectGoodname = b.getStringArrayList("selectGoodname");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectGoodname.size(); i++) {
                if (sb.length() == 0) {
                    sb.append(selectGoodname.get(i));
                } else {
                    sb.append("\n");
                    sb.append(selectGoodname.get(i));
                }
            }
            LogUtils.debug(JsonUtils.gsonString(selectData));
            ((CreateActivityAdapter) adapterMap.get(groupPosition2 + "")).updateData(childPosition, sb.toString(), JsonUtils.gsonString(selectData));
        }

        //客户单选（title当前展示的title，手动输入title）
        if (event.getCode() == EC.CRM.SELECT_FILE) {
            Bundle b = (Bundle) event.getData();
            int childPosition = b.getInt("childPosition");
            int groupPosition2 = b.getInt("groupPosition2");
            int is_default = b.getInt("is_default");
            String map_client = b.getString("map_client");
            ArrayList<String> selectId = b.getStringArrayList("selectId");
            String titles = b.getString("title") + "";

            // Titles are split on commas and must give at least as many parts as there are ids.
            // For example, ids [7,8,9] with "A,B,C" keep 7/A in this row and append two rows for
            // 8/B and 9/C.
            if (selectId != null && selectId.size() > 1 && is_default == 1) {//默认选中行，且选择数超出一行
                ArrayList<String> titlesArr = StringUtil.strArrayToList(titles.split(","));
                for (int i = 0; i < selectId.size(); i++) {
                    if (i == 0) {//第一个item选择赋值
                        CreateActivityAdapter adapter = (CreateActivityAdapter) adapterMap.get(groupPosition2 + "");
                        if (adapter != null) {
                            ArrayList<String> firstId = new ArrayList<>();//只取第一个id，与title保持一致
                            firstId.add(selectId.get(0));
                            // Only the first id is kept for the current row, so its id matches the
                            // single title shown.
                            adapter.setSelectFileId(firstId);
                            adapter.updateData(childPosition, titlesArr.get(0), firstId);
                        }

                    } else {
                        //重用复制item，并且赋值选中id
                        ArrayList<Map<String, Object>> newFieldList = ObjectUtils.clone(fieldList);
                        for (int j = 0; j < newFieldList.size(); j++) {
                            Map<String, Object> fieldMapItem = newFieldList.get(j);
                            int type = JsonUtils.getMapInt(fieldMapItem, "type");
                            int is_defaultItem = JsonUtils.getMapInt(fieldMapItem, "is_default");
                            String userValuated = JsonUtils.getMapStr(fieldMapItem, BaseConstants.USRVAL);//是否填写过值
                            if (type == 15 && is_defaultItem == 1 && StringUtil.isEmpty(userValuated)) {
                                fieldMapItem.put(BaseConstants.USRVAL, titlesArr.get(i));
                                ArrayList<String> userIds = new ArrayList<>();
                                userIds.add(selectId.get(i));
                                fieldMapItem.put(BaseConstants.USRVAL_ID, userIds);
                            }
                        }
                        fieldArr.add(newFieldList);
                    }

                }

                // Rebuilds so the appended rows get views and adapters under their new indexes.
                configView();

            } else {
                CreateActivityAdapter adapter = (CreateActivityAdapter) adapterMap.get(groupPosition2 + "");
                if (adapter != null) {
                    adapter.setSelectFileId(selectId);
                    adapter.updateData(childPosition, titles, selectId);
                }

            }

            // The stored multi-select position is looked up by the same key and blanked. The entry
            // is then removed, so this happens once per recorded multi-select.
            if (saveType15Title.containsKey(map_client + groupPosition2)) {//对应type15显示的title 保存在saveType15Title
                Map<String, Object> save = JsonUtils.getMap(saveType15Title, map_client + groupPosition2);
                int childPositionSave = JsonUtils.getMapInt(save, "childPosition");
                int groupPosition2Save = JsonUtils.getMapInt(save, "groupPosition2");
                CreateActivityAdapter adapterSave = (CreateActivityAdapter) adapterMap.get(groupPosition2Save + "");
                adapterSave.updateData(childPositionSave, "", "");//清空之前多选时显示的值
                JsonUtils.delMapElement(saveType15Title, map_client + groupPosition2);
            }


        }

        //医生选择数据回调
        if (event.getCode() == EC.CRM.VISIT_OBJ) {
            ArrayList<String> selectId = new ArrayList<>();
            ArrayList<String> selectTitle = new ArrayList<>();
            Map<String, Object> mapValues = (Map<String, Object>) event.getData();

            //更新选中的值的选项列表
            ArrayList<Map<String, Object>> clientSelectArr = (ArrayList<Map<String, Object>>) mapValues.get("list");
            if (clientSelectArr == null) {
                clientSelectArr = new ArrayList<>();
            }

            //处理数据
            int childPosition = JsonUtils.getMapInt(mapValues, "childPosition");
            int groupPosition2 = JsonUtils.getMapInt(mapValues, "groupPosition2");
            int is_default = JsonUtils.getMapInt(mapValues, "is_default");
            // Concatenating with "" turns a missing `multi_select` into `"null"`, which takes the
            // non-multi path below.
            String multi_select = mapValues.get("multi_select") + "";

            ArrayList<Map<String, Object>> selectDoctorMapList = JsonUtils.getArray(mapValues, "select_doctor_list");//选中的医生对象

            // Several doctors on a default field give one row each. For example, doctor "D",
            // hospital "H" and client "C" show as "D H C", with id list `[client_id]` and that
            // doctor's map in `USRVAL2`.
            if (selectDoctorMapList != null && selectDoctorMapList.size() > 1 && is_default == 1) {
                for (int i = 0; i < selectDoctorMapList.size(); i++) {
                    Map<String, Object> selectMapItem = selectDoctorMapList.get(i);
                    String doctorName = JsonUtils.getMapStr(selectMapItem, "doctor_name");
                    String clientName = JsonUtils.getMapStr(selectMapItem, "client_name");
                    String hospitalName = JsonUtils.getMapStr(selectMapItem, "standard_name");
                    String title2 = doctorName + " " + hospitalName + " " + clientName;//合并显示

                    String map_client_doctor_id = JsonUtils.getMapStr(selectMapItem, "client_id");

                    ArrayList<String> field_val_id = new ArrayList<>();
                    field_val_id.add(map_client_doctor_id);
                    ArrayList<Map<String, Object>> eachData = new ArrayList<>();
                    eachData.add(selectMapItem);

                    if (i == 0) {
                        CreateActivityAdapter adapter = (CreateActivityAdapter) adapterMap.get(groupPosition2 + "");
                        if (adapter != null) {
                            adapter.updateData2(childPosition, title2, field_val_id, eachData);
                        }
                    } else {

                        //重用复制item，并且赋值选中id
                        ArrayList<Map<String, Object>> newFieldList = ObjectUtils.clone(fieldList);
                        for (int j = 0; j < newFieldList.size(); j++) {
                            Map<String, Object> fieldMapItem = newFieldList.get(j);
                            int type = JsonUtils.getMapInt(fieldMapItem, "type");
                            int is_defaultItem = JsonUtils.getMapInt(fieldMapItem, "is_default");
                            String userValuated = JsonUtils.getMapStr(fieldMapItem, BaseConstants.USRVAL);//是否填写过值
                            if (type == 15 && is_defaultItem == 1 && StringUtil.isEmpty(userValuated)) {
                                fieldMapItem.put(BaseConstants.USRVAL2, eachData);
                                fieldMapItem.put(BaseConstants.USRVAL, title2);
                                fieldMapItem.put(BaseConstants.USRVAL_ID, field_val_id);
                            }
                        }
                        fieldArr.add(newFieldList);
                    }

                }

                // Rebuilds so the rows added for extra doctors appear.
                configView();

            } else {
                String title2 = "";
                // For multi-select the supplied `showName` is used. Otherwise the text is the
                // count format from `select_doctor_format`, or empty when nothing was chosen. The
                // id value passed is the chosen map list itself.
                if ("1".equals(multi_select)) {//多选
                    title2 = mapValues.get("showName") + "";
                } else {
                    if (clientSelectArr.size() != 0) {
                        title2 = ResUtils.formatString(com.sellevik.p2pscrm.R.string.select_doctor_format, clientSelectArr.size() + "");//已选N位医生
                    }
                }
                CreateActivityAdapter adapter = (CreateActivityAdapter) adapterMap.get(groupPosition2 + "");
                adapter.updateData2(childPosition, title2, clientSelectArr, selectDoctorMapList);
            }

        }

        // Photo result for one field. Saved photos are read from the local database by type,
        // `cls`, `taskid` and `fieldid`, then turned into a display list and an upload list for
        // the adapter.
        if (event.getCode() == EC.COMP.DATA_TYPE9) {//拍照完成的回调
            ArrayList<Map<String, Object>> photo_list = new ArrayList<>();
            ArrayList<Map<String, Object>> photo_information = new ArrayList<>();

            Bundle b = (Bundle) event.getData();
            int childPosition = b.getInt("childPosition");
            int groupPosition2 = b.getInt("groupPosition2");
            String fromType = b.getString("type");
            String taskid = b.getString("taskid", "0");
            String fieldid = b.getString("fieldid", "0");//额外追加多选的时候，属性不同标记为不同的key
            String cls = b.getString("cls", "0");
            b.getString("fromType", "0");

            savePhoto.put(childPosition + "", b);//报表的项目

            // `getData(...) + ""` is `"null"` when nothing is stored, so a fresh map is used.
            // Otherwise the stored map is updated and then saved under `"reportPhoto"`.
            String fromKey = "activityPhoto";
            String platform_sale_report = DataHolder.getInstance().getData(fromKey) + "";
            Map<String, Object> mapData = new LinkedHashMap<>();
            if (!"null".equals(platform_sale_report)) {
                mapData = (Map<String, Object>) DataHolder.getInstance().getData(fromKey);
            }

            mapData.put(fromType + cls + taskid + fieldid, b);

            DataHolder.getInstance().setData("reportPhoto", mapData);

            // With no stored record, both lists stay empty, so the field is updated with empty
            // photo data.
            PhotoEntity photoEntity = mDbConfig.mPhotoDaoDao().queryPhotoIsExist(fromType, cls, taskid, fieldid);
            if (photoEntity != null) {
                photo_list.clear();
                photo_information.clear();
                // sqlite取出数据后  转化为提交所需的结构

                LogUtils.debug("receiveEvent==" + photoEntity.photo_json);

                // Each value in the stored JSON may hold `json_data` and `photo` maps; a missing
                // map becomes an empty one.
                Map<String, Object> json_map = JsonUtils.jsonToMap(photoEntity.photo_json);
                Iterator iter = json_map.keySet().iterator();
                while (iter.hasNext()) {
                    Object key = iter.next();
                    Map<String, Object> val_map = JsonUtils.getMap(json_map, key + "");
                    Map<String, Object> json_data = new HashMap<>();
                    if (val_map.containsKey("json_data")) {
                        json_data = JsonUtils.getMap(val_map, "json_data");
                    }
                    Map<String, Object> photo = new HashMap<>();
                    if (val_map.containsKey("photo")) {
                        photo = JsonUtils.getMap(val_map, "photo");
                    }
                    photo_list.add(photo);//用来显示当前的条目

                    Map<String, Object> uploadFile = new HashMap<>();
                    // Values read with `photo.get(...) + ""` become the text `"null"` when the key
                    // is missing, whereas `getMapStr` is used for the source, brand, platform and
                    // function type.
                    uploadFile.put("file_url", photo.get("file_url") + "");
                    uploadFile.put("file_path", photo.get("file_path") + "");
                    String file_time = photo.get("file_time") + "";
                    uploadFile.put("file_time", file_time);
                    String file_address = photo.get("file_address") + "";
                    uploadFile.put("file_address", StringUtil.checkVal(file_address));

                    uploadFile.put("file_longitude", photo.get("file_longitude") + "");

                    uploadFile.put("file_dimension", photo.get("file_dimension") + "");
                    uploadFile.put("file_source", JsonUtils.getMapStr(photo, "file_source"));
                    uploadFile.put("mobile_brand", JsonUtils.getMapStr(photo, "mobile_brand"));
                    uploadFile.put("platform", JsonUtils.getMapStr(photo, "platform"));
                    uploadFile.put("function_type", JsonUtils.getMapStr(photo, "function_type"));
                    uploadFile.put("json_data", json_data);
                    photo_information.add(uploadFile);//最终提交数据的json

                }


            }
            LogUtils.debug("mPhotoModels.size=" + photo_list.size());
            // The field's upload data is set first, then the display list is bound along with the
            // same upload JSON passed twice.
            CreateActivityAdapter adapter = (CreateActivityAdapter) adapterMap.get(groupPosition2 + "");
            Map<String, Object> field=new LinkedHashMap<>();
            field.put("crm_template_field_id",fieldid);
            field.put("file_information",photo_information);
            adapter.updateField(field,childPosition);
            adapter.bindPhotoData(photo_list, childPosition, JsonUtils.gsonString(photo_information), JsonUtils.gsonString(photo_information));

        }
    }

    @Override
    protected void onToolbarRightClickListener(View v) {
        super.onToolbarRightClickListener(v);
        // The `>=` check stops adding at `fill_max_count` rows: with a limit of 10, 9 rows allow a
        // tenth and 10 rows are refused.
        if (fieldArr.size() >= fill_max_count) {
            ToastUtils.normal("单次最多提交" + fill_max_count + "条数据");
            return;
        }
        //添加一行填报数据
        fieldArr.add(ObjectUtils.clone(fieldList));
        configView();
    }
}
