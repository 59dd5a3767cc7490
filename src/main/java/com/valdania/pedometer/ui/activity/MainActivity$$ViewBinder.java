/*
 * Wires MainActivity's three @Bind fields to their views. bind() looks up each id in source, fails
 * if one is missing, and casts it to the field's type. unbind() clears the same fields, so the
 * views can't be used again until the next bind.
 */
package com.valdania.pedometer.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valdania.pedometer.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fiv_main_tab, "field 'fivMainTab'");
    target.fivMainTab = finder.castView(view, R.id.fiv_main_tab, "field 'fivMainTab'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.svp_main_pager, "field 'svpMainPager'");
    target.svpMainPager = finder.castView(view, R.id.svp_main_pager, "field 'svpMainPager'");
  }

  @Override
  public void unbind(T target) {
    target.fivMainTab = null;
    target.viewLine = null;
    target.svpMainPager = null;
  }
}
