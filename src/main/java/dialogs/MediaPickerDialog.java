/*
 * Offers a one-button dialog whose button sends an ACTION_GET_CONTENT image Intent through the
 * caller's ActivityResultLauncher, so the pick reaches the callback registered with that launcher.
 * The Dialog is created on the UI thread on the first showPicker call and reused afterwards.
 * isShowing answers false and dismiss does nothing until that first call has run. Tapping the
 * button leaves the dialog open; closing it is left to the caller.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultLauncher;

import brivebex.live.R;

// The page asks for it on the WebView's bridge thread: its Dialog is built on the UI thread, in showPicker().
public class MediaPickerDialog {
    private final Activity activity;
    private final ActivityResultLauncher<Intent> launcher;
    private Dialog dialog;

    public MediaPickerDialog(Context context, ActivityResultLauncher<Intent> launcher) {
        this.activity = (Activity) context;
        this.launcher = launcher;
    }

    public void showPicker() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built once; later calls show the same dialog, button and listener again.
                if (dialog == null) {
                    dialog = new Dialog(activity);
                    dialog.setTitle(R.string.chat_pick_image);
                    Button gallery = new Button(activity);
                    gallery.setText(R.string.chat_gallery);
                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launcher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
                        }
                    });
                    dialog.setContentView(gallery);
                }
                // A second request while the dialog is already open does not show it twice.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Runs on the calling thread, unlike showPicker, which posts its work to the UI thread.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
