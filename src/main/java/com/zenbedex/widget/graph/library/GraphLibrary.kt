/*
 * Process-wide holder for the graph context and config. initialize must run before setEnglish,
 * setColorMap or any read of either lateinit property, which otherwise throw.
 */
package com.zenbedex.widget.graph.library

import android.annotation.SuppressLint
import android.content.Context
import com.zenbedex.widget.graph.library.entity.GraphConfig

@SuppressLint("StaticFieldLeak")
object GraphLibrary {

    lateinit var context: Context
        private set
    lateinit var config: GraphConfig
        private set

    fun initialize(context: Context, config: GraphConfig) {
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.applicationContext
        this.config = config
    }

    var isGreenUpRedDown = false

    fun setEnglish(english: Boolean) {
        config.isEnglish = english
    }

    fun setColorMap(colors: Map<String, Int?>) {
        config.colors = colors.toMutableMap()
    }

}
