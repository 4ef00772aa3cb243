package com.zenbedex.ui.personal.viewmodel

/**
 * 协议的链接
 */
class ProtocolLink(val url: String = "")
