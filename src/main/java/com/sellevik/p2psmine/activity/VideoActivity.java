/*
 * Plays one video whose title and URL come from the launch bundle, in a VideoPlayerTrackView with
 * full-screen and rotation enabled and mobile-network playback turned off. prepareActivity binds
 * the views before initData, because initData configures the player and starts playback right
 * away. The close icon and the back key share one path through onBackPressed, which closes the
 * screen only when the shared VideoPlayerManager agrees. Pause and destroy are forwarded to that
 * singleton so playback follows the activity lifecycle.
 */
package com.sellevik.p2psmine.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psmine.R;
import com.s2p.p2psvideo.manager.VideoPlayerManager;
import com.s2p.p2psvideo.view.VideoPlayerTrackView;

@Route(path = "/p2psmine/activity/Video")
public class VideoActivity extends BaseActivity {

    private ImageView mIv_video_close;
    private VideoPlayerTrackView video_track;
    private LinearLayout mLl_video_view;
    private String file_path;
    private String file_title;

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, false);
        initView();
        initData();
    }

    private void initView() {
        mIv_video_close = f(R.id.iv_video_close);
        video_track = f(R.id.video_track);
        mLl_video_view = f(R.id.ll_video_view);
    }

    private void initData() {
        // Without a bundle, or without the "title" and "url" keys, both fields stay null and are
        // still passed to startPlayVideo.
        Bundle data = getIntentData();
        if (data != null) {
            file_title = data.getString("title");
            file_path = data.getString("url");
        }
        // The listener calls onBackPressed, so the close icon obeys the same manager check as the
        // back key.
        mIv_video_close.setOnClickListener(new VideoCloseClickListener(this));
        video_track.setMobileWorkEnable(false);
        video_track.setOrientantionEnable(true);
        video_track.getVideoController().setFullEnable(true);
        video_track.startPlayVideo(file_path, file_title);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().onPause();
    }


    @Override
    public void onBackPressed() {
        // When isBackPressed returns false, the press is left to the player and the activity stays
        // open.
        if (VideoPlayerManager.getInstance().isBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VideoPlayerManager.getInstance().onDestroy();
    }

    @Override
    public int bindLayoutID() {
        return R.layout.activity_video;
    }

}
