package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import brivebex.live.R;

public class MediaPickerDialog extends Dialog {
    private final Activity activity;

    public MediaPickerDialog(Context context, final androidx.activity.result.c_2 launcher) {
        super(context);
        this.activity = (Activity) context;
        setTitle(R.string.chat_pick_image);
        Button gallery = new Button(context);
        gallery.setText(R.string.chat_gallery);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launcher.a(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
            }
        });
        setContentView(gallery);
    }

    public void showPicker() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    show();
                }
            }
        });
    }
}
