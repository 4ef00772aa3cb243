/*
 * Opens the image picker from the activity, tagged with its requestCode so the result returns
 * there.
 */
package com.zenbedex.ui.portfolio

import android.view.View
import com.zenbedex.util.SystemUtils

internal class ActionClickListener(private val activity: PhotoRecognitionActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        SystemUtils.pickImage(activity.self(), activity.requestCode)
    }
}
