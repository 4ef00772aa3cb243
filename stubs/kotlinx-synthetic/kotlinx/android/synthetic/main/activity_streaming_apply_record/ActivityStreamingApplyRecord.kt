// Stand-in for the Kotlin Android Extensions view properties of layout/activity_streaming_apply_record.xml
// (the compiler plugin that made them runs under Gradle only): each property is a findViewById.
package kotlinx.android.synthetic.main.activity_streaming_apply_record

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R

val Activity.flel_streaming_apply_record: FailedLoadingEmptyLayout get() = findViewById(R.id.flel_streaming_apply_record)
val Activity.rv_streaming_apply_record: RecyclerView get() = findViewById(R.id.rv_streaming_apply_record)
