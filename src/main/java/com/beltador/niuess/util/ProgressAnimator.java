/*
 * Animates a progress bar towards each new page-load value. Each call to progress() cancels the
 * animation still running, then animates from the bar's current value to the target over 300 ms,
 * slowing down as it goes. On reaching 100 the bar is hidden and reset. One instance should serve
 * one bar, because the running animation is kept in a single field.
 */
package com.beltador.niuess.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Moves a page-loading bar smoothly to each new progress value; at 100 the bar fills and is then
 * hidden. Progress below 100 shows it again.
 */
public class ProgressAnimator {
    private static final long DURATION = 300;

    private ValueAnimator animator;

    public void progress(ProgressBar bar, int newProgress) {
        // Without this cancel, an older animation would keep writing its values over the new one.
        // cancel() also triggers onAnimationEnd, so an older run to 100 would hide a bar that is
        // still loading without the flag below.
        if (animator != null) {
            animator.cancel();
        }
        if (newProgress < 100) {
            bar.setVisibility(View.VISIBLE);
        }
        int from = bar.getProgress();
        // For example, with the bar at 80 and a new value of 10, the bar animates from 0 to 10
        // rather than sliding back from 80.
        if (newProgress < from) {
            // A new page starts again from its own progress.
            from = 0;
        }
        animator = ValueAnimator.ofInt(from, newProgress);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> bar.setProgress((Integer) animation.getAnimatedValue()));
        if (newProgress >= 100) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only a run that reaches 100 uninterrupted hides the bar. Resetting to 0
                    // makes the next page start from empty.
                    if (!cancelled) {
                        bar.setVisibility(View.GONE);
                        bar.setProgress(0);
                    }
                }
            });
        }
        animator.start();
    }
}
