/*
 * A titleless chat_loading_dialog that the user cannot cancel; showLoading and dismissLoading just
 * call show and dismiss, so the caller decides when it closes.
 */
package g;

import brivebex.live.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chat_loading_dialog);
        setCancelable(false);
    }

    public void showLoading() {
        show();
    }

    public void dismissLoading() {
        dismiss();
    }
}
