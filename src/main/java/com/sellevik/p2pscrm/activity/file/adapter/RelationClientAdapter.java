/*
 * Binds related client maps from MyBaseAdapter's data list into rows that show a class icon, a
 * name, an address and an optional goods line. mCls is one class for the whole list, set by
 * setClass rather than read from each row. It decides the address label and whether the hospital
 * name replaces the address.
 */
package com.sellevik.p2pscrm.activity.file.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class RelationClientAdapter extends MyBaseAdapter<Map<String, Object>> {

    private String mCls;

    public RelationClientAdapter(Context mContext, List<Map<String, Object>> mData) {
        super(mContext, mData);
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_relation_client;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        Map<String, Object> tMap = data.get(childPosition);
        P2PSTextView stv_icon = (P2PSTextView) holder.get(R.id.stv_item_crm_hospital_file_icon);
        IconTextView ictv_title = (IconTextView) holder.get(R.id.ictv_crm_hospital_title);
        TextView tv_address = (TextView) holder.get(R.id.tv_address);
        TextView tv_goods = (TextView) holder.get(R.id.tv_goods);
        LinearLayout ll_goods = (LinearLayout) holder.get(R.id.ll_goods);
        // Unlike FileListAdapter, the row's cls is parsed to an int before the icon is chosen.
        IconUtils.setClassIcon(stv_icon, StringUtil.parseInt(tMap.get("cls") + ""), 0);
        ictv_title.setTextLeft(tMap.get("name") + "");
        // The location and address are joined with no separator.
        tv_address.setText(JsonUtils.getMapStr(tMap, "location") + JsonUtils.getMapStr(tMap, "address") + "");

        TextView tv_address_name = (TextView) holder.get(R.id.tv_address_name);

        if ("5".equals(mCls)) {
            tv_address_name.setText("地址:");
        }

        // This check runs after the "5" check, so for a patient class it overrides both the label
        // and the address text.
        if (BaseApplication.getInstance().is_patient(mCls)) {
            tv_address_name.setText("所属医院:");
            tv_address.setText(JsonUtils.getMapStr(tMap, "hospital_name"));
        }

        // 关联产品
        String key = "";
        // name_spec_dot wins when both keys exist.
        if (tMap.containsKey("name_spec_dot")) {
            key = "name_spec_dot";
        } else if (tMap.containsKey("name_spec")) {
            key = "name_spec";
        }

        // The goods row is hidden when neither key exists and shown otherwise.
        if (!tMap.containsKey("name_spec_dot") && !tMap.containsKey("name_spec")) {
            ll_goods.setVisibility(View.GONE);
        } else {
            ll_goods.setVisibility(View.VISIBLE);
            tv_goods.setText(JsonUtils.getMapStr(tMap, key));
            // Long product text is cut to two lines that end in an ellipsis.
            tv_goods.setMaxLines(2);
            tv_goods.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    /**
     * Does not refresh the list, so call it before rows bind.
     */
    public void setClass(String cls) {
        mCls = cls;
    }
}
