/*
 * Attaches the fragment's rvVideo and refreshLayout fields to views found by id in the bound
 * source, and detaches them again on unbind.
 */
package com.valdania.pedometer.module.video.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valdania.pedometer.R;

public class VideoArticleListFragment$$ViewBinder<T extends com.valdania.pedometer.module.video.fragment.VideoArticleListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required; the quoted field name is used in the error if it is missing.
        view = finder.findRequiredView(source, R.id.rv_video, "field 'rvVideo'");
        target.rvVideo = finder.castView(view, R.id.rv_video, "field 'rvVideo'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields stops the fragment holding views after unbind.
        target.rvVideo = null;
        target.refreshLayout = null;
    }
}
