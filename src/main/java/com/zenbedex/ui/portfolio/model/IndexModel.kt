/*
 * Holds a single count, which defaults to zero when none is given.
 */
package com.zenbedex.ui.portfolio.model

class IndexModel(val count: Int = 0) {
}
