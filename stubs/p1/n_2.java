// Stand-in for the ad SDK's entry point: an ad service is not rebuilt here, so initialising it
// does nothing but report back to the listener.
package p1;

import android.content.Context;

import u1.b_2;
import u1.c_2;

public class n_2 {

    /** Initialises the ad SDK and calls the listener back with its status. */
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
