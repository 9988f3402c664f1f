/*
 * A ValueAnimator runs angle from 0 to 360 once per second, linearly, without end. Each update
 * stores the angle and invalidates, and onDraw draws a 270-degree arc rotated by that angle. start
 * does nothing while an animation runs. stop cancels the animation, drops it and resets the angle,
 * and detaching from the window calls stop.
 */
package com.beltador.niuess.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.beltador.niuess.R;

/**
 * Small spinner: a three-quarter ring that turns between start() and stop().
 */
public class ProgressBarView extends View {
    /**
     * Milliseconds for one full turn.
     */
    private static final long TURN_DURATION = 1000;
    private static final float SWEEP = 270f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private ValueAnimator animator;
    private float angle;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.color_4fab7d));
    }

    public void start() {
        // Without this check a second start would replace the field while the first animator kept
        // running with no reference left to cancel it.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets the next start build a fresh animator.
            animator = null;
        }
        // Resetting means a stopped spinner, and the next start, begin at 12 o'clock.
        angle = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row must not keep an endless animation alive.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Taking off one stroke width keeps the centred stroke inside the bounds. Example: 48x40
        // content with a 4 px stroke gives a 36 px circle.
        float size = Math.min(width, height) - strokeWidth;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - size) / 2f;
        float top = getPaddingTop() + (height - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // Canvas angles start at 3 o'clock, so subtracting 90 starts the arc at 12 o'clock when
        // angle is 0. It sweeps clockwise and leaves a 90-degree gap.
        canvas.drawArc(oval, angle - 90f, SWEEP, false, ringPaint);
    }
}
