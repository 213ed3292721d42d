/*
 * Shows each appeal-count record, which is a map of server fields, as a card holding two lists of
 * fields. bindData swaps in the record list and refreshes, and getChildrenCount sizes the children
 * from that list. onBindChildViewHolder turns one record into title/value pairs with fromMap, and
 * setItem inflates those pairs as rows into two containers. A marker image is shown when the
 * record's flow_temp_id is empty.
 */
package com.sellevik.p2pscrm.activity.flowAppeal.detail.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlowAppealCountAdapter extends BaseAdapter2 {

    /**
     * Records set by bindData. The reference is stored as given, not copied, so this is the
     * caller's own list.
     */
    private ArrayList<Map<String, Object>> allList = new ArrayList<>();

    public FlowAppealCountAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T model) {
        // Unchecked cast: the model must be an ArrayList of maps, or a ClassCastException is
        // thrown here. A null model is accepted and yields zero children. The method always
        // returns null.
        allList = (ArrayList<Map<String, Object>>) model;
        notifyDataChanged();
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return allList == null ? 0 : allList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_flow_appeal_count;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {

        // groupPosition is not used; the record is picked by childPosition alone.
        Map<String, Object> object = allList.get(childPosition);

        CardView cv_item_count = (CardView) holder.get(R.id.cv_item_count);
        IconTextView ictv_expand = (IconTextView) holder.get(R.id.ictv_expand);
        LinearLayout ll_show_filed = (LinearLayout) holder.get(R.id.ll_show_filed);
        LinearLayout ll_show_hide_filed = (LinearLayout) holder.get(R.id.ll_show_hide_filed);

        // Primary rows, in insertion order: purchase, superior_client_name and client_name.
        ArrayList<Map<String, Object>> showList = new ArrayList<>();
        showList.add(fromMap("销售数量", JsonUtils.getMapStr(object, "purchase")));
        showList.add(fromMap("上级供应商", JsonUtils.getMapStr(object, "superior_client_name")));
        showList.add(fromMap("流向单位", JsonUtils.getMapStr(object, "client_name")));

        ArrayList<Map<String, Object>> hideList = new ArrayList<>();
        hideList.add(fromMap("流向ID", JsonUtils.getMapStr(object, "flow_temp_id")));
        hideList.add(fromMap("日期", JsonUtils.getMapStr(object, "flow_date")));
        hideList.add(fromMap("产品名称", JsonUtils.getMapStr(object, "goods_name")));
        hideList.add(fromMap("产品规格", JsonUtils.getMapStr(object, "goods_spec")));
        hideList.add(fromMap("流向单位省份", JsonUtils.getMapStr(object, "province_name")));

        // Both containers are rebuilt on every bind because setItem clears them first; otherwise a
        // recycled holder would pile up rows from earlier records.
        setItem(ll_show_filed, showList);
        setItem(ll_show_hide_filed, hideList);
        String type = JsonUtils.getMapStr(object,"type");

        // An empty flow_temp_id shows the missing-flow marker. The else branch hides it again so
        // that a recycled holder does not keep a marker from a previous record.
        if (StringUtil.isEmpty(JsonUtils.getMapStr(object,"flow_temp_id"))) {
            holder.setVisible(R.id.iv_item_miss_flow,View.VISIBLE);
        } else {
            holder.setVisible(R.id.iv_item_miss_flow,View.GONE);
        }
        // The secondary field list is made visible on every bind.
        ll_show_hide_filed.setVisibility(View.VISIBLE);

    }
    /**
     * Maps type codes 1, 2 and 3 to their reason labels; any other code gives an empty string.
     */
    private String getType(String type) {
        String typeResult = "";
        switch(type) {
            case "1":
                typeResult = "数量不对";
                break;
            case "2":
                typeResult = "信息不对";
                break;
            case "3":
                typeResult = "流向数据缺失";
                break;
        }
        return typeResult;
    }

    private void setItem(LinearLayout linear, ArrayList<Map<String, Object>> list) {

        linear.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            Map item = (Map) list.get(i);
            View view = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = (TextView) view.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = (TextView) view.findViewById(R.id.tv_item_crm_file_field_content);

            // Each row title is set to 15sp and recolored here, which overrides the defaults of
            // the shared row layout.
            tv_item_crm_file_field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            tv_item_crm_file_field.setTextColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
            tv_item_crm_file_field_content.setTextColor(ResUtils.getColor(R.color.base_text_black_color));

            tv_item_crm_file_field.setText(JsonUtils.getMapStr(item, "title"));
            tv_item_crm_file_field_content.setText(JsonUtils.getMapStr(item, "val"));

            linear.addView(view);
        }
    }

    /**
     * Builds one row entry. setItem reads back exactly the keys title and val, so both places must
     * change together; LinkedHashMap keeps title ahead of val.
     */
    private Map<String, Object> fromMap(String title, String val) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("title", title); //字段
        map.put("val", val);     //内容
        return map;
    }
}
