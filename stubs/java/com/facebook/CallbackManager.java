// Stand-in for the Facebook SDK's CallbackManager. The stand-in LoginManager starts no Facebook
// activity, so no result ever comes back through onActivityResult: the login result is handed to the
// callback registered with LoginManager.registerCallback instead (see LoginManager).
package com.facebook;

import android.content.Intent;

public final class CallbackManager {

    private CallbackManager() {
    }

    /** Returns whether the result belonged to a Facebook request; none is ever pending here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
