/*
 * Small view helpers. They show a popup below an anchor, read and write layout heights, scale a
 * drawable to the width of its ImageView, and return the height of an activity's content.
 */
package cn.belnorex.utils.support

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

object ViewUtils {

    @JvmStatic
    fun showPopupAsDropDown(pw: PopupWindow, anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        // From API 24, the popup's height becomes the space between the anchor's visible bottom
        // and the display's bottom, e.g. a 2000 px display with the anchor ending at 300 gives
        // 1700. Clipping is also turned off.
        if (Build.VERSION.SDK_INT >= 24) {
            val r = Rect()
            anchor.getGlobalVisibleRect(r)
            val h = anchor.resources.displayMetrics.heightPixels - r.bottom
            pw.height = h
            pw.isClippingEnabled = false
        }
        pw.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    @JvmStatic
    fun getViewHeight(view: View): Int {
        // This is the requested height, which may be the MATCH_PARENT or WRAP_CONTENT constant
        // rather than pixels.
        val layoutParams = view.layoutParams
        return layoutParams.height
    }

    @JvmStatic
    fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = height
        // Assigning the params back makes the view request a new layout.
        view.layoutParams = layoutParams
    }

    @JvmStatic
    fun fitImageWidth(imageView: ImageView, resource: Drawable) {
        if (imageView.scaleType != ImageView.ScaleType.MATRIX) {
            imageView.scaleType = ImageView.ScaleType.MATRIX
        }
        // The measured sizes are used, so the view must have been measured first.
        val matrix = imageView.imageMatrix
        val vw = imageView.measuredWidth
        val vh = imageView.measuredHeight
        val bw = resource.intrinsicWidth
        val bh = resource.intrinsicHeight
        // The drawable is scaled uniformly to fill the view's width and then centred vertically.
        // E.g. a 400x200 drawable in an 800x600 view scales by 2 and moves down rint(0.5 * (600 -
        // 400)) = 100.
        val scale = vw * 1.0f / bw
        matrix.setScale(scale, scale)
        matrix.postTranslate(0f, Math.rint((0.5f * (vh - bh * scale)).toDouble()).toFloat())
        imageView.imageMatrix = matrix
        imageView.setImageDrawable(resource)
    }

    @JvmStatic
    fun getContentHeight(activity: Activity): Int {
        // This is the height of the content frame's first child, which is 0 until layout has run.
        return activity.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).height
    }
}
