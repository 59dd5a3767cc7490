package com.valdania.pedometer.listener;

import android.view.View;

/**
 * View点击事件
 */
public interface ViewClickListener {
    /**
     * view点击事件
     * @param itemView
     * @param itemData
     */
    void onItemClick(View itemView, Object itemData);
}
