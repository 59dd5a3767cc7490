// Stand-in for the maker's share library SharePopup: a bottom panel (Dialog) built in code, one
// icon + name per item; a tap dismisses it and tells the listener the item's platform.
package com.songr.share.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.songr.share.tools.model.ShareItem;

import java.util.List;

public class SharePopup {
    private final Activity activity;
    private final List<ShareItem> items;
    private PlatformListener listener;
    private Dialog dialog;
    String title;
    int titleColor = Color.DKGRAY;

    public SharePopup(Activity activity, List<ShareItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setPlatformListener(PlatformListener listener) {
        this.listener = listener;
    }

    public void show() {
        int pad = dp(16);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(pad, pad, pad, pad);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, 0, 0, pad);
            panel.addView(titleView);
        }
        LinearLayout row = new LinearLayout(activity);
        for (final ShareItem item : items) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            if (item.getIconRes() != 0) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(item.getIconRes());
                cell.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            }
            TextView name = new TextView(activity);
            name.setText(item.getName());
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
            cell.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPlatform(item.getPlatform());
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
