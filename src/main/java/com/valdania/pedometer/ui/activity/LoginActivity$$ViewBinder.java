/*
 * Wires the login screen: bind assigns the back image and the sign-in layout to their fields and
 * gives the layout a debouncing click listener that forwards to onViewClicked, so taps arriving in
 * quick succession produce only one call. unbind sets both fields back to null.
 */
package com.valdania.pedometer.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdania.pedometer.R;

public class LoginActivity$$ViewBinder<T extends com.valdania.pedometer.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bar_back, "field 'ivBarBack'");
    target.ivBarBack = finder.castView(view, R.id.iv_bar_back, "field 'ivBarBack'");
    view = finder.findRequiredView(source, R.id.ll_login_weixin, "field 'llLoginWeixin' and method 'onViewClicked'");
    target.llLoginWeixin = finder.castView(view, R.id.ll_login_weixin, "field 'llLoginWeixin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.ivBarBack = null;
    target.llLoginWeixin = null;
  }
}
