/*
 * Lets the user take a photo or pick a gallery image, then reports the chosen Uri or a
 * cancellation to a FileChooserListener. Either button stores the dialog in a static field,
 * dismisses it and starts an activity for result with that button's request code. The hosting
 * activity must forward its results to the static onActivityResult, which matches the code, clears
 * the field and calls the listener once. Only the most recently started dialog is remembered, so a
 * newer choice replaces an older pending one.
 */
package g;

import brivebex.live.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.net.Uri;
import android.view.View;
import android.view.Window;

// Camera or gallery; the activity hands its result back through onActivityResult.
public class FileChooserDialog extends Dialog {

    /**
     * Static so the activity's result callback can reach the dialog after it has been dismissed;
     * set in start() and cleared once a matching result arrives.
     */
    private static FileChooserDialog waiting;

    private final Activity activity;
    private final int cameraRequestCode;
    private final int galleryRequestCode;
    private final FileChooserListener listener;
    /**
     * Set when the camera is chosen to the new MediaStore row the camera writes into; used as the
     * result when the camera returns no data Uri.
     */
    private Uri photoUri;

    public FileChooserDialog(Context context, int cameraRequestCode, int galleryRequestCode, FileChooserListener listener) {
        super(context);
        this.activity = (Activity) context;
        this.cameraRequestCode = cameraRequestCode;
        this.galleryRequestCode = galleryRequestCode;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_chooser_dialog);
        findViewById(R.id.chooseCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes the photo where EXTRA_OUTPUT points and returns no Uri of its own.
                photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri),
                        FileChooserDialog.this.cameraRequestCode);
            }
        });
        findViewById(R.id.chooseGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                start(intent, FileChooserDialog.this.galleryRequestCode);
            }
        });
        // Back or an outside tap cancels, but the dismiss() in start() does not trigger this
        // listener, so a choice in progress is not reported as cancelled.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FileChooserDialog.this.listener.onCancelled();
            }
        });
    }

    private void start(Intent intent, int requestCode) {
        // Stored before the activity starts, so the result that comes back can be matched to this
        // dialog.
        waiting = this;
        dismiss();
        activity.startActivityForResult(intent, requestCode);
    }

    // Returns true when the result was for the dialog that started a choice.
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FileChooserDialog dialog = waiting;
        // Results with other request codes return false for the caller to handle, and the waiting
        // dialog stays set.
        if (dialog == null || (requestCode != dialog.cameraRequestCode && requestCode != dialog.galleryRequestCode)) {
            return false;
        }
        waiting = null;
        // Example: the camera returns RESULT_OK with null data, so the inserted photoUri is used;
        // a gallery RESULT_OK without data, or any result code other than RESULT_OK, gives null
        // and the listener gets onCancelled.
        Uri uri = resultCode != Activity.RESULT_OK ? null
                : data != null && data.getData() != null ? data.getData()
                : requestCode == dialog.cameraRequestCode ? dialog.photoUri : null;
        if (uri != null) {
            dialog.listener.onFileSelected(uri);
        } else {
            dialog.listener.onCancelled();
        }
        return true;
    }

    public interface FileChooserListener {
        void onCancelled();

        void onFileSelected(Uri uri);
    }
}
