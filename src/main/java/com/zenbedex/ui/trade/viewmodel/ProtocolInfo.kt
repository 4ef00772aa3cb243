/*
 * Carries three strings: a protocol URL, an online protocol URL and the online file's size.
 */
package com.zenbedex.ui.trade.viewmodel

class ProtocolInfo(val protocolUrl: String, val onlineProtocolUrl: String, val onlineProtocolFileSize: String)
