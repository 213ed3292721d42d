/*
 * A black FrameLayout that fills itself with one centred white TextView showing the title and a
 * playback-state line. startPlayVideo stores the address and title, registers the view with
 * VideoPlayerManager (which stops any other registered view) and then marks it playing. pause and
 * stopPlay only move mPlayState between the three STATE_ constants. setPlayState is the single
 * place where the state and the label change together, so every transition redraws the text.
 */
package com.s2p.p2psvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.s2p.p2psvideo.manager.VideoPlayerManager;

/**
 * 视频播放 view。视频解码和画面属于设备，这里只保存要播放的地址、标题和播放状态，
 * 并把标题和状态显示出来；播放、暂停、停止只改变状态，移动网络、屏幕方向和全屏的设置只被记下。
 */
public class VideoPlayerTrackView extends FrameLayout {

    /**
     * getPlayState always returns one of these three values.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    private final TextView mTitleView;
    private final VideoController mVideoController = new VideoController();
    private String mDataSource;
    private String mTitle;
    private int mPlayState = STATE_IDLE;
    /**
     * Mobile-network playback starts allowed and orientation following starts off.
     */
    private boolean mMobileWorkEnable = true;
    private boolean mOrientationEnable;

    public VideoPlayerTrackView(Context context) {
        this(context, null);
    }

    public VideoPlayerTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 是否允许用移动网络播放
     */
    public void setMobileWorkEnable(boolean mobileWorkEnable) {
        mMobileWorkEnable = mobileWorkEnable;
    }

    /**
     * 是否跟随屏幕方向切换全屏
     */
    public void setOrientantionEnable(boolean orientationEnable) {
        mOrientationEnable = orientationEnable;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    /**
     * 开始播放 dataSource，并登记为当前播放器
     */
    public void startPlayVideo(String dataSource, String title) {
        mDataSource = dataSource;
        mTitle = title;
        // Registration comes before the state change, so the previously current view is already
        // idle when this one shows as playing.
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        // Only a playing view becomes paused; pausing an idle view leaves it idle with its label
        // unchanged.
        if (mPlayState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public void stopPlay() {
        setPlayState(STATE_IDLE);
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        String state = playState == STATE_PLAYING ? "播放中" : playState == STATE_PAUSED ? "已暂停" : "";
        // With title "A" and STATE_PLAYING the text is "A\n播放中"; in STATE_IDLE the state string is
        // empty, so only "A" shows; with no title the text is just the state, so an idle view
        // without a title is blank.
        mTitleView.setText(mTitle == null ? state : mTitle + (state.isEmpty() ? "" : "\n" + state));
    }

    public int getPlayState() {
        return mPlayState;
    }

    public String getDataSource() {
        return mDataSource;
    }

    /**
     * 播放控制栏的设置
     */
    public static class VideoController {

        /**
         * Starts false, so full screen stays off until setFullEnable(true) is called.
         */
        private boolean mFullEnable;

        /**
         * 是否显示全屏按钮，允许进入全屏
         */
        public void setFullEnable(boolean fullEnable) {
            mFullEnable = fullEnable;
        }

        public boolean isFullEnable() {
            return mFullEnable;
        }
    }
}
