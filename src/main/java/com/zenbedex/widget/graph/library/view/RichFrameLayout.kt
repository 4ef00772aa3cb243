/*
 * A FrameLayout that overlays up to three optional children on its content: a SpinnerView, a grey
 * text tip and a PulseCircleView. Each child is built on its first show, kept in a field and added
 * again only while it has no parent, so repeated show calls never add it twice. The remove calls
 * detach a child but keep the instance, so the next show reuses it with its old settings.
 * isLoading and isTipShown report only whether the spinner or the tip is attached.
 */
package com.zenbedex.widget.graph.library.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.jetbrains.anko.UI
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textView

open class RichFrameLayout : FrameLayout {

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init() }

    private var dotView    : SpinnerView?  =  null
    private var textView   : TextView?     =  null
    private var circleView : PulseCircleView? = null

    /**
     * Runs from each constructor, before any subclass's own property initializers, so an override
     * must not rely on subclass fields.
     */
    open fun init() { }

    /**
     * A null or empty position is ignored: no circle is created, moved or removed.
     */
    fun showCircle(position : FloatArray?) {
        if(position != null && position.isNotEmpty()) {
            if (circleView == null) {
                circleView = PulseCircleView(context)
            }
            // A circle that already exists is reused and only moved.
            circleView!!.setCirclePosition(position)
            if(circleView!!.parent == null) {
                addView(circleView)
            }
        }
    }

    /**
     * Moves the circle only if it was created before, and never attaches it; the result is null
     * when the position is rejected or no circle exists.
     */
    fun updateCirclePosition(position: FloatArray?) =
        if (position != null && position.isNotEmpty()) circleView?.setCirclePosition(position) else null
    /**
     * Each remove does nothing before the first matching show, and keeps the instance for reuse.
     */
    fun removeCircle()      { removeChildView(circleView) }
    fun removeDot()         { removeChildView(dotView) }
    fun removeText()        { removeChildView(textView) }

    /** The spinner shows while data loads. */
    fun isLoading()         = dotView?.parent != null
    fun isTipShown()        = textView?.parent != null

    fun showDot() {
        if(dotView == null) {
            dotView = SpinnerView(context)
        }
        if(dotView!!.parent == null) {
            addView(dotView)
        }
    }

    @JvmOverloads
    fun showText(text: CharSequence, textSize: Int, height: Int, gravity: Int = Gravity.CENTER) : TextView {
        // Text size, colour, centred text and the gravity passed here are only applied when the
        // view is first built; for example, showText("a", 14, 40) and then showText("b", 20, 60,
        // Gravity.TOP) keeps size 14 and the first position, but switches to height 60.
        if(textView == null) {
            textView = context.UI {
                textView {
                    setGravity(Gravity.CENTER)
                    setTextSize(textSize.toFloat())
                    setTextColor(Color.parseColor("#888A8D"))
                    backgroundColor = androidx.core.content.ContextCompat.getColor(context, android.R.color.transparent)
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height, gravity)
                }
            }.view as TextView
        }

        textView!!.text = text
        // Clears any compound drawables a caller set on the returned view during an earlier call.
        textView!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // 重置布局高度
        textView!!.layoutParams.height = height

        if(textView!!.parent == null) {
            addView(textView)
        }
        return textView!!
    }

    /**
     * A null view, meaning it was never created, is skipped.
     */
    private fun removeChildView(view: View?) { view?.let { removeView(view) } }

}

/**
 * Wraps this context with the theme (0 by default), builds the layout and passes it to Anko's
 * addView for this context before returning it.
 */
fun Context.createRichFrameLayout(theme: Int = 0): RichFrameLayout {
    val context = AnkoInternals.wrapContextIfNeeded(this, theme)
    val layout = RichFrameLayout(context)
    AnkoInternals.addView(this, layout)
    return layout
}
