package com.sellevik.p2psbase.model;

import androidx.lifecycle.ViewModel;

/**
 * 计时器状态，挂在 activity 上，列表项重新绑定后能接着之前的计时继续
 */
public class StopWatchViewModel extends ViewModel {

    /**
     * 已计的秒数
     */
    private int time;
    private boolean running;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
