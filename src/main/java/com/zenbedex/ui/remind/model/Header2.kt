package com.zenbedex.ui.remind.model

/**
 * Secondary header row holding only its title text.
 */
class Header2(
    val title: String
)
