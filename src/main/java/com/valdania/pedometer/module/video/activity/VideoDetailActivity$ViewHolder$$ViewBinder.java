/*
 * Fills the five fields of the header holder from the inflated header view passed as source, with
 * every lookup required and cast to the field's type, and nulls all five again in unbind.
 * VideoDetailActivity.ViewHolder reaches this through ButterKnife.bind(this, view) in its
 * constructor, so the header layout must contain every one of these ids or construction fails.
 */
package com.valdania.pedometer.module.video.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valdania.pedometer.R;

public class VideoDetailActivity$ViewHolder$$ViewBinder<T extends VideoDetailActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_video_name, "field 'tvVideoName'");
        target.tvVideoName = finder.castView(view, R.id.tv_video_name, "field 'tvVideoName'");
        view = finder.findRequiredView(source, R.id.tv_video_play_num, "field 'tvVideoPlayNum'");
        target.tvVideoPlayNum = finder.castView(view, R.id.tv_video_play_num, "field 'tvVideoPlayNum'");
        view = finder.findRequiredView(source, R.id.ll_video_detail_ad_zone, "field 'llVideoDetailAdZone'");
        target.llVideoDetailAdZone = finder.castView(view, R.id.ll_video_detail_ad_zone, "field 'llVideoDetailAdZone'");
        view = finder.findRequiredView(source, R.id.tv_video_recommend_label, "field 'tvVideoRecommendLabel'");
        target.tvVideoRecommendLabel = finder.castView(view, R.id.tv_video_recommend_label, "field 'tvVideoRecommendLabel'");
        view = finder.findRequiredView(source, R.id.review_head, "field 'reviewHead'");
        target.reviewHead = finder.castView(view, R.id.review_head, "field 'reviewHead'");
    }

    @Override
    public void unbind(T target) {
        // Unlike bind, nothing here touches the views themselves; only the holder's references are
        // dropped.
        target.tvVideoName = null;
        target.tvVideoPlayNum = null;
        target.llVideoDetailAdZone = null;
        target.tvVideoRecommendLabel = null;
        target.reviewHead = null;
    }
}
