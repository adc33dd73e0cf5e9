// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.IMarker (library not served by any registry).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** What a chart shows next to a selected entry. */
public interface IMarker {

    /** Called with the selected entry before the marker is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the selected value at (posX, posY) in chart pixels. */
    void draw(Canvas canvas, float posX, float posY);
}
