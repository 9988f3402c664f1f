/*
 * Stand-in for MPAndroidChart's LineChart (not served by any registry): a View that draws the
 * lines of its LineData scaled into the view, with the x axis, the two y axes, grid lines,
 * legend and description as configured. A tap reports the nearest entry to the
 * OnChartValueSelectedListener; with a visible x range set, a horizontal drag scrolls. Scaling and
 * pinch zoom are stored settings only.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ValueFormatter valueFormatter = new ValueFormatter();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final float density;
    private final GestureDetector gestures;

    private LineData data;
    private OnChartValueSelectedListener selectedListener;
    private String noDataText = "No chart data available";
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private float visibleXRangeMax;
    private float viewLeftX = Float.NaN;
    private final float[] extraOffsets = new float[4];
    // x range drawn by the last onDraw
    private float drawnXMin, drawnXMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectNearest(e.getX());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                return scrollBy(dx);
            }
        });
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Recomputes the data's ranges after entries were added or removed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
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

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text == null ? "" : text;
        invalidate();
    }

    /** At most this much of the x range is shown at once; the rest is reached by dragging or moveViewToX. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMax = maxXRange;
        invalidate();
    }

    /** Scrolls so that the visible x range starts at xValue (clamped to the data). */
    public void moveViewToX(float xValue) {
        viewLeftX = xValue;
        invalidate();
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestures.onTouchEvent(event);
        if (handled && getParent() != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeXRange();
        float[] left = yRange(axisLeft);
        float[] right = yRange(axisRight);
        layoutContent(left, right);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, axisLeft, left, true);
        drawYAxis(canvas, axisRight, right, false);
        canvas.save();
        canvas.clipRect(content.left, content.top - 8 * density, content.right, content.bottom);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set, set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? right : left);
        }
        canvas.restore();
        drawLegendAndDescription(canvas);
    }

    private void computeXRange() {
        float min = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin();
        float max = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax();
        if (visibleXRangeMax > 0 && max - min > visibleXRangeMax) {
            float start = Float.isNaN(viewLeftX) ? min : viewLeftX;
            start = Math.max(min, Math.min(start, max - visibleXRangeMax));
            viewLeftX = start;
            min = start;
            max = start + visibleXRangeMax;
        }
        if (max <= min) {
            max = min + 1;
        }
        drawnXMin = min;
        drawnXMax = max;
    }

    private float[] yRange(YAxis axis) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getAxisDependency() == axis.getAxisDependency() && set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
                max = Math.max(max, set.getYMax());
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        float space = (max - min) * 0.1f;
        min = axis.isAxisMinCustom() ? axis.getAxisMinimum() : min - space;
        max = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : max + space;
        if (max <= min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    private boolean labelsShown(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelWidth(YAxis axis, float[] range) {
        if (!labelsShown(axis)) {
            return 0;
        }
        paint.setTextSize(axis.getTextSize() * density);
        float width = 0;
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = range[0] + (range[1] - range[0]) * i / (axis.getLabelCount() - 1);
            width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(value)));
        }
        return width + 6 * density;
    }

    private void layoutContent(float[] left, float[] right) {
        float xLabel = labelsShown(xAxis) ? (xAxis.getTextSize() + 6) * density : 0;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float bottomExtra = legend.isEnabled() ? (legend.getTextSize() + 8) * density : 0;
        content.set(getPaddingLeft() + extraOffsets[0] * density + labelWidth(axisLeft, left),
                getPaddingTop() + extraOffsets[1] * density + (xTop ? xLabel : 0) + 4 * density,
                getWidth() - getPaddingRight() - extraOffsets[2] * density - labelWidth(axisRight, right),
                getHeight() - getPaddingBottom() - extraOffsets[3] * density - (xBottom ? xLabel : 0)
                        - bottomExtra);
        if (content.right <= content.left) {
            content.right = content.left + 1;
        }
        if (content.bottom <= content.top) {
            content.bottom = content.top + 1;
        }
    }

    private float px(float x) {
        return content.left + (x - drawnXMin) / (drawnXMax - drawnXMin) * content.width();
    }

    private float py(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        int count = xAxis.getLabelCount();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(xAxis.getTextSize() * density);
        XAxis.XAxisPosition pos = xAxis.getPosition();
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE;
        for (int i = 0; i < count; i++) {
            float value = drawnXMin + (drawnXMax - drawnXMin) * i / (count - 1);
            float x = px(value);
            if (xAxis.isDrawGridLinesEnabled()) {
                line(canvas, x, content.top, x, content.bottom, xAxis.getGridColor(), 1);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                String label = xAxis.getValueFormatter().getFormattedValue(value);
                if (top || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    float y = pos == XAxis.XAxisPosition.TOP_INSIDE ? content.top + paint.getTextSize() : content.top - 4 * density;
                    canvas.drawText(label, x, y, paint);
                }
                if (!top) {
                    float y = pos == XAxis.XAxisPosition.BOTTOM_INSIDE ? content.bottom - 4 * density
                            : content.bottom + paint.getTextSize() + 2 * density;
                    canvas.drawText(label, x, y, paint);
                }
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            float y = top ? content.top : content.bottom;
            line(canvas, content.left, y, content.right, y, xAxis.getAxisLineColor(), 1);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean isLeft) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < count; i++) {
            float value = range[0] + (range[1] - range[0]) * i / (count - 1);
            float y = py(value, range);
            if (axis.isDrawGridLinesEnabled()) {
                line(canvas, content.left, y, content.right, y, axis.getGridColor(), 1);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axis.getTextColor());
                float x = isLeft ? content.left - 4 * density : content.right + 4 * density;
                canvas.drawText(axis.getValueFormatter().getFormattedValue(value), x,
                        y + paint.getTextSize() / 3, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = isLeft ? content.left : content.right;
            line(canvas, x, content.top, x, content.bottom, axis.getAxisLineColor(), 1);
        }
    }

    private void line(Canvas canvas, float x0, float y0, float x1, float y1, int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(widthDp * density);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, float[] range) {
        int n = set.getEntryCount();
        if (n == 0) {
            return;
        }
        path.reset();
        float prevX = 0, prevY = 0;
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY(), range);
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, prevY);
                path.lineTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                path.lineTo(x, y);
            } else {
                float mid = (x - prevX) / 2;
                path.cubicTo(prevX + mid, prevY, x - mid, y, x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), content.bottom);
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
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, paint);
        if (set.isDrawCirclesEnabled() || set.isDrawValuesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(9 * density);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY(), range);
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, 3 * density, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(valueFormatter.getFormattedValue(e.getY()), x, y - 5 * density, paint);
                }
            }
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        float baseline = getHeight() - getPaddingBottom() - 4 * density;
        if (legend.isEnabled()) {
            paint.setTextSize(legend.getTextSize() * density);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            float x = content.left;
            float box = paint.getTextSize() * 0.8f;
            for (ILineDataSet set : data.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().isEmpty()) {
                    continue;
                }
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + 4 * density;
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + 12 * density;
            }
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setTextSize(description.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), content.right, baseline, paint);
        }
    }

    private void selectNearest(float touchX) {
        if (selectedListener == null || data == null) {
            return;
        }
        Entry best = null;
        int bestSet = -1;
        float bestDistance = 24 * density;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float distance = Math.abs(px(e.getX()) - touchX);
                if (e.getX() >= drawnXMin && e.getX() <= drawnXMax && distance < bestDistance) {
                    best = e;
                    bestSet = s;
                    bestDistance = distance;
                }
            }
        }
        if (best != null) {
            selectedListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
        } else {
            selectedListener.onNothingSelected();
        }
    }

    private boolean scrollBy(float dxPixels) {
        if (!dragEnabled || visibleXRangeMax <= 0 || Float.isNaN(viewLeftX) || content.width() <= 1) {
            return false;
        }
        viewLeftX += dxPixels / content.width() * (drawnXMax - drawnXMin);
        invalidate();
        return true;
    }
}
