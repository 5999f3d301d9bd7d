/*
 * Clamps an int into [min, max]: clamp(15, 0, 10) is 10 and clamp(-3, 0, 10) is 0.
 */
package com.pelnemex.sdk.util;

public final class MathUtils {

    public static int clamp(int num, int min, int max) {
        if (num < min) {
            return min;
        } else if (num > max) {
            return max;
        }
        return num;
    }
}
