/*
 * Asks the user to confirm leaving: a titleless dialog whose Yes button dismisses it and finishes
 * the Activity passed in as context, while No only dismisses it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import brivebex.live.R;

public class ExitDialog extends Dialog {

    public ExitDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_chat_dialog);
        findViewById(R.id.exitYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, or the cast below throws ClassCastException;
                // the dialog is dismissed before its Activity finishes.
                dismiss();
                ((Activity) context).finish();
            }
        });
        findViewById(R.id.exitNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
