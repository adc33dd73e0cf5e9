// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart (library not served by any registry).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A pie drawn plainly: one column per slice, across the width, with a block of the slice's color
 * (growing with the slice's share; the selected one raised by the selection shift) holding its label,
 * and under it the value written with the data's formatter (as a percent of the total when percent values are used).
 * A tap selects the slice whose column is under the finger. The hole, transparent circle, rotation,
 * angle and centre-text settings of a drawn pie are kept but have no part in this plain drawing.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues = false;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float centerTextOffsetX, centerTextOffsetY;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private float maxAngle = 360f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        entryLabelTextSize = sizeDp;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterTextOffset(float x, float y) {
        centerTextOffsetX = x;
        centerTextOffsetY = y;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /**
     * Kept as given in this stub; MPAndroidChart clamps the max angle to between 90 and 360
     * degrees.
     */
    public void setMaxAngle(float angle) {
        maxAngle = angle;
    }

    /** The text written for a slice's value: its share of the total in percent, or the value itself. */
    public String getFormattedValue(PieEntry entry) {
        float value = entry.getY();
        if (usePercentValues) {
            float sum = mData.getYValueSum();
            value = sum == 0f ? 0f : value / sum * 100f;
        }
        return mData.getValueFormatter().getFormattedValue(value);
    }

    private float columnWidth(RectF content) {
        return content.width() / mData.getDataSet().getEntryCount();
    }

    private boolean isHighlighted(int index) {
        Highlight[] highs = getHighlighted();
        if (highs == null) {
            return false;
        }
        for (Highlight h : highs) {
            if (h != null && (int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void drawData(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSet();
        float sum = 0f;
        for (PieEntry e : set.getEntries()) {
            sum += Math.abs(e.getY());
        }
        float colWidth = columnWidth(content);
        float space = dp(set.getSliceSpace()) / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(entryLabelTextSize));
        float labelHeight = paint.getFontSpacing();
        paint.setTextSize(dp(mData.getValueTextSize()));
        float valueHeight = paint.getFontSpacing();
        float blockBottom = content.bottom - valueHeight;
        float growth = Math.max(0f, blockBottom - content.top - dp(set.getSelectionShift()) - labelHeight);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float left = content.left + i * colWidth + space;
            float right = content.left + (i + 1) * colWidth - space;
            float share = sum == 0f ? 0f : Math.abs(e.getY()) / sum;
            float top = blockBottom - labelHeight - growth * share * phaseY;
            if (isHighlighted(i)) {
                top -= dp(set.getSelectionShift());
            }
            paint.setColor(set.getColor(i));
            canvas.drawRect(left, top, right, blockBottom, paint);

            float centerX = (left + right) / 2f;
            paint.setTextSize(dp(entryLabelTextSize));
            paint.setColor(entryLabelColor);
            canvas.drawText(String.valueOf(e.getLabel()), centerX, blockBottom - paint.descent(), paint);
            paint.setTextSize(dp(mData.getValueTextSize()));
            paint.setColor(mData.getValueTextColor());
            canvas.drawText(getFormattedValue(e), centerX, content.bottom - paint.descent(), paint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF content = getDataArea();
        if (mData.getDataSet().getEntryCount() == 0 || x < content.left || x >= content.right) {
            return null;
        }
        int index = (int) ((x - content.left) / columnWidth(content));
        return new Highlight(index, mData.getDataSet().getEntryForIndex(index).getY(), 0);
    }

    @Override
    protected float[] getMarkerPosition(Highlight high) {
        RectF content = getDataArea();
        float colWidth = columnWidth(content);
        return new float[]{content.left + ((int) high.getX() + 0.5f) * colWidth, content.centerY()};
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }
}
