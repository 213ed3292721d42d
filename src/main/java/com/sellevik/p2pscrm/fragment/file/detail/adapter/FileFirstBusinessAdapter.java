/*
 * Shows a list of qualification records, one card per map row: a title, an expiry badge and four
 * label/value lines built by hand inside a container. The fourth line holds a five-column photo
 * grid, and tapping a photo opens a full-size preview of that row's photo list. bindData swaps the
 * list and refreshes, and the card is rebuilt from scratch on every bind.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.textview.MapTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class FileFirstBusinessAdapter extends BaseAdapter2 {

    /**
     * Rows from bindData; getChildrenCount gives its size for every group, or 0 when it is null.
     */
    ArrayList<Map<String, Object>> list = new ArrayList<>();

    public FileFirstBusinessAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public <T> T bindData(T data) {
        // Replaces the list and calls notifyDataChanged; returns null instead of the data.
        list = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return null;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildLayout(int childPosition) {
        return R.layout.item_crm_file_first_business;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener2 listener) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int grP, final int childP) {
        MapTextView tv_crm_hospital_title = holder.get(R.id.mtv_crm_hospital_title);
        ImageView tv_item_file_approval_status = holder.get(R.id.iv_item_file_approval_status);
        LinearLayout ll_item_field = holder.get(R.id.ll_item_field);

        final Map<String, Object> item = list.get(childP);

        final String mName = JsonUtils.getMapStr(item, "name");
        final String mOrgan = JsonUtils.getMapStr(item, "organ");
        final String mRegistration = JsonUtils.getMapStr(item, "registration");
        final String mStartDate = JsonUtils.getMapStr(item, "start_date");
        final String mEndDate = JsonUtils.getMapStr(item, "end_date");
        // A label of 1 shows the due-soon badge and 2 the expired badge; any other value hides it.
        int mLabel = JsonUtils.getMapInt(item, "label");
        final ArrayList<Map<String, Object>> photoList = JsonUtils.getArray(item, "photoList");

        tv_item_file_approval_status.setVisibility(View.VISIBLE);
        switch (mLabel) {
            case 1:
                tv_item_file_approval_status.setImageResource(R.drawable.icon_label_due_soon);
                break;
            case 2:
                tv_item_file_approval_status.setImageResource(R.drawable.icon_label_expire);
                break;
            default:
                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                tv_item_file_approval_status.setVisibility(View.INVISIBLE);
                break;
        }

        tv_crm_hospital_title.setText(mName);
        // Cleared first because holders are reused; without this, each bind would append four more
        // lines.
        ll_item_field.removeAllViews();
        // Index i picks the line: 0 is the registration number, 1 the issuing authority, 2 the
        // authorisation period and 3 the photos of the qualification copies.
        for (int i = 0; i < 4; i++) {
            View itemFieldView = View.inflate(mContext, R.layout.item_widget_base_file_list_item, null);
            TextView tv_item_crm_file_field = itemFieldView.findViewById(R.id.tv_item_crm_file_field);
            TextView tv_item_crm_file_field_content = itemFieldView.findViewById(R.id.tv_item_crm_file_field_content);
            P2PSRecyclerView prcl_item_visit_list_item_photo = itemFieldView.findViewById(R.id.prcl_item_visit_list_item_photo);

            // Each inflated line starts with its photo grid hidden; only the fourth line turns it
            // on.
            prcl_item_visit_list_item_photo.setVisibility(View.GONE);

            if (i == 0) {
                tv_item_crm_file_field.setText("注册号：");
                tv_item_crm_file_field_content.setText(mRegistration);
            }
            if (i == 1) {
                tv_item_crm_file_field.setText("发证机关：");
                tv_item_crm_file_field_content.setText(mOrgan);
            }
            if (i == 2) {
                tv_item_crm_file_field.setText("授权日期：");
                // Start and end dates are joined with "~", so start S and end E show "S~E".
                tv_item_crm_file_field_content.setText(mStartDate + "~" + mEndDate);
            }
            if (i == 3) {
                tv_item_crm_file_field.setText("资质影印文件：");
                tv_item_crm_file_field_content.setText("");
                prcl_item_visit_list_item_photo.setVisibility(View.VISIBLE);
                // Photos are laid out five per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
                prcl_item_visit_list_item_photo.setLayoutManager(gridLayoutManager);
                ListPhotoAdapter adapter = new ListPhotoAdapter(mContext, 2);
                prcl_item_visit_list_item_photo.setAdapter(adapter);
                // A tap passes the tapped position and this row's whole photoList to the preview.
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, @NonNull Bundle param) {
                        PictureUtils.previewBigImg(mContext, position, photoList);
                    }
                });
                // The row's photoList is handed to the grid adapter last, after its layout manager
                // and click handler are in place.
                adapter.bindData(photoList);
            }
            // Lines are added in index order, so the four lines appear in the order listed above.
            ll_item_field.addView(itemFieldView);
        }

    }
}
