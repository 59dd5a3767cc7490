// Stand-in for ImmersionBar: collects an activity's status bar settings, and init() applies them
// to its window: the content laid out under the status bar, the bar's colour blended toward black
// by its alpha, dark or light icons, and fitsSystemWindows on the content view's first child.
// Settings stay on the instance, so a later init() applies the changed ones with the rest.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private int statusBarColor = Color.BLACK;
    private float statusBarAlpha;
    private boolean darkFont;
    private float darkFontAlpha;
    private Boolean fitsSystemWindows;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    public ImmersionBar statusBarAlpha(float alpha) {
        statusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        return statusBarDarkFont(darkFont, 0f);
    }

    /** Dark icons; where the system cannot show them (before Android 6), the bar darkens by alpha instead. */
    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        darkFontAlpha = alpha;
        return this;
    }

    /** The icon colour on Flyme's own status bar, which this platform has not: nothing to apply. */
    public ImmersionBar flymeOSStatusBarFontColor(int colorRes) {
        return this;
    }

    /** Room for an action bar under the status bar: the app's screens have none, and pass false. */
    public ImmersionBar supportActionBar(boolean support) {
        return this;
    }

    /** Names these settings for a later look-up, which no caller makes: nothing kept. */
    public ImmersionBar addTag(String tag) {
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /** Resizes the window for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    /** The navigation bar's tint on Android 4.4 alone: nothing to apply elsewhere. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public void init() {
        // Before Android 5 a window has no status bar colour.
        if (Build.VERSION.SDK_INT < 21) {
            // Unlike ImmersionBar, which on Android 4.4 makes the status bar translucent and adds
            // its own coloured view under it, this stub leaves the window unchanged there.
            return;
        }
        Window window = activity.getWindow();
        boolean darkIcons = darkFont && Build.VERSION.SDK_INT >= 23;
        float alpha = darkFont && !darkIcons ? darkFontAlpha : statusBarAlpha;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ColorUtils.blendARGB(statusBarColor, Color.BLACK, alpha));
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (fitsSystemWindows != null && child != null) {
            child.setFitsSystemWindows(fitsSystemWindows);
            if (!fitsSystemWindows) {
                // Drops the status bar's room that fitting gave it before.
                child.setPadding(child.getPaddingLeft(), 0, child.getPaddingRight(), child.getPaddingBottom());
            }
            child.requestApplyInsets();
        }
    }
}
