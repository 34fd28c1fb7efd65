/*
 * Button that applies a typeface loaded from a bundled font file through FontUtilities in each of
 * its three constructors, so buttons inflated from XML and buttons created in code both get it.
 */
package com.britedor.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.britedor.FontUtilities;

/**
 * A button with Neo Sans typeface
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
        FontUtilities.setTypeface(this, "fonts/Neo Sans Std Regular.ttf");
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtilities.setTypeface(this, "fonts/Neo Sans Std Regular.ttf");
    }

    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontUtilities.setTypeface(this, "fonts/Neo Sans Std Regular.ttf");
    }

}
