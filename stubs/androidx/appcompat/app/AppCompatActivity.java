// Stand-in for AndroidX AppCompat's AppCompatActivity, which no registry here serves: the
// project's activities call nothing that android.app.Activity lacks, so it adds nothing.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike AndroidX's, which adds action bar and compatibility support.
 */
public class AppCompatActivity extends Activity {
}
