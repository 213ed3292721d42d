/*
 * Lists label/value lines from a list of field maps, one row per map, each drawn as "title:value"
 * in a single text view. A map whose type is "6" holds a JSON object in option_text, and its row
 * shows that object's telCode and tel joined by a hyphen. Every other row passes option_text
 * through StringUtil.checkVal.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.google.gson.JsonObject;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class ShowContactdapter extends BaseAdapter {

    ArrayList<Map<String, Object>> field = new ArrayList<>();

    public ShowContactdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T list) {
        field = (ArrayList<Map<String, Object>>) list;
        return null;
    }

    @Override
    public int getChildrenCount(int i) {
        // A null list gives zero rows, so binding null does not fail here.
        return field == null ? 0 : field.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.widget_item_text_ver_center3;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int gp, int cp) {
        Map map = field.get(cp);
        // Concatenating with "" turns a missing key into the text "null" instead of throwing.
        String title = "" + map.get("title");
        String value = "" + map.get("option_text");
        // Type is compared as text, so both an Integer 6 and the string "6" match.
        if ("6".equals("" + map.get("type"))) {

            JsonObject jsonObject = JsonUtils.init(value);
            String tel = JsonUtils.getJsonElement(jsonObject, "tel");
            String telCode = JsonUtils.getJsonElement(jsonObject, "telCode");

            baseViewHolder.setText(R.id.tv_widget_list_ver_center_text, title + ":" + telCode + "-" + tel);
        } else {
            baseViewHolder.setText(R.id.tv_widget_list_ver_center_text, title + ":" + StringUtil.checkVal(value));
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    }
}
