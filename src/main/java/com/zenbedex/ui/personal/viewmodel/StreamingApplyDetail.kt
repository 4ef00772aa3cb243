/*
 * Holds the fields of one streaming service apply record as display strings, each defaulting to an
 * empty string so a record can be built from partial data.
 */
package com.zenbedex.ui.personal.viewmodel

/**
 * CancelProcessingDialog reads only paymentAccount from this when building the cancel request.
 */
class StreamingApplyDetail(
        // 申请类型
        val applyType: String = "",
        // 收款人账户名称
        val payeeName: String = "",
        // 收款人银行
        val beneficiaryBankName: String = "",
        // 首期付款金额
        val firstPaymentAmount: String = "",
        // 首期付款日期
        val firstPaymentDate: String = "",
        // 首期生效日期
        val effectiveDate: String = "",
        // 扣款账户
        val paymentAccount: String = "",
        // 月付金额
        val monthlyPaymentAmount: String = "",
        // 附言/参考号
        val referencePostscript: String = "",
        // 服务名称
        val serviceName: String = "",
        // 缴款周期
        val paymentCycle: String = "",
        // 服务开始日期
        val serviceStartDate: String = "",
        // 服务终止日期
        val serviceTerminationDate: String = ""
)
