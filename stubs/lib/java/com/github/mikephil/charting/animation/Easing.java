// Stand-in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (library not served by any registry).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations. */
public class Easing {

    /**
     * Only EaseInOutQuad exists in this stub; the library's Easing offers many curves.
     */
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    /** Quadratic ease in and out: accelerates over the first half, decelerates over the second. */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            float t = input * 2f;
            if (t < 1f) {
                return 0.5f * t * t;
            }
            t -= 1f;
            return -0.5f * (t * (t - 2f) - 1f);
        }
    };
}
