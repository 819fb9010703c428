/*
 * Adds nothing to Button except the constructor used when a layout inflates it from XML.
 */
package com.renvavan.ripplebutton.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RippleButton extends Button {

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
