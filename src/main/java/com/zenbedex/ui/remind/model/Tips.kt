/*
 * Plain holder for a single tips text string.
 */
package com.zenbedex.ui.remind.model

class Tips(
    val tips: String
)
