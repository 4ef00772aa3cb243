/*
 * Draws an animated scan frame: a thin inset outline, thick corner brackets at the outline's
 * corners, and a bitmap that slides down through the bounds. The animation drives itself; each
 * draw calls invalidateSelf while running, so every frame schedules the next. stop clears the
 * flag, and start sets it and invalidates once. draw and advanceScanRect share scanRect: it holds
 * the outline first, then is reused for the moving bitmap's bounds.
 */
package com.zenbedex.ui.portfolio.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.zenbedex.R

class ScanFrameDrawable(context: Context, cornerLengthDp: Int) : Drawable(), Animatable {
  private val bitmap : Bitmap
  private val cornerLength : Float
  private val strokeWidth : Float
  private val bitmapPadding : Float
  private val activeColor : Int
  private val inactiveColor : Int
  /**
   * Downward shift of the scan bitmap in pixels, advanced 5 per frame and wrapped in
   * advanceScanRect.
   */
  private var scrollOffset = 0.0f
  private val scanRect = RectF()
  private val path = Path()
  private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    style = Paint.Style.STROKE
  }
  /**
   * Starts true, so the loop runs from the first draw without a call to start.
   */
  private var running = true

  init {
    bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.recognizing_scan)
    // Converted from dp to pixels; it sets both the bracket arm length and how far the outline is
    // inset from each edge.
    cornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerLengthDp.toFloat(), context.resources.displayMetrics)
    strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.resources.displayMetrics)
    bitmapPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, context.resources.displayMetrics)
    activeColor = ContextCompat.getColor(context, R.color.st_bg_common_master_blue)
    inactiveColor = ContextCompat.getColor(context, R.color.st_bg_trade_div_black)
  }
  override fun setAlpha(alpha: Int) {

  }

  override fun setColorFilter(colorFilter: ColorFilter?) {

  }

  override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

  /**
   * Places the bitmap just above the top edge, wider than the bounds by bitmapPadding on each
   * side, then moves it down by scrollOffset. Example: height 400 and a 60px bitmap; the offset
   * resets to 0 once it passes 460, after the bitmap has fully cleared the bottom.
   */
  private fun advanceScanRect(width: Int, height: Int): RectF {
    val bitmapHeight = bitmap.height.toFloat()
    scanRect.set(-bitmapPadding, -bitmapHeight, width.toFloat() + bitmapPadding, 0.0f)
    scrollOffset += 5.0f
    if (scrollOffset > height.toFloat() + bitmapHeight) {
      scrollOffset = 0.0f
    }
    scanRect.offset(0.0f, scrollOffset)
    return scanRect
  }

  override fun draw(canvas: Canvas) {
    val width = canvas.width
    val height = canvas.height
    val cornerLength = cornerLength

    // Draw the inset frame outline
    paint.strokeWidth = 0.0f
    paint.color = inactiveColor
    scanRect.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
    // With width 300 and a 20px corner length, the outline spans 20 to 280 horizontally.
    scanRect.inset(cornerLength, cornerLength)
    canvas.drawRect(scanRect, paint)

    // Draw the four corners
    path.reset()
    paint.strokeWidth = strokeWidth
    paint.color = activeColor
    // Each bracket starts down one side, runs to the corner, then along the other side, giving
    // arms of cornerLength.
    path.moveTo(scanRect.left, scanRect.top + cornerLength)
    path.lineTo(scanRect.left, scanRect.top)
    path.lineTo(scanRect.left + cornerLength, scanRect.top)
    canvas.drawPath(path, paint)

    path.moveTo(scanRect.right - cornerLength, scanRect.top)
    path.lineTo(scanRect.right, scanRect.top)
    path.lineTo(scanRect.right, scanRect.top + cornerLength)
    canvas.drawPath(path, paint)

    path.moveTo(scanRect.right, scanRect.bottom - cornerLength)
    path.lineTo(scanRect.right, scanRect.bottom)
    path.lineTo(scanRect.right - cornerLength, scanRect.bottom)
    canvas.drawPath(path, paint)

    path.moveTo(scanRect.left, scanRect.bottom - cornerLength)
    path.lineTo(scanRect.left, scanRect.bottom)
    path.lineTo(scanRect.left + cornerLength, scanRect.bottom)
    canvas.drawPath(path, paint)

    // Draw the moving scan image
    val scanRect = advanceScanRect(width, height)
    // A null source rect scales the whole bitmap into the destination rect.
    canvas.drawBitmap(bitmap, null, scanRect, paint)
    // Redraws are requested from draw itself. stop ends the loop after the current frame. start
    // sets the flag and requests a redraw to resume.
    if (running) {
      invalidateSelf()
    }
  }

  override fun isRunning(): Boolean {
    return running
  }

  override fun start() {
    if (!isRunning()) {
      running = true
      invalidateSelf()
    }
  }

  override fun stop() {
    running = false
  }
}
