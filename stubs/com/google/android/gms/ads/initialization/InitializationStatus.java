// Stand-in for the ad SDK's initialisation status: an ad service is not rebuilt here, so it
// holds nothing.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the real class's per-adapter status map.
 */
public class InitializationStatus {
}
