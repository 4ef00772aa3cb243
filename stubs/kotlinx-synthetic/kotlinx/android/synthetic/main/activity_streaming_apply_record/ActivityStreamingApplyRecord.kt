// Stand-in for the Kotlin Android Extensions view properties of layout/activity_streaming_apply_record.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_streaming_apply_record

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import cn.belnorex.ui.core.FailedLoadingEmptyLayout
import com.zenbedex.R
import kotlinx.android.synthetic.cachedView

val Activity.flel_streaming_apply_record: FailedLoadingEmptyLayout get() = cachedView(R.id.flel_streaming_apply_record)
val Activity.rv_streaming_apply_record: RecyclerView get() = cachedView(R.id.rv_streaming_apply_record)
