package com.zenbedex.widget.graph.library.view

import android.content.Context
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Built with the theme-wrapped context, then attached through the original receiver.
 */
fun Context.createRichFrameLayout(theme: Int = 0): RichFrameLayout {
    val context = AnkoInternals.wrapContextIfNeeded(this, theme)
    val layout = RichFrameLayout(context)
    AnkoInternals.addView(this, layout)
    return layout
}
