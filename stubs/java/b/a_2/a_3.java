// Stand-in for a library's start-up call made from MyApp.onCreate; the library is absent, so it does nothing.
package b.a_2;

import android.content.Context;

public class a_3 {

    public static void b(Context context) {
    }
}
