/*
 * Wires the web screen's views to its fields: bind looks up the web view, the progress bar and the
 * share layout by resource id in the given source, casts them and assigns them to the activity,
 * failing with the quoted field name if one is absent. unbind sets those fields back to null so
 * the activity no longer holds the views.
 */
package com.valdania.pedometer.module.web;

import android.view.View;

import butterknife.ButterKnife;

import com.valdania.pedometer.R;

public class AdapterScreenWebActivity$$ViewBinder<T extends com.valdania.pedometer.module.web.AdapterScreenWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.viewTaskDetailWv = finder.castView((View) finder.findRequiredView(source, R.id.view_task_detail_wv, "field 'viewTaskDetailWv'"), R.id.view_task_detail_wv, "field 'viewTaskDetailWv'");
    target.viewWebviewProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.view_webview_progress_bar, "field 'viewWebviewProgressBar'"), R.id.view_webview_progress_bar, "field 'viewWebviewProgressBar'");
    target.llNowShare = finder.castView((View) finder.findRequiredView(source, R.id.ll_now_share, "field 'llNowShare'"), R.id.ll_now_share, "field 'llNowShare'");
  }

  @Override
  public void unbind(T target) {
    target.viewTaskDetailWv = null;
    target.viewWebviewProgressBar = null;
    target.llNowShare = null;
  }
}
