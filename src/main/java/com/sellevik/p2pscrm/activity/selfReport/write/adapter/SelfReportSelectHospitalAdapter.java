/*
 * Lists hospitals as rows showing name, full address, products and a fill-status badge, and sends
 * each tapped row to the report-writing screen. The three-argument bindData stores the class and
 * report date id that the row listener later puts in its bundle; until it runs, the bundle carries
 * empty strings, and the one-argument form keeps the previous values. Row taps are handled only by
 * the listener attached in onBindChildViewHolder.
 */
package com.sellevik.p2pscrm.activity.selfReport.write.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.selfReport.write.SelfReportSelectHospitalActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class SelfReportSelectHospitalAdapter extends BaseAdapter2 {

    private ArrayList<Map<String, Object>> dataList = new ArrayList<>();
    /**
     * Package-private so the row listener can navigate through it; the context must be a
     * SelfReportSelectHospitalActivity or the constructor's cast throws.
     */
    SelfReportSelectHospitalActivity mActivity;
    /**
     * Both stay empty strings until the three-argument bindData sets them.
     */
    String cls = "";
    String report_date_id = "";

    public SelfReportSelectHospitalAdapter(Context context) {
        super(context);
        mActivity = (SelfReportSelectHospitalActivity) context;
    }

    /**
     * Does nothing, so a listener passed here never receives clicks.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener2 onItemClickListener2) {

    }

    @Override
    public <T> T bindData(T t) {
        dataList = (ArrayList<Map<String, Object>>) t;
        notifyDataChanged();
        return null;
    }

    public <T> T bindData(T t, String cls, String report_date_id) {
        dataList = (ArrayList<Map<String, Object>>) t;
        this.cls = cls;
        this.report_date_id = report_date_id;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_self_report_select_hospital;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        Map<String, Object> data = dataList.get(childPosition);
        ImageView image_status = (ImageView) baseViewHolder.get(R.id.iv_item_status);
        IconTextView ictv_crm_hospital_title = (IconTextView) baseViewHolder.get(R.id.ictv_crm_hospital_title);
        P2PSTextView stv_item_crm_hospital_file_icon = (P2PSTextView) baseViewHolder.get(R.id.stv_item_crm_hospital_file_icon);
        TextView tv_item_crm_address = (TextView) baseViewHolder.get(R.id.tv_item_crm_address);
        TextView tv_item_crm_goods = (TextView) baseViewHolder.get(R.id.tv_item_crm_goods);
        LinearLayout ll_item_crm_hospital_file = baseViewHolder.get(R.id.ll_item_crm_hospital_file);
        String goods_name_dot = JsonUtils.getMapStr(data, "goods_name_dot");
        ictv_crm_hospital_title.setText(JsonUtils.getMapStr(data, "client_name"));
        // Location and address are joined with no separator, so "A" and "B" show as "AB".
        tv_item_crm_address.setText(JsonUtils.getMapStr(data, "location") + JsonUtils.getMapStr(data, "address"));
        tv_item_crm_goods.setText(goods_name_dot);
        // The same cls also goes into the navigation bundle, so the icon and the destination use
        // one class value.
        IconUtils.setClassIcon(stv_item_crm_hospital_file_icon, cls, 0);
        String is_fill = JsonUtils.getMapStr(data, "is_fill");
        // Reset to visible first so a reused view that the default branch hid shows its badge
        // again.
        image_status.setVisibility(View.VISIBLE);
        // "0" shows the unfilled badge, "1" the incomplete badge, and any other value hides the
        // badge while keeping its space.
        switch (is_fill) {
            case "0":
                Glide.with(mContext).load(R.drawable.icon_label_unfilled).into(image_status);
                break;
            case "1":
                Glide.with(mContext).load(R.drawable.icon_label_incomplete).into(image_status);
                break;
            default:
                image_status.setVisibility(View.INVISIBLE);
                break;
        }
        ll_item_crm_hospital_file.setOnClickListener(new SelfReportSelectHospitalAdapter$1(this, goods_name_dot, data));
    }
}
