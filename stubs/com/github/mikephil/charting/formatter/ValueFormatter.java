/*
 * Stand-in for MPAndroidChart's ValueFormatter (not served by any registry): turns an axis or
 * entry value into its label. The default shows the value with at most one decimal.
 */
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class ValueFormatter {
    private final DecimalFormat defaultFormat = new DecimalFormat("###,###,##0.#");

    public ValueFormatter() {
    }

    public String getFormattedValue(float value) {
        return defaultFormat.format(value);
    }
}
