// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.Chart (library not served by any registry).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view that keeps the data it is given and draws it plainly (the library's renderers are not
 * rebuilt). Selecting an entry, by a tap or by highlightValue, highlights it, refreshes the marker and
 * tells the listener; highlightValues only sets the highlights and tells nobody.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private IMarker marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] indicesToHighlight;
    private boolean highlightPerTapEnabled = true;
    /**
     * Stored only: this stub has no dragging or flinging, while the library slows a fling by this
     * coefficient.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private float extraLeft, extraTop, extraRight, extraBottom;
    private RectF dataArea;
    /** Share of each value drawn, animated from 0 to 1 by animateY. */
    protected float phaseY = 1f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        indicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /**
     * Kept but never drawn in this stub; the library writes the description's text in a corner of
     * the chart.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /** Extra space (dp) around the drawing, inside the padding. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    /** Sets the highlighted values (null clears them) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        indicesToHighlight = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return indicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return indicesToHighlight != null && indicesToHighlight.length > 0 && indicesToHighlight[0] != null;
    }

    /** Selects the entry the highlight points at, or clears the selection when it is null or points at none. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = null;
        Highlight selected = null;
        if (high != null && mData != null) {
            e = mData.getEntryForHighlight(high);
            if (e != null) {
                selected = new Highlight(high.getX(), e.getY(), high.getDataSetIndex());
            }
        }
        indicesToHighlight = selected == null ? null : new Highlight[]{selected};
        if (selected != null && marker != null) {
            marker.refreshContent(e, selected);
        }
        invalidate();
        if (callListener && selectionListener != null) {
            if (selected == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, selected);
            }
        }
    }

    /** Grows the drawn values from 0 to full height over the given time, along the easing curve. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTapEnabled || mData == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
            performClick();
        }
        return true;
    }

    /** The entry under the given point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws the data inside the given area. */
    protected abstract void drawData(Canvas canvas, RectF content);

    /** Where the marker of a highlighted entry points, in view pixels. */
    protected abstract float[] getMarkerPosition(Highlight high);

    /** Labels and colors the legend lists. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The drawing area: the view less its padding and the extra offsets. */
    protected RectF getContentRect() {
        return new RectF(getPaddingLeft() + dp(extraLeft), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight() - dp(extraRight), getHeight() - getPaddingBottom() - dp(extraBottom));
    }

    /** The area the data was last drawn in (before the first drawing, the content rect). */
    protected RectF getDataArea() {
        return dataArea != null ? dataArea : getContentRect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = getContentRect();
        if (mData == null || mData.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawLegend(canvas, content);
        dataArea = content;
        drawData(canvas, content);
        if (marker != null && valuesToHighlight()) {
            for (Highlight high : indicesToHighlight) {
                float[] pos = getMarkerPosition(high);
                if (pos != null) {
                    marker.draw(canvas, pos[0], pos[1]);
                }
            }
        }
    }

    /**
     * Lists each label after a square of its color, in a column or a row, at the legend's place; when
     * it is not drawn inside and sits at the top or bottom, the data area gives it room.
     */
    private void drawLegend(Canvas canvas, RectF content) {
        if (!legend.isEnabled()) {
            return;
        }
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = paint.getFontSpacing();
        float form = paint.getTextSize();
        float gap = dp(4f);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0f;
        float height = 0f;
        for (int i = 0; i < labels.size(); i++) {
            float w = form + gap + paint.measureText(String.valueOf(labels.get(i)));
            if (vertical) {
                width = Math.max(width, w);
                height += lineHeight + (i > 0 ? dp(legend.getYEntrySpace()) : 0f);
            } else {
                width += w + (i > 0 ? dp(legend.getXEntrySpace()) : 0f);
                height = lineHeight;
            }
        }
        float left;
        switch (legend.getHorizontalAlignment()) {
            case CENTER:
                left = content.centerX() - width / 2f;
                break;
            case RIGHT:
                left = content.right - width - dp(legend.getXOffset());
                break;
            default:
                left = content.left + dp(legend.getXOffset());
        }
        float top;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                top = content.top + dp(legend.getYOffset());
                if (!legend.isDrawInsideEnabled()) {
                    content.top = top + height;
                }
                break;
            case CENTER:
                top = content.centerY() - height / 2f;
                break;
            default:
                top = content.bottom - height - dp(legend.getYOffset());
                if (!legend.isDrawInsideEnabled()) {
                    content.bottom = top;
                }
        }
        float x = left;
        float y = top;
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, y + (lineHeight - form) / 2f, x + form, y + (lineHeight + form) / 2f, paint);
            paint.setColor(Color.BLACK);
            String text = String.valueOf(labels.get(i));
            canvas.drawText(text, x + form + gap, y + lineHeight - paint.descent(), paint);
            if (vertical) {
                y += lineHeight + dp(legend.getYEntrySpace());
            } else {
                x += form + gap + paint.measureText(text) + dp(legend.getXEntrySpace());
            }
        }
    }
}
