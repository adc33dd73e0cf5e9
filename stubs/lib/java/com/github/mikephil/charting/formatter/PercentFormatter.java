// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.PercentFormatter (library not served by any registry).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Writes a value with one decimal and a percent sign, e.g. 12.5 -> "12.5 %". */
public class PercentFormatter extends ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    public PercentFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
