/*
 * Binds a list of doctor rows, each a map, into a grouped list. Each row shows the doctor's name,
 * position and title, an approval badge and a QR-code icon. Whether the icon is shown comes from
 * the app-wide home map, which is read again on each bind, and its colour comes from the row's
 * is_outside flag. Tapping the icon goes through a DoctorQrCodeClickListener built from that row's
 * values.
 */
package com.sellevik.p2pscrm.fragment.file.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.core.BaseApplication;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class FileDetailItemDoctorListAdapter extends BaseAdapter {

    private BaseActivity activity;
    /**
     * Doctor rows from bindData; getChildrenCount returns its size for every group, or 0 when it
     * is null.
     */
    ArrayList<Map<String, Object>> fieldList2 = new ArrayList<>();
    private int mTitleColor = 0, mDescColor = 0;
    private String mCls, mClientId;

    public FileDetailItemDoctorListAdapter(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public <T> T bindData(T data) {
        // Keeps the caller's list itself and triggers no refresh here.
        fieldList2 = (ArrayList<Map<String, Object>>) data;
        return data;
    }

    public void setTextcolor(int titleColor, int descColor) {
        this.mTitleColor = titleColor;
        this.mDescColor = descColor;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return fieldList2 == null ? 0 : fieldList2.size();
    }

    @Override
    public int getChildLayout(int childPosition) {
        return R.layout.item_crm_file_detail_list_item;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // A null row is skipped and its views are left as they were.
        if (fieldList2.get(childPosition) != null) {
            String mDoctorId = JsonUtils.getMapStr(fieldList2.get(childPosition),"doctor_id");
            String mIsOutside = JsonUtils.getMapStr(fieldList2.get(childPosition),"is_outside");
            // Prefixing "" yields a non-null String; a null value would show as "null".
            String mName = "" + JsonUtils.getMapStr(fieldList2.get(childPosition),"name");
            String mPosition = "" + JsonUtils.getMapStr(fieldList2.get(childPosition),"position");
            String mTitle = "" + JsonUtils.getMapStr(fieldList2.get(childPosition),"title");
            // The value is read raw and turned into a string, so only exactly "2" or "3" picks a
            // badge; a value such as 2.0 becomes "2.0" and hides the badge.
            String mApprovalStatus = "" + fieldList2.get(childPosition).get("approval_status");
            ImageView imageView = holder.get(R.id.iv_item_doctor_approval_status);
            // Made visible first because holders are reused; the default case hides it again.
            imageView.setVisibility(View.VISIBLE);
            switch (mApprovalStatus) {
                case "2":
                    Glide.with(mContext).load(R.drawable.icon_label_approval).into(imageView);
                    break;
                case "3":
                    Glide.with(mContext).load(R.drawable.icon_label_approval_return).into(imageView);
                    break;
                default:
                    imageView.setVisibility(View.GONE);
                    break;
            }

            holder.setText(R.id.tv_crm_file_detail_title, mName);
            holder.setText(R.id.tv_crm_file_detail_desc, mPosition + "  " + mTitle);
            // Display flags come from the yhtRow entry of the application's home map and are read
            // on every bind.
            Map<String, Object> yhtRow = JsonUtils.getMap(BaseApplication.getInstance().homeMap, "yhtRow");
            String is_show_doctor = JsonUtils.getMapStr(yhtRow,"is_show_doctor");
            String is_show_detail = JsonUtils.getMapStr(yhtRow,"is_show_detail");
            TextView viewById = holder.get(R.id.tv_icon);
            if ("1".equals(is_show_doctor)) {
                viewById.setVisibility(View.VISIBLE);
            } else {
                viewById.setVisibility(View.GONE);
            }
            // Blue background when is_outside is "1", grey for any other value.
            if ("1".equals(mIsOutside)) {
                viewById.setBackgroundResource(R.drawable.btn_scancode_blue_big);
            } else {
                viewById.setBackgroundResource(R.drawable.btn_scancode_grey_big);
            }
            // A fresh listener on each bind captures this row's values, so a reused view opens the
            // current doctor.
            viewById.setOnClickListener(new DoctorQrCodeClickListener(this, is_show_detail, mName, mPosition, mTitle, mDoctorId));
        }
    }

    public void setData(String cls, String clientId) {
        this.mCls = cls;
        this.mClientId = clientId;
    }

}
