// Stand-in for the Kotlin Android Extensions view properties of layout/activity_streaming_protocol_confirm.xml
// (the compiler plugin that made them runs under Gradle only): each property is a findViewById.
package kotlinx.android.synthetic.main.activity_streaming_protocol_confirm

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R

val Activity.btn_streaming_protocol_next: Button get() = findViewById(R.id.btn_streaming_protocol_next)
val Activity.rv_streaming_protocol_confirm: RecyclerView get() = findViewById(R.id.rv_streaming_protocol_confirm)
