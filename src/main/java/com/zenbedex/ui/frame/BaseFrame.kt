/*
 * Wraps a page's content view in its own FrameLayout and reports page start and end tracking
 * events as the frame is shown and hidden. The content is either inflated from a layout id or
 * taken from an existing view. activeCount counts onShow calls since the last onHide. Only the
 * change from zero reports a start, and onHide resets the count. Tracking stays off while
 * trackingName is empty, which it is until a subclass sets it.
 */
package com.zenbedex.ui.frame

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zenbedex.middleware.EventTracker

abstract class BaseFrame : Frame {
    private val context: Context
    private val contentView: View
    private val frameContainer: FrameLayout
    private var title: String
    private var trackingName: String
    private var activeCount: Int = 0

    constructor(context: Context, layoutId: Int) : this(context, layoutId, "") {}

    constructor(context: Context, resourceId: Int, title: String) {
        this.context = context
        this.trackingName = ""
        this.activeCount = 0
        this.title = title
        this.frameContainer = FrameLayout(context)
        // Passing the container as parent gives the inflated view matching layout params. False
        // stops it being attached here, so addView attaches it exactly once.
        this.contentView = LayoutInflater.from(context).inflate(resourceId, this.frameContainer, false)
        this.frameContainer.addView(this.contentView)
    }

    constructor(originalView: View) : this(originalView, "") {}

    constructor(originalView: View, title: String) {
        this.context = originalView.getContext()
        this.trackingName = ""
        this.activeCount = 0
        this.title = title
        this.contentView = originalView
        this.frameContainer = FrameLayout(this.context)
        // Android's addView throws IllegalStateException if originalView already has a parent, so
        // it must be detached first.
        this.frameContainer.addView(this.contentView)
    }

    override fun getTitle(): CharSequence? {
        return this.title
    }

    override fun getFrameView(): ViewGroup? {
        return this.frameContainer
    }

    val activity: Activity
        get() {
            if(this.context is Activity) {
                return  this.context
            } else {
                // Thrown for any non-Activity context, such as the application context passed to
                // the constructor.
                throw IllegalAccessException("the context (" + this.context + ") of current frame is not Activity!")
            }
        }

    fun getContext(): Context {
        return this.context
    }

    fun getContentView(): View {
        return this.contentView
    }

    fun <T : View> findViewById(id: Int): T {
        // Searches the whole container, so descendants of the content view are found too. The cast
        // to T is unchecked.
        return this.frameContainer.findViewById<View>(id) as T
    }

    fun getColor(colorId: Int): Int {
        return ContextCompat.getColor(this.context, colorId)
    }

    fun getString(stringId: Int): String {
        return this.context.getString(stringId)
    }

    fun getFormattedString(stringId: Int, vararg formatArgs: Any?): String {
        return this.context.getString(stringId, *formatArgs)
    }

    fun setTitle(title: String) {
        this.title = title
    }

    protected fun setTrackingName(trackingName: String) {
        this.trackingName = trackingName
    }

    // Reports the page start only on the first show after a hide.
    override fun onShow() {
        if(this.activeCount == 0 && this.trackingName.length > 0) {
            EventTracker.onPageStart(this.trackingName)
        }
        // Example: show, show gives a count of 2 and one start event. A following hide sends one
        // end event and resets the count to 0.
        ++this.activeCount
    }

    override fun onHide() {
        if(this.activeCount > 0 && this.trackingName.length > 0) {
            EventTracker.onPageEnd(this.trackingName)
        }
        this.activeCount = 0
    }

    override fun isInactive(): Boolean {
        return false
    }

    override fun onDestroy() {
    }
}
