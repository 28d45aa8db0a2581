// Stand-in for the ad SDK's entry point: an ad service is not rebuilt here, so initialising it
// does nothing but report back to the listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** Initialises the ad SDK and calls the listener back with its status. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back before returning, unlike the real SDK, which calls back later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
