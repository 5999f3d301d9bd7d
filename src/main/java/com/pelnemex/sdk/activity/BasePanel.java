/*
 * Base for overlay panels: subclasses set the activity and root view, and visibility calls go
 * straight to that view.
 */
package com.pelnemex.sdk.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class BasePanel {

    protected AppCompatActivity activity;
    protected View view;

    public void init() {
    }

    public View getView() {
        return view;
    }

    public int getVisibility() {
        return view.getVisibility();
    }

    public void setVisibility(int visibility) {
        // Showing also asks for a fresh layout pass; other values are only passed on.
        if (visibility == View.VISIBLE) view.requestLayout();
        view.setVisibility(visibility);
    }

}
