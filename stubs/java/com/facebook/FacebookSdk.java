// Stand-in for the Facebook SDK's entry point. There is no Facebook app id, no network and no
// token cache, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
