/*
 * Grouped-list adapter for the plan section of a visit detail. One header shows the visit's
 * progress icon and real visit date, and there is one child row per FileItemListModel. A child
 * whose id is -22 hosts a nested VisitDetailAdapter built from its "mTemplateFieldMap" list. The
 * assist-visit field lists one inflated row per assisting person. Other children show a field
 * label, content and a phone action. Neither bindData nor updateData refreshes the list, so a
 * refresh has to be triggered separately.
 */
package com.sellevik.p2pscrm.activity.visit.detail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.SystemUtil;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;

import java.util.ArrayList;
import java.util.Map;

public class VisitPlanAdapter extends BaseAdapter {
    private BaseActivity activity;
    private ArrayList<FileItemListModel> mModelArrayList = new ArrayList<>();
    private Map<String, Object> mVisitDetailMap;

    /**
     * The visit detail map is read by the header and passed to nested adapters. If it is null, the
     * header skips filling in its values.
     */
    public VisitPlanAdapter(Context context, Map<String, Object> map) {
        super(context);
        this.mVisitDetailMap = map;
        this.activity = (BaseActivity) context;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast; the same object is returned.
        this.mModelArrayList = (ArrayList) data;
        return data;
    }

    public void updateData(ArrayList<FileItemListModel> models) {
        this.mModelArrayList = models;
    }

    @Override
    public int getHeaderLayout(int i) {
        return R.layout.item_crm_visit_header;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder baseViewHolder, int i) {
        super.onBindHeaderViewHolder(baseViewHolder, i);
        TextView tvTemplateTitle = (TextView) baseViewHolder.get(R.id.tv_crm_template_title);
        ImageView ivProgress = (ImageView) baseViewHolder.get(R.id.iv_crm_visit_progress);
        RelativeLayout rlTemplateTitle = (RelativeLayout) baseViewHolder.get(R.id.rl_crm_visit_template_title);
        baseViewHolder.setVisible(R.id.ictv_crm_template_title_arrow, 8);
        // When the map is set, it must hold a "progress" map; if that key is missing, the cast
        // result is null and get throws NullPointerException.
        if (this.mVisitDetailMap != null) {
            IconUtils.setActivityProgressTypeDetail(ivProgress, "" + ((Map) this.mVisitDetailMap.get("progress")).get("progress_type"));
            tvTemplateTitle.setText("" + this.mVisitDetailMap.get("real_visit_date"));
        }
    }

    @Override
    public int getChildrenCount(int i) {
        ArrayList<FileItemListModel> models = this.mModelArrayList;
        if (models == null) {
            return 0;
        }
        return models.size();
    }

    @Override
    public int getChildLayout(int i) {
        return R.layout.item_widget_base_file_list_item5;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, int groupPosition, int childPosition) {
        LinearLayout llFieldContent = (LinearLayout) baseViewHolder.get(R.id.ll_item_filed_content);
        LinearLayout llFieldContent2 = (LinearLayout) baseViewHolder.get(R.id.ll_item_filed_content2);
        ImageView imgTel = (ImageView) baseViewHolder.get(R.id.img_tel);
        Map<String, Object> otherInfo = this.mModelArrayList.get(childPosition).getOtherInfo();
        if (this.mModelArrayList.get(childPosition).getId() == -22) {
            P2PSRecyclerView p2PSRecyclerView = (P2PSRecyclerView) baseViewHolder.get(R.id.prcl_item_field);
            ArrayList<Map<String, Object>> array = JsonUtils.getArray(otherInfo, "mTemplateFieldMap");
            // A fresh nested adapter is built on every bind of this row and shares the visit
            // detail map, so its fields always follow the current model.
            VisitDetailAdapter visitDetailAdapter = new VisitDetailAdapter(this.activity, this.mVisitDetailMap, 4);
            visitDetailAdapter.updateVisitDetail(array);
            visitDetailAdapter.setValGravity(5);
            visitDetailAdapter.setCls("" + JsonUtils.getMapStr(this.mVisitDetailMap, "cls"));
            p2PSRecyclerView.setAdapter(visitDetailAdapter);
            visitDetailAdapter.notifyDataChanged();
        } else {
            String field = this.mModelArrayList.get(childPosition).getField();
            baseViewHolder.setText(R.id.tv_item_crm_file_field, field);
            // Visible by default. It is switched off below only for the assist-visit field with at
            // least one entry.
            llFieldContent2.setVisibility(View.VISIBLE);
            ArrayList assistList = JsonUtils.getArray(otherInfo, "assistlist");
            // The row type is chosen by comparing the field text with the localized
            // assist_visit_people string.
            if (ResUtils.getString(R.string.assist_visit_people).equals(field) && assistList.size() > 0) {
                llFieldContent2.setVisibility(View.GONE);
                llFieldContent.setVisibility(View.VISIBLE);
                // Clears rows from an earlier bind before adding one per assistant, so a recycled
                // holder does not pile up duplicates.
                llFieldContent.removeAllViews();
                for (int index = 0; index < assistList.size(); index++) {
                    View memberRow = View.inflate(this.mContext, R.layout.item_activity_plan_member, null);
                    IconTextView ictvMember = (IconTextView) memberRow.findViewById(R.id.ictv_item_crm_activity_member);
                    ImageView imgMemberTel = (ImageView) memberRow.findViewById(R.id.img_tel);
                    String username = JsonUtils.getMapStr((Map) assistList.get(index), "username");
                    String displayName = JsonUtils.getMapStr((Map) assistList.get(index), "realname");
                    // realname is used by default and account_name whenever that key exists, even
                    // if its value is empty.
                    if (((Map) assistList.get(index)).containsKey("account_name")) {
                        displayName = JsonUtils.getMapStr((Map) assistList.get(index), "account_name");
                    }
                    // The text reads name, quarter and department, joined by single spaces.
                    ictvMember.setTextLeft(displayName + " " + JsonUtils.getMapStr((Map) assistList.get(index), "quarter_name") + " " + JsonUtils.getMapStr((Map) assistList.get(index), "department_name"));
                    ictvMember.setTextLeftColor(ResUtils.getColor(R.color.base_text_dark_grey_color));
                    // Each assistant's own tel icon is wired with that assistant's username.
                    SystemUtil.callPhone(imgMemberTel, username);
                    llFieldContent.addView(memberRow);
                }
            } else {
                // Other rows wire the holder's tel icon with the username from otherInfo.
                SystemUtil.callPhone(imgTel, JsonUtils.getMapStr(otherInfo, "username"));
                TextView tvFieldContent = (TextView) baseViewHolder.get(R.id.tv_item_crm_file_field_content);
                tvFieldContent.setText(this.mModelArrayList.get(childPosition).getFile_content());
                tvFieldContent.setHint(R.string.no);
            }
            int iconStr = this.mModelArrayList.get(childPosition).getIconStr();
            int iconColor = this.mModelArrayList.get(childPosition).getIconColor();
            // A zero icon or color leaves the view's current text or color unchanged.
            if (iconStr != 0) {
                baseViewHolder.setText(R.id.ptv_item_crm_field_icon, iconStr);
            }
            if (iconColor != 0) {
                baseViewHolder.setTextColor(R.id.ptv_item_crm_field_icon, ResUtils.getColor(iconColor));
            }
        }
    }

    @Override
    public boolean hasHeader(int i) {
        // Every group has a header, so the header layout above is always bound.
        return true;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    }
}
