// Stand-in for the view cache that the Kotlin Android Extensions plugin keeps in each activity whose code reads its
// view properties: a view is looked up once and that view is returned after, also when it has left the layout since.
// The cache goes with the activity, as the plugin's field does, once the activity is destroyed.
package kotlinx.android.synthetic

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import java.util.WeakHashMap

private val caches = WeakHashMap<Activity, SparseArray<View>>()

@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.cachedView(id: Int): T {
    val views = caches.getOrPut(this) {
        registerActivityLifecycleCallbacks(CacheRelease)
        SparseArray()
    }
    return (views[id] ?: findViewById<View>(id)?.also { views.put(id, it) }) as T
}

private object CacheRelease : Application.ActivityLifecycleCallbacks {
    override fun onActivityDestroyed(activity: Activity) {
        caches.remove(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
