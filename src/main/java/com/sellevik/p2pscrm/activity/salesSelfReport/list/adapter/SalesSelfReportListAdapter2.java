/*
 * Renders each sales self-report as one horizontal row of fixed-width text cells that follows a
 * configurable column list. The two-argument bindData stores the report rows and column
 * definitions and triggers a refresh. For each row, onBindChildViewHolder first flattens the row's
 * "custom" entries into a lookup map keyed by template field id. It then walks the column list in
 * order, adding one or two cells per column depending on its type, and ends with status, filler
 * and time cells.
 */
package com.sellevik.p2pscrm.activity.salesSelfReport.list.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.WidgetUtils;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2psbase.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SalesSelfReportListAdapter2 extends BaseAdapter2 {


    /**
     * Report rows; the child at childPosition is read from here.
     */
    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Column definitions, each read for type, select_by, is_default, title and id (the template
     * field id that links to a row's custom entries).
     */
    private ArrayList<Map<String, Object>> titleList = new ArrayList<>();


    public SalesSelfReportListAdapter2(Context context) {
        super(context);

    }


    /**
     * The data is cast unchecked, so it must really be an ArrayList of maps. A null column list
     * becomes empty, which leaves each row with only the three trailing cells.
     */
    public <T> T bindData(T data, ArrayList<Map<String, Object>> array) {
        dataList = (ArrayList<Map<String, Object>>) data;
        titleList = array;
        if (titleList == null) titleList = new ArrayList<>();
        notifyDataChanged();
        return null;
    }

    @Override
    public <T> T bindData(T data) {
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childSize(dataList);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.linearlayout_hor;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // groupPosition is ignored; childPosition indexes dataList directly.
        Map<String, Object> m = dataList.get(childPosition);

        // getDimension returns pixels as a float, which is turned into a string and parsed to an
        // int cell width.
        int col_total_width = StringUtil.parseInt(ResUtils.getResources().getDimension(R.dimen.dp_120) + "");
        int row_height = StringUtil.parseInt(ResUtils.getResources().getDimension(R.dimen.dp_35) + "");


        String status = JsonUtils.getMapStr(m, "approval_status");
        ArrayList<Map<String, Object>> result = JsonUtils.getArray(m, "custom");
        // Keys are field ids, plus "hospital_name"-prefixed keys for customer fields; insertion
        // order is kept.
        Map<String, Object> cMap = new LinkedHashMap<>();
        for (int i = 0; i < result.size(); i++) {
            String crm_template_field_id = JsonUtils.getMapStr(result.get(i), "crm_template_field_id");
            String custom_value = JsonUtils.getMapStr(result.get(i), "custom_value");
            String type = JsonUtils.getMapStr(result.get(i), "type");
            // File fields store a list: file_information when the entry has it, otherwise the list
            // parsed from the custom_value JSON.
            if ("9".equals(type)) {//上传文件
                ArrayList _result = new ArrayList<>();
                if (result.get(i).containsKey("file_information")) {
                    _result = JsonUtils.getArray(result.get(i), "file_information");
                } else {
                    _result = JsonUtils.jsonToList2(custom_value);
                }
                cMap.put(crm_template_field_id, _result);
            } else if ("15".equals(type) || "105".equals(type))
            {
                String cname = JsonUtils.getMapStr(result.get(i), "client_name");
                String hname = JsonUtils.getMapStr(result.get(i), "hospital_name");
                // Customer fields store two values, e.g. field id 42 yields key "42" for the
                // client name and "hospital_name42" for the hospital name.
                cMap.put(crm_template_field_id, cname);
                cMap.put("hospital_name" + crm_template_field_id, hname);
            } else {
                cMap.put(crm_template_field_id, custom_value);
            }
        }
        LinearLayout linearLayout = (LinearLayout) holder.get(R.id.ll_container);
        // Holders are reused, so old cells must be cleared or a rebound row would keep the
        // previous row's cells.
        linearLayout.removeAllViews();

        Map<String, Object> dataMap = new LinkedHashMap<>();
        for (int i = 0; i < titleList.size(); i++) {
            Map<String, Object> m2 = titleList.get(i);
            int type = JsonUtils.getMapInt(m2, "type");
            int select_by = JsonUtils.getMapInt(m2, "select_by");
            int is_default = JsonUtils.getMapInt(m2, "is_default");
            String title = JsonUtils.getMapStr(m2, "title");
            String crm_template_field_id = JsonUtils.getMapStr(m2, "id");
            // A non-default customer column adds a client-name cell. A type 15 column with
            // select_by 2 also adds a hospital cell, taken from the row's top-level hospital_name
            // when default and from the prefixed key otherwise. A default type 105 column adds no
            // cell.
            if (type == 15 || type == 105) {//客户

                if (is_default != 1) {
                    linearLayout.addView(WidgetUtils.getItem(mContext, col_total_width, row_height, JsonUtils.getMapStr(cMap, crm_template_field_id),
                            false, null, null));

                }
                if (select_by == 2 && type == 15) {
                    if (is_default == 1) {
                        linearLayout.addView(WidgetUtils.getItem(mContext, col_total_width, row_height, JsonUtils.getMapStr(m, "hospital_name"),
                                false, null, null));
                    } else {
                        linearLayout.addView(WidgetUtils.getItem(mContext, col_total_width, row_height, JsonUtils.getMapStr(cMap, "hospital_name" + crm_template_field_id),
                                false, null, null));
                    }
                }
            } else if (type == 9) {//上传文件
                // The cell shows the file count in blue; tapping it previews the files from index
                // 0, or shows a toast with the column title when there are none.
                ArrayList dd = JsonUtils.getArray(cMap, crm_template_field_id);
                Map<String, Object> colorMap = new LinkedHashMap<>();
                colorMap.put("color", R.color.base_text_blue_color);
                View item = WidgetUtils.getItem(mContext, col_total_width, row_height, dd.size() + "",
                        false, colorMap, null);
                linearLayout.addView(item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dd.size() > 0) {
                            PictureUtils.previewBigImg(mContext, 0, dd);
                        } else {
                            ToastUtils.normal(title + "为空");
                        }
                    }
                });
            } else if (type == 18 && is_default == 1)
            {
                // For a default type 18 column, the value comes from the row's top-level
                // goods_dot, not from the custom map.
                String goods_dot = JsonUtils.getMapStr(m, "goods_dot");
                linearLayout.addView(WidgetUtils.getItem(mContext, col_total_width, row_height, goods_dot,
                        false, null, null));
            } else {
                linearLayout.addView(WidgetUtils.getItem(mContext, col_total_width, row_height, JsonUtils.getMapStr(cMap, crm_template_field_id),
                        false, null, null));
            }
        }

        String author_realname = JsonUtils.getMapStr(m, "fill_realname");//填写人
        String fill_quarter_name = JsonUtils.getMapStr(m, "fill_quarter_name");
        String submission_time = JsonUtils.getMapStr(m, "fill_time");//提交时间


        // Three cells follow every column cell: approval status, then filler name and quarter,
        // then fill time, with the last two at the wider dp_160 width.
        linearLayout.addView(WidgetUtils.getItem(mContext, col_total_width, row_height, getApprovalStatus(status),
                false, null, null));

        linearLayout.addView(WidgetUtils.getItem(mContext, StringUtil.parseInt(ResUtils.getResources().getDimension(R.dimen.dp_160) + ""), row_height, author_realname + " " + fill_quarter_name,
                false, null, null));

        linearLayout.addView(WidgetUtils.getItem(mContext, StringUtil.parseInt(ResUtils.getResources().getDimension(R.dimen.dp_160) + ""), row_height, submission_time,
                false, null, null));


    }

    /**
     * Maps status "1", "2" and "3" to the under-review, approved and returned labels; any other
     * value gives an empty cell.
     */
    String getApprovalStatus(String status) {

        switch (status) {
            case "1":
                return "审核中";
            case "2":
                return "已通过";
            case "3":
                return "退回";
        }

        return "";
    }

    /**
     * Left empty, so no item click listener is stored.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener) {
    }


}
