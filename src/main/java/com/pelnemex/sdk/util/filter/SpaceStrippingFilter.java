package com.pelnemex.sdk.util.filter;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceStrippingFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions (end == start) pass through unchanged.
        if(end > start) {
            // A single typed space is dropped by returning "".
            if(" ".equals(source)) {
                return "";
            } else {
                // Pasted text loses all its spaces. toString also drops any spans in the source.
                String st = source.toString();
                if(st.contains(" ")) {
                    return st.replace(" ", "");
                }
            }
        }

        return source;
    }
}
