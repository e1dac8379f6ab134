/*
 * Splash screen that plays entry animations on its logo and two text views, waits two seconds on a
 * background thread, then opens MainActivity_ and finishes itself. It also checks Play services
 * once on creation, which may show a dialog or close the screen early. Destroying the activity
 * interrupts the waiting thread, which skips the launch if the thread is still sleeping.
 */
package brivebex.live;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created with each activity instance and started once in onCreate. An interrupt during the
     * sleep lands in the catch, so no intent is sent.
     */
    Thread splashThread = new Thread() {
        public void run() {
            try {
                sleep(2 * 1000);
                Intent intent = new Intent(getApplicationContext(), MainActivity_.class);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                finish();
            } catch (InterruptedException e) {
                e.printStackTrace();

            }
        }
    };

    /**
     * The context must be an Activity because of the casts. Returns true only when Play services
     * are available. Otherwise it shows the error dialog with request code 9000 when the user can
     * resolve the error, or shows a toast and finishes.
     */
    public static boolean checkPlayServices(Context act) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(act);
        // 0 is ConnectionResult.SUCCESS; any other code is an error to resolve or report.
        if (result != 0) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog((Activity) act, result,
                        9000).show();
            } else {
                Toast.makeText(act, "This device is not supported.", Toast.LENGTH_SHORT).show();
                ((Activity) act).finish();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);



        TextView splashTextViewHeader = findViewById(R.id.splash_header_text);
        ImageView splashLogo = findViewById(R.id.splash_logo);
        TextView splashTextViewBottom = findViewById(R.id.splash_footer_text);


        Animation topToBottom = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
        Animation bottomToTop = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.alpha);

        splashLogo.setAnimation(fadeIn);
        splashTextViewHeader.setAnimation(bottomToTop);
        splashTextViewBottom.setAnimation(topToBottom);

        splashThread.start();
        // Runs after the timer starts: if the check finishes the activity within the two seconds,
        // onDestroy interrupts the thread and MainActivity_ is never opened.
        Log.e("playyyyy", "play " + checkPlayServices(this));
    }

    @Override
    protected void onDestroy() {
        splashThread.interrupt();
        super.onDestroy();
    }
}
