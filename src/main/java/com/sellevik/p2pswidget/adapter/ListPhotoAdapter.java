/*
 * Grouped-list adapter that shows photo thumbnails from a list of maps, and in mode 1 adds one
 * trailing add-photo cell after the photos. bindData replaces the list (and can also set the
 * mode), then calls notifyDataChanged. getChildrenCount and onBindChildViewHolder both treat
 * position size() as the add cell when mode is 1. Each bound cell gets new click listeners that
 * read the three callback fields at click time, so callbacks set after binding still take effect.
 */
package com.sellevik.p2pswidget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.R;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.textview.P2PSTextView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.Map;

public class ListPhotoAdapter extends BaseAdapter {

    /**
     * Each map is one photo; binding reads its file_url, file_path, url and sd_path keys. bindData
     * stores the caller's list itself rather than a copy.
     */
    ArrayList<Map<String, Object>> mPhotoModels = new ArrayList<Map<String,Object>>();
    int mode = 1;//1可增加可删除   2，不可编辑

    private int column = 0;
    /**
     * Only photo cells show the close button, and a change takes effect at the next bind.
     */
    private boolean is_show_close = false;

    /**
     * Taps on photo cells go here, taps on the add cell go to mAddPhotoListener, and close-button
     * taps go to mClosePhotoListener; any of them may be null, and then that tap is ignored.
     */
    OnItemClickListener mListener;
    OnItemClickListener mAddPhotoListener;
    OnItemClickListener mClosePhotoListener;

    public ListPhotoAdapter(Context context) {
        super(context);
    }
    public ListPhotoAdapter(Context context,int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public <T> T bindData(T data) {
        // Unchecked cast: data that is not an ArrayList throws ClassCastException here.
        this.mPhotoModels = (ArrayList<Map<String, Object>>) data;
        notifyDataChanged();
        return data;
    }
    public <T> T bindData(T data,int mode) {
        this.mPhotoModels = (ArrayList<Map<String, Object>>) data;
        this.mode = mode;
        notifyDataChanged();
        return data;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    @Override
    public int getChildrenCount(int i) {
        if(mode == 2){//不需要增加可编辑项,不可编辑状态
            return mPhotoModels == null ? 0 : mPhotoModels.size();
        } else {
            // A null list still gives one cell, the add cell; e.g. 4 photos give 5 cells, with
            // photos at positions 0 to 3 and the add cell at 4.
            return mPhotoModels == null ? 1 : mPhotoModels.size() + 1;
        }
    }

    @Override
    public int getChildLayout(int i) {
        // Only column 2 picks the alternate layout; any other value, including the default 0, uses
        // the standard one.
        if(column == 2){
            return R.layout.item_base_photo_list2;
        }
        return R.layout.item_base_photo_list;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int i, int childPosition) {
        RelativeLayout rl_item_base_photo_add = (RelativeLayout) holder.get(R.id.rl_item_base_photo_add);
        P2PSTextView stv_item_base_photo_close = (P2PSTextView) holder.get(R.id.stv_item_base_photo_close);
        ImageView iv_item_base_photo_add = (ImageView) holder.get(R.id.iv_item_base_photo_add);

        LogUtils.debug("photoModels listphotoadapter=="+ JsonUtils.gsonString(mPhotoModels));
        // True for every photo cell; false only for the trailing add cell in mode 1, whose
        // position equals the photo count.
        if ((mPhotoModels == null ? 0 : mPhotoModels.size()) + 1 - 1 != childPosition || mode != 1) {
            if(is_show_close){
                stv_item_base_photo_close.setVisibility(View.VISIBLE);
            }else{
                stv_item_base_photo_close.setVisibility(View.GONE);
            }
            String url = mPhotoModels.get(childPosition).get("file_url") + "";
            String sdPath = mPhotoModels.get(childPosition).get("sd_path") + "";
            // Falls back from file_url to file_path and then to url, keeping the first one
            // StringUtil.isEmpty accepts.
            if(StringUtil.isEmpty(url)){
                url =  mPhotoModels.get(childPosition).get("file_path") + "";
            }
            if(StringUtil.isEmpty(url)){
                url =  mPhotoModels.get(childPosition).get("url") + "";
            }

            LogUtils.debug("file_path listphotoadapter==" + url + "----"+sdPath);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.error_load_fail);
            // In mode 1 a non-empty sd_path wins over the resolved url; in other modes only the
            // url is loaded.
            if(mode == 1){
                if(StringUtil.isEmpty(sdPath)){
                    // A path that does not start with http is taken as relative and gets
                    // AppConfig.getCompanyUrl() in front; e.g. /img/a.jpg becomes the company URL
                    // followed by /img/a.jpg.
                    if (!url.startsWith("http")) url = AppConfig.getCompanyUrl() + url;
                    Glide.with(mContext).load(url).apply(options).into(iv_item_base_photo_add);
                }else{
                    if (!sdPath.startsWith("http")) sdPath = AppConfig.getCompanyUrl() + sdPath;
                    Glide.with(mContext).load(sdPath).apply(options).into(iv_item_base_photo_add);
                }
            }else{
                if (!url.startsWith("http")) url = AppConfig.getCompanyUrl() + url;
                LogUtils.debug("filepath=" + url);
                Glide.with(mContext).load(url).apply(options).into(iv_item_base_photo_add);
            }
        } else {
            // The add cell shows the add-photos drawable and hides the close button whatever
            // is_show_close says.
            Glide.with(mContext).load(R.drawable.btn_add_photos).into(iv_item_base_photo_add);
            stv_item_base_photo_close.setVisibility(View.GONE);
        }
        // Listeners are made again on every bind so that childPosition matches the cell's current
        // position.
        rl_item_base_photo_add.setOnClickListener(new ListPhotoAdapter$1(this, childPosition));
        stv_item_base_photo_close.setOnClickListener(new ListPhotoAdapter$2(this, childPosition));
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setAddPhotoListener(OnItemClickListener addPhotoListener) {
        this.mAddPhotoListener = addPhotoListener;
    }

    public void setOnClosePhotoListener(OnItemClickListener clickListener) {
        this.mClosePhotoListener = clickListener;
    }

    public void setIs_show_close(boolean is_show_close) {
        this.is_show_close = is_show_close;
    }
}
