package com.valdania.pedometer.event;

/**
 * 视频播放器返回键事件
 */
public class BackPressEvent {
}
