// Stand-in for the Kotlin Android Extensions view properties of layout/activity_warrants_search.xml
// (the compiler plugin that made them runs under Gradle only): each property is a findViewById.
package kotlinx.android.synthetic.main.activity_warrants_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R
import com.zenbedex.widget.graph.library.view.RichFrameLayout

val Activity.tv_cancel: View get() = findViewById(R.id.tv_cancel)
val Activity.iv_delete: View get() = findViewById(R.id.iv_delete)
val Activity.et_search_input: EditText get() = findViewById(R.id.et_search_input)
val Activity.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val Activity.rich_frame_layout: RichFrameLayout get() = findViewById(R.id.rich_frame_layout)
