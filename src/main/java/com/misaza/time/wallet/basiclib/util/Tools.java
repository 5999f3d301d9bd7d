/*
 * Checks strings for emptiness and reads the distribution channel string from the app's manifest
 * meta-data.
 */
package com.misaza.time.wallet.basiclib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Tools {
    private static final String CHANNEL_META_DATA = "UMENG_CHANNEL";

    public static boolean isEmpty(String s) {
        // Only null and zero length count as empty, so a string of spaces is not empty.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * The distribution channel from the manifest's meta-data; null when none is set.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null when the entry is missing or is not a string, so a
            // numeric channel value also gives null.
            return info.metaData == null ? null : info.metaData.getString(CHANNEL_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception is mapped to null, the same result as a missing entry.
            return null;
        }
    }
}
