// Stand-in for AndroidX ActivityResultLauncher: starts an Intent for a registered result.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
