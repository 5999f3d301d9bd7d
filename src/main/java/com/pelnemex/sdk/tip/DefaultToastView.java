/*
 * Minimal ToastView whose createView builds a full-width, wrap-height TextView and registers it as
 * the text target, so the base class can style and fill it.
 */
package com.pelnemex.sdk.tip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 默认提示视图
 */
public class DefaultToastView extends ToastView {
    @Override
    protected View createView(Context context, ToastStyle style) {
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Required: show and attachView write text and style through the registered TextView.
        setTextView(view);
        return view;
    }
}
