package com.zenbedex.http.model.serverconfig

/**
 * server 返回给客户端的，可以开放功能的 提示语 配置
 */
class FeatureSwitchItemResp(
    val switch: String?,
    val whiteList: List<String>?,
)
