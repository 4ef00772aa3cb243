/*
 * Mutable holder of CNY and USD amounts, their display texts, margin ratios and margin limits.
 * Unset values default to NaN for amounts, "--" for texts and -1 for ratios and limits; NaN never
 * equals itself, so test amounts with isNaN.
 */
package com.zenbedex.widget.margindialog

class MarginInfo {
    var cnyAmount : Double
    var usdAmount : Double
    var cnyText : String
    var usdText : String
    var cnyMarginRatio : Float
    var usdMarginRatio : Float
    var cnyMarginLimit : Float
    var usdMarginLimit : Float

    @JvmOverloads constructor(cnyAmount : Double = Double.NaN,
                usdAmount : Double = Double.NaN,
                cnyValue : String = "--",
                usdValue : String = "--",
                cnyMarginRatio : Float = -1F,
                usdMarginRatio : Float = -1F,
                cnyMarginLimit : Float = -1F,
                usdMarginLimit : Float = -1F)
    {
        this.cnyAmount = cnyAmount
        this.usdAmount = usdAmount
        this.cnyText = cnyValue
        this.usdText = usdValue
        this.cnyMarginRatio = cnyMarginRatio
        this.usdMarginRatio = usdMarginRatio
        this.cnyMarginLimit = cnyMarginLimit
        this.usdMarginLimit = usdMarginLimit
    }
}
