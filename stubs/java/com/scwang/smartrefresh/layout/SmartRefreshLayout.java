// Stand-in for SmartRefreshLayout's view: a FrameLayout around one content view (its first
// child). A touch that moves down past the touch slop while the content cannot scroll up becomes
// a pull: the content follows at half the finger's travel, and letting go once it has moved
// 60dp starts a refresh (the content stays 60dp down, the header shows at the top, the listener
// is called) until finishRefresh() ends it. With pull-to-refresh off, touches go to the content
// untouched.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int threshold;
    private RefreshHeader header;
    private OnRefreshListener listener;
    private boolean refreshEnabled = true;
    // This stand-in offers no load-more listener, so the setting is only kept.
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        // A circle two thirds of the pull distance, centred in the gap the content leaves.
        LayoutParams params = new LayoutParams(threshold * 2 / 3, threshold * 2 / 3,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = threshold / 6;
        addView(header.getView(), params);
        header.onRefreshing(refreshing);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnableLoadmore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void finishRefresh() {
        // SmartRefreshLayout animates the content back after finishing; this stub moves it back at
        // once.
        setRefreshing(false);
    }

    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        View content = getChildAt(0);
        if (content != null) {
            content.setTranslationY(refreshing ? threshold : 0);
        }
        if (header != null) {
            header.onRefreshing(refreshing);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getChildAt(0);
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                super.dispatchTouchEvent(event);
                // Claimed, so the moves of a pull come here even when no child takes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && refreshEnabled && !refreshing && content != null && dy > touchSlop
                        && !content.canScrollVertically(-1)) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    content.setTranslationY(Math.max(0, dy) / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean start = event.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= threshold;
                    setRefreshing(start);
                    if (start && listener != null) {
                        listener.onRefresh(this);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
