/*
 * Holds a fragment, request code, intent and options. When invoked with a callback, it stores the
 * callback in the shared registry under the request code and then starts the activity for a result
 * through the fragment.
 */
package cn.belnorex.utils.android.activityresult

import android.content.Intent
import android.os.Bundle

internal class ActivityResultExecuteFragmentStartLambda constructor(
    private val fragment: ActivityResultExecuteFragment, private val requestCode: Int,
    private val intent: Intent, private val options: Bundle?
) : (ActivityResultCallback<Intent>) -> Unit {
    override fun invoke(callback: ActivityResultCallback<Intent>) {
        // A callback already stored under the same request code is replaced.
        ActivityResultRegistry.callbacks[requestCode] = callback
        fragment.startActivityForResult(
            intent, requestCode,
            options
        )
    }
}
