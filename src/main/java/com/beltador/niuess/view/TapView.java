/*
 * Paints a pill-shaped fill across the whole view before TextView draws its centred text on top.
 * The fill colour is held in fillColor. A press swaps it for a darker shade, and
 * drawableStateChanged triggers the redraw that shows it.
 */
package com.beltador.niuess.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.beltador.niuess.R;

/**
 * Text button on a rounded, filled background. setBackgroundColor sets the fill, which darkens
 * while pressed.
 */
public class TapView extends AppCompatTextView {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int fillColor;

    public TapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillColor = ContextCompat.getColor(context, R.color.color_4fab7d);
        setGravity(Gravity.CENTER);
    }

    /**
     * The colour of the rounded fill (not a rectangular background).
     */
    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the View background is left as it is and only the colour painted
        // in onDraw changes.
        fillColor = color;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // onDraw picks the colour from isPressed, so every state change needs a redraw to show or
        // clear the darker shade.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = isPressed() ? darker(fillColor) : fillColor;
        fillPaint.setColor(color);
        // Padding is ignored, so the fill covers the whole view; a radius of half the height gives
        // round ends.
        rect.set(0, 0, getWidth(), getHeight());
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // Calling super after the fill draws the text over it.
        super.onDraw(canvas);
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness drops, by 15%: for example a value of 1.0 becomes 0.85, while hue,
        // saturation and the original alpha are kept.
        hsv[2] *= 0.85f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
