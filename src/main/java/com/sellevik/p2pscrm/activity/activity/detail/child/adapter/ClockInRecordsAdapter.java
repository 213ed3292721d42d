/*
 * Shows clock-in record images as the children of a grouped adapter. bindData stores a list of
 * maps, the child count comes from that list, and each child loads its map's "file_url" into an
 * ImageView with Glide. Each image also gets an ImageClickListener that opens a larger preview.
 * bindData must run before rows are bound, since children are read from the list by position.
 */
package com.sellevik.p2pscrm.activity.activity.detail.child.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.activity.activity.detail.child.ClockInRecordsActivity;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter2;
import com.sellevik.p2pswidget.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class ClockInRecordsAdapter extends BaseAdapter2 {
    private ClockInRecordsActivity mContext;
    /**
     * ImageClickListener reads this list when a tap happens and hands it to the preview together
     * with the tapped position.
     */
    ArrayList<Map<String, Object>> file = new ArrayList();

    public ClockInRecordsAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the list through an unchecked cast, so data must be an ArrayList of maps; the
     * method returns null whatever is passed.
     */
    public <T> T bindData(T data) {
        this.file = (ArrayList) data;
        return null;
    }

    public int getChildrenCount(int groupPosition) {
        // groupPosition is ignored, so every group reports the same count from the one list.
        int childSize = childSize(this.file);
        return childSize;
    }

    public int getChildLayout(int viewType) {
        return R.layout.item_gv_clock_img;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
    }

    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        // childPosition indexes the flat list directly, with no offset per group.
        Map map = (Map) this.file.get(childPosition);
        ImageView imageView = (ImageView) holder.get(R.id.iv_item_clock);
        // Images are center-cropped, and a failed load shows the error drawable.
        RequestOptions options = (new RequestOptions()).centerCrop().error(com.sellevik.p2psbase.R.drawable.error_load_fail);
        Glide.with(holder.itemView.getContext()).load(JsonUtils.getMapStr(map, "file_url")).apply(options).into(imageView);
        // A new listener is created on each bind and holds this holder and position.
        imageView.setOnClickListener(new ImageClickListener(this, holder, childPosition));
    }
}
