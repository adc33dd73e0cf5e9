// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.ValueFormatter (library not served by any registry).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns a chart value into the text drawn for it; axis labels go through the same text by default. */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
