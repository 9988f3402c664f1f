/* Stand-in for MPAndroidChart's XAxis (not served by any registry): the horizontal axis, which the app turns off. */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
