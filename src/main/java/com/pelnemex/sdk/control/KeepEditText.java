/*
 * Subclasses AppCompatEditText without adding behaviour; the three constructors pass their
 * arguments straight to the parent, so the view can be built in code or inflated from layout XML.
 */
package com.pelnemex.sdk.control;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Plain EditText base of ResettableEditText, usable from layouts.
 */
public class KeepEditText extends AppCompatEditText {

    public KeepEditText(Context context) {
        super(context);
    }

    public KeepEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeepEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
