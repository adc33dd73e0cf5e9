// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarEntry (library not served by any registry).
package com.github.mikephil.charting.data;

/** One bar: x position and height y. */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
