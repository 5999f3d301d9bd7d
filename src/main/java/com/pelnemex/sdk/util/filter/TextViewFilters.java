package com.pelnemex.sdk.util.filter;

import android.text.InputFilter;
import android.widget.TextView;

public class TextViewFilters {
    /**
     * Appends the filter after the existing ones and keeps them. For example, 2 filters become an
     * array of 3 with the new filter at index 2.
     */
    public static void addFilter(TextView textView, InputFilter filter) {
        int size = textView.getFilters().length;
        InputFilter[] inputFilters = new InputFilter[size + 1];
        System.arraycopy(textView.getFilters(), 0, inputFilters, 0, size);
        inputFilters[size] = filter;
        textView.setFilters(inputFilters);
    }
}
