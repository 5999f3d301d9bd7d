/*
 * Parses numbers from strings with a fallback and formats decimals for display. The parse methods
 * return the default (0 for the short forms) on null, empty or unparsable text. formatDouble and
 * formatDecimalString pad the fraction to at least two digits. The first cuts the fraction at
 * eight digits, and the second drops trailing zeros past the second digit.
 */
package com.pelnemex.sdk.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberParser {

    public static int parseInt(String str) {
        return parseIntOrDefault(str, 0);
    }

    public static float parseFloat(String str) {
        return parseFloatOrDefault(str, 0f);
    }

    public static double parseDouble(String str) {
        return parseDoubleOrDefault(str, 0.0);
    }

    public static int parseIntOrDefault(String str, int def) {
        if (!TextUtils.isEmpty(str)) {
            try {
                // Text such as "12.5" or "3000000000" throws here, and the method falls back to
                // def.
                return Integer.parseInt(str);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    public static float parseFloatOrDefault(String str, float def) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Float.parseFloat(str);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    public static double parseDoubleOrDefault(String str, double def) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Double.parseDouble(str);
            } catch (Exception e) {
                return def;
            }
        }
        return def;
    }

    public static String intToString(int num) {
        return Integer.toString(num);
    }

    public static String formatDouble(Double num) {
        // Going through Double.toString and toPlainString writes large values out without an
        // exponent: 1e10 gives "10000000000", which has no point and so gets ".00".
        String decimal = new BigDecimal(Double.toString(num)).toPlainString();
        int index = decimal.indexOf(".");
        if (index == -1) {
            decimal = new StringBuilder(decimal).append(".00").toString();
        } else {
            int n = decimal.length() - 1 - index;
            if (n < 2) {
                // Only one zero is added, so "2.5" becomes "2.50".
                decimal = new StringBuilder(decimal).append("0").toString();
            } else if (decimal.length() - 1 - index > 8) {
                // The fraction is cut, not rounded, to eight digits: 0.123456789 gives
                // "0.12345678".
                decimal = new StringBuilder(decimal.substring(0, index + 9)).append("").toString();
            }
        }
        return decimal;
    }

    public static String formatDecimal(BigDecimal num) {
        return formatDecimalString(num.toPlainString());
    }

    public static String formatDecimalString(String decimal) {
        int index = decimal.indexOf('.');
        if (index == -1) {
            decimal = new StringBuilder(decimal).append(".00").toString();
        } else {
            StringBuilder builder = new StringBuilder(decimal);
            int fractionLength = decimal.length() - 1 - index;
            if (fractionLength < 2) {
                builder.append("0");
            } else if (fractionLength > 2) {
                if (decimal.charAt(decimal.length() - 1) == '0') {
                    int i = decimal.length() - 1;
                    // Trailing zeros are removed from the end only while at least two fraction
                    // digits remain: "5.12300" gives "5.123" and "5.10000" gives "5.10".
                    while (i >= index + 3) {
                        if (decimal.charAt(i) == '0') {
                            builder.deleteCharAt(i);
                        } else {
                            break;
                        }
                        --i;
                    }
                }
            }
            decimal = builder.toString();
        }
        return decimal;
    }

    public static String formatFraction(int numerator, int denominator) {
        return String.format("%d/%d", numerator, denominator);
    }

    public static String truncateString(String str, int length) {
        // 最多保留length个字符
        return str.length() >= length ? str.substring(0, length) : str;
    }

    public static int parseIntAfterPrefix(String str) {
        int num = 0;
        if (!TextUtils.isEmpty(str)) {
            // A non-empty string needs at least two characters, since substring(2) throws
            // otherwise; "ab12" gives 12, and a two-character string gives 0.
            num = parseInt(str.substring(2)); // 去掉前两个字符
        }
        return num;
    }
}
