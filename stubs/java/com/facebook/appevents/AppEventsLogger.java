// Stand-in for the Facebook SDK's AppEventsLogger: app events go nowhere (no network).
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {

    private AppEventsLogger() {
    }

    /** The real SDK reports an "app activated" event to Facebook; there is no Facebook to report to. */
    public static void activateApp(Context context) {
    }
}
