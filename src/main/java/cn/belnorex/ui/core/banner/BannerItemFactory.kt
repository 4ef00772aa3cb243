/*
 * Supplies banner pages: it creates and binds item views by position, and reports the page count,
 * looping and an optional placeholder.
 */
package cn.belnorex.ui.core.banner

import android.content.Context
import android.view.View

interface BannerItemFactory {
    fun createItemView(context: Context): View
    fun bindItemView(view: View, position: Int)
    val count: Int
    fun isInfinite(): Boolean
    fun createPlaceholderView(context: Context): View?
}
