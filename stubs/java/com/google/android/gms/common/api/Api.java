// Stand-in for Google Play services' Api: names an API (and its options type) that a
// GoogleApiClient is built with. No Play services are involved.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
