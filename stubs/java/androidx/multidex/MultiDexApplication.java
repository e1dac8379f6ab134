// Stand-in for AndroidX MultiDexApplication: a plain Application on this runtime.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
