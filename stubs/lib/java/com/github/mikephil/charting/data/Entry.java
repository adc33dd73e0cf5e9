// Stand-in for MPAndroidChart's com.github.mikephil.charting.data.Entry (library not served by any registry).
package com.github.mikephil.charting.data;

/** One value of a chart: its position x and its value y. */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
