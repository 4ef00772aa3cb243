/*
 * Defers opening the photo stream at uri until call runs, delegating to the activity's
 * openPhotoStream; the result may be null.
 */
package com.zenbedex.ui.portfolio

import android.net.Uri
import java.io.InputStream
import java.util.concurrent.Callable

internal class PhotoStreamCallable(private val activity: PhotoRecognitionActivity, private val uri: Uri) : Callable<InputStream?> {

    override fun call(): InputStream? {
        return activity.openPhotoStream(uri)
    }
}
