// Stand-in for SmartRefreshLayout's RefreshHeader: the view a refresh layout shows at its top
// while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onRefreshing(boolean refreshing);
}
