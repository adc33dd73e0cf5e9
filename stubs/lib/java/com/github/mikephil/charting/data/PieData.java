// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieData (library not served by any registry).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

/** The one data set of a pie. A pie highlight's x is the index of its slice. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        // Bad indexes or other data sets give null here; MPAndroidChart indexes without these
        // checks.
        int index = (int) highlight.getX();
        if (highlight.getDataSetIndex() != 0 || index < 0 || index >= getDataSet().getEntryCount()) {
            return null;
        }
        return getDataSet().getEntryForIndex(index);
    }

    /** Sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (PieEntry e : getDataSet().getEntries()) {
            sum += e.getY();
        }
        return sum;
    }
}
