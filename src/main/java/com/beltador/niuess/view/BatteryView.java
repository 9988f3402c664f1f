/*
 * Draws a grey battery outline that is recomputed from the current size and padding on every draw.
 * The body is stroked with shellPaint and the cap is filled with headPaint, both using the same
 * colour resource.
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

/**
 * Battery outline: a rounded body with the terminal cap on the right, scaled to the view.
 */
public class BatteryView extends View {
    private final Paint shellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint headPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF body = new RectF();
    private final RectF head = new RectF();
    private final float strokeWidth;

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp converted to pixels, so at density 3 the stroke is 6 px.
        strokeWidth = 2 * getResources().getDisplayMetrics().density;
        shellPaint.setStyle(Paint.Style.STROKE);
        shellPaint.setStrokeWidth(strokeWidth);
        shellPaint.setColor(ContextCompat.getColor(context, R.color.color_999));
        headPaint.setStyle(Paint.Style.FILL);
        headPaint.setColor(ContextCompat.getColor(context, R.color.color_999));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Padding that leaves no width or height draws nothing, so no inverted rectangle is ever
        // drawn.
        if (right - left <= 0 || height <= 0) {
            return;
        }
        // The cap takes a tenth of the width and half of the height.
        float headWidth = (right - left) / 10f;
        // A stroke is centred on the rectangle edge, so the body is inset by half the stroke;
        // without this, half of the outline would be cut off at the view edges.
        float half = strokeWidth / 2f;
        // Example with no padding, 100x40 px and a 2 px stroke: headWidth is 10, so the body spans
        // x 1 to 89 and y 1 to 39, and the corner radius is 40/6, about 6.7.
        body.set(left + half, top + half, right - headWidth - half, bottom - half);
        float corner = height / 6f;
        canvas.drawRoundRect(body, corner, corner, shellPaint);
        // The filled cap is not inset because it has no stroke; in the 100x40 example it spans x
        // 90 to 100 and y 10 to 30.
        head.set(right - headWidth, top + height / 4f, right, bottom - height / 4f);
        canvas.drawRoundRect(head, corner / 2f, corner / 2f, headPaint);
    }
}
