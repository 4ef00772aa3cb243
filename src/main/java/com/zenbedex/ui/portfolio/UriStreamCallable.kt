/*
 * Opens the stream for uri through the activity's openPhotoStream only when call runs, returning
 * its possibly null result.
 */
package com.zenbedex.ui.portfolio

import android.net.Uri
import java.io.InputStream
import java.util.concurrent.Callable

internal class UriStreamCallable(private val activity: PhotoRecognitionActivity, private val uri: Uri) : Callable<InputStream?> {

    override fun call(): InputStream? {
        return activity.openPhotoStream(uri)
    }
}
