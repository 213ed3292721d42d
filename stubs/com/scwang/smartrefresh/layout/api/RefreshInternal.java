// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): the part shared by
// headers and footers.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library's RefreshInternal also declares other callbacks, such as onMoving, onReleased and
 * getSpinnerStyle; this stub has only these.
 */
public interface RefreshInternal {

    /** The header's or footer's view. */
    @NonNull
    View getView();

    /** The layout moved to a new state (pulling, releasing, refreshing, finished ...). */
    void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** A refresh or load-more starts: begin the progress animation. */
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    /** The refresh or load-more ended; returns how long (ms) the finished state stays shown. */
    int onFinish(@NonNull RefreshLayout layout, boolean success);
}
