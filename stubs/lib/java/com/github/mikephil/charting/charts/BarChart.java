// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.BarChart (library not served by any registry).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A bar chart drawn plainly: one bar per entry, centred on its x and bar width wide, its value written
 * above it with the data's formatter; labels of the axes written with their formatters. The x range is
 * the x axis minimum/maximum if set, else the bars' extent; the y range starts at the left axis minimum
 * (else 0 or the lowest value) and ends above the highest value by the left axis' space top. A tap
 * selects the bar under the finger, else the bar nearest to it across the chart.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * Stored only: this stub never zooms, while the library's chart zooms by gestures and, with
     * this set, scales both axes together.
     */
    private boolean pinchZoom = false;
    private boolean drawBarShadow = false;
    private boolean drawGridBackground = false;

    private float xMin, xMax, yMin, yMax;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getBarData() {
        return mData;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Places the bars of all data sets side by side in groups, see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    private void computeRanges() {
        float halfBar = mData.getBarWidth() / 2f;
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : mData.getXMin() - halfBar;
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : mData.getXMax() + halfBar;
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        float top = Math.max(mData.getYMax(), yMin);
        float range = top - yMin == 0f ? 1f : top - yMin;
        yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : top + range * axisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
    }

    /** The data area less the room for the axis labels. */
    private RectF computePlot(RectF content) {
        RectF plot = new RectF(content);
        if (xAxis.isEnabled()) {
            paint.setTextSize(dp(xAxis.getTextSize()));
            float labelHeight = paint.getFontSpacing() + dp(xAxis.getYOffset());
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                plot.top += labelHeight;
            } else {
                plot.bottom -= labelHeight;
            }
        }
        if (axisLeft.isEnabled()) {
            plot.left += yLabelWidth(axisLeft);
        }
        if (axisRight.isEnabled()) {
            plot.right -= yLabelWidth(axisRight);
        }
        return plot;
    }

    private float yLabelWidth(YAxis axis) {
        paint.setTextSize(dp(axis.getTextSize()));
        float width = 0f;
        for (int k = 0; k <= 4; k++) {
            width = Math.max(width, paint.measureText(yLabel(axis, k)));
        }
        return width + dp(axis.getXOffset());
    }

    /**
     * Always five evenly spaced, unrounded labels from yMin to yMax here; the library's axis picks
     * rounded steps from its label count, six by default.
     */
    private float yLabelValue(int k) {
        return yMin + (yMax - yMin) * k / 4f;
    }

    private String yLabel(YAxis axis, int k) {
        return axis.getValueFormatter().getAxisLabel(yLabelValue(k), axis);
    }

    private float toPx(RectF plot, float x) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    private float toPy(RectF plot, float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    private boolean isHighlighted(int dataSetIndex, Entry e) {
        Highlight[] highs = getHighlighted();
        if (highs == null) {
            return false;
        }
        for (Highlight h : highs) {
            if (h != null && h.getDataSetIndex() == dataSetIndex && mData.getEntryForHighlight(h) == e) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        computeRanges();
        RectF plot = computePlot(content);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        drawYAxis(canvas, plot, axisLeft, true);
        // The right axis reuses the left axis' range in this stub; in the library each y axis
        // scales to the data sets that depend on it.
        drawYAxis(canvas, plot, axisRight, false);
        drawXAxis(canvas, plot);

        float halfBar = mData.getBarWidth() / 2f;
        float base = yMin > 0f ? yMin : Math.min(0f, yMax);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(mData.getValueTextSize()));
        for (int j = 0; j < mData.getDataSetCount(); j++) {
            BarDataSet set = mData.getDataSetByIndex(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPx(plot, e.getX() - halfBar);
                float right = toPx(plot, e.getX() + halfBar);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, plot.top, right, plot.bottom, paint);
                }
                float top = toPy(plot, base + (e.getY() - base) * phaseY);
                float bottom = toPy(plot, base);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), paint);
                if (isHighlighted(j, e)) {
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, Math.min(top, bottom), right, Math.max(top, bottom), paint);
                }
                paint.setColor(mData.getValueTextColor());
                canvas.drawText(mData.getValueFormatter().getFormattedValue(e.getY()),
                        (left + right) / 2f, Math.min(top, bottom) - paint.descent(), paint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, RectF plot, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int k = 0; k <= 4; k++) {
            float y = toPy(plot, yLabelValue(k));
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            paint.setColor(Color.BLACK);
            float x = leftSide ? plot.left - dp(axis.getXOffset()) : plot.right + dp(axis.getXOffset());
            canvas.drawText(yLabel(axis, k), x, y + paint.getTextSize() / 3f, paint);
        }
    }

    /** One label per granularity step from the x minimum, under the step's middle when labels are centred. */
    private void drawXAxis(Canvas canvas, RectF plot) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float step = xAxis.isGranularityEnabled() ? xAxis.getGranularity() : 1f;
        if (step <= 0f || (xMax - xMin) / step > 100f) {
            step = (xMax - xMin) / 100f;
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float baseline = top ? plot.top - dp(xAxis.getYOffset()) - paint.descent()
                : plot.bottom + dp(xAxis.getYOffset()) - paint.ascent();
        float first = (float) Math.ceil(xMin / step) * step;
        for (int k = 0; first + k * step <= xMax; k++) {
            float value = first + k * step;
            float pos = xAxis.isCenterAxisLabelsEnabled() ? value + step / 2f : value;
            if (pos > xMax) {
                break;
            }
            float x = toPx(plot, pos);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(xAxis.getValueFormatter().getAxisLabel(value, xAxis), x, baseline, paint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        computeRanges();
        RectF plot = computePlot(getDataArea());
        float halfBar = mData.getBarWidth() / 2f;
        Highlight nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int j = 0; j < mData.getDataSetCount(); j++) {
            BarDataSet set = mData.getDataSetByIndex(j);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toPx(plot, e.getX() - halfBar);
                float right = toPx(plot, e.getX() + halfBar);
                float distance = x >= left && x <= right ? 0f : Math.abs(x - (left + right) / 2f);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = new Highlight(e.getX(), e.getY(), j);
                }
            }
        }
        return nearest;
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        Entry e = mData.getEntryForHighlight(high);
        if (e == null) {
            return null;
        }
        computeRanges();
        RectF plot = computePlot(getDataArea());
        return new float[]{toPx(plot, e.getX()), toPy(plot, e.getY() * phaseY)};
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (BarDataSet set : mData.getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }
}
