/* Stand-in for MPAndroidChart's Legend (not served by any registry): the chart's legend, which the app turns off. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
