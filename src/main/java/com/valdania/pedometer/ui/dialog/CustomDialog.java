/*
 * Centered dialog with an optional title, a content zone and a bottom bar of cancel and confirm
 * buttons, built through Builder. The private constructor inflates dialog_base_custom and binds
 * every view at once, so setters can change views before the dialog is created; onCreate later
 * only sets that root view. build() must come last because it hides the bottom bar when both
 * buttons are hidden. The content zone holds either a custom view or a single-choice list, and
 * whichever is set last replaces the other.
 */
package com.valdania.pedometer.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.base.adapter.BaseRecyclerAdapter;
import com.valdania.pedometer.listener.ViewClickListener;
import com.valdania.pedometer.utils.SkipLastDividerDecoration;

import java.util.List;

/**
 * 自定义对话框
 */
public class CustomDialog extends Dialog {
    /**
     * Bound in bindViews from the constructor, so they are non-null for every setter.
     */
    TextView titleView;
    LinearLayout contentZone;
    LinearLayout bottomZone;
    TextView cancelButton;
    TextView confirmButton;
    private BaseActivity activity;
    private View rootView;
    /**
     * Called with this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE; the listeners must dismiss
     * the dialog themselves.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    /**
     * Set by the Builder for setChoiceList; it gets the clicked view and item after the dialog has
     * been dismissed.
     */
    private ViewClickListener itemListener;
    private boolean listShown;

    private CustomDialog(BaseActivity activity) {
        super(activity, R.style.share_dialog_style);
        this.activity = activity;
        bindViews();
    }

    public void setTitle(String title) {
        // A null or empty title hides the title row instead of showing blank text.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setContent(View contentView) {
        contentZone.removeAllViews();
        contentZone.addView(contentView);
    }

    public void showChoiceList(List<String> items, String selected) {
        // Builds a vertical list with a divider decoration sized by the separator_line dimen and
        // colored by the separator_line color, then puts it in place of any current content.
        RecyclerView recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        SkipLastDividerDecoration decoration = new SkipLastDividerDecoration(activity, LinearLayoutManager.HORIZONTAL,
                activity.getResources().getDimensionPixelOffset(R.dimen.separator_line),
                activity.getResources().getColor(R.color.separator_line));
        recyclerView.addItemDecoration(decoration);

        contentZone.removeAllViews();
        contentZone.addView(recyclerView);

        ChoiceAdapter choiceAdapter = new ChoiceAdapter(activity);
        choiceAdapter.bindToRecyclerView(recyclerView);
        // The selection is stored before the items arrive. An item is checked when it equals the
        // selection, so null checks none.
        choiceAdapter.setSelected(selected);
        choiceAdapter.setNewData(items);
        // A tap first updates the check inside the adapter, then closes the dialog and passes the
        // view and item to itemListener. itemListener is read at click time, so it may be set
        // before or after this call.
        choiceAdapter.setItemListener((v, item) -> {
            dismiss();
            if (null != itemListener) itemListener.onItemClick(v, item);
        });
        listShown = true;
    }

    private void setItemListener(ViewClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setCancelText(String cancelText) {
        // Null or empty text hides the button, and updateBottomZone reads these visibilities
        // later.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }
    }

    public void setConfirmText(String confirmText) {
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmText);
        }
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
    }

    private void updateBottomZone() {
        // For example, cancel text "" with confirm text "OK" keeps the bar, while both empty hides
        // it. Buttons never given text keep the visibility from the layout.
        if (cancelButton.getVisibility() == View.GONE && confirmButton.getVisibility() == View.GONE) {
            bottomZone.setVisibility(View.GONE);
        } else {
            bottomZone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCancelable(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // The scale animation style is set on every show, before super.show().
        getWindow().setWindowAnimations(R.style.dialog_scale_anim);
        super.show();
    }

    private void bindViews() {
        rootView = View.inflate(activity, R.layout.dialog_base_custom, null);
        titleView = rootView.findViewById(R.id.tv_dialog_title);
        contentZone = rootView.findViewById(R.id.ll_content_zone);
        bottomZone = rootView.findViewById(R.id.ll_bottom_zone);
        cancelButton = rootView.findViewById(R.id.tv_cancel_btn);
        confirmButton = rootView.findViewById(R.id.tv_confirm_btn);

        confirmButton.setOnClickListener(v -> {
            // With no positive listener, a confirm tap does nothing and the dialog stays open.
            if (positiveListener != null) {
                positiveListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });
        cancelButton.setOnClickListener(v -> {
            // With no negative listener, the cancel button falls back to dismissing.
            if (negativeListener != null) {
                negativeListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        });
    }

    /**
     * 对话框构造器
     */
    public static class Builder {
        private BaseActivity activity;
        private CustomDialog dialog;

        public Builder(BaseActivity activity) {
            this.activity = activity;
            // Each Builder makes its one dialog right away and every setter changes it directly,
            // so calling build() twice returns the same instance.
            dialog = new CustomDialog(activity);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setCancelButton(String cancelText, DialogInterface.OnClickListener onClickListener) {
            dialog.setCancelText(cancelText);
            dialog.setNegativeListener(onClickListener);
            return this;
        }

        public Builder setConfirmButton(String confirmText, DialogInterface.OnClickListener onClickListener) {
            dialog.setConfirmText(confirmText);
            dialog.setPositiveListener(onClickListener);
            return this;
        }

        public Builder setChoiceList(List<String> items, String selected, ViewClickListener itemListener) {
            dialog.setItemListener(itemListener);
            dialog.showChoiceList(items, selected);
            return this;
        }

        public Builder setContent(View content) {
            dialog.setContent(content);
            return this;
        }

        public CustomDialog build() {
            // The bottom bar's visibility is settled from the button states at this point; button
            // changes after build() don't update it.
            dialog.updateBottomZone();
            return dialog;
        }
    }

    /**
     * 选项列表
     */
    private static class ChoiceAdapter extends BaseRecyclerAdapter<String> {
        String selected;
        ViewClickListener itemListener;

        public ChoiceAdapter(BaseActivity activity) {
            super(activity, R.layout.adapter_item_dialog_choice_font);
        }

        public void setSelected(String selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        public void setItemListener(ViewClickListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // For example, items "A" and "B" with selection "B" show B with the select icon and A
            // unchecked.
            boolean checked = item.equals(selected);
            helper.setText(R.id.tv_choice_text, item)
                    .setImageResource(R.id.iv_choice_box, checked ? R.mipmap.btn_pop_sex_select : R.mipmap.btn_pop_sex_unchecked);

            // Each tap marks the item and redraws the whole list, then calls itemListener, which
            // here is the dialog's own lambda.
            helper.itemView.setOnClickListener(v -> {
                setSelected(item);
                if (null != itemListener) {
                    itemListener.onItemClick(helper.itemView, item);
                }
            });
        }
    }
}
