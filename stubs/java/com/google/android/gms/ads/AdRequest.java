// Stand-in for the mobile ads request: carries nothing, the stand-in network fills every request.
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
