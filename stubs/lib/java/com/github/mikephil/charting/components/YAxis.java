// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.YAxis (library not served by any registry).
package com.github.mikephil.charting.components;

/** A vertical axis; space top is the headroom above the highest value, in percent of the range. */
public class YAxis extends AxisBase {

    private float spaceTop = 10f;

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
