// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): what the listeners and
// initializers see of a refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The library's RefreshLayout has many more setters and actions, such as autoRefresh and
 * setNoMoreData; this stub keeps only the few listed here.
 */
public interface RefreshLayout {

    /** The layout as a view. */
    ViewGroup getLayout();

    /** Ends a refresh in progress: the header closes and the content returns to its place. */
    RefreshLayout finishRefresh();

    /** Ends a load-more in progress: the footer closes and the content returns to its place. */
    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setFooterHeight(float heightDp);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);
}
