// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): a footer shown when the
// content is pulled up or loads more.
package com.scwang.smartrefresh.layout.api;

/**
 * The library's RefreshFooter also declares setNoMoreData(boolean), which this stub lacks.
 */
public interface RefreshFooter extends RefreshInternal {
}
