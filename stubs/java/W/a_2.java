// Stand-in for AndroidX MultiDex: install(context).
package W;

import android.content.Context;

public class a_2 {

    // Installs secondary dex files; this runtime loads all classes already, so there is nothing to do.
    public static void l(Context context) {
    }
}
