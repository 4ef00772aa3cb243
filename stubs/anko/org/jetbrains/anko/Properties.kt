/*
 * Stand-in for the anko library (org.jetbrains.anko), which no registry serves in a form that works
 * here: the view properties the project sets. Properties that only write throw when read.
 */
package org.jetbrains.anko

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

val matchParent: Int get() = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT

private fun noGetter(name: String): Nothing = throw UnsupportedOperationException("'$name' can only be set")

var View.padding: Int
    get() = noGetter("padding")
    set(value) = setPadding(value, value, value, value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

/** Left and right padding together. */
var View.horizontalPadding: Int
    get() = noGetter("horizontalPadding")
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.backgroundColor: Int
    get() = noGetter("backgroundColor")
    set(value) = setBackgroundColor(value)

var View.backgroundColorResource: Int
    get() = noGetter("backgroundColorResource")
    set(value) = setBackgroundColor(context.getColor(value))

var View.backgroundResource: Int
    get() = noGetter("backgroundResource")
    set(value) = setBackgroundResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.textColorResource: Int
    get() = noGetter("textColorResource")
    set(value) = setTextColor(context.getColor(value))

var TextView.textResource: Int
    get() = noGetter("textResource")
    set(value) = setText(value)

/** The text size from a dimension resource, in pixels. */
var TextView.textSizeDimen: Int
    get() = noGetter("textSizeDimen")
    set(value) = setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(value))

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
