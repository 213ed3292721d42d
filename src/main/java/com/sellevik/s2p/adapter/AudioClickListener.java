/*
 * Handles clicks on a chat audio message. onClick wraps the click in a join point and an
 * AudioClickClosure, then hands them to RepeatClickAspect.throttleClick; only a click the aspect
 * lets through reaches onClickBody. onClickBody toggles the adapter's shared MediaPlayer. If the
 * player is idle, it marks the row read in memory and in the database, then loads and starts the
 * audio. If the player is already playing, it stops and resets it. The row is found from the
 * clicked view's tag, so the tag must hold the list position.
 */
package com.sellevik.s2p.adapter;

import android.view.View;

import com.sellevik.p2psbase.assistantdb.db.ChatMsgEntity;
import com.sellevik.p2psbase.click.RepeatClickAspect;
import com.sellevik.p2pswidget.utils.StringUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AudioClickListener implements View.OnClickListener {

    /**
     * Built once by preClinit when the class loads, then reused by every onClick to make that
     * click's join point.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;

    ChatMsgViewAdapter adapter;
    ChatMsgEntity entity;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("ChatMsgViewAdapter.java", AudioClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sellevik.s2p.adapter.ChatMsgViewAdapter$14",
                        "android.view.View", "v", "", "void"), 1185);
    }

    AudioClickListener(ChatMsgViewAdapter adapter, ChatMsgEntity entity) {
        this.adapter = adapter;
        this.entity = entity;

    }

    static final void onClickBody(AudioClickListener listener, View v, JoinPoint point) {
        ChatMsgViewAdapter adapter = listener.adapter;

        // The tag is turned into a string before parsing, so an Integer tag of 3 becomes "3".
        int pos = StringUtil.parseInt(v.getTag() + "");

        // 播放文件
        if (!adapter.mediaPlayer.isPlaying()) {
            adapter.coll.get(pos).setIsRead("true");
            adapter.dbHelper.updateChat1(listener.entity, "true");
            try {
                // The source path is read from the coll entry at that position, not from the
                // entity field.
                adapter.mediaPlayer.setDataSource(adapter.coll.get(pos).getPhotoUrl());
                adapter.mediaPlayer.prepare();
                adapter.mediaPlayer.setVolume(1, 1);
                adapter.mediaPlayer.start();
                // The completion listener resets the player when the clip ends, so the next click
                // finds it idle and plays again.
                adapter.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(listener));
                adapter.playAudioAnimation(adapter.coll.get(pos));
            } catch (Exception e) {
                // Load or playback errors are logged and the player is reset to idle; the read
                // mark already saved stays.
                e.printStackTrace();
                adapter.mediaPlayer.reset();
            }
        } else {
            try {
                if (adapter.mediaPlayer != null) {
                    if (adapter.mediaPlayer.isPlaying()) {
                        adapter.mediaPlayer.stop();
                        adapter.mediaPlayer.reset();// 重置恢复到未初始化的状态
                    }
                }
            } catch (Exception e) {
            }
        }


    }

    @Override
    public void onClick(View view) {
        // repeated clicks are throttled by RepeatClickAspect
        try {
            // The listener is passed as both this and target, with the view as the only argument.
            JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
            RepeatClickAspect aspect = RepeatClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The args order (this, view, point) must match the casts in AudioClickClosure.run.
            aspect.throttleClick(new AudioClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
