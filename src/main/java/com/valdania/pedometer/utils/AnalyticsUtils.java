/*
 * Forwards a custom event id with its string key-value attributes straight to the Umeng
 * MobclickAgent.
 */
package com.valdania.pedometer.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计事件上报
 */
public class AnalyticsUtils {

    public static void reportEvent(Context context, String eventId, Map<String, String> args) {
        MobclickAgent.onEvent(context, eventId, args);
    }
}
