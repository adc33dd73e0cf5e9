// Stand-in for com.dinuscxj.progressbar.CircleProgressBar (library not served by any registry).
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with progress / max, and the text of its progress in the
 * centre: the formatter's text, else the percentage ("N%").
 */
public class CircleProgressBar extends View {

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private int progress = 0;
    /**
     * Fixed at 100 in this stub; the library's CircleProgressBar can change it with setMax.
     */
    private final int max = 100;
    private ProgressFormatter progressFormatter;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only View sees attrs here; the library reads its own XML attributes, such as colors and
        // stroke width, which this stub replaces with fixed values.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11f * density);
        textPaint.setColor(Color.BLACK);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        this.progressFormatter = progressFormatter;
        invalidate();
    }

    /** The text shown in the centre for the current progress. */
    public CharSequence getProgressText() {
        if (progressFormatter != null) {
            return progressFormatter.format(progress, max);
        }
        return (progress * 100 / max) + "%";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth() / 2f;
        RectF ring = new RectF(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        float size = Math.min(ring.width(), ring.height());
        ring.set(ring.centerX() - size / 2f, ring.centerY() - size / 2f, ring.centerX() + size / 2f, ring.centerY() + size / 2f);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0f, 360f, false, ringPaint);
        ringPaint.setColor(Color.rgb(51, 181, 229));
        float sweep = 360f * Math.max(0, Math.min(progress, max)) / max;
        canvas.drawArc(ring, -90f, sweep, false, ringPaint);
        CharSequence text = getProgressText();
        if (text != null) {
            canvas.drawText(text.toString(), ring.centerX(),
                    ring.centerY() - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
        }
    }
}
