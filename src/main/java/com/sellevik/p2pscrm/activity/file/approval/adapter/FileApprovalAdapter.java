/*
 * Supplies the rows of the file approval list to the grouped BaseAdapter. Each child is a map from
 * the list passed to bindData, shown with a category icon, a status label, a title and a submitter
 * line, plus activity fields for category 11. A header with the total count appears only when
 * setHeadCount received a non-empty value other than "0". Tapping a row goes through
 * ApprovalItemClickListener, which reads the same list and calls the listener from
 * setOnItemClickListener. getCategory and setItemIcon are static and are also used by
 * FileBatchApprovalAdapter.
 */
package com.sellevik.p2pscrm.activity.file.approval.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class FileApprovalAdapter extends BaseAdapter {

    /**
     * Package-visible so that ApprovalItemClickListener can read the clicked row; bindData
     * replaces the reference rather than filling this list.
     */
    ArrayList<Map<String, Object>> approvalPag = new ArrayList<>();
    OnItemClickListener mListener;
    private String totalCount;
    private int mScene;

    public FileApprovalAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: an argument that is not a list fails here with ClassCastException, while
        // null is kept and getChildrenCount then reports zero rows.
        approvalPag = (ArrayList<Map<String, Object>>) data;

        notifyDataChanged();

        return data;
    }

    @Override
    public boolean hasHeader(int group) {
        // For example, null, "" or "0" hides the header, and "12" shows it.
        return !"0".equals(totalCount) && !StringUtil.isEmpty(totalCount);
    }

    @Override
    public int getHeaderLayout(int group) {
        return R.layout.layout_file_head3;
    }

    /**
     * Stored as given; hasHeader and the header text read it the next time the header is laid out.
     */
    public void setHeadCount(String s) {
        totalCount = s;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int group) {
        super.onBindHeaderViewHolder(holder, group);
        TextView text = (TextView) holder.get(R.id.tv_crm_total_file_num);
        text.setText(ResUtils.formatString(R.string.total_approval_format, StringUtil.checkVal(totalCount)));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getChildrenCount(int group) {
        return approvalPag == null ? 0 : approvalPag.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_file_approval;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int group, final int child) {

        IconTextView ictv_item_icon = (IconTextView) holder.get(R.id.ictv_crm_item_file_approval_icon);
        IconTextView ictv_item_title = (IconTextView) holder.get(R.id.ictv_crm_item_file_approval_title);
        IconTextView ictv_item_person = (IconTextView) holder.get(R.id.ictv_crm_item_file_approval_person);
        ImageView iv_status = (ImageView) holder.get(R.id.iv_file_status);
        // Concatenating onto an empty string turns a missing category into the text null, which
        // gives status drawable 0 from getCategory and the generic cls icon from setItemIcon.
        final String category = ("" + approvalPag.get(child).get("category"));
        setItemIcon(ictv_item_icon, mScene, category, "" + approvalPag.get(child).get("cls"));
        String scene = "" + approvalPag.get(child).get("approval_scene");
        int stateIcon = getCategory(category);

        ictv_item_title.setTextLeft("" + approvalPag.get(child).get("content"));
        iv_status.setBackgroundResource(stateIcon);

        // Both extra lines are hidden first because holders are recycled; only the category 11
        // branch below shows them again.
        holder.setVisible(R.id.ictv_crm_item_file_approval_1, View.GONE);
        holder.setVisible(R.id.ictv_crm_item_file_approval_2, View.GONE);

        String quarterName = JsonUtils.getMapStr(approvalPag.get(child), "quarter_name");
        String realname = JsonUtils.getMapStr(approvalPag.get(child), "realname");

        // Every row gets the submitter line first, so scene 3 and categories with no branch below
        // keep it.
        ictv_item_person.setText(ResUtils.formatString(R.string.submitter_dot_format, realname + " " + quarterName));

        // Scene 3 skips the per-category layout; setScene has to be called before binding for it
        // to take effect.
        if (mScene != 3) {
            if ("1".equals(category) || "2".equals(category) || "3".equals(category) || "7".equals(category)) {
                ictv_item_person.setText(ResUtils.formatString(R.string.submitter_dot_format, realname + " " + quarterName));
            } else if ("11".equals(category)) {
                // Category 11 puts the activity date on the person line and shows the form title
                // and member lines.
                ictv_item_person
                        .setTextLeft(ResUtils.getString(R.string.activity_time) + "       ");
                ictv_item_person.setTextRight(StringUtil.checkVal("" + approvalPag.get(child).get("activity_date")));
                IconTextView ictv_item_1 = (IconTextView) holder.get(R.id.ictv_crm_item_file_approval_1);
                IconTextView ictv_item_2 = (IconTextView) holder.get(R.id.ictv_crm_item_file_approval_2);

                holder.setVisible(R.id.ictv_crm_item_file_approval_1, View.VISIBLE);
                holder.setVisible(R.id.ictv_crm_item_file_approval_2, View.VISIBLE);

                ictv_item_1.setTextLeft(ResUtils.getString(R.string.activity_form) + "       ");
                ictv_item_1.setTextRight(StringUtil.checkVal("" + approvalPag.get(child).get("template_title")));

                ictv_item_2.setTextLeft(ResUtils.getString(R.string.activity_member) + "       ");
                ictv_item_2.setTextRight(StringUtil.checkVal("" + approvalPag.get(child).get("member")));
            }
        }

        // Each bind creates a new listener, capturing this row's index and category.
        holder.get(R.id.ll_crm_item_approval).setOnClickListener(new ApprovalItemClickListener(this, child, category));
    }

    /**
     * 审批状态图标
     */
    public static int getCategory(String category) {
        // Maps a category code to a status label drawable. For example, "4" gives label_establish,
        // and a code with no case, such as "11", returns 0. A null argument would throw
        // NullPointerException in the string switch.
        int cade = 0;

        switch (category) {
            case "1":
            case "4":
            case "8":
            case "20":
                cade = R.drawable.label_establish;
                break;
            case "3":
                cade = R.drawable.label_distribution;
                break;
            case "5":
                //OA
                cade = R.drawable.icon_label_oa_approval;
                break;
            case "2":
                cade = R.drawable.label_edit;
                break;
            case "6":
                // 新员工
                cade = R.drawable.icon_label_development2;
                break;
            case "7":
                // 代理关系
                cade = R.drawable.icon_label_agency_relationship;
                break;
            case "15":
                // 服务关系
                cade = R.drawable.icon_label_service_relationship;
                break;
            case "10":
                // 老医院归属
                cade = R.drawable.icon_old_hospital_yield;
                break;
            case "18":
                // 申诉
                cade = R.drawable.icon_label_appeal;
                break;
            case "22":
                // 数据审核
                cade = R.drawable.icon_label_report;
                break;
        }

        return cade;
    }

    /**
     * 各个icon
     */
    public static void setItemIcon(IconTextView tv, int scene, String category, String cls) {
        // Categories 1, 2, 3 and 8, and any code without its own branch, get the icon for their
        // cls through IconUtils; each listed code in between gets a fixed drawable instead.
        if (("1".equals(category) || "2".equals(category) || "3".equals(category) || "8".equals(category))) {
            IconUtils.setClassIcon(tv, cls, 0);
        } else if ("5".equals(category)) {//OA审批
            tv.setBackgroundResource(com.sellevik.p2pswidget.R.drawable.icon_label_work);
        } else if ("6".equals(category)) {//新员工
            tv.setBackgroundResource(com.sellevik.p2pswidget.R.drawable.icon_label_new);
        } else if ("7".equals(category) || "15".equals(category)) {//服务关系
            tv.setBackgroundResource(com.sellevik.p2pswidget.R.drawable.icon_label_relationship);
        } else if ("10".equals(category)) {//老医院归属
            tv.setBackgroundResource(com.sellevik.p2pswidget.R.drawable.icon_old_hospatil);
        } else if ("11".equals(category)) {//活动
            tv.setBackgroundResource(com.sellevik.p2pswidget.R.drawable.icon_label_activity);
        } else if ("18".equals(category)) {//申诉
            tv.setBackgroundResource(com.sellevik.p2pswidget.R.drawable.icon_appeal);
        } else if ("22".equals(category)) {//数据审核
            tv.setBackgroundResource(com.sellevik.p2pswidget.R.drawable.icon_label_data_report);
        } else {
            /**
             * 各个资源的icon
             */
            IconUtils.setClassIcon(tv, cls, 0);
        }
    }

    /**
     * Read during every child bind, so a change shows only on rows bound afterwards.
     */
    public void setScene(int scene) {
        mScene = scene;
    }

}
