// Stand-in for the Kotlin Android Extensions view properties of layout/activity_streaming_apply_confirm.xml
// (the compiler plugin that made them runs under Gradle only): each property is a findViewById.
package kotlinx.android.synthetic.main.activity_streaming_apply_confirm

import android.app.Activity
import android.widget.Button
import com.zenbedex.R

val Activity.btn_streaming_apply: Button get() = findViewById(R.id.btn_streaming_apply)
