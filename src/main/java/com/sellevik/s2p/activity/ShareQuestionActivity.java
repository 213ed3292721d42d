/*
 * Shows the image named by the "imagePath" intent extra. Glide loads it centre-cropped and falls
 * back to an error drawable. Tapping the picture area or the picture itself opens the QuestionAdd
 * route with that path. Tapping the rl_all container just closes the screen. If nothing closes it
 * first, a delayed handler message closes it three seconds after prepareActivity.
 */
package com.sellevik.s2p.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.s2p.R;

public class ShareQuestionActivity extends BaseActivity {

    /**
     * Package-private so the click listeners in this package can read it when they navigate.
     */
    String imagePath;
    private ImageView  img_pic;



    @Override
    public void prepareActivity() {
        imagePath = getIntent().getStringExtra("imagePath");
        img_pic = findViewById(R.id.img_pic);
        initView();

        // Code 1 is the only message handleMessage acts on; 3 * 1000 ms gives the three-second
        // auto-close.
        handler.sendEmptyMessageDelayed(1, 3 * 1000);
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Skips finish when a click has already started closing the screen.
                    if (!ShareQuestionActivity.this.isFinishing())
                        finish();
                    break;
            }
        }
    };

    private void initView() {
        // The picture area and the picture get separate listeners that behave the same way.
        findViewById(R.id.ll_click_pic).setOnClickListener(new ShareQuestionActivity$1(this));
        findViewById(R.id.img_pic).setOnClickListener(new ShareQuestionActivity$2(this));
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.error_load_fail);
        Glide.with(ShareQuestionActivity.this).load(imagePath).apply(options).into(img_pic);
        findViewById(R.id.rl_all).setOnClickListener(new ShareQuestionActivity$3(this));

    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_share_question;
    }
}
