// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (library not served by any registry).
package com.github.mikephil.charting.components;

/** The chart's description text; the callers only switch it off, and the stand-in gives it no text. */
public class Description extends ComponentBase {
}
