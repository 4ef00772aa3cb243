/*
 * Carries preformatted trade strings (final money, fee, margin use, commission rate), a color
 * resource, a list of fee key/value lines, a valid-until date and highlighted/enabled flags. Every
 * constructor parameter has a default, so TradeFeeInfo() gives "--" placeholders, an empty fee
 * list, the current time and both flags false.
 */
package com.zenbedex.widget.keyboard.model

import com.zenbedex.R
import java.util.Date

public class TradeFeeInfo {
    private val _finalMoneyStr : String
    private val _feeStr : String
    private val _useMarginStr : String
    private val _colorResId : Int
    private val _commissionRateStr : String
    private val _txnFeeLines : List<KeyValuePair>
    private val _stockValidUntil : Date
    private val _isHighlighted : Boolean
    private val _isEnabled : Boolean

    constructor(finalMoneyValue: String = "--",
                feeValue: String = "--",
                marginUseValue: String = "--",
                colorResId: Int = R.color.white_color_70,
                commissionRateValue: String = "--",
                txnFees : List<KeyValuePair> = mutableListOf(),
                aStockValidUntilDate : Date = Date(),
                highlighted : Boolean = false,
                enabled : Boolean = false
    ) {
        _finalMoneyStr = finalMoneyValue
        _feeStr = feeValue
        _useMarginStr = marginUseValue
        _colorResId = colorResId
        _commissionRateStr = commissionRateValue
        // The list is stored by reference, so later changes made through a caller's mutable list
        // show up in getTxnFees.
        _txnFeeLines = txnFees
        // The Date() default is evaluated per call, so each default-built instance gets its own
        // construction time; the mutable Date is returned as stored.
        _stockValidUntil = aStockValidUntilDate
        _isHighlighted = highlighted
        _isEnabled = enabled
    }

    public fun getFinalMoney() : String {
        return _finalMoneyStr
    }

    public fun getFee() : String {
        return _feeStr
    }

    public fun getTxnFees() : List<KeyValuePair> {
        return _txnFeeLines
    }

    public val stockValidUntil : Date
        get() = _stockValidUntil

    public val isHighlighted : Boolean
        get() = _isHighlighted

    public val isEnabled : Boolean
        get() = _isEnabled
}
