/*
 * Stand-in for ShapeLoading's LoadingView (com.mingle.widget, not served by any registry): a view
 * that, while shown, animates a shape bouncing above its shadow and turning from circle to square
 * to triangle on each bounce.
 */
package com.mingle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    private static final long BOUNCE_MS = 900;
    private static final int[] COLORS = {Color.rgb(0xE8, 0x4E, 0x40), Color.rgb(0x4F, 0xAB, 0x7D),
            Color.rgb(0x5A, 0x8D, 0xEE)};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private long startTime = -1;

    public LoadingView(Context context, AttributeSet attrs) {
        // Only the standard view attributes are used here, so no loading text is read from attrs
        // or drawn, unlike ShapeLoading's LoadingView, which shows a loading text under the
        // bouncing shape.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (64 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        long elapsed = now - startTime;
        int shape = (int) ((elapsed / BOUNCE_MS) % 3);
        float t = (elapsed % BOUNCE_MS) / (float) BOUNCE_MS;
        float height = (float) Math.sin(Math.PI * t); // 0 on the ground, 1 at the top

        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 6;
        float cx = getPaddingLeft() + w / 2;
        float ground = getPaddingTop() + h - r * 0.6f;
        float cy = ground - r - height * (h - 3 * r);

        paint.setColor(Color.argb(60, 0, 0, 0));
        float shadow = r * (1 - 0.5f * height);
        canvas.drawOval(cx - shadow, ground - r * 0.2f, cx + shadow, ground + r * 0.2f, paint);

        paint.setColor(COLORS[shape]);
        canvas.save();
        canvas.rotate(180 * t, cx, cy);
        if (shape == 0) {
            canvas.drawCircle(cx, cy, r, paint);
        } else if (shape == 1) {
            canvas.drawRect(cx - r, cy - r, cx + r, cy + r, paint);
        } else {
            path.reset();
            path.moveTo(cx, cy - r);
            path.lineTo(cx + r, cy + r * 0.8f);
            path.lineTo(cx - r, cy + r * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        }
        canvas.restore();

        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startTime = -1;
            invalidate();
        }
    }
}
