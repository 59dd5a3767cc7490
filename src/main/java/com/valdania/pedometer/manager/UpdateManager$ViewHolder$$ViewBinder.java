/*
 * Binds the update dialog's seven views into an UpdateManager.ViewHolder by resource id and clears
 * them again on unbind. bind looks up each view with findRequiredView and then casts it to the
 * field's type. unbind nulls every field, so the holder stops referencing the dialog's views.
 */
package com.valdania.pedometer.manager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.valdania.pedometer.R;

public class UpdateManager$ViewHolder$$ViewBinder<T extends UpdateManager.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view the holder's constructor passes in, and the same local is reused for every
   * lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into the error raised when the id is missing from the layout or
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    target.tvDialogTitle = finder.castView(view, R.id.tv_dialog_title, "field 'tvDialogTitle'");
    view = finder.findRequiredView(source, R.id.update_dialog_text_message, "field 'updateDialogTextMessage'");
    target.updateDialogTextMessage = finder.castView(view, R.id.update_dialog_text_message, "field 'updateDialogTextMessage'");
    view = finder.findRequiredView(source, R.id.view_update_progress_bar, "field 'viewUpdateProgressBar'");
    target.viewUpdateProgressBar = finder.castView(view, R.id.view_update_progress_bar, "field 'viewUpdateProgressBar'");
    view = finder.findRequiredView(source, R.id.ll_content_zone, "field 'llContentZone'");
    target.llContentZone = finder.castView(view, R.id.ll_content_zone, "field 'llContentZone'");
    view = finder.findRequiredView(source, R.id.tv_cancel_btn, "field 'tvCancelBtn'");
    target.tvCancelBtn = finder.castView(view, R.id.tv_cancel_btn, "field 'tvCancelBtn'");
    view = finder.findRequiredView(source, R.id.tv_confirm_btn, "field 'tvConfirmBtn'");
    target.tvConfirmBtn = finder.castView(view, R.id.tv_confirm_btn, "field 'tvConfirmBtn'");
    view = finder.findRequiredView(source, R.id.ll_bottom_zone, "field 'llBottomZone'");
    target.llBottomZone = finder.castView(view, R.id.ll_bottom_zone, "field 'llBottomZone'");
  }

  /**
   * Must mirror bind: a field added there has to be cleared here as well.
   */
  @Override public void unbind(T target) {
    target.tvDialogTitle = null;
    target.updateDialogTextMessage = null;
    target.viewUpdateProgressBar = null;
    target.llContentZone = null;
    target.tvCancelBtn = null;
    target.tvConfirmBtn = null;
    target.llBottomZone = null;
  }
}
