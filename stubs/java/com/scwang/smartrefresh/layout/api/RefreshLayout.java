// Stand-in for SmartRefreshLayout's RefreshLayout interface, with the members the list fragments
// and TabMineFragment call: the header, load-more and pull-to-refresh on or off, the refresh
// listener, whether a refresh is in progress, and ending it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setRefreshHeader(RefreshHeader header);

    /** Turns the layout's own load-more on or off. */
    void setEnableLoadmore(boolean enabled);

    /** Turns pull-to-refresh on or off. */
    void setEnableRefresh(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    /** Whether a refresh is in progress. */
    boolean isRefreshing();

    /** Ends the refresh in progress. */
    void finishRefresh();
}
