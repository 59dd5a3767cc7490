// Stand-in for SmartRefreshLayout's refresh layout interface under the one-letter name the list
// fragments use: b(header), b(listener), e/f to turn load-more and pull-to-refresh on or off,
// n() whether a refresh is in progress, w() to end it.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface h {
    void b(RefreshHeader header);

    void b(OnRefreshListener listener);

    /** Turns the layout's own load-more on or off. */
    void e(boolean enabled);

    /** Turns pull-to-refresh on or off. */
    void f(boolean enabled);

    /** Whether a refresh is in progress. */
    boolean n();

    /** Ends the refresh in progress. */
    void w();
}
