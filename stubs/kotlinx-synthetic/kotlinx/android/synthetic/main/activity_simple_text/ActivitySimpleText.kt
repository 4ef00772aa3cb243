// Stand-in for the Kotlin Android Extensions view properties of layout/activity_simple_text.xml
// (the compiler plugin that made them runs under Gradle only): each property is a findViewById.
package kotlinx.android.synthetic.main.activity_simple_text

import android.app.Activity
import android.widget.TextView
import com.zenbedex.R
import com.zenbedex.widget.GuideTitle

val Activity.gt_title: GuideTitle get() = findViewById(R.id.gt_title)
val Activity.tv_content: TextView get() = findViewById(R.id.tv_content)
