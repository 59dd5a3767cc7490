/*
 * Video player view built on JZVideoPlayerStandard that swaps in its own layout and keeps the back
 * button visible after every setUp. A back click outside fullscreen becomes a BackPressEvent
 * posted on the default EventBus for whatever subscribes; in fullscreen the click gets only the
 * superclass handling. The remaining overrides only delegate to the superclass.
 */
package com.valdania.pedometer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.valdania.pedometer.R;
import com.valdania.pedometer.event.BackPressEvent;

import org.greenrobot.eventbus.EventBus;

public class CustomJZVideoPlayer extends JZVideoPlayerStandard {

    public CustomJZVideoPlayer(Context context) {
        super(context);
    }

    public CustomJZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Layout resource the superclass inflates in place of its default; it has to provide the
        // R.id.back view that onClick and setUp rely on.
        return R.layout.video_custom_jz_layout_standard;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first, so in fullscreen only its own back handling
        // runs; outside fullscreen the event is posted after it.
        super.onClick(v);
        if (v.getId() == R.id.back) {
            if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
                EventBus.getDefault().post(new BackPressEvent());
            }
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        // Runs after super.setUp, so whatever visibility the superclass chose, the back button
        // ends up visible in every screen mode.
        backButton.setVisibility(VISIBLE);//强制显示
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void startVideo() {
        super.startVideo();
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }


    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
    }

    @Override
    public void startWindowTiny() {
        super.startWindowTiny();
    }

}
