// Stand-in for AndroidX MultiDex: install(context).
package androidx.multidex;

import android.content.Context;

public class MultiDex {

    // Installs secondary dex files; this runtime loads all classes already, so there is nothing to do.
    public static void install(Context context) {
    }
}
