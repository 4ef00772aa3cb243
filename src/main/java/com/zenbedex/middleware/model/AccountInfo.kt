package com.zenbedex.middleware.model

/**
 * 账户信息条目，包含 ID、多段文本和启用状态（默认启用）。
 */
class AccountInfo @JvmOverloads constructor(
    val id: Int,
    val title:String?,
    val subtitle: String?,
    val summary: String?,
    val detail: String?,
    val footer: String?,
    var isEnabled: Boolean = true
)
