// Stand-in for AndroidX ActivityResultContracts: StartActivityForResult, a marker passed to registration.
package androidx.activity.result.contract;

public class ActivityResultContracts {

    public static class StartActivityForResult {
    }
}
