// Stand-in for the Kotlin Android Extensions view properties of layout/activity_simple_text.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_simple_text

import android.app.Activity
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.widget.GuideTitle
import kotlinx.android.synthetic.cachedView

val Activity.gt_title: GuideTitle get() = cachedView(R.id.gt_title)
val Activity.tv_content: TextView get() = cachedView(R.id.tv_content)
