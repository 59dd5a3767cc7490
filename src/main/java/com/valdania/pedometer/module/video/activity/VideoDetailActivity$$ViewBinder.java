/*
 * Wires VideoDetailActivity to its layout. bind looks up the player and the recommendation list
 * and stores them in the activity's fields, then attaches a click listener to each of the two
 * share views that forwards to onViewClicked. unbind clears only the two fields; the click
 * listeners stay on their views.
 */
package com.valdania.pedometer.module.video.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdania.pedometer.R;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from source, and the quoted description names
        // the member in that error; castView does the same on a type mismatch.
        view = finder.findRequiredView(source, R.id.jz_video_player, "field 'jzVideoPlayer'");
        target.jzVideoPlayer = finder.castView(view, R.id.jz_video_player, "field 'jzVideoPlayer'");
        view = finder.findRequiredView(source, R.id.rv_recommend_video, "field 'rvRecommendVideo'");
        target.rvRecommendVideo = finder.castView(view, R.id.rv_recommend_video, "field 'rvRecommendVideo'");
        view = finder.findRequiredView(source, R.id.ll_now_share, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_now_share, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.jzVideoPlayer = null;
        target.rvRecommendVideo = null;
    }
}
