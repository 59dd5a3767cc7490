// Stand-in for SmartRefreshLayout's RefreshLayout interface, with the members TabMineFragment
// calls: the header, load-more on or off, the refresh listener, and w() to end a refresh.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setRefreshHeader(RefreshHeader header);

    /** Turns the layout's own load-more on or off. */
    void e(boolean enabled);

    void b(OnRefreshListener listener);

    /** Ends the refresh in progress. */
    void w();
}
