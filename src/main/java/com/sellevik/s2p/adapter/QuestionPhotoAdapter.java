/*
 * Binds a grid of photo items from a list of maps. An item with "thumbnail_url" appears as a
 * loaded photo with a delete button, and an item without it becomes a small add tile. Each bind
 * writes the item's position into its map and attaches the delete listener
 * (QuestionPhotoAdapter$1) and the tap listener (QuestionPhotoAdapter$2).
 */
package com.sellevik.s2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.utils.ToolsUtils;
import com.sellevik.s2p.R;

import java.util.List;
import java.util.Map;

public class QuestionPhotoAdapter extends MyBaseAdapter<Map<String, Object>> {

    /**
     * Photo width and height read from the layout the first time an add tile shrinks it.
     * picSizeSaved keeps a recycled, already shrunk 20dp view from overwriting them.
     */
    private int picWidth;
    private int picHeight;
    private boolean picSizeSaved;

    public QuestionPhotoAdapter(Context mContext, List<Map<String, Object>> data) {
        super(mContext, data);
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        final Map map = data.get(childPosition);
        ImageView img_pic = holder.get(R.id.img_pic);
        ImageView img_del = holder.get(R.id.img_del);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.centerCrop();
        requestOptions.error(R.drawable.error_load_fail);
        // Stored in the map so that the tap listener, which receives only the map, can tell the
        // item's index.
        map.put("position", childPosition);
        if (!map.containsKey("thumbnail_url")) {
            img_del.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = img_pic.getLayoutParams();
            if (!picSizeSaved) {
                picWidth = layoutParams.width;
                picHeight = layoutParams.height;
                picSizeSaved = true;
            }
            layoutParams.width = ToolsUtils.dp2px(mContext, 20);
            layoutParams.height = ToolsUtils.dp2px(mContext, 20);
            img_pic.setImageResource(R.drawable.icon_add_grey);
            img_pic.setLayoutParams(layoutParams);
        } else {
            img_del.setVisibility(View.VISIBLE);
            // A recycled view may still carry the 20dp add-tile size, so the saved size is put
            // back. If no add tile has been bound yet, this adapter has not resized any view.
            if (picSizeSaved) {
                ViewGroup.LayoutParams photoParams = img_pic.getLayoutParams();
                photoParams.width = picWidth;
                photoParams.height = picHeight;
                img_pic.setLayoutParams(photoParams);
            }
            Glide.with(mContext)
                    .load(map.get("thumbnail_url") + "")
                    .apply(requestOptions)
                    .into(img_pic);
            img_del.setOnClickListener(new QuestionPhotoAdapter$1(this, childPosition));
        }

        img_pic.setOnClickListener(new QuestionPhotoAdapter$2(this, map));
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_pic;
    }
}
