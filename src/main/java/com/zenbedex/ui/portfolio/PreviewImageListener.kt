/*
 * Opens the photo preview screen for the recognised photo, passing its URI as a one-item string
 * list with starting index 0.
 */
package com.zenbedex.ui.portfolio

import android.net.Uri
import android.view.View

import com.zenbedex.ui.PhotoPreviewActivity

class PreviewImageListener(private val activity: PhotoRecognitionActivity, private val uri: Uri) : View.OnClickListener {
    override fun onClick(v: View?) {
        PhotoPreviewActivity.start(activity.self(), arrayListOf(uri.toString()), 0)
    }
}
