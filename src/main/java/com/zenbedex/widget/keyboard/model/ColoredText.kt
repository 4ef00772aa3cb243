/*
 * Holds a text together with a color resource id, which defaults to R.color.white_color_30 when
 * the caller omits it.
 */
package com.zenbedex.widget.keyboard.model

import com.zenbedex.R

public class ColoredText {
    private val _text : String
    private val _colorResId : Int

    constructor(text : String, colorResId : Int = R.color.white_color_30) {
        _text = text
        _colorResId = colorResId
    }

    public fun getText() : String {
        return _text
    }

    public fun getColorResId() : Int {
        return _colorResId
    }
}
