/*
 * A push-to-talk button driven by its own touch events: pressing creates a MediaRecorder writing
 * AMR narrow-band audio to a new file, moving updates the label between send and cancel, and
 * lifting stops the recorder. mRecorder, mFilePath, mStartTime and mCancel carry one recording
 * from press to release, and finishRecording either hands the file and its length to the listener
 * or deletes it.
 */
package com.sellevik.p2psbase.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.sellevik.p2psbase.R;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.PathUtils;
import com.sellevik.p2psbase.utils.ToastUtils;

import java.io.File;

/**
 * 按住说话的录音按钮：按下开始录音，松开结束并回调录音文件和时长；
 * 按住时手指上滑超过按钮上沿再松开则取消，录音文件删除。
 */
public class RecordButton extends AppCompatButton {

    /**
     * 手指高出按钮上沿多少像素算作取消
     */
    private static final int CANCEL_DISTANCE = 50;

    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private boolean mCancel;
    private OnFinishedRecordListener mFinishedListener;

    public RecordButton(Context context) {
        super(context);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText(R.string.base_ui_record_hold_to_talk);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        mFinishedListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN is what makes the view receive the MOVE and UP events of
        // the same gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button's top and goes negative above it: at y = -60 the
                // finger is past the 50 px limit and cancels, at -40 it does not. The label
                // changes only when the state flips.
                boolean cancel = event.getY() < -CANCEL_DISTANCE;
                if (cancel != mCancel) {
                    mCancel = cancel;
                    setText(cancel ? R.string.base_ui_record_release_to_cancel : R.string.base_ui_record_release_to_send);
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishRecording(mCancel);
                return true;
            // A gesture taken over by a parent or the system always discards the recording.
            case MotionEvent.ACTION_CANCEL:
                finishRecording(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecording() {
        mCancel = false;
        mFilePath = new File(PathUtils.getFilePath(), "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The calls follow the order MediaRecorder requires: source, output format, encoder,
            // file, then prepare and start.
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // Usually the microphone permission is missing or the recorder is busy.
            LogUtils.error(e.getMessage());
            ToastUtils.normal(R.string.base_ui_record_failed);
            // With mRecorder back to null, the coming ACTION_UP only resets the label in
            // finishRecording.
            releaseRecorder();
            mFilePath = null;
            return;
        }
        // The clock starts after start() succeeds, so setup time is not counted in the reported
        // length.
        mStartTime = System.currentTimeMillis();
        setText(R.string.base_ui_record_release_to_send);
    }

    private void finishRecording(boolean cancel) {
        setText(R.string.base_ui_record_hold_to_talk);
        if (mRecorder == null) {
            return;
        }
        // Measured before stop(), so pressing at 1000 ms and releasing at 3500 ms reports 2500 ms.
        long time = System.currentTimeMillis() - mStartTime;
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded, e.g. an instant tap.
            stopped = false;
        }
        releaseRecorder();
        if (cancel || !stopped) {
            new File(mFilePath).delete();
            return;
        }
        if (mFinishedListener != null) {
            mFinishedListener.onFinishedRecord(mFilePath, time);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 录音结束的回调
     */
    public interface OnFinishedRecordListener {
        /**
         * @param audioPath 录音文件路径
         * @param time      录音时长（毫秒）
         */
        void onFinishedRecord(String audioPath, long time);
    }
}
