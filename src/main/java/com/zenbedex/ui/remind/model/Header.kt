package com.zenbedex.ui.remind.model

/**
 * Section header row holding only its title text.
 */
class Header(
    val title: String
)
