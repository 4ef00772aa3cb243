/*
 * Works like the platform start lambda, but uses an AndroidX fragment. When invoked, it records
 * the callback in the shared registry under the request code and then starts the activity for a
 * result.
 */
package cn.belnorex.utils.android.activityresult

import android.content.Intent
import android.os.Bundle

internal class ActivityResultSupportExecuteFragmentStartLambda constructor(
    private val fragment: ActivityResultSupportExecuteFragment,
    private val requestCode: Int,
    private val intent: Intent,
    private val options: Bundle?
) : (ActivityResultCallback<Intent>) -> Unit {
    override fun invoke(callback: ActivityResultCallback<Intent>) {
        // Writing under an existing request code overwrites the earlier callback.
        ActivityResultRegistry.callbacks[requestCode] = callback
        fragment.startActivityForResult(
            intent, requestCode,
            options
        )
    }
}
