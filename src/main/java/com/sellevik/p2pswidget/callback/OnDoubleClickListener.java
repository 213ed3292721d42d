/*
 * Turns touch-downs into single or double taps by timing them. A down more than 500 ms after the
 * last single tap schedules onClick 800 ms later on a new Timer. A down within 500 ms cancels that
 * Timer and calls onDoubleClick right away, so a quick pair produces only the double tap.
 */
package com.sellevik.p2pswidget.callback;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class OnDoubleClickListener implements View.OnTouchListener {

    public interface DoubleClickCallback {
        void onDoubleClick();
        void onClick();
    }

    private int count = 0;
    private long firstClick = 0;
    private long secondClick = 0;
    private final int totalTime;
    private DoubleClickCallback mCallback;
    Timer mTimer;

    public OnDoubleClickListener(DoubleClickCallback callback) {
        totalTime = 500;
        mTimer = new Timer();
        this.mCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            secondClick = System.currentTimeMillis();
            // firstClick starts at 0, so the first tap ever always takes the single path.
            if (secondClick - firstClick > totalTime) {
                // 单击事件
                if (mCallback != null) {
                    mTimer = null;
                    mTimer = new Timer();
                    final Timer timer = mTimer;
                    // The task runs on the Timer's background thread, not the UI thread, and then
                    // cancels its own Timer.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mCallback.onClick();
                            timer.cancel();
                        }
                    }, 800);
                }
                firstClick = secondClick;

            }else{
                // 双击事件
                if (mCallback != null) {
                    mTimer.cancel();
                    mCallback.onDoubleClick();
                }
            }
        }
        // Returning true consumes every touch event, including moves and ups.
        return true;
    }
}
