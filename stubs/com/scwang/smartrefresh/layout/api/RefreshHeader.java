// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout): a header shown when the
// content is pulled down.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
