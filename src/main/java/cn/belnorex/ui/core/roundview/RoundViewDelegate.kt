/*
 * Builds the background of the view it is given. A GradientDrawable serves the normal state and is
 * wrapped in a ripple or a pressed-state list when press colours are set; text views also get a
 * pressed text colour. Attribute values are read once, each setter rebuilds at once, and the
 * owning views rebuild again after layout because the half-height radius reads the view's height.
 */
package cn.belnorex.ui.core.roundview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.belnorex.ui.core.R

/**
 * Rounded background of the round views: fill and stroke colours for the normal and pressed
 * states, one radius or four corner radii (or half the height), set from the uiCoreRv attributes
 * or the setters, each of which redraws the background.
 */
class RoundViewDelegate(private val view: View, context: Context, attrs: AttributeSet?) {
    private var backgroundColor = Color.TRANSPARENT
    /**
     * Int.MAX_VALUE marks a press colour as not given, and setBgSelector then uses a fallback
     * colour or skips that colour.
     */
    private var backgroundPressColor = Int.MAX_VALUE
    private var cornerRadius = 0f
    /**
     * Per-corner radii in the order top-left, top-right, bottom-right, bottom-left.
     */
    private val corners = FloatArray(4)
    private var strokeWidth = 0
    private var strokeColor = Color.TRANSPARENT
    private var strokePressColor = Int.MAX_VALUE
    private var textPressColor = Int.MAX_VALUE
    /**
     * Reads view.height when the shape is built, so before the first layout the radius is 0.
     */
    var isRadiusHalfHeight = false
    var isWidthHeightEqual = false
    private var isRippleEnable = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundView)
        backgroundColor = a.getColor(R.styleable.RoundView_uiCoreRvBackgroundColor, Color.TRANSPARENT)
        backgroundPressColor = a.getColor(R.styleable.RoundView_uiCoreRvBackgroundPressColor, Int.MAX_VALUE)
        cornerRadius = a.getDimension(R.styleable.RoundView_uiCoreRvCornerRadius, 0f)
        corners[0] = a.getDimension(R.styleable.RoundView_uiCoreRvCornerRadiusTL, 0f)
        corners[1] = a.getDimension(R.styleable.RoundView_uiCoreRvCornerRadiusTR, 0f)
        corners[2] = a.getDimension(R.styleable.RoundView_uiCoreRvCornerRadiusBR, 0f)
        corners[3] = a.getDimension(R.styleable.RoundView_uiCoreRvCornerRadiusBL, 0f)
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundView_uiCoreRvStrokeWidth, 0)
        strokeColor = a.getColor(R.styleable.RoundView_uiCoreRvStrokeColor, Color.TRANSPARENT)
        strokePressColor = a.getColor(R.styleable.RoundView_uiCoreRvStrokePressColor, Int.MAX_VALUE)
        textPressColor = a.getColor(R.styleable.RoundView_uiCoreRvTextPressColor, Int.MAX_VALUE)
        isRadiusHalfHeight = a.getBoolean(R.styleable.RoundView_uiCoreRvIsRadiusHalfHeight, false)
        isWidthHeightEqual = a.getBoolean(R.styleable.RoundView_uiCoreRvIsWidthHeightEqual, false)
        isRippleEnable = a.getBoolean(R.styleable.RoundView_uiCoreRvIsRippleEnable, false)
        // Returns the attribute array for reuse, and it must not be read after this.
        a.recycle()
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        setBgSelector()
    }

    fun setBackgroundPressColor(color: Int) {
        backgroundPressColor = color
        setBgSelector()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        setBgSelector()
    }

    fun setStrokeWidth(width: Int) {
        strokeWidth = width
        setBgSelector()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        setBgSelector()
    }

    private fun shape(fill: Int, stroke: Int): Drawable = GradientDrawable().apply {
        setColor(fill)
        // A 48 px tall view with isRadiusHalfHeight gets a 24 px radius, whatever cornerRadius
        // holds.
        val radius = if (isRadiusHalfHeight) view.height / 2f else cornerRadius
        // A positive single radius overrides the per-corner values; when all four corners are zero
        // the single radius is used too, which gives square corners when it is 0.
        if (radius > 0 || corners.all { it == 0f }) {
            setCornerRadius(radius)
        } else {
            // GradientDrawable takes an x and a y radius per corner, so each value is given twice.
            setCornerRadii(floatArrayOf(corners[0], corners[0], corners[1], corners[1],
                corners[2], corners[2], corners[3], corners[3]))
        }
        setStroke(strokeWidth, stroke)
    }

    /** Rebuilds the background; the views call it again once their height is known. */
    fun setBgSelector() {
        val normal = shape(backgroundColor, strokeColor)
        // A pressed state is needed when either the fill or the stroke press colour was given.
        val pressed = backgroundPressColor != Int.MAX_VALUE || strokePressColor != Int.MAX_VALUE
        view.background = when {
            // The ripple takes precedence over the pressed list and ignores the stroke press
            // colour; its colour falls back to light grey.
            isRippleEnable -> RippleDrawable(ColorStateList.valueOf(
                if (backgroundPressColor != Int.MAX_VALUE) backgroundPressColor else Color.LTGRAY), normal, null)
            pressed -> StateListDrawable().apply {
                // In the pressed shape, each press colour that was not given falls back to its
                // normal colour.
                addState(intArrayOf(android.R.attr.state_pressed), shape(
                    if (backgroundPressColor != Int.MAX_VALUE) backgroundPressColor else backgroundColor,
                    if (strokePressColor != Int.MAX_VALUE) strokePressColor else strokeColor))
                // The empty state set matches every state, so it must come after the pressed
                // entry, which is matched first.
                addState(intArrayOf(), normal)
            }
            else -> normal
        }
        if (view is TextView && textPressColor != Int.MAX_VALUE) {
            // Pressed text uses textPressColor, and every other state keeps the view's default
            // text colour.
            view.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                intArrayOf(textPressColor, view.textColors.defaultColor)))
        }
    }
}
