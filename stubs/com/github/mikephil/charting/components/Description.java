/* Stand-in for MPAndroidChart's Description (not served by any registry): the chart's description, which the app turns off. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
