// Stand-in for com.chaos.view.PinView (the PinView library, not served by any registry): a plain EditText for the OTP digits.
package com.chaos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A plain EditText here; the library's PinView draws a box or line per digit.
 */
public class PinView extends EditText {

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
