// Stand-in for AndroidX ActivityResult: an activity's result code and data.
package androidx.activity.result;

import android.content.Intent;

public class ActivityResult {

    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }
}
