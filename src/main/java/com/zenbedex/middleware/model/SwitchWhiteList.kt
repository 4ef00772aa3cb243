package com.zenbedex.middleware.model

/**
 * 开关白名单配置类。
 * 用于存储功能开关的开关值和白名单列表。
 *
 * @property switch 开关状态值
 * @property whiteList 白名单列表
 */
 class SwitchWhiteList(var switch: String, val whiteList: MutableList<String>)
