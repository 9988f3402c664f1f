/*
 * Stand-in for MPAndroidChart's LineChart (not served by any registry): a View that draws the
 * lines of its LineData scaled into the view, over the grid lines and labels of its enabled y
 * axes. It takes no touch and draws no x axis, legend or description (the app turns them off).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private static final int LABELS = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float density;
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** The chart takes no touch here. */
    public void setTouchEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(10 * density);
        // MPAndroidChart shows the no-data text only when the data is null; this stub also shows
        // it for data that has no entries.
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float space = (data.getYMax() - data.getYMin()) * 0.1f;
        float min = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : data.getYMin() - space;
        float max = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : data.getYMax() + space;
        float[] y = {min, max <= min ? min + 1 : max};
        float[] x = {data.getXMin(), data.getXMax() <= data.getXMin() ? data.getXMin() + 1 : data.getXMax()};
        float labelWidth = 0;
        for (int i = 0; i < LABELS; i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(label(i, y)));
        }
        labelWidth += 6 * density;
        content.set(getPaddingLeft() + (axisLeft.isEnabled() ? labelWidth : 0), getPaddingTop() + 4 * density,
                getWidth() - getPaddingRight() - (axisRight.isEnabled() ? labelWidth : 0),
                getHeight() - getPaddingBottom() - 4 * density);
        // The six labels are spaced evenly over the raw range, not rounded to whole intervals as
        // in MPAndroidChart. Both sides use the left axis's range and formatter, whereas the
        // library gives the right axis its own.
        for (int i = 0; i < LABELS; i++) {
            float py = py(y[0] + (y[1] - y[0]) * i / (LABELS - 1), y);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(density);
            canvas.drawLine(content.left, py, content.right, py, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label(i, y), content.left - 4 * density, py + paint.getTextSize() / 3, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label(i, y), content.right + 4 * density, py + paint.getTextSize() / 3, paint);
            }
        }
        canvas.save();
        canvas.clipRect(content);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, x, y);
        }
        canvas.restore();
    }

    private String label(int i, float[] range) {
        return axisLeft.getValueFormatter().getFormattedValue(range[0] + (range[1] - range[0]) * i / (LABELS - 1));
    }

    private float px(float value, float[] range) {
        return content.left + (value - range[0]) / (range[1] - range[0]) * content.width();
    }

    private float py(float value, float[] range) {
        return content.bottom - (value - range[0]) / (range[1] - range[0]) * content.height();
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float[] x, float[] y) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path path = new Path();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float px = px(e.getX(), x), py = py(e.getY(), y);
            if (i == 0) {
                path.moveTo(px, py);
            } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                path.lineTo(px, py);
            } else {
                // The control points sit halfway along x, each at its own end's height.
                // MPAndroidChart's CUBIC_BEZIER instead slopes them from the neighbouring points
                // by the set's cubic intensity.
                float mid = (px - prevX) / 2;
                path.cubicTo(prevX + mid, prevY, px - mid, py, px, py);
            }
            prevX = px;
            prevY = py;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX(), x), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                // The fill takes the line colour here; MPAndroidChart uses a separate fill colour,
                // set by setFillColor.
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
    }
}
