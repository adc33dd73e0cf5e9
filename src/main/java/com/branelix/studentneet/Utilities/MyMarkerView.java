/*
 * Draws the marker for MPAndroidChart charts. The constructor inflates the given layout through
 * MarkerView and keeps its tvContent view. Each redraw for a touched entry writes that entry's y
 * value into tvContent before the base class lays the marker out.
 */
package com.branelix.studentneet.Utilities;

import android.content.Context;
import android.widget.TextView;

import com.branelix.studentneet.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Chart marker of the comparison charts: shows the value of the touched bar in tvContent.
 */
public class MyMarkerView extends MarkerView {

    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    // Runs each time the marker is redrawn for a touched entry.
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // %.0f rounds to a whole number in the default locale, so a bar of 7.6 shows as 8.
        tvContent.setText(String.format("%.0f", e.getY()));
        super.refreshContent(e, highlight);
    }
}
