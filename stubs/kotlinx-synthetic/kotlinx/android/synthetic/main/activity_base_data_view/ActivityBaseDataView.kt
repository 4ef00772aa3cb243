// Stand-in for the Kotlin Android Extensions view properties of layout/activity_base_data_view.xml
// (the compiler plugin that made them runs under Gradle only): each property is a findViewById.
package kotlinx.android.synthetic.main.activity_base_data_view

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.zenbedex.R

val Activity.rcv_base_data: RecyclerView get() = findViewById(R.id.rcv_base_data)
