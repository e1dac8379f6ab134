// Stand-in for AndroidX AppCompatActivity: a framework Activity with a Toolbar action bar and activity-result registration.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.activity.result.a_2;
import androidx.activity.result.b_2;
import androidx.activity.result.c_2;
import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    private final SparseArray<b_2> resultCallbacks = new SparseArray<>();

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    // Registers for an activity result; the launcher starts its Intent with a request code of its own.
    public c_2 y(Object contract, b_2 callback) {
        final int requestCode = 0xA000 + resultCallbacks.size();
        resultCallbacks.put(requestCode, callback);
        return new c_2() {
            @Override
            public void a(Intent intent) {
                startActivityForResult(intent, requestCode);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        b_2 callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            callback.a(new a_2(resultCode, data));
        }
    }
}
