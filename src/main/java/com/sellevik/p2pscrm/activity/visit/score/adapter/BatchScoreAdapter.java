/*
 * Renders each visit record, a map from the bound list, as one selectable card with a checkbox, a
 * customer-type icon, a title line and a nested field list built row by row from the map's keys.
 * onBindChildViewHolder does all the mapping. It picks labels and extra rows by string flags such
 * as doctor_id, cls, person_type and progress, then hands the rows to a VisitListFieldAdapter.
 * Selection lives in selectVisit, keyed by visit id. A tap on the field list or on the card
 * toggles that id, calls notifyDataChanged so the checkboxes redraw, then passes the whole map to
 * the listener set with setOnItemClickListener; with no listener set, taps change nothing.
 */
package com.sellevik.p2pscrm.activity.visit.score.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.visit.list.adapter.VisitListFieldAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.VisitListFieldModel;
import com.sellevik.p2pswidget.utils.DayUtils;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拜访列表
 */
public class BatchScoreAdapter extends BaseAdapter2 {

    /**
     * Each entry is one visit map. bindData swaps this reference, and getChildrenCount and
     * onBindChildViewHolder both read it by childPosition.
     */
    private ArrayList<Map<String, Object>> list = new ArrayList<>();
    OnItemClickListener2 mClickListener2;
    /**
     * Selected visits, keyed by the id string, with the row maps as values. setSelectVisit can
     * replace it with a caller's map, which later toggles then change in place.
     */
    Map<String, Object> selectVisit = new HashMap<>();


    public BatchScoreAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mClickListener2 = listener;
    }

    @Override
    public <T> T bindData(T data) {
        // Input that is not an ArrayList is ignored and the old list stays, yet the refresh still
        // runs. Elements are only assumed to be maps when they are read. The method always returns
        // null.
        if (data instanceof ArrayList) {
            list = (ArrayList<Map<String, Object>>) data;
        }
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns the same count for every groupPosition.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_visit_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder helper, int groupPosition, int childPosition) {
        final Map listMap = list.get(childPosition);
        // A missing id becomes the text "null" through string concatenation, so every such row
        // shares one selection key.
        final String id = "" + listMap.get("id");   //拜访ID

        String cls = "" + listMap.get("cls");      //客户类型

        AppCompatCheckBox cbItemVisitList = helper.get(R.id.cb_item_visit_list);
        View view_click = helper.get(R.id.view_click);
        // The checkbox is shown on every row this adapter binds.
        cbItemVisitList.setVisibility(View.VISIBLE);

        //客户类型
        IconUtils.setClassIcon((IconTextView) helper.get(R.id.ictv_item_visit_list_item_icon), cls, 0);

        //标题
        IconTextView ictv_item_visit_list_item_title = helper.get(R.id.ictv_item_visit_list_item_title);
        //客户名称 dot
        if ("0".equals("" + listMap.get("doctor_id"))) {

            // Only an exact "0" doctor_id takes this customer path; a missing doctor_id
            // concatenates to "null" and falls to the doctor branch. AppConfig.isQZCustomer(cls)
            // decides whether qz_client_name or client_name is shown.
            if (AppConfig.isQZCustomer(cls)) {
                String qz_client_name = "" + listMap.get("qz_client_name");
                ictv_item_visit_list_item_title.setTextLeft(StringUtil.checkVal(qz_client_name));
            } else {
                String client_name = "" + listMap.get("client_name");   //客户名称
                ictv_item_visit_list_item_title.setTextLeft(StringUtil.checkVal(client_name));
            }
            //客户级别 dot
            if ("6".equals(cls)) {
                // cls "6" shows the owner company after four spaces in bold black, while other
                // classes show the level as "(A)" in normal grey. Both branches set both color and
                // style because a reused holder keeps the previous row's styling.
                ictv_item_visit_list_item_title.textRightColor(ResUtils.getColor(R.color.base_text_black_color));
                ictv_item_visit_list_item_title.textRightStyle(Typeface.BOLD);
                String owner_company_name = "" + listMap.get("owner_company_name");   //所属公司
                ictv_item_visit_list_item_title.setTextRight(StringUtil.isNotEmpty(owner_company_name) ? "    " + owner_company_name : "");

            } else {
                ictv_item_visit_list_item_title.textRightStyle(Typeface.NORMAL);
                ictv_item_visit_list_item_title.textRightColor(ResUtils.getColor(R.color.base_text_grey_color));
                String level = "" + listMap.get("level");   //客户级别
                ictv_item_visit_list_item_title.setTextRight(StringUtil.isNotEmpty(level) ? "(" + level + ")" : "");
            }
        } else {
            //医生姓名 dot
            String doctor_name = "" + listMap.get("doctor_name");   //医生姓名
            ictv_item_visit_list_item_title.setTextLeft(doctor_name);

            String doctor_title = "" + listMap.get("doctor_title");   //职务
            String standard_name = "" + listMap.get("standard_name");   //标准名称
            // Both parts are always wrapped, so title "X" and standard "Y" give "(X   Y)".
            ictv_item_visit_list_item_title.setTextRight("(" + doctor_title + "   " + standard_name + ")");
        }

        //计划状态
        String progress = "" + ((Map) listMap.get("progress")).get("Progress_type");
        ImageView iv_item_visit_list_item_progress = helper.get(R.id.iv_item_visit_list_item_progress);

        //字段列表
        P2PSRecyclerView prcl_item_visit_list_item_field = helper.get(R.id.prcl_item_visit_list_item_field);

        // progress comes from the nested progress map's Progress_type key, so the cast above fails
        // if progress is absent or not a Map. The same value also gates the proposal, custom and
        // expiry rows below.
        VisitListFieldAdapter visitListFieldAdapter = new VisitListFieldAdapter(mContext, progress);

        ArrayList<VisitListFieldModel> visitListFieldModelList = new ArrayList<>();

        if ("0".equals("" + listMap.get("doctor_id"))) {
            String client_name = "" + listMap.get("client_name");   //客户名称
            // Only for customer rows: the first field row repeats client_name under the
            // belong_hospital1 label.
            visitListFieldModelList.add(new VisitListFieldModel(ResUtils.getString(R.string.belong_hospital1), null, client_name, 0, 0, "0", "0", "-1", 0));
        }

        // is_home_visit and score travel only with the visit date row. LinkedTreeMap keeps them in
        // insertion order.
        Map<String, Object> extendInfo = new LinkedTreeMap<>();

        //是否是家庭拜访
        String is_home_visit = JsonUtils.getMapStr(listMap, "is_home_visit");
        extendInfo.put("is_home_visit", is_home_visit);

        //拜访评分
        String score = JsonUtils.getMapStr(listMap, "score");
        extendInfo.put("score", score);

        //拜访日期
        String real_visit_date = "" + listMap.get("real_visit_date");
        String type = "" + listMap.get("type");

        String temporary_type = "" + listMap.get("temporary_type");
        String is_hospital_visit = "" + listMap.get("is_hospital_visit");
        String is_fill_sign = "" + listMap.get("is_fill_sign");

        // type and temporary_type are converted with StringUtil.parseInt, while the hospital and
        // sign flags pass as strings.
        visitListFieldModelList.add(new VisitListFieldModel(ResUtils.getString(R.string.visit_date_dot), extendInfo, real_visit_date, StringUtil.parseInt(type), StringUtil.parseInt(temporary_type), is_hospital_visit, is_fill_sign, "0", 0));

        //执行人
        String person_type = "" + listMap.get("person_type");  //人员类型
        // Both branches show the same realname plus quarter_name text, such as "A B"; person_type
        // "2" only changes the label.
        if ("2".equals(person_type)) {
            String xPeople = listMap.get("realname") + " " + listMap.get("quarter_name");  //完成人
            visitListFieldModelList.add(new VisitListFieldModel(ResUtils.getString(R.string.x_people_dot), null, xPeople, 0, 0, "0", "0", "-1", 1));
        } else {
            String executive_people = listMap.get("realname") + " " + listMap.get("quarter_name");  //完成人
            visitListFieldModelList.add(new VisitListFieldModel(ResUtils.getString(R.string.executive_people_dot), null, executive_people, 0, 0, "0", "0", "-1", 1));
        }


        if ("3".equals(progress)) {
            String supervisor_name = listMap.get("proposal_count") + "";  //建议数量
            // The proposal count appears as " (2)" for a count of 2, and only for progress "3".
            visitListFieldModelList.add(new VisitListFieldModel(ResUtils.getString(R.string.leadership_advice_dot), null, " (" + supervisor_name + ")", 0, 0, "0", "0", "-1", 1));

        }

        List<Map<String, String>> custom = (List<Map<String, String>>) listMap.get("custom");
        // Custom fields are rendered only for progress "3". Any other progress replaces them with
        // an empty list, and a null custom is skipped by the next check.
        if (!"3".equals(progress)) {
            custom = new ArrayList<>();
        }
        if (custom != null && custom.size() > 0) {
            for (int i = 0; i < custom.size(); i++) {
                // Each entry must be an ArrayMap or the cast throws. A type stored as "9.0"
                // becomes "9" and "11.0" becomes "11", so the switch cases match.
                String mapType = "" + ((ArrayMap) custom.get(i)).get("type");
                if (mapType.contains(".")) {
                    mapType = mapType.replace(".0", "");
                }
                String title = "" + ((ArrayMap) custom.get(i)).get("title");
                String custom_value = "" + ((ArrayMap) custom.get(i)).get("custom_value");
                String show = StringUtil.checkValDot("" + ((ArrayMap) custom.get(i)).get("is_show"));
                // Only fields whose is_show is "1" after checkValDot add rows. Hidden ones still
                // advance i, so the i + 2 argument follows the position in custom, not the row
                // count.
                if ("1".equals(show)) {
                    // Types 1 to 8 show custom_value as plain text, 9 shows an image count, and 11
                    // shows a range and a duration. Any other type, such as 10, adds nothing.
                    switch (mapType) {
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                        case "5":
                        case "6":
                        case "7":
                        case "8":
                            visitListFieldModelList.add(new VisitListFieldModel(title + ":", null, custom_value, 0, 0, "0", "0", "0", i + 2));
                            break;

                        case "9":
                            ArrayList files = new ArrayList<>();
                            ArrayList file_information = (ArrayList) ((ArrayMap) custom.get(i)).get("file_information");

                            // With no file_information, the field adds no row at all.
                            if (file_information == null) {
                                break;
                            }

                            // The value shows the file count, so three files give "3张". The
                            // entries are copied into a fresh list handed to setPic.
                            VisitListFieldModel visitListFieldModel = new VisitListFieldModel(title + ":", null, file_information.size() + "张", 0, 0, "0", "0", "-1", i + 2);

                            if (file_information != null)
                                files.addAll(file_information);

                            visitListFieldModel.setPic(files);
                            visitListFieldModelList.add(visitListFieldModel);
                            break;

                        case "11":
                            // A colon in the value marks a time range, which selects the hour unit
                            // here and parse type "3" below.
                            String unit = custom_value.contains(":") ? "小时" : "天";
                            String timeInterval;
                            String input = custom_value;
                            // Values without a comma add neither the date row nor the duration
                            // row.
                            if (input.contains(",")) {
                                String[] dateArry = input.split(",");
                                String date = "";
                                // split drops trailing empty strings. "a,b" gives 2 parts: date
                                // "a,b" and a computed duration. "a,b,5" gives 3 parts: an empty
                                // date and duration "5" plus the unit. "a," gives 1 part: date "a"
                                // and an empty duration.
                                if (dateArry.length == 2) {
                                    date = dateArry[0] + "," + dateArry[1];
                                }
                                if (dateArry.length == 1) {
                                    date = dateArry[0];
                                }


                                visitListFieldModelList.add(new VisitListFieldModel(title + ":", null, date, 0, 0, "0", "0", "-1", i + 2));

                                String timeLong = "";

                                if (dateArry.length == 3) {

                                    timeLong = dateArry[2] + unit;

                                } else if (dateArry.length == 2) {
                                    // The parse type is "3" when there is a colon. Otherwise it is
                                    // "2" when the first part is longer than 7 characters, as
                                    // "yyyy-MM-dd" (10), and "1" for a form like "yyyy-MM" (7).
                                    timeLong = gettimeInterval(dateArry[0], dateArry[1], custom_value.contains(":") ? "3" : (dateArry[0].length() > 7 ? "2" : "1"));

                                }

                                // The duration row uses the same i + 2 argument as its date row.
                                visitListFieldModelList.add(new VisitListFieldModel("时长:", null, timeLong, 0, 0, "0", "0", "-1", i + 2));
                            }


                            break;
                        default:


                            break;
                    }
                }
            }
        }

        // Progress "4" appends the expiration_reason row after any custom rows.
        if ("4".equals(progress)) {
            String expiration_reason = "" + listMap.get("expiration_reason");  //过期原因
            visitListFieldModelList.add(new VisitListFieldModel(ResUtils.getString(R.string.expired_dot), null, expiration_reason, 0, 0, "0", "0", "-1", 2));

        }

        // The checked state is set both ways on every bind, since a reused checkbox keeps its
        // previous state.
        if (selectVisit.containsKey(id)) {
            cbItemVisitList.setChecked(true);
        } else {
            cbItemVisitList.setChecked(false);
        }
        visitListFieldAdapter.bindData(visitListFieldModelList);

        prcl_item_visit_list_item_field.setAdapter(visitListFieldAdapter);

        // A new listener is made on each bind, capturing this row's id, map and childPosition. It
        // applies the same toggle as RowClickListener, but without going through the throttle.
        visitListFieldAdapter.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int groupPosition, Object data) {
                if (mClickListener2 != null) {

                    if (selectVisit.containsKey(id)) {
                        JsonUtils.delMapElement(selectVisit, id);
                    } else {
                        selectVisit.put(id, listMap);
                    }
                    // The refresh runs before the callback so the checkbox follows the change. The
                    // callback receives the live selectVisit map itself.
                    notifyDataChanged();
                    mClickListener2.onItemClick(view, childPosition, selectVisit);
                }
            }
        });

        // The card and view_click share one listener, whose clicks pass through
        // RepeatClickAspect.throttleClick.
        RowClickListener rowClickListener = new RowClickListener(this, id, listMap, childPosition);

        helper.get(R.id.cv_item_crm_visit_list).setOnClickListener(rowClickListener);
        view_click.setOnClickListener(rowClickListener);


    }

    /**
     * Keeps the caller's map reference and refreshes so the checkboxes match it.
     */
    public void setSelectVisit(Map<String, Object> selectVisit2) {
        this.selectVisit = selectVisit2;
        notifyDataChanged();
    }

    /**
     * type picks the parse pattern: "1" is yyyy-MM, "3" is yyyy-MM-dd HH:mm, and anything else is
     * yyyy-MM-dd. Type "3" asks DayUtils.millTOHour_Date for mode 1 and appends 小时; other types
     * use mode 2 and append 天.
     */
    private String gettimeInterval(String beginTime, String endTime, String type) {

        String parsePatter = "yyyy-MM-dd";
        switch (type) {
            case "1":
                parsePatter = "yyyy-MM";
                break;
            case "2":
                parsePatter = "yyyy-MM-dd";
                break;
            case "3":
                parsePatter = "yyyy-MM-dd HH:mm";
                break;
            default:
                break;
        }


        long timelong1 = TimeUtils.string2Millis(beginTime, parsePatter);
        long timelong2 = TimeUtils.string2Millis(endTime, parsePatter);

        if ("3".equals(type)) {
            String hour_Date = DayUtils.millTOHour_Date(timelong1, timelong2, 1);
            return hour_Date + "小时";
        } else {
            String hour_Date = DayUtils.millTOHour_Date(timelong1, timelong2, 2);
            return hour_Date + "天";
        }
    }

}
