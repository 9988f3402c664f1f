package com.beltador.niuess.util;

import androidx.core.content.ContextCompat;

import com.beltador.niuess.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Live power charts of the device screen: a filled curve of the latest readings in watts.
 */
public class ChartUtil {
    /**
     * Readings shown at most; older ones scroll out on the left.
     */
    private static final int MAX_POINTS = 30;

    /**
     * A plain chart: no description, legend, touch or x axis; the left axis starts at 0 and shows
     * whole numbers.
     */
    public static void chart_init(LineChart chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        YAxis left = chart.getAxisLeft();
        left.setAxisMinimum(0f);
        left.setValueFormatter(new MyAxisValueFormatter());
    }

    /**
     * Redraws the chart with the last MAX_POINTS values of the history.
     */
    public static void addEntry(List<Integer> values, LineChart chart) {
        List<Entry> entries = new ArrayList<>();
        int from = Math.max(0, values.size() - MAX_POINTS);
        for (int i = from; i < values.size(); i++) {
            entries.add(new Entry(i - from, values.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setColor(ContextCompat.getColor(chart.getContext(), R.color.color_4fab7d));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(true);
        dataSet.setFillDrawable(ContextCompat.getDrawable(chart.getContext(), R.drawable.chart_fill));
        chart.setData(new LineData(dataSet));
        chart.invalidate();
    }
}
