// Stand-in for the ad SDK's banner view: an ad service is not rebuilt here, so it is an empty
// frame that loads nothing, reaches no network and, like a banner with no ad, takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Would load the ad that the request describes; the stand-in shows none. */
    public void loadAd(AdRequest adRequest) {
    }
}
