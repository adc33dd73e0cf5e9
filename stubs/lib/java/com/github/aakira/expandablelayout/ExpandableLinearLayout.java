// Stand-in for com.github.aakira.expandablelayout.ExpandableLinearLayout (the ExpandableLayout library, not served by any registry).
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that starts expanded. toggle() hides its child views, remembering how each was
 * shown, and the next toggle() shows them again as they were (no animation).
 */
public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private boolean expanded = true;
    private final List<Integer> shownVisibilities = new ArrayList<>();

    /**
     * XML attributes are ignored here, so it always starts expanded; the library reads
     * ael_expanded, ael_duration and similar ones.
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (expanded) {
            shownVisibilities.clear();
            for (int i = 0; i < getChildCount(); i++) {
                shownVisibilities.add(getChildAt(i).getVisibility());
                getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(i < shownVisibilities.size() ? shownVisibilities.get(i) : View.VISIBLE);
            }
        }
        expanded = !expanded;
    }
}
