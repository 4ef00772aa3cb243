/*
 * Stand-in for the anko library (org.jetbrains.anko), which no registry serves in a form that works
 * here: the dimension helpers the project calls.
 */
package org.jetbrains.anko

import android.content.Context
import android.view.View

/** dp to whole pixels. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

/** sp to whole pixels. */
fun Context.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()

fun Context.sp(value: Float): Int = (value * resources.displayMetrics.scaledDensity).toInt()

/** A dimension resource in whole pixels. */
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)

fun View.sp(value: Float): Int = context.sp(value)

fun View.dimen(resource: Int): Int = context.dimen(resource)
