/* Stand-in for MPAndroidChart's Highlight (not served by any registry): a selected entry, which this chart never reports (it takes no touch). */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
