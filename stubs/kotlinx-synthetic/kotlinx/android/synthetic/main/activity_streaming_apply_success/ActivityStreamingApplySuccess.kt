// Stand-in for the Kotlin Android Extensions view properties of layout/activity_streaming_apply_success.xml
// (the compiler plugin that made them runs under Gradle only): each property is a findViewById.
package kotlinx.android.synthetic.main.activity_streaming_apply_success

import android.app.Activity
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.widget.GuideTitle

val Activity.gt_streaming_apply_success: GuideTitle get() = findViewById(R.id.gt_streaming_apply_success)
val Activity.tv_streaming_apply_completed: TextView get() = findViewById(R.id.tv_streaming_apply_completed)
val Activity.tv_streaming_apply_effect_time: TextView get() = findViewById(R.id.tv_streaming_apply_effect_time)
