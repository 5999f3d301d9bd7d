/*
 * Formats the current time as year.month.day hour:minute on a 24-hour clock, using a new formatter
 * on each call.
 */
package com.pelnemex.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

    public static String getCurrentTimeString() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return df.format(new Date());
    }
}
