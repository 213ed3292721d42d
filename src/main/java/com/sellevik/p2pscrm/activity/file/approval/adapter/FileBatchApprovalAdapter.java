/*
 * Supplies the selectable rows for batch approval. It binds the same item layout as
 * FileApprovalAdapter and reuses its static icon helpers, adding a checkbox driven by each row
 * map's isSelect value. A tap on the row or on its click overlay toggles that value through
 * BatchApprovalItemClickListener. The listener then reports the whole list to whatever was set
 * with setOnItemClickListener2.
 */
package com.sellevik.p2pscrm.activity.file.approval.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class FileBatchApprovalAdapter extends BaseAdapter {

    /**
     * Package-visible so BatchApprovalItemClickListener can write isSelect into these maps, which
     * therefore must accept put.
     */
    ArrayList<Map<String, Object>> mApprovalPageBeans = new ArrayList<>();
    /**
     * Set only through setOnItemClickListener2; while it is null, taps neither toggle nor report
     * anything.
     */
    OnItemClickListener2 mListener;
    private int mScene;

    public FileBatchApprovalAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast, as in FileApprovalAdapter; a null list yields zero children.
        mApprovalPageBeans = (ArrayList<Map<String, Object>>) data;

        notifyDataChanged();

        return data;
    }

    public void setOnItemClickListener2(OnItemClickListener2 listener) {
        this.mListener = listener;
    }

    /**
     * Intentionally empty: this adapter reports clicks only through OnItemClickListener2.
     */
    @Override
    @Deprecated
    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    @Override
    public int getChildrenCount(int group) {
        return mApprovalPageBeans == null ? 0 : mApprovalPageBeans.size();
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
        AppCompatCheckBox checkBox = (AppCompatCheckBox) holder.get(R.id.cb_item_comp_multiple);
        FrameLayout crmSelect = (FrameLayout) holder.get(R.id.fl_crm_approval_cb);
        View vListClick = holder.get(R.id.v_approval_click);
        ImageView iv_status = (ImageView) holder.get(R.id.iv_file_status);

        // The checkbox frame is made visible on each bind here, whereas FileApprovalAdapter leaves
        // it untouched.
        crmSelect.setVisibility(View.VISIBLE);

        // A missing key becomes the text null, which shows as unchecked and is treated as
        // unselected by the click toggle.
        String isSelect = "" + mApprovalPageBeans.get(child).get("isSelect");

        checkBox.setChecked(("1".equals(isSelect)));

        final String category = "" + mApprovalPageBeans.get(child).get("category");
        FileApprovalAdapter.setItemIcon(ictv_item_icon, mScene, "" + category, "" + mApprovalPageBeans.get(child).get("cls"));
        iv_status.setBackgroundResource(FileApprovalAdapter.getCategory("" + category));

        ictv_item_title.setTextLeft("" + JsonUtils.getMapStr(mApprovalPageBeans.get(child), "content"));

        holder.setVisible(R.id.ictv_crm_item_file_approval_1, View.GONE);
        holder.setVisible(R.id.ictv_crm_item_file_approval_2, View.GONE);

        String quarterName = JsonUtils.getMapStr(mApprovalPageBeans.get(child), "quarter_name");
        String realname = JsonUtils.getMapStr(mApprovalPageBeans.get(child), "realname");

        ictv_item_person.setText(ResUtils.formatString(R.string.submitter_dot_format, realname + " " + quarterName));

        // Same scene 3 and category 11 handling as in FileApprovalAdapter.onBindChildViewHolder.
        if (mScene != 3) {
            if ("1".equals(category) || "2".equals(category) || "3".equals(category) || "7".equals(category)) {
                ictv_item_person.setText(ResUtils.formatString(R.string.submitter_dot_format, realname + " " + quarterName));
            } else if ("11".equals(category)) {
                ictv_item_person
                        .setTextLeft(ResUtils.getString(R.string.activity_time) + "       ");
                ictv_item_person.setTextRight(StringUtil.checkVal("" + mApprovalPageBeans.get(child).get("activity_date")));
                IconTextView ictv_item_1 = (IconTextView) holder.get(R.id.ictv_crm_item_file_approval_1);
                IconTextView ictv_item_2 = (IconTextView) holder.get(R.id.ictv_crm_item_file_approval_2);

                holder.setVisible(R.id.ictv_crm_item_file_approval_1, View.VISIBLE);
                holder.setVisible(R.id.ictv_crm_item_file_approval_2, View.VISIBLE);

                ictv_item_1.setTextLeft(ResUtils.getString(R.string.activity_form) + "       ");
                ictv_item_1.setTextRight(StringUtil.checkVal("" + mApprovalPageBeans.get(child).get("template_title")));

                ictv_item_2.setTextLeft(ResUtils.getString(R.string.activity_member) + "       ");
                ictv_item_2.setTextRight(StringUtil.checkVal("" + mApprovalPageBeans.get(child).get("member")));
            }
        }

        // One listener serves both the overlay view and the row, so a tap on either toggles the
        // same row, starting from the isSelect captured here.
        BatchApprovalItemClickListener clickListener = new BatchApprovalItemClickListener(FileBatchApprovalAdapter.this, isSelect, child);
        vListClick.setOnClickListener(clickListener);
        holder.get(R.id.ll_crm_item_approval).setOnClickListener(clickListener);
    }

    /**
     * Takes effect only for rows bound after the call.
     */
    public void setScene(int scene) {
        mScene = scene;
    }
}
