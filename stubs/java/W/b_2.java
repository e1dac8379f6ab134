// Stand-in for AndroidX MultiDexApplication: a plain Application on this runtime.
package W;

import android.app.Application;

public class b_2 extends Application {
}
