// Stand-in for the Kotlin Android Extensions view properties of layout/activity_streaming_apply_confirm.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_streaming_apply_confirm

import android.app.Activity
import android.widget.Button
import com.zenbedex.R
import kotlinx.android.synthetic.cachedView

val Activity.btn_streaming_apply: Button get() = cachedView(R.id.btn_streaming_apply)
