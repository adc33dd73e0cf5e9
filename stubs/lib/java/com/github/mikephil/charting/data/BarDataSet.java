// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.BarDataSet (library not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

/** A labelled series of bars. */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
