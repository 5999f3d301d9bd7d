// Stand-in for Google Play services' ConnectionResult. The stand-in GoogleApiClient connects
// locally and never fails, so none is ever made.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
