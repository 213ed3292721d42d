/*
 * Shows a list of hospital records, each a map, as the rows of one group and reports a tapped row
 * to a registered item listener. bindData swaps in the list, getChildrenCount sizes the group from
 * it, and onBindChildViewHolder fills each row from the map at that position. A tap on a row goes
 * through HospitalClickListener, which throttles repeat taps and then passes the class icon, the
 * position and the map on.
 */
package com.sellevik.p2pscrm.activity.file.create.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class CreateDoctorSelectHospitalAdapter extends BaseAdapter2 {

    /**
     * Package-visible so HospitalClickListener can read it when a tap happens; while it is null,
     * taps are ignored.
     */
    OnItemClickListener2 mOnItemClickListener2;
    private ArrayList<Map<String, Object>> clientPage = new ArrayList<Map<String, Object>>();

    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {
        this.mOnItemClickListener2 = onItemClickListener2;
    }

    public CreateDoctorSelectHospitalAdapter(Context context) {
        super(context);
    }


    @Override
    public <T> T bindData(T object) {
        // This is an unchecked cast, so anything other than a list of maps fails here; null is
        // allowed and leaves the group empty.
        clientPage = (ArrayList<Map<String, Object>>) object;
        notifyDataChanged();
        return null;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return clientPage == null ? 0 : clientPage.size();
    }


    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_belong_history_select_client;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {
        Map obj = (Map) clientPage.get(childPosition);
        LinearLayout ll_crm_item_select_client = (LinearLayout) holder.get(R.id.ll_crm_item_select_client);
        ImageView iv_cls = (ImageView) holder.get(R.id.iv_cls);
        IconTextView ictv_crm_hospital_name = (IconTextView) holder.get(R.id.ictv_crm_hospital_name);
        TextView tv_crm_hospital_address = (TextView) holder.get(R.id.tv_crm_hospital_address);
        ImageView iv_third_platform = holder.get(R.id.iv_third_platform);
        // The status icon of the shared row layout is hidden on every bind.
        holder.setVisible(R.id.icon_status, View.GONE);

        Map map = obj;
        IconUtils.setClassIcon(iv_cls, map.get("cls") + "", 0);

        // A non-empty level is wrapped in parentheses, so "3A" becomes "(3A)"; otherwise nothing
        // is shown after the name.
        String level = "" + JsonUtils.getMapStr(map, "level");
        if (StringUtil.isNotEmpty(level)) {
            level = "(" + level + ")";
        } else {
            level = "";
        }
        ictv_crm_hospital_name.setTextLeft(map.get("name") + "");
        ictv_crm_hospital_name.setTextRight(level);
        tv_crm_hospital_address.setText("地址:" + JsonUtils.getMapStr(map, "location") + " " + JsonUtils.getMapStr(map, "address"));

        // The listener captures this bind's position and map, so a reused row reports the record
        // it shows now.
        ll_crm_item_select_client.setOnClickListener(new HospitalClickListener(this, iv_cls, childPosition, obj));

        // Visibility is set both ways because rows are reused. An id that is empty or "0" hides
        // the badge, while "12" shows it.
        if (StringUtil.isEmpty(map.get("third_platform_id") + "") || "0".equals(map.get("third_platform_id") + "")) {
            iv_third_platform.setVisibility(View.GONE);
        } else {
            iv_third_platform.setVisibility(View.VISIBLE);
        }

    }

}
