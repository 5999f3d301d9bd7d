/*
 * Checks string shapes by length and character class. Every check reads the string directly, so
 * callers must pass a non-null value, except to isNullOrEmpty.
 */
package com.pelnemex.sdk.util;

public final class StringValidator {

    public static boolean isSixDigits(String strPwd) {
        // Exactly six characters, each '0' to '9'.
        if (strPwd.length() != 6) {
            return false;
        }
        for (int i = 0; i < strPwd.length(); ++i) {
            if (!isDigitChar(strPwd.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Length 6 to 30, both ends included.
     */
    public static boolean isValidLength(String str) {
        return (6 <= str.length() && str.length() <= 30);
    }

    public static boolean isHexString66(String str) {
        // Exactly 66 characters, each an ASCII digit or a lowercase letter a to z; uppercase
        // letters fail.
        if (str.length() != 66) {
            return false;
        }
        for (int i = 0; i < str.length(); ++i) {
            if (!isLowerAlnumChar(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isHexAddress42(String str) {
        // Same rule as isHexString66, with a length of 42.
        if (str.length() != 42) {
            return false;
        }
        for (int i = 0; i < str.length(); ++i) {
            if (!isLowerAlnumChar(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty string passes, since no character fails.
     */
    public static boolean isDigitsOnly(String str) {
        for (int i = 0; i < str.length(); ++i) {
            if (!isDigitChar(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNullOrEmpty(String str) {
        return (str == null || str.length() < 1);
    }

    public static boolean isDigitChar(int ch) {
        return ('0' <= ch && ch <= '9');
    }

    public static boolean isLowerLetterChar(int ch) {
        return ('a' <= ch && ch <= 'z');
    }

    public static boolean isLowerAlnumChar(int ch) {
        return (isDigitChar(ch) || isLowerLetterChar(ch));
    }

    public static boolean isBelowTwo(double num) {
        return (num < 2);
    }
}
