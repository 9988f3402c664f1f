/*
 * Draws a rounded progress track along the bottom padding edge, its filled part up to a "head"
 * point, and above the head a pill-shaped bubble with a down-pointing arrow and the rounded
 * percentage. All sizes are dp values converted to pixels once in the constructor. setProgress
 * clamps the value and invalidates, and onDraw rebuilds the whole layout from the current size on
 * every frame, reusing one RectF and one Path.
 */
package com.beltador.niuess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.beltador.niuess.R;

import java.util.Locale;

/**
 * Horizontal progress bar with a bubble above its head that shows the percentage.
 */
public class BubbleProgressView extends View {
    private final float density;
    private final float trackHeight;
    private final float bubbleHeight;
    private final float bubblePadding;
    private final float arrowSize;
    private final float gap;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path arrow = new Path();

    /**
     * 0 to 100.
     */
    private float progress;

    public BubbleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        trackHeight = 6 * density;
        bubbleHeight = 22 * density;
        bubblePadding = 8 * density;
        arrowSize = 5 * density;
        gap = 4 * density;

        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_e6e6e6));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.color_4fab7d));
        bubblePaint.setColor(ContextCompat.getColor(context, R.color.color_4fab7d));
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        // Scaled density makes the 12 sp label follow the user's font-size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Percent, clamped to 0..100.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Locale.ROOT keeps ASCII digits whatever the device locale is; Math.round turns 49.5 into
        // 50.
        String text = String.format(Locale.ROOT, "%d%%", Math.round(progress));
        // The width comes from the widest label, so the bubble does not change size as the digit
        // count changes, for example between 9% and 10%.
        float bubbleWidth = textPaint.measureText("100%") + 2 * bubblePadding;

        // The track is inset by half a bubble on each side, so the bubble never leaves the view.
        float left = getPaddingLeft() + bubbleWidth / 2f;
        float right = getWidth() - getPaddingRight() - bubbleWidth / 2f;
        // A view too narrow to hold one bubble draws nothing.
        if (right <= left) {
            return;
        }
        float trackBottom = getHeight() - getPaddingBottom();
        float trackTop = trackBottom - trackHeight;
        float radius = trackHeight / 2f;
        rect.set(left, trackTop, right, trackBottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        // Example: with left 30 and right 230, a progress of 25 puts the head at 30 + 200 * 0.25 =
        // 80.
        float head = left + (right - left) * progress / 100f;
        // At 0 the head equals left, so the fill is skipped and only the empty track shows.
        if (head > left) {
            rect.set(left, trackTop, head, trackBottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }

        // Stacked upward from the track: gap, then arrow, then bubble. At density 2 the bubble
        // bottom is trackTop - 8 - 10 and its top is 44 px higher.
        float bubbleBottom = trackTop - gap - arrowSize;
        float bubbleTop = bubbleBottom - bubbleHeight;
        rect.set(head - bubbleWidth / 2f, bubbleTop, head + bubbleWidth / 2f, bubbleBottom);
        canvas.drawRoundRect(rect, bubbleHeight / 2f, bubbleHeight / 2f, bubblePaint);
        arrow.reset();
        // The triangle starts 1 px inside the bubble so that no anti-aliased seam appears where
        // the two shapes meet.
        arrow.moveTo(head - arrowSize, bubbleBottom - 1);
        arrow.lineTo(head + arrowSize, bubbleBottom - 1);
        arrow.lineTo(head, bubbleBottom + arrowSize);
        arrow.close();
        canvas.drawPath(arrow, bubblePaint);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically. With ascent -11 and descent 3 the baseline sits 4 px below the bubble
        // centre.
        float baseline = (bubbleTop + bubbleBottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(text, head, baseline, textPaint);
    }
}
