// Stand-in for the Kotlin Android Extensions view properties of layout/activity_base_data_view.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_base_data_view

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import kotlinx.android.synthetic.cachedView

val Activity.rcv_base_data: RecyclerView get() = cachedView(R.id.rcv_base_data)
