package com.sellevik.s2p.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.core.MyBaseAdapter;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.s2p.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 流程问题
 */
public class QuestionPageAdapter extends MyBaseAdapter<Map<String, Object>> {
    public QuestionPageAdapter(Context context, List<Map<String, Object>> data) {
        super(context, data);
        // The cast fails at construction unless the context is a BaseActivity; navigation in the
        // click handler depends on it.
        activity = (BaseActivity) context;
    }


    @Override
    public void onBindChildViewHolder(BaseViewHolder baseViewHolder, final int groupPosition, final int childPosition) {
        final Map<String, Object> map = data.get(childPosition);
        TextView tvCode = baseViewHolder.get(R.id.tv_code);
        TextView tvTime = baseViewHolder.get(R.id.tv_time);
        TextView tvCategory = baseViewHolder.get(R.id.tv_category);
        TextView tvSolveTime = baseViewHolder.get(R.id.tv_solve_time);
        TextView tvDescription = baseViewHolder.get(R.id.tv_description);
        TextView tvPic = baseViewHolder.get(R.id.tv_pic);
        P2PSRecyclerView recyclePic = baseViewHolder.get(R.id.recycle_pic);

        tvCode.setText(JsonUtils.getMapStr(map, "question_code"));
        tvTime.setText(JsonUtils.getMapStr(map, "submit_time"));
        tvSolveTime.setText(JsonUtils.getMapStr(map, "solve_time"));
        tvCategory.setText(JsonUtils.getMapStr(map, "categoryText"));
        tvDescription.setText(JsonUtils.getMapStr(map, "description"));


        ArrayList<Map<String, Object>> photoList = new ArrayList<>();
        // Photos are read only when the field is an ArrayList; any other type, or a missing field,
        // leaves an empty list and the text shows a count of 0.
        if(map.get("photoList") instanceof ArrayList) {
            photoList = JsonUtils.getArray(map,"photoList");
        }

        tvPic.setText("共" + photoList.size() + "张");

        // A new photo adapter and a 5-column grid are built on every bind, so the thumbnails
        // always match the current row.
        ListPhotoAdapter listPhotoAdapter = new ListPhotoAdapter(mContext, 2);
        recyclePic.setLayoutManager(new GridLayoutManager(mContext,5));
        recyclePic.setAdapter(listPhotoAdapter);
        listPhotoAdapter.bindData(photoList);
        // A final copy is needed because the anonymous listener cannot capture photoList, which is
        // reassigned above.
        final ArrayList<Map<String, Object>> finalPhotoList = photoList;
        listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle bundle) {
                PictureUtils.previewBigImg(mContext, position, finalPhotoList);
            }
        });

        if ("1".equals("" + map.get("is_read"))) {
            baseViewHolder.get(R.id.tv_red_dot).setVisibility(View.GONE);
        } else {
            baseViewHolder.get(R.id.tv_red_dot).setVisibility(View.VISIBLE);
        }

        // status is one value for the whole adapter, not per row: when it is 2, every row shows
        // the solve section and divider line.
        if(status==2){  //已解决
            baseViewHolder.get(R.id.ll_solve).setVisibility(View.VISIBLE);
            baseViewHolder.get(R.id.v_line).setVisibility(View.VISIBLE);
        }else{
            baseViewHolder.get(R.id.ll_solve).setVisibility(View.GONE);
            baseViewHolder.get(R.id.v_line).setVisibility(View.GONE);
        }

        baseViewHolder.get(R.id.ll_click_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Marks the row read in the local map and redraws only this child before
                // navigating, so the red dot is gone on return without a reload.
                map.put("is_read", "1");
                notifyChildChanged(groupPosition,childPosition);
                bundle.putString("question_id", "" + map.get("question_id"));
                activity.navigateTo("/p2psapp/activity/question/QuestionDetail", bundle);
            }
        });


    }

    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getChildLayout(int groupPosition) {
        return R.layout.item_question_page;
    }


    BaseActivity activity;
}
