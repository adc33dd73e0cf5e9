// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.PieEntry (library not served by any registry).
package com.github.mikephil.charting.data;

/** A slice of a pie: its value (kept as y) and its label. A pie finds its entries by index. */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
