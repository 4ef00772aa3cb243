/*
 * A single shared map from request code to Intent callback, kept in insertion order.
 */
package cn.belnorex.utils.android.activityresult

import android.content.Intent
import java.util.LinkedHashMap

object ActivityResultRegistry {
    @JvmStatic
    val callbacks: LinkedHashMap<Int, ActivityResultCallback<Intent>> = LinkedHashMap()
}
