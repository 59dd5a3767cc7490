/*
 * Connects TabHomeFragment to its layout. bind looks up the indicator and the pager by id, fails
 * with the quoted field name if either is absent, and casts each to its field type; unbind clears
 * both fields again.
 */
package com.valdania.pedometer.ui.fragment;

import butterknife.ButterKnife;

import com.valdania.pedometer.R;

public class TabHomeFragment$$ViewBinder<T extends com.valdania.pedometer.ui.fragment.TabHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.magicIndicator = finder.castView(finder.findRequiredView(source, R.id.magic_indicator, "field 'magicIndicator'"), R.id.magic_indicator, "field 'magicIndicator'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
