// Stand-in for com.github.aakira.expandablelayout.ExpandableLayout (the ExpandableLayout library, not served by any registry).
package com.github.aakira.expandablelayout;

/** A layout whose content can be shown and hidden. */
public interface ExpandableLayout {

    /** Hides the content when it is shown, shows it when it is hidden. */
    void toggle();
}
