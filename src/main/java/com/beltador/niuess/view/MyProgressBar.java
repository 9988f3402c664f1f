/*
 * Draws a pill-shaped grey track, a green fill covering the progress share from the left, and a
 * centred "N%" label on top. setProgress clamps and invalidates. onDraw works from the padded area
 * on each frame and reuses a single RectF for both shapes.
 */
package com.beltador.niuess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beltador.niuess.R;

import java.util.Locale;

/**
 * Download progress: a rounded bar that fills from the left, with the percentage in its middle.
 */
public class MyProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * 0 to 100.
     */
    private int progress;

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_e6e6e6));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.color_4fab7d));
        textPaint.setColor(ContextCompat.getColor(context, R.color.color_333));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Percent, clamped to 0..100.
     */
    public void setProgress(int progress) {
        // Example: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        // A radius of half the height turns both ends into full semicircles.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0 no fill is drawn, because even the minimum width would still show a dot.
        if (progress > 0) {
            // The fill is never narrower than its rounded ends.
            float end = Math.max(left + 2 * radius, left + (right - left) * progress / 100f);
            rect.set(left, top, end, bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The label stays centred on the whole bar whatever the fill width, with its baseline set
        // from the font metrics so the glyphs sit in the middle.
        float baseline = (top + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(String.format(Locale.ROOT, "%d%%", progress), (left + right) / 2f, baseline, textPaint);
    }
}
