// Stand-in for the Kotlin Android Extensions view properties of layout/activity_warrants_search.xml
// (the compiler plugin that made them runs under Gradle only): each property finds its view once and keeps it
// in the activity's view cache (kotlinx/android/synthetic/ViewCache.kt).
package kotlinx.android.synthetic.main.activity_warrants_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.graph.library.view.RichFrameLayout
import kotlinx.android.synthetic.cachedView

val Activity.tv_cancel: View get() = cachedView(R.id.tv_cancel)
val Activity.iv_delete: View get() = cachedView(R.id.iv_delete)
val Activity.et_search_input: EditText get() = cachedView(R.id.et_search_input)
val Activity.recycler_view: RecyclerView get() = cachedView(R.id.recycler_view)
val Activity.rich_frame_layout: RichFrameLayout get() = cachedView(R.id.rich_frame_layout)
