// Stand-in for MPAndroidChart's com.github.mikephil.charting.formatter.LargeValueFormatter (library not served by any registry).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Shortens large values by thousands: 180 -> "180", 1000 -> "1k", 1500 -> "1.5k", 2000000 -> "2m". */
public class LargeValueFormatter extends ValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    private final DecimalFormat format = new DecimalFormat("###.#");

    public LargeValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        double v = value;
        int group = 0;
        while (Math.abs(v) >= 1000 && group < SUFFIX.length - 1) {
            v /= 1000;
            group++;
        }
        return format.format(v) + SUFFIX[group];
    }
}
