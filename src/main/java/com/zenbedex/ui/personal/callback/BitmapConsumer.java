/*
 * Callback that PortraitUploader hands the Bitmap to after a successful upload.
 */
package com.zenbedex.ui.personal.callback;

import android.graphics.Bitmap;

public interface BitmapConsumer {
    void accept(Bitmap bitmap);
}
