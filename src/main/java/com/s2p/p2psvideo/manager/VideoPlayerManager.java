/*
 * Holds one process-wide VideoPlayerTrackView as the current player. A view registers itself when
 * it starts playing, and that stops whichever other view was registered before. The page forwards
 * its pause and destroy events here, so only that one view is paused or stopped.
 */
package com.s2p.p2psvideo.manager;

import com.s2p.p2psvideo.view.VideoPlayerTrackView;

/**
 * 当前播放器的管理：同一时刻只有一个播放器在播放，页面暂停、返回、销毁时交给它处理
 */
public class VideoPlayerManager {

    /**
     * Created on first use by getInstance, which is synchronized so two threads cannot each create
     * one.
     */
    private static VideoPlayerManager sInstance;
    private VideoPlayerTrackView mCurrentPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * 播放器开始播放时登记自己，原来在播放的播放器停止
     */
    public void setCurrentPlayer(VideoPlayerTrackView player) {
        // Registering the same view again does not stop it, so calling startPlayVideo twice on one
        // view keeps it playing.
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            mCurrentPlayer.stopPlay();
        }
        mCurrentPlayer = player;
    }

    public void onPause() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.pause();
        }
    }

    /**
     * 处理返回键：返回 true 表示播放器没有要先关闭的全屏窗口，页面可以关闭。
     * 这里的播放器不开全屏窗口，所以总是 true。
     */
    public boolean isBackPressed() {
        return true;
    }

    public void onDestroy() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.stopPlay();
            // Clearing the slot makes a later onPause do nothing until another view registers.
            mCurrentPlayer = null;
        }
    }
}
