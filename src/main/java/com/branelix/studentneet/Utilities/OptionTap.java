/*
 * Decides whether a touch sequence on a view is a tap. A DOWN records where the finger landed and
 * never counts. A later UP counts only if it lies within the platform's scaled touch slop of that
 * point on both axes.
 */
package com.branelix.studentneet.Utilities;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a completed tap on an option's WebView from the start of a scroll: only an UP within the
 * touch slop of its DOWN counts, so scrolling over an option does not choose it.
 */
public class OptionTap {

    /**
     * Kept between calls, so one instance has to see a gesture's DOWN before its UP.
     */
    private float touchDownX, touchDownY;

    public boolean isTap(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
            return false;
        }
        // MOVE and CANCEL fall through to false. For example, with a slop of 16 px, a DOWN at
        // (5,5) and an UP at (5,205) are 200 apart in y, so the gesture is no tap.
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        return event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - touchDownX) <= slop
                && Math.abs(event.getY() - touchDownY) <= slop;
    }
}
