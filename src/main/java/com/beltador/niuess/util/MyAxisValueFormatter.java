/*
 * Formats chart axis values as whole numbers with grouping separators: 12345.6 becomes "12,346"
 * where the default locale groups digits with commas.
 */
package com.beltador.niuess.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MyAxisValueFormatter extends ValueFormatter {
    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value)+"";
    }

}
