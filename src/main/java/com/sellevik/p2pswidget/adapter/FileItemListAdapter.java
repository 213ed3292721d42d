/*
 * Renders a flat list of FileItemListModel rows as the children of a single group. Each row shows
 * a field label, an optional icon, and either text content or a grid of photos. Callers pass the
 * list through bindData, which can also set a mode that picks between two row layouts.
 * setIsShowTel, combined with mode 2, enables a phone-call action on rows of type 3 or 6.
 * onBindChildViewHolder reads per-row settings from the model's otherInfo map, forwards row taps
 * to the listener from setOnItemClickListener with an empty Bundle, and opens an image preview
 * activity, resolved by class name, when a photo is tapped.
 */
package com.sellevik.p2pswidget.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.click.AspectClickRepeat;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.FileItemListModel;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileItemListAdapter extends BaseAdapter {
    OnItemClickListener onItemClickListener;
    ArrayList<FileItemListModel> mModelArrayList = new ArrayList<>();

    public FileItemListAdapter(Context context) {
        super(context);
    }

    private int mode = 1;
    private boolean is_show_tel = false;

    @Override
    public <T> T bindData(T data) {
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // up the next time rows are bound.
        mModelArrayList = (ArrayList<FileItemListModel>) data;
        return data;
    }

    /**
     * The mode is stored before the data so that getChildLayout returns the layout for the new
     * mode on the next bind.
     */
    public <T> T bindData(T data, int mode) {
        this.mode = mode;
        mModelArrayList = (ArrayList<FileItemListModel>) data;
        return data;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero rows, so no child is ever bound against it.
        return mModelArrayList == null ? 0 : mModelArrayList.size();
    }

    @Override
    public int getChildLayout(int groupPosition) {
        // Only mode 2 switches layouts; every other value, including the default 1, uses the
        // standard row layout.
        if (mode == 2) {
            return R.layout.item_widget_base_file_list_item3;
        } else {
            return R.layout.item_widget_base_file_list_item;
        }
    }
    /**
     * Read only while binding, and only in mode 2 for rows of type 3 or 6, so it must be set
     * before the rows are bound.
     */
    public void setIsShowTel(boolean isShowTel) {
        this.is_show_tel = isShowTel;
    }
    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, final int childPosition) {
        holder.setText(R.id.tv_item_crm_file_field, mModelArrayList.get(childPosition).getField());
        TextView tv_item_visit_record_file_field_content_value = holder.get(R.id.tv_item_crm_file_field_content);
        P2PSRecyclerView prcl_item_visit_list_item_photo = holder.get(R.id.prcl_item_visit_list_item_photo);
        // The photo grid is hidden at the start of every bind because holders are reused. Only a
        // type 9 row with a non-empty first entry makes it visible again.
        prcl_item_visit_list_item_photo.setVisibility(View.GONE);
        Map<String,Object> oMap = mModelArrayList.get(childPosition).getOtherInfo();
        final String type = StringUtil.checkValDot(JsonUtils.getMapStr(oMap, "type"));
        String contentTextColor=StringUtil.checkValDot(JsonUtils.getMapStr(oMap, "contentTextColor"));

        if ("9".equals(type)) {
            // file_content is a comma-separated list, so "a.jpg,b.jpg" gives two photos. split
            // never returns null, and an empty string yields one empty element, which the
            // photos[0] check rejects, so the grid stays hidden.
            String[] photos = mModelArrayList.get(childPosition).getFile_content().split(",");// 图片
            if (photos != null && photos.length > 0 && StringUtil.isNotEmpty(photos[0])) {
                prcl_item_visit_list_item_photo.setVisibility(View.VISIBLE);
                // A new adapter and a 5-column grid are built on every bind of a photo row.
                final ListPhotoAdapter adapter = new ListPhotoAdapter(mContext, 2);
                prcl_item_visit_list_item_photo.setLayoutManager(new GridLayoutManager(mContext, 5));
                prcl_item_visit_list_item_photo.setAdapter(adapter);
                // photoList feeds the grid, while imglist keeps the plain URLs for the preview
                // screen.
                final ArrayList<Map<String, Object>> photoList = new ArrayList<>();
                final List<Object> imglist = new ArrayList<>();
                for (int i = 0; i < photos.length; i++) {
                    Map<String, Object> photoMap = new HashMap<>();
                    photoMap.put("file_url", photos[i]);
                    photoList.add(photoMap);
                    imglist.add(photos[i]);
                }
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                        // A fresh list of file_url maps is built on each tap, so the preview
                        // receives its own list rather than the one the grid adapter holds.
                        ArrayList<Map<String, Object>> myPhotoList = new ArrayList<>();
                        for (int i = 0; i < imglist.size(); i++) {
                            Map<String, Object> photoMap = new HashMap<>();
                            photoMap.put("file_url", imglist.get(i));
                            myPhotoList.add(photoMap);
                        }
                        bundle.putSerializable("data", myPhotoList);
                        bundle.putBoolean("isShowDel", false);
                        // index is the tapped photo's position, so the preview opens on that
                        // image.
                        bundle.putInt("index", position);
                        try {
                            // The preview activity is looked up by name at runtime. If the class
                            // cannot be found, the error is logged and nothing opens.
                            Intent intent = new Intent(mContext, Class.forName("com.sellevik.p2psbase.activity.ImgPreViewActivity"));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            LogUtils.error(e.getMessage());
                        }
                    }
                });
                adapter.bindData(photoList);
            }
        } else {
            String fileContent = mModelArrayList.get(childPosition).getFile_content();
            // The call action is attached to img_tel only when all three conditions hold, and it
            // is given the row's content as the number.
            if (("3".equals(type) || "6".equals(type)) && is_show_tel && mode == 2) {
                ImageView imageView = holder.get(R.id.img_tel);
                SystemUtils.callPhone(imageView, fileContent);
            }
            tv_item_visit_record_file_field_content_value.setText(fileContent);

            // The text color from otherInfo is applied only when it is non-empty.
            if(StringUtil.isNotEmpty(contentTextColor)){
                tv_item_visit_record_file_field_content_value.setTextColor(ResUtils.getColor(contentTextColor));
            }
        }
        // A row whose label contains this literal may expand to 50 lines. Every other row is
        // clamped to 2 lines.
        if(mModelArrayList.get(childPosition).getField().contains("负责人")){
            tv_item_visit_record_file_field_content_value.setMaxLines(50);
        }else {
            tv_item_visit_record_file_field_content_value.setMaxLines(2);
        }
        TextView textView = holder.get(R.id.tv_item_crm_file_field);

        int iconStr = mModelArrayList.get(childPosition).getIconStr();
        int iconColor = mModelArrayList.get(childPosition).getIconColor();
        // An icon value of 0 means no icon. INVISIBLE keeps the icon's space, so labels stay
        // aligned across rows.
        if (iconStr != 0) {
            holder.setText(R.id.ptv_item_crm_field_icon, iconStr);
            holder.setVisible(R.id.ptv_item_crm_field_icon, View.VISIBLE);
        } else {
            holder.setVisible(R.id.ptv_item_crm_field_icon, View.INVISIBLE);
        }
        // A color value of 0 leaves the icon's text color unchanged.
        if (iconColor != 0) {
            holder.setTextColor(R.id.ptv_item_crm_field_icon, ResUtils.getColor(iconColor));
        }

        // The callback receives the childPosition captured at bind time and an empty Bundle.
        holder.get(R.id.ll_click_temp).setOnClickListener(new View.OnClickListener() {
            @AspectClickRepeat
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    Bundle bundle = new Bundle();
                    onItemClickListener.onItemClick(holder.get(R.id.ll_click_temp), childPosition , bundle);
                }
            }
        });

    }
}
