package com.valdania.pedometer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.valdania.pedometer.R;
import com.valdania.pedometer.event.VideoBackEvent;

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
        return R.layout.video_custom_jz_layout_standard;
    }

    @Override
    public void c(Context context) {
        super.c(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.back) {
            if (n != 2) {
                EventBus.getDefault().c(new VideoBackEvent());
            }
        }
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        V.setVisibility(VISIBLE);//强制显示
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void d() {
        super.d();
    }

    @Override
    public void b(int screen) {
        super.b(screen);
    }

    @Override
    public void g() {
        super.g();
    }

    @Override
    public void i() {
        super.i();
    }

    @Override
    public void j() {
        super.j();
    }

    @Override
    public void k() {
        super.k();
    }

    @Override
    public void l() {
        super.l();
    }


    @Override
    public void a(int progress, int secProgress) {
        super.a(progress, secProgress);
    }

    @Override
    public void b(int progress, int position) {
        super.b(progress, position);
    }

    @Override
    public void x() {
        super.x();
    }

    @Override
    public void y() {
        super.y();
    }

}
