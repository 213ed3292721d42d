/*
 * Shows one image full screen. prepareActivity reads path from the intent bundle and hands it to
 * Glide, which falls back to a failure drawable. The image's click listener is this activity, and
 * its onClick closes the page.
 */
package com.sellevik.p2psbase.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.core.BaseActivity;

import java.io.File;

/**
 * 助手里的图片全屏查看。参数 path：图片地址（网络地址、file:// 地址或本机路径）。点击图片关闭。
 */
@Route(path = "/p2psbase/activity/bigpicassisit")
public class BigPicAssisitActivity extends BaseActivity {

    @Override
    public int bindLayoutID() {
        return R.layout.activity_big_pic_assisit;
    }

    @Override
    public void prepareActivity() {
        ImageView imageView = f(R.id.iv_big_pic_assisit);
        // Starts as the empty string, and getString with a default also yields "" for a missing or
        // null key, so startsWith below never sees null.
        String path = "";
        Bundle data = getIntentData();
        if (data != null) {
            path = data.getString("path", "");
        }
        // A plain local path is loaded as a file; URLs (http, file://) are passed as they are.
        Object source = path.startsWith("/") ? new File(path) : path;
        Glide.with(this).load(source).error(R.drawable.img_preview_failed).into(imageView);
        // onClick below finishes the activity, so tapping the image closes it.
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
