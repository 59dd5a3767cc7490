package com.valdania.pedometer.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valdania.pedometer.R;
import com.valdania.pedometer.base.BaseActivity;
import com.valdania.pedometer.module.web.AdapterScreenWebActivity;
import com.valdania.pedometer.utils.ViewFinder;

public class BulletinDialog extends AlertDialog {
    private BaseActivity activity;
    private View contentView;
    private TextView tipView;
    private boolean shown = false;

    public BulletinDialog(BaseActivity activity, String content) {
        super(activity, R.style.share_dialog_style);
        this.activity = activity;

        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_bulletin, null);
        ViewFinder.findViewCached(contentView, R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        tipView = contentView.findViewById(R.id.view_dialog_black_tip_tv);

        if (!TextUtils.isEmpty(content)) {
            tipView.setText(content);
            linkifyText(tipView);
        }
    }

    private void linkifyText(TextView textView) {
        // A null view is ignored.
        if (textView == null) return;

        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Only Spannable text can carry URLSpans. Plain text, or spannable text with no URLSpan,
        // returns without changing the view.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            if (urls.length == 0) return;

            // Works on a copy that keeps the existing spans, so the swaps are made before setText
            // replaces the shown text in one step.
            SpannableStringBuilder style = new SpannableStringBuilder(text);

            for (URLSpan url : urls) {
                String urlStr = url.getURL();
                if (urlStr.indexOf("http://") == 0) {
                    BulletinLinkSpan bulletinLinkSpan = new BulletinLinkSpan(activity, urlStr);
                    style.setSpan(bulletinLinkSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.removeSpan(url);
                }
            }
            // autoLink would lay the link spans over the text again
            textView.setAutoLinkMask(0);
            textView.setText(style);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is only set while the host activity still has a window.
        Window window = activity.getWindow();
        if (window != null) {
            // Outside taps don't close it; the close icon does.
            setCanceledOnTouchOutside(false);
            setContentView(contentView);
        }
    }

    @Override
    public void show() {
        // Empty or missing content makes show() do nothing, so callers can call it without
        // checking first.
        String noticeTipContent = tipView.getText().toString();
        if (!TextUtils.isEmpty(noticeTipContent)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public static class BulletinLinkSpan extends ClickableSpan {
        private Context context;
        private String url;

        public BulletinLinkSpan(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Uses the dialog's activity as context, so the web screen opens in the same task with
            // the link and a fixed title.
            Intent intent = new Intent(context, AdapterScreenWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "页面跳转");
            context.startActivity(intent);
        }
    }
}
