/*
 * Connects the detail activity's fields to views found in its layout. Each clickable view gets a
 * debouncing listener that forwards to the single `onViewClicked` handler, so one method tells
 * them apart by view id. `unbind` clears every field `bind` set, so views are not held after
 * unbinding.
 */
package com.valdania.pedometer.module.article.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdania.pedometer.R;

public class ArticleDetailActivity$$ViewBinder<T extends ArticleDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // `findRequiredView` fails with the given description if the id is missing, so every view
        // named here must exist in the layout.
        view = finder.findRequiredView(source, R.id.view_title_back, "field 'viewTitleBack' and method 'onViewClicked'");
        target.viewTitleBack = finder.castView(view, R.id.view_title_back, "field 'viewTitleBack'");
        // `DebouncingOnClickListener` ignores clicks that come too close after an earlier one, so
        // quick repeat taps call `onViewClicked` once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are only looked up, cast and stored.
        target.ivTitleTip = finder.castView(finder.findRequiredView(source, R.id.iv_title_tip, "field 'ivTitleTip'"), R.id.iv_title_tip, "field 'ivTitleTip'");
        target.tvResidueAwardCount = finder.castView(finder.findRequiredView(source, R.id.tv_residue_award_count, "field 'tvResidueAwardCount'"), R.id.tv_residue_award_count, "field 'tvResidueAwardCount'");
        view = finder.findRequiredView(source, R.id.rl_title_bar_right, "field 'rlTitleBarRight' and method 'onViewClicked'");
        target.rlTitleBarRight = finder.castView(view, R.id.rl_title_bar_right, "field 'rlTitleBarRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvRecommendArticle = finder.castView(finder.findRequiredView(source, R.id.rv_recommend_article, "field 'rvRecommendArticle'"), R.id.rv_recommend_article, "field 'rvRecommendArticle'");
        target.pbCircleProgress = finder.castView(finder.findRequiredView(source, R.id.pb_circle_progress, "field 'pbCircleProgress'"), R.id.pb_circle_progress, "field 'pbCircleProgress'");
        view = finder.findRequiredView(source, R.id.iv_red_bag, "field 'ivRedBag' and method 'onViewClicked'");
        target.ivRedBag = finder.castView(view, R.id.iv_red_bag, "field 'ivRedBag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.rlRightBottomContainer = finder.castView(finder.findRequiredView(source, R.id.rl_right_bottom_container, "field 'rlRightBottomContainer'"), R.id.rl_right_bottom_container, "field 'rlRightBottomContainer'");
        ((View) finder.findRequiredView(source, R.id.iv_now_share, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_now_share, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are nulled. The listeners stay on views that are going away with the layout.
        target.viewTitleBack = null;
        target.ivTitleTip = null;
        target.tvResidueAwardCount = null;
        target.rlTitleBarRight = null;
        target.rvRecommendArticle = null;
        target.pbCircleProgress = null;
        target.ivRedBag = null;
        target.rlRightBottomContainer = null;
    }
}
