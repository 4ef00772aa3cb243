// Stand-in for the Kotlin Android Extensions view properties of layout/activity_streaming_apply_success.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_streaming_apply_success

import android.app.Activity
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.widget.GuideTitle
import kotlinx.android.synthetic.cachedView

val Activity.gt_streaming_apply_success: GuideTitle get() = cachedView(R.id.gt_streaming_apply_success)
val Activity.tv_streaming_apply_completed: TextView get() = cachedView(R.id.tv_streaming_apply_completed)
val Activity.tv_streaming_apply_effect_time: TextView get() = cachedView(R.id.tv_streaming_apply_effect_time)
