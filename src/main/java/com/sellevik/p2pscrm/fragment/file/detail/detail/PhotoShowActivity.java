/*
 * Shows the photo maps passed in the launching bundle under allPhoto as a two-column grid. Tapping
 * one opens a full-size preview through PictureUtils, which gets the whole list and the tapped
 * position.
 */
package com.sellevik.p2pscrm.fragment.file.detail.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.utils.PictureUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.adapter.ListPhotoAdapter;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.list.P2PSRecyclerView;
import com.sellevik.p2pswidget.utils.IconUtils;

import java.util.ArrayList;
import java.util.Map;

@Route(path = "/p2pscrm/fragment/file/detail/detail/PhotoShow")
public class PhotoShowActivity extends BaseActivity {
    /**
     * Never null once initData has run with a bundle, because a missing extra is replaced by an
     * empty list.
     */
    private ArrayList<Map<String, Object>> allPhoto;
    private LinearLayout ll_base_top_bg;
    private P2PSRecyclerView prcl_photo;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        findView();
        initData();
    }

    private void findView() {
        prcl_photo = f(R.id.prcl_photo);
        ll_base_top_bg = f(R.id.ll_base_top_bg);
    }

    private void initData() {
        Bundle bd = getIntentData();
        // Without a bundle no adapter is attached, so the grid stays empty and only the toolbar is
        // set up.
        if (bd != null) {
            allPhoto = (ArrayList) bd.getSerializable("allPhoto");
            if (allPhoto == null) {
                allPhoto = new ArrayList<Map<String, Object>>();
            }
            //初始化两列照片网格
            ListPhotoAdapter listPhotoAdapter = new ListPhotoAdapter(mContext, 2);
            // The column count goes to the adapter constructor, to setColumn and to the grid
            // manager, and all three use the same value, 2.
            prcl_photo.setLayoutManager(new GridLayoutManager(mContext, 2));

             listPhotoAdapter.setColumn(2);
            //绑定照片数据
            listPhotoAdapter.bindData(allPhoto);
            prcl_photo.setAdapter(listPhotoAdapter);
            listPhotoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, @NonNull Bundle bundle) {
                    // Skips the preview when the list is empty; position indexes allPhoto
                    // directly.
                    if (allPhoto.size() > 0) {
                        //单击展示大图
                        PictureUtils.previewBigImg(PhotoShowActivity.this, position, allPhoto);
                    }
                }
            });

        }

        initGeneralToolbar(IconUtils.getTopBgForCls(5, 2), "相关照片", ll_base_top_bg);
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_photoshow;
    }
}
