/*
 * Dialog with a fixed style and layout whose text view is filled with the loading message in the
 * constructor, so it can be shown right after creation.
 */
package com.valdania.pedometer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.valdania.pedometer.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        // The style goes to the Dialog constructor because the theme must be in place before
        // setContentView inflates the layout.
        super(activity, R.style.share_dialog_style);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading_text)).setText("加载中...");
        // 返回键可取消, 点击外部不取消
        setCanceledOnTouchOutside(false);
    }
}
