/*
 * Shows client/file records from clientList as rows of a single group. Each row has a class icon,
 * an optional platform icon, a name, an approval badge and a nested one-line detail list. A row
 * whose "select" value is "1" is highlighted in blue. Taps on a row's click overlay go to
 * SingleSelectAdapter$1, which rewrites those select values and calls mOnItemClickListener. mCls
 * and is_can_add come from the three-argument bindData; mCls picks the icons and is_can_add feeds
 * the new-file hint check.
 */
package com.sellevik.p2pscrm.activity.file.select.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.FileItemListAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.iconfont.IconTextView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class SingleSelectAdapter extends BaseAdapter {

    OnItemClickListener mOnItemClickListener;
    ArrayList<Map<String, Object>> clientList = new ArrayList<>();
    private String is_can_add;
    private String mCls;

    public SingleSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the previous mCls and is_can_add, and returns the same object it was given.
     */
    @Override
    public <T> T bindData(T data) {
        clientList = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return data;
    }

    public <T> T bindData(T data, String mCls, String is_can_add) {
        clientList = (ArrayList<Map<String, Object>>) data;
        this.mCls = mCls;
        this.is_can_add = is_can_add;
        notifyDataChanged();
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return clientList == null ? 0 : clientList.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_crm_search_client_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        IconTextView ictv_crm_hospital_title = (IconTextView) holder.get(R.id.ictv_crm_hospital_title);
        final Map clientPageBean = clientList.get(childPosition);
        IconUtils.setClassIcon((P2PSTextView) holder.get(R.id.stv_item_crm_hospital_file_icon), mCls, 0);
        ImageView ivPlatform = (ImageView) holder.get(R.id.iv_third_platform);
        // Concatenating with "" means a missing key arrives as the text "null" rather than as
        // null.
        String third_platform_id = clientPageBean.get("third_platform_id") + "";
        if (StringUtil.isEmpty(third_platform_id) || "0".equals(third_platform_id)) {
            ivPlatform.setVisibility(View.GONE);
        } else {
            IconUtils.setPlatformIcon(ivPlatform, mCls);
            ivPlatform.setVisibility(View.VISIBLE);
        }
        ictv_crm_hospital_title.setTextLeft(clientPageBean.get("name") + "");

        ImageView iv_item_file_approval_status = (ImageView) holder.get(R.id.iv_item_file_approval_status);
        // These strings also decide in the click listener whether the row can be selected.
        final String approvalStatus = clientPageBean.get("approval_status") + "";
        final String approvalScene = clientPageBean.get("approval_scene") + "";
        // Made visible first because a recycled view may have been hidden by the default branch on
        // an earlier bind.
        iv_item_file_approval_status.setVisibility(View.VISIBLE);
        // "2" shows the pending-approval badge and "3" the returned badge; any other value hides
        // the badge.
        switch (approvalStatus) {
            case "2":
                Glide.with(mContext).load(R.drawable.icon_label_approval).into(iv_item_file_approval_status);
                break;
            case "3":
                Glide.with(mContext).load(R.drawable.icon_label_approval_return).into(iv_item_file_approval_status);
                break;
            default:
                iv_item_file_approval_status.setVisibility(View.GONE);
        }

        FrameLayout fl_item_crm_client = (FrameLayout) holder.get(R.id.fl_item_crm_client);
        View v_client_list_click = holder.get(R.id.v_client_list_click);
        // Styles the row as selected or unselected on every bind, so a recycled view never keeps
        // another row's highlight.
        if ("1".equals(clientPageBean.get("select") + "")) {
            holder.setTextColor(R.id.ictv_crm_hospital_title, mContext.getResources().getColor(R.color.base_text_blue_color));
            fl_item_crm_client.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_blue));
        } else {
            fl_item_crm_client.setBackgroundResource(R.drawable.widget_ripple_bg);
            holder.setTextColor(R.id.ictv_crm_hospital_title, mContext.getResources().getColor(R.color.base_text_dark_grey_color));
        }
        // Only the first row hides its divider line.
        if (childPosition == 0) {
            holder.setVisible(R.id.v_crm_line_client, View.GONE);
        }


        // The listener captures this row's status, scene, map and position as they are at bind
        // time.
        v_client_list_click.setOnClickListener(new SingleSelectAdapter$1(this, approvalStatus, approvalScene, clientPageBean, childPosition));

        ArrayList<FileItemListModel> data = new ArrayList<>();
        // Rows that have relation_name show the owning hospital. Other rows show location and
        // address joined by a space and passed through StringUtil.checkVal.
        if (clientPageBean.containsKey("relation_name")) {
            data.add(new FileItemListModel("所属医院：", clientPageBean.get("relation_name") + "", "", ""));
        } else {
            data.add(new FileItemListModel(ResUtils.getString(R.string.address_dot), StringUtil.checkVal(clientPageBean.get("location") + " " + clientPageBean.get("address")), "", ""));
        }
        // A new FileItemListAdapter and LinearLayoutManager are created on every bind and replace
        // any left on a recycled view.
        RecyclerView rcl_crm_item_hospital_file = (RecyclerView) holder.get(R.id.rcl_crm_item_hospital_file);
        FileItemListAdapter fItemListAdapter = new FileItemListAdapter(mContext);
        rcl_crm_item_hospital_file.setLayoutManager(new LinearLayoutManager(mContext));
        fItemListAdapter.bindData(data, 2);
        rcl_crm_item_hospital_file.setAdapter(fItemListAdapter);

        // Both branches hide tv_hint_new_file. Only the last row, when is_can_add parses to 1,
        // also clears that view's click listener.
        if (childPosition == clientList.size() - 1 && "1".equals(StringUtil.parseInt(is_can_add) + "")) {
            holder.get(R.id.tv_hint_new_file).setOnClickListener(null);
            holder.setVisible(R.id.tv_hint_new_file, View.GONE);
        } else {
            holder.setVisible(R.id.tv_hint_new_file, View.GONE);
        }
    }

}
