// Stand-in for an image cropper library's ImageCropper. The cropper screen itself is outside code that is not
// rebuilt here: start() only sends the crop request (action, Uri, options) that such a screen answers.
package vego.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ImageCropper {
    public static final int CROP_REQUEST_CODE = 203;

    public static Builder fromUri(Uri uri) {
        return new Builder(uri);
    }

    public static class Builder {
        private final Uri uri;
        private int maxWidth;
        private int maxHeight;
        private int aspectX = 1;
        private int aspectY = 1;
        private boolean fixAspectRatio;

        private Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder setMaxSize(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public Builder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent("vego.cropper.action.CROP", uri)
                    .putExtra("maxWidth", maxWidth)
                    .putExtra("maxHeight", maxHeight)
                    .putExtra("aspectX", aspectX)
                    .putExtra("aspectY", aspectY)
                    .putExtra("fixAspectRatio", fixAspectRatio);
            activity.startActivityForResult(intent, CROP_REQUEST_CODE);
        }
    }
}
