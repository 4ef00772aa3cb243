/*
 * Wraps a list of protocol models, exposed unchanged as protocols.
 */
package com.zenbedex.ui.protocol

class ProtocolListHolder(notSignProList: List<ProtocolModel>) {

    val protocols: List<ProtocolModel> = notSignProList

}
