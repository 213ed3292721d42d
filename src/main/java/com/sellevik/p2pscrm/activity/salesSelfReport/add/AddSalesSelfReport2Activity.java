/*
 * Drives a data-entry screen where a sales report is filled in as one table per chosen goods item,
 * each row being a clone of the server-supplied field template with the user's values written into
 * its field maps. The goods choice arrives through receiveEvent, setLastGoods merges the returned
 * goods into fieldData, getFieldData then loads the template and limits, and initListView rebuilds
 * every table from fieldData. Client and doctor pickers are opened by jumpSelectClient and answer
 * through receiveEvent, which finds the target row by a group-and-row index string and then
 * re-renders. Cell edits write USRVAL, USRVAL_ID and isEdit into the row maps in place, and save
 * walks those same maps to validate and post only edited rows.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.add;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psbase.utils.ViewUtils;
import com.sellevik.p2pscomp.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.callback.OnCloseListener;
import com.sellevik.p2pswidget.callback.OnDialogItemListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.dialog.MultipleDialog;
import com.sellevik.p2pswidget.dialog.SimpleTipsDialog;
import com.sellevik.p2pswidget.dialog.SingleDialog;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.SelectorModel;
import com.sellevik.p2pswidget.utils.ClickUtils;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.EditUtils1;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 销售自测上报2
 */
@Route(path = "/p2pscrm/activity/salesSelfReport/add/AddSalesSelfReport2")//销售自测上报
public class AddSalesSelfReport2Activity extends BaseAddSalesSelfReprotActivity {

    /**
     * Template field definitions from the "field" array of the template reply; every row is built
     * by cloning this list and filling in user values, and the column indexes handed to pickers
     * are positions in it.
     */
    ArrayList<Map<String, Object>> fieldList = new ArrayList<>();
    /**
     * Upper limit on rows across all goods tables together, as counted by getCurrent_total_count;
     * stays 10 unless the template reply carries fill_max_count.
     */
    int fill_max_count = 10;
    /**
     * When 1, a default client cell opens its picker in multi-select mode, so one pick can fill a
     * row and append further rows.
     */
    int is_multiple = 0;//是否开启多机构上报（0：否 1：是，默认0）
    /**
     * Ids of the goods currently chosen; passed to the goods picker for preselection and replaced
     * by the picker's result in receiveEvent.
     */
    ArrayList<String> selectGoodIdList = new ArrayList<>();

    /**
     * One map per goods item as returned by setLastGoods (goods_id, goods_dot, Unfold, custom and
     * so on), plus the key filedArr added here: a list of rows, each row a list of field maps.
     */
    ArrayList<Map<String, Object>> fieldData = new ArrayList<>();

    @Override
    public void prepareActivity() {
        super.prepareActivity();
        String title = "";
        if (StringUtil.isEmpty(data_report_id)) {
            title = "新增产品";
        } else {
            title = "";
        }
        initGeneralToolbar(IconUtils.getTopBgForCls2("2", 2), "edit".equals(from) ? "编辑数据" : "填报数据",
                title, "", ll_base_top_bg);
        // With no preselected goods the goods picker opens at once and the tables are built only
        // after its answer; otherwise the ids go straight to setLastGoods, which loads the
        // template and renders, with no list-refresh event.
        if (StringUtil.isEmpty(have_goods_ids)) {
            jumpSelectGoods(false);
        } else {
            selectGoodIdList = StringUtil.strArrayToList(have_goods_ids.split(","));//先取上报产品，再保存最近产品
            setLastGoods(have_goods_ids, false);
        }
        // Submitting runs the local checks in save first; nothing is sent if any of them fails.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 请求上报数据，规则，表格根据接口，编辑根据选中产品
     */
    private void getFieldData() {
        // fill_max_count, is_multiple, fieldList and the date tip must all be set before
        // initListView runs, because it reads them when building rows.
        HashMap<String, Object> map = new HashMap<>();
        map.put("template_id", template_id);
        map.put("report_date_id", report_date_id);
        // Parameters are wrapped by BodyUtils.formAesBody, as for every request this screen sends.
        RequestBody requestBody = BodyUtils.formAesBody(map);
        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .flowTemplateDetail(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msgOrBody, String dataOrFaild) {
                if (code == 0) {
                    Map<String, Object> dataMap = JsonUtils.jsonToMap(dataOrFaild);
                    if (dataMap.containsKey("fill_max_count")) {//每次最多上报条数
                        fill_max_count = JsonUtils.getMapInt(dataMap, "fill_max_count");//默认最多10个，后台配置
                    }
                    is_multiple = JsonUtils.getMapInt(dataMap, "is_multiple");//是否开启多机构上报（0：否 1：是，默认0）
                    // Replaces fieldList wholesale; rows already stored in fieldData keep the
                    // field maps they were cloned from earlier.
                    fieldList = JsonUtils.getArray(dataMap, "field");
                    Map<String, Object> dateTips = JsonUtils.getMap(dataMap, "report_date");//时间tips
                    String tips = JsonUtils.getMapStr(dateTips, "content");
                    if (StringUtil.isNotEmpty(tips)) {
                        tv_tips.setText(tips);
                        tv_tips.setSelected(true);
                        tv_tips.setVisibility(View.VISIBLE);
                    } else {
                        tv_tips.setVisibility(View.GONE);
                    }
                }
                // Runs on every reply, also when code is non-zero, so the tables are still rebuilt
                // with the previous fieldList and limits.
                initListView();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }


    /**
     * 选择产品
     *
     * @param b 是否由用户点击触发
     */
    private void jumpSelectGoods(boolean b) {
        // The picker gets the current selection to preselect it; its answer comes back as
        // EC.CRM.SELECT_GOODS_REPORT, handled in receiveEvent.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selectGoodIdList", selectGoodIdList);
        bundle.putString("title", "填报产品");//标题
        bundle.putInt("childPosition", 0);
        bundle.putInt("groupPosition2", 0);
        bundle.putInt("module_int", 11);//数据上报
        bundle.putInt("template_id", StringUtil.parseInt(template_id));
        bundle.putString("from", "1");
        bundle.putString("field_id", "");
        bundle.putString("is_required", "1");
        // b is passed through as is_user_click: false when called from prepareActivity, true from
        // the toolbar button.
        bundle.putBoolean("is_user_click", b);
        bundle.putString("goods_choose_range", "");
        bundle.putString("multi_select", "2");
        bundle.putBoolean("is_need_goods_alias", false);//是否需要产品别名 默认false 不需要
        navigateTo("/p2pscrm/activity/file/select/selectgoods", bundle);
    }


    /**
     * listview布局
     */
    private void initListView() {
        // Every goods table is rebuilt from scratch on each call, so values must live in the row
        // maps inside fieldData, which this method reads and writes back; anything held only in a
        // view does not survive.
        ll_template.removeAllViews();
        for (int i = 0; i < fieldData.size(); i++) {//group长度
            View inflate = View.inflate(this, com.sellevik.p2pscrm.R.layout.item_add_sales_self_report, null);
            LinearLayout ll_item_goods = inflate.findViewById(com.sellevik.p2pscrm.R.id.ll_item_goods);
            LinearLayout ll_item_title = inflate.findViewById(com.sellevik.p2pscrm.R.id.ll_item_title);
            LinearLayout ll_item = inflate.findViewById(com.sellevik.p2pscrm.R.id.ll_item);
            TextView tv_goods_view = inflate.findViewById(com.sellevik.p2pscrm.R.id.tv_goods_name);
            IconTextView ictv_arrow = inflate.findViewById(com.sellevik.p2pscrm.R.id.ictv_arrow);
            ictv_arrow.setVisibility(View.INVISIBLE);
            TextView tv_add = inflate.findViewById(com.sellevik.p2pscrm.R.id.tv_add);
            String goods_dot = JsonUtils.getMapStr(fieldData.get(i), "goods_dot");
            // Unfold "0" collapses the scrolling part of the table (ll_item); any other value
            // shows it.
            String Unfold = JsonUtils.getMapStr(fieldData.get(i), "Unfold");
            tv_goods_view.setText(goods_dot);

            // finalI copies the group index for the click listeners, since the loop variable
            // itself is not effectively final and cannot be captured.
            int finalI = i;
            ll_item.setVisibility("0".equals(Unfold) ? View.GONE : View.VISIBLE);
            tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adding is refused once all goods tables together hold fill_max_count rows;
                    // e.g. with the default 10 and rows 4 + 6 across two goods, the toast appears.
                    if (getCurrent_total_count() >= fill_max_count) {//判断总上报数
                        ToastUtils.normal("单次最多提交" + fill_max_count + "条数据");
                        return;
                    }

                    for (int i = 0; i < fieldList.size(); i++) {//添加的功能
                        Map<String, Object> map = fieldList.get(i);
                        int type = JsonUtils.getMapInt(map, "type");
                        int is_default = JsonUtils.getMapInt(map, "is_default");
                        //-2触发了默认机构才跳转机构选择
                        if (type == 15 && is_default == 1) {
                            // childPosition -2 marks an add request: the SELECT_FILE and VISIT_OBJ
                            // handlers append one new row per picked client to group finalI
                            // instead of editing a cell, and the key finalI + "0" points at row 0
                            // of that group.
                            jumpSelectClient(map, -2, finalI + "", finalI + "" + "0");
                        }
                    }
                }
            });

            // Each table is drawn in two parallel parts: ll_item_title holds the fixed client
            // column and ll_item the remaining columns, each starting with a header; both receive
            // the same rows in the same order so they line up.
            ll_item_title.removeAllViews();
            ll_item.removeAllViews();
            //head
            ll_item_title.addView(getItemView(true, false, true, "-1", "-1", -1, fieldList, null));

            //title
            ll_item.addView(getItemView(true, false, false, "-1", "-1", -1, fieldList, null));
            //content 内容
            ArrayList<ArrayList<Map<String, Object>>> filedArr = new ArrayList<>();//goods内容组
            // Rows already built are reused so their values survive re-rendering; a null entry
            // counts as no rows.
            if (fieldData.get(i).containsKey("filedArr")) {
                filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");
                if (filedArr == null) {
                    filedArr = new ArrayList<>();
                }
            }
            ArrayList<Map<String, Object>> custom = JsonUtils.getArray(fieldData.get(i), "custom");
            // Existing report data (custom) seeds rows only while the group has none, so later
            // re-renders do not duplicate them; each custom entry becomes a template clone whose
            // default client cell holds client_name, [client_id] and doctor_info, marked isEdit so
            // save sends it even unchanged.
            if (custom.size() > 0 && filedArr.size() == 0) {//编辑时根据已上报的机构数据显示
                for (int j = 0; j < custom.size(); j++) {
                    ArrayList<Map<String, Object>> obj = ObjectUtils.clone(fieldList);
                    for (int k = 0; k < obj.size(); k++) {
                        Map<String, Object> map = fieldList.get(k);
                        int type = JsonUtils.getMapInt(map, "type");
                        int is_default = JsonUtils.getMapInt(map, "is_default");
                        if (is_default == 1 && type == 15) {
                            ArrayList<String> USRVAL_IDLIST = new ArrayList<>();//机构id数据
                            String client_name = JsonUtils.getMapStr(custom.get(j), "client_name");
                            String client_id = JsonUtils.getMapStr(custom.get(j), "client_id");
                            ArrayList<Map<String, Object>> doctor_info = JsonUtils.getArray(custom.get(j), "doctor_info");
                            USRVAL_IDLIST.add(client_id);
                            obj.get(k).put(BaseConstants.USRVAL, client_name);
                            obj.get(k).put("isEdit", "1");
                            obj.get(k).put(BaseConstants.USRVAL_ID, USRVAL_IDLIST);
                            obj.get(k).put(BaseConstants.USRVAL2, doctor_info);
                            // Only the first default client field of the template is filled for
                            // each custom entry.
                            break;
                        }
                    }
                    filedArr.add(obj);
                }
            }
            // A group left without rows gets one blank template clone, unless the rows counted so
            // far already reach fill_max_count.
            if (filedArr.size() == 0 && getCurrent_total_count() < fill_max_count) {
                ArrayList<Map<String, Object>> obj = ObjectUtils.clone(fieldList);
                filedArr.add(obj);
            }//防止编辑的时候多加了一个
            for (int j = 0; j < filedArr.size(); j++) {
                // Row key is group index and row index concatenated as strings, e.g. group 1 row 2
                // gives "12"; the picker handlers rebuild the same string to find the row. Delete
                // shows only with more than one row, so a group never drops below one row here.
                ll_item_title.addView(getItemView(false, filedArr.size() > 1, true, i + "", i + "" + j, j, filedArr.get(j), null));

                // Effectively final copies for the dialog callback, which removes the row at the
                // tapped position, stores the list back and re-renders.
                int finalI1 = i;
                ArrayList<ArrayList<Map<String, Object>>> filedArr2 = filedArr;
                ll_item.addView(getItemView(false, filedArr.size() > 1, false, i + "", i + "" + j, j, filedArr.get(j), new OnItemClickListener2() {
                    @Override
                    public void onItemClick(View view, final int position, final Object object) {
                        new SimpleTipsDialog(AddSalesSelfReport2Activity.this, com.sellevik.p2psbase.R.style.dialog, new OnCloseListener() {
                            @Override
                            public void onClick(AppCompatDialog dialog, boolean confirm) {
                                dialog.dismiss();
                                if (confirm) {
                                    filedArr2.remove(position);
                                    fieldData.get(finalI1).put("filedArr", filedArr2);
                                    initListView();
                                }
                            }
                        }).setDialogContent("删除后已填写的数据将消失，请确认删除!")
                                .setOkText(getString(com.sellevik.p2psbase.R.string.ok))
                                .setCancelText(getString(com.sellevik.p2psbase.R.string.cancel))
                                .show();
                    }
                }));
            }
            // Stores the row list so save, showTotal, getCurrent_total_count and the picker
            // handlers work on the same maps the cells write into.
            fieldData.get(i).put("filedArr", filedArr);

            ll_template.addView(inflate);
        }

    }

    /**
     * 构建一行表格
     *
     * @param isHead         是否为表头
     * @param showDelete     是否显示删除按钮
     * @param isClientColumn 是否为默认机构所在的固定列
     * @param childPosition2 行下标
     */
    private LinearLayout getItemView(boolean isHead, boolean showDelete, boolean isClientColumn, String groupPosition2,
                                     String groupPosition3, int childPosition2, ArrayList<Map<String, Object>> filedList,
                                     OnItemClickListener2 listener) {
        // Builds one horizontal row from a field list: header labels when isHead, otherwise cells
        // bound to the field maps. The default goods field (type 18, is_default 1) is never drawn.
        // With isClientColumn true, cells are added up to and including the default client field
        // (type 15, is_default 1) and the method returns there; with false that field is skipped,
        // so the two calls split one row into a fixed and a scrolling part.
        LinearLayout ll_row = new LinearLayout(this);
        ll_row.setOrientation(LinearLayout.HORIZONTAL);
        // Rows are 140 high; header rows reset this to 100 below.
        ll_row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 140));
        ll_row.removeAllViews();
        ll_row.setBackgroundColor(ResUtils.getColor(com.sellevik.p2pscrm.R.color.white));
        for (int j = 0; j < filedList.size(); j++) {
            Map<String, Object> field = filedList.get(j);
            String title = JsonUtils.getMapStr(field, "title");
            String tip_words = JsonUtils.getMapStr(field, "tip_words");
            String character_type = JsonUtils.getMapStr(field, "character_type");
            int character_long = JsonUtils.getMapInt(field, "character_long");
            String usrVal = JsonUtils.getMapStr(field, BaseConstants.USRVAL);
            int is_required = JsonUtils.getMapInt(field, "is_required");
            int type = JsonUtils.getMapInt(field, "type");
            int is_default = JsonUtils.getMapInt(field, "is_default");
            if (isHead) {//表头
                ll_row.setGravity(Gravity.CENTER);
                ll_row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100));
                View inflate;
                // Ordinary fields get 320-wide cells, client and goods fields 450-wide ones.
                if (type != 18 && type != 15) {
                    inflate = View.inflate(this, com.sellevik.p2pscrm.R.layout.item_item_add_sales_type_1, null);
                    inflate.setLayoutParams(new LinearLayout.LayoutParams(320, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    if (type == 18 && is_default == 1) {//默认产品不显示
                        continue;
                    }
                    inflate = View.inflate(this, com.sellevik.p2pscrm.R.layout.item_item_add_sales_type_1, null);
                    inflate.setLayoutParams(new LinearLayout.LayoutParams(450, LinearLayout.LayoutParams.WRAP_CONTENT));
                    if (type == 15 && is_default == 1) {//默认机构只显示在固定列
                        if (!isClientColumn) {
                            continue;
                        }
                        // Same label as the ordinary header below but without the hint; the method
                        // returns right after it and its spacer, so no later field reaches the
                        // fixed header.
                        LinearLayout ll_type = inflate.findViewById(com.sellevik.p2pscrm.R.id.ll_type);
                        IconTextView ictv_next = inflate.findViewById(com.sellevik.p2pscrm.R.id.ictv_next);
                        IconTextView ictv_type = inflate.findViewById(com.sellevik.p2pscrm.R.id.ictv_type);
                        if (is_required == 1) {
                            ictv_type.setTextLeft("*");
                        }
                        ictv_type.setTextRight(title);
                        ictv_type.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (StringUtil.isEmpty(title)) {
                                    return true;
                                }
                                ToastUtils.normal(title);
                                return true;
                            }
                        });
                        ictv_next.setText("");
                        ll_type.setBackground(ResUtils.getResources().getDrawable(com.sellevik.p2pscrm.R.drawable.widget_ripple_bg));
                        ll_row.addView(inflate);
                        TextView tv_space = new TextView(this);
                        tv_space.setText("   ");
                        ll_row.addView(tv_space);
                        return ll_row;
                    }
                }
                // Header cells show a leading * when required, the title and the tip as hint; a
                // long press toasts the full title, and empty titles are ignored.
                LinearLayout ll_type = inflate.findViewById(com.sellevik.p2pscrm.R.id.ll_type);
                IconTextView ictv_next = inflate.findViewById(com.sellevik.p2pscrm.R.id.ictv_next);
                IconTextView ictv_type = inflate.findViewById(com.sellevik.p2pscrm.R.id.ictv_type);
                if (is_required == 1) {
                    ictv_type.setTextLeft("*");
                }
                ictv_type.setTextRight(title);
                ictv_type.setHint(tip_words);
                ictv_type.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (StringUtil.isEmpty(title)) {
                            return true;
                        }
                        ToastUtils.normal(title);
                        return true;
                    }
                });
                ictv_next.setText("");
                ll_type.setBackground(ResUtils.getResources().getDrawable(com.sellevik.p2pscrm.R.drawable.widget_ripple_bg));
                ll_row.addView(inflate);
                TextView tv_space = new TextView(this);
                tv_space.setText("   ");
                ll_row.addView(tv_space);
            } else {//内容
                // Types 3 and 4 are typed-in text; every other type is a tappable label whose
                // click is routed by type.
                if (type != 3 && type != 4) {
                    if (type != 18 && type != 15) {
                        View inflate = View.inflate(this, com.sellevik.p2pscrm.R.layout.item_item_add_sales_type_1, null);
                        inflate.setLayoutParams(new LinearLayout.LayoutParams(320, 130));
                        IconTextView ictv_type = inflate.findViewById(com.sellevik.p2pscrm.R.id.ictv_type);
                        // Shows the saved display value (USRVAL); long press toasts it in full
                        // unless empty.
                        ictv_type.setTextRight(usrVal);
                        ictv_type.setHint(tip_words);
                        ictv_type.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (StringUtil.isEmpty(usrVal)) {
                                    return true;
                                }
                                ToastUtils.normal(usrVal);
                                return true;
                            }
                        });
                        ictv_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only types 1, 2 and 8 react to taps; other types reaching this
                                // branch are display-only.
                                if (type == 1) {//单选
                                    singleDialog(field, ictv_type);
                                } else if (type == 2) {//多选
                                    multipleDialog(field, ictv_type);
                                } else if (type == 8) {//日期
                                    // A non-empty click_tipsStr blocks the date picker and is
                                    // toasted instead.
                                    String click_tipsStr = JsonUtils.getMapStr(field, "click_tipsStr");
                                    if (StringUtil.isNotEmpty(click_tipsStr)) {
                                        ToastUtils.normal(click_tipsStr);
                                        return;
                                    }
                                    dateSelector(field, ictv_type);
                                }
                            }
                        });
                        ll_row.addView(inflate);
                    } else {
                        // By operator precedence this reads (18 and default) or (15 and default
                        // and not the fixed column): the default goods field is always skipped,
                        // the default client field everywhere but the fixed column.
                        if (type == 18 && is_default == 1 || type == 15 && is_default == 1 && !isClientColumn) {
                            continue;
                        }
                        View inflate = View.inflate(this, com.sellevik.p2pscrm.R.layout.item_item_add_sales_type_1, null);
                        inflate.setLayoutParams(new LinearLayout.LayoutParams(450, 130));
                        IconTextView ictv_type = inflate.findViewById(com.sellevik.p2pscrm.R.id.ictv_type);
                        int select_by = JsonUtils.getMapInt(field, "select_by");
                        ictv_type.setHint(tip_words);
                        // select_by 2 cells show the first picked doctor: name on the left in dark
                        // text, standard_name and client_name on the right in grey; other cells
                        // show USRVAL.
                        if (select_by == 2) {//显示检测人员和机构
                            ArrayList<Map<String, Object>> doctor_list = JsonUtils.getArray(field, BaseConstants.USRVAL2);
                            if (doctor_list != null && doctor_list.size() > 0) {
                                String doctor_name = JsonUtils.getMapStr(doctor_list.get(0), "doctor_name");
                                String client_name = JsonUtils.getMapStr(doctor_list.get(0), "client_name");
                                String standard_name = JsonUtils.getMapStr(doctor_list.get(0), "standard_name");
                                ictv_type.setTextLeft(doctor_name);
                                ictv_type.setTextLeftColor(Color.parseColor("#333333"));
                                ictv_type.setTextRight(" " + standard_name + " " + client_name);
                                ictv_type.setTextRightColor(Color.parseColor("#999999"));
                            }
                        } else {
                            ictv_type.setTextRight(usrVal);
                        }
                        ictv_type.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (StringUtil.isEmpty(usrVal)) {
                                    return true;
                                }
                                ToastUtils.normal(usrVal);
                                return true;
                            }
                        });
                        // finalJ is the column index within the row; the picker result uses it as
                        // childPosition to pick which cell of the row to update.
                        int finalJ = j;
                        ictv_type.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (type == 15) {
                                    jumpSelectClient(field, finalJ, groupPosition2, groupPosition3);
                                }
                            }
                        });
                        ll_row.addView(inflate);
                        // The default client cell ends the fixed part, with no trailing spacer or
                        // delete button.
                        if (type == 15 && is_default == 1) {
                            return ll_row;
                        }
                    }
                } else {//文本输入
                    View inflate = View.inflate(this, com.sellevik.p2pscrm.R.layout.item_item_add_sales_type_3, null);
                    inflate.setLayoutParams(new LinearLayout.LayoutParams(320, 130));
                    AppCompatEditText et_type = inflate.findViewById(com.sellevik.p2pscrm.R.id.et_type);
                    et_type.setHint(tip_words);
                    // Allowed characters and length come from character_type and character_long
                    // through EditUtils1.
                    EditUtils1.setDigits(et_type, character_type, character_long);
                    et_type.setText(usrVal);
                    et_type.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            String text = s.toString();
                            // Each keystroke stores the trimmed text as both display value and id
                            // and marks the row edited, so save needs no separate read of the
                            // view; only type 3 numeric fields (character_type 1 or 2) refresh the
                            // totals line.
                            saveVal(field, text.trim(), text.trim());
                            if (type == 3 && Arrays.asList("1", "2").contains(character_type)) {
                                showTotal();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                    });
                    et_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Hides the soft keyboard once the field loses focus.
                            if (!hasFocus) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(et_type.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                                }
                            }
                        }
                    });
                    ll_row.addView(inflate);
                }
                TextView tv_space = new TextView(this);
                tv_space.setText("   ");
                ll_row.addView(tv_space);
            }
        }
        // The delete cell reports the row index and this row's field list; the tap reaches the
        // caller only when a listener was supplied.
        if (showDelete) {
            TextView tv_delete = new TextView(this);
            tv_delete.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 130));
            tv_delete.setText("  删除  ");
            tv_delete.setGravity(Gravity.CENTER);
            tv_delete.setTextColor(Color.parseColor("#2668D9"));
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, childPosition2, filedList);
                    }
                }
            });
            ll_row.addView(tv_delete);
        }
        return ll_row;
    }

    /**
     * 设置上次选中产品，并按返回的产品增删当前列表
     */
    private void setLastGoods(String goods_ids, boolean isListFlesh) {
        // Sends the chosen goods ids, comma-separated, reconciles fieldData with the goods list in
        // the reply and then reloads the template, whose reply re-renders; isListFlesh true also
        // posts REPORT_LIST_REFRESH.
        Map<String, Object> mapHashMap = new HashMap<>();
        mapHashMap.put("template_id", template_id);
        mapHashMap.put("goods_ids", goods_ids);
        RequestBody body_data = BodyUtils.formAesBody(mapHashMap);
        baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .setLastGoods(body_data), true, false, new IHttpCallback() {

            @Override
            public void onNext(int code, String msgOrBody, String dataOrFaild) {
                if (code == 0) {
                    ArrayList<Map<String, Object>> dataList = JsonUtils.jsonToList(dataOrFaild);//处理数据
                    /**
                     *处理数据去掉没有的，加上新增的
                     */
                    for (int i = 0; i < dataList.size(); i++) {//新增
                        // Merge step one appends returned goods not yet in fieldData, leaving
                        // existing groups in place with their rows; e.g. held [A, B] and reply [B,
                        // C] give [A, B, C].
                        String goods_id = JsonUtils.getMapStr(dataList.get(i), "goods_id");
                        boolean add = false;
                        for (int j = 0; j < fieldData.size(); j++) {
                            String goods_id_old = JsonUtils.getMapStr(fieldData.get(j), "goods_id");
                            if (goods_id_old.equals(goods_id)) {
                                add = true;
                            }
                        }
                        if (!add) {
                            fieldData.add(dataList.get(i));
                        }
                    }
                    // Step two collects ids held in fieldData but absent from the reply, then
                    // removes them in a separate pass so the scan does not shift under removal;
                    // the example ends as [B, C] with B's rows kept.
                    ArrayList<String> goods_id_old_delete = new ArrayList<>();
                    for (int i = 0; i < fieldData.size(); i++) {//返回中没有的产品，删除
                        String goods_id_old = JsonUtils.getMapStr(fieldData.get(i), "goods_id");
                        boolean delete = true;
                        for (int j = 0; j < dataList.size(); j++) {
                            String goods_id = JsonUtils.getMapStr(dataList.get(j), "goods_id");
                            if (goods_id.equals(goods_id_old)) {
                                delete = false;
                            }
                        }
                        if (delete) {
                            goods_id_old_delete.add(goods_id_old);
                        }
                    }
                    for (int i = 0; i < goods_id_old_delete.size(); i++) {
                        for (int j = 0; j < fieldData.size(); j++) {
                            String goods_id = JsonUtils.getMapStr(fieldData.get(j), "goods_id");
                            String goods_del_id = goods_id_old_delete.get(i);
                            if (goods_del_id.equals(goods_id)) {
                                fieldData.remove(fieldData.get(j));
                                // Stops at the first match, so each collected id removes one
                                // group.
                                break;
                            }
                        }
                    }
                    // The template is reloaded after every goods change, and that reply triggers
                    // the re-render.
                    getFieldData();
                    if (isListFlesh) {
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.REPORT_LIST_REFRESH));
                    }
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

    //提交上报数据
    final void save() {

        // Builds one record per edited row across all goods tables, aborting with a toast at the
        // first failed check before any request; rows with no isEdit "1" cell are left out
        // entirely.
        Map<String, Object> params = new HashMap<>();
        params.put("template_id", template_id);
        params.put("report_date_id", report_date_id);
        ArrayList<Map<String, Object>> json_list = new ArrayList<>();//返回数据
        for (int i = 0; i < fieldData.size(); i++) {
            String goods_id = JsonUtils.getMapStr(fieldData.get(i), "goods_id");
            String goods_dot = JsonUtils.getMapStr(fieldData.get(i), "goods_dot");
            ArrayList<ArrayList<Map<String, Object>>> filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");
            if (filedArr == null) {
                filedArr = new ArrayList<>();
            }
            for (int j = 0; j < filedArr.size(); j++) {
                LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
                //保存
                ArrayList<Map<String, Object>> arrayList_item = filedArr.get(j);
                // A row counts as edited if any cell carries isEdit "1", set by saveVal, the
                // picker handlers or the custom seeding in initListView.
                boolean isEdit = false;
                for (int k = 0; k < arrayList_item.size(); k++) {
                    String isEdit_one = JsonUtils.getMapStr(arrayList_item.get(k), "isEdit");
                    if ("1".equals(isEdit_one)) {
                        isEdit = true;
                    }
                }

                if (isEdit) {
                    ArrayList<Map<String, Object>> customer_data = new ArrayList<>();
                    int emptyCount = 0;
                    //用一个int来记录当前行是否都是空
                    for (int k = 0; k < arrayList_item.size(); k++) {//找到id

                        Map<String, Object> stringObjectMap = arrayList_item.get(k);

                        String type = JsonUtils.getMapStr(stringObjectMap, "type");
                        String is_default = JsonUtils.getMapStr(stringObjectMap, "is_default");
                        String title = JsonUtils.getMapStr(stringObjectMap, "title");//名字


                        // The value checked and sent is the cell's USRVAL_ID; for the default
                        // goods field it is replaced by the group's goods_id.
                        String usr_val_types = JsonUtils.getMapStr(stringObjectMap, BaseConstants.USRVAL_ID);//总的值集合
                        //产品变化的时候导致的更新
                        if ("18".equals(type) && "1".equals(is_default)) {
                            usr_val_types = goods_id;
                        }
                        String is_required = "" + JsonUtils.getMapStr(stringObjectMap, "is_required");//0非必填 1必填
                        String character_type = "" + JsonUtils.getMapStr(stringObjectMap, "character_type");//1整数 2小数 3文字 4数字 5无限制--数字文本专用
                        // One required cell with an empty value stops the whole save.
                        if ("1".equals(is_required)) {

                            if (StringUtil.isEmpty(usr_val_types)) {
                                ToastUtils.normal(ResUtils.formatString(R.string.type_tips, title));
                                return;
                            }
                        }


                        //type 3文本框 4文本
                        //character_type 1整数 2小数 3文字 4数字 5无限制
                        if (Arrays.asList("1", "2", "5").contains(character_type)) {
                            if (StringUtil.isEmpty(data_report_id)) {//没有data_report_id才去掉0
                                if (StringUtil.isNotEmpty(usr_val_types)) {//空不弄
                                    if ("3".equals(type) || "4".equals(type)) {
                                        // An integer zero in a new report is blanked unless
                                        // is_zero is 1; e.g. "0" with is_zero 0 becomes "" and
                                        // then counts as empty below. With data_report_id set,
                                        // zeros are kept.
                                        if (StringUtil.isInteger(usr_val_types)) { // 值为0根据参数是否需要传
                                            int is_zero = JsonUtils.getMapInt(stringObjectMap, "is_zero");
                                            if (StringUtil.parseInt(usr_val_types) == 0) {
                                                if (is_zero != 1) {
                                                    usr_val_types = "";
                                                }
                                            }
                                        }
                                    }

                                }


                            }

                        }


                        if (StringUtil.isEmpty(usr_val_types)) {
                            emptyCount += 1;
                        }
                        if (("3".equals(type) || "4".equals(type)) && StringUtil.isNotEmpty(usr_val_types)) {
                            // Length check for text fields with a value; e.g. min_character 3
                            // rejects "ab".
                            int min_character = JsonUtils.getMapInt(stringObjectMap, "min_character");
                            if (usr_val_types.length() < min_character) {
                                ToastUtils.normal("\"" + title + "\"" + "输入字符长度需不少于" + min_character);
                                return;

                            }

                        }


                        // Stripping [, ] and double quotes flattens a list-shaped value, so an id
                        // list written as ["12"] becomes 12; custom_json below still gets the
                        // unstripped value.
                        String usr_val_type_val = usr_val_types.replace("[", "").replace("]", "").replace("\"", "");
                        int select_by = JsonUtils.getMapInt(stringObjectMap, "select_by");

                        // The default client and default goods cells fill top-level keys of the
                        // record; every other cell becomes an entry of custom_json keyed by its
                        // template field id.
                        if ("15".equals(type) && "1".equals(is_default)) {
                            linkedHashMap.put("client_id", usr_val_type_val);
                            if (select_by == 2) {
                                ArrayList<Map<String, Object>> doctor_list = JsonUtils.getArray(stringObjectMap, BaseConstants.USRVAL2);//由机构跳转 检测项目的时候的选择
                                if (doctor_list.size() > 0) {
                                    linkedHashMap.put("hospital_id", JsonUtils.getMapStr(doctor_list.get(0), "hospital_id"));
                                } else {
                                    // hospital_id is 0 when no doctor was picked for a select_by 2
                                    // client.
                                    linkedHashMap.put("hospital_id", 0);
                                }
                            }
                            linkedHashMap.put("clientName", JsonUtils.getMapStr(stringObjectMap, BaseConstants.USRVAL));//clientName
                        } else if ("18".equals(type) && "1".equals(is_default)) {
                            linkedHashMap.put("goods_id", usr_val_type_val);
                            linkedHashMap.put("goodsName", goods_dot);
                        } else {
                            // A type 3 field with exactly this title also copies its value to
                            // pick_vaccine_count.
                            if ("3".equals(type) && "采苗量".equals(title)) {
                                linkedHashMap.put("pick_vaccine_count", usr_val_types);
                            }
                            String field_id = JsonUtils.getMapStr(stringObjectMap, "id");
                            Map<String, Object> temp = new LinkedHashMap<>();
                            temp.put("template_field_id", field_id);//规则id
                            if (select_by == 2) {
                                ArrayList<Map<String, Object>> doctor_list = JsonUtils.getArray(stringObjectMap, BaseConstants.USRVAL2);//由机构跳转 检测项目的时候的选择
                                if (doctor_list.size() > 0) {
                                    temp.put("hospital_id", JsonUtils.getMapStr(doctor_list.get(0), "hospital_id"));
                                }
                            }


                            temp.put("custom_json", usr_val_types);//日期拼接,文本，输入框值等
                            customer_data.add(temp);
                        }


                    }
                    // Rejects a row whose cells are all empty but two; e.g. 6 cells with 4 empty
                    // gives 4 == 6 - 2.
                    if (emptyCount == arrayList_item.size() - 2) {
                        ToastUtils.normal("【档案名称】与【产品名称】未填写上报内容");
                        return;
                    }
                    // custom_json is a JSON string inside the record, which is serialized again
                    // into the json parameter.
                    linkedHashMap.put("custom_json", JsonUtils.gsonString(customer_data));
                    json_list.add(linkedHashMap);
                }




            }

        }
        /**
         * 判断是否有重复编辑,同一机构和产品
         */
        Map<String, Object> old = new LinkedHashMap<>();
        // Key is client_id and goods_id concatenated, e.g. client 12 with goods 3 gives "123"; a
        // repeat among edited rows aborts with a toast naming both.
        for (int i = 0; i < json_list.size(); i++) {
            String client_id_old = JsonUtils.getMapStr(json_list.get(i), "client_id");
            String goods_id_old = JsonUtils.getMapStr(json_list.get(i), "goods_id");
            if (old.containsKey(client_id_old + goods_id_old)) {
                ToastUtils.normal("【" + JsonUtils.getMapStr(json_list.get(i), "clientName") + "】与【" + JsonUtils.getMapStr(json_list.get(i), "goodsName") + "】" + "存在多条数据");
                return;
            }
            old.put(client_id_old + goods_id_old, "");
        }
        // Also reached when every row was unedited.
        if (json_list.isEmpty()) {
            ToastUtils.normal("信息无任何修改，无须提交");
            return;
        }
        params.put("json", JsonUtils.gsonString(json_list));
        RequestBody requestBody = BodyUtils.formAesBody(params);
        baseAPiFactory(ApiFactory.getInstance()
                .createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING)
                .data_report_add(requestBody), true, false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msgOrBody, String dataOrFaild) {
                if (code == 0) {
                    // After clearDb, the detail screen is told to refresh only when editing an
                    // existing report; leaving through onBackPressed posts REPORT_LIST_REFRESH a
                    // second time.
                    clearDb();//清除数据
                    if (StringUtil.isNotEmpty(data_report_id)) {
                        EventBusUtil.sendEvent(new Event<>(EC.CRM.REPORT_DETAIL_REFRESH, from));
                    }
                    EventBusUtil.sendEvent(new Event<>(EC.CRM.REPORT_LIST_REFRESH));
                    onBackPressed();
                } else {
                    ToastUtils.normal(msgOrBody);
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

    /**
     * 跳转选择机构
     */
    final void jumpSelectClient(Map<String, Object> map, int groupPosition, String groupPosition2, String groupPosition3) {
        // Opens a client picker for one field; previously picked doctors come from USRVAL2 when it
        // is a list, else from fieldMap.doctor_list. The keys childPosition, is_default,
        // groupPosition2 and groupPosition3 put here are the ones receiveEvent reads back to find
        // group, row and column.
        int select_by = JsonUtils.getMapInt(map, "select_by");
        int is_default = JsonUtils.getMapInt(map, "is_default");
        ArrayList<Map<String, Object>> doctor_list = new ArrayList<>();
        Object field_val2 = map.get(BaseConstants.USRVAL2);
        if (field_val2 != null && field_val2 instanceof ArrayList) {
            doctor_list = (ArrayList<Map<String, Object>>) field_val2;

        } else {
            if (map.containsKey("fieldMap")) {
                Map<String, Object> fieldMap_value = JsonUtils.getMap(map, "fieldMap");
                doctor_list = JsonUtils.getArray(fieldMap_value, "doctor_list");
            }
        }
        String choose_client_type = JsonUtils.getMapStr(map, "choose_client_type");

        Bundle bundle = new Bundle();

        // Stops before navigating when the field has no choose_client_type.
        if (StringUtil.isEmpty(choose_client_type)) {
            ToastUtils.normal(mContext.getString(R.string.please_config_file_type));
            return;
        }//客户类型后台未配置的情况
        ArrayList<String> selectIds = (ArrayList) map.get(BaseConstants.USRVAL_ID);
        bundle.putStringArrayList("selectIds", selectIds == null ? new ArrayList<>() : selectIds);
        if (is_multiple == 1 && is_default == 1) {
            bundle.putString("multi_select", "2");//开启多机构上报时多选
        } else {
            bundle.putString("multi_select", map.get("multi_select") + "");
        }
        bundle.putInt("childPosition", groupPosition);//获取机构会用到
        bundle.putInt("is_default", is_default);//获取机构会用到
        // Remaining capacity plus one, since the first pick for an existing row replaces its value
        // instead of adding a row; never below 1. E.g. max 10 with 7 rows gives 4, and 12 rows
        // would give -1, sent as 1.
        int new_max_count = (fill_max_count - getCurrent_total_count() + 1);
        bundle.putInt("max_count", new_max_count <= 0 ? 1 : new_max_count);//获取机构会用到
        bundle.putInt("groupPosition2", StringUtil.parseInt(groupPosition2));//获取机构会用到,可能为""
        bundle.putString("groupPosition3", groupPosition3);//获取机构会用到

        bundle.putString("title", map.get("title") + "");//标题
        bundle.putString("choose_client_type", choose_client_type);//用于请求筛选
        bundle.putString("cls", choose_client_type);//用于请求筛选
        bundle.putString("region_type", JsonUtils.getMapStr(map, "region_type"));//区域范围
        bundle.putString("from2", "数据上报新-列表");//新建销售上报类型
        // select_by 2 goes to the doctor-aware picker: preselected ids are re-read by parsing the
        // string form of USRVAL_ID as a JSON array, replacing selectIds set above, and doctor_list
        // travels along; other fields use the plain file picker.
        if (select_by == 2) {
            Object field_val = getUSRVAL_ID(map);
            JSONArray jsonArray = (JSONArray) JSONObject.parse(field_val + "");
            ArrayList<String> strings = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    strings.add(jsonArray.get(i) + "");
                }

            }
            bundle.putString("from", "2");
            bundle.putStringArrayList("selectIds", strings);//机构名称多选  bundle里面的 json数组
            bundle.putSerializable("doctor_list", doctor_list);//机构名称多选
            navigateTo("/p2pscrm/activity/activity/select/SelectClientForDoctor", bundle);//doctor专用选择机构
        } else {
            navigateTo("/p2pscrm/activity/visit/create/select/SelectFile", bundle);
        }
    }

    final int getCurrent_total_count() {
        // Sum of stored rows over all goods groups; a group without filedArr counts 0, so rows
        // count only once initListView or a handler has stored them.
        int count_total = 0;
        for (int i = 0; i < fieldData.size(); i++) {//group长度
            ArrayList<ArrayList<Map<String, Object>>> filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");//group
            if (filedArr == null) {
                filedArr = new ArrayList<>();
            }
            count_total += filedArr.size();
        }
        return count_total;
    }


    /**
     * 显示汇总统计数据（合计只统计整数和小数，文本输入不进行统计）
     *
     */
    private void showTotal() {
        // Recomputes the totals line from every row on each keystroke: type 3 fields with
        // character_type 1 or 2 are summed per title across rows and groups and kept as
        // two-decimal strings. E.g. 3 and 4.5 under one title give "3.00", then 3.00 + 4.5 =
        // "7.50".
        Map<String, Object> total_dataList = new LinkedHashMap<>();
        for (int i = 0; i < fieldData.size(); i++) {//group长度
            ArrayList<ArrayList<Map<String, Object>>> filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");//group
            for (int j = 0; j < filedArr.size(); j++) {
                ArrayList<Map<String, Object>> arrayList_item = filedArr.get(j);
                for (int k = 0; k < arrayList_item.size(); k++) {
                    Map<String, Object> stringObjectMap = arrayList_item.get(k);
                    String type = JsonUtils.getMapStr(stringObjectMap, "type");
                    String character_type = "" + JsonUtils.getMapStr(stringObjectMap, "character_type");//1整数 2小数 3文字 4数字 5无限制
                    if ("3".equals(type) && Arrays.asList("1", "2").contains(character_type)) {//数量
                        String count_str = JsonUtils.getMapStr(stringObjectMap, BaseConstants.USRVAL_ID);
                        String title = JsonUtils.getMapStr(stringObjectMap, "title");
                        // A value that does not parse as a number, such as "-", counts as 0.
                        double count = 0;
                        try {
                            count = StringUtil.isNotEmpty(count_str) ? Double.parseDouble(count_str) : 0;
                        } catch (NumberFormatException e) {
                            count = 0;
                        }
                        if (total_dataList.containsKey(title)) {
                            count += JsonUtils.getMapDouble(total_dataList, title);
                        }
                        DecimalFormat df = new DecimalFormat("#0.00");
                        String countStr = df.format(count);

                        // A formatted total of 20 or more characters is not shown; the title is
                        // set to "0" with a toast only when ClickUtils.isFastClick(2000) returns
                        // true.
                        if (countStr.length() < 20) {
                            total_dataList.put(title, countStr);
                        } else {
                            if (ClickUtils.isFastClick(2000)) {
                                total_dataList.put(title, "0");
                                ToastUtils.normal("目前汇总最多仅支持到16位以下的数据");
                            }
                        }
                    }


                }
            }
        }

        // Output is "title:total" pairs joined by three spaces, in first-seen title order since
        // the map is a LinkedHashMap.
        StringBuffer stringBuffer = new StringBuffer();
        for (String key : total_dataList.keySet()) {
            StringUtil.append(stringBuffer, key + ":" + JsonUtils.getMapStr(total_dataList, key), "   ");
        }
        tv_total.setVisibility(View.VISIBLE);
        tv_total.setText(stringBuffer.toString());
    }


    /**
     * 单选弹窗
     *
     * @param map
     * @param textView
     */
    final void singleDialog(Map<String, Object> map, IconTextView textView) {
        // Options are preselected by comparing each option id with the string form of USRVAL_ID;
        // confirming shows the chosen title and saves title and id, which also marks the row
        // edited, while cancelling only closes.
        ArrayList<Map<String, Object>> lista = JsonUtils.getArray(map, "options");
        ArrayList<SelectorModel> desc_list = new ArrayList<>();
        for (int j = 0; j < lista.size(); j++) {
            String id = JsonUtils.getMapStr(lista.get(j), "id");
            boolean select = (getUSRVAL_ID(map) + "").equals(id);
            desc_list.add(new SelectorModel(lista.get(j).get("option_val") + "", select, id));
        }
        new SingleDialog(mContext, R.style.dialog, desc_list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog appCompatDialog, boolean isPositive, Bundle bundle) {
                if (isPositive) {
                    String title = bundle.getString("title");
                    String id = bundle.getString("id");
                    textView.setText(title);
                    saveVal(map, title, id);
                }

                appCompatDialog.dismiss();

            }
        }).setTitle(ResUtils.getString(R.string.please_choose))
                .setDialogCancelable(true)
                .show();
    }

    /**
     * 多选弹窗
     *
     * @param map
     * @param textView
     */
    final void multipleDialog(Map<String, Object> map, IconTextView textView) {
        // Preselection splits USRVAL_ID on commas and marks every option whose id equals one of
        // the parts.
        ArrayList<Map<String, Object>> lista = JsonUtils.getArray(map, "options");
        ArrayList<SelectorModel> desc_list = new ArrayList<>();
        String USRVAL_ID = getUSRVAL_ID(map) + "";
        String[] split = USRVAL_ID.split(",");
        for (int j = 0; j < lista.size(); j++) {
            SelectorModel model = new SelectorModel();
            model.setTitle(lista.get(j).get("option_val") + "");
            String id = lista.get(j).get("id") + "";
            model.setId(id);
            for (int k = 0; k < split.length; k++) {
                if (split[k].equals(id)) {
                    model.setSelect(true);
                }
            }
            desc_list.add(model);
        }

        new MultipleDialog(mContext, R.style.dialog, desc_list, new OnDialogItemListener() {
            @Override
            public void onClick(AppCompatDialog appCompatDialog, boolean isPositive, Bundle bundle) {
                if (isPositive) {
                    ArrayList<Integer> index_list = bundle.getIntegerArrayList("index_list");//从下标0开始
                    if (index_list == null) {
                        index_list = new ArrayList<>();
                    }

                    // Joins picked titles and ids in index_list order with commas; e.g. options
                    // A/5, B/6, C/7 and indexes [0, 2] give "A,C" and "5,7". An empty pick saves
                    // two empty strings.
                    StringBuilder stringBuilder = new StringBuilder("");
                    StringBuilder stringBuilder2 = new StringBuilder("");
                    for (int j = 0; j < index_list.size(); j++) {
                        if (stringBuilder.length() == 0) {
                            stringBuilder.append(desc_list.get(index_list.get(j)).getTitle());
                            stringBuilder2.append(desc_list.get(index_list.get(j)).getId());
                        } else {
                            stringBuilder.append(",").append(desc_list.get(index_list.get(j)).getTitle());
                            stringBuilder2.append(",").append(desc_list.get(index_list.get(j)).getId());
                        }
                    }


                    textView.setText(stringBuilder);
                    saveVal(map, stringBuilder + "", stringBuilder2 + "");
                    LogUtils.debug("选择的下标=" + index_list + " 选择的内容" + stringBuilder);
                }
                appCompatDialog.dismiss();

            }
        }).setTitle(ResUtils.getString(R.string.please_choose))
                .setDialogCancelable(true)
                .show();

    }


    /**
     * 时间选择器
     *
     * @param map
     * @param textView
     */
    final void dateSelector(Map<String, Object> map, IconTextView textView) {
        // date_format selects picker columns: year and month for "1", year to day for "2" and any
        // unknown value, year to minute for "3".
        boolean[] select_time;
        String date_format = JsonUtils.getMapStr(map, "date_format");
        switch (date_format) {
            case "1"://YYYY年mm月（上传需要需要拼接成YYYY-mm）
                select_time = new boolean[]{true, true, false, false, false, false};//展示到哪一步，true-显示YYYY mm dd hh MM ss，false-隐藏
                break;
            case "2"://年月日（上传需要需要拼接成YYYY-mm-dd）
                select_time = new boolean[]{true, true, true, false, false, false};//展示到哪一步，true-显示YYYY mm dd hh MM ss，false-隐藏
                break;
            case "3"://年月日时分（上传需要需要拼接成YYYY-mm-dd HH:mm）
                select_time = new boolean[]{true, true, true, true, true, false};//展示到哪一步，true-显示YYYY mm dd hh MM ss，false-隐藏
                break;
            default:
                select_time = new boolean[]{true, true, true, false, false, false};//展示到哪一步，true-显示YYYY mm dd hh MM ss，false-隐藏
                break;
        }


        // The picker opens on the current time, limited to the range ViewUtils supplies.
        Calendar calendar = Calendar.getInstance();
        Calendar calendarStartTime = ViewUtils.getDateStartCalendar();//开始时间，包括时分秒
        Calendar calendarEndTime = ViewUtils.getDateEndCalendar();//结束时间，包括时分秒

        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The formatted text is stored as both display value and id, so exactly this text
                // is what save sends.
                textView.setText(getTime(date, date_format));
                saveVal(map, textView.getText() + "", textView.getText() + "");
            }
        })
                //年月日时分秒 的显示与否
                .setType(select_time)
                .setTextColorCenter(ResUtils.getColor(R.color.base_text_color))
                .setBgColor(ResUtils.getColor(R.color.white))
                .setDate(calendar)
                .setRangDate(calendarStartTime, calendarEndTime)
                .setTitleText(ResUtils.getString(textView == null ? R.string.select_start_date : R.string.select_end_date))
                .setSubmitColor(ResUtils.getColor(R.color.base_text_black_color))
                .setCancelColor(ResUtils.getColor(R.color.base_text_grey_color))
                .build()
                .show();
    }


    /**
     * 根据日期格式计算两个时间的间隔
     */
    private String gettimeInterval(String checkStartDate1, String checkENdDate2, String date_format) {
        // Parses both strings with the pattern for date_format (yyyy-MM-dd when unknown) and
        // passes the millisecond values to DayUtils.millTOHour_Date, with mode 1 for the
        // minute-level format "3" and 2 otherwise.
        String dateFormat = "yyyy-MM-dd";
        switch (date_format) {
            case "1"://YYYY年mm月（上传需要需要拼接成YYYY-mm）
                dateFormat = "yyyy-MM";
                break;
            case "2"://年月日（上传需要需要拼接成YYYY-mm-dd）
                dateFormat = "yyyy-MM-dd";
                break;
            case "3"://年月日时分（上传需要需要拼接成YYYY-mm-dd HH:mm）
                dateFormat = "yyyy-MM-dd HH:mm";
                break;
        }

        long checkStartDate = TimeUtils.string2Millis(checkStartDate1, dateFormat);
        long checkEndDate = TimeUtils.string2Millis(checkENdDate2, dateFormat);
        if ("3".equals(date_format)) {
            return DayUtils.millTOHour_Date(checkStartDate, checkEndDate, 1);
        }
        return DayUtils.millTOHour_Date(checkStartDate, checkEndDate, 2);
    }


    /**
     * 获取时间日期
     *
     * @param date
     * @return
     */
    private String getTime(Date date, String date_format) {
        LogUtils.debug("getTime()");
        // The pattern comes from getDateFormat, so the text matches the columns the picker showed.
        SimpleDateFormat format = new SimpleDateFormat(getDateFormat(date_format));
        return format.format(date);
    }

    private String getDateFormat(String date_format) {
        // Unknown values fall back to yyyy-MM-dd, matching the default columns in dateSelector.
        String dateFormat = "yyyy-MM-dd";
        switch (date_format) {
            case "1"://YYYY年mm月（上传需要需要拼接成YYYY-mm）
                dateFormat = "yyyy-MM";
                break;
            case "2"://年月日（上传需要需要拼接成YYYY-mm-dd）
                dateFormat = "yyyy-MM-dd";
                break;
            case "3"://年月日时分（上传需要需要拼接成YYYY-mm-dd HH:mm）
                dateFormat = "yyyy-MM-dd HH:mm";
                break;
        }
        return dateFormat;
    }

    private String getDateFormat2(String string) {
        // Guesses the pattern from a value's shape: a hyphen and a colon mean yyyy-MM-dd HH:mm,
        // hyphens splitting it into exactly two parts mean yyyy-MM, anything else yyyy-MM-dd.
        String dateFormat = "yyyy-MM-dd";
        if (string.contains("-") && string.contains(":")) {
            dateFormat = "yyyy-MM-dd HH:mm";
        } else if (string.contains("-") && string.split("-").length == 2) {
            dateFormat = "yyyy-MM";
        }

        return dateFormat;
    }


    /**
     * 获取usr_val
     *
     * @param stringObjectMap
     * @return
     */
    private String getUSRVAL(Map<String, Object> stringObjectMap) {
        // String concatenation turns a missing value into "null" before StringUtil.checkVal sees
        // it.
        return StringUtil.checkVal(stringObjectMap.get(BaseConstants.USRVAL) + "");
    }


    private Object getUSRVAL_ID(Map<String, Object> stringObjectMap) {
        // Returns the raw id: a String after saveVal, an ArrayList of String after a client or
        // doctor pick.
        return stringObjectMap.get(BaseConstants.USRVAL_ID);
    }


    private void saveVal(Map<String, Object> map, String title, Object id) {
        // Shared write path of dialogs, date picker and text input: title is what the cell shows,
        // id is what save validates and sends, and isEdit puts the row into the submission.
        map.put(BaseConstants.USRVAL, title);
        map.put(BaseConstants.USRVAL_ID, id);
        map.put("isEdit", "1");//标识已编辑，提交时需要拼接的内容数据
    }
    // *******************************eventbus***************************************


    @Override
    protected boolean isRegisterEventBus() {
        // Every picker result this screen depends on arrives through receiveEvent below.
        return true;
    }

    @Override
    protected void onToolbarRightClickListener(View btnText) {
        super.onToolbarRightClickListener(btnText);
        // The toolbar action reopens the goods picker as a user-initiated choice.
        jumpSelectGoods(true);
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        /**
         * 选择产品会触发这个
         */
        if (event.getCode() == EC.CRM.SELECT_GOODS_REPORT) {
            // The new selection replaces selectGoodIdList and is sent comma-joined to setLastGoods
            // with the list refresh turned on.
            selectGoodIdList = (ArrayList<String>) event.getData();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < selectGoodIdList.size(); i++) {
                StringUtil.append(stringBuffer, selectGoodIdList.get(i), ",");
            }
            setLastGoods(stringBuffer.toString(), true);
        }
        /**
         * 选择机构会触发这个
         */
        if (event.getCode() == EC.CRM.SELECT_FILE) {
            Bundle bundle = (Bundle) event.getData();
            // Reads the keys of the same names jumpSelectClient put into the picker bundle.
            int childPosition = bundle.getInt("childPosition");//可能是-1
            int groupPosition2 = bundle.getInt("groupPosition2");//可能是空
            String groupPosition3 = "" + bundle.getString("groupPosition3");//可能是空
            int is_default = bundle.getInt("is_default");//可能是空
            String id_object = bundle.getString("map_client");//可能是空
            ArrayList<String> selectId = bundle.getStringArrayList("selectId");//选择的id数据
            selectId = selectId == null ? new ArrayList<>() : selectId;//选择的id数据
            String showName = "" + bundle.getString("title");//选择的名称
            // Add mode from the group's add button: one new row per picked id is appended to group
            // groupPosition2, each a template clone whose default client cell gets the name at the
            // same index of the comma-split title and a one-element id list; e.g. ids [7, 9] with
            // title "X,Y" append rows X/[7] and Y/[9].
            if (childPosition == -2) {//默认机构更改的
                for (int i = 0; i < fieldData.size(); i++) {//group长度
                    if (groupPosition2 == i) {
                        ArrayList<ArrayList<Map<String, Object>>> filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");//group
                        if (filedArr == null) {
                            filedArr = new ArrayList<>();
                        }
                        ArrayList<String> selectNames = StringUtil.strArrayToList(showName.split(","));//选择的名称数据
                        for (int k = 0; k < selectId.size(); k++) {
                            ArrayList<Map<String, Object>> obj = ObjectUtils.clone(fieldList);
                            for (int l = 0; l < obj.size(); l++) {
                                Map<String, Object> stringObjectMap = obj.get(l);
                                int type = JsonUtils.getMapInt(stringObjectMap, "type");
                                int is_default2 = JsonUtils.getMapInt(stringObjectMap, "is_default");
                                //机构
                                if (type == 15 && is_default2 == 1) {
                                    stringObjectMap.put(BaseConstants.USRVAL, selectNames.get(k));
                                    ArrayList<String> strings = new ArrayList<>();
                                    strings.add(selectId.get(k));
                                    stringObjectMap.put(BaseConstants.USRVAL_ID, strings);
                                    stringObjectMap.put("isEdit", "1");

                                }
                            }
                            filedArr.add(obj);
                        }
                        fieldData.get(i).put("filedArr", filedArr);
                        break;
                    }
                }
                initListView();

            } else {
                // Several clients picked from a default client cell: the first replaces the cell
                // at column childPosition of the row keyed groupPosition3, each further one
                // appends a template clone with that column filled; e.g. three picks on row "00"
                // overwrite row 0 and append rows 1 and 2.
                if (selectId.size() > 1 && is_default == 1) {//手动选择机构的保存
                    for (int i = 0; i < fieldData.size(); i++) {//group长度
                        ArrayList<ArrayList<Map<String, Object>>> filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");//group
                        if (filedArr == null) {
                            filedArr = new ArrayList<>();
                        }
                        ArrayList<String> selectNames = StringUtil.strArrayToList(showName.split(","));//选择的名称数据
                        for (int k = 0; k < selectId.size(); k++) {
                            for (int j = 0; j < filedArr.size(); j++) {//这里的j为索引值
                                if (groupPosition3.equals(i + "" + j)) {//childPosition为下标值
                                    ArrayList<Map<String, Object>> arrayList_item = filedArr.get(j);
                                    if (k == 0) {//第一个不用新增
                                        for (int l = 0; l < arrayList_item.size(); l++) {
                                            Map<String, Object> stringObjectMap = arrayList_item.get(l);
                                            int type = JsonUtils.getMapInt(stringObjectMap, "type");
                                            int is_default2 = JsonUtils.getMapInt(stringObjectMap, "is_default");

                                            if (childPosition == l) {//l为列的
                                                stringObjectMap.put(BaseConstants.USRVAL, selectNames.get(k));
                                                ArrayList<String> strings = new ArrayList<>();
                                                strings.add(selectId.get(k));
                                                stringObjectMap.put(BaseConstants.USRVAL_ID, strings);
                                                stringObjectMap.put("isEdit", "1");

                                            }
                                        }

                                    } else {
                                        ArrayList<Map<String, Object>> obj = ObjectUtils.clone(fieldList);
                                        for (int l = 0; l < obj.size(); l++) {
                                            Map<String, Object> stringObjectMap = obj.get(l);
                                            int type = JsonUtils.getMapInt(stringObjectMap, "type");
                                            int is_default2 = JsonUtils.getMapInt(stringObjectMap, "is_default");
                                            //机构
                                            if (type == 15 && childPosition == l) {
                                                String usr_val_old = JsonUtils.getMapStr(stringObjectMap, BaseConstants.USRVAL);
                                                stringObjectMap.put(BaseConstants.USRVAL, selectNames.get(k));
                                                stringObjectMap.put("isEdit", "1");
                                                ArrayList<String> strings = new ArrayList<>();
                                                strings.add(selectId.get(k));
                                                stringObjectMap.put(BaseConstants.USRVAL_ID, strings);
                                            }
                                        }
                                        filedArr.add(obj);
                                        fieldData.get(i).put("filedArr", filedArr);
                                        break;//跳出当前列表循环

                                    }
                                }
                            }
                        }
                    }
                    initListView();
                } else {//模糊多选
                    // One pick, or a non-default field: the matching row's type 15 cell at column
                    // childPosition takes the whole comma-joined name and the whole id list, so a
                    // multi-pick stays in one cell; the write repeats per id with the same result,
                    // and with no ids nothing changes.
                    for (int i = 0; i < fieldData.size(); i++) {//group长度
                        ArrayList<ArrayList<Map<String, Object>>> filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");//group
                        if (filedArr == null) {
                            filedArr = new ArrayList<>();
                        }
                        for (int k = 0; k < selectId.size(); k++) {
                            for (int j = 0; j < filedArr.size(); j++) {//这里的j为索引值
                                if (groupPosition3.equals(i + "" + j)) {//childPosition为下标值
                                    ArrayList<Map<String, Object>> arrayList_item = filedArr.get(j);//j为行的
                                    for (int l = 0; l < arrayList_item.size(); l++) {
                                        Map<String, Object> stringObjectMap = arrayList_item.get(l);
                                        int type = JsonUtils.getMapInt(stringObjectMap, "type");
                                        int is_default2 = JsonUtils.getMapInt(stringObjectMap, "is_default");
                                        //机构
                                        if (type == 15 && childPosition == l) {
                                            stringObjectMap.put(BaseConstants.USRVAL, showName);
                                            stringObjectMap.put(BaseConstants.USRVAL_ID, selectId);
                                            stringObjectMap.put("isEdit", "1");
                                            fieldData.get(i).put("filedArr", filedArr);

                                        }
                                    }

                                }

                            }

                        }

                    }
                    initListView();
                }
            }

        }
        /**
         * 选择doctor
         */
        if (event.getCode() == EC.CRM.VISIT_OBJ) {
            // Doctor picks arrive as a map rather than a Bundle; selectIds holds the ids under
            // "list".
            ArrayList<String> select_client_id_list = new ArrayList<>();
            ArrayList<String> select_doctor_id_list = new ArrayList<>();
            Map<String, Object> bundle = (Map<String, Object>) event.getData();
            ArrayList<String> selectIds = (ArrayList) bundle.get("list");
            selectIds = selectIds == null ? new ArrayList<>() : selectIds;
            int childPosition = JsonUtils.getMapInt(bundle, "childPosition");//可能是-1
            int groupPosition2 = JsonUtils.getMapInt(bundle, "groupPosition2");//可能是空
            String groupPosition3 = JsonUtils.getMapStr(bundle, "groupPosition3");//可能是空
            int is_default = JsonUtils.getMapInt(bundle, "is_default");//可能是空

            String multi_select = "" + bundle.get("multi_select");//1单选 2多选
            ArrayList<Map<String, Object>> select_doctor_list = JsonUtils.getArray(bundle, "select_doctor_list");//doctor
            if (multi_select.equals("1")) {
                String showName = "" + bundle.get("showName");//可能是空
            } else if (selectIds.size() != 0) {
                String showName = ResUtils.formatString(com.sellevik.p2pscrm.R.string.select_doctor_format, selectIds.size() + "");
            }

            // Add mode or several doctors on a default client cell: outside add mode the first
            // doctor overwrites the cell at column childPosition, and every other doctor appends a
            // template clone whose default client cell holds that doctor as USRVAL2, "doctor
            // standard client" as display and [client_id] as id; in add mode every doctor appends,
            // found through row key group + "0".
            if (select_doctor_list.size() > 1 && is_default == 1 || (childPosition == -2)) {//手动选择机构的保存，或者默认机构
                for (int i = 0; i < fieldData.size(); i++) {//group长度
                    ArrayList<ArrayList<Map<String, Object>>> filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");//group
                    if (filedArr == null) {
                        filedArr = new ArrayList<>();
                    }
                    for (int k = 0; k < select_doctor_list.size(); k++) {//这里遍历的是doctor数量（新建一个）
                        for (int j = 0; j < filedArr.size(); j++) {//这里的j为索引值
                            if (groupPosition3.equals(i + "" + j)) {//childPosition为下标值
                                ArrayList<Map<String, Object>> arrayList_item = filedArr.get(j);
                                if (k == 0 && childPosition != -2) {//替换 默认机构无法替换
                                    for (int l = 0; l < arrayList_item.size(); l++) {
                                        Map<String, Object> stringObjectMap = arrayList_item.get(l);
                                        int type = JsonUtils.getMapInt(stringObjectMap, "type");
                                        int is_default2 = JsonUtils.getMapInt(stringObjectMap, "is_default");
                                        if (childPosition == l) {//l为列的
                                            Map<String, Object> stringObjectMap1 = select_doctor_list.get(k);
                                            String doctor_name = JsonUtils.getMapStr(stringObjectMap1, "doctor_name");
                                            String client_name = JsonUtils.getMapStr(stringObjectMap1, "client_name");
                                            String standard_name = JsonUtils.getMapStr(stringObjectMap1, "standard_name");
                                            String client_id = JsonUtils.getMapStr(stringObjectMap1, "client_id");

                                            ArrayList<Map<String, Object>> usrVal2 = new ArrayList<>();
                                            usrVal2.add(stringObjectMap1);
                                            stringObjectMap.put(BaseConstants.USRVAL2, usrVal2);
                                            stringObjectMap.put("isEdit", "1");
                                            stringObjectMap.put(BaseConstants.USRVAL, doctor_name + " " + standard_name + " " + client_name);
                                            ArrayList<String> strings = new ArrayList<>();
                                            strings.add(client_id);
                                            stringObjectMap.put(BaseConstants.USRVAL_ID, strings);
                                        }
                                    }

                                } else {
                                    ArrayList<Map<String, Object>> obj = ObjectUtils.clone(fieldList);
                                    for (int l = 0; l < obj.size(); l++) {
                                        Map<String, Object> stringObjectMap = obj.get(l);
                                        int type = JsonUtils.getMapInt(stringObjectMap, "type");
                                        int is_default2 = JsonUtils.getMapInt(stringObjectMap, "is_default");
                                        //机构
                                        if (type == 15 && is_default2 == 1) {
                                            String usr_val_old = JsonUtils.getMapStr(stringObjectMap, BaseConstants.USRVAL);
                                            Map<String, Object> stringObjectMap1 = select_doctor_list.get(k);
                                            String doctor_name = JsonUtils.getMapStr(stringObjectMap1, "doctor_name");
                                            String client_name = JsonUtils.getMapStr(stringObjectMap1, "client_name");
                                            String standard_name = JsonUtils.getMapStr(stringObjectMap1, "standard_name");
                                            String client_id = JsonUtils.getMapStr(stringObjectMap1, "client_id");

                                            ArrayList<Map<String, Object>> usrVal2 = new ArrayList<>();
                                            usrVal2.add(stringObjectMap1);
                                            stringObjectMap.put(BaseConstants.USRVAL2, usrVal2);

                                            stringObjectMap.put("isEdit", "1");
                                            stringObjectMap.put(BaseConstants.USRVAL, doctor_name + " " + standard_name + " " + client_name);
                                            ArrayList<String> strings = new ArrayList<>();
                                            strings.add(client_id);
                                            stringObjectMap.put(BaseConstants.USRVAL_ID, strings);
                                        }
                                    }
                                    filedArr.add(obj);
                                    //按机构id排序
                                    Collections.sort(filedArr, new Comparator<ArrayList<Map<String, Object>>>() {
                                        @Override
                                        public int compare(ArrayList<Map<String, Object>> lhs, ArrayList<Map<String, Object>> rhs) {
                                            String user_id1 = getHospitalId(lhs);
                                            String user_id2 = getHospitalId(rhs);
                                            return user_id1.compareTo(user_id2);

                                        }
                                    });
                                    fieldData.get(i).put("filedArr", filedArr);
                                    break;//跳出当前列表循环
                                }
                            }
                        }

                    }
                }
                initListView();
            } else {//模糊多选
                // Otherwise all picked doctors go into one cell: display parts "doctor standard
                // client " joined by commas, the whole doctor list in USRVAL2 and the ids in
                // USRVAL_ID.
                StringBuilder stringBuilder = new StringBuilder();
                for (int r = 0; r < select_doctor_list.size(); r++) {
                    Map<String, Object> stringObjectMap1 = select_doctor_list.get(r);
                    String doctor_name = JsonUtils.getMapStr(stringObjectMap1, "doctor_name");
                    String client_name = JsonUtils.getMapStr(stringObjectMap1, "client_name");
                    String standard_name = JsonUtils.getMapStr(stringObjectMap1, "standard_name");
                    StringUtil.append(stringBuilder, doctor_name + " " + standard_name + " " + client_name + " ", ",");
                }
                for (int i = 0; i < fieldData.size(); i++) {//group长度
                    ArrayList<ArrayList<Map<String, Object>>> filedArr = (ArrayList<ArrayList<Map<String, Object>>>) fieldData.get(i).get("filedArr");//group

                    if (filedArr == null) {
                        filedArr = new ArrayList<>();
                    }
                    for (int j = 0; j < filedArr.size(); j++) {//这里的j为索引值
                        if (groupPosition3.equals(i + "" + j)) {//childPosition为下标值
                            ArrayList<Map<String, Object>> arrayList_item = filedArr.get(j);
                            for (int l = 0; l < arrayList_item.size(); l++) {
                                Map<String, Object> stringObjectMap = arrayList_item.get(l);
                                int type = JsonUtils.getMapInt(stringObjectMap, "type");
                                //机构
                                if (type == 15 && childPosition == l) {
                                    stringObjectMap.put(BaseConstants.USRVAL2, select_doctor_list);
                                    stringObjectMap.put(BaseConstants.USRVAL, stringBuilder.toString());
                                    stringObjectMap.put("isEdit", "1");
                                    stringObjectMap.put(BaseConstants.USRVAL_ID, selectIds);

                                }
                            }
                            fieldData.get(i).put("filedArr", filedArr);
                            break;
                        }

                    }

                }
                initListView();


            }

        }

        // Closes the screen with finish, without the refresh that onBackPressed posts.
        if (event.getCode() == EC.FINISH) {//关闭界面
            finish();
        }


    }

    //获取一行中默认机构的id，用于排序
    private String getHospitalId(ArrayList<Map<String, Object>> maps) {
        // Returns the first USRVAL_ID entry of the default client cell, or "" when there is none
        // or its list is empty; when several cells qualify the last one wins.
        String hospital_id = "";
        for (int i = 0; i < maps.size(); i++) {
            int type = JsonUtils.getMapInt(maps.get(i), "type");
            int is_default = JsonUtils.getMapInt(maps.get(i), "is_default");
            if (is_default == 1 && (type == 15)) {
                ArrayList<String> USRVAL_ID = JsonUtils.getArrayStr(maps.get(i), BaseConstants.USRVAL_ID);
                if (USRVAL_ID.size() > 0) {
                    hospital_id = USRVAL_ID.get(0);
                }
            }
        }
        return hospital_id;
    }

    @Override
    public void onBackPressed() {
        // Every exit through back posts REPORT_LIST_REFRESH, including the one save triggers after
        // a successful submit.
        super.onBackPressed();
        EventBusUtil.sendEvent(new Event<>(EC.CRM.REPORT_LIST_REFRESH));
    }
}
