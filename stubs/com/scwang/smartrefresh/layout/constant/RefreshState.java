// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): the states of a refresh
// layout.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum also has states such as PullDownCanceled, RefreshReleased and TwoLevel, which
 * this stub lacks.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
