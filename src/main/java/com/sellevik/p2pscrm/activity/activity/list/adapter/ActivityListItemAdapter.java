/*
 * Shows one TextModel per row as a label and a content text, with a five-column picture grid below
 * when the row has pictures. Row clicks go through ActivityListItemClickListener to the listener
 * from setOnItemClickListener. Long presses go straight to the long-click listener. Both report
 * the row position. When the adapter-wide type flag is 1, the content text shrinks on every row.
 */
package com.sellevik.p2pscrm.activity.activity.list.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.model.TextModel;

import java.util.ArrayList;
import java.util.Map;

public class ActivityListItemAdapter extends BaseAdapter {

    OnItemClickListener listener;
    private ArrayList<TextModel> mTextModels = new ArrayList<>();
    private int type = 0;
    private OnItemClickListener2 onLongClick;

    public ActivityListItemAdapter(Context context) {
        super(context);
    }

    @Override
    public <T> T bindData(T data) {
        // Only stores the list and does not refresh, so call it before the adapter is attached or
        // refresh afterwards.
        mTextModels = (ArrayList<TextModel>) data;
        return null;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemClickListener2 listener2) {
        onLongClick = listener2;
    }

    @Override
    public int getChildrenCount(int section) {
        return mTextModels == null ? 0 : mTextModels.size();
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_widget_base_file_list_item;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int section, final int position) {
        final int childPosition = position;
        TextView tv = (TextView) holder.get(R.id.tv_item_crm_file_field);

        TextView tv_right = (TextView) holder.get(R.id.tv_item_crm_file_field_content);

        P2PSRecyclerView rv = (P2PSRecyclerView) holder.get(R.id.prcl_item_visit_list_item_photo);

        tv.setText(mTextModels.get(position).getTitle());
        tv_right.setText(mTextModels.get(position).getSubTitle());

        // Only sets the 11sp size; other type values leave the layout's own size.
        if (type == 1) {
            tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

        holder.get(R.id.ll_click_temp).setOnClickListener(new ActivityListItemClickListener(this, childPosition));
        holder.get(R.id.ll_click_temp).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes an empty Bundle as the item object; returning true only when a listener
                // exists leaves the long press unconsumed otherwise.
                if (onLongClick != null) {
                    onLongClick.onItemClick(v, position, new Bundle());
                }
                return onLongClick != null;
            }
        });

        final ArrayList<Map<String, Object>> pic = mTextModels.get(position).getPic();
        // The grid is shown only when pictures exist, and hidden otherwise.
        if (pic != null && pic.size() > 0) {
            rv.setVisibility(View.VISIBLE);
            ListPhotoAdapter adapter = new ListPhotoAdapter(mContext, 2);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
            rv.setLayoutManager(gridLayoutManager);
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                    // Here position is the tapped picture's index within this row's list,
                    // shadowing the row position, so the preview opens at that picture.
                    PictureUtils.previewBigImg(mContext, position, pic);
                }
            });
            adapter.bindData(pic);
        } else {
            rv.setVisibility(View.GONE);
        }

    }
}
