// Stand-in for the Kotlin Android Extensions view properties of layout/activity_streaming_protocol_confirm.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_streaming_protocol_confirm

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import kotlinx.android.synthetic.cachedView

val Activity.btn_streaming_protocol_next: Button get() = cachedView(R.id.btn_streaming_protocol_next)
val Activity.rv_streaming_protocol_confirm: RecyclerView get() = cachedView(R.id.rv_streaming_protocol_confirm)
