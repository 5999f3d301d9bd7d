package com.pelnemex.sdk.control;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows a typed wallet address in lower case, the form in which it is sent; the text itself is
 * left as typed.
 */
public class AddressTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    @Override
    protected char[] getOriginal() {
        return UPPER;
    }

    @Override
    protected char[] getReplacement() {
        return LOWER;
    }
}
