/*
 * Drives the reward ring: every 30 ms it moves progress up by 1 toward `progressTarget`. At 500 it
 * swaps the ring for an animated red bag and marks the article read.
 */
package com.valdania.pedometer.module.article.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.valdania.pedometer.R;

class ProgressHandler extends Handler {
    ArticleDetailActivity activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Ticks stop for good once the activity is finishing.
        if (!activity.isFinishing()) {
            // Clears queued ticks so only one ever runs.
            removeMessages(17 * 16);
            int existingProgress = activity.pbCircleProgress.getProgress();
            if (existingProgress < 500) {
                if (existingProgress < activity.progressTarget) {
                    activity.pbCircleProgress.setProgress(existingProgress + 1);
                }
                // It keeps ticking even when progress has caught up with the target, waiting for a
                // scroll to raise it.
                sendEmptyMessageDelayed(17 * 16, 30);
            } else {
                activity.pbCircleProgress.setVisibility(View.INVISIBLE);
                activity.ivRedBag.setVisibility(View.VISIBLE);
                activity.ivRedBag.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.redbag));
                removeMessages(17 * 16);
                // This is reached once, because no new tick is scheduled after this branch.
                activity.markArticleRead();
            }
        }

    }
}
