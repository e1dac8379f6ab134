// Stand-in for AndroidX ActivityResultLauncher: starts an Intent for a registered result.
package androidx.activity.result;

import android.content.Intent;

public abstract class c_2 {
    public abstract void a(Intent intent);
}
