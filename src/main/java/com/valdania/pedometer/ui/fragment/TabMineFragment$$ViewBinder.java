/*
 * Connects TabMineFragment to its layout. bind looks up every annotated view by id, throws with
 * the quoted field name when one is missing, and casts it to the field's type. The invite click
 * zone also gets a click listener that forwards to the fragment's onViewClicked. unbind clears
 * every field it set, so the fragment stops referencing the views.
 */
package com.valdania.pedometer.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdania.pedometer.R;

public class TabMineFragment$$ViewBinder<T extends com.valdania.pedometer.ui.fragment.TabMineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.ivUserIcon = finder.castView(finder.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon'"), R.id.iv_user_icon, "field 'ivUserIcon'");
    target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserCode = finder.castView(finder.findRequiredView(source, R.id.tv_user_code, "field 'tvUserCode'"), R.id.tv_user_code, "field 'tvUserCode'");
    target.tvUserCoin = finder.castView(finder.findRequiredView(source, R.id.tv_user_coin, "field 'tvUserCoin'"), R.id.tv_user_coin, "field 'tvUserCoin'");
    target.tvUserMoney = finder.castView(finder.findRequiredView(source, R.id.tv_user_money, "field 'tvUserMoney'"), R.id.tv_user_money, "field 'tvUserMoney'");
    target.ivSetting = finder.castView(finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'"), R.id.iv_setting, "field 'ivSetting'");
    target.rlMineTopBg = finder.castView(finder.findRequiredView(source, R.id.rl_mine_top_bg, "field 'rlMineTopBg'"), R.id.rl_mine_top_bg, "field 'rlMineTopBg'");
    target.rvMineFunZone = finder.castView(finder.findRequiredView(source, R.id.rv_mine_fun_zone, "field 'rvMineFunZone'"), R.id.rv_mine_fun_zone, "field 'rvMineFunZone'");
    target.ivInviteLeft = finder.castView(finder.findRequiredView(source, R.id.iv_invite_left, "field 'ivInviteLeft'"), R.id.iv_invite_left, "field 'ivInviteLeft'");
    target.tvInviteRight = finder.castView(finder.findRequiredView(source, R.id.tv_invite_right, "field 'tvInviteRight'"), R.id.tv_invite_right, "field 'tvInviteRight'");
    // This view is both a field and a click target, so it is looked up once and the description
    // names both, letting a missing-view error point at the field and the handler.
    View view = finder.findRequiredView(source, R.id.rl_invite_click_zone, "field 'rlInviteClickZone' and method 'onViewClicked'");
    target.rlInviteClickZone = finder.castView(view, R.id.rl_invite_click_zone, "field 'rlInviteClickZone'");
    // ButterKnife's debouncing listener drops clicks that follow one another too quickly, so a
    // double tap opens the invite page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvMineOptionZone = finder.castView(finder.findRequiredView(source, R.id.rv_mine_option_zone, "field 'rvMineOptionZone'"), R.id.rv_mine_option_zone, "field 'rvMineOptionZone'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'"), R.id.refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvUserCode = null;
    target.tvUserCoin = null;
    target.tvUserMoney = null;
    target.ivSetting = null;
    target.rlMineTopBg = null;
    target.rvMineFunZone = null;
    target.ivInviteLeft = null;
    target.tvInviteRight = null;
    // Clearing only removes the fragment's references; the click listener set in bind stays on the
    // view itself.
    target.rlInviteClickZone = null;
    target.rvMineOptionZone = null;
    target.refreshLayout = null;
  }
}
