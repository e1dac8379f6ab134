// Stand-in for AndroidX ActivityResult: an activity's result code and data.
package androidx.activity.result;

import android.content.Intent;

public class a_2 {

    private final int resultCode;
    private final Intent data;

    public a_2(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent a() {
        return data;
    }

    public int b() {
        return resultCode;
    }
}
