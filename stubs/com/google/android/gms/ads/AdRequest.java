// Stand-in for the ad SDK's ad request and its builder: an ad service is not rebuilt here, so a
// request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
